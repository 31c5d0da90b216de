package net.solmerix.android.gwenty.game;

import a.a.a.a.f;
import a.a.a.a.h;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class FirstCardWizardListener implements f {
    final GameFragment game;

    FirstCardWizardListener(GameFragment game) {
        this.game = game;
    }

    @Override
    public void a(h intro) { }

    @Override
    public void b(h intro) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI FINITO");
        // boardCards must hold at least one card or get(0) throws; this binds it into
        // imageViewcarta only while the wizard is on.
        if (OpzioniGlobali.wizard) game.bindCardView(0, GameFragment.boardCards.get(0), game.rootView.findViewById(R.id.imageViewcarta));
    }
}
