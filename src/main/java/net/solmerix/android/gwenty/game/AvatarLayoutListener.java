/*
 * Places the player's avatar next to one level slot once that slot has been laid out.
 * LevelsFragment.loadLevelAvatar registers one instance per visible slot. On its first global
 * layout, each instance checks whether its slot holds the fragment's reached level. If so, it
 * builds the avatar ImageView, loads the faction's picture with Picasso and adds it to the
 * fragment's RelativeLayout. When GameDataStore.modified is set, the avatar starts beside the
 * fragment's selectedImageView and slides to this slot; otherwise it is placed there directly.
 */
package net.solmerix.android.gwenty.game;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.squareup.picasso.Picasso;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.adapters.AvatarAdapter;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class AvatarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final LevelsFragment owner;
    private final int level;
    private final ImageView view;

    AvatarLayoutListener(final LevelsFragment owner, int liv, ImageView imgView) {
        this.owner = owner;
        this.level = liv;
        this.view = imgView;
    }

    @Override
    public void onGlobalLayout() {
        GwentyUtils.logDebug(owner.TAG, "ONGLOBALOBSERVER" + level + " " + owner.currentLevel + " PASSATOLIVELLO " + GameDataStore.modified);
        // Only the reached level's slot gets the avatar; listeners on other slots just unregister
        // below.
        if (owner.currentLevel == level) {
            owner.avatarImage = new ImageView(owner.getActivity().getApplicationContext());
            // Faction 0 or 1 selects both the avatar array and the stored index into it; any other
            // value leaves the view without a picture, though it is still positioned and added.
            switch (GameDataStore.getFactionChoice(owner.getActivity().getApplicationContext())) {
                case 0:
                    Picasso.with(owner.getActivity()).load(AvatarAdapter.avatarsNinja[OpzioniGlobali.avatar1]).resize(owner.avatarSize, owner.avatarSize).into(owner.avatarImage);
                    break;
                case 1:
                    Picasso.with(owner.getActivity()).load(AvatarAdapter.avatarsCavalieri[OpzioniGlobali.avatar2]).resize(owner.avatarSize, owner.avatarSize).into(owner.avatarImage);
                    break;
                default:
                    break;
            }
            // Scroll offset of the level ScrollView, added to the window y below so that positions
            // include the scrolled distance.
            int y = ((ScrollView) owner.rootView.findViewById(R.id.scrollview_livelli)).getScrollY();

            int[] originalPos = new int[2];
            view.getLocationInWindow(originalPos);

            // The flag is cleared at once so the slide plays one time; later layouts and page
            // changes take the direct-placement branch.
            if (GameDataStore.modified) {
                // animate the avatar from the previously reached level to the current one
                GameDataStore.modified = false;
                int[] posStart = new int[2];
                owner.selectedImageView.getLocationInWindow(posStart);
                RelativeLayout.LayoutParams mrgparam = new RelativeLayout.LayoutParams(owner.avatarSize, owner.avatarSize);

                // The start point uses the target's formula on selectedImageView, which showLevel
                // set while the flag was true, but it centres with this slot's height.
                int startleftMargin = posStart[0] + owner.selectedImageView.getMeasuredWidth() + owner.avatarMargin;
                int starttopMargin = (posStart[1] - owner.topOffset) + ((view.getMeasuredHeight() / 2) - (owner.avatarSize / 2)) + y;
                GwentyUtils.logDebug(owner.TAG, "IMG DA CUI PARTIRE " + owner.selectedImageView + " Scost " + y);
                owner.avatarLeftMargin = originalPos[0] + view.getMeasuredWidth() + owner.avatarMargin;
                // The avatar sits right of the slot by avatarMargin, centred vertically on it.
                // Example: slot at (100, 500), 200 by 200, margin 40, topOffset 150, avatarSize
                // 120, scroll 300 gives left 100 + 200 + 40 = 340 and top 300 + 350 + 40 = 690.
                owner.avatarTopMargin = y + ((originalPos[1]) - owner.topOffset + ((view.getMeasuredHeight() / 2) - (owner.avatarSize / 2)));
                GwentyUtils.logDebug(owner.TAG, "leftMargin " + owner.avatarLeftMargin + " e topMargin " + owner.avatarTopMargin);
                mrgparam.setMargins(startleftMargin, starttopMargin, 0, 0);
                owner.avatarImage.setLayoutParams(mrgparam);
                owner.avatarImage.setAdjustViewBounds(true);
                TranslateAnimation animation = new TranslateAnimation(0, owner.avatarLeftMargin - ( startleftMargin),
                        0, owner.avatarTopMargin - ( starttopMargin) );
                ((RelativeLayout) owner.rootView.findViewById(R.id.rellay_fragmentliv)).addView(owner.avatarImage);

                animation.setDuration(2000);
                animation.setStartOffset(500);
                // Fill-after keeps the avatar drawn at the target after the 2 s slide, which
                // begins 0.5 s late; its layout params still hold the start point.
                animation.setFillAfter(true);
                owner.avatarImage.startAnimation(animation);

            } else {
                GwentyUtils.logDebug(owner.TAG, "1) calcolo posizione: avatarSize " + owner.avatarSize
                        + " | img width " + view.getMeasuredWidth() + " e height " + view.getMeasuredHeight()
                        + " | originalpos x " + originalPos[0] + " e y " + originalPos[1]
                        + " | topOffset " + owner.topOffset
                        + " | scostamento " + y);
                owner.avatarLeftMargin = originalPos[0] + view.getMeasuredWidth() + owner.avatarMargin;
                owner.avatarTopMargin = y + ((originalPos[1]) - owner.topOffset + ((view.getMeasuredHeight() / 2) - (owner.avatarSize / 2)));
                GwentyUtils.logDebug(owner.TAG, "leftMargin " + owner.avatarLeftMargin + " e topMargin " + owner.avatarTopMargin);
                RelativeLayout.LayoutParams mrgparam = new RelativeLayout.LayoutParams(owner.avatarSize, owner.avatarSize);
                mrgparam.setMargins(owner.avatarLeftMargin, owner.avatarTopMargin, 0, 0);
                owner.avatarImage.setLayoutParams(mrgparam);
                ((RelativeLayout) owner.rootView.findViewById(R.id.rellay_fragmentliv)).addView(owner.avatarImage);
            }
        }

        // The listener is removed after the first callback whatever the outcome; the removal
        // method's name changed at API 16.
        if (Build.VERSION.SDK_INT < 16) {
            //noinspection deprecation
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
