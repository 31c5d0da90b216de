/*
 * Long-press handler that refuses to act during the opponent's turn and shows a toast telling the
 * player to wait.
 */
package net.solmerix.android.gwenty.game;

import android.view.View;
import android.widget.Toast;

import net.solmerix.android.gwenty.R;

/**
 * A long press calls startGame, but not while cpuTurn is set.
 */
class PassLongClickListener implements View.OnLongClickListener {
    final GameFragment fragment;

    PassLongClickListener(GameFragment gameFragment) {
        this.fragment = gameFragment;
    }

    public boolean onLongClick(View view) {
        if (this.fragment.cpuTurn) {
            Toast.makeText(this.fragment.getActivity(), R.string.attendi_fine_turno_avversario, Toast.LENGTH_LONG).show();
        } else {
            this.fragment.startGame();
        }
        // Returning true consumes the long press, so no regular click follows it.
        return true;
    }
}
