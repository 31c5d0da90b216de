package net.solmerix.android.gwenty.game;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.a.j;
import android.support.v7.a.k;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.act.Activity_ChangeCards_New;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.CartaArciere;
import net.solmerix.android.gwenty.models.CartaMagia;
import net.solmerix.android.gwenty.models.CartaPassato;
import net.solmerix.android.gwenty.models.CartaRegnante;
import net.solmerix.android.gwenty.models.CartaSoldato;
import net.solmerix.android.gwenty.models.CartaSpeciale;
import net.solmerix.android.gwenty.models.CartaTrabucco;
import net.solmerix.android.gwenty.models.Livello;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.CircularProgressBar;
import net.solmerix.android.gwenty.utils.GwentyUtils;

// Game fragment: sets up a match, shows the cards on the board, runs the
// turn timers and the wizard intro.
public class GameFragment extends Fragment {

    static int roundCount = 0;
    static int waitCounter = 0;
    static boolean gameStarted = false;
    public static boolean wizardActive = false;
    public static List<Carta> sharedCards;
    public static List<Carta> boardCards;
    public static List<Carta> playerGraveyard;
    static GameFragment instance;  // ref of fragment
    j wizardDialog;
    List<Carta> boostedPlayerCards;
    List<Carta> boostedOpponentCards;
    int countU;
    List<ImageView> cardViews;
    public int cardCount;
    CartaRegnante leaderCard;
    View rootView;
    int countN;
    int countV;
    List<Carta> cardListK;
    List<Carta> opponentCards;
    List<Carta> cardListH;
    List<Carta> cardListE;
    List<Carta> cardListM;
    List<Carta> cardListO;
    List<Carta> graveyard;
    List<Carta> archerCards;
    List<Carta> soldierCards;
    List<Carta> archerCards2;
    boolean playerPassed;
    boolean opponentPassed;
    boolean enabled = true;
    CircularProgressBar progressBar;
    Activity activity;
    Livello currentLevel;
    int firstValue;
    int secondValue;
    int[] values;
    boolean cpuTurn;
    int countM;
    boolean[] weatherActive;
    boolean coinFlipped;
    boolean cardsDealt;
    boolean destroyed;
    boolean firstPlayer;
    boolean abilityPending;

    public void startMultiplayerTurn() {
        if (enabled) {
            ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scrollviewgame);
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
        for (int i = 0; i < boardCards.size(); i++) {
            Carta carta = boardCards.get(i);
            // Matching compares exact class names, so a subclass of any card type matches none of
            // these loops and is never placed. Specials go to row 4 before anything else is drawn.
            if (carta.getClass().getName().equals(CartaSpeciale.class.getName())) {
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CON SPECIALE "
                        + carta.tipodicarta);
                placeCardOnTable(carta, 4);
            }
        }
        for (int i = 0; i < boardCards.size(); i++) {
            Carta carta = boardCards.get(i);
            if (carta.getClass().getName().equals(CartaMagia.class.getName())) {
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CON MAGIA "
                        + carta.tipodicarta);
                placeCardOnTable(carta, 0);
            }
        }
        // Units are placed only after every special and magic card is down. The rows are 1 for
        // soldiers, 2 for archers and 3 for trabucco.
        for (int i = 0; i < boardCards.size(); i++) {
            Carta carta = boardCards.get(i);
            if (carta.getClass().getName().equals(CartaSoldato.class.getName())) {
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CON COMBATTENTE "
                        + carta.valore + " effspec " + carta.effettospeciale
                        + " eroe? " + carta.cartaspeciale);
                placeCardOnTable(carta, 1);
            } else if (carta.getClass().getName().equals(CartaArciere.class.getName())) {
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CON ARCIERE "
                        + carta.valore + " effspec " + carta.effettospeciale
                        + " eroe? " + carta.cartaspeciale);
                placeCardOnTable(carta, 2);
            } else if (carta.getClass().getName().equals(CartaTrabucco.class.getName())) {
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CON TRABUCCO "
                        + carta.valore + " effspec " + carta.effettospeciale
                        + " eroe? " + carta.cartaspeciale);
                placeCardOnTable(carta, 3);
            }
        }
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT",
                "QUI ENTRATO DENTRO MOSTRACARTE CON partitu " + enabled
                        + " momentoavv " + abilityPending + " waitavv "
                        + waitCounter);

        // The turn ends here only when play is disabled, no ability is pending and the wait
        // counter has run out. In every other case the score is just refreshed.
        if (!enabled && !abilityPending && waitCounter <= 0) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT",
                    "QUI ENTRO DENTRO MOSTRACARTE ");
            // In a multiplayer match, waitForOpponent runs before endTurn. Keep that order.
            if (GameDataStore.updated) {
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT",
                        "QUI ENTRO DENTRO MOSTRACARTE IN MULT");
                waitForOpponent();
            }
            endTurn();
        } else {
            updateScore();
        }
    }

    public void showTimedProgress() {
        // destroyed is true only while reset() runs. Keep the set, reset, clear order so the flag
        // covers exactly that call.
        destroyed = true;
        progressBar.reset();
        destroyed = false;
        progressBar.setTitle("");
        progressBar.setMax(35);
        progressBar.setTitleColor(ContextCompat.getColor(activity,
                R.color.rosso_perse));
        progressBar.setSubTitle(activity.getString(R.string.attendi));
        // With a maximum of 35 over 35000 ms, the bar advances one unit per second.
        progressBar.animateProgress(0, 35, new WaitProgressListener(this), 35000);

    }

    public void showIndeterminateProgress() {
        destroyed = true;
        progressBar.reset();
        destroyed = false;
        progressBar.setTitle(activity.getString(R.string.attendi));
        progressBar.setMax(30);
        // This bar is indeterminate and gets no progress listener, so nothing fires when it runs
        // out. The maximum of 30 is only set, never animated.
        progressBar.setIndeterminate(true);
        progressBar.setTitleColor(ContextCompat.getColor(activity,
                R.color.rosso_perse));

    }

    public void showPlayerTurnProgress() {
        destroyed = true;
        progressBar.reset();
        destroyed = false;
        progressBar.setTitle(activity.getString(R.string.tu).toUpperCase());
        progressBar.setMax(30);
        progressBar.setTitleColor(ContextCompat.getColor(activity,
                R.color.verde_vinte));
        progressBar.setSubTitle("");
        // A maximum of 30 over 30000 ms gives one unit per second for the player's turn.
        progressBar.animateProgress(0, 30, new TurnProgressListener(this), 30000);

    }

    public void startOnlineMatch() {

        try {
            // This goes through the static instance, not this, so instance must already point at a
            // fragment whose view exists. If it does not, the exception ends setup at this line.
            instance.getView().setFocusableInTouchMode(true);
            instance.getView().requestFocus();
            instance.getView().setOnKeyListener(new GameKeyListener(this));
            // These counters are static and outlive any single fragment, so every new match must
            // clear them here.
            roundCount = 0;
            waitCounter = 0;
            gameStarted = false;
            this.playerPassed = false;
            this.opponentPassed = false;
            this.countM = 0;
            this.countU = 0;
            firstPlayer = false;
            this.countV = 0;
            this.countN = 0;
            // Four weather slots are cleared, so weatherActive must be allocated with at least
            // four entries before this runs.
            weatherActive[0] = false;
            weatherActive[1] = false;
            weatherActive[2] = false;
            weatherActive[3] = false;
            coinFlipped = false;
            cardsDealt = false;
            // In multiplayer the opponent comes from GameDataStore.cpu, the vs summary is hidden,
            // and the progress bar is shown. Offline, the bar is hidden instead.
            if (GameDataStore.updated) {
                firstPlayer = false;
                currentLevel = new Livello();
                currentLevel.cpuLivello = GameDataStore.cpu;
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " STI CAZZI "
                        + currentLevel.cpuLivello.nome + " " + GameDataStore.cpu.nome);
                rootView.findViewById(R.id.imageView_cerchio_vs).setVisibility(
                        View.GONE);
                rootView.findViewById(R.id.textView_riepilogo_vs).setVisibility(
                        View.GONE);
                rootView.findViewById(R.id.separator_riepilogo_vs)
                        .setVisibility(View.GONE);
                progressBar = (CircularProgressBar) rootView
                        .findViewById(R.id.circularprogressbar1);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setTitle("");

                progressBar.setTitleColor(ContextCompat.getColor(activity,
                        R.color.rosso_perse));
                progressBar.setSubTitle(activity.getString(R.string.attendi));

            } else {
                cpuTurn = false;
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI LIVELLO " + GameDataStore.currentLevel);
                // The wizard always plays level 2, whatever the stored current level is.
                if (OpzioniGlobali.wizard) {
                    currentLevel = GameDataStore.buildLevel(2);
                } else {
                    currentLevel = GameDataStore.buildLevel(GameDataStore.currentLevel);
                }
                progressBar = (CircularProgressBar) rootView
                        .findViewById(R.id.circularprogressbar1);
                progressBar.setVisibility(View.GONE);
            }
            rootView.findViewById(R.id.textViewfazioneavv).setOnClickListener(
                    new OpponentFactionClickListener(this));
            // boardCards and playerGraveyard are static. Any reference taken to the previous lists
            // keeps pointing at the old match.
            boardCards = new ArrayList<>();
            opponentCards = new ArrayList<>();
            archerCards = new ArrayList<>();
            soldierCards = new ArrayList<>();
            cardListH = new ArrayList<>();
            cardListE = new ArrayList<>();
            graveyard = new ArrayList<>();
            archerCards2 = new ArrayList<>();
            cardListK = new ArrayList<>();
            cardListM = new ArrayList<>();
            boostedPlayerCards = new ArrayList<>();
            boostedOpponentCards = new ArrayList<>();
            playerGraveyard = new ArrayList<>();
            cardListO = new ArrayList<>();
            // The faction index doubles as the leader's deck type. getActivity() must be non-null
            // at this point.
            cardCount = GameDataStore.getFactionChoice(getActivity().getApplicationContext());
            leaderCard = new CartaRegnante();
            leaderCard.tipomazzo = cardCount;
            ViewTreeObserver vto = rootView.findViewById(R.id.imageViewcarta)
                    .getViewTreeObserver();

            vto.addOnGlobalLayoutListener(new CardLayoutListener(this));
            // Only factions 0 to 3 get a ruler effect. Any other value leaves effettospeciale at
            // whatever CartaRegnante starts with.
            switch (cardCount) {

                case 0:
                    leaderCard.effettospeciale = GameDataStore
                            .getRuler1(getActivity().getApplicationContext());
                    break;
                case 1:
                    leaderCard.effettospeciale = GameDataStore
                            .getRuler2(getActivity().getApplicationContext());
                    break;
                case 2:
                    leaderCard.effettospeciale = GameDataStore
                            .getRuler3(getActivity().getApplicationContext());
                    break;
                case 3:
                    leaderCard.effettospeciale = GameDataStore
                            .getRuler4(getActivity().getApplicationContext());
                    break;
                default:
                    break;

            }
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "REGNANTE SCELTO PER FAZIONE "
                    + cardCount + ": " + leaderCard.effettospeciale);
            if (coinFlipped) {
                GwentyUtils.loadImage(
                        (ImageView) rootView
                                .findViewById(R.id.imageViewCartaCapo),
                        R.drawable.carte_retro, 200, true);
            } else {
                GwentyUtils.loadCardImage((ImageView) rootView
                                .findViewById(R.id.imageViewCartaCapo),
                        leaderCard, 200, true);
            }
            rootView.findViewById(R.id.imageViewCartaCapo).setOnClickListener(
                    new LeaderCardClickListener(this));
            // All ten hand slots are made visible, while every view in cardViews is hidden and has
            // its tag cleared.
            rootView.findViewById(R.id.imageViewcarta).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.imageViewcarta2).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.imageViewcarta3).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.imageViewcarta4).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.imageViewcarta5).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.imageViewcarta6).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.imageViewcarta7).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.imageViewcarta8).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.imageViewcarta9).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.imageViewcarta10).setVisibility(View.VISIBLE);
            for (ImageView view : cardViews) {
                view.setVisibility(View.GONE);
            }
            clearCardTags();
            GwentyUtils.loadImage(
                    (ImageView) rootView.findViewById(R.id.imageViewcarta),
                    R.drawable.carte_retro, 200, true);
            GwentyUtils.loadImage(
                    (ImageView) rootView.findViewById(R.id.imageViewcarta2),
                    R.drawable.carte_retro, 200, true);
            GwentyUtils.loadImage(
                    (ImageView) rootView.findViewById(R.id.imageViewcarta3),
                    R.drawable.carte_retro, 200, true);
            GwentyUtils.loadImage(
                    (ImageView) rootView.findViewById(R.id.imageViewcarta4),
                    R.drawable.carte_retro, 200, true);
            GwentyUtils.loadImage(
                    (ImageView) rootView.findViewById(R.id.imageViewcarta5),
                    R.drawable.carte_retro, 200, true);
            GwentyUtils.loadImage(
                    (ImageView) rootView.findViewById(R.id.imageViewcarta6),
                    R.drawable.carte_retro, 200, true);
            GwentyUtils.loadImage(
                    (ImageView) rootView.findViewById(R.id.imageViewcarta7),
                    R.drawable.carte_retro, 200, true);
            GwentyUtils.loadImage(
                    (ImageView) rootView.findViewById(R.id.imageViewcarta8),
                    R.drawable.carte_retro, 200, true);
            GwentyUtils.loadImage(
                    (ImageView) rootView.findViewById(R.id.imageViewcarta9),
                    R.drawable.carte_retro, 200, true);
            GwentyUtils.loadImage(
                    (ImageView) rootView.findViewById(R.id.imageViewcarta10),
                    R.drawable.carte_retro, 200, true);
            rootView.findViewById(R.id.buttonPassa).setOnLongClickListener(
                    new PassLongClickListener(this));
            new Random();
            // The opponent is filled at random first. The wizard branch then clears that list and
            // replaces it with a fixed hand.
            currentLevel.cpuLivello.caricacarterandom(opponentCards);
            GameDataStore.sessionEnabled = false;
            // wizardActive is static and set true at this point. The scripted intro therefore runs
            // at most once while the flag stays set, and the flag also keeps the card-change
            // screen from opening.
            if (OpzioniGlobali.wizard && !GameFragment.wizardActive) {
                wizardActive = true;
                // The player's scripted board totals 29 base value: two soldiers at 4 plus seven
                // trabucco at 3 (8 + 21).
                boardCards.clear();
                CartaMagia cm = new CartaMagia();
                cm.tipomazzo = 0;
                cm.tipodicarta = 3;
                boardCards.add(cm);
                CartaSoldato cs2 = new CartaSoldato();
                cs2.valore = 4;
                cs2.effettospeciale = 1;
                cs2.tipomazzo = 0;
                boardCards.add(cs2);
                CartaSoldato cs3 = new CartaSoldato();
                cs3.valore = 4;
                cs3.effettospeciale = 1;
                cs3.tipomazzo = 0;
                boardCards.add(cs3);
                CartaTrabucco ct1 = new CartaTrabucco();
                ct1.valore = 3;
                ct1.tipomazzo = 0;
                boardCards.add(ct1);
                CartaTrabucco ct4 = new CartaTrabucco();
                ct4.valore = 3;
                ct4.tipomazzo = 0;
                boardCards.add(ct4);
                CartaTrabucco ct2 = new CartaTrabucco();
                ct2.valore = 3;
                ct2.tipomazzo = 0;
                boardCards.add(ct2);
                CartaTrabucco ct3 = new CartaTrabucco();
                ct3.valore = 3;
                ct3.tipomazzo = 0;
                boardCards.add(ct3);
                CartaTrabucco ct5 = new CartaTrabucco();
                ct5.valore = 3;
                ct5.tipomazzo = 0;
                boardCards.add(ct5);
                CartaTrabucco ct6 = new CartaTrabucco();
                ct6.valore = 3;
                ct6.tipomazzo = 0;
                boardCards.add(ct6);
                CartaTrabucco ct7 = new CartaTrabucco();
                ct7.valore = 3;
                ct7.tipomazzo = 0;
                boardCards.add(ct7);
                // The opponent's trabucco also total 29 (4 + 3 + 5×3 + 1 + 6), with one
                // CartaPassato placed third in the list.
                opponentCards.clear();
                CartaTrabucco ct9 = new CartaTrabucco();
                ct9.valore = 4;
                ct9.tipomazzo = 0;
                opponentCards.add(ct9);
                CartaTrabucco ct10 = new CartaTrabucco();
                ct10.valore = 3;
                ct10.tipomazzo = 0;
                opponentCards.add(ct10);
                CartaPassato cp = new CartaPassato();

                opponentCards.add(cp);
                CartaTrabucco ct11 = new CartaTrabucco();
                ct11.valore = 3;
                ct11.tipomazzo = 0;
                opponentCards.add(ct11);
                CartaTrabucco ct12 = new CartaTrabucco();
                ct12.valore = 3;
                ct12.tipomazzo = 0;
                opponentCards.add(ct12);
                CartaTrabucco ct13 = new CartaTrabucco();
                ct13.valore = 3;
                ct13.tipomazzo = 0;
                opponentCards.add(ct13);
                CartaTrabucco ct14 = new CartaTrabucco();
                ct14.valore = 3;
                ct14.tipomazzo = 0;
                opponentCards.add(ct14);
                CartaTrabucco ct15 = new CartaTrabucco();
                ct15.valore = 3;
                ct15.tipomazzo = 0;
                opponentCards.add(ct15);
                CartaTrabucco ct16 = new CartaTrabucco();
                ct16.valore = 1;
                ct16.tipomazzo = 0;
                opponentCards.add(ct16);
                CartaTrabucco ct17 = new CartaTrabucco();
                ct17.valore = 6;
                ct17.tipomazzo = 0;
                opponentCards.add(ct17);
                // The scripted cards are drawn on the board before the intro dialog appears over
                // them.
                startMultiplayerTurn();
                k builderCambia = new k(activity, R.style.CustomDialog);

                LayoutInflater inflaterCambia = activity.getLayoutInflater();
                View viewCambia = inflaterCambia.inflate(R.layout.dialog_comunicazioni_fine_partita, null, false);
                ((TextView) viewCambia.findViewById(R.id.textViewComunicazioni)).setText(activity.getString(R.string.wizard_intro));
                builderCambia.b(viewCambia);

                builderCambia.a(false);
                builderCambia.a(activity.getString(R.string.avvia).toUpperCase(), new WizardStartListener(this));
                builderCambia.b(activity.getString(R.string.esci).toUpperCase(), new WizardExitListener(this));
                wizardDialog = builderCambia.b();
                // The dialog is shown with the decor view's current system UI flags.
                GwentyUtils.showDialogWithUiVisibility(wizardDialog, activity.getWindow().getDecorView().getSystemUiVisibility());
            } else {
                // The card-change screen opens only when no wizard is running.
                if (!GameFragment.wizardActive)
                    startActivity(new Intent(activity, Activity_ChangeCards_New.class));

            }

        } catch (Exception e) {
        }
    }

}
