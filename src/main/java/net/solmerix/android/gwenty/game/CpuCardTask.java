/*
 * Background task that picks the CPU's move. doInBackground waits 1.5 s and asks the level's
 * cpuLivello.giocaCarta to choose a card from the full board state, but only when
 * GameDataStore.updated is false; otherwise it returns null. onPostExecute runs on the UI thread.
 * It scrolls the game view to the top, calls animateCardPlay with the chosen card and true,
 * dismisses matchDialog and refocuses the fragment view.
 */
package net.solmerix.android.gwenty.game;

import android.os.AsyncTask;
import android.widget.ScrollView;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class CpuCardTask extends AsyncTask<Void, Void, Carta> {
    final GameFragment gameFragment;

    CpuCardTask(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    protected Carta doInBackground(Void... voids) {
        Carta chosenCard = null;
        try {
            if (!GameDataStore.updated) {
                // The sleep runs on the worker thread, so the UI keeps responding. An interrupt
                // skips the choice and null is returned.
                Thread.sleep(1500);
                chosenCard = gameFragment.currentLevel.cpuLivello.giocaCarta(
                        gameFragment.cardListI, gameFragment.archerCards, gameFragment.soldierCards,
                        gameFragment.cardListH, gameFragment.archerCards2,
                        gameFragment.cardListK, gameFragment.cardListM, gameFragment.cardListO,
                        gameFragment.boostedPlayerCards, gameFragment.boostedOpponentCards,
                        GameFragment.boardCards.size(), gameFragment.weatherActive, gameFragment.playerScore,
                        gameFragment.counterR, gameFragment.countU, gameFragment.countV,
                        gameFragment.playerPassed, gameFragment.cardsDealt, gameFragment.cardCount,
                        gameFragment.currentLevel.cpuLivello.mazzo.listamazzo);
            }
        } catch (InterruptedException e) {
            GwentyUtils.logException("GWENTY-GAMEFRAGMENT", e);
        }
        return chosenCard;
    }

    @Override
    protected void onPostExecute(Carta chosenCard) {
        try {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT",
                    "QUI CARTA SCELTA " + chosenCard.getClass().getName());
            ScrollView scrollView = (ScrollView) gameFragment.rootView.findViewById(R.id.scrollviewgame);
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            gameFragment.animateCardPlay(chosenCard, true);
            // matchDialog is dismissed only after the play animation has been started.
            gameFragment.matchDialog.dismiss();
            gameFragment.getView().requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
