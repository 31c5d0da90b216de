/*
 * Binds ranking entries (UserClassifica) to rows of a layout chosen by the caller, filling in
 * name, wins, losses, draws and points as text. Positions "1", "2" and "3" show a gold, silver or
 * bronze trophy and leave the position label empty. Every other position hides the trophy and
 * shows its value as text.
 */
package net.solmerix.android.gwenty.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.UserClassifica;

public class ClassificaAdapter extends ArrayAdapter<UserClassifica> {

	/**
	 * Same list that is passed to the ArrayAdapter superclass; getView reads each row from here.
	 */
	List<UserClassifica> items;
	
	private LayoutInflater inflater;
	private Resources resources;

	private int layoutResId;

	public ClassificaAdapter(Context context, int layoutResId, List<UserClassifica> items) {
		super(context, layoutResId, items);
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.resources = context.getResources();
		this.layoutResId = layoutResId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassificaViewHolder viewHolder;
		if (convertView == null) {
			// Inflated without a parent, so layout parameters on the row's root element are not
			// applied.
			convertView = inflater.inflate(layoutResId, null);
			viewHolder = new ClassificaViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ClassificaViewHolder) convertView.getTag();
		}
		
		viewHolder.nameView.setText(items.get(position).nome);
		viewHolder.winsView.setText(items.get(position).vinte);
		viewHolder.lossesView.setText(items.get(position).perse);
		viewHolder.drawsView.setText(items.get(position).pareggiate);
		viewHolder.pointsView.setText(items.get(position).punti);

		// Cleared first so that a recycled row which showed a number does not keep it when a
		// trophy is shown.
		viewHolder.positionView.setText("");
		
		// posizione is compared as a string: "1" selects gold, while "4" falls through to the else
		// branch and is shown as text.
		if (items.get(position).posizione.equals("1")) {
			viewHolder.trophyView.setVisibility(View.VISIBLE);
			viewHolder.trophyView.setImageResource(R.drawable.ic_classifica_coppa_oro);
		} else if (items.get(position).posizione.equals("2")) {
			viewHolder.trophyView.setVisibility(View.VISIBLE);
			viewHolder.trophyView.setImageResource(R.drawable.ic_classifica_coppa_argento);
		} else if (items.get(position).posizione.equals("3")) {
			viewHolder.trophyView.setVisibility(View.VISIBLE);
			viewHolder.trophyView.setImageResource(R.drawable.ic_classifica_coppa_bronzo);
		} else {
			// Hides any trophy left over from a recycled top-three row.
			viewHolder.trophyView.setVisibility(View.GONE);
			viewHolder.positionView.setText(items.get(position).posizione);
		}
		
		return convertView;
	}

}
