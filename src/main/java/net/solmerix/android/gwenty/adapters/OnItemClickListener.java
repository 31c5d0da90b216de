/*
 * Callback that ItemClickListener uses to report a tapped RecyclerView child and its adapter
 * position.
 */
package net.solmerix.android.gwenty.adapters;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int position);
}
