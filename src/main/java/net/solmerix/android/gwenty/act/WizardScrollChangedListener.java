/*
 * Reacts once to the first scroll of a ScrollView: it takes itself off that scroll's view tree
 * observer, then asks the owner of parent to show the notification wizard.
 */
package net.solmerix.android.gwenty.act;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

class WizardScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
    final ScrollWizardListener parent;
    final ScrollView scroll;

    WizardScrollChangedListener(ScrollWizardListener parent, ScrollView scroll) {
        this.parent = parent;
        this.scroll = scroll;
    }

    /**
     * Removal has to pass this same instance, otherwise later scrolls would show the stage again.
     */
    @Override
    public void onScrollChanged() {
        this.scroll.getViewTreeObserver().removeOnScrollChangedListener(this);
        this.parent.owner.showNotificationWizard();
    }
}
