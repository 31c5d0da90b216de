package net.solmerix.android.gwenty.game;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.a.j;
import android.support.v7.a.k;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.solmerix.android.gwenty.AppController;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.CartaPassato;
import net.solmerix.android.gwenty.models.RispostaInfo;
import net.solmerix.android.gwenty.utils.CircularProgressBar;
import net.solmerix.android.gwenty.utils.GwentyUtils;
import net.solmerix.android.gwenty.utils.Preferences;

/**
 * Game screen fragment that drives turn order between the player and the opponent. It polls the
 * server through a Handler, talks to the match endpoints, and moves cards between row lists and
 * graveyards.
 */
public class GameFragment extends Fragment {

    public boolean closing;
    Runnable hideRunnable;
    int delayMs;
    public static List<Carta> sharedCards;
    public static List<Carta> boardCards;
    List<Carta> boostedPlayerCards;
    List<Carta> boostedOpponentCards;
    List<Carta> cardListE;
    List<Carta> soldierCards;
    List<Carta> archerCards;
    List<Carta> cardListH;
    List<Carta> cardListI;
    List<Carta> graveyard;
    List<Carta> cardListK;
    List<Carta> archerCards2;
    List<Carta> cardListM;
    List<Carta> cardListO;
    int countK;
    int countU;
    int countV;
    boolean playerPassed;
    boolean playerTurn;
    boolean destroyed;
    boolean opponentPassed;
    boolean coinFlipped;

    j attesaDialog;
    j matchDialog;
    CircularProgressBar progressBar;
    Handler handler;
    boolean cpuTurn;
    Activity activity;
    boolean[] weatherActive;
    int rowCounts[];
    int rowScores[];
    int cpuPointsA;
    int cpuPointsB;
    public static List<Carta> playerGraveyard;
    /**
     * These counters and gameStarted are static, so they are shared by all instances and keep
     * their values when a new fragment is created.
     */
    static int humanWaitCounter = 0;
    static int waitCounter = 0;

    static boolean gameStarted = false;
    boolean enabled = true;

    final void cancelPolling() {
        try {
            // The pending callback is removed before requests are cancelled, so polling stops even
            // if cancelRequests throws. Any exception here is logged and swallowed.
            if (handler != null && hideRunnable != null) {
                handler.removeCallbacks(hideRunnable);
            }
            ((AppController) activity.getApplication()).cancelRequests("GWENTY-GAMEFRAGMENT");
        } catch (Exception ex) {
            GwentyUtils.logException("GWENTY-GAMEFRAGMENT", ex);
        }
    }

    private void startPolling() {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "CHIAMATO OGNI TOT");
        // Cancelling first keeps at most one polling runnable pending through cancelPolling.
        cancelPolling();
        handler = new Handler();
        hideRunnable = new PollingRunnable(this);
        handler.postDelayed(hideRunnable, delayMs);
    }

    private void startWaitingPolling() {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "CHIAMATO OGNI TOT x attesa CARTE");
        cancelPolling();
        handler = new Handler();
        hideRunnable = new WaitingPollingRunnable(this);
        handler.postDelayed(hideRunnable, delayMs);
    }


    /**
     * Invia al server la richiesta di sincronizzazione della partita, in attesa delle carte.
     */
    final void sendMatchSync() {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "partiasynk associa attendi che arrivano carte " + playerTurn);
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "faccio la post");
        HashMap<String, String> params = new HashMap<>();
        params.put(activity.getString(R.string.csrfmiddlewaretoken), Preferences.getPreferences(activity).getString(activity.getString(R.string.csrfmiddlewaretoken), "").toString());
        params.put("p", GameDataStore.text);
        // Once closing is set, no request is sent.
        if (!closing) {
            GwentyUtils.sendRequest(activity, 1, GwentyUtils.matchUrl, new CpuResponseListener(this), new GameErrorListener(this), params, 20000, 4, 2f);
        }
    }

    /**
     * Comunica al server l'inizio di un nuovo round.
     */
    final void postNewRound() {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "partiasynk associa inizio nuovo round");
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "faccio la post");
        HashMap<String, String> params = new HashMap<>();
        // Unlike sendMatchSync, no CSRF token is added to these params.
        params.put("p", GameDataStore.text);
        if (!closing) {
            GwentyUtils.sendRequest(activity, 1, GwentyUtils.matchRoundUrl, new NewRoundResponseListener(this), new NewRoundErrorListener(this), params, 20000, 0, 1f);
        }
    }

    final void resolveTurn() {
        // The turn is marked as the player's and polling is stopped before deciding whether
        // control goes straight back to the opponent.
        playerTurn = true;
        cancelPolling();
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI PULISCO, ORA PUOI GIOCARE " + playerPassed + " " + humanWaitCounter);
        if (!playerPassed && humanWaitCounter <= 0) {
            countK = 0;
            Toast.makeText(activity, getText(R.string.ora_tuo_turno).toString().toUpperCase(), Toast.LENGTH_LONG).show();
            // destroyed is true only while the tutorial call runs.
            destroyed = true;
            showTrabuccoTutorial();
            destroyed = false;
        }
        cpuTurn = false;
        if (playerPassed && opponentPassed) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI FINITO ENTRAMBI");
        } else if (playerPassed || humanWaitCounter > 0) {
            if (humanWaitCounter > 0) {
                humanWaitCounter--;
            }
            waitForOpponent();
        }
    }

    final void waitForOpponent() {
        playerTurn = false;
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "ATTENDIAVVERSARIO CON WAITAVV= " + waitCounter + " E WAIT UMANO = " + humanWaitCounter);
        // Poll for the opponent's card when the opponent is still playing and either the wait
        // counter is used up or the player has already passed.
        if (!opponentPassed && (waitCounter <= 0 || playerPassed)) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI ATTENDO CHE AVVERSARIO GIOCHI CARTA " + countK);
            cpuTurn = true;
            // countK is reset in resolveTurn, so the toast and summary show once per opponent turn
            // even if this method runs again. The toast is skipped once the player has passed.
            if (countK == 0) {
                if (!playerPassed) {
                    Toast.makeText(activity, R.string.ora_turno_avversario, Toast.LENGTH_LONG).show();
                }
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI ATTENDO CHE AVVERSARIO GIOCHI CARTA");
                destroyed = true;
                showOpponentSummaryTutorial();
                destroyed = false;
                countK++;
            }
            startWaitingPolling();
        } else {
            // This branch runs when the opponent has passed or the wait counter is still pending.
            // Here playerPassed implies opponentPassed, so the next check means both sides have
            // passed.
            if (waitCounter > 0) {
                waitCounter--;
            }
            if (playerPassed) {
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI ENTRAMBI ABBIAMO PASSATO");
                checkMatchEnd();
            } else {
                destroyed = true;
                showTrabuccoTutorial();
                destroyed = false;
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI AVVERSARIO PASSATO, TOCCA SEMPRE A ME");
            }
        }
    }

    private void waitForHumanOpponentRound() {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "Attendiavversarioumanoroundinit");
        destroyed = true;
        progressBar.show();
        cpuTurn = true;
        destroyed = false;
        handler = new Handler();
        hideRunnable = new RefreshRunnable(this);
        handler.postDelayed(hideRunnable, delayMs);
        showCardTutorial();

    }

    private void waitForOpponent2() {
        Toast.makeText(activity, R.string.attendi_avversario_sceglie_chi_inizia, Toast.LENGTH_LONG).show();
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI ATTENDO CHE AVVERSARIO SCELGA INIZIO");
        cpuTurn = true;
        showCardTutorial();
        startPolling();
    }

    private void showWaitingDialog() {

        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "DIALOGATTESA");

        // Both dialogs are dismissed first, so only the new one is on screen.
        if (matchDialog != null) matchDialog.dismiss();
        if (attesaDialog != null) attesaDialog.dismiss();

        k mBuilder =
                new k(activity, R.style.CustomDialog);
        View mView = activity.getLayoutInflater().inflate(R.layout.dialog_attesa, null, false);
        TextView title = (TextView) mView.findViewById(R.id.textViewTitoloAttesa);
        title.setText(R.string.cpu_sta_elaborando);
        mBuilder.b(mView);
        mBuilder.a(false);
        matchDialog = mBuilder.b();
        GwentyUtils.showDialogWithUiVisibility(matchDialog, activity.getWindow().getDecorView().getSystemUiVisibility());
        YoYo.with(Techniques.FadeInDown).duration(700).playOn(mView.findViewById(R.id.textViewTitoloAttesa));

    }

    /**
     * Passa automaticamente il turno quando {@code boardCards} è vuota e il giocatore non ha ancora passato.
     * @return {@code true} se il passo è stato eseguito
     */
    final boolean tryAutoPass() {
        try {
            // The auto-pass needs an empty boardCards, a flipped coin, no earlier pass, and
            // GameDataStore.limit other than 1.
            if (boardCards.size() == 0 && coinFlipped && !playerPassed && GameDataStore.limit != 1) {
                // The pass is sent to the server only when GameDataStore.updated is set. Otherwise
                // it is only recorded locally.
                if (GameDataStore.updated) {
                    sendPlayRequest(new CartaPassato(), null);
                    updateScore();
                }
                playerPassed = true;
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    final void endTurn() {
        try {
            //tocca all'avversario
            if (GameDataStore.updated) {
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI DEVO ATTENDERE LA MOSSA AVVERSARIO UMANO");
            } else {
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "MOMENTOAVVERSARIO CON WAIT " + waitCounter + " " + gameStarted);
                if (waitCounter > 0) {
                    gameStarted = true;
                }
                showWaitingDialog();
                // The task is always created but only executed when the opponent has not passed
                // and no wait is pending. In that other case the match end is checked instead.
                AsyncTask<Void, Void, Carta> mCpuCardTask = new CpuCardTask(this);
                if (opponentPassed || waitCounter > 0) {
                    checkMatchEnd();
                } else {
                    mCpuCardTask.execute();
                }
            }
        } catch (Exception ex) {

        }
    }

    private void destroyPlayerWeakestRow() {
        try {
            // distrugge le carte più forti della fila se la fila vale almeno 10 punti
            boolean[] orderBoost = new boolean[]{false,false,false};
            for(int i = 0 ; i < boostedPlayerCards.size() ; i++) {
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI HO RADDOPPIO " + boostedPlayerCards.get(i).effettospeciale);
                orderBoost[boostedPlayerCards.get(i).effettospeciale] = true;
            }
            // weatherActive is read at indices 0 and 3, so it needs at least four entries.
            RispostaInfo info = GameDataStore.computeScore(soldierCards, orderBoost[0], weatherActive[0], weatherActive[3]);
            // The row needs at least one card and a computed score of 10 or more. Every card
            // returned by filterMaxValueCards moves to playerGraveyard.
            if (soldierCards.size() > 0 && info.miopunteggioparziale >= 10) {
                List<Carta> maxCards = GameDataStore.filterMaxValueCards(soldierCards);
                if (maxCards.size() > 0) {
                    for (Carta card : maxCards) {
                        boolean cardPresent = false;
                        for (Carta opponentCard : soldierCards) {
                            // Presence is matched by idCartaUtente. The removal itself uses
                            // remove(Object).
                            if (opponentCard.idCartaUtente == card.idCartaUtente) {
                                cardPresent = true;
                            }
                        }
                        if (cardPresent) {
                            playerGraveyard.add(card);
                            soldierCards.remove(card);
                        }
                    }
                }
            }
        }catch(Exception ex){

        }
    }

    /**
     * Same rule as destroyPlayerWeakestRow, applied to cardListK with cards moved to cardListO.
     * There is no try/catch here, so exceptions reach the caller.
     */
    private void destroyOpponentWeakestRow() {
        // distrugge le carte più forti della fila se la fila vale almeno 10 punti
        boolean[] orderBoost = new boolean[]{false,false,false};
        for(int i = 0 ; i < boostedOpponentCards.size() ; i++) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI HO RADDOPPIO " + boostedOpponentCards.get(i).effettospeciale);
            orderBoost[boostedOpponentCards.get(i).effettospeciale] = true;
        }
        RispostaInfo info = GameDataStore.computeScore(cardListK, orderBoost[0], weatherActive[0], weatherActive[3]);

        if(cardListK.size() > 0 && info.miopunteggioparziale >= 10){
            List<Carta> maxCards = GameDataStore.filterMaxValueCards(cardListK);
            if (maxCards.size() > 0) {
                for (Carta opponentCard : maxCards) {
                    boolean cardPresent = false;
                    for (Carta hand : cardListK) {

                        if (hand.idCartaUtente == opponentCard.idCartaUtente) {
                            cardPresent = true;
                        }
                    }
                    if (cardPresent) {
                        cardListO.add(opponentCard);
                        cardListK.remove(opponentCard);
                    }
                }
            }else{
                Toast.makeText(getActivity().getApplicationContext(),
                        R.string.nessuna_carta_da_distruggere_tavolo,
                        Toast.LENGTH_LONG).show();
            }
        }else{
            // This toast also shows when the row has cards but scores under 10.
            Toast.makeText(getActivity().getApplicationContext(),
                    R.string.nessuna_carta_tavolo,
                    Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Picks the highest-value cards across all six rows. There is no 10-point threshold, boost or
     * weather here. Each chosen card is looked up in every row by idCartaUtente.
     */
    private void destroyCardsAcrossRows() {
        try {

            // Example: if rows hold values 5, 8 and 8, both 8s are chosen, even when they sit in
            // rows of different sides.
            List<Carta> combinedCards = new ArrayList<>();
            for (Carta card : soldierCards) {
                combinedCards.add(card);
            }
            for (Carta card : cardListK) {
                combinedCards.add(card);
            }
            for (Carta card : archerCards) {
                combinedCards.add(card);
            }
            for (Carta card : archerCards2) {
                combinedCards.add(card);
            }
            for (Carta card : cardListH) {
                combinedCards.add(card);
            }
            for (Carta card : cardListM) {
                combinedCards.add(card);
            }
            if (combinedCards.size() > 0) {
                List<Carta> maxCards = GameDataStore.filterMaxValueCards(combinedCards);
                if (maxCards.size() > 0) {
                    for (Carta card : maxCards) {
                        boolean cardPresent = false;
                        for (Carta opponentCard : soldierCards) {
                            if (opponentCard.idCartaUtente == card.idCartaUtente) {
                                cardPresent = true;
                            }
                        }
                        // Cards from soldierCards, archerCards and cardListH go to
                        // playerGraveyard.
                        if (cardPresent) {
                            playerGraveyard.add(card);
                            soldierCards.remove(card);
                        }
                        //GESTISCI CARTE AVVERSARIO
                        boolean oppSoldiers = false;
                        for (Carta c : cardListK) {
                            if (c.idCartaUtente == card.idCartaUtente) {
                                oppSoldiers = true;
                            }
                        }
                        // Cards from cardListK, archerCards2 and cardListM go to cardListO.
                        if (oppSoldiers) {
                            cardListO.add(card);
                            cardListK.remove(card);
                        }
                        boolean cardPresentA = false;
                        for (Carta opponentCard : archerCards) {
                            if (opponentCard.idCartaUtente == card.idCartaUtente) {
                                cardPresentA = true;
                            }
                        }
                        if (cardPresentA) {
                            playerGraveyard.add(card);
                            archerCards.remove(card);
                        }
                        boolean cardPresentArcherK = false;
                        for (Carta opponentCard : archerCards2) {
                            if (opponentCard.idCartaUtente == card.idCartaUtente) {
                                cardPresentArcherK = true;
                            }
                        }
                        if (cardPresentArcherK) {
                            cardListO.add(card);
                            archerCards2.remove(card);
                        }

                        boolean cavalryI = false;
                        for (Carta opponentCard : cardListH) {
                            if (opponentCard.idCartaUtente == card.idCartaUtente) {
                                cavalryI = true;
                            }
                        }
                        if (cavalryI) {
                            playerGraveyard.add(card);
                            cardListH.remove(card);
                        }

                        boolean siegeK = false;
                        for (Carta opponentCard : cardListM) {
                            if (opponentCard.idCartaUtente == card.idCartaUtente) {
                                siegeK = true;
                            }
                        }
                        if (siegeK) {
                            cardListO.add(card);
                            cardListM.remove(card);
                        }
                    }
                } else {
                    Toast.makeText(getActivity().getApplicationContext(),
                            R.string.nessuna_carta_da_distruggere_tavolo,
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity().getApplicationContext(),
                        R.string.nessuna_carta_tavolo,
                        Toast.LENGTH_LONG).show();
            }
        }catch(Exception ex){

        }
    }
}
