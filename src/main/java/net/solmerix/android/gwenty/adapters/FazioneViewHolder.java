/*
 * Caches one faction row's image, check mark and title for FazioneAdapter.
 */
package net.solmerix.android.gwenty.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class FazioneViewHolder {
    ImageView imageView;
    ImageView checkView;
    TextView titleView;
}
