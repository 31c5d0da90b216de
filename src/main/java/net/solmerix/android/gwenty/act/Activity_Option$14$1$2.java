package net.solmerix.android.gwenty.act;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import net.solmerix.android.gwenty.R;

class Activity_Option$14$1$2 implements Response.ErrorListener {
    final Activity_Option$14$1 parent;

    Activity_Option$14$1$2(Activity_Option$14$1 parent) {
        this.parent = parent;
    }

    /**
     * Only reports the failure. The locally saved avatar is not rolled back.
     */
    @Override
    public void onErrorResponse(VolleyError e) {
        if(e.networkResponse != null) {
            Toast.makeText(this.parent.parent.owner.getApplicationContext(), R.string.spiacenti_errore, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this.parent.parent.owner.getApplicationContext(), R.string.spiacenti_errore_rete_controlla, Toast.LENGTH_LONG).show();
        }
    }
}
