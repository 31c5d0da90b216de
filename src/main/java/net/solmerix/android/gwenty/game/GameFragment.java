package net.solmerix.android.gwenty.game;

import a.a.a.a.g;
import a.a.a.a.h;
import a.a.a.a.i;
import a.a.a.a.o;
import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.a.j;
import android.support.v7.a.k;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.CartaRegnante;
import net.solmerix.android.gwenty.models.Livello;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.ActiveEffect;
import net.solmerix.android.gwenty.utils.CircularProgressBar;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * Game screen fragment. Besides the match state, it builds the tutorial sequences. Each
 * show...Tutorial method clears hintBubbles and then adds its panels to both that list and the
 * builder, in the same order. This means endWizard only ever reaches the panels of the most recent
 * sequence.
 */
public class GameFragment extends Fragment {

    /**
     * Static, so these lists are shared by every instance of the fragment and outlive any single
     * one.
     */
    public static List<Carta> sharedCards, opponentCards, boardCards, playerGraveyard;
    CircularProgressBar progressBar;
    static GameFragment instance;
    View rootView;
    final private int maxWait = 5500;
    public int cardCount;
    int playerScore = 0, roundCounter = 0;
    int[] rowScores = new int[3];
    int[] rowCounts = new int[3];
    int playerCounter = 0;
    int opponentCounter = 0;
    List<ImageView> cardViews = new ArrayList<>();
    int cardIndex = 0;
    boolean cpuTurn = false;

    int delayMs = 4000;
    int pauseLength = 15;
    Handler handler;
    Runnable hideRunnable;
    boolean busy = false;
    int stepCount = 0;
    int moveCount = 0;
    int drawCount = 0;
    List<Carta> boostedPlayerCards, boostedOpponentCards;
    public static boolean wizardActive = false;
    ImageView cardImageView, cardImage;
    View cardGhost;
    int cardWidth, cardHeight;
    List<Carta> handCards, soldierCards, archerCards, siegeCards, deckCards, graveyard, opponentSoldierCards, opponentArcherCards, opponentSiegeCards, opponentGraveyard;
    boolean playerPassed, opponentPassed;
    Activity activity;
    boolean enabled = true;
    boolean[] weatherActive = new boolean[4];
    List<ActiveEffect> activeEffects = new ArrayList<>();
    List<Carta> pendingCards = new ArrayList<>();

    boolean animating = false;
    boolean opponentAnimating = false;
    boolean coinFlipped = false;
    boolean cardsDealt = false;
    Runnable coinTossRunnable;
    boolean destroyed = false;
    View cardDialog;
    boolean finished = false;
    public int tutorialIndex = 0;
    j alertDialog, dialog, wizardDialog, matchDialog;
    k dialogBuilder;
    Livello level;
    /**
     * Holds only the panels of the latest tutorial sequence, because every show method clears it
     * before adding. endWizard calls a() on each entry.
     */
    List<h> hintBubbles = new ArrayList<h>();
    int animDelay = 500;
    boolean firstPlayer = false;
    boolean abilityPending = false;
    CartaRegnante leaderCard;
    public boolean closing = false;
    static int pendingCount = 0;
    static int waitCounter = 0;
    static boolean gameStarted = false;
    public static int wizardStep = 0;

    /**
     * Resets the tag of the ten imageViewcarta views and of every view in cardViews. It throws if
     * rootView is null or one of the ten ids is not in its hierarchy, because findViewById then
     * returns null.
     */
    final void clearCardTags() {
        rootView.findViewById(R.id.imageViewcarta).setTag(null);
        rootView.findViewById(R.id.imageViewcarta2).setTag(null);
        rootView.findViewById(R.id.imageViewcarta3).setTag(null);
        rootView.findViewById(R.id.imageViewcarta4).setTag(null);
        rootView.findViewById(R.id.imageViewcarta5).setTag(null);
        rootView.findViewById(R.id.imageViewcarta6).setTag(null);
        rootView.findViewById(R.id.imageViewcarta7).setTag(null);
        rootView.findViewById(R.id.imageViewcarta8).setTag(null);
        rootView.findViewById(R.id.imageViewcarta9).setTag(null);
        rootView.findViewById(R.id.imageViewcarta10).setTag(null);
        for (ImageView iv : cardViews) {
            iv.setTag(null);
        }
    }
    /**
     * Closes the tutorial. Any exception is logged and swallowed, but the steps after the one that
     * threw are skipped. In that case wizardActive can stay true and showFirstFragment is never
     * reached.
     */
    final void endWizard() {
        try {
            OpzioniGlobali.wizard = false;
            if (wizardDialog != null) wizardDialog.dismiss();
            // This is read before setWizardShown below writes to the store, so it reflects what
            // was stored when this method was entered.
            OpzioniGlobali.wizard_second = GameDataStore.isWizard2Shown(activity);
            for (h bubble : hintBubbles) {
                // Each panel gets its own try, so one panel failing in a() does not stop the rest
                // from being called.
                try {
                    bubble.a();
                } catch (Exception e) {//ignore
                }
            }

            wizardActive = false;
            GameDataStore.setWizardShown(activity.getApplicationContext());
            MainActivity.showFirstFragment(false);
        } catch (Exception e) {
            GwentyUtils.logException("GWENTY-GAMEFRAGMENT", e);
        }
    }
    /**
     * Last tutorial step. One panel sits on the pass button, and a final panel with the finish
     * label uses FinishWizardListener.
     */
    final void showFinishTutorial() {
        o sequence = new o();
        sequence.a(1000L);


        // Cleared before building, so endWizard only sees this sequence's panels and never those
        // of an earlier step.
        hintBubbles.clear();

        g builder = new g(activity);

        builder.a(sequence);
        h hintPanel2 = new i(activity)
                .b(true)
                .a(rootView.findViewById(R.id.buttonPassa))
                .a(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .c(ContextCompat.getColor(activity, R.color.colore_magie))
                .a(new PassButtonWizardListener(this))
                .b(activity.getString(R.string.wizard_25))
                .a();

        hintBubbles.add(hintPanel2);
        builder.a(hintPanel2);
        // Anchored to a new View that is never added to the layout, unlike the panels tied to real
        // views.
        h hintPanel3 = new i(activity)
                .b(true)
                .a(new View(activity))
                .a(activity.getResources().getString(R.string.finito).toUpperCase())
                .c(ContextCompat.getColor(activity, R.color.rosso_perse))
                .a(new FinishWizardListener(this))
                .b(activity.getString(R.string.wizard_complimenti_finito))
                .a();

        hintBubbles.add(hintPanel3);
        builder.a(hintPanel3);
        builder.b();
    }
    /**
     * Two panels: the first on linlaytrabuccoavv, the second on the opponent summary text view.
     */
    private void showOpponentSummaryTutorial() {
        o sequence = new o();
        sequence.a(1000L);



        hintBubbles.clear();

        g builder = new g(activity);

        builder.a(sequence);
        h hintPanel1 = new i(activity)
                .b(true)
                .a(rootView.findViewById(R.id.linlaytrabuccoavv))
                .a(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .c(ContextCompat.getColor(activity, R.color.colore_magie))
                .a(new TrabuccoWizardListener(this))
                .b(activity.getString(R.string.wizard_23))
                .a();

        hintBubbles.add(hintPanel1);
        builder.a(hintPanel1);
        h hintPanel2 = new i(activity)
                .b(true)
                .a(rootView.findViewById(R.id.textView_tabellone_riepilogo_avversario))
                .a(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .c(ContextCompat.getColor(activity, R.color.colore_magie))
                .a(new WizardScrollListener(this))
                .b(activity.getString(R.string.wizard_24))
                .a();

        hintBubbles.add(hintPanel2);
        builder.a(hintPanel2);
        builder.b();
    }
    /**
     * A single panel on the first card view, imageViewcarta.
     */
    final void showCardTutorial() {
        o sequence = new o();
        sequence.a(1000L);


        hintBubbles.clear();

        g builder = new g(activity);

        builder.a(sequence);

        h hintPanel = new i(activity)
                .b(true)
                .a(rootView.findViewById(R.id.imageViewcarta))
                .a(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .c(ContextCompat.getColor(activity, R.color.colore_magie))
                .a(new FirstCardWizardListener(this))
                .b(activity.getString(R.string.wizard_22))
                .a();

        hintBubbles.add(hintPanel);
        builder.a(hintPanel);
        builder.b();
    }
    /**
     * Same anchor as showOpponentSummaryTutorial's first panel, but with a different listener and
     * message. The second panel is anchored to an unattached View.
     */
    private void showTrabuccoTutorial() {
        o sequence = new o();
        sequence.a(1000L);

        hintBubbles.clear();

        g builder = new g(activity);

        builder.a(sequence);
        h hintPanel1 = new i(activity)
                .b(true)
                .a(rootView.findViewById(R.id.linlaytrabuccoavv))
                .a(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .c(ContextCompat.getColor(activity, R.color.colore_magie))
                .a(new TabletWizardScrollListener(this))
                .b(activity.getString(R.string.wizard_20))
                .a();

        hintBubbles.add(hintPanel1);
        builder.a(hintPanel1);
        h hintPanel2 = new i(activity)
                .b(true)
                .a(new View(activity))
                .a(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .c(ContextCompat.getColor(activity, R.color.colore_magie))
                .a(new EndTurnListener(this))
                .b(activity.getString(R.string.wizard_21))
                .a();

        hintBubbles.add(hintPanel2);
        builder.a(hintPanel2);
        builder.b();
    }
    final void showCardThreeTutorial() {
        o sequence = new o();
        sequence.a(1000L);


        hintBubbles.clear();

        g builder = new g(activity);

        builder.a(sequence);

        // Only the first line is upper-cased, and the second string keeps its case. toUpperCase()
        // with no argument uses the default locale, so the result can differ between locales.
        h hintPanel = new i(activity)
                .b(true)
                .a(rootView.findViewById(R.id.imageViewcarta3))
                .a(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .c(ContextCompat.getColor(activity, R.color.colore_magie))
                .a(new SecondCardWizardListener(this))
                .b(activity.getString(R.string.wizard_19).toUpperCase() + "\n" + getString(R.string.wizard_19a))
                .a();

        hintBubbles.add(hintPanel);
        builder.a(hintPanel);
        builder.b();
    }
    /**
     * A single panel on linlaytrabuccoavv, handled by PhoneWizardScrollListener.
     */
    private void showTrabuccoSimpleTutorial() {
        o sequence = new o();
        sequence.a(1000L);


        hintBubbles.clear();

        g builder = new g(activity);

        builder.a(sequence);
        h hintPanel1 = new i(activity)
                .b(true)
                .a(rootView.findViewById(R.id.linlaytrabuccoavv))
                .a(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .c(ContextCompat.getColor(activity, R.color.colore_magie))
                .a(new PhoneWizardScrollListener(this))
                .b(activity.getString(R.string.wizard_18))
                .a();

        hintBubbles.add(hintPanel1);
        builder.a(hintPanel1);
        builder.b();
    }
    /**
     * Every panel here is looked up inside cardDialog. That view must already be inflated, because
     * a null cardDialog throws here and nothing in this method catches it.
     */
    final void showCardPlayTutorial() {
        o sequence = new o();
        sequence.a(1000L);


        hintBubbles.clear();

        g builder = new g(activity);

        builder.a(sequence);

        h hintPanel = new i(activity)
                .b(true)
                .a(cardDialog.findViewById(R.id.textViewTitoloCarta))
                .a(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .c(ContextCompat.getColor(activity, R.color.colore_magie))
                .a(new StartupEndListener(this))
                .b(activity.getString(R.string.wizard_15))
                .a();

        hintBubbles.add(hintPanel);
        builder.a(hintPanel);

        // The only panel in this sequence that calls a(true) on the builder chain.
        h hintPanel2 = new i(activity)
                .b(true)
                .a(cardDialog.findViewById(R.id.textViewCartaSpecial))
                .a(true)
                .a(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .c(ContextCompat.getColor(activity, R.color.colore_magie))
                .a(new PassiveEndListener(this))
                .b(activity.getString(R.string.wizard_16))
                .a();

        hintBubbles.add(hintPanel2);
        builder.a(hintPanel2);

        h hintPanel3 = new i(activity)
                .b(true)
                .a(cardDialog.findViewById(R.id.buttonokgiocacarta))
                .a(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .c(ContextCompat.getColor(activity, R.color.colore_magie))
                .a(new ClickOkWizardListener(this))
                .b(activity.getString(R.string.wizard_17))
                .a();

        hintBubbles.add(hintPanel3);
        builder.a(hintPanel3);
        builder.b();
    }
    /**
     * Looks views up through activity instead of rootView, so the ids are searched in the whole
     * activity hierarchy. It throws if linlaytrabucco or imageViewCartaCapo is absent, because
     * their width is read directly.
     */
    final void showBoardTutorial() {
        o sequence = new o();
        sequence.a(1000L);


        hintBubbles.clear();

        g builder = new g(activity);

        builder.a(sequence);

        // getMeasuredWidth() is 0 until the view has been measured, so this must run after layout
        // to pass a non-zero value. For example, a measured width of 500 passes 100.
        h hintPanel1 = new i(activity)
                .b(ContextCompat.getColor(activity, R.color.colore_trabucchi_wizard))
                .b(true)
                .a(activity.findViewById(R.id.linlaytrabucco))
                .a(false)
                .a(activity.findViewById(R.id.linlaytrabucco).getMeasuredWidth() / 5)
                .a(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .c(ContextCompat.getColor(activity, R.color.colore_magie))
                .a(new TransitionEndListener(this))
                .b(activity.getString(R.string.wizard_07))
                .a();

        hintBubbles.add(hintPanel1);
        builder.a(hintPanel1);
        h hintPanel2 = new i(activity)
                .b(true)
                .a(activity.findViewById(R.id.linlaycartemanototale))
                .a(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .c(ContextCompat.getColor(activity, R.color.colore_magie))
                .a(new PauseEndListener(this))
                .b(activity.getString(R.string.wizard_08))
                .a();

        hintBubbles.add(hintPanel2);
        builder.a(hintPanel2);
        // Half the measured width. A width of 240 passes 120, and an unmeasured view passes 0.
        h hintPanel3 = new i(activity)
                .b(true)
                .a(activity.findViewById(R.id.imageViewCartaCapo))
                .a(false)
                .a(activity.findViewById(R.id.imageViewCartaCapo).getMeasuredWidth() / 2)
                .a(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .c(ContextCompat.getColor(activity, R.color.colore_magie))
                .a(new IdleEndListener(this))
                .b(activity.getString(R.string.wizard_09))
                .a();

        hintBubbles.add(hintPanel3);
        builder.a(hintPanel3);
        h hintPanel4 = new i(activity)
                .b(true)
                .a(activity.findViewById(R.id.buttonPassa))
                .a(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .c(ContextCompat.getColor(activity, R.color.colore_magie))
                .a(new BoardEndListener(this))
                .b(activity.getString(R.string.wizard_10))
                .a();

        hintBubbles.add(hintPanel4);
        builder.a(hintPanel4);
        // The four leading newlines push the message down by four lines. This panel, like
        // hintPanel8, is anchored to an unattached View.
        h hintPanel5 = new i(activity)
                .b(true)
                .a(new View(activity))
                .a(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .c(ContextCompat.getColor(activity, R.color.colore_magie))
                .a(new DeckEndListener(this))
                .b("\n\n\n\n" + activity.getString(R.string.wizard_11))
                .a();

        hintBubbles.add(hintPanel5);
        builder.a(hintPanel5);

        // Like the other two-line messages, only the first string is upper-cased.
        h hintPanel7 = new i(activity)
                .b(true)
                .a(activity.findViewById(R.id.imageViewcarta3))
                .a(true)
                .a(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .c(ContextCompat.getColor(activity, R.color.colore_magie))
                .a(new HandEndListener(this))
                .b(activity.getString(R.string.wizard_12).toUpperCase() + "\n" + getString(R.string.wizard_12a))
                .a();

        hintBubbles.add(hintPanel7);
        builder.a(hintPanel7);


        h hintPanel8 = new i(activity)
                .b(true)
                .a(new View(activity))
                .a(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .c(ContextCompat.getColor(activity, R.color.colore_magie))
                .a(new GraveyardEndListener(this))
                .b("\n\n\n\n" + activity.getString(R.string.wizard_13))
                .a();

        hintBubbles.add(hintPanel8);
        builder.a(hintPanel8);

        h hintPanel9 = new i(activity)
                .b(true)
                .a(activity.findViewById(R.id.imageViewcarta2))
                .a(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .c(ContextCompat.getColor(activity, R.color.colore_magie))
                .a(new SecondCardClickListener(this))
                .b(activity.getString(R.string.wizard_14))
                .a();

        hintBubbles.add(hintPanel9);
        builder.a(hintPanel9);

        builder.b();
    }}
