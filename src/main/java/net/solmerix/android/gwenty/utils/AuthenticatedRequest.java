/*
 * Volley string request whose form parameters always carry the app version code as avc and the
 * device language code as lang. When the request type is 1 (Volley's POST code) it also carries
 * the CSRF token. The caller's extra parameters are merged last, so on a key clash they win.
 */
package net.solmerix.android.gwenty.utils;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.solmerix.android.gwenty.R;

/**
 * Custom string request that automatically adds a few fields.
 */

final class AuthenticatedRequest extends StringRequest {
    final int requestType;
    final Context context;
    final HashMap extraParams;

    AuthenticatedRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener, int pType, Context c, HashMap parametrini) {
        super(method, url, listener, errorListener);
        requestType = pType;
        context = c;
        extraParams = parametrini;
    }

    @Override
    protected Map<String, String> getParams() {
        // Post params to be sent to the server
        HashMap<String, String> params = new HashMap<>();
        // se siamo in post aggiungo csrf
        if (requestType == 1) {
            // The token is read from preferences with an empty default, so a missing token is
            // still sent, as an empty string.
            String csrf = Preferences.getInstance(context).get(context.getString(R.string.csrfmiddlewaretoken), "").toString();
            params.put(context.getString(R.string.csrfmiddlewaretoken), csrf);
        }

        int avc = GwentyUtils.getVersionCode(context);
        params.put("avc", "" + avc);
        String lang = Locale.getDefault().getLanguage();
        params.put("lang", lang);


        // se non e' nulla
        if (extraParams != null) {
            // Because this runs after the defaults are set, an extra entry named avc or lang
            // replaces the computed value.
            params.putAll(extraParams);
        }

        return params;
    }
}
