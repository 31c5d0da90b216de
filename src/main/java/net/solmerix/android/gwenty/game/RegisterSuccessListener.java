/*
 * Finishes a successful signup: the response body is ignored, the username is saved, the guest
 * flag is set to false and the app restarts, so it starts again as a registered user.
 */
package net.solmerix.android.gwenty.game;

import android.content.Context;

import com.android.volley.Response;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.utils.GwentyUtils;
import net.solmerix.android.gwenty.utils.Preferences;

class  RegisterSuccessListener implements Response.Listener<String> {
    final MainFragment fragment;
    final String username;

    RegisterSuccessListener(MainFragment mainFragment, String s) {
        fragment = mainFragment;
        username = s;
    }

    @Override
    public void onResponse(String response) {
        Preferences.getInstance(fragment.activity).putString(fragment.activity.getString(R.string.shared_username), username);
        // Anche: non sono più in modalità guest!
        Preferences.getInstance(fragment.activity).putBoolean(fragment.activity.getString(R.string.isGuest), Boolean.valueOf(false), true);
        // Called only after both preference writes are issued.
        GwentyUtils.restartApp((Context) fragment.activity);
    }
}
