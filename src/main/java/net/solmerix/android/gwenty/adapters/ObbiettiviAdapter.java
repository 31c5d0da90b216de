/*
 * Lists objectives with an image, a title, a description and a reward button, which is in one of
 * three states. If the objective's id is in completedIds, the row is greyed out and the button
 * disabled. If it has not been claimed but completato reports it done, the row is active and its
 * button grants the reward. In any other case the row is greyed out as well. Claiming adds the
 * gold through OpzioniGlobali, records the id in the shared completedIds list and in
 * GameDataStore, greys the row, and sends the new gold and finished list to the server through
 * GwentyUtils.sendRequest.
 */
package net.solmerix.android.gwenty.adapters;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.List;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.models.Obbiettivi;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.utils.GwentyUtils;

public class ObbiettiviAdapter extends ArrayAdapter<Obbiettivi> {
	
	/**
	 * Ids of objectives already claimed; the button handler appends to this same list, so later
	 * getView calls see the claim.
	 */
	List<Integer> completedIds;
	private LayoutInflater inflater;

	private int layoutResId;
	
	Activity activity;
	
	public ObbiettiviAdapter(Activity activity,  int layoutResId, List<Obbiettivi> items, List<Integer> completedIds) {
		// The ArrayAdapter gets the application context, while the colors and the inflater come
		// from the activity.
		super(activity.getApplicationContext(), layoutResId, items);
		this.completedIds = completedIds;
		this.activity = activity;
		this.layoutResId = layoutResId;
		this.inflater = this.activity.getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final Obbiettivi item = getItem(position);
		
		final ObbiettiviViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, parent, false);
			holder = new ObbiettiviViewHolder();

			holder.titleView = (TextView) convertView.findViewById(R.id.textViewtitoloobb);
	        holder.descriptionView= (TextView) convertView.findViewById(R.id.textViewdescobb);
	        holder.imageView = (ImageView) convertView.findViewById(R.id.imageViewob);
	        holder.rewardButton = (Button) convertView.findViewById(R.id.buttonriscattaobb);
	        
			convertView.setTag(holder);
		} else {
			holder = (ObbiettiviViewHolder) convertView.getTag();
		}
		holder.imageView.setImageResource(item.getPhotoResource());
		holder.titleView.setText(item.titolo());
		holder.descriptionView.setText(item.descrizione());
		
		boolean isObbiettivoCompletato = false;
		// Scans every claimed id; intValue makes the comparison by value rather than by Integer
		// identity.
		for (Integer id : completedIds) {
			if (item.getId() == id.intValue()) {
				isObbiettivoCompletato = true;
			}
		}
			
		if (!isObbiettivoCompletato) {
			// The reward amount becomes the button text; for example, a reward of 50 shows "50".
			holder.rewardButton.setText("" + item.ricompensa());
			// completato is checked against the activity each time the row is bound.
			if (item.completato(activity)) {
				holder.titleView.setEnabled(true);
				holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.giallo_oro));
				holder.descriptionView.setEnabled(true);
				holder.descriptionView.setTextColor(ContextCompat.getColor(activity, R.color.bianco));
				holder.rewardButton.setEnabled(true);
				holder.rewardButton.setTextColor(ContextCompat.getColor(activity, R.color.bianco));
				
				// A new listener is attached on each bind and captures this row's item and holder.
				holder.rewardButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GwentyUtils.logDebug("GWENTY-OBBIETTIVIADAPTER", "CLICK");
						// Gold is increased before the claim is saved, so the value sent below
						// already includes the reward.
						OpzioniGlobali.aumentaOro(item.ricompensa());
						
						// Adding the id here makes the next getView for this row take the
						// already-claimed branch.
						completedIds.add(Integer.valueOf(item.getId()));
						
						// Applies the same greyed styling as the other two branches right away, so
						// the row changes without waiting for a rebind.
						holder.titleView.setEnabled(false);
						holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.giallo_oro_disabilitato));
						holder.descriptionView.setEnabled(false);
						holder.descriptionView.setTextColor(ContextCompat.getColor(activity, R.color.grigio_disabilitato));
						holder.rewardButton.setTextColor(ContextCompat.getColor(activity, R.color.grigio_disabilitato));
						holder.rewardButton.setEnabled(false);

						//Salvo Ob completato
						GameDataStore.addFinishedObjective(activity.getApplicationContext(), item.getId());
						
						// Request body: "o" carries the current gold as text, and "obt" carries
						// the finished-objectives value read back from GameDataStore after the add
						// above.
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("o", "" + OpzioniGlobali.oroattuale);
						params.put("obt", GameDataStore.getFinishedObjectives(activity.getApplicationContext()));
						
						GwentyUtils.sendRequest(
				                activity,
				                1,
				                GwentyUtils.updateUserDataUrl,
				                new Response.Listener<String>() {
				                    @Override
				                    public void onResponse(String response) {
				                    }
				                }, new Response.ErrorListener() {
				                    @Override
				                    public void onErrorResponse(VolleyError error) {
				                    }
				                },
				                params, 20000, 2, 1.0F);
						
					}
				});
			} else {
				// Not claimed and not yet completed: the row is shown disabled, with the reward
				// amount still on the button.
				holder.titleView.setEnabled(false);
				holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.giallo_oro_disabilitato));
				holder.descriptionView.setEnabled(false);
				holder.descriptionView.setTextColor(ContextCompat.getColor(activity, R.color.grigio_disabilitato));
				holder.rewardButton.setTextColor(ContextCompat.getColor(activity, R.color.grigio_disabilitato));
				holder.rewardButton.setEnabled(false);
			}

		} else {
			// Already claimed: the button text is not set in this branch.
			holder.titleView.setEnabled(false);
			holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.giallo_oro_disabilitato));
			holder.descriptionView.setEnabled(false);
			holder.descriptionView.setTextColor(ContextCompat.getColor(activity, R.color.grigio_disabilitato));
			holder.rewardButton.setTextColor(ContextCompat.getColor(activity, R.color.grigio_disabilitato));
			holder.rewardButton.setEnabled(false);
		}
		
		return convertView;
	}
}
