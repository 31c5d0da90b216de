/*
 * Shows a list of Carta objects as rows with an image and a title, using CartaViewHolder to avoid
 * repeated view lookups. setCards must be called before the list asks for its count, because cards
 * starts null and getCount reads its size.
 */
package net.solmerix.android.gwenty.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.utils.GwentyUtils;

public class CartaAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<Carta> cards;

	public CartaAdapter(Activity a) {
		activity = a;
	}

	/**
	 * Keeps the given list reference; because the size is logged, a null list fails here.
	 */
	public void setCards(ArrayList<Carta> c) {
		cards = c;
		GwentyUtils.logDebug("****", "DATASIZE " + cards.size());
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only newly inflated rows get a holder; recycled rows already carry one in their tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.list_changecards_new, parent, false);
			CartaViewHolder holder = new CartaViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.label);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		}

		CartaViewHolder holder = (CartaViewHolder) convertView.getTag();
		// Passes the card's resource, the fixed value 200 and true to GwentyUtils.loadImage, which
		// defines what they mean.
		GwentyUtils
				.loadImage(holder.image, cards.get(position).getResourceCarta(), 200, true);
		holder.label.setText(cards.get(position).titolo);
		holder.label.setAllCaps(true);
		return convertView;
	}
}
