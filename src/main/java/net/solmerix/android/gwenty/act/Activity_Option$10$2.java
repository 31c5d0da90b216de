package net.solmerix.android.gwenty.act;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

class Activity_Option$10$2 implements ViewTreeObserver.OnScrollChangedListener {
    final Activity_Option$10 parent;
    final ScrollView scroll;

    Activity_Option$10$2(Activity_Option$10 parent, ScrollView scroll) {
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
