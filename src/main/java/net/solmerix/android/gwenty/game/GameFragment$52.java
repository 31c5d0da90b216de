package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;
import android.support.v7.a.k;
import android.view.View;
import android.widget.TextView;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * Opens the second wizard intro dialog with the CustomDialog style.
 */
class GameFragment$52 implements DialogInterface.OnClickListener {
    final GameFragment fragment;

    GameFragment$52(GameFragment gameFragment) {
        this.fragment = gameFragment;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        k builder = new k(this.fragment.activity, R.style.CustomDialog);
        View inflate = this.fragment.activity.getLayoutInflater().inflate(R.layout.dialog_comunicazioni_fine_partita, null, false);
        ((TextView) inflate.findViewById(R.id.textViewComunicazioni)).setText(this.fragment.activity.getString(R.string.wizard_intro2));
        builder.b(inflate);
        // The dialog is not cancelable, so the only way forward is the continue button, which
        // leads to showHints.
        builder.a(false);
        builder.a(this.fragment.activity.getString(R.string.prosegui).toUpperCase(), new GameFragment$52$1(this));
        // The dialog is kept in wizardDialog so the fragment can reach it later.
        this.fragment.wizardDialog = builder.b();
        GwentyUtils.showDialogWithUiVisibility(this.fragment.wizardDialog, this.fragment.activity.getWindow().getDecorView().getSystemUiVisibility());
    }
}
