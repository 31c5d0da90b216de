/*
 * Reports a failed signup request from MainFragment.registerAccount. A 409 status gets an
 * explanatory dialog whose only button dismisses it; other failures get a toast.
 */
package net.solmerix.android.gwenty.game;

import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class  RegisterErrorListener implements Response.ErrorListener {
    final MainFragment fragment;

    RegisterErrorListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // error.networkResponse can be null; that case and every code but 409 get the same generic toast.
        if (error.networkResponse != null) {
            switch (error.networkResponse.statusCode) {
                // 409 Conflict is the only status with its own message, shown in a dialog with the
                // same title as the account-creation dialog.
                case 409:
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment.activity);
                    alertDialogBuilder.setTitle(fragment.activity.getString(R.string.creazione_account));
                    alertDialogBuilder.setMessage(fragment.activity.getString(R.string.mail_google_già_associata_account));
                    alertDialogBuilder.setPositiveButton(R.string.ok, new RegisterErrorDismissListener(this));
                    // Shown with the activity's current system UI visibility, like the other
                    // dialogs of this flow.
                    GwentyUtils.showDialogWithUiVisibility(alertDialogBuilder.create(), fragment.activity.getWindow().getDecorView().getSystemUiVisibility());
                    break;
                default:
                    Toast.makeText(fragment.activity, R.string.desolati_errore_imprevisto, Toast.LENGTH_LONG).show();
                    break;
            }
        } else {
            Toast.makeText(fragment.activity, R.string.desolati_errore_imprevisto, Toast.LENGTH_LONG).show();
        }
    }
}
