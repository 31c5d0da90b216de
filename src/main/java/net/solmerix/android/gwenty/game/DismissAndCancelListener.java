/*
 * Dialog button handler that dismisses attesaDialog and then removes pending posts of the given
 * callback from the handler, so the callback does not run later. Exceptions are swallowed. If the
 * dismiss throws, the callback stays scheduled.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;
import android.os.Handler;

class DismissAndCancelListener implements DialogInterface.OnClickListener {
    final GameFragment gameFragment;
    final Handler handler;
    final Runnable callback;

    DismissAndCancelListener(GameFragment gameFragment, Handler handler, Runnable callback) {
        this.gameFragment = gameFragment;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            gameFragment.attesaDialog.dismiss();
            handler.removeCallbacks(callback);
        } catch (Exception ignored) {
        }
    }
}
