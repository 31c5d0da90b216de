package net.solmerix.android.gwenty.game;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.List;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.Livello;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.models.RispostaInfo;
import net.solmerix.android.gwenty.utils.ActiveEffect;
import net.solmerix.android.gwenty.utils.CircularProgressBar;
import net.solmerix.android.gwenty.utils.GwentyUtils;

public class GameFragment extends Fragment {

    public static List<Carta> sharedCards;
    public static List<Carta> boardCards;
    public static List<Carta> playerGraveyard;
    public int cardCount;
    int playerScore, opponentScore;

    /**
     * Recomputes both sides' row scores from scratch and redraws every counter on the board. Any
     * exception is logged by the outer catch, and the steps after the failing one are skipped for
     * that call.
     */
    final void updateScore() {
        try{

            // playerScore is zeroed before the rows are summed, so repeated calls never
            // accumulate.
            playerScore = 0;
            refreshBoard();
            refreshOpponentRows();

            // rows (soldiers, archers, siege) that hold a boost card
            boolean b[] = new boolean[3];
            boolean a[] = new boolean[3];
            // effettospeciale is used directly as a row index (0 soldiers, 1 archers, 2 siege). A
            // value outside 0–2 throws here, and the whole update stops.
            for (int i = 0; i < boostedPlayerCards.size(); i++) {
                b[boostedPlayerCards.get(i).effettospeciale] = true;
            }
            // Slots 0–2 of weatherActive each match one row type. The overlay goes on both the
            // player's and the opponent's row of that type.
            if (weatherActive[0] == true) {
                GwentyUtils.loadImage((ImageView) rootView.findViewById(R.id.imglinlaysoldativero), R.drawable.tabellone_riga_magia_soldati_ghiaccio, 0, rootView.findViewById(R.id.imglinlaysoldativero).getHeight(), true, null);
                GwentyUtils.loadImage((ImageView) rootView.findViewById(R.id.imglinlaysoldatiavvvero), R.drawable.tabellone_riga_magia_soldati_ghiaccio, 0, rootView.findViewById(R.id.imglinlaysoldatiavvvero).getHeight(), true, null);
            }
            if (weatherActive[1] == true) {
                GwentyUtils.loadImage((ImageView) rootView.findViewById(R.id.imglinlayarcierivero), R.drawable.tabellone_riga_magia_arcieri_vento, 0, rootView.findViewById(R.id.imglinlayarcierivero).getHeight(), true, null);
                GwentyUtils.loadImage((ImageView) rootView.findViewById(R.id.imglinlayarcieriavvvero), R.drawable.tabellone_riga_magia_arcieri_vento, 0, rootView.findViewById(R.id.imglinlayarcieriavvvero).getHeight(), true, null);
            }
            if (weatherActive[2] == true) {
                GwentyUtils.loadImage((ImageView) rootView.findViewById(R.id.imglinlaytrabuccovero), R.drawable.tabellone_riga_magia_trabucchi_pioggia, 0, rootView.findViewById(R.id.imglinlaytrabuccovero).getHeight(), true, null);
                GwentyUtils.loadImage((ImageView) rootView.findViewById(R.id.imglinlaytrabuccoavvvero), R.drawable.tabellone_riga_magia_trabucchi_pioggia, 0, rootView.findViewById(R.id.imglinlaytrabuccoavvvero).getHeight(), true, null);
            }
            // This has its own try so that a failure on the luna view only prints a trace and
            // scoring still runs.
            try {
                // Slot 3 is not tied to one row. It is passed to every computeScore call below,
                // for both sides.
                if (weatherActive[3] == true) {
                    GwentyUtils.loadImage((ImageView) rootView.findViewById(R.id.lunaTabelloneView), R.drawable.tabellone_riga_magia_luna, rootView.findViewById(R.id.lunaTabelloneView).getWidth(), 0, true, null);
                    rootView.findViewById(R.id.lunaTabelloneView).setBackgroundColor(ContextCompat.getColor(activity, R.color.nero_40));
                } else {
                    ((ImageView) rootView.findViewById(R.id.lunaTabelloneView)).setImageDrawable(null);
                    rootView.findViewById(R.id.lunaTabelloneView).setBackgroundColor(ContextCompat.getColor(activity, R.color.transparente));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Row overlays are cleared only when all three row flags are false. While any one is
            // active, the other rows keep whatever image they already had.
            if(weatherActive[0] == false && weatherActive[1] == false && weatherActive[2] == false) {
                ((ImageView) rootView.findViewById(R.id.imglinlaysoldativero)).setImageDrawable(null);
                ((ImageView) rootView.findViewById(R.id.imglinlaysoldatiavvvero)).setImageDrawable(null);
                ((ImageView) rootView.findViewById(R.id.imglinlayarcierivero)).setImageDrawable(null);
                ((ImageView) rootView.findViewById(R.id.imglinlayarcieriavvvero)).setImageDrawable(null);
                ((ImageView) rootView.findViewById(R.id.imglinlaytrabuccovero)).setImageDrawable(null);
                ((ImageView) rootView.findViewById(R.id.imglinlaytrabuccoavvvero)).setImageDrawable(null);
            }

            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CONTROLLO RADDOPPIO AVV");
            // The opponent's boosted rows are marked the same way as the player's, with the same
            // 0–2 index rule.
            for (int i = 0; i < boostedOpponentCards.size(); i++) {
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI HO RADDOPPIO " + boostedOpponentCards.get(i).effettospeciale);
                a[boostedOpponentCards.get(i).effettospeciale] = true;
            }

            // Each row's score depends on its own cards, its own boost flag, its own weather slot
            // and the shared slot 3.
            final RispostaInfo infosoldati = GameDataStore.computeScore(soldierCards, b[0], weatherActive[0], weatherActive[3]);
            int soldati = infosoldati.miopunteggioparziale;
            playerScore += soldati;
            if (b[0] == true) {
                // A new effect is created, started and appended on every call while the row is
                // boosted.
                net.solmerix.android.gwenty.utils.ActiveEffect ef = new net.solmerix.android.gwenty.utils.ActiveEffect(activity.getApplicationContext(), (TextView) rootView.findViewById(R.id.textViewsoldatitot));
                ef.setText("*");
                ef.start();
                activeEffects.add(ef);
            }
            ((TextView) rootView.findViewById(R.id.textViewsoldatitot)).setText("" + soldati);
            final RispostaInfo infoarcieri = GameDataStore.computeScore(archerCards, b[1], weatherActive[1], weatherActive[3]);
            int arcieri = infoarcieri.miopunteggioparziale;
            playerScore += arcieri;
            if (b[1] == true) {
                net.solmerix.android.gwenty.utils.ActiveEffect ef = new net.solmerix.android.gwenty.utils.ActiveEffect(activity.getApplicationContext(), (TextView) rootView.findViewById(R.id.textViewarcieritot));
                ef.setText("*");
                ef.start();
                activeEffects.add(ef);
            }
            ((TextView) rootView.findViewById(R.id.textViewarcieritot)).setText("" + arcieri);

            final RispostaInfo infotrabucchi = GameDataStore.computeScore(siegeCards, b[2], weatherActive[2], weatherActive[3]);
            int trabucchi = infotrabucchi.miopunteggioparziale;
            playerScore += trabucchi;
            if (b[2] == true) {
                net.solmerix.android.gwenty.utils.ActiveEffect ef = new net.solmerix.android.gwenty.utils.ActiveEffect(activity.getApplicationContext(), (TextView) rootView.findViewById(R.id.textViewtrabuccotot));
                ef.setText("*");
                ef.start();
                activeEffects.add(ef);
            }
            ((TextView) rootView.findViewById(R.id.textViewtrabuccotot)).setText("" + trabucchi);
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "PUNTEGGIO TUO " + playerScore);
            if(playerPassed){
                ((TextView) rootView.findViewById(R.id.textViewNome)).setTextColor(ContextCompat.getColor(activity, R.color.rosso_perse));
            }else{
                ((TextView) rootView.findViewById(R.id.textViewNome)).setTextColor(ContextCompat.getColor(activity, R.color.bianco));
            }
            ((TextView) rootView.findViewById(R.id.textViewPunteggio)).setText("" + playerScore);
            // cardCount 1, 2 and 3 select fazione2 to fazione4. Zero, and any other value, fall
            // back to fazione1.
            String aplyFaction = "";
            aplyFaction = getString(R.string.fazione1);
            if (cardCount == 1) {
                aplyFaction = getString(R.string.fazione2);
            }
            if (cardCount == 2) {
                aplyFaction = getString(R.string.fazione3);
            }
            if (cardCount == 3) {
                aplyFaction = getString(R.string.fazione4);
            }
            ((TextView) rootView.findViewById(R.id.textViewfazione)).setText("" + aplyFaction);
            ((TextView) rootView.findViewById(R.id.textViewVittorie)).setText("" + (playerVictories + bonusVictories));
            // When these shared lists are null, their counters keep their previous text.
            if(sharedCards != null) {
                ((TextView) rootView.findViewById(R.id.textViewCarteNelMazzo)).setText("" + sharedCards.size());
            }
            if(boardCards != null){
                ((TextView) rootView.findViewById(R.id.textViewcarteinmano_carte_in_mano)).setText("" + boardCards.size());
            }
            // The format is the total followed by the size of filterNonSpecial's result. For
            // example, 7 cards of which 5 are kept show as "7(5)". An empty or null graveyard
            // shows "0".
            if (playerGraveyard != null && playerGraveyard.size() > 0) {
                ((TextView) rootView.findViewById(R.id.textViewcarteinmano_carte_usate)).setText(playerGraveyard.size() + "("+GameDataStore.filterNonSpecial(playerGraveyard).size()+")");
            } else {
                ((TextView) rootView.findViewById(R.id.textViewcarteinmano_carte_usate)).setText("0");
            }


            // opponentScore is zeroed only after the player's side is finished, so playerScore is
            // complete before the two are compared below.
            opponentScore = 0;


            final RispostaInfo infoskelligg = GameDataStore.computeScore(opponentSoldierCards, a[0], weatherActive[0], weatherActive[3]);
            int skelligg = infoskelligg.miopunteggioparziale;
            opponentScore += skelligg;
            if (a[0] == true) {
                net.solmerix.android.gwenty.utils.ActiveEffect ef = new net.solmerix.android.gwenty.utils.ActiveEffect(activity.getApplicationContext(), (TextView) rootView.findViewById(R.id.textViewsoldatitotavv));
                ef.setText("*");
                ef.start();
                activeEffects.add(ef);
            }

            ((TextView) rootView.findViewById(R.id.textViewsoldatitotavv)).setText("" + skelligg);

            final RispostaInfo infonilfgaarddd = GameDataStore.computeScore(opponentArcherCards, a[1], weatherActive[1], weatherActive[3]);
            int nilfskellig = infonilfgaarddd.miopunteggioparziale;
            opponentScore += nilfskellig;
            if (a[1] == true) {
                net.solmerix.android.gwenty.utils.ActiveEffect ef = new net.solmerix.android.gwenty.utils.ActiveEffect(activity.getApplicationContext(), (TextView) rootView.findViewById(R.id.textViewarcieritotavv));
                ef.setText("*");
                ef.start();
                activeEffects.add(ef);
            }
            ((TextView) rootView.findViewById(R.id.textViewarcieritotavv)).setText("" + nilfskellig);

            final RispostaInfo infobancovero = GameDataStore.computeScore(opponentSiegeCards, a[2], weatherActive[2], weatherActive[3]);
            int borberasso = infobancovero.miopunteggioparziale;
            opponentScore += borberasso;
            if (a[2] == true) {
                net.solmerix.android.gwenty.utils.ActiveEffect ef = new net.solmerix.android.gwenty.utils.ActiveEffect(activity.getApplicationContext(), (TextView) rootView.findViewById(R.id.textViewtrabuccototavv));
                ef.setText("*");
                ef.start();
                activeEffects.add(ef);
            }
            ((TextView) rootView.findViewById(R.id.textViewtrabuccototavv)).setText("" + borberasso);
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "PUNTEGGIO AVVERSARIO " + opponentScore + " " + currentLevel.cpuLivello.nome + " " + GameDataStore.updated);
            // With the wizard option on, the wizard string in upper case replaces the CPU level's
            // name.
            if (OpzioniGlobali.wizard) {
                ((TextView) rootView.findViewById(R.id.textView_tabellone_riepilogo_avversario)).setText(activity.getString(R.string.wizard).toUpperCase());
            } else {
                ((TextView) rootView.findViewById(R.id.textView_tabellone_riepilogo_avversario)).setText(currentLevel.cpuLivello.nome);
            }
            ((TextView) rootView.findViewById(R.id.textViewvittorieavv)).setText("" + (opponentVictories + bonusVictories));
            if(opponentPassed){
                ((TextView) rootView.findViewById(R.id.textView_tabellone_riepilogo_avversario)).setTextColor(ContextCompat.getColor(activity, R.color.rosso_perse));
            }else{
                ((TextView) rootView.findViewById(R.id.textView_tabellone_riepilogo_avversario)).setTextColor(ContextCompat.getColor(activity, R.color.bianco));
            }


            ((TextView) rootView.findViewById(R.id.textViewPunteggioavv)).setText("" + opponentScore);
            ((TextView) rootView.findViewById(R.id.textViewfazioneavv)).setText("" + currentLevel.cpuLivello.fazione.nomeFazioneo(getActivity().getApplicationContext()));
            ((TextView) rootView.findViewById(R.id.textViewmazzoavv)).setText("" + currentLevel.cpuLivello.mazzo.listamazzo.size());
            ((TextView) rootView.findViewById(R.id.textViewcarteusateavv_carte_in_mano)).setText("" + opponentHand.size());
            // The opponent's used-card counter has the same "total(filtered)" format as the
            // player's.
            if (opponentUsedCards.size() > 0) {
                ((TextView) rootView.findViewById(R.id.textViewcarteusateavv_carte_usate)).setText(""+opponentUsedCards.size() + "("+GameDataStore.filterNonSpecial(opponentUsedCards).size()+")");
            } else {
                ((TextView) rootView.findViewById(R.id.textViewcarteusateavv_carte_usate)).setText(opponentUsedCards.size() + "");
            }

            // The higher score is shown green and the lower red. A tie turns both white.
            if (playerScore > opponentScore) {
                ((TextView) rootView.findViewById(R.id.textViewPunteggioavv)).setTextColor(ContextCompat.getColor(activity, R.color.rosso_perse));
                ((TextView) rootView.findViewById(R.id.textViewPunteggio)).setTextColor(ContextCompat.getColor(activity, R.color.verde_vinte));
            } else {
                if (opponentScore > playerScore) {
                    ((TextView) rootView.findViewById(R.id.textViewPunteggioavv)).setTextColor(ContextCompat.getColor(activity, R.color.verde_vinte));
                    ((TextView) rootView.findViewById(R.id.textViewPunteggio)).setTextColor(ContextCompat.getColor(activity, R.color.rosso_perse));
                } else {
                    ((TextView) rootView.findViewById(R.id.textViewPunteggioavv)).setTextColor(ContextCompat.getColor(activity, R.color.bianco));
                    ((TextView) rootView.findViewById(R.id.textViewPunteggio)).setTextColor(ContextCompat.getColor(activity, R.color.bianco));
                }
            }
        }catch(Exception ex){
            GwentyUtils.logException("GWENTY-GAMEFRAGMENT", ex);
        }

    }

    /**
     * destroyed is true only while refresh() runs. If refresh() throws, it stays true.
     */
    private void updateProgress(){
        destroyed = true;

        progressBar.refresh();

        destroyed = false;
    }

    /**
     * Detaches the dragged card image and its companion views from layoutCarteGame, then clears
     * the animation flags.
     */
    final void removeCardOverlays(){
        try{
            if(cardImageView != null){
                RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.layoutCarteGame);
                // cardGhost and cardDialog are removed only when cardImageView is non-null.
                if (cardGhost != null) {
                    layout.removeView(cardGhost);
                }

                layout.removeView(cardImageView);
                if (cardDialog != null) {
                    layout.removeView(cardDialog);
                }
            }

            if(cardImage != null){
                RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.layoutCarteGame);
                // This removal has its own catch so that a failure here still lets the reset of
                // cardGhost and the animating flags run.
                try{layout.removeView(cardImage);}catch(Exception ex){}
            }
            // Reached only if nothing above threw. Any earlier exception is swallowed, and the
            // flags keep their values.
            cardGhost = null;
            animating2 = false;
            animating = false;
        }catch(Exception ex){

        }
    }

    /**
     * Hides the ten fixed card slots and then every view in cardViews. cardViews must be non-null,
     * since this method has no catch.
     */
    final void hideCardViews(){
        rootView.findViewById(R.id.imageViewcarta).setVisibility(View.GONE);
        rootView.findViewById(R.id.imageViewcarta2).setVisibility(View.GONE);
        rootView.findViewById(R.id.imageViewcarta3).setVisibility(View.GONE);
        rootView.findViewById(R.id.imageViewcarta4).setVisibility(View.GONE);
        rootView.findViewById(R.id.imageViewcarta5).setVisibility(View.GONE);
        rootView.findViewById(R.id.imageViewcarta6).setVisibility(View.GONE);
        rootView.findViewById(R.id.imageViewcarta7).setVisibility(View.GONE);
        rootView.findViewById(R.id.imageViewcarta8).setVisibility(View.GONE);
        rootView.findViewById(R.id.imageViewcarta9).setVisibility(View.GONE);
        rootView.findViewById(R.id.imageViewcarta10).setVisibility(View.GONE);
        for (ImageView v : cardViews){
            v.setVisibility(View.GONE);
        }
    }

    /**
     * boostedPlayerCards and boostedOpponentCards are read only for their effettospeciale row
     * index in updateScore.
     */
    List<Carta> boostedPlayerCards, boostedOpponentCards;
    List<Carta> cards, soldierCards, archerCards, siegeCards, opponentHand, graveyard, opponentSoldierCards, opponentArcherCards, opponentSiegeCards, opponentUsedCards;
    ImageView cardImageView;

    ImageView cardImage;
    boolean playerPassed, opponentPassed;
    View cardDialog;
    View cardGhost;
    int playerVictories, opponentVictories;
    Activity activity;

    /**
     * This is static, so one reference is shared by every GameFragment instance.
     */
    static GameFragment instance;
    Livello currentLevel;
    View rootView;

    CircularProgressBar progressBar;

    int[] points;
    int bonusVictories;
    /**
     * There are four slots: 0–2 for the three row types and 3 for the effect shown on
     * lunaTabelloneView, which applies to all rows.
     */
    boolean[] weatherActive;
    List<ImageView> cardViews;
    boolean animating, animating2;

    List<ActiveEffect> activeEffects;

    boolean destroyed;

}
