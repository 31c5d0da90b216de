/*
 * Holds the title, price and image views of one shop row, found once when NegozioAdapter creates
 * the holder so that binding can reuse them.
 */
package net.solmerix.android.gwenty.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.solmerix.android.gwenty.R;

public class NegozioViewHolder extends RecyclerView.ViewHolder {
	public TextView titleView;
	public TextView priceView;
	public ImageView imageView;

	public NegozioViewHolder(View v) {
		super(v);
		titleView = (TextView)v.findViewById(R.id.purchase_title);
		priceView = (TextView)v.findViewById(R.id.purchase_price);
		imageView = (ImageView)v.findViewById(R.id.purchase_image);
	}
}
