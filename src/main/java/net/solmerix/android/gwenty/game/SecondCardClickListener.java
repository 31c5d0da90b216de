package net.solmerix.android.gwenty.game;

import a.a.a.a.f;
import a.a.a.a.h;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class SecondCardClickListener implements f {
    final GameFragment game;

    SecondCardClickListener(GameFragment game) {
        this.game = game;
    }

    @Override
    public void a(h intro) { }

    @Override
    public void b(h intro) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI FINITO");
        // Looks up imageViewcarta2 in the whole activity, not rootView, then taps it; performClick
        // runs its listener immediately.
        if (OpzioniGlobali.wizard) game.activity.findViewById(R.id.imageViewcarta2).performClick();
    }
}
