package net.solmerix.android.gwenty.act;

import android.view.View;

import net.solmerix.android.gwenty.models.OpzioniGlobali;

class Activity_Option$13$1$1 implements View.OnClickListener {
    final Activity_Option$13$1 parent;

    Activity_Option$13$1$1(Activity_Option$13$1 parent) {
        this.parent = parent;
    }

    /**
     * Cancel leaves the nickname empty but still continues the tour, if one is running.
     */
    @Override
    public void onClick(View view) {
        this.parent.alertDialog.dismiss();
        if(OpzioniGlobali.wizard_second) {
            this.parent.parent.owner.showScrollWizard();
        }
    }
}
