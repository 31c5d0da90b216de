/*
 * Moves the level map forward one page from the shown level, never past the reached level.
 */
package net.solmerix.android.gwenty.game;

import android.view.View;

class NextLevelClickListener implements View.OnClickListener {
    final private LevelsFragment owner;
    final private int level;

    NextLevelClickListener(LevelsFragment owner, int liv) {
        this.owner = owner;
        this.level = liv;
    }

    @Override
    public void onClick(View v) {
        // Shows the same slot on the next page if that level is reached, else the reached level
        // itself: with 20 reached, shown 9 moves to 16, and shown 15 moves to 20.
        if ((level + 7) > owner.currentLevel) {
            int newCurrentPage = owner.currentLevel / 7;
            owner.showLevel(newCurrentPage, owner.currentLevel);
        } else {
            int newCurrent = level + 7;
            int newCurrentPage = newCurrent / 7;
            owner.showLevel(newCurrentPage, newCurrent);
        }
    }
}
