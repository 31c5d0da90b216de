/*
 * Scroll listener for API 23 and above used by the tour. The first scroll change of the options
 * ScrollView, such as the one caused by ScrollWizardListener's fullScroll, starts the notification
 * step. It keeps the scroll view so it can clear its own registration.
 */
package net.solmerix.android.gwenty.act;

import android.view.View;
import android.widget.ScrollView;

import net.solmerix.android.gwenty.utils.GwentyUtils;

class WizardScrollChangeListener implements View.OnScrollChangeListener {
    final ScrollWizardListener parent;
    final ScrollView scroll;

    WizardScrollChangeListener(ScrollWizardListener parent, ScrollView scroll) {
        this.parent = parent;
        this.scroll = scroll;
    }

    /**
     * Removes itself first, so a burst of scroll events starts the notification stage only once.
     */
    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        GwentyUtils.logDebug("GWENTY-OPTION", "QUI SCROLL");
        this.scroll.setOnScrollChangeListener(null);
        this.parent.owner.showNotificationWizard();
    }
}
