package net.solmerix.android.gwenty.game;

import a.a.a.a.f;
import a.a.a.a.h;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class ClickOkWizardListener implements f {
    final GameFragment game;

    ClickOkWizardListener(GameFragment game) {
        this.game = game;
    }

    @Override
    public void a(h intro) { }

    @Override
    public void b(h intro) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI FINITO");
        // Taps OK on cardDialog's play button; cardDialog must be non-null and hold that view, or
        // this throws.
        if (OpzioniGlobali.wizard) game.cardDialog.findViewById(R.id.buttonokgiocacarta).performClick();
    }
}
