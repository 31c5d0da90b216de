/*
 * Click handler for the name label that only shows a short toast saying the nickname cannot be
 * changed.
 */
package net.solmerix.android.gwenty.act;

import android.view.View;
import android.widget.Toast;

import net.solmerix.android.gwenty.R;

class NicknameLockedClickListener implements View.OnClickListener {
    final Activity_Option owner;

    NicknameLockedClickListener(Activity_Option owner) {
        this.owner = owner;
    }

    /**
     * Only reached once a nickname is set. The name can no longer be edited from here.
     */
    @Override
    public void onClick(View v) {
        Toast.makeText(owner.getApplicationContext(), owner.getString(R.string.non_possibile_modificare_nick), Toast.LENGTH_SHORT).show();
    }
}
