/*
 * Fills a grid with one cell per entry of OpzioniGlobali.listaricompense, the shared reward list
 * that getCount and getItem read afresh on every call. getView inflates or reuses a cell, loads
 * the reward image through Picasso, writes the reward's value and day label, and sets the tint and
 * check mark from the reward's selezionato and oggi flags. The animated field is the only state
 * kept from one cell to the next: it lets today's reward spin only once per adapter instance. Any
 * exception while binding a cell is logged, and the cell is returned as it stands.
 */
package net.solmerix.android.gwenty.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.models.Ricompense;
import net.solmerix.android.gwenty.utils.GwentyUtils;

public class CreaMazzoAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Target width in pixels for Picasso; the height passed with it is 0, so Picasso keeps the
     * image's aspect ratio.
     */
    int imageSize;
    /**
     * Becomes true after the first bind of a reward flagged oggi and never goes back to false, so
     * later binds of that cell skip the spin.
     */
    boolean animated=false;

    public CreaMazzoAdapter(Activity activity,int imgsize) {
        this.activity=activity;
        this.imageSize=imgsize;
    };

    @Override
    public int getCount() {
        return OpzioniGlobali.listaricompense.size();
    }

    @Override
    public Object getItem(int location) {
        return OpzioniGlobali.listaricompense.get(location);
    }

    @Override
    public long getItemId(int location) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A reused cell still carries the tint and check state of its last reward, which is why
        // both branches below set them explicitly.
        if (convertView == null)
            convertView = activity.getLayoutInflater().inflate(R.layout.grid_view_ricompense_giornaliere, parent,false);
        try {

            ImageView imageview = (ImageView) convertView.findViewById(R.id.imageView_grid_view);




            Ricompense reward =(Ricompense)getItem(position);

            GwentyUtils.logDebug("GWENTY-CreaMazzoAdapter", "IMG "+reward.urlImg);

            // The image loads only when urlImg is longer than four characters and contains ".png"
            // after its first character; otherwise the ImageView is left unchanged. A null urlImg
            // throws here and ends up in the catch below.
            if (reward.urlImg.length()>4 && reward.urlImg.indexOf(".png")>0) {
                Picasso.with(activity).load(reward.urlImg).resize(imageSize, 0).into(imageview);
            }
            final ImageView checkmarkimg = (ImageView) convertView.findViewById(R.id.imageView_grid_view_check);

            //Visualizzo il numero della ricompensa
            TextView tv = (TextView) convertView.findViewById(R.id.textViewXvolta);

            GwentyUtils.logDebug("GWENTY-CreaMazzoAdapter", "QUI CON OROGEMME "+reward.oroOgemme);
            TextView textviewValore = (TextView) convertView.findViewById(R.id.textViewValore);
            textviewValore.setText(reward.oroOgemme+"");



            // A selected reward that is not today's gets the highlight color painted over its
            // image with SRC_ATOP, which colors only the image's opaque pixels, and shows the
            // check mark. Every other case clears both, so for today's reward the block below
            // alone decides the check mark.
            if (reward.selezionato && !reward.oggi) {
                int mcolor = ContextCompat.getColor(activity, R.color.highlight_color_filter);

                PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(mcolor, PorterDuff.Mode.SRC_ATOP);

                Paint mPaint = new Paint();
                mPaint.setColorFilter(porterDuffColorFilter);
                mPaint.setAlpha(190);

                imageview.setColorFilter(porterDuffColorFilter);

                checkmarkimg.setVisibility(View.VISIBLE);
            } else {
                imageview.setColorFilter(null);
                checkmarkimg.setVisibility(View.GONE);
            }

            // Today's reward spins once, then shows its check mark
            if (reward.oggi) {
                // On the first bind the check mark stays hidden while the image turns from 0 to
                // 360 degrees over 1500 ms, and the listener shows the mark when the turn ends; on
                // later binds the mark is shown at once.
                if (!animated) {
                    checkmarkimg.setVisibility(View.GONE);

                    ObjectAnimator imgAnim = ObjectAnimator.ofFloat(imageview, "rotation", 0f, 360f);
                    imgAnim.addListener(new Animator.AnimatorListener() {
                                                @Override
                                                public void onAnimationStart(Animator animator) {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animator) {
                                                    checkmarkimg.setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                public void onAnimationCancel(Animator animator) {

                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator animator) {

                                                }
                                            }
                    );
                    imgAnim.setDuration(1500);
                    imgAnim.start();
                } else {
                    checkmarkimg.setVisibility(View.VISIBLE);
                }
            // Set after either branch, so only the first bind of today's reward animates.
            animated=true;
            }


            // The label counts from 1: position 0 shows "1° " followed by the day string.
            tv.setText((position + 1) + "° "+activity.getString(R.string.day));

        }catch (Exception e){
            // Errors are only logged; the cell is still returned, possibly only partly filled.
            GwentyUtils.logException("GWENTY-CreaMazzoAdapter", e);
        }

        return convertView;
    }

}
