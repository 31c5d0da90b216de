/*
 * Caches one card row's label and image views for CartaAdapter.
 */
package net.solmerix.android.gwenty.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class CartaViewHolder {
    public TextView label;
    public ImageView image;
	
}
