/*
 * Looks up the seven views of one ranking row once, at construction, so ClassificaAdapter can
 * refill recycled rows without calling findViewById again.
 */
package net.solmerix.android.gwenty.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.solmerix.android.gwenty.R;

class ClassificaViewHolder {
	TextView nameView;
	TextView lossesView;
	TextView winsView;
	TextView drawsView;
	TextView pointsView;
	TextView positionView;
	ImageView trophyView;

	/**
	 * Expects a view inflated from a layout that holds all seven ids; if an id is missing, that
	 * field is left null.
	 */
	ClassificaViewHolder(View view) {
		nameView = (TextView) view.findViewById(R.id.textNome);
		lossesView = (TextView) view.findViewById(R.id.textViewPerse);
		winsView = (TextView) view.findViewById(R.id.textViewVinte);
		drawsView = (TextView) view.findViewById(R.id.textViewPareggiate);
		pointsView = (TextView) view.findViewById(R.id.textViewPunti);
		positionView =(TextView) view.findViewById(R.id.textViewPosizione);
		trophyView = (ImageView) view.findViewById(R.id.imageViewClassifica);
	}
}
