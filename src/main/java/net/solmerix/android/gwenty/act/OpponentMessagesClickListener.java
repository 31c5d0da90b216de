/*
 * Mirrors the checkBoxSpiegazioni checkbox into OpzioniGlobali.dialogcomunicazioneavversariocarte
 * and saves the new value.
 */
package net.solmerix.android.gwenty.act;

import android.view.View;
import android.widget.CheckBox;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;

class OpponentMessagesClickListener implements View.OnClickListener {
    final Activity_Option owner;

    OpponentMessagesClickListener(Activity_Option owner) {
        this.owner = owner;
    }

    /**
     * Reads the post-click checkbox state, then keeps the global and the stored value in step.
     */
    @Override
    public void onClick(View v) {
        // Found by id through the static activity, not through the clicked view v; the state read
        // is the one after the click.
        OpzioniGlobali.dialogcomunicazioneavversariocarte = ((CheckBox) Activity_Option.activity.findViewById(R.id.checkBoxSpiegazioni)).isChecked();
        GameDataStore.saveOpponentMessages(Activity_Option.activity.getApplicationContext(), OpzioniGlobali.dialogcomunicazioneavversariocarte);
    }
}
