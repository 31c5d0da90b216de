/*
 * Handles a failed nickname update. It hides the progress views, then picks a toast from the HTTP
 * status when the server replied. The dialog is never dismissed here, so the user can edit the
 * name and confirm again. The captured nickname is used only to size the text selection on a 401;
 * for "abcd" the selection runs from 0 to 4.
 */
package net.solmerix.android.gwenty.act;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import net.solmerix.android.gwenty.R;

class NicknameUpdateErrorListener implements Response.ErrorListener {
    final NicknameConfirmClickListener parent;
    final String nickname;

    NicknameUpdateErrorListener(NicknameConfirmClickListener parent, String nickname) {
        this.parent = parent;
        this.nickname = nickname;
    }

    /**
     * Every failure hides the progress views and leaves the dialog open for another attempt. When
     * e.networkResponse is null, the spiacenti_errore_rete_controlla message is shown instead of a code-specific
     * one.
     */
    @Override
    public void onErrorResponse(VolleyError e) {
        // Done before any branch, so every failure path, including the early returns, ends with
        // the progress views hidden.
        this.parent.parent.settDialogView.findViewById(R.id.progressBarnome).setVisibility(View.GONE);
        this.parent.parent.settDialogView.findViewById(R.id.textViewcomunicazioni).setVisibility(View.GONE);
        if(e.networkResponse != null) {
            switch(e.networkResponse.statusCode) {
                // Selects the whole rejected nickname and focuses the field so it can be retyped
                // at once.
                case 401:
                    Toast.makeText(this.parent.parent.parent.owner.getApplicationContext(), R.string.spiacenti_nick_gia_usato, Toast.LENGTH_LONG).show();
                    ((EditText) this.parent.parent.settDialogView.findViewById(R.id.editTextNome)).setSelection(0, this.nickname.length());
                    this.parent.parent.settDialogView.findViewById(R.id.editTextNome).requestFocus();
                    return;
                // 405 gets the "change only once" message, and the field is left untouched.
                case 405:
                    Toast.makeText(this.parent.parent.parent.owner.getApplicationContext(), R.string.spiacente_cambio_nick_solo_una_volta, Toast.LENGTH_LONG).show();
                    return;
                // Any other status, for example 500, gets the generic retry message.
                default:
                    Toast.makeText(this.parent.parent.parent.owner.getApplicationContext(), R.string.spiacenti_errore_riprova, Toast.LENGTH_LONG).show();
                    return;
            }
        }
        // Reached only when networkResponse is null, because every status branch above returns.
        Toast.makeText(this.parent.parent.parent.owner.getApplicationContext(), R.string.spiacenti_errore_rete_controlla, Toast.LENGTH_LONG).show();
    }
}
