// Stand-in for CoverFlow's FeatureCoverFlow (it.moondroid.coverflow.components.ui.containers): a small working
// replacement written from this project's callers. A horizontal adapter view: the centred item is drawn full size on
// top, its neighbours smaller at each side; a drag moves the row and settles on the nearest item, a tap on an item
// is an item click; the position reached is reported to the listener.
package it.moondroid.coverflow.components.ui.containers;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class FeatureCoverFlow extends AdapterView<ListAdapter> {
    private static final int SIDE_ITEMS = 3;
    private final SparseArray<View> cache = new SparseArray<View>();
    private final GestureDetector gestures;
    private ListAdapter adapter;
    private OnScrollPositionListener scrollListener;
    private int position;
    private float offset;
    private float spacing = 1f;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            cache.clear();
            requestLayout();
        }
    };

    public FeatureCoverFlow(Context context) {
        this(context, null);
    }

    public FeatureCoverFlow(Context context, AttributeSet attrs) {
        // The attributes reach only the superclass; the library's FeatureCoverFlow reads its own
        // XML attributes, such as the cover width and height, which have no effect here.
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent ev) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent ev, float dx, float dy) {
                if (offset == 0 && scrollListener != null) scrollListener.onScrolling();
                offset -= dx;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent ev) {
                // the centred item is drawn last, so it is hit first
                for (int k = getChildCount() - 1; k >= 0; k--) {
                    View child = getChildAt(k);
                    int p = cache.indexOfValue(child) >= 0 ? cache.keyAt(cache.indexOfValue(child)) : -1;
                    if (p >= 0 && ev.getX() >= child.getLeft() && ev.getX() < child.getRight()
                            && ev.getY() >= child.getTop() && ev.getY() < child.getBottom()) {
                        return performItemClick(child, p, adapter.getItemId(p));
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) adapter.unregisterDataSetObserver(observer);
        adapter = newAdapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        cache.clear();
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        position = Math.max(0, Math.min(position, count - 1));
        offset = 0;
        requestLayout();
        if (scrollListener != null && count > 0) scrollListener.onScrolledToPosition(position);
    }

    @Override
    public View getSelectedView() {
        return cache.get(position);
    }

    @Override
    public void setSelection(int newPosition) {
        scrollToPosition(newPosition);
    }

    public void setOnScrollPositionListener(OnScrollPositionListener listener) {
        scrollListener = listener;
    }

    /** clearCache: item views are made again from the adapter at the next layout. */
    public void clearCache() {
        cache.clear();
        removeAllViewsInLayout();
        requestLayout();
    }

    /** scrollToPosition: centres the item at this adapter position and reports it. */
    public void scrollToPosition(int newPosition) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) return;
        position = Math.max(0, Math.min(newPosition, count - 1));
        offset = 0;
        requestLayout();
        if (scrollListener != null) scrollListener.onScrolledToPosition(position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = gestures.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && offset != 0) {
            scrollToPosition(position - Math.round(offset / spacing));
        }
        return handled || super.onTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        removeAllViewsInLayout();
        if (adapter == null || adapter.getCount() == 0) return;
        int width = r - l;
        int height = b - t;
        for (int d = SIDE_ITEMS; d >= 0; d--) {
            layoutItem(position - d, width, height);
            if (d > 0) layoutItem(position + d, width, height);
        }
    }

    private void layoutItem(int p, int width, int height) {
        if (p < 0 || p >= adapter.getCount()) return;
        View child = cache.get(p);
        if (child == null) {
            child = adapter.getView(p, null, this);
            cache.put(p, child);
        }
        LayoutParams params = child.getLayoutParams();
        addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        spacing = Math.max(1f, w * 0.75f);
        float centre = width / 2f + (p - position) * spacing + offset;
        int left = Math.round(centre - w / 2f);
        int top = (height - h) / 2;
        child.layout(left, top, left + w, top + h);
        float scale = 1f - Math.min(Math.abs(centre - width / 2f) / Math.max(width, 1), 0.5f);
        child.setScaleX(scale);
        child.setScaleY(scale);
    }

    // Stand-in for CoverFlow's FeatureCoverFlow.OnScrollPositionListener (it.moondroid.coverflow):
    // a small working replacement written from this project's callers.
    public interface OnScrollPositionListener {
        /** onScrolledToPosition: the item at this adapter position is now in the centre. */
        void onScrolledToPosition(int position);

        /** onScrolling: a drag has started. */
        void onScrolling();
    }
}
