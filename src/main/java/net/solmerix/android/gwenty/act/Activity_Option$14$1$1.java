package net.solmerix.android.gwenty.act;

import com.android.volley.Response;

class Activity_Option$14$1$1 implements Response.Listener<String> {
    final Activity_Option$14$1 parent;

    Activity_Option$14$1$1(Activity_Option$14$1 parent) {
        this.parent = parent;
    }

    /**
     * The avatar was already saved locally before the request, so the body is not used.
     */
    @Override
    public void onResponse(String body) {
    }
}
