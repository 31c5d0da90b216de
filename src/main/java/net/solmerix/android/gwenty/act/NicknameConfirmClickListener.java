/*
 * Confirm button of the nickname dialog. It reads the typed text and rejects any length outside 3
 * to 15 with a toast. Otherwise it shows the progress views and posts the nickname to the update
 * URL. The same string goes to both response listeners: the success one stores it, and the error
 * one uses it to select the field's text.
 */
package net.solmerix.android.gwenty.act;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class NicknameConfirmClickListener implements View.OnClickListener {
    final NicknameDialogShowListener parent;

    NicknameConfirmClickListener(NicknameDialogShowListener parent) {
        this.parent = parent;
    }

    /**
     * Length must be 3 to 15 inclusive: "ab" is rejected, while a 15-character name is sent. A
     * rejected length keeps the dialog open and sends nothing.
     */
    @Override
    public void onClick(View view) {
        // Taken exactly as typed, with no trimming, so leading or trailing spaces count toward the
        // limits; for example, " ab" has length 3 and passes.
        String nickname = ((EditText) this.parent.settDialogView.findViewById(R.id.editTextNome)).getText().toString();
        if(nickname.length() < 3 || nickname.length() > 15) {
            Toast.makeText(Activity_Option.activity.getApplicationContext(), R.string.nickname_valido_minimo_3_car_max_10, Toast.LENGTH_LONG).show();
            return;
        }
        // Progress views stay visible until NicknameUpdateErrorListener hides them on error, or the
        // success path closes the dialog.
        this.parent.settDialogView.findViewById(R.id.progressBarnome).setVisibility(View.VISIBLE);
        this.parent.settDialogView.findViewById(R.id.textViewcomunicazioni).setVisibility(View.VISIBLE);
        HashMap<String, String> paramsHash = new HashMap<>();
        paramsHash.put("nickname", nickname);
        // Returns at once; the dialog stays open until one of the two callbacks runs.
        GwentyUtils.sendRequest(Activity_Option.activity, 1, GwentyUtils.updateNicknameUrl, new NicknameUpdateListener(this, nickname), new NicknameUpdateErrorListener(this, nickname), paramsHash, 20000, 0, 1.0f);
    }
}
