package net.solmerix.android.gwenty.game;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.a.j;
import android.support.v7.a.k;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.a.b_2;
import com.a.a.a.c_2;
import java.util.List;
import java.util.Random;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.storage.BackgroundMusic;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.CartaArciere;
import net.solmerix.android.gwenty.models.CartaMagia;
import net.solmerix.android.gwenty.models.CartaPassato;
import net.solmerix.android.gwenty.models.CartaRegnante;
import net.solmerix.android.gwenty.models.CartaSoldato;
import net.solmerix.android.gwenty.models.CartaSpeciale;
import net.solmerix.android.gwenty.models.CartaTrabucco;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.utils.GwentyUtils;

public class GameFragment extends Fragment {

    /**
     * Static, so these lists are shared by every instance of this fragment.
     */
    public static List<Carta> sharedCards;
    public static List<Carta> playerGraveyard;
    j attesaDialog;
    j matchDialog;
    Runnable hideRunnable;
    View rootView;
    List<Carta> boostedPlayerCards;
    List<Carta> boostedOpponentCards;
    List<Carta> soldierCards;
    List<Carta> playerTrebuchets;
    List<Carta> opponentHand;
    List<Carta> graveyard;
    List<Carta> opponentSoldiers;
    List<Carta> archerCards2;
    List<Carta> opponentTrebuchets;
    List<Carta> opponentDeck;
    boolean playerPassed;
    boolean opponentPassed;
    Activity activity;
    int counter;
    List<ImageView> cardViews;
    int extraCardCount;
    int delayMs;
    /**
     * Four flags, indexed 0 to 3. Index 3 counts toward both the soldier and the trebuchet row
     * scores.
     */
    boolean[] weatherActive;
    boolean cardsDealt;

    /**
     * Shows a message from the opponent. The sound always plays, but the dialog appears only
     * outside the wizard and when the option is on.
     */
    private void notifyOpponent(final String message, String title) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI DENTOR COMUNICAZIONI CON " + message);
        BackgroundMusic.playCommunicationSound(activity.getApplicationContext());
        // Any open dialog is dismissed first, so only one message is on screen at a time.
        if (matchDialog != null)
            matchDialog.dismiss();
        if (attesaDialog != null)
            attesaDialog.dismiss();
        if (!OpzioniGlobali.wizard && OpzioniGlobali.dialogcomunicazioneavversariocarte) {
            final k builder = new k(activity, R.style.CustomDialog);
            LayoutInflater inflater = activity.getLayoutInflater();
            View v = inflater.inflate(R.layout.dialog_comunicazionicpu, null, false);
            final TextView textView = (TextView) v.findViewById(R.id.textViewComunicazioni);
            textView.setText(message);
            TextView titleView = (TextView) v.findViewById(R.id.textViewTitoloComunicazioni);
            titleView.setText(title);
            builder.b(v);
            final Handler handler = new Handler();
            // The runnable reads the attesaDialog field when it runs. If a newer message replaced
            // the dialog by then, the newer one is dismissed.
            final Runnable hide = new Runnable() {
                @Override
                public void run() {
                    if (attesaDialog != null)
                        attesaDialog.dismiss();
                }
            };
            builder.a(activity.getString(R.string.chiudi),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            // Cancelling the pending auto-close before closing keeps it from
                            // firing later on a dialog opened after this one.
                            handler.removeCallbacks(hide);
                            hide.run();
                        }

                    });
            builder.a(false);
            attesaDialog = builder.b();
            GwentyUtils.showDialogWithUiVisibility(attesaDialog, activity.getWindow().getDecorView().getSystemUiVisibility());

            // chiusura automatica dopo 5,5 secondi
            handler.postDelayed(hide, 5500);
            c_2.a(b_2.FlipInX).a(700).a(textView);
        }
    }

    /**
     * Applies a card played by the opponent. Leader cards may trigger side effects or turn into a
     * weather card, which then falls through to the per-type dispatch below.
     */
    private void applyCardEffect(Carta card) {

        //gestione effetti avversario
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "***** **** METTI CARTE AVVERSARIO " + card + " " + card.effettospeciale + " " + card.tipodicarta);
        // The image is built for every card but used only when the card is placed in row 0, 1 or
        // 2.
        ImageView img = new ImageView(activity);
        GwentyUtils.loadCardImage(img, card, 150, true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        img.setLayoutParams(params);
        // Comparing class names matches only the exact class, so a subclass of CartaRegnante would
        // skip the leader handling.
        if (card.getClass().getName().equals(CartaRegnante.class.getName())) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI ABILIt\u00e0 REGNANTE ");
            cardsDealt = true;
            notifyOpponent(card.effettospeciale(), activity.getString(R.string.abilita_regnante));
            if (((CartaRegnante) card).tipomazzo == 0) {
                switch (((CartaRegnante) card).effettospeciale) {
                    case 0:
                        CartaMagia tmpca = new CartaMagia();
                        tmpca.tipodicarta = 2;
                        // Swapping card for a CartaMagia lets the magic branch below apply it as
                        // weather: tipodicarta 2 sets weatherActive[1].
                        card = tmpca;
                        break;
                    case 1:
                        CartaMagia tmpca2 = new CartaMagia();
                        tmpca2.tipodicarta = 0; // nessun fenomeno meteo
                        // With tipodicarta 0 the magic branch below clears all four weather flags
                        // and adds nothing to the graveyard.
                        card = tmpca2;
                        break;
                    case 2:
                        addOpponentDoubler(2);
                        break;
                    case 3:
                        boolean[] boost = new boolean[3];
                        for (int i = 0; i < boostedPlayerCards.size(); i++) {
                            // Each boosted card's effettospeciale must be 0, 1 or 2, or this
                            // indexing throws ArrayIndexOutOfBoundsException.
                            boost[boostedPlayerCards.get(i).effettospeciale] = true;
                        }
                        // The whole trebuchet row goes to the player's graveyard only when its
                        // partial score, with boost and weather applied, is at least 10.
                        if (GameDataStore.computeScore(playerTrebuchets, boost[2], weatherActive[2], weatherActive[3]).miopunteggioparziale >= 10) {
                            moveCards(playerTrebuchets, playerGraveyard);
                            ((LinearLayout) rootView.findViewById(R.id.linlaytrabuccovero)).removeAllViews();
                            updateScore();
                        }
                        break;
                }
            } else if (((CartaRegnante) card).tipomazzo == 1) {
                switch (((CartaRegnante) card).effettospeciale) {
                    case 0:
                        if (((CartaRegnante) card).scelta != null) {
                            // The chosen card is applied in place of the leader, and the return
                            // skips the type dispatch and the tutorial checks for the leader
                            // itself.
                            applyCardEffect(((CartaRegnante) card).scelta);
                        }
                        return;
                    case 1:
                        // sposta una carta a caso nella mano dell'avversario
                        if (!GameDataStore.updated && opponentDeck.size() > 0) {
                            Random rn = new Random();
                            int riga = rn.nextInt(opponentDeck.size());
                            Carta ottienicarta = opponentDeck.get(riga);
                            opponentDeck.remove(ottienicarta);
                            opponentHand.add(ottienicarta);
                        }
                        break;
                    case 2:
                        addOpponentDoubler(0);
                        break;
                    case 3:
                        CartaMagia tmpca = new CartaMagia();
                        tmpca.tipodicarta = 4;
                        card = tmpca;
                        break;
                }
            } else if (((CartaRegnante) card).tipomazzo == 2) {

                switch (((CartaRegnante) card).effettospeciale) {
                    case 0:
                        boolean[] boost = new boolean[3];
                        for (int i = 0; i < boostedPlayerCards.size(); i++) {
                            boost[boostedPlayerCards.get(i).effettospeciale] = true;
                        }
                        // Same rule as the trebuchet row: soldiers are discarded only at a partial
                        // score of 10 or more.
                        if (GameDataStore.computeScore(soldierCards, boost[0], weatherActive[0], weatherActive[3]).miopunteggioparziale >= 10) {
                            moveCards(soldierCards, playerGraveyard);
                            ((LinearLayout) rootView.findViewById(R.id.linlaysoldativero)).removeAllViews();
                            updateScore();
                        }
                        break;
                    case 1:
                        CartaSoldato specialmore = new CartaSoldato();
                        specialmore.effettospeciale = 4;
                        specialmore.valore = 2;
                        specialmore.tipomazzo = 2;
                        specialmore.idCartaUtente = -98;
                        // The built soldier goes through this method again and lands in row 0 as a
                        // CartaSoldato. The return stops the leader itself from being dispatched.
                        applyCardEffect(specialmore);
                        return;
                    case 2:
                        addOpponentDoubler(1);
                        break;
                    case 3:
                        // The later branches test card.getClass(), so this replacement is applied
                        // as weather with tipodicarta 4, setting weatherActive[3].
                        card = new CartaMagia();
                        card.tipodicarta = 4;
                        break;

                }
            }
        }
        if (card.getClass().getName().equals(CartaSpeciale.class.getName())) {
            if (card.tipodicarta == 0) {
                // la carta scelta torna in mano e al suo posto resta una speciale
                Carta cartadadecoyettore = ((CartaSpeciale) card).cartadaselezionaretemppercpu;
                // The chosen card goes back to the opponent's hand before it is removed from its
                // row.
                opponentHand.add(cartadadecoyettore);
                if (cartadadecoyettore.getClass().getName().equals(CartaSoldato.class.getName())) {
                    //rimuovi soldato e rimetti speciale
                    if (GameDataStore.updated) {
                        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " DECOY ");
                        int i = 0;
                        int assinter = -99;
                        for (Carta iterato : opponentSoldiers) {
                            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " DECOY " + iterato.idCartaUtente + " " + cartadadecoyettore.idCartaUtente);
                            if (iterato.idCartaUtente == cartadadecoyettore.idCartaUtente) {
                                assinter = i;
                            }
                            i++;
                        }
                        // -99 means no id matched. Nothing is removed, but the placeholder is
                        // still added below.
                        if (assinter != -99) {
                            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " DECOY " + opponentSoldiers.size());
                            Carta interesKarta = opponentSoldiers.get(assinter);
                            opponentSoldiers.remove(interesKarta);
                            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " DECOY " + opponentSoldiers.size());
                        }
                    } else {
                        // remove(Object) drops only the first element equal to the selected card.
                        opponentSoldiers.remove(cartadadecoyettore);
                    }
                    CartaSpeciale savspe = new CartaSpeciale();
                    savspe.tipodicarta = 0;
                    // The placeholder takes the row slot of the card sent back to the hand.
                    opponentSoldiers.add(savspe);

                } else if (cartadadecoyettore.getClass().getName().equals(CartaArciere.class.getName())) {
                    //rimuovi arciere e rimetti speciale
                    if (GameDataStore.updated) {
                        int i = 0;
                        int assinter = -99;
                        for (Carta iterato : archerCards2) {
                            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " DECOY " + iterato.idCartaUtente + " " + cartadadecoyettore.idCartaUtente);
                            if (iterato.idCartaUtente == cartadadecoyettore.idCartaUtente) {
                                assinter = i;
                            }
                            i++;
                        }
                        if (assinter != -99) {
                            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " DECOY " + archerCards2.size());
                            Carta interesKarta = archerCards2.get(assinter);
                            archerCards2.remove(interesKarta);
                            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " DECOY " + archerCards2.size());
                        }
                    } else {
                        archerCards2.remove(cartadadecoyettore);
                    }
                    CartaSpeciale savspe = new CartaSpeciale();
                    savspe.tipodicarta = 0;
                    archerCards2.add(savspe);
                } else if (cartadadecoyettore.getClass().getName().equals(CartaTrabucco.class.getName())) {
                    //rimuovi trabucco e rimetti speciale
                    if (GameDataStore.updated) {
                        int i = 0;
                        int assinter = -99;
                        for (Carta iterato : opponentTrebuchets) {
                            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " DECOY " + iterato.idCartaUtente + " " + cartadadecoyettore.idCartaUtente);
                            if (iterato.idCartaUtente == cartadadecoyettore.idCartaUtente) {
                                assinter = i;
                            }
                            i++;
                        }
                        if (assinter != -99) {
                            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " DECOY " + opponentTrebuchets.size());
                            Carta interesKarta = opponentTrebuchets.get(assinter);
                            opponentTrebuchets.remove(interesKarta);
                            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " DECOY " + opponentTrebuchets.size());
                        }
                    } else {
                        opponentTrebuchets.remove(cartadadecoyettore);
                    }
                    CartaSpeciale savspe = new CartaSpeciale();
                    savspe.tipodicarta = 0;
                    opponentTrebuchets.add(savspe);
                }
                // Redrawn once, after the row lists change.
                refreshOpponentRows();
            } else if (card.tipodicarta == 1) {
                addOpponentDoubler(((CartaSpeciale) card).tipodamettere);
                notifyOpponent(card.effettospeciale(), activity.getString(R.string.abilita_carta));
            } else if (card.tipodicarta == 2) {
                destroyCardsAcrossRows();
                notifyOpponent(card.effettospeciale(), activity.getString(R.string.abilita_carta));
            }
        } else if (card.getClass().getName().equals(CartaMagia.class.getName())) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CON MAGIA");
            if (((CartaMagia) card).tipodicarta != 0) {
                // tipodicarta 1 to 4 maps to weatherActive[0] to [3], so tipodicarta 3 sets
                // weatherActive[2]. Values above 4 would throw.
                weatherActive[((CartaMagia) card).tipodicarta - 1] = true;
                graveyard.add(card);
                //effetti sonori
                if (card.tipodicarta == 1) {
                    BackgroundMusic.playIceSound(activity);
                } else if (card.tipodicarta == 2) {
                    BackgroundMusic.playWindSound(activity);
                } else if (card.tipodicarta == 3) {
                    BackgroundMusic.playRainSound(activity);
                }
            } else { //magia 0: sereno
                weatherActive[0] = false;
                weatherActive[1] = false;
                weatherActive[2] = false;
                weatherActive[3] = false;
            }
        } else if (card.getClass().getName().equals(CartaSoldato.class.getName())) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CON COMBATTENTE");
            addOpponentCardToRow(card, img, 0);
        } else if (card.getClass().getName().equals(CartaArciere.class.getName())) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CON ARCIERE");
            addOpponentCardToRow(card, img, 1);
        } else if (card.getClass().getName().equals(CartaTrabucco.class.getName())) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CON TRABUCCO " + card.effettospeciale);

            addOpponentCardToRow(card, img, 2);
        } else if (card.getClass().getName().equals(CartaPassato.class.getName())) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI PASSATO");
            // The warning is shown only while the player is still in the round. opponentPassed is
            // set either way.
            if (!playerPassed) {
                notifyOpponent(activity.getString(R.string.avversario_passa_mano), activity.getString(R.string.attenzione));
            }
            opponentPassed = true;
        }
        // Each tutorial step is tied to an exact opponent hand size, 9, 8 or 7, so it fires once
        // per size reached.
        if (OpzioniGlobali.wizard) {
            if (opponentHand.size() == 9) {
                showTrabuccoSimpleTutorial();
            } else if (opponentHand.size() == 8) {
                showTrabuccoTutorial();
            } else if (opponentHand.size() == 7) {
                showOpponentSummaryTutorial();
            }
        }
    }

    /**
     * Puts a card in the first free hand slot. A slot is free when its view's tag is null, and
     * slots are tried in order from imageViewcarta to imageViewcarta10.
     */
    private void placeCardOnTable(final Carta card, final int riga) {
        try {
            Carta tag = (Carta) rootView.findViewById(R.id.imageViewcarta).getTag();
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "metticartesultavolo");
            if (tag == null) {
                bindCard((ImageView) rootView.findViewById(R.id.imageViewcarta), card, riga);
            } else if (((Carta) rootView.findViewById(R.id.imageViewcarta2).getTag()) == null) {
                bindCard((ImageView) rootView.findViewById(R.id.imageViewcarta2), card, riga);
            } else if (((Carta) rootView.findViewById(R.id.imageViewcarta3).getTag()) == null) {
                bindCard((ImageView) rootView.findViewById(R.id.imageViewcarta3), card, riga);
            } else if (((Carta) rootView.findViewById(R.id.imageViewcarta4).getTag()) == null) {
                bindCard((ImageView) rootView.findViewById(R.id.imageViewcarta4), card, riga);
            } else if (((Carta) rootView.findViewById(R.id.imageViewcarta5).getTag()) == null) {
                bindCard((ImageView) rootView.findViewById(R.id.imageViewcarta5), card, riga);
            } else if (((Carta) rootView.findViewById(R.id.imageViewcarta6).getTag()) == null) {
                bindCard((ImageView) rootView.findViewById(R.id.imageViewcarta6), card, riga);
            } else if (((Carta) rootView.findViewById(R.id.imageViewcarta7).getTag()) == null) {
                bindCard((ImageView) rootView.findViewById(R.id.imageViewcarta7), card, riga);
            } else if (((Carta) rootView.findViewById(R.id.imageViewcarta8).getTag()) == null) {
                bindCard((ImageView) rootView.findViewById(R.id.imageViewcarta8), card, riga);
            } else if (((Carta) rootView.findViewById(R.id.imageViewcarta9).getTag()) == null) {
                bindCard((ImageView) rootView.findViewById(R.id.imageViewcarta9), card, riga);
            } else if (((Carta) rootView.findViewById(R.id.imageViewcarta10).getTag()) == null) {
                bindCard((ImageView) rootView.findViewById(R.id.imageViewcarta10), card, riga);
            } else {
                // tutte le posizioni fisse sono occupate: usa o crea una vista aggiuntiva
                boolean nulloftery = true;
                // Extra views are reused before new ones are created, so a freed extra slot is
                // filled first.
                for (final ImageView iv : cardViews) {
                    if (iv.getTag() == null) {
                        bindCard(iv, card, riga);
                        nulloftery = false;
                        break;
                    }
                }

                if (nulloftery) {
                    final ImageView img = new ImageView(activity);
                    cardViews.add(img);
                    GwentyUtils.loadCardImage(img, card, 150, false);
                    // New views take the layout params of imageViewcarta10 so they match the fixed
                    // slots.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((ImageView) rootView.findViewById(R.id.imageViewcarta10)).getLayoutParams();
                    img.setLayoutParams(params);
                    // Extra views alternate between the two hand rows: count 0 goes to the first
                    // row, 1 to the second, 2 to the first again.
                    if (extraCardCount % 2 == 0) {
                        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI SUM " + (((LinearLayout) rootView.findViewById(R.id.linlaycartemano1))).getWeightSum());
                        (((LinearLayout) rootView.findViewById(R.id.linlaycartemano1))).addView(img);
                    } else {
                        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI SUM2 " + (((LinearLayout) rootView.findViewById(R.id.linlaycartemano2))).getWeightSum());
                        (((LinearLayout) rootView.findViewById(R.id.linlaycartemano2))).addView(img);
                    }
                    bindCard(img, card, riga);
                    // Incremented only when a new view is created, so the alternation follows
                    // created views, not reused ones.
                    extraCardCount++;
                }
            }
        } catch (Exception e) {

        }
    }

    private void placeCardInRow(Carta card, int riga, final View view) {
        showCardZoom(card, riga, view, false);
    }


}
