/*
 * Volley error handler tied to an open AlertDialog. When a request fails, it shows the dialog's
 * two action buttons again.
 */
package net.solmerix.android.gwenty.game;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class DialogErrorListener implements Response.ErrorListener {

    final GameFragment fragment;
    final AlertDialog dialog;

    DialogErrorListener(GameFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
        dialog.getButton(-1).setVisibility(View.VISIBLE);
        dialog.getButton(-2).setVisibility(View.VISIBLE);
    }
}
