package net.solmerix.android.gwenty.game;

import android.support.v7.a.k;
import android.widget.Toast;

import com.android.a.ab;
import com.android.a.v;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * Reports a failed signup; the guest flag is left unchanged.
 */
class  RegisterErrorListener implements v {
    final MainFragment fragment;

    RegisterErrorListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void a(ab error) {
        // error.a can be null; that case and every code but 409 get the same generic toast.
        if (error.a != null) {
            switch (error.a.a) {
                // 409 shows a dialog saying the Google mail is already linked to an account.
                case 409:
                    k alertDialogBuilder = new k(fragment.activity);
                    alertDialogBuilder.a(fragment.activity.getString(R.string.creazione_account));
                    alertDialogBuilder.b(fragment.activity.getString(R.string.mail_google_già_associata_account));
                    alertDialogBuilder.a(R.string.ok, new RegisterErrorDismissListener(this));
                    GwentyUtils.showDialogWithUiVisibility(alertDialogBuilder.b(), fragment.activity.getWindow().getDecorView().getSystemUiVisibility());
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
