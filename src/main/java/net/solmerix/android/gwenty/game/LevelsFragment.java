/*
 * Shows the level map as pages of seven slots and marks the player's progress on it. onCreateView
 * reads the highest reached level from preferences into currentLevel and opens that level's page.
 * showLevel fills one page, where the page number is level / 7 and the slot is level % 7. It wires
 * the back and forward buttons to PreviousLevelClickListener and NextLevelClickListener, which
 * call showLevel again. Each visible slot gets a LevelClickListener and an AvatarLayoutListener,
 * and the latter reads and writes the avatar fields here after layout.
 */
package net.solmerix.android.gwenty.game;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import net.solmerix.android.gwenty.AppController;
import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.storage.BackgroundMusic;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;

public class LevelsFragment extends Fragment {
    static final String TAG = "GWENTY-LIVELLIFRAGMENT ";

    /**
     * Highest level the player has reached, loaded in onCreateView; showLevel's parameter of the
     * same name is the level whose page is shown, which may be lower.
     */
    int currentLevel;

    /**
     * Target avatar margins, written by AvatarLayoutListener.
     */
    int avatarLeftMargin = 0;
    int avatarTopMargin = 0;
    View rootView;

    static LevelsFragment instance = null;
    /**
     * Slot the avatar slides from; showLevel sets it only while GameDataStore.modified is true.
     */
    ImageView selectedImageView;
    /**
     * Avatar view added by AvatarLayoutListener and removed by PreviousLevelClickListener before a
     * page change.
     */
    ImageView avatarImage;
    /**
     * Height of the activity's layopz view, subtracted from window y coordinates when the avatar
     * is placed.
     */
    int topOffset = 0;
    int avatarSize = 0;
    int avatarMargin = 0;

    public LevelsFragment() {

    }

    /**
     * Returns the single shared fragment; the index argument is stored only when the instance is
     * first created, so later values are ignored.
     */
    public static LevelsFragment newInstance(int index) {
        if (instance == null) {
            instance = new LevelsFragment();
            Bundle args = new Bundle();
            args.putInt("index", index);
            instance.setArguments(args);
        }
        return instance;
    }

    /**
     * Fills page currentPageNum up to the slot of currentLevel. Example: level 9 gives slot 2 and
     * the title 2 - 3; slots one to three show levels 7, 8 and 9, and the rest are hidden.
     */
    void showLevel(int currentPageNum, int currentLevel) {
        GwentyUtils.logDebug(TAG, "caricacorretto con " + currentPageNum + " " + currentLevel + " " + this.currentLevel);
        if (currentPageNum > 0) {
            rootView.findViewById(R.id.button_Viewindietrolivello).setVisibility(View.VISIBLE);
            // The back listener gets the shown level so it can step to the last level of the
            // previous page.
            rootView.findViewById(R.id.button_Viewindietrolivello).setOnClickListener(new PreviousLevelClickListener(this, currentLevel));
        } else {
            rootView.findViewById(R.id.button_Viewindietrolivello).setVisibility(View.GONE);
        }
        // Forward is offered only while the shown level is below the reached one.
        if (currentLevel < this.currentLevel) {
            rootView.findViewById(R.id.button_Viewavantilivelli).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.button_Viewavantilivelli).setOnClickListener(new NextLevelClickListener(this, currentLevel));
        } else {
            rootView.findViewById(R.id.button_Viewavantilivelli).setVisibility(View.GONE);
        }

        int currentPageLevel = currentLevel % 7;
        ((TextView) rootView.findViewById(R.id.textViewlivelli)).setText(getString(R.string.livello) + " " + (currentPageNum + 1) + " - " + (currentPageLevel + 1));
        ((TextView) rootView.findViewById(R.id.textViewlivelli)).setTypeface(AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf"));

        // Applies only when the reached level is past 76 and the shown slot is 0: reached 77 gives
        // page 11, slot 0. The page then shows just the coming-soon image.
        if (this.currentLevel > 76 && currentPageLevel == 0) {
            ((ImageView) rootView.findViewById(R.id.imageViewliv1)).setImageResource(R.drawable.ic_coming_soon_256);
            rootView.findViewById(R.id.imageViewliv1).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.imageViewliv1).setOnClickListener(new ComingSoonClickListener(this));

            rootView.findViewById(R.id.imageViewliv2).setVisibility(View.GONE);
            rootView.findViewById(R.id.imageViewliv3).setVisibility(View.GONE);
            rootView.findViewById(R.id.imageViewliv4).setVisibility(View.GONE);
            rootView.findViewById(R.id.imageViewliv5).setVisibility(View.GONE);
            rootView.findViewById(R.id.imageViewliv6).setVisibility(View.GONE);

            rootView.findViewById(R.id.imageViewTav1).setVisibility(View.GONE);
        } else {
            // Slot one is always shown outside the coming-soon case; its image is reset here
            // because that branch replaces it.
            loadLevelAvatar(((ImageView) rootView.findViewById(R.id.imageViewliv1)), currentPageNum * 7 + 0);
            ((ImageView) rootView.findViewById(R.id.imageViewliv1)).setImageResource(R.drawable.ic_livelli_cpu);
            // Each following check overwrites selectedImageView while the slot's level is below
            // the shown level. It therefore ends on the previous level's slot, or on slot one when
            // the shown level is in slot one. Example: shown level 9 selects slot two (level 8).
            if (GameDataStore.modified) {
                selectedImageView = (ImageView) rootView.findViewById(R.id.imageViewliv1);
            }
            if (currentPageLevel > 0) {
                loadLevelAvatar((ImageView) rootView.findViewById(R.id.imageViewliv2), currentPageNum * 7 + 1);

                if (GameDataStore.modified && currentLevel > (currentPageNum * 7) + 1) {
                    selectedImageView = (ImageView) rootView.findViewById(R.id.imageViewliv2);
                }
            } else {
                rootView.findViewById(R.id.imageViewliv2).setVisibility(View.GONE);
            }
            if (currentPageLevel > 1) {
                loadLevelAvatar((ImageView) rootView.findViewById(R.id.imageViewliv3), currentPageNum * 7 + 2);
                if (GameDataStore.modified && currentLevel > (currentPageNum * 7) + 2) {
                    selectedImageView = (ImageView) rootView.findViewById(R.id.imageViewliv3);
                }
            } else {
                rootView.findViewById(R.id.imageViewliv3).setVisibility(View.GONE);
            }
            if (currentPageLevel > 2) {
                loadLevelAvatar((ImageView) rootView.findViewById(R.id.imageViewliv4), currentPageNum * 7 + 3);
                if (GameDataStore.modified && currentLevel > (currentPageNum * 7) + 3) {
                    selectedImageView = (ImageView) rootView.findViewById(R.id.imageViewliv4);
                }
            } else {
                rootView.findViewById(R.id.imageViewliv4).setVisibility(View.GONE);
            }

            if (currentPageLevel > 3) {
                loadLevelAvatar((ImageView) rootView.findViewById(R.id.imageViewliv5), currentPageNum * 7 + 4);
                if (GameDataStore.modified && currentLevel > (currentPageNum * 7) + 4) {
                    selectedImageView = (ImageView) rootView.findViewById(R.id.imageViewliv5);
                }
            } else {
                rootView.findViewById(R.id.imageViewliv5).setVisibility(View.GONE);
            }
            if (currentPageLevel > 4) {
                loadLevelAvatar((ImageView) rootView.findViewById(R.id.imageViewliv6), currentPageNum * 7 + 5);
                if (GameDataStore.modified && currentLevel > (currentPageNum * 7) + 5) {
                    selectedImageView = (ImageView) rootView.findViewById(R.id.imageViewliv6);
                }
            } else {
                rootView.findViewById(R.id.imageViewliv6).setVisibility(View.GONE);
            }
            // The seventh slot loads like the others but is never chosen as selectedImageView.
            if (currentPageLevel > 5) {
                loadLevelAvatar((ImageView) rootView.findViewById(R.id.imageViewTav1), currentPageNum * 7 + 6);
            } else {
                rootView.findViewById(R.id.imageViewTav1).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Prepares one slot: the reached level fades in over 500 ms, and the slot is made visible
     * again after an earlier page may have hidden it. A new AvatarLayoutListener then waits for
     * layout, when the slot's position is known.
     */
    private void loadLevelAvatar(ImageView imgView, int liv) {
        GameDataStore.updated = false;
        if (currentLevel == liv) {
            Animation fadein = new AlphaAnimation(0, 1);
            fadein.setDuration(500);
            imgView.startAnimation(fadein);
        }
        imgView.setVisibility(View.VISIBLE);
        imgView.getViewTreeObserver().addOnGlobalLayoutListener(new AvatarLayoutListener(this, liv, imgView));
        imgView.setOnClickListener(new LevelClickListener(this, liv));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        GwentyUtils.logDebug(TAG, "onCreateView");
        // Layout values are read before showLevel runs so that AvatarLayoutListener has them when
        // it fires.
        topOffset = getActivity().findViewById(R.id.layopz).getMeasuredHeight();
        avatarSize = (int) getResources().getDimension(R.dimen.avatar_livello);
        avatarMargin = (int) GwentyUtils.dpToPx(15, getActivity().getApplicationContext());

        AppController mAppContext = ((AppController) getActivity().getApplication());

        // Tracker per l'analytics
        mAppContext.sendScreenView(getClass().getName());

        rootView = inflater.inflate(R.layout.fragment_livelli, container, false);
        currentLevel = GameDataStore.getPrefLevel(getActivity().getApplicationContext());

        // Opens on the reached level's page: level 15 gives page index 2, with slots one and two
        // shown.
        showLevel(currentLevel / 7, currentLevel);

        // scroll dello scroolview di parecchio (così sarà in fondo)
        new Handler().postDelayed(new ScrollToTopRunnable(this), 300);

        return rootView;
    }

    @Override
    public void onResume() {
        GwentyUtils.logDebug(TAG, "onResume");
        super.onResume();
        // Makes the activity's layopz view visible whenever this screen resumes.
        getActivity().findViewById(R.id.layopz).setVisibility(View.VISIBLE);
        try {
            // Marks this screen as page 2 for MainActivity.
            MainActivity.currentPage = 2;
        } catch (Exception e) {
            GwentyUtils.logException(TAG, e);
        }

        BackgroundMusic.playHomeMusic(getActivity().getApplicationContext());
    }

}
