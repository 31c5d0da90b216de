package net.solmerix.android.gwenty.game;

import android.support.v7.a.k;
import android.view.KeyEvent;
import android.view.View;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * Back-key handler for the game screen.
 */
class GameFragment$47 implements View.OnKeyListener {
    final GameFragment fragment;

    GameFragment$47(GameFragment gameFragment) {
        this.fragment = gameFragment;
    }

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
                this.fragment.alertDialog = new k(this.fragment.activity);
                this.fragment.alertDialog.a(this.fragment.activity.getString(R.string.attenzione));
                this.fragment.alertDialog.b(this.fragment.activity.getString(R.string.sei_sicuro_di_voler_abbandonare_wizard));
                // The dialog is not cancelable, so it can only be dismissed through its buttons,
                // which reset alertDialog.
                this.fragment.alertDialog.a(false);
                this.fragment.alertDialog.a(R.string.ok, new GameFragment$47$1(this));
                this.fragment.alertDialog.b(R.string.annulla, new GameFragment$47$2(this));
                GwentyUtils.showDialogWithUiVisibility(this.fragment.alertDialog.b(), this.fragment.activity.getWindow().getDecorView().getSystemUiVisibility());
            }
        } else if (this.fragment.animating2) {
            this.fragment.removeCardOverlays();
        } else if (this.fragment.alertDialog == null) {
            this.fragment.alertDialog = new k(this.fragment.activity);
            this.fragment.alertDialog.a(this.fragment.activity.getString(R.string.attenzione));
            // The message text depends on GameDataStore.updated.
            if (GameDataStore.updated) {
                this.fragment.alertDialog.b(this.fragment.activity.getString(R.string.abbandonare_una_partita_multiplayer));
            } else {
                this.fragment.alertDialog.b(this.fragment.activity.getString(R.string.vuoi_davvero_abbandonare_partita));
            }
            this.fragment.alertDialog.a(false);
            this.fragment.alertDialog.a(R.string.ok, new GameFragment$47$3(this));
            this.fragment.alertDialog.b(R.string.annulla, new GameFragment$47$4(this));
            GwentyUtils.showDialogWithUiVisibility(this.fragment.alertDialog.b(), this.fragment.activity.getWindow().getDecorView().getSystemUiVisibility());
        }
        // Back is always consumed, even when no dialog is shown.
        return true;
    }
}
