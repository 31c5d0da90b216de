/*
 * Runs when the card-ghost animation ends, and acts only if cardGhost exists. It makes a tap on
 * the ghost dismiss the overlays. It places cardDialog below the cards, with a top margin that
 * depends on whether the device is a tablet, and fades the dialog in over 300 ms. When the fade
 * finishes it clears the animating flag, shows the card-play tutorial if OpzioniGlobali.wizard is
 * set, and swaps cardImage for cardImageView in the given layout. A missing resource in the outer
 * step is logged; any exception after the fade is swallowed.
 */
package net.solmerix.android.gwenty.game;

import android.content.res.Resources;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class CardGhostAnimationListener implements Animation.AnimationListener {
    final GameFragment gameFragment;
    final int offset;
    final RelativeLayout layout;

    CardGhostAnimationListener(GameFragment gameFragment, int offset, RelativeLayout layout) {
        this.gameFragment = gameFragment;
        this.offset = offset;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI FINITA ANIMAZIONE");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // With no ghost view nothing happens: the dialog stays hidden and animating keeps its
            // current value.
            if (gameFragment.cardGhost != null) {
                // Tapping the ghost only dismisses the overlays.
                gameFragment.cardGhost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gameFragment.removeCardOverlays();
                    }
                });
                float topMargin = offset + gameFragment.cardHeight * 4;
                if (gameFragment.getResources().getBoolean(R.bool.isTablet)) {
                    GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "TABLET");
                    // For example, offset 40 and cardHeight 120 give a top margin of 520 on a
                    // tablet and 400 on a phone. The int cast drops any fraction.
                    params.setMargins(10, (int)(offset + gameFragment.cardHeight * 4), 10, 0);
                } else {
                    params.setMargins(10, (int)(offset + gameFragment.cardHeight * 3), 10, 0);
                }
                gameFragment.cardDialog.setLayoutParams(params);
                gameFragment.cardDialog.requestLayout();
                // The dialog and its OK button are asked to lay out again so that the new margins
                // take effect.
                gameFragment.cardDialog.findViewById(R.id.buttonokgiocacarta).requestLayout();
                // The fade goes from fully transparent to fully opaque.
                AlphaAnimation animation2 = new AlphaAnimation(0, 1);
                animation2.setDuration(300);
                animation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation fadeAnimation) {
                        try {
                            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI FINITA ANIM 2");
                            // animating is cleared only here, once the fade has finished.
                            gameFragment.animating = false;
                            if (OpzioniGlobali.wizard) {
                                gameFragment.showCardPlayTutorial();
                            }

                            // An empty listener makes taps on the moved image do nothing.
                            gameFragment.cardImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            // cardImageView is added before cardImage is removed, so the layout
                            // never lacks a card image.
                            layout.addView(gameFragment.cardImageView);
                            layout.removeView(gameFragment.cardImage);
                            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CON cartainvisual ! "
                                    + gameFragment.animating);
                        } catch (Exception ignored) {

                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation fadeAnimation) {
                    }

                    @Override
                    public void onAnimationStart(Animation fadeAnimation) {
                        // The dialog becomes visible only when the fade starts, so it appears from
                        // alpha 0.
                        gameFragment.cardDialog.setVisibility(View.VISIBLE);
                    }
                });

                gameFragment.cardDialog.startAnimation(animation2);
            }
        } catch (Resources.NotFoundException e) {
            // Only Resources.NotFoundException is caught here, for example if the isTablet boolean
            // cannot be resolved; other exceptions propagate.
            GwentyUtils.logException("GWENTY-GAMEFRAGMENT", e);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
