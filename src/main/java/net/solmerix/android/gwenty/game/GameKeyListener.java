/*
 * Back-key handler for the game screen that picks one of three outcomes from shared fragment
 * state. During the wizard it asks whether to leave the wizard. While animating2 is set it only
 * removes card overlays. Otherwise it asks whether to leave the match. Both dialogs are built into
 * the fragment's alertDialog field, which also serves as an "already showing" guard until one of
 * the four button listeners clears it.
 */
package net.solmerix.android.gwenty.game;

import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * Back-key handler for the game screen.
 */
class GameKeyListener implements View.OnKeyListener {
    final GameFragment fragment;

    GameKeyListener(GameFragment gameFragment) {
        this.fragment = gameFragment;
    }

    /**
     * The action of keyEvent is not checked, so the key-down and key-up of one back press both
     * arrive here. The alertDialog guard keeps the second call from building another dialog.
     */
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "KEY " + keyEvent);
        // Only keycode 4 (KEYCODE_BACK) is handled. Every other key returns false and is passed
        // on.
        if (i != 4) {
            return false;
        }
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "BACK PRESS " + keyEvent);
        if (OpzioniGlobali.wizard) {
            // The null check keeps repeated back presses from stacking dialogs. Each button of the
            // dialog resets alertDialog to null.
            if (this.fragment.alertDialog == null) {
                this.fragment.alertDialog = new AlertDialog.Builder(this.fragment.activity);
                this.fragment.alertDialog.setTitle(this.fragment.activity.getString(R.string.attenzione));
                this.fragment.alertDialog.setMessage(this.fragment.activity.getString(R.string.sei_sicuro_di_voler_abbandonare_wizard));
                // The dialog is not cancelable, so it can only be dismissed through its buttons,
                // which reset alertDialog.
                this.fragment.alertDialog.setCancelable(false);
                this.fragment.alertDialog.setPositiveButton(R.string.ok, new LeaveWizardConfirmListener(this));
                this.fragment.alertDialog.setNegativeButton(R.string.annulla, new LeaveWizardCancelListener(this));
                // The dialog is shown with the decor view's current system UI visibility flags,
                // passed along to showDialogWithUiVisibility.
                GwentyUtils.showDialogWithUiVisibility(this.fragment.alertDialog.create(), this.fragment.activity.getWindow().getDecorView().getSystemUiVisibility());
            }
        } else if (this.fragment.animating2) {
            // In this state back removes the card overlays and shows no dialog.
            this.fragment.removeCardOverlays();
        } else if (this.fragment.alertDialog == null) {
            this.fragment.alertDialog = new AlertDialog.Builder(this.fragment.activity);
            this.fragment.alertDialog.setTitle(this.fragment.activity.getString(R.string.attenzione));
            // The message text depends on GameDataStore.updated.
            if (GameDataStore.updated) {
                this.fragment.alertDialog.setMessage(this.fragment.activity.getString(R.string.abbandonare_una_partita_multiplayer));
            } else {
                this.fragment.alertDialog.setMessage(this.fragment.activity.getString(R.string.vuoi_davvero_abbandonare_partita));
            }
            this.fragment.alertDialog.setCancelable(false);
            // Each button listener gets this key listener and reaches the fragment through it.
            this.fragment.alertDialog.setPositiveButton(R.string.ok, new LeaveMatchConfirmListener(this));
            this.fragment.alertDialog.setNegativeButton(R.string.annulla, new LeaveMatchCancelListener(this));
            GwentyUtils.showDialogWithUiVisibility(this.fragment.alertDialog.create(), this.fragment.activity.getWindow().getDecorView().getSystemUiVisibility());
        }
        // Back is always consumed, even when no dialog is shown.
        return true;
    }
}
