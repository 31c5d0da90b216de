/*
 * Lists the factions built by GameDataStore, one row per Fazione with an image, a title in a
 * custom typeface and a check mark when selected. ItemsAdapter creates rows through createView and
 * rebinds them through bindView. bindView stores the faction and its check view as tags on the
 * image, so the single shared onClick can tell which row was tapped. A tap acts only when the
 * view's context is an Activity_ChangeFazioni: it hides the check mark and asks that activity to
 * show the faction's details.
 */
package net.solmerix.android.gwenty.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alexvasilkov.android.commons.adapters.ItemsAdapter;
import com.alexvasilkov.android.commons.utils.Views;
import com.squareup.picasso.Picasso;

import net.solmerix.android.gwenty.AppController;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.act.Activity_ChangeFazioni;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.models.Fazione;

public class FazioneAdapter extends ItemsAdapter<Fazione> implements
		View.OnClickListener {
	
	Context context;

	public FazioneAdapter(Context context) {
		super(context);
		this.context = context;
		loadFazioni();
	}

	@Override
	protected View createView(final Fazione item, final int position,
			final ViewGroup parent, final LayoutInflater inflater) {
		final View view = inflater
				.inflate(R.layout.list_changefazioni, parent, false);

		final FazioneViewHolder holder = new FazioneViewHolder();
		holder.imageView = Views.find(view, R.id.list_item_image);
		holder.checkView = Views.find(view, R.id.imageViewfazionecheck);
		// The adapter itself listens on every row's image, so the data for each row travels
		// through the view tags set in bindView.
		holder.imageView.setOnClickListener(this);
		holder.titleView = Views.find(view, R.id.list_item_title);
		// The typeface is applied only when a row is created; bindView changes just the text.
		Typeface myTypeFaceleg = AppController.getInstance().getTypeface(
				"font_Pieces_of_Eight.ttf");
		holder.titleView.setTypeface(myTypeFaceleg);
		view.setTag(holder);

		return view;
	}

	
	/**
	 * Replaces the adapter's items with a newly built faction list; the constructor calls it, and
	 * it can be called again to reload.
	 */
	public void loadFazioni() {
		setItemsList(GameDataStore.buildFactions(context));
	}

	@Override
	protected void bindView(final Fazione item, final int position, final View view) {
		final FazioneViewHolder holder = (FazioneViewHolder) view.getTag();
		// the tapped image carries its faction and check mark for onClick
		holder.imageView.setTag(R.id.action_settings, item);
		// R.id.action_settings and R.id.adjust_height serve here only as tag keys, and onClick
		// reads the same keys back.
		holder.imageView.setTag(R.id.adjust_height, holder.checkView);
		Picasso.with(view.getContext()).load(item.getRes())
				.noFade().into(holder.imageView);
		holder.titleView.setText(item.nomeFazioneo(context));
		// Set both ways because rows are rebound to other factions.
		if(item.selezionata){
			holder.checkView.setVisibility(View.VISIBLE);
		}else{
			holder.checkView.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onClick(View v) {
		// Guards the casts below; in any other context the click does nothing.
		if (v.getContext() instanceof Activity_ChangeFazioni) {
			ImageView checkView = (ImageView) v
					.getTag(R.id.adjust_height);
			checkView.setVisibility(View.GONE);  
			((Activity_ChangeFazioni) v.getContext()).showDetails(v,
					(Fazione) v.getTag(R.id.action_settings));
		}
	}
	
}
