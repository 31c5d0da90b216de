package net.solmerix.android.gwenty.game;

import android.view.View;
import android.widget.RelativeLayout;

import net.solmerix.android.gwenty.R;

/**
 * Shows the last level of the previous page and removes the avatar first, since it only belongs on
 * the reached level's page.
 */
class PreviousLevelClickListener implements View.OnClickListener {
    final private LevelsFragment owner;
    final private int level;

    PreviousLevelClickListener(LevelsFragment owner, int liv) {
        this.owner = owner;
        this.level = liv;
    }

    @Override
    public void onClick(View v) {
        // rimuovo avatar
        if (owner.avatarImage != null) {
            // il layout container da cui leviamo la view che è stata aggiunta
            // effettua un clean
            ((RelativeLayout) owner.rootView.findViewById(R.id.rellay_fragmentliv)).removeView(owner.avatarImage);
            owner.avatarImage = null;
        }
        // first level of the current page, then the last level of the previous page
        int newCurrent = level - (level % 7);
        // For example, level 16 gives 16-2=14, then 13, which is page 1, slot 6.
        newCurrent = (newCurrent - 1);
        int newCurrentPage = newCurrent / 7;
        owner.showLevel(newCurrentPage, newCurrent);
    }
}
