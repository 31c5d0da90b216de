/*
 * Caches one objective row's title, description, image and reward button for ObbiettiviAdapter.
 */
package net.solmerix.android.gwenty.adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ObbiettiviViewHolder {
	TextView titleView;
	TextView descriptionView;
	ImageView imageView;
	Button rewardButton;
}
