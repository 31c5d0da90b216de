/*
 * Ends the scroll step of the tour and starts the step that follows. On phones it scrolls the
 * option list to the bottom and shows the notification step only once a scroll event arrives. From
 * API 23 it uses View.OnScrollChangeListener; below that it uses a ViewTreeObserver listener.
 * Tablets, marked by R.bool.isTablet, get the notification step at once and are still scrolled
 * down.
 */
package net.solmerix.android.gwenty.act;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import android.os.Build;
import android.view.View;
import android.widget.ScrollView;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class ScrollWizardListener implements IShowcaseListener {
    final Activity_Option owner;

    ScrollWizardListener(Activity_Option owner) {
        this.owner = owner;
    }

    @Override
    public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {
    }

    /**
     * End of the scroll stage. On phones the notification stage waits for a scroll event. The
     * listener is registered before fullScroll below so that scroll is not missed. Tablets go
     * straight on.
     */
    @Override
    public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {
        GwentyUtils.logDebug("GWENTY-OPTION", "QUI FINITO");
        // Passed to the scroll listeners so each can remove its own registration from this view.
        final ScrollView scroll = (ScrollView) owner.findViewById(R.id.scrollviewOpzioni);
        if(!owner.getResources().getBoolean(R.bool.isTablet)) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                scroll.setOnScrollChangeListener(new WizardScrollChangeListener(this, scroll));
            }else {
                // Prima delle API 23 lo scroll si ascolta tramite il ViewTreeObserver
                scroll.getViewTreeObserver().addOnScrollChangedListener(new WizardScrollChangedListener(this, scroll));
            }
        } else {
            // No scroll listener is registered on tablets, so this is the only call that starts
            // the notification step there.
            owner.showNotificationWizard();
        }
        // In ogni caso fai lo scrolling verso il basso
        scroll.fullScroll(View.FOCUS_DOWN);
    }
}
