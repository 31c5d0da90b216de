/*
 * Turns single taps on RecyclerView children into OnItemClickListener calls that carry the child
 * view and its adapter position. Every touch event passes through a GestureDetector inside
 * onInterceptTouchEvent. Because that method always returns false, the RecyclerView still handles
 * scrolling and all other touches itself.
 */
package net.solmerix.android.gwenty.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ItemClickListener implements RecyclerView.OnItemTouchListener {
    
    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }
    GestureDetector gestureDetector;
    private OnItemClickListener listener;
    public ItemClickListener(Context context, final OnItemClickListener listener) {
        this.listener = listener;
        // Only onSingleTapUp reports true, so the detector returns true at the end of a tap, and
        // that is when the click fires.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());

        // childView is null when the touch lands between items; the position comes from
        // getChildAdapterPosition.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(childView, view.getChildAdapterPosition(childView));
        }

        return false;
    }

    

}
