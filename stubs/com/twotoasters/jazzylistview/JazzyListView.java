// Stand-in for JazzyListView (com.twotoasters.jazzylistview): a small working replacement written from this
// project's callers. A ListView whose rows, as they scroll into view, come in with the transition effect set; every
// effect but STANDARD (0) is shown as the fade (12, JazzyHelper.FADE, the one this app sets).
package com.twotoasters.jazzylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class JazzyListView extends ListView {
    private static final int STANDARD = 0;
    private static final long DURATION = 600L;
    private int effect = STANDARD;
    private int first = -1;
    private int last = -1;

    public JazzyListView(Context context) {
        super(context);
        init();
    }

    public JazzyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Set on the superclass and not wrapped, so a later setOnScrollListener call replaces it
        // and the effect stops; the library chains the caller's listener behind its own.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisible, int visibleCount, int total) {
                int newLast = firstVisible + visibleCount - 1;
                if (effect != STANDARD && first >= 0) {
                    for (int p = firstVisible; p <= newLast; p++) {
                        View row = getChildAt(p - firstVisible);
                        if ((p < first || p > last) && row != null) {
                            row.setAlpha(0f);
                            row.animate().alpha(1f).setDuration(DURATION);
                        }
                    }
                }
                first = firstVisible;
                last = newLast;
            }
        });
    }

    public void setTransitionEffect(int transitionEffect) {
        effect = transitionEffect;
    }
}
