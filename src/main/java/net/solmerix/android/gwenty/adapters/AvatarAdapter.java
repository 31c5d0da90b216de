/*
 * Supplies avatar images to a grid-style list, choosing between two fixed drawable arrays by the
 * faction choice stored in GameDataStore. Both getCount and getView read that choice on every
 * call, so the count and the images follow whatever is stored at the time. A choice of 0 selects
 * the first array and any other value selects the second.
 */
package net.solmerix.android.gwenty.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.storage.GameDataStore;

public class AvatarAdapter extends BaseAdapter {
	private Context context;

	/**
	 * First avatar set, eight drawables, used when the stored faction choice is 0.
	 */
	public static Integer[] avatarsNinja = { R.drawable.avatar_ninja_01_256px,
			R.drawable.avatar_ninja_02_256px, R.drawable.avatar_ninja_03_256px,
			R.drawable.avatar_ninja_04_256px, R.drawable.avatar_ninja_05_256px,
			R.drawable.avatar_ninja_06_256px, R.drawable.avatar_ninja_07_256px,
			R.drawable.avatar_ninja_08_256px };

	/**
	 * Second avatar set, six drawables, used for any faction choice other than 0.
	 */
	public static Integer[] avatarsCavalieri = {
			R.drawable.avatar_cavalieri_01_256px,
			R.drawable.avatar_cavalieri_02_256px,
			R.drawable.avatar_cavalieri_03_256px,
			R.drawable.avatar_cavalieri_04_256px,
			R.drawable.avatar_cavalieri_05_256px,
			R.drawable.avatar_cavalieri_06_256px

	};

	public AvatarAdapter(Context c) {
		context = c;
		
	}

	/**
	 * The count is recomputed from the stored faction each time: choice 0 gives 8, and choice 1
	 * gives 6.
	 */
	@Override
	public int getCount() {
		if(GameDataStore.getFactionChoice(context)==0){
			return avatarsNinja.length;
		}else{
			return avatarsCavalieri.length;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// Recycled cells keep their layout, scale type and 8-pixel padding, so only new ImageViews
		// are set up here.
		if (convertView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setPadding(8, 8, 8, 8);
			} else {
			imageView = (ImageView) convertView;
		}

		// Picasso loads the drawable into the reused view, replacing whatever image it showed
		// before.
		if(GameDataStore.getFactionChoice(context) == 0){
			Picasso.with(context).load(avatarsNinja[position].intValue()).into(imageView);
		}else{
			Picasso.with(context).load(avatarsCavalieri[position].intValue()).into(imageView);
		}
		
		return imageView;
	}
}
