package net.solmerix.android.gwenty.game;

import static net.solmerix.android.gwenty.utils.GwentyUtils.logDebug;

import a.a.a.a.f;
import a.a.a.a.h;

/**
 * Only writes a debug log in b and does nothing in a.
 */
class ShuffleEndListener implements f
{
    final GameFragment fragment;
    ShuffleEndListener(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(h animator) {

        }

    @Override
    public void b(h animator) {
        logDebug("GWENTY-GAMEFRAGMENT", "QUI FINITO");
    }
}
