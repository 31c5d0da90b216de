/*
 * Fills shop rows in a RecyclerView from a list of keys and a map from each key to its title,
 * price and image values. titles sets both the order and the count, and every key must exist in
 * shops because binding looks up its inner map directly. onCreateViewHolder and onBindViewHolder
 * just forward to createHolder and bindHolder, which do the typed work.
 */
package net.solmerix.android.gwenty.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.utils.GwentyUtils;

public class NegozioAdapter extends RecyclerView.Adapter {
	
	private List<String> titles;
	/**
	 * Inner maps are read with the keys "title", "price" and "image".
	 */
	private HashMap<String, HashMap<String, String>> shops;
	private Context context;

	public NegozioAdapter(Context context, List<String> titles, HashMap<String,HashMap<String,String>> shops ){
		this.shops = shops;
		this.titles = titles;
		this.context = context;
	}

	public NegozioViewHolder createHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.negozio_item, parent, false);
		return new NegozioViewHolder(v);
	}

	public void bindHolder(NegozioViewHolder holder, int position) {
		final String key = titles.get(position);
		
		holder.titleView.setText(shops.get(key).get("title")); 
		holder.priceView.setText(shops.get(key).get("price")); 
		// Only the image step is guarded: an error while logging or loading is logged, and the row
		// keeps its title and price.
		try{
		GwentyUtils.logDebug("GWENTY-NegozioAdapter", "carico e invalidate immagine " + shops.get(key).get("image"));
		Picasso.with(context).load(shops.get(key).get("image")).into(holder.imageView);
		}catch(Exception e){
			GwentyUtils.logException("GWENTY-NegozioAdapter", e);
		}
		
		
	}

	@Override
	public int getItemCount() {
		return titles.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((NegozioViewHolder)holder,position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return createHolder(parent,viewType);
	}

}
