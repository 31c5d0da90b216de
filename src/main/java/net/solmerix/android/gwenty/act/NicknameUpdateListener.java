/*
 * Success callback for the nickname request. It records the accepted name in OpzioniGlobali and in
 * storage, shows it on the option screen's label and closes the dialog. It then detaches the
 * label's tap handler, so the dialog cannot be reopened from there. During the second tour it next
 * moves on to the scroll step.
 */
package net.solmerix.android.gwenty.act;

import android.widget.TextView;

import com.android.volley.Response;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;

class NicknameUpdateListener implements Response.Listener<String> {
    final NicknameConfirmClickListener parent;
    final String nickname;

    NicknameUpdateListener(NicknameConfirmClickListener parent, String nickname) {
        this.parent = parent;
        this.nickname = nickname;
    }

    /**
     * Success path. The nickname is stored globally and persisted before the UI changes. This is
     * the only path that closes the dialog. The label's click listener is cleared until the next
     * onResume installs NicknameLockedClickListener.
     */
    @Override
    public void onResponse(String body) {
        // The captured nickname is used and the response body is ignored, so the saved value is
        // exactly the text that was sent.
        OpzioniGlobali.nomeutente = this.nickname;
        GameDataStore.saveName(this.parent.parent.parent.owner.getApplicationContext(), this.nickname);
        ((TextView) Activity_Option.activity.findViewById(R.id.textViewutente)).setText(this.nickname);
        this.parent.parent.alertDialog.dismiss();
        this.parent.parent.parent.owner.findViewById(R.id.textViewutente).setOnClickListener(null);
        if(OpzioniGlobali.wizard_second) {
            this.parent.parent.parent.owner.showScrollWizard();
        }
    }
}
