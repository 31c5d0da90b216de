/*
 * Opens the nickname dialog: it inflates the layout, fills the field with
 * OpzioniGlobali.nomeutente and hides the progress bar and status text. NicknameDialogShowListener
 * later wires the buttons and creates the cancel and confirm listeners. The confirm path sends the
 * request whose callbacks either close the dialog or keep it open. The inflated view is passed
 * down this chain so every step reaches the same field and progress views.
 */
package net.solmerix.android.gwenty.act;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class NicknameClickListener implements View.OnClickListener {
    final Activity_Option owner;

    NicknameClickListener(Activity_Option owner) {
        this.owner = owner;
    }

    /**
     * Nickname dialog, prefilled with the current name. Both buttons get null listeners here; the
     * real ones are attached in NicknameDialogShowListener when the dialog is shown.
     */
    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Option.activity);
        View settDialogView = owner.getLayoutInflater().inflate(R.layout.dialog_nome_utente, null);
        EditText editTextName = (EditText) settDialogView.findViewById(R.id.editTextNome);
        // A null nomeutente would leave the field empty, because setText treats null as empty
        // text.
        editTextName.setText(OpzioniGlobali.nomeutente);
        builder.setView(settDialogView);
        builder.setTitle(owner.getString(R.string.scegli_nick).toUpperCase());
        // With a plain null listener, AlertDialog would close the dialog on any button tap.
        // NicknameDialogShowListener replaces this handling so that confirm can keep the dialog
        // open on bad input.
        builder.setNegativeButton(R.string.annulla, null);
        builder.setPositiveButton(R.string.ok, null);
        final AlertDialog alertDialog = builder.create();
        // Must be registered before the dialog is shown, since the buttons can only be fetched
        // once it is showing.
        alertDialog.setOnShowListener(new NicknameDialogShowListener(this, alertDialog, settDialogView));
        // Hidden until a request is under way.
        settDialogView.findViewById(R.id.progressBarnome).setVisibility(View.GONE);
        settDialogView.findViewById(R.id.textViewcomunicazioni).setVisibility(View.GONE);
        // Passes this activity's current system UI visibility flags along with the dialog.
        GwentyUtils.showDialogWithUiVisibility(alertDialog, Activity_Option.activity.getWindow().getDecorView().getSystemUiVisibility());
    }
}
