/*
 * Shows one of six card lists, held as static fields of OpzioniGlobali, in a grid, choosing the
 * list by a type code fixed at construction. getCount and getItem read the chosen list on each
 * call, so changes to those shared lists show up after the grid refreshes. Each cell loads the
 * card image at the given size and shows a check mark only for cards whose selezionata flag is
 * set.
 */
package net.solmerix.android.gwenty.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.utils.GwentyUtils;

public class DeckGridAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Type code: 0 to 4 pick the first five lists, and any other value falls back to
	 * mazzosceltoeroi.
	 */
	int deckType;
	/**
	 * Size passed to GwentyUtils.loadCardImage for every cell.
	 */
	int imageSize;

	public DeckGridAdapter(Activity a, int type, int imgSize) {
		activity = a;
		deckType = type;
		imageSize = imgSize;
	}

	@Override
	public int getCount() {
		// For example, deckType 3 returns the size of mazzosceltoarcieri, and deckType 7 reaches
		// the else branch and uses mazzosceltoeroi.
		if (deckType == 0) {
			return OpzioniGlobali.mazzoscelto.size();
		} else if (deckType == 1) {
			return OpzioniGlobali.mazzosceltomagie.size();
		} else if (deckType == 2) {
			return OpzioniGlobali.mazzosceltosoldati.size();
		} else if (deckType == 3) {
			return OpzioniGlobali.mazzosceltoarcieri.size();
		} else if (deckType == 4) {
			return OpzioniGlobali.mazzosceltotrabucco.size();
		} else {
			return OpzioniGlobali.mazzosceltoeroi.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Uses the same type-to-list mapping as getCount, so positions stay within the counted
		// list.
		if (deckType == 0) {
			return OpzioniGlobali.mazzoscelto.get(position);
		} else if (deckType == 1) {
			return OpzioniGlobali.mazzosceltomagie.get(position);
		} else if (deckType == 2) {
			return OpzioniGlobali.mazzosceltosoldati.get(position);
		} else if (deckType == 3) {
			return OpzioniGlobali.mazzosceltoarcieri.get(position);
		} else if (deckType == 4) {
			return OpzioniGlobali.mazzosceltotrabucco.get(position);
		} else {
			return OpzioniGlobali.mazzosceltoeroi.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			v = inflater.inflate(R.layout.grid_view_crea_mazzo, parent, false);
		}
		// Any exception during lookup, cast or binding is logged rather than thrown, and the view
		// is returned as it stands at that point.
		try {
			ImageView imgDisplay = (ImageView) v
					.findViewById(R.id.imageView_grid_view);
			Carta card = (Carta) getItem(position);
			GwentyUtils.loadCardImage(imgDisplay, card, imageSize, true);

			ImageView imgDisplayCheck = (ImageView) v
					.findViewById(R.id.imageView_grid_view_check);
			// Visibility is set both ways so a recycled cell does not keep another card's check
			// mark.
			if (card.selezionata) {
				imgDisplayCheck.setVisibility(View.VISIBLE);
			} else {
				imgDisplayCheck.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			GwentyUtils.logException("GWENTY-CreaMazzoAdapter", e);
		}
		
		return v;
	}
}
