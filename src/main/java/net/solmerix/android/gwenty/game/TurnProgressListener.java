/*
 * Countdown listener for the player's turn that drives the progress bar text and the sounds, and
 * plays for the player on timeout. onFinish picks one of three outcomes: nothing when the
 * fragment's destroyed flag is set; startGame when the opponent has passed and the player leads,
 * or when boardCards is empty; otherwise a random playable card from boardCards, placed by
 * bindCardView and reported by sendPlayRequest. It works mostly on the fragment's static card
 * lists and shared flags.
 */
package net.solmerix.android.gwenty.game;

import java.util.Random;

import net.solmerix.android.gwenty.storage.BackgroundMusic;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.CartaArciere;
import net.solmerix.android.gwenty.models.CartaSoldato;
import net.solmerix.android.gwenty.models.CartaSpeciale;
import net.solmerix.android.gwenty.models.CartaTrabucco;
import net.solmerix.android.gwenty.utils.CountdownListener;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * Turn countdown. When it runs out, the game plays for the player.
 */
class TurnProgressListener implements CountdownListener {
    final GameFragment fragment;

    TurnProgressListener(GameFragment gameFragment) {
        this.fragment = gameFragment;
    }

    public void onTick(int i) {
        this.fragment.progressBar.setTitle(String.valueOf(i));
        // The countdown sound plays only for tick values 24 through 29.
        if (i >= 24 && i < 30) {
            BackgroundMusic.playCountdownSound(this.fragment.activity.getApplicationContext());
        }
    }

    public void onFinish() {
        // i stays 1 and serves as the soldier row number in the row choice below.
        int i = 1;
        this.fragment.progressBar.setSubTitle("done");
        // Nothing happens while destroyed is true. LeaveMatchConfirmListener and PlayErrorListener set it to
        // stop this automatic play.
        if (!this.fragment.destroyed) {
            BackgroundMusic.playTimeFinishSound(this.fragment.activity.getApplicationContext());
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "*** GIOCO A CASO!!!, PASSATO TEMPO ");
            this.fragment.removeCardOverlays();
            // skipMedicChoice is set on every timeout that gets past the destroyed check,
            // whichever branch follows.
            this.fragment.skipMedicChoice = true;
            // If the opponent has passed and the player is ahead, no card is played and startGame
            // runs instead.
            if (!this.fragment.opponentPassed || this.fragment.playerScore <= this.fragment.counterR) {
                int row;
                if (GameFragment.boardCards.size() > 0) {
                    int triesLeft;
                    Random random = new Random();
                    // Up to ten random draws are made with replacement, so the same card can be
                    // drawn more than once.
                    int tries = 10;
                    try {
                        // Clears pending and opponent card lists before the random pick. Any
                        // failure here is only printed and does not stop the play.
                        if (this.fragment.cardListI != null) {
                            this.fragment.cardListI.clear();
                        }
                        if (GameFragment.opponentCards != null) {
                            GameFragment.opponentCards.clear();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Time ran out: play a random card from the hand, skipping special cards with no value
                    while (true) {
                        triesLeft = tries;
                        if (triesLeft <= 0) {
                            break;
                        }
                        // nextInt(size) gives an index from 0 to size-1; size is positive here
                        // because of the check above.
                        Carta carta = GameFragment.boardCards.get(random.nextInt(GameFragment.boardCards.size()));
                        // Class names are compared exactly, so a subclass of these card types
                        // matches none of them. Soldier maps to row 1, archer to 2, trebuchet to
                        // 3, special to 4, and anything else to 0.
                        if (!carta.getClass().getName().equals(CartaSpeciale.class.getName()) || carta.valore != 0) {
                            // Example: a CartaArciere with valore 3 gets row 2, and a
                            // CartaSpeciale with valore 5 passes the filter and gets row 4.
                            row = carta.getClass().getName().equals(CartaSoldato.class.getName()) ? i : carta.getClass().getName().equals(CartaArciere.class.getName()) ? 2 : carta.getClass().getName().equals(CartaTrabucco.class.getName()) ? 3 : carta.getClass().getName().equals(CartaSpeciale.class.getName()) ? 4 : 0;
                            this.fragment.bindCardView(row, carta, null);
                            // The card leaves the hand right after it is placed, so a later
                            // timeout cannot pick it again.
                            GameFragment.boardCards.remove(carta);
                            this.fragment.clearCardTags();
                            this.fragment.hideCardViews();
                            // startMultiplayerTurn runs before the play request is sent.
                            this.fragment.startMultiplayerTurn();
                            // Cards with effettospeciale 2 are placed locally without a play
                            // request.
                            if (carta.effettospeciale != 2) {
                                this.fragment.sendPlayRequest(carta, null);
                            }
                            break;
                        } else {
                            triesLeft--;
                            tries = triesLeft;
                        }
                    }
                    // Reaching zero means all ten draws hit a zero-valued special card. In that
                    // case startGame runs instead of playing a card.
                    if (triesLeft == 0) {
                        this.fragment.startGame();
                        return;
                    }
                    // A successful draw breaks out of the loop with triesLeft still positive and
                    // ends here.
                    return;
                }
                // An empty boardCards leaves nothing to play, so startGame is called instead.
                this.fragment.startGame();
                return;
            }
            this.fragment.startGame();
        }
    }

    public void onStart() {
    }
}
