/*
 * Success callback for the avatar update request; it does nothing, because the picker has already
 * applied and saved the choice.
 */
package net.solmerix.android.gwenty.act;

import com.android.volley.Response;

class AvatarUpdateListener implements Response.Listener<String> {
    final AvatarItemClickListener parent;

    AvatarUpdateListener(AvatarItemClickListener parent) {
        this.parent = parent;
    }

    /**
     * The avatar was already saved locally before the request, so the body is not used.
     */
    @Override
    public void onResponse(String body) {
    }
}
