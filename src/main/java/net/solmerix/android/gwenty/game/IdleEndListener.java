package net.solmerix.android.gwenty.game;

import a.a.a.a.f;
import a.a.a.a.h;

import net.solmerix.android.gwenty.utils.GwentyUtils;

class IdleEndListener implements f {
    final GameFragment game;

    IdleEndListener(GameFragment game) {
        this.game = game;
    }

    @Override
    public void a(h intro) {

    }

    @Override
    public void b(h intro) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI FINITO");
    }
}
