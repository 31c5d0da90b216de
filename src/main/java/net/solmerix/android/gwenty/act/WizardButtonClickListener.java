/*
 * Button handler that sets OpzioniGlobali.wizard to true and then closes the owning activity.
 */
package net.solmerix.android.gwenty.act;

import android.view.View;

import net.solmerix.android.gwenty.models.OpzioniGlobali;

class WizardButtonClickListener implements View.OnClickListener {
    final Activity_Option owner;

    WizardButtonClickListener(Activity_Option owner) {
        this.owner = owner;
    }

    /**
     * Only sets OpzioniGlobali.wizard and closes; this class never reads that flag.
     */
    @Override
    public void onClick(View v) {
        OpzioniGlobali.wizard = true;
        // finish comes after the flag is set, so the flag is already true when the activity
        // closes.
        this.owner.finish();
    }
}
