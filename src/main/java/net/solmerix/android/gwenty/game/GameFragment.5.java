package net.solmerix.android.gwenty.game;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.act.Activity_ChangeCardsInGame_New;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.CartaArciere;
import net.solmerix.android.gwenty.models.CartaMagia;
import net.solmerix.android.gwenty.models.CartaRaddoppio;
import net.solmerix.android.gwenty.models.CartaSoldato;
import net.solmerix.android.gwenty.models.CartaSpeciale;
import net.solmerix.android.gwenty.models.CartaTrabucco;
import net.solmerix.android.gwenty.storage.BackgroundMusic;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.ActiveEffect;
import net.solmerix.android.gwenty.utils.GwentyUtils;

public class GameFragment extends Fragment {

    static int scrutaMode = 0;
    static int scrutaIndex = 0;
    static boolean gameStarted = false;
    public static List<Carta> sharedCards;
    public static List<Carta> opponentCards;
    public static List<Carta> boardCards;
    public static List<Carta> playerGraveyard;
    static GameFragment instance;
    View rootView;
    AlertDialog dialog;
    ImageView cardImageView;

    int cardWidth, cardHeight;

    List<Carta> boostedPlayerCards, boostedOpponentCards;
    Activity activity;

    boolean enabled = true;

    int[] rowScores;

    int playerWins, opponentWins;

    List<ImageView> cardViews;
    /**
     * Indices 0..2 are per-row weather; index 3 gates halving of special cards.
     */
    boolean[] weatherActive;

    List<Carta> playedCards;

    boolean animating;
    List<Carta> soldierCards;
    List<Carta> archerCards;
    List<Carta> archerCards2;
    List<Carta> catapultCards;
    List<Carta> magicCards;
    List<Carta> pendingCards;
    List<Carta> opponentMagicCards;
    List<Carta> opponentSoldierCards;
    List<Carta> opponentCatapultCards;

    boolean skipMedicChoice;
    boolean playerPassed;
    boolean opponentPassed;
    boolean abilityPending;


    public boolean closing;


    /**
     * effettospeciale 4 cards never enter the player's own rows.
     */
    private void addArcherCard(CartaArciere card) {
        if (card.effettospeciale != 4)
            archerCards.add(card);
    }

    private void addMagicCard(CartaMagia card) {

        try {

            magicCards.add(card);
            // tipodicarta 1..4 sets the weather flag at index tipodicarta - 1, while 0 clears all
            // four flags. The card is added to magicCards before the flag is set, so it stays
            // listed even if indexing throws. updateScore runs either way.
            if (card.tipodicarta != 0) {
                weatherActive[card.tipodicarta - 1] = true;

                if (card.tipodicarta == 1)
                    BackgroundMusic.playIceSound(activity);
                else if (card.tipodicarta == 2)
                    BackgroundMusic.playWindSound(activity);
                else if (card.tipodicarta == 3)
                    BackgroundMusic.playRainSound(activity);
            } else {

                weatherActive[0] = false;
                weatherActive[1] = false;
                weatherActive[2] = false;
                weatherActive[3] = false;

            }

        } catch (Exception e) {

        }

        updateScore();
    }


    /**
     * Unlike addOwnDoubler, this does not call updateScore.
     */
    private void addOpponentDoubler(int i) {
        CartaRaddoppio cr = new CartaRaddoppio();
        cr.effettospeciale = i;
        cr.temp = true;
        boostedOpponentCards.add(cr);
    }

    private void addSoldierCard(CartaSoldato card) {
        if (card.effettospeciale != 4)
            soldierCards.add(card);
    }

    final void addOwnDoubler(int i) {
        // Abilita' speciale, raddoppio temporaneo della riga indicata
        CartaRaddoppio cr = new CartaRaddoppio();
        cr.effettospeciale = i;
        cr.temp = true;
        boostedPlayerCards.add(cr);
        updateScore();
    }


    private void addCatapultCard(CartaTrabucco card) {
        if (card.effettospeciale != 4)
            catapultCards.add(card);
    }


    private void animateCardPlay(Carta c, final boolean player) {
        // Animate card being placed on the battlefield

        try {
            ((ScrollView) rootView.findViewById(R.id.scrollviewgame)).fullScroll(ScrollView.FOCUS_UP);
            // Card tags are cleared and animating is set before any view work.
            clearCardTags();


            animating = true;

            RelativeLayout v = (RelativeLayout) rootView.findViewById(R.id.layoutCarteGame);
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            int rootheight = dm.heightPixels - v.getMeasuredHeight();

            int[] loc = new int[2];
            boolean ability = true;

            if (c.getClass().getName().equals(CartaSoldato.class.getName())) {
                // effettospeciale 4 targets the first container of each row; other values target
                // the second.
                if (c.effettospeciale == 4) {
                    LinearLayout soldierContainer = (LinearLayout) rootView.findViewById(R.id.linlaysoldati);
                    soldierContainer.getLocationInWindow(loc);
                    ability = false;
                } else {
                    LinearLayout soldierAbilityContainer = (LinearLayout) rootView.findViewById(R.id.linlaysoldatiavv);
                    soldierAbilityContainer.getLocationInWindow(loc);
                    ability = false;
                }

            } else if (c.getClass().getName().equals(CartaArciere.class.getName())) {
                if (c.effettospeciale == 4) {
                    LinearLayout rangedContainer = (LinearLayout) rootView.findViewById(R.id.linlayarcieri);
                    rangedContainer.getLocationInWindow(loc);
                    ability = false;
                } else {
                    LinearLayout rangedAbilityContainer = (LinearLayout) rootView.findViewById(R.id.linlayarcieriavv);
                    rangedAbilityContainer.getLocationInWindow(loc);
                    ability = false;
                }

            } else if (c.getClass().getName().equals(CartaTrabucco.class.getName())) {
                if (c.effettospeciale == 4) {
                    LinearLayout siegeContainer = (LinearLayout) rootView.findViewById(R.id.linlaytrabucco);
                    siegeContainer.getLocationInWindow(loc);
                    ability = false;
                } else {
                    LinearLayout siegeAbilityContainer = (LinearLayout) rootView.findViewById(R.id.linlaytrabuccoavv);
                    siegeAbilityContainer.getLocationInWindow(loc);
                    ability = false;
                }

            }

            cardImageView = new ImageView(activity);


            GwentyUtils.loadCardImage(cardImageView, c, (int) (cardWidth * 4f), false);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(cardWidth, cardHeight);

            // The start margin centers the card at four times its size. For example, width 1080
            // and cardWidth 100 give 540 - 200 = 340.
            int sx = (int) (dm.widthPixels / 2 - ((cardWidth * 4f / 2)));
            int sy = (int) (dm.heightPixels / 2 - ((cardHeight * 4f / 2)));

            lp2.setMargins(sx, sy, 0, 0);
            cardImageView.setLayoutParams(lp2);
            cardImageView.requestLayout();

            v.addView(cardImageView);


            // calcolo di dove si dovrà muovere la carta

            int py = dm.heightPixels / 2 - cardHeight / 2;

            int py2 = 0;

            // ability is set to false in every row branch, so the fixed 1.5-card drop applies only
            // to cards that are not soldier, archer or catapult cards.
            if (ability) {
                py2 = (int) (cardHeight * 3f / 2f);

                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CON 0");
            } else
            // animo verso lo schieramento

            {
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI DEVO ANDARE AL LAYOUT " + sy + " " + loc[1] + " " + py + " " + cardHeight);
                // The drop reaches the target row's window position. For example, loc[1] 900,
                // screen height 1920 and cardHeight 150 give 900 - 885 + 150 + 75 = 240.
                py2 = loc[1] - py + cardHeight + (cardHeight / 2);
            }

            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "Y " + py2);

            TranslateAnimation animation = new TranslateAnimation(0, cardWidth * 3f / 2f, 0, py2);

            ScaleAnimation r = new ScaleAnimation(4f, 1f, 4f, 1f);

            AlphaAnimation animation1 = new AlphaAnimation(1f, 0f);

            // The set waits 1 s, then over 600 ms shrinks from 4x to 1x, fades out and slides.
            // fillAfter keeps the final state, and the listener receives the card and side.
            AnimationSet set = new AnimationSet(true);
            set.setFillAfter(true);
            set.setDuration(600L);
            set.setStartOffset(1000L);

            set.addAnimation(r);
            set.addAnimation(animation1);
            set.addAnimation(animation);
            set.setAnimationListener(new TurnAnimationListener(this, player, c));
            cardImageView.startAnimation(set);


        } catch (Exception e) {

        }


    }


    private boolean useSpecialCard(CartaSpeciale cs, View vvv) {

        switch (cs.tipodicarta) {

            case 0:
                // DECOY
                // chiedo che carta verrà sostituita

                List<Carta> cc = new ArrayList<Carta>();
                for (Carta s : soldierCards) {

                    cc.add(s);

                }
                for (Carta s : archerCards) {

                    cc.add(s);

                }
                for (Carta s : catapultCards) {

                    cc.add(s);

                }

                // The old list is cleared before being replaced, so anything still holding it also
                // sees it empty.
                GameDataStore.cards.clear();
                GameDataStore.limit = 1;
                GameDataStore.currentCard = cs;
                GameDataStore.cards = GameDataStore.filterNonSpecial(cc);

                if (GameDataStore.cards.size() != 0) {

                    // The decoy leaves the hand only when there is a card to swap. Without
                    // candidates the card stays and the Toast explains why.
                    boardCards.remove(cs);
                    if (vvv != null)
                        vvv.setVisibility(View.GONE);

                    abilityPending = true;
                    opponentCards = new ArrayList<Carta>();
                    if (GameDataStore.updated)
                        pauseTurn();

                    startActivity(new Intent(activity, Activity_ChangeCardsInGame_New.class));

                } else {


                    GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "NON HAI NESSUNA CARTA DISPONIBILE TRA CUI SCEGLIERE PER ABILITA' DECOY");
                    Toast.makeText(activity.getApplicationContext(), R.string.spiacenti_no_carte_per_cambio, Toast.LENGTH_LONG)
                            .show();
                    GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CON LISTACARTE " + boardCards.size());

                    GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CON LISTACARTE " + boardCards.size());


                    return false;

                }

                // Both decoy paths return false. The choice is completed by the chooser activity.
                return false;

            case 1:

                return true;

            case 2:

                // No break: after destroying, this falls through to default and returns true.
                destroyCardsAcrossRows();

            default:
                return true;


        }


    }

    private void applySpecialEffect(Carta cs, int tag) {

        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CON cs " + cs + " " + tag + " " + cs.effettospeciale);


        if (cs.effettospeciale == 10) {

            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "ABILITA SCRUTA");
            scrutaMode = 1;
            scrutaIndex = 0;
            gameStarted = false;
            endTurn();

        } else if (cs.effettospeciale == 8) {

            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "METTO RADDIOPPIO X EFFETTO SPECIALE CARTA ");
            // tag is 1-based and the doubler rows are 0-based.
            addOwnDoubler(tag - 1);
            endTurn();
        } else if (cs.effettospeciale == 7) {


            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "effetto spec 7 cn size " + sharedCards.size());
            destroyOpponentWeakestRow();
            updateScore();
            endTurn();
        } else if (cs.effettospeciale == 6) {


            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "effetto spec 6 cn size " + sharedCards.size());
            List<Carta> cc = GameDataStore.filterSimilarCards(sharedCards, cs);
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "effetto spec 6 cn size trovata " + cc.size());
            // Only the first matching card from the shared deck is played. endTurn runs here only
            // when nothing matched.
            if (cc.size() > 0) {

                sharedCards.remove(cc.get(0));
                playedCards.add(cc.get(0));

                placeCardInRow(tag, cc.get(0), null);

            } else {

                if (GameDataStore.updated)
                    GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "ZIO BAM BAM");
                endTurn();

            }


        } else if (cs.effettospeciale == 2) {


            // MEDICO

            // devo chiedere di mettere in pila una carta dal cimitero dell'utente
            GameDataStore.cards.clear();
            GameDataStore.cards = GameDataStore.filterNonSpecial(playerGraveyard);
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI LISTADACUISCEGLIERE " + GameDataStore.cards.size());
            GameDataStore.limit = 0;
            // skipMedicChoice bypasses the chooser even when the graveyard has candidates.
            if (GameDataStore.cards.size() != 0 && !skipMedicChoice) {
                playedCards.add(cs);
                abilityPending = true;
                opponentCards = new ArrayList<Carta>();
                if (GameDataStore.updated)
                    pauseTurn();
                startActivity(new Intent(activity, Activity_ChangeCardsInGame_New.class));

            } else {

                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "NON HAI NESSUNA CARTA DISPONIBILE TRA CUI SCEGLIERE PER ABILITA' MEDICO");
                Toast.makeText(activity.getApplicationContext(), R.string.spiacenti_no_carte_per_scambio, Toast.LENGTH_LONG)
                        .show();


                // When no card can be revived, the play is still sent if GameDataStore.updated
                // before the turn ends.
                if (GameDataStore.updated) {
                    updateScore();
                    sendPlayRequest(cs, null);
                }
                endTurn();

            }


        } else if (cs.effettospeciale == 4) {

            // SPIA
            //mando il turno, pesco due carte


            ImageView imageView = new ImageView(activity);
            GwentyUtils.loadCardImage(imageView, cs, 150, true);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            lp.weight = 1f;
            imageView.setLayoutParams(lp);


            // A spy is placed in the opponent's row for the 1-based tag, which is why the own-row
            // add methods skip effettospeciale 4.
            if (tag == 1)
                opponentSoldierCards.add(cs);
            else if (tag == 2)
                archerCards2.add(cs);
            else if (tag == 3)
                opponentCatapultCards.add(cs);

            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "EFFETTOSPECIALE 4 SPIA");
            // Up to two random cards move from the shared deck to the hand. The second nextInt
            // uses the size after the first removal, so it stays in range and cannot pick the same
            // card. With one card left, that card is taken; with none, nothing is drawn.
            if (sharedCards.size() > 0) {
                if (sharedCards.size() > 1) {

                    Random rand = new Random();

                    int rndnum = rand.nextInt(sharedCards.size());
                    Carta cq = sharedCards.get(rndnum);
                    GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "PESCATA CARTA " + cq);
                    boardCards.add(cq);
                    sharedCards.remove(cq);
                    rndnum = rand.nextInt(sharedCards.size());
                    cq = sharedCards.get(rndnum);
                    GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "PESCATA CARTA " + cq);
                    boardCards.add(cq);
                    sharedCards.remove(cq);

                } else {
                    boardCards.add(sharedCards.get(0));
                    sharedCards.clear();
                }

                // abilityPending is true only while the hand is rebuilt and the turn is handed
                // over, then reset before endTurn.
                abilityPending = true;
                refreshHandCards();
                removeCardOverlays();
                startMultiplayerTurn();
                abilityPending = false;
            }

            endTurn();
        } else {

            endTurn();

        }

    }

    final void associateMatch(final int tag) {

        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "partiasynk associa inizio " + tag);


        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "faccio la post");


        HashMap<String, String> params = new HashMap<String, String>();

        // "t" is sent only for tag 0: "0" when enabled, "1" otherwise.
        if (tag == 0) {

            if (enabled)
                params.put("t", "0");
            else
                params.put("t", "1");

        }


        params.put("p", GameDataStore.text);

        // No request is sent once the fragment is closing.
        if (!closing)
            GwentyUtils.sendRequest(activity, 1, GwentyUtils.matchInitUrl, new SuccessResponseListener(this, tag),
                    new ErrorResponseListener(this, tag), params,
                    20000,
                    2,
                    1.0F);


    }


private void setRound(final int reason) {
    // Nothing is shown once the fragment is hidden or closing.
    if (!isVisible() || closing) return;
    if (reason == 0 || reason == 2) {
        // Any open dialog is dismissed first, so dialogs never stack.
        if (dialog != null) dialog.dismiss();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.CustomDialog);
        View customView = activity.getLayoutInflater().inflate(R.layout.dialog_comunicazioni_fine_partita, null, false);

        TextView message = (TextView) customView.findViewById(R.id.textViewComunicazioni);
        // reason 2 selects the connection-problem text, reason 0 the opponent-disconnected text.
        message.setText(reason == 2 ? activity.getString(R.string.problema_disconnesso).toUpperCase() : activity.getString(R.string.utente_disconnesso).toUpperCase());

        dialogBuilder.b(customView);
        dialogBuilder.a(false);

        dialogBuilder.b(activity.getString(R.string.esci), new ConfirmExitClickListener(this));
        dialogBuilder.a(activity.getString(R.string.nuovoavversario), new NewOpponentClickListener(this));

        dialog = dialogBuilder.b();
        GwentyUtils.showDialogWithUiVisibility(dialog, activity.getWindow().getDecorView().getSystemUiVisibility());
    } else {
        // Any other reason ends the match as a 1-0 win for the player.
        playerWins = 1;
        opponentWins = 0;

        showMatchEnd(0, activity.getString(R.string.utente_disconnesso_vinci_tu));
    }
}


    private void playCard(Carta c) {

        // The card leaves pendingCards before its effect runs, and the match-end check runs after
        // it.
        if (pendingCards.contains(c))
            pendingCards.remove(c);

        if (c.effettospeciale == 3) {
            showAbilityMessage(c.effettospeciale(), activity.getString(R.string.abilita_carta));
        }

        applyCardEffect(c);
        checkMatchEnd();


    }


    /**
     * Recomputes c.valoretmp for one card from scratch. val true reads the opponent's boosts and
     * rows, false the player's; row is 0-based (0 soldiers, 1 archers, 2 catapults), and any other
     * row leaves d empty.
     */
    private void updateCardValue(Carta c, boolean val, int row, ImageView cardView) {


        List<Carta> d = new ArrayList<Carta>();


        c.valoretmp = 0;

        boolean[] cg = new boolean[3];

        if (val) {


            // The boost's effettospeciale is used as a row index into a boolean[3]. An index
            // outside 0..2 throws, and the catch ends the loop, so the entries after it are not
            // read.
            try {
                for (int l = 0; l < boostedOpponentCards.size(); l++) {
                    cg[boostedOpponentCards.get(l).effettospeciale] = true;

                }
            } catch (Exception e) {

            }


            switch (row) {
                case 0:

                    d = opponentSoldierCards;

                    break;
                case 1:

                    d = archerCards2;
                    break;
                case 2:

                    d = opponentCatapultCards;
                    break;
            }


        } else {


            try {
                for (int l = 0; l < boostedPlayerCards.size(); l++) {
                    cg[boostedPlayerCards.get(l).effettospeciale] = true;

                }
            } catch (Exception e) {

            }
            switch (row) {
                case 0:

                    d = soldierCards;

                    break;
                case 1:

                    d = archerCards;
                    break;
                case 2:

                    d = catapultCards;
                    break;
            }


        }

        // With weather on this row a non-special card counts as 1, and an effettospeciale 1 card
        // adds one per other matching card. For example, three matching cards each give 1 + 2 = 3.
        if (weatherActive[row]) {

            if (!c.cartaspeciale) {
                c.valoretmp = c.valoretmp + 1;


                if (c.effettospeciale == 1)
                    c.valoretmp = c.valoretmp + (GameDataStore.countSameValue(d, c) - 1);
            }


        } else {


            // Without weather the base value is multiplied by the number of matching cards. For
            // example, valore 4 with three matches gives 4 + 2 * 4 = 12.
            c.valoretmp = c.valoretmp + c.valore;

            if (c.effettospeciale == 1) {

                int gc = GameDataStore.countSameValue(d, c);
                if (gc > 1)
                    c.valoretmp = c.valoretmp + (gc - 1) * c.valore;

            }


        }


        // Each other card in the row with effettospeciale 3 adds 1 to a non-special card; the
        // idCartaUtente check keeps such a card from boosting itself.
        int oc = 0;
        for (Carta x : d) {

            if (x.effettospeciale == 3 && x.idCartaUtente != c.idCartaUtente) {

                if (!c.cartaspeciale)

                    oc++;

            }

        } //for x


        c.valoretmp = c.valoretmp + oc;


        // The doubling is applied last, after the +1 bonuses. For example, 12 + 1 = 13 becomes 26.
        if (cg[row]) {

            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " QUI RADDOPPIO " + row);

            c.valoretmp = c.valoretmp + c.valoretmp;

        }


        // For a special card with a non-zero valore, everything computed above is discarded. It
        // gets its printed value, halved with integer division (7 -> 3) only when both flag 3 and
        // its own row's weather are set. Special cards with valore 0 keep the computed value.
        if (c.cartaspeciale && c.valore != 0) {

            // carta speciale
            //cancello tutto e mantengo valore
            c.valoretmp = c.valore;

            if (weatherActive[3]) {

                if (c.getClass().getName().equals(CartaSoldato.class.getName())) {

                    if (weatherActive[0]) {

                        c.valoretmp = c.valoretmp / 2;
                    }

                }

                if (c.getClass().getName().equals(CartaArciere.class.getName())) {

                    if (weatherActive[1]) {

                        c.valoretmp = c.valoretmp / 2;
                    }

                }

                if (c.getClass().getName().equals(CartaTrabucco.class.getName())) {

                    if (weatherActive[2]) {

                        c.valoretmp = c.valoretmp / 2;
                    }

                }
            }

        } //if

        // The overlay is shown only when the result differs from the printed value, so unmodified
        // cards show nothing.
        if (c.valoretmp != c.valore) {

            ActiveEffect ae = new ActiveEffect(activity.getApplicationContext(), cardView);
            ae.setText("" + c.valoretmp);
            ae.show();

        }


    }
}
