package net.solmerix.android.gwenty.game;

import android.widget.Toast;

import com.android.a.ab;
import com.android.a.v;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * Error handler that uses pauseLength as a retry budget.
 */
class GameFragment$4 implements v {
    final GameFragment fragment;

    GameFragment$4(GameFragment gameFragment) {
        this.fragment = gameFragment;
    }

    public void a(ab error) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "errore " + error);
        // When error.a is null there is no code to switch on.
        if (error.a != null) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "onErrorResponse con status code " + error.a.a);
            switch (error.a.a) {
                // Code 334 ends the match with code 1 at once and leaves pauseLength unchanged.
                case 334:
                    GameFragment.endMatchWithCode(this.fragment, 1);
                    break;
                case 401:
                case 403:
                case 405:
                    // While pauseLength is positive, hideRunnable is rescheduled after delayMs.
                    // Once it reaches zero, the match ends with code 2.
                    if (this.fragment.pauseLength > 0) {
                        this.fragment.handler.postDelayed(this.fragment.hideRunnable, this.fragment.delayMs);
                    } else {
                        GameFragment.endMatchWithCode(this.fragment, 2);
                    }
                    // The budget is lowered on every error, including the one that ends the match,
                    // so it can go negative. Starting from 5 (set in GameFragment$45), five errors
                    // in a row are retried and the sixth ends the match.
                    this.fragment.pauseLength = this.fragment.pauseLength - 1;
                    break;
                default:
                    Toast.makeText(this.fragment.activity.getApplicationContext(), R.string.spiacenti_errore_riprova, 1).show();
                    if (this.fragment.pauseLength > 0) {
                        this.fragment.handler.postDelayed(this.fragment.hideRunnable, this.fragment.delayMs);
                    } else {
                        GameFragment.endMatchWithCode(this.fragment, 2);
                    }
                    this.fragment.pauseLength = this.fragment.pauseLength - 1;
                    break;
            }
        } else {
            if (this.fragment.pauseLength > 0) {
                this.fragment.handler.postDelayed(this.fragment.hideRunnable, this.fragment.delayMs);
                Toast.makeText(this.fragment.activity.getApplicationContext(), R.string.connessione_scaduta, 1).show();
            } else {
                GameFragment.endMatchWithCode(this.fragment, 2);
            }
            this.fragment.pauseLength = this.fragment.pauseLength - 1;
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "onErrorResponse senza status code (3)");
        }
    }
}
