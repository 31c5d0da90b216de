/*
 * Reports a failed avatar update with a long toast, choosing the message by whether the server
 * answered at all. A null networkResponse means no HTTP reply arrived, so the network-check
 * message is shown; any reply status gets the general error message.
 */
package net.solmerix.android.gwenty.act;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import net.solmerix.android.gwenty.R;

class AvatarUpdateErrorListener implements Response.ErrorListener {
    final AvatarItemClickListener parent;

    AvatarUpdateErrorListener(AvatarItemClickListener parent) {
        this.parent = parent;
    }

    /**
     * Only reports the failure. The locally saved avatar is not rolled back.
     */
    @Override
    public void onErrorResponse(VolleyError e) {
        if(e.networkResponse != null) {
            // The context is reached through parent.parent, which is the AvatarClickListener
            // holding the owning activity.
            Toast.makeText(this.parent.parent.owner.getApplicationContext(), R.string.spiacenti_errore, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this.parent.parent.owner.getApplicationContext(), R.string.spiacenti_errore_rete_controlla, Toast.LENGTH_LONG).show();
        }
    }
}
