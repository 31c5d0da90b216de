package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

/**
 * Dialog button that ends the wizard through endWizard.
 */
class GameFragment$53 implements DialogInterface.OnClickListener {
    final GameFragment fragment;

    GameFragment$53(GameFragment gameFragment) {
        this.fragment = gameFragment;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.endWizard();
    }
}
