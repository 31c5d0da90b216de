/*
 * Runs one card match on a board of three rows per side, kept in parallel lists for the player
 * (soldierCards, archerCards, cardListH) and the opponent (cardListK, archerCards2, cardListM),
 * with hands, draw piles and discard lists beside them. A hand card is zoomed by showCardZoom,
 * played through playCard and bindCardView into a row, and applySpecialEffect runs its ability;
 * updateScore then rebuilds every row view and both totals, and endTurn hands the turn over. When
 * GameDataStore.updated is false the opponent's move comes from a CpuCardTask; when it is true
 * each move is posted by sendPlayRequest and the other side is awaited through a single pending
 * polling runnable. Opponent moves enter through applyCardEffect, checkMatchEnd scores a round
 * once both sides have passed and leads to startNewRound or showMatchEnd, and onResume applies the
 * picks returned by the card-picking activities. When OpzioniGlobali.wizard is set, sequences of
 * showcase panels walk the player through a scripted match.
 */
package net.solmerix.android.gwenty.game;

import static net.solmerix.android.gwenty.storage.BackgroundMusic.playLevelMusic;
import static net.solmerix.android.gwenty.storage.BackgroundMusic.stopMusic;
import static net.solmerix.android.gwenty.storage.GameDataStore.currentCard;
import static net.solmerix.android.gwenty.storage.GameDataStore.limit;
import static net.solmerix.android.gwenty.storage.GameDataStore.paused;
import static net.solmerix.android.gwenty.storage.GameDataStore.sessionEnabled;
import static net.solmerix.android.gwenty.storage.GameDataStore.updated;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import net.solmerix.android.gwenty.AppController;
import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.act.Activity_ChangeCardsInGame_New;
import net.solmerix.android.gwenty.act.Activity_ChangeCards_New;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.CartaArciere;
import net.solmerix.android.gwenty.models.CartaMagia;
import net.solmerix.android.gwenty.models.CartaPassato;
import net.solmerix.android.gwenty.models.CartaRaddoppio;
import net.solmerix.android.gwenty.models.CartaRegnante;
import net.solmerix.android.gwenty.models.CartaSoldato;
import net.solmerix.android.gwenty.models.CartaSpeciale;
import net.solmerix.android.gwenty.models.CartaTrabucco;
import net.solmerix.android.gwenty.models.Livello;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.models.RispostaInfo;
import net.solmerix.android.gwenty.storage.BackgroundMusic;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.ActiveEffect;
import net.solmerix.android.gwenty.utils.CircularProgressBar;
import net.solmerix.android.gwenty.utils.GwentyUtils;
import net.solmerix.android.gwenty.utils.Preferences;

public class GameFragment extends Fragment {

    /**
     * Static, so every instance and any class reading GameFragment sees the same lists.
     * sharedCards is the player's draw pile (its size fills textViewCarteNelMazzo), boardCards the
     * player's hand laid out by startMultiplayerTurn, and playerGraveyard the player's discard.
     * opponentCards is made a new empty list before a card-picking activity starts, and onResume
     * reads it back as the cards picked there.
     */
    public static List<Carta> sharedCards, opponentCards, boardCards, playerGraveyard;
    /**
     * Shown only when GameDataStore.updated is true; startOnlineMatch hides it in the other mode,
     * and several callers check it for null before use.
     */
    CircularProgressBar progressBar;
    /**
     * The single cached fragment handed out by getInstance.
     */
    static GameFragment instance;
    View rootView;
    final private int maxWait = 5500;
    /**
     * The player's faction index from GameDataStore.getFactionChoice, also copied into
     * leaderCard.tipomazzo. It picks the leader branch in playSpecialEffect, the faction label in
     * updateScore, and the faction rules in checkMatchEnd, startNewRound and chooseStartingPlayer.
     */
    public int cardCount;
    /**
     * playerScore is the sum of the player's three row totals, rebuilt from zero on every
     * updateScore call and compared with counterR when a round closes.
     */
    int playerScore = 0, roundCounter = 0;
    int[] rowScores = new int[3];
    int[] rowCounts = new int[3];
    int playerCounter = 0;
    int opponentCounter = 0;
    /**
     * Extra hand image views that placeCardOnTable creates once the ten fixed slots are all
     * tagged; free ones are reused before a new one is made, and they are hidden and untagged
     * together with the fixed slots.
     */
    List<ImageView> cardViews = new ArrayList<>();
    int cardIndex = 0;
    /**
     * While true, showCardZoom hides the play buttons, so a card can be looked at but not played.
     * It is set while the opponent is to move (sendPlayRequest, the wait methods) and cleared by
     * resolveTurn and by offline setup.
     */
    boolean cpuTurn = false;

    /**
     * Delay in milliseconds before each posted polling or refresh runnable runs.
     */
    int delayMs = 4000;
    int pauseLength = 15;
    /**
     * handler and hideRunnable hold the one pending polling callback. cancelPolling removes it,
     * and startPolling and startWaitingPolling cancel before replacing it, so only one poll is
     * queued at a time.
     */
    Handler handler;
    Runnable hideRunnable;
    boolean busy = false;
    int stepCount = 0;
    int moveCount = 0;
    int drawCount = 0;
    /**
     * Doubler cards for each side. Each card's effettospeciale is a row index 0 to 2, which
     * updateScore and updateCardValue turn into a per-row flag that doubles that row.
     */
    List<Carta> boostedPlayerCards, boostedOpponentCards;
    /**
     * Static flag set once the scripted tutorial hand is dealt, so startOnlineMatch neither deals
     * it again nor opens the card-change screen; endWizard clears it.
     */
    public static boolean wizardActive = false;
    /**
     * Zoom overlay views: cardImage is the small copy that animates, cardImageView the large
     * image, and cardGhost a full-size view laid under them. removeCardOverlays takes them off the
     * layout.
     */
    ImageView cardImageView, cardImage;
    View cardGhost;
    /**
     * Pixel size of one hand card, the unit for the zoom and placement geometry, which scales it
     * by 3 and 4.
     */
    int cardWidth, cardHeight;
    /**
     * cardListE holds the CartaMagia cards the player played, soldierCards, archerCards and
     * cardListH the player's rows, cardListI the opponent's hand, graveyard the CartaMagia cards
     * the opponent played, cardListK, archerCards2 and cardListM the opponent's rows, and
     * cardListO the opponent's discard. startOnlineMatch makes each of them a new list.
     */
    List<Carta> cardListE, soldierCards, archerCards, cardListH, cardListI, graveyard, cardListK, archerCards2, cardListM, cardListO;
    /**
     * Set when each side passes; checkMatchEnd closes the round only when both are true, and
     * startNewRound clears both.
     */
    boolean playerPassed, opponentPassed;
    Activity activity;
    /**
     * True when the player moves first. chooseStartingPlayer sets it, startMultiplayerTurn hands
     * the turn on at once while it is false, and associateMatch reports it as parameter t.
     */
    boolean enabled = true;
    /**
     * Indexes 0 to 2 flag the CartaSoldato, CartaArciere and CartaTrabucco rows; index 3 is set by
     * a CartaMagia with tipodicarta 4. A CartaMagia with tipodicarta 0 clears all four, and
     * startNewRound resets them.
     */
    boolean[] weatherActive = new boolean[4];
    /**
     * ActiveEffect markers started by updateScore on doubled row totals; startNewRound stops and
     * clears them.
     */
    List<ActiveEffect> activeEffects = new ArrayList<>();

    /**
     * animating keeps showCardZoom from opening a second zoom; removeCardOverlays, the cancel
     * button and the end of the zoom animation clear it.
     */
    boolean animating, animating2;
    boolean opponentAnimating = false;
    /**
     * coinFlipped is set once the leader ability is used in playSpecialEffect, and tryAutoPass
     * only passes an empty hand after that.
     */
    boolean coinFlipped = false;
    /**
     * Set when the opponent's leader card arrives in applyCardEffect.
     */
    boolean cardsDealt = false;
    /**
     * Countdown runnable of the dialog in which the player picks who starts.
     */
    Runnable coinTossRunnable;
    /**
     * Set true around progress bar resets, refreshes and stops, and back to false after them; it
     * stays true after sendPlayRequest, at the end of an online match and in onDestroy.
     */
    boolean destroyed = false;
    /**
     * Inflated card dialog of the current zoom; showCardPlayTutorial targets views inside it.
     */
    View cardDialog;
    boolean finished = false;
    public int tutorialIndex = 0;
    /**
     * dialog holds the disconnection notice, wizardDialog the tutorial intro and matchDialog the
     * waiting dialog shown while the opponent moves.
     */
    AlertDialog dialog, wizardDialog, matchDialog;
    AlertDialog.Builder alertDialog, dialogBuilder;
    /**
     * Level in play; its cpuLivello carries the opponent's deck, faction and name. Online it wraps
     * GameDataStore.cpu, offline it comes from GameDataStore.buildLevel.
     */
    Livello currentLevel;
    /**
     * Holds only the panels of the latest tutorial sequence, because every show method clears it
     * before adding. endWizard calls hide() on each entry.
     */
    List<MaterialShowcaseView> hintBubbles = new ArrayList<MaterialShowcaseView>();
    int animDelay = 500;
    /**
     * Keeps onResume from choosing the starting player more than once per match; startOnlineMatch
     * clears it.
     */
    boolean firstPlayer = false;
    /**
     * True while a card-picking activity opened for an ability is in front; onResume then applies
     * the picks in opponentCards and clears it.
     */
    boolean abilityPending = false;
    /**
     * The player's leader card; tipomazzo is cardCount and effettospeciale the stored ruler value
     * for that faction.
     */
    CartaRegnante leaderCard;
    /**
     * While true, sendPlayRequest, associateMatch, sendMatchSync, postNewRound and bindLabel post
     * nothing; onResume sets it back to false.
     */
    public boolean closing = false;
    /**
     * Static skip counters. While humanWaitCounter is above zero, resolveTurn and checkMatchEnd
     * hand the player's turn straight back to the opponent, one per decrement; while waitCounter
     * is above zero, endTurn and waitForOpponent skip the opponent's move.
     */
    static int humanWaitCounter = 0;
    static int waitCounter = 0;
    /**
     * Set by endTurn when it skips the opponent, so checkMatchEnd decrements waitCounter once per
     * skip and then clears it.
     */
    static boolean gameStarted = false;
    public static int wizardStep = 0;
    /**
     * Message dialog of notifyOpponent, closed before the next message or the waiting dialog is
     * shown.
     */
    AlertDialog attesaDialog;
    int counter;
    /**
     * Number of overflow hand views created so far; its parity picks which of the two hand rows a
     * new view joins.
     */
    int extraCardCount;
    /**
     * Cards whose ids go into cExtra: applySpecialEffect adds the card whose pick is pending and
     * the similar cards it pulls from the pile; sendPlayRequest reads and clears the list.
     */
    List<Carta> extraCards;
    List<Carta> backupCards;
    /**
     * countU counts rounds the player won, countV rounds the opponent won, countM drawn rounds;
     * countN is the last round's result (0 player, 1 opponent, 2 draw) and is passed on to
     * startNewRound.
     */
    int countU;
    int countV;
    int countM;
    int countN;
    /**
     * countK makes waitForOpponent show its toast and start its timer only on the first wait after
     * resolveTurn resets it to 0.
     */
    int countK;
    /**
     * The opponent's total, rebuilt from zero by updateScore.
     */
    int counterR;
    int turnCounter;
    int moveCounter;
    /**
     * True from resolveTurn until waitForOpponent; it is only logged here.
     */
    boolean playerTurn;
    int cpuPointsA;
    int cpuPointsB;
    /**
     * Reset by showCardZoom; if something sets it while the zoom animates, the overlays are
     * removed when the animation ends instead of the card dialog being shown.
     */
    boolean dismissAfterAnimation;
    /**
     * When true, applySpecialEffect skips the pick for effettospeciale 2 and finishes that play at
     * once.
     */
    boolean skipMedicChoice;
    int[] points;
    int firstValue;
    int secondValue;
    int[] values;
    List<Carta> otherCards;
    List<Carta> playableCards;
    /**
     * While true, the poll listeners skip one delayed re-poll.
     */
    boolean flagAs;
    /**
     * Cleared with the other match lists when a match is replayed.
     */
    List<Carta> listQ = new ArrayList<>();

    /**
     * Clears the tags of the ten fixed hand slots and of every overflow view. placeCardOnTable
     * treats a null tag as a free slot, so this frees the whole hand layout before it is filled
     * again.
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
     * Ends the tutorial: the wizard flag is cleared, the intro dialog and each panel of the latest
     * sequence are closed, the tutorial is stored as shown and the first fragment is shown again.
     * An exception is logged, and the steps after it do not run.
     */
    final void endWizard() {
        try {
            OpzioniGlobali.wizard = false;
            if (wizardDialog != null) wizardDialog.dismiss();
            // wizard_second is read back from the stored flag, not set to a fixed value.
            OpzioniGlobali.wizard_second = GameDataStore.isWizard2Shown(activity);
            for (MaterialShowcaseView bubble : hintBubbles) {
                // Each panel gets its own try, so one panel failing in hide() does not stop the rest
                // from being called.
                try {
                    bubble.hide();
                } catch (Exception e) {//ignore
                }
            }

            // Cleared so that a later tutorial start in startOnlineMatch deals the scripted hand
            // again.
            wizardActive = false;
            GameDataStore.setWizardShown(activity.getApplicationContext());
            MainActivity.showFirstFragment(false);
        } catch (Exception e) {
            GwentyUtils.logException("GWENTY-GAMEFRAGMENT", e);
        }
    }
    /**
     * Last tutorial sequence: a panel on the pass button, then a closing panel whose
     * FinishWizardListener ends the tutorial. Like most show methods it clears hintBubbles, adds
     * each panel to both hintBubbles and the sequence in display order, and starts with 1000 ms
     * between panels.
     */
    final void showFinishTutorial() {
        ShowcaseConfig sequence = new ShowcaseConfig();
        sequence.setDelay(1000L);


        hintBubbles.clear();

        MaterialShowcaseSequence builder = new MaterialShowcaseSequence(activity);

        builder.setConfig(sequence);
        MaterialShowcaseView hintPanel2 = new MaterialShowcaseView.Builder(activity)
                .setDismissOnTouch(true)
                .setTarget(rootView.findViewById(R.id.buttonPassa))
                .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                .setListener(new PassButtonWizardListener(this))
                .setContentText(activity.getString(R.string.wizard_25))
                .build();

        hintBubbles.add(hintPanel2);
        builder.addSequenceItem(hintPanel2);
        // The target is a new View that is not attached to any layout, so this panel points at no
        // board element.
        MaterialShowcaseView hintPanel3 = new MaterialShowcaseView.Builder(activity)
                .setDismissOnTouch(true)
                .setTarget(new View(activity))
                .setDismissText(activity.getResources().getString(R.string.finito).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity, R.color.rosso_perse))
                .setListener(new FinishWizardListener(this))
                .setContentText(activity.getString(R.string.wizard_complimenti_finito))
                .build();

        hintBubbles.add(hintPanel3);
        builder.addSequenceItem(hintPanel3);
        builder.start();
    }
    /**
     * Shown by applyCardEffect when the opponent's hand is down to 7 cards: one panel on
     * linlaytrabuccoavv and one on the opponent's name label.
     */
    private void showOpponentSummaryTutorial() {
        ShowcaseConfig sequence = new ShowcaseConfig();
        sequence.setDelay(1000L);



        hintBubbles.clear();

        MaterialShowcaseSequence builder = new MaterialShowcaseSequence(activity);

        builder.setConfig(sequence);
        MaterialShowcaseView hintPanel1 = new MaterialShowcaseView.Builder(activity)
                .setDismissOnTouch(true)
                .setTarget(rootView.findViewById(R.id.linlaytrabuccoavv))
                .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                .setListener(new TrabuccoWizardListener(this))
                .setContentText(activity.getString(R.string.wizard_23))
                .build();

        hintBubbles.add(hintPanel1);
        builder.addSequenceItem(hintPanel1);
        MaterialShowcaseView hintPanel2 = new MaterialShowcaseView.Builder(activity)
                .setDismissOnTouch(true)
                .setTarget(rootView.findViewById(R.id.textView_tabellone_riepilogo_avversario))
                .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                .setListener(new WizardScrollListener(this))
                .setContentText(activity.getString(R.string.wizard_24))
                .build();

        hintBubbles.add(hintPanel2);
        builder.addSequenceItem(hintPanel2);
        builder.start();
    }
    /**
     * A single panel on the first hand slot; FirstCardWizardListener continues the scripted match
     * when it is dismissed.
     */
    final void showCardTutorial() {
        ShowcaseConfig sequence = new ShowcaseConfig();
        sequence.setDelay(1000L);


        hintBubbles.clear();

        MaterialShowcaseSequence builder = new MaterialShowcaseSequence(activity);

        builder.setConfig(sequence);

        MaterialShowcaseView hintPanel = new MaterialShowcaseView.Builder(activity)
                .setDismissOnTouch(true)
                .setTarget(rootView.findViewById(R.id.imageViewcarta))
                .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                .setListener(new FirstCardWizardListener(this))
                .setContentText(activity.getString(R.string.wizard_22))
                .build();

        hintBubbles.add(hintPanel);
        builder.addSequenceItem(hintPanel);
        builder.start();
    }
    /**
     * Shown by applyCardEffect when the opponent's hand holds 8 cards: a panel on
     * linlaytrabuccoavv, then one on an unattached view.
     */
    private void showTrabuccoTutorial() {
        ShowcaseConfig sequence = new ShowcaseConfig();
        sequence.setDelay(1000L);

        hintBubbles.clear();

        MaterialShowcaseSequence builder = new MaterialShowcaseSequence(activity);

        builder.setConfig(sequence);
        MaterialShowcaseView hintPanel1 = new MaterialShowcaseView.Builder(activity)
                .setDismissOnTouch(true)
                .setTarget(rootView.findViewById(R.id.linlaytrabuccoavv))
                .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                .setListener(new TabletWizardScrollListener(this))
                .setContentText(activity.getString(R.string.wizard_20))
                .build();

        hintBubbles.add(hintPanel1);
        builder.addSequenceItem(hintPanel1);
        MaterialShowcaseView hintPanel2 = new MaterialShowcaseView.Builder(activity)
                .setDismissOnTouch(true)
                .setTarget(new View(activity))
                .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                .setListener(new EndTurnListener(this))
                .setContentText(activity.getString(R.string.wizard_21))
                .build();

        hintBubbles.add(hintPanel2);
        builder.addSequenceItem(hintPanel2);
        builder.start();
    }
    /**
     * A single panel on the third hand slot; its text joins an upper-cased first string and a
     * second string on a new line.
     */
    final void showCardThreeTutorial() {
        ShowcaseConfig sequence = new ShowcaseConfig();
        sequence.setDelay(1000L);


        hintBubbles.clear();

        MaterialShowcaseSequence builder = new MaterialShowcaseSequence(activity);

        builder.setConfig(sequence);

        MaterialShowcaseView hintPanel = new MaterialShowcaseView.Builder(activity)
                .setDismissOnTouch(true)
                .setTarget(rootView.findViewById(R.id.imageViewcarta3))
                .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                .setListener(new SecondCardWizardListener(this))
                .setContentText(activity.getString(R.string.wizard_19).toUpperCase() + "\n" + getString(R.string.wizard_19a))
                .build();

        hintBubbles.add(hintPanel);
        builder.addSequenceItem(hintPanel);
        builder.start();
    }
    /**
     * Shown by applyCardEffect when the opponent's hand holds 9 cards; in the scripted match that
     * hand starts with 10.
     */
    private void showTrabuccoSimpleTutorial() {
        ShowcaseConfig sequence = new ShowcaseConfig();
        sequence.setDelay(1000L);


        hintBubbles.clear();

        MaterialShowcaseSequence builder = new MaterialShowcaseSequence(activity);

        builder.setConfig(sequence);
        MaterialShowcaseView hintPanel1 = new MaterialShowcaseView.Builder(activity)
                .setDismissOnTouch(true)
                .setTarget(rootView.findViewById(R.id.linlaytrabuccoavv))
                .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                .setListener(new PhoneWizardScrollListener(this))
                .setContentText(activity.getString(R.string.wizard_18))
                .build();

        hintBubbles.add(hintPanel1);
        builder.addSequenceItem(hintPanel1);
        builder.start();
    }
    /**
     * The panels target views inside cardDialog, so this may run only after showCardZoom has
     * inflated and shown that dialog; the end of the zoom animation calls it.
     */
    final void showCardPlayTutorial() {
        ShowcaseConfig sequence = new ShowcaseConfig();
        sequence.setDelay(1000L);


        hintBubbles.clear();

        MaterialShowcaseSequence builder = new MaterialShowcaseSequence(activity);

        builder.setConfig(sequence);

        MaterialShowcaseView hintPanel = new MaterialShowcaseView.Builder(activity)
                .setDismissOnTouch(true)
                .setTarget(cardDialog.findViewById(R.id.textViewTitoloCarta))
                .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                .setListener(new StartupEndListener(this))
                .setContentText(activity.getString(R.string.wizard_15))
                .build();

        hintBubbles.add(hintPanel);
        builder.addSequenceItem(hintPanel);

        // The only panel in this sequence that calls withRectangleShape(true) on the builder chain.
        MaterialShowcaseView hintPanel2 = new MaterialShowcaseView.Builder(activity)
                .setDismissOnTouch(true)
                .setTarget(cardDialog.findViewById(R.id.textViewCartaSpecial))
                .withRectangleShape(true)
                .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                .setListener(new PassiveEndListener(this))
                .setContentText(activity.getString(R.string.wizard_16))
                .build();

        hintBubbles.add(hintPanel2);
        builder.addSequenceItem(hintPanel2);

        MaterialShowcaseView hintPanel3 = new MaterialShowcaseView.Builder(activity)
                .setDismissOnTouch(true)
                .setTarget(cardDialog.findViewById(R.id.buttonokgiocacarta))
                .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                .setListener(new ClickOkWizardListener(this))
                .setContentText(activity.getString(R.string.wizard_17))
                .build();

        hintBubbles.add(hintPanel3);
        builder.addSequenceItem(hintPanel3);
        builder.start();
    }
    /**
     * Longest sequence, covering the rows, hand, leader card and pass button. The shape padding
     * comes from getMeasuredWidth, so the targets must already be laid out or the padding is 0.
     */
    final void showBoardTutorial() {
        ShowcaseConfig sequence = new ShowcaseConfig();
        sequence.setDelay(1000L);


        hintBubbles.clear();

        MaterialShowcaseSequence builder = new MaterialShowcaseSequence(activity);

        builder.setConfig(sequence);

        // The mask colour of this panel differs from the default used by the other panels.
        MaterialShowcaseView hintPanel1 = new MaterialShowcaseView.Builder(activity)
                .setMaskColour(ContextCompat.getColor(activity, R.color.colore_trabucchi_wizard))
                .setDismissOnTouch(true)
                .setTarget(activity.findViewById(R.id.linlaytrabucco))
                .withRectangleShape(false)
                .setShapePadding(activity.findViewById(R.id.linlaytrabucco).getMeasuredWidth() / 5)
                .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                .setListener(new TransitionEndListener(this))
                .setContentText(activity.getString(R.string.wizard_07))
                .build();

        hintBubbles.add(hintPanel1);
        builder.addSequenceItem(hintPanel1);
        MaterialShowcaseView hintPanel2 = new MaterialShowcaseView.Builder(activity)
                .setDismissOnTouch(true)
                .setTarget(activity.findViewById(R.id.linlaycartemanototale))
                .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                .setListener(new PauseEndListener(this))
                .setContentText(activity.getString(R.string.wizard_08))
                .build();

        hintBubbles.add(hintPanel2);
        builder.addSequenceItem(hintPanel2);
        MaterialShowcaseView hintPanel3 = new MaterialShowcaseView.Builder(activity)
                .setDismissOnTouch(true)
                .setTarget(activity.findViewById(R.id.imageViewCartaCapo))
                .withRectangleShape(false)
                .setShapePadding(activity.findViewById(R.id.imageViewCartaCapo).getMeasuredWidth() / 2)
                .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                .setListener(new IdleEndListener(this))
                .setContentText(activity.getString(R.string.wizard_09))
                .build();

        hintBubbles.add(hintPanel3);
        builder.addSequenceItem(hintPanel3);
        MaterialShowcaseView hintPanel4 = new MaterialShowcaseView.Builder(activity)
                .setDismissOnTouch(true)
                .setTarget(activity.findViewById(R.id.buttonPassa))
                .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                .setListener(new BoardEndListener(this))
                .setContentText(activity.getString(R.string.wizard_10))
                .build();

        hintBubbles.add(hintPanel4);
        builder.addSequenceItem(hintPanel4);
        // Leading blank lines push the text lower inside its box, since this panel has no anchored
        // target.
        MaterialShowcaseView hintPanel5 = new MaterialShowcaseView.Builder(activity)
                .setDismissOnTouch(true)
                .setTarget(new View(activity))
                .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                .setListener(new DeckEndListener(this))
                .setContentText("\n\n\n\n" + activity.getString(R.string.wizard_11))
                .build();

        hintBubbles.add(hintPanel5);
        builder.addSequenceItem(hintPanel5);

        // A rectangular highlight around the third hand slot, unlike the round shape set on the
        // row panels.
        MaterialShowcaseView hintPanel7 = new MaterialShowcaseView.Builder(activity)
                .setDismissOnTouch(true)
                .setTarget(activity.findViewById(R.id.imageViewcarta3))
                .withRectangleShape(true)
                .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                .setListener(new HandEndListener(this))
                .setContentText(activity.getString(R.string.wizard_12).toUpperCase() + "\n" + getString(R.string.wizard_12a))
                .build();

        hintBubbles.add(hintPanel7);
        builder.addSequenceItem(hintPanel7);


        MaterialShowcaseView hintPanel8 = new MaterialShowcaseView.Builder(activity)
                .setDismissOnTouch(true)
                .setTarget(new View(activity))
                .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                .setListener(new GraveyardEndListener(this))
                .setContentText("\n\n\n\n" + activity.getString(R.string.wizard_13))
                .build();

        hintBubbles.add(hintPanel8);
        builder.addSequenceItem(hintPanel8);

        MaterialShowcaseView hintPanel9 = new MaterialShowcaseView.Builder(activity)
                .setDismissOnTouch(true)
                .setTarget(activity.findViewById(R.id.imageViewcarta2))
                .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                .setListener(new SecondCardClickListener(this))
                .setContentText(activity.getString(R.string.wizard_14))
                .build();

        hintBubbles.add(hintPanel9);
        builder.addSequenceItem(hintPanel9);

        builder.start();
    }




    /**
     * First tutorial sequence: six panels with 500 ms between them. Unlike the other show methods
     * it adds to hintBubbles without clearing it first.
     */
    final void showHints() {

        // A full-size clickable LinearLayout is laid on top of gameContainer, so taps meant for
        // the board land on PressedClickListener while the hints run.
        LinearLayout linlay = new LinearLayout(activity.getApplicationContext());
        linlay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linlay.setOnClickListener(new PressedClickListener(this));

        ((RelativeLayout) activity.findViewById(R.id.gameContainer)).addView(linlay);

        // Half the delay the later sequences use.
        ShowcaseConfig startTapSequence = new ShowcaseConfig();
        startTapSequence.setDelay(500L);

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(activity);
        sequence.setConfig(startTapSequence);
        MaterialShowcaseView step = new MaterialShowcaseView.Builder(activity)
                .setDismissOnTouch(true)
                .setTarget(activity.findViewById(R.id.linlay_riepilogo))
                .withRectangleShape(false)
                .setShapePadding(activity.findViewById(R.id.linlay_riepilogo).getMeasuredWidth() / 5)
                .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                .setListener(new LoggingEndListener(this))
                .setContentText(activity.getString(R.string.wizard_01))
                .build();
        hintBubbles.add(step);
        sequence.addSequenceItem(step);

        step = new MaterialShowcaseView.Builder(activity)
                .setDismissOnTouch(true)
                .setTarget(activity.findViewById(R.id.textViewPunteggio))
                .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                .setListener(new DealEndListener(this))
                .setContentText(activity.getString(R.string.wizard_02))
                .build();
        hintBubbles.add(step);
        sequence.addSequenceItem(step);

        step = new MaterialShowcaseView.Builder(activity)
                .setDismissOnTouch(true)
                .setTarget(activity.findViewById(R.id.linlaytuinfo))
                .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                .setListener(new ShuffleEndListener(this))
                .setContentText(activity.getString(R.string.wizard_03))
                .build();
        hintBubbles.add(step);
        sequence.addSequenceItem(step);

        step = new MaterialShowcaseView.Builder(activity)
                .setDismissOnTouch(true)
                .setTarget(activity.findViewById(R.id.textViewfazioneavv))
                .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                .setListener(new FlipEndListener(this))
                .setContentText(activity.getString(R.string.wizard_04).toUpperCase() + "\n" + getString(R.string.wizard_04a))
                .build();
        hintBubbles.add(step);
        sequence.addSequenceItem(step);

        step = new MaterialShowcaseView.Builder(activity)
                .setMaskColour(ContextCompat.getColor(activity, R.color.colore_soldati_wizard))
                .setDismissOnTouch(true)
                .setTarget(activity.findViewById(R.id.linlaysoldati))
                .withRectangleShape(false)
                .setShapePadding(activity.findViewById(R.id.linlaysoldati).getMeasuredWidth() / 5)
                .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                .setListener(new WinEndListener(this))
                .setContentText(activity.getString(R.string.wizard_05))
                .build();
        hintBubbles.add(step);
        sequence.addSequenceItem(step);

        step = new MaterialShowcaseView.Builder(activity)
                .setMaskColour(ContextCompat.getColor(activity, R.color.colore_arcieri_wizard))
                .setDismissOnTouch(true)
                .setTarget(activity.findViewById(R.id.linlayarcieri))
                .withRectangleShape(false)
                .setShapePadding(activity.findViewById(R.id.linlayarcieri).getMeasuredWidth() / 5)
                .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                .setListener(new ScrollOnEndListener(this))
                .setContentText(activity.getString(R.string.wizard_06))
                .build();
        hintBubbles.add(step);
        sequence.addSequenceItem(step);

        sequence.start();
    }

    /**
     * Passes the player's turn: returns at once if the player already passed, stops the turn
     * timer, marks the pass, posts a CartaPassato online (sendPlayRequest sends it as c = -99),
     * redraws and hands over with endTurn.
     */
    final void startGame() {
        if (playerPassed)
            return;

        // destroyed is held true only for the stop call.
        destroyed = true;
        progressBar.stop();
        destroyed = false;

        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "PASSO ");
        playerPassed = true;
        // The pass is posted before the redraw, so the request carries the hand and discard sizes
        // of the moment of passing.
        if (GameDataStore.updated)
            sendPlayRequest(new CartaPassato(), null);

        updateScore();
        endTurn();
    }

    /**
     * Turns the leader card edge-on, 0 to 90 degrees about the Y axis, over animDelay ms (500 by
     * default); CardFlipAnimatorListener takes over at the end.
     */
    private void flipCapoCard() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(rootView.findViewById(R.id.imageViewCartaCapo), "rotationY", 0.0f, 90.0f);
        oa.setDuration(animDelay);
        oa.setInterpolator(new AccelerateDecelerateInterpolator());
        oa.addListener(new CardFlipAnimatorListener(this));
        oa.start();
    }

    /**
     * Uses the player's leader ability: coinFlipped is set and the flip starts first, then
     * cardCount and leaderCard.effettospeciale select the effect. For effettospeciale 0 to 3,
     * online each branch posts leaderCard except the pick in case 1 effect 0, which onResume posts
     * after the pick.
     */
    final void playSpecialEffect() {
        coinFlipped = true;
        flipCapoCard();
        // Only cardCount 0, 1 and 2 do anything beyond the flip. Any other value uses up the
        // leader with no play made.
        switch (cardCount) {
            case 0:
                // Effect 0 adds a CartaMagia with tipodicarta 2, which sets weatherActive[1];
                // effect 1 adds one with tipodicarta 0, which clears all four flags.
                if (leaderCard.effettospeciale == 0 || leaderCard.effettospeciale == 1) {
                    CartaMagia m = new CartaMagia();
                    if (leaderCard.effettospeciale == 0)
                        m.tipodicarta = 2;
                    else if (leaderCard.effettospeciale == 1)
                        m.tipodicarta = 0;
                    cardListE.add(m);
                    if (m.tipodicarta != 0)
                        weatherActive[m.tipodicarta - 1] = true;
                    else {
                        weatherActive[0] = false;
                        weatherActive[1] = false;
                        weatherActive[2] = false;
                        weatherActive[3] = false;
                    }
                    updateScore();
                    endTurn();
                    if (GameDataStore.updated)
                        sendPlayRequest(leaderCard, "");
                } else if (leaderCard.effettospeciale == 2) {
                    // A temporary doubler on row 2 that lasts until startNewRound drops it.
                    addOwnDoubler(2);
                    endTurn();
                    if (GameDataStore.updated)
                        sendPlayRequest(leaderCard, "");
                } else if (leaderCard.effettospeciale == 3) {
                    // Marks the rows the opponent has doubled, then asks computeScore for the
                    // opponent's cardListM total. Only at 10 or more are its non-special cards
                    // moved to cardListO, the row view cleared and the turn ended; the post
                    // happens in either case.
                    boolean[] rowsCount = new boolean[3];
                    for (int i = 0; i < boostedOpponentCards.size(); i++)
                        rowsCount[boostedOpponentCards.get(i).effettospeciale] = true;
                    if (GameDataStore.computeScore(cardListM, rowsCount[2], weatherActive[2], weatherActive[3]).miopunteggioparziale >= 10) {
                        moveCardsKeepingSpecial(cardListM, cardListO);
                        ((LinearLayout) rootView.findViewById(R.id.linlaytrabuccoavvvero)).removeAllViews();
                        updateScore();
                        endTurn();
                    }
                    if (GameDataStore.updated)
                        sendPlayRequest(leaderCard, "");
                }
                break;
            case 1:
                // Opens the picker on the cards filterMagicCards takes from the draw pile, with
                // limit 2. onResume later removes the pick from sharedCards, plays it and posts
                // leaderCard with the pick's id. This branch leaves the turn open.
                if (leaderCard.effettospeciale == 0) {
                    opponentCards = new ArrayList<Carta>();
                    GameDataStore.cards = GameDataStore.filterMagicCards(sharedCards);
                    if (GameDataStore.cards.size() > 0) {
                        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", GameDataStore.cards.size() + " SDSD ");
                        GameDataStore.limit = 2;
                        GameDataStore.sessionEnabled = false;
                        abilityPending = true;
                        if (GameDataStore.updated)
                            updateProgress();
                        // This branch does not end the turn. abilityPending stays true until
                        // refreshBoard2 finds opponentCards empty.
                        startActivity(new Intent(activity, Activity_ChangeCardsInGame_New.class));
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), R.string.spiacenti_nessuna_magia_da_pescare, Toast.LENGTH_LONG).show();
                        if (GameDataStore.updated)
                            sendPlayRequest(leaderCard, null);
                    }
                } else if (leaderCard.effettospeciale == 1) {
                    // Returns one random card of the discard, special or not, to the hand, then
                    // clears and refills the hand slots and ends the turn. With an empty discard
                    // only a toast is shown and the turn is not ended, though online the leader is
                    // still posted.
                    if (playerGraveyard.size() > 0) {
                        Random r = new Random();
                        Carta card = playerGraveyard.get(r.nextInt(playerGraveyard.size()));
                        playerGraveyard.remove(card);
                        boardCards.add(card);
                        refreshBoard();
                        hideCardViews();
                        clearCardTags();
                        startMultiplayerTurn();
                        endTurn();
                    } else
                        Toast.makeText(getActivity().getApplicationContext(), R.string.spiacenti_nessuna_carta_scartata_da_recuperare, Toast.LENGTH_LONG).show();
                    if (GameDataStore.updated)
                        sendPlayRequest(leaderCard, null);
                } else if (leaderCard.effettospeciale == 2) {
                    // Row 0 doubler, with the same temporary lifetime as the row 2 doubler above.
                    addOwnDoubler(0);
                    endTurn();
                    if (GameDataStore.updated)
                        sendPlayRequest(leaderCard, null);
                } else if (leaderCard.effettospeciale == 3) {
                    addOwnDoubler(2);
                    endTurn();
                    if (GameDataStore.updated)
                        sendPlayRequest(leaderCard, null);
                }
                break;
            case 2:
                if (leaderCard.effettospeciale == 1) {
                    // Builds a value-2 CartaSoldato with effettospeciale 4 and idCartaUtente -98
                    // and plays it as card code 1. addSoldierCard skips it because of effect 4,
                    // and applySpecialEffect then puts it on the opponent's cardListK and moves up
                    // to two cards from the draw pile into the hand.
                    CartaSoldato c6 = new CartaSoldato();
                    c6.valore = 2;
                    c6.effettospeciale = 4;
                    c6.tipomazzo = 2;
                    c6.idCartaUtente = -98;
                    bindCardView(1, c6, null);
                    if (GameDataStore.updated)
                        sendPlayRequest(leaderCard, null);
                } else if (leaderCard.effettospeciale == 2) {
                    addOwnDoubler(1);
                    endTurn();
                    if (GameDataStore.updated)
                        sendPlayRequest(leaderCard, null);
                } else if (leaderCard.effettospeciale == 3) {

                    CartaMagia m = new CartaMagia();
                    // tipodicarta 4 sets weatherActive[3], the flag passed as the fourth argument
                    // to every computeScore call.
                    m.tipodicarta = 4;

                    cardListE.add(m);

                    if (m.tipodicarta != 0)
                        weatherActive[m.tipodicarta - 1] = true;
                    else {
                        weatherActive[0] = false;
                        weatherActive[1] = false;
                        weatherActive[2] = false;
                        weatherActive[3] = false;
                    }

                    updateScore();
                    endTurn();
                    if (GameDataStore.updated)
                        sendPlayRequest(leaderCard, "");
                } else if (leaderCard.effettospeciale == 0) {
                    // Same threshold rule as effect 3 of case 0, applied to the opponent's
                    // cardListK with weatherActive[0].
                    boolean[] rowsCount = new boolean[3];
                    for (int i = 0; i < boostedOpponentCards.size(); i++)
                        rowsCount[boostedOpponentCards.get(i).effettospeciale] = true;
                    if (GameDataStore.computeScore(cardListK, rowsCount[0], weatherActive[0], weatherActive[3]).miopunteggioparziale >= 10) {
                        moveCardsKeepingSpecial(cardListK, cardListO);
                        ((LinearLayout) rootView.findViewById(R.id.linlaysoldatiavvvero)).removeAllViews();
                        updateScore();
                        endTurn();
                    }
                    if (GameDataStore.updated)
                        sendPlayRequest(leaderCard, "");
                }
                break;
        }
    }

    /**
     * Rebuilds the three opponent row containers from cardListK, archerCards2 and cardListM, in
     * list order. Each image is sized from its container's measured height; passing true makes
     * updateCardValue use the opponent's doublers and rows.
     */
    private void refreshOpponentRows() {
        ((LinearLayout) rootView.findViewById(R.id.linlayarcieriavvvero)).removeAllViews();
        ((LinearLayout) rootView.findViewById(R.id.linlaysoldatiavvvero)).removeAllViews();
        ((LinearLayout) rootView.findViewById(R.id.linlaytrabuccoavvvero)).removeAllViews();
        for (Carta card : cardListK)
            ((LinearLayout) rootView.findViewById(R.id.linlaysoldatiavvvero)).addView(createCardView(card,
                    true, 0, rootView.findViewById(R.id.linlaysoldatiavvvero).getMeasuredHeight()));
        for (Carta card : archerCards2)
            ((LinearLayout) rootView.findViewById(R.id.linlayarcieriavvvero)).addView(createCardView(card,
                    true, 1, rootView.findViewById(R.id.linlayarcieriavvvero).getMeasuredHeight()));
        for (Carta card : cardListM)
            ((LinearLayout) rootView.findViewById(R.id.linlaytrabuccoavvvero)).addView(createCardView(card,
                    true, 2, rootView.findViewById(R.id.linlaytrabuccoavvvero).getMeasuredHeight()));
    }

    /**
     * Mirror of refreshOpponentRows for the player's rows; false makes updateCardValue use the
     * player's doublers and rows.
     */
    private void refreshBoard() {
        ((LinearLayout) rootView.findViewById(R.id.linlayarcierivero)).removeAllViews();
        ((LinearLayout) rootView.findViewById(R.id.linlaysoldativero)).removeAllViews();
        ((LinearLayout) rootView.findViewById(R.id.linlaytrabuccovero)).removeAllViews();
        for (Carta card : soldierCards)
            ((LinearLayout) rootView.findViewById(R.id.linlaysoldativero)).addView(createCardView(card,
                    false, 0, rootView.findViewById(R.id.linlaysoldativero).getMeasuredHeight()));
        for (Carta card : archerCards)
            ((LinearLayout) rootView.findViewById(R.id.linlayarcierivero)).addView(createCardView(card,
                    false, 1, rootView.findViewById(R.id.linlayarcierivero).getMeasuredHeight()));
        for (Carta card : cardListH)
            ((LinearLayout) rootView.findViewById(R.id.linlaytrabuccovero)).addView(createCardView(card,
                    false, 2, rootView.findViewById(R.id.linlaytrabuccovero).getMeasuredHeight()));
    }

    /**
     * The slots are hidden and their tags cleared first. abilityPending is reset only when
     * opponentCards is empty.
     */
    private void refreshBoard2() {
        hideCardViews();
        clearCardTags();
        startMultiplayerTurn();
        if (opponentCards.size() == 0)
            abilityPending = false;
    }

    /**
     * Builds one board card: the image is loaded with the container height plus 100, wrapped in a
     * centred LinearLayout of weight 1 so the cards of a row share its width, and tapping it goes
     * to BoardCardClickListener. updateCardValue draws the current value over it when it differs
     * from the base value.
     */
    private View createCardView(Carta c, boolean ownCard, int cardTag, int yuk) {
        ImageView cardView = new ImageView(activity);
        cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        GwentyUtils.loadCardImage(cardView, c, 0, yuk + 100, true);
        cardView.setOnClickListener(new BoardCardClickListener(this, c));

        LinearLayout actsLayout = new LinearLayout(activity);
        actsLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams pLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pLayout.weight = 1;
        pLayout.gravity = Gravity.CENTER;
        actsLayout.setLayoutParams(pLayout);
        actsLayout.addView(cardView);
        updateCardValue(c, ownCard, cardTag, cardView);
        return actsLayout;
    }

    /**
     * Lazily creates the single instance. The index argument is stored only on the first call;
     * later calls return the existing fragment with its first arguments.
     */
    public static GameFragment getInstance(int index) {
        if (instance == null) {
            instance = new GameFragment();
            Bundle args = new Bundle();
            args.putInt("index", index);
            instance.setArguments(args);
        }
        return instance;
    }

    /**
     * Places a card the player played, by code: 0 CartaMagia, 1 CartaSoldato, 2 CartaArciere, 3
     * CartaTrabucco, 4 CartaSpeciale; any other code only redraws and runs the effect. A
     * CartaMagia ends the turn directly; the others go on to applySpecialEffect, whose branches
     * end the turn or open a picker.
     */
    final void bindCardView(int card, Carta c, View forScartaSpec) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "mettisultavolomio " + card + " " + c);
        boolean moveCard;
        if (card == 1) {
            addSoldierCard((CartaSoldato) c);
            moveCard = true;
        } else if (card == 2) {
            addArcherCard((CartaArciere) c);
            moveCard = true;
        } else if (card == 3) {
            addCatapultCard((CartaTrabucco) c);
            moveCard = true;
        } else if (card == 0) {
            addMagicCard((CartaMagia) c);
            moveCard = true;
        } else if (card == 4) {
            // useSpecialCard returns false when it opened the swap picker or found nothing to
            // swap; then the hand view stays and neither the effect nor the turn change follows
            // here.
            moveCard = useSpecialCard((CartaSpeciale) c, forScartaSpec);
        } else {
            moveCard = true;
        }

        // The hand view is hidden only after the card was accepted, so a refused special card
        // stays playable.
        if (forScartaSpec != null && moveCard)
            forScartaSpec.setVisibility(View.GONE);
        updateScore();
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CON LISTACARTE E FINE " + boardCards.size());
        if (moveCard) {
            if (card == 0)
                endTurn();
            else
                applySpecialEffect(c, card);
        }
    }

    /**
     * Reports the online match result. The third argument is the result code from showMatchEnd,
     * not a score. ScoreResponseListener and DialogErrorListener receive the dialog and its text
     * view.
     */
    final void bindLabel(final AlertDialog myDialog, final TextView myTextView, int playerScore) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "partiasynk server finita partita " + closing);
        // For a win (code 0) both dialog buttons are hidden.
        if (playerScore == 0) {
            myDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
            myDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
        }
        HashMap<String, String> transferData = new HashMap<String, String>();
        // v is "0" only when countU exceeds countV, so a tie reports "1"; countU 2 and countV 1
        // give "0".
        transferData.put("v", (countU > countV) ? "0" : "1");
        transferData.put("p", GameDataStore.text);
        // Nothing is posted once closing is set, and then the buttons hidden above stay hidden.
        if (!closing) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "faccio la post");
            GwentyUtils.sendRequest(activity, 1, GwentyUtils.matchFinishUrl,
                    new ScoreResponseListener(this, myDialog, myTextView, playerScore), new DialogErrorListener(this, myDialog),
                    transferData, 20000, 2, 1.0F);
        }
    }

    /**
     * Shows a hand slot for a card: the tag marks the slot taken, and a tap goes to
     * PlaceCardClickListener with the card code.
     */
    private void bindCard(final ImageView cardView, Carta card, int mcid) {
        cardView.setVisibility(View.VISIBLE);
        cardView.setTag(card);
        GwentyUtils.loadCardImage(cardView, card, 150, true);
        cardView.setOnClickListener(new PlaceCardClickListener(this, mcid));
    }



    /**
     * Tells the player about an opponent move. The sound plays and the waiting and earlier message
     * dialogs close in every case; the new non-cancelable message is shown only outside the
     * tutorial and with dialogcomunicazioneavversariocarte on, and it closes itself after 5500 ms
     * or on its button.
     */
    private void notifyOpponent(final String message, String title) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI DENTOR COMUNICAZIONI CON " + message);
        BackgroundMusic.playCommunicationSound(activity.getApplicationContext());
        if (matchDialog != null)
            matchDialog.dismiss();
        if (attesaDialog != null)
            attesaDialog.dismiss();
        // With the tutorial running or the option off, the call ends after closing the dialogs,
        // with no message shown.
        if (!OpzioniGlobali.wizard && OpzioniGlobali.dialogcomunicazioneavversariocarte) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomDialog);
            LayoutInflater inflater = activity.getLayoutInflater();
            View v = inflater.inflate(R.layout.dialog_comunicazionicpu, null, false);
            final TextView textView = (TextView) v.findViewById(R.id.textViewComunicazioni);
            textView.setText(message);
            TextView titleView = (TextView) v.findViewById(R.id.textViewTitoloComunicazioni);
            titleView.setText(title);
            builder.setView(v);
            // The handler is local, so cancelPolling does not remove this auto-close; the button
            // removes it before closing.
            final Handler handler = new Handler();
            final Runnable hide = new Runnable() {
                @Override
                public void run() {
                    if (attesaDialog != null)
                        attesaDialog.dismiss();
                }
            };
            builder.setPositiveButton(activity.getString(R.string.chiudi),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            handler.removeCallbacks(hide);
                            hide.run();
                        }

                    });
            builder.setCancelable(false);
            attesaDialog = builder.create();
            GwentyUtils.showDialogWithUiVisibility(attesaDialog, activity.getWindow().getDecorView().getSystemUiVisibility());

            // chiusura automatica dopo 5,5 secondi
            handler.postDelayed(hide, 5500);
            YoYo.with(Techniques.FlipInX).duration(700).playOn(textView);
        }
    }

    /**
     * Applies one move of the opponent. A leader card is turned into its effect first, and some
     * leader effects replace card with a CartaMagia so the branch below handles it. The checks
     * compare exact class names, so a subclass instance would match none of the branches.
     * Afterwards, in the tutorial, the opponent's hand size picks the next panel sequence.
     */
    final void applyCardEffect(Carta card) {

        //gestione effetti avversario
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "***** **** METTI CARTE AVVERSARIO " + card + " " + card.effettospeciale + " " + card.tipodicarta);
        ImageView img = new ImageView(activity);
        GwentyUtils.loadCardImage(img, card, 150, true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        img.setLayoutParams(params);
        // cardsDealt is set and the message shown before the leader's effect runs.
        if (card.getClass().getName().equals(CartaRegnante.class.getName())) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI ABILIt\u00e0 REGNANTE ");
            cardsDealt = true;
            notifyOpponent(card.effettospeciale(), activity.getString(R.string.abilita_regnante));
            // tipomazzo 0: effect 0 becomes a CartaMagia with tipodicarta 2, effect 1 a clearing
            // CartaMagia, effect 2 a doubler on the opponent's row 2, and effect 3 moves the
            // player's cardListH cards to playerGraveyard when computeScore gives the row 10 or
            // more.
            if (((CartaRegnante) card).tipomazzo == 0) {
                switch (((CartaRegnante) card).effettospeciale) {
                    case 0:
                        CartaMagia tmpca = new CartaMagia();
                        tmpca.tipodicarta = 2;
                        card = tmpca;
                        break;
                    case 1:
                        CartaMagia tmpca2 = new CartaMagia();
                        tmpca2.tipodicarta = 0; // nessun fenomeno meteo
                        card = tmpca2;
                        break;
                    case 2:
                        addOpponentDoubler(2);
                        break;
                    case 3:
                        boolean[] boost = new boolean[3];
                        for (int i = 0; i < boostedPlayerCards.size(); i++) {
                            boost[boostedPlayerCards.get(i).effettospeciale] = true;
                        }
                        if (GameDataStore.computeScore(cardListH, boost[2], weatherActive[2], weatherActive[3]).miopunteggioparziale >= 10) {
                            moveCardsKeepingSpecial(cardListH, playerGraveyard);
                            ((LinearLayout) rootView.findViewById(R.id.linlaytrabuccovero)).removeAllViews();
                            updateScore();
                        }
                        break;
                }
            } else if (((CartaRegnante) card).tipomazzo == 1) {
                // tipomazzo 1: effect 0 replays the card in scelta as a new opponent move and
                // returns; effect 1 moves a random card from the opponent's discard to its hand,
                // offline only; effects 2 and 3 add opponent doublers on rows 0 and 2.
                switch (((CartaRegnante) card).effettospeciale) {
                    case 0:
                        if (((CartaRegnante) card).scelta != null) {
                            applyCardEffect(((CartaRegnante) card).scelta);
                        }
                        return;
                    case 1:
                        // sposta una carta a caso nella mano dell'avversario
                        if (!GameDataStore.updated && cardListO.size() > 0) {
                            Random rn = new Random();
                            int riga = rn.nextInt(cardListO.size());
                            Carta ottienicarta = cardListO.get(riga);
                            cardListO.remove(ottienicarta);
                            cardListI.add(ottienicarta);
                        }
                        break;
                    case 2:
                        addOpponentDoubler(0);
                        break;
                    case 3:
                        addOpponentDoubler(2);
                        break;
                }
            } else if (((CartaRegnante) card).tipomazzo == 2) {

                // tipomazzo 2: effect 0 applies the threshold rule to the player's soldierCards;
                // effect 1 builds the value-2, effect-4 CartaSoldato and plays it as the
                // opponent's card, which the row method puts on the player's soldierCards; effect
                // 3 becomes a CartaMagia with tipodicarta 4.
                switch (((CartaRegnante) card).effettospeciale) {
                    case 0:
                        boolean[] boost = new boolean[3];
                        for (int i = 0; i < boostedPlayerCards.size(); i++) {
                            boost[boostedPlayerCards.get(i).effettospeciale] = true;
                        }
                        if (GameDataStore.computeScore(soldierCards, boost[0], weatherActive[0], weatherActive[3]).miopunteggioparziale >= 10) {
                            moveCardsKeepingSpecial(soldierCards, playerGraveyard);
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
                        applyCardEffect(specialmore);
                        return;
                    case 2:
                        addOpponentDoubler(1);
                        break;
                    case 3:
                        card = new CartaMagia();
                        card.tipodicarta = 4;
                        break;

                }
            }
        }
        // tipodicarta 0 returns the card in cartadadecoyettore to the opponent's hand and puts a
        // blank CartaSpeciale with tipodicarta 0 on that card's row.
        if (card.getClass().getName().equals(CartaSpeciale.class.getName())) {
            if (card.tipodicarta == 0) {
                // la carta scelta torna in mano e al suo posto resta una speciale
                Carta cartadadecoyettore = ((CartaSpeciale) card).cartadaselezionaretemppercpu;
                cardListI.add(cartadadecoyettore);
                if (cartadadecoyettore.getClass().getName().equals(CartaSoldato.class.getName())) {
                    //rimuovi soldato e rimetti speciale
                    if (GameDataStore.updated) {
                        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " DECOY ");
                        // Online the row card is found by idCartaUtente instead of by the object;
                        // -99 marks no match, and with several matches the last index wins.
                        int i = 0;
                        int assinter = -99;
                        for (Carta iterato : cardListK) {
                            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " DECOY " + iterato.idCartaUtente + " " + cartadadecoyettore.idCartaUtente);
                            if (iterato.idCartaUtente == cartadadecoyettore.idCartaUtente) {
                                assinter = i;
                            }
                            i++;
                        }
                        if (assinter != -99) {
                            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " DECOY " + cardListK.size());
                            Carta interesKarta = cardListK.get(assinter);
                            cardListK.remove(interesKarta);
                            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " DECOY " + cardListK.size());
                        }
                    } else {
                        cardListK.remove(cartadadecoyettore);
                    }
                    CartaSpeciale savspe = new CartaSpeciale();
                    savspe.tipodicarta = 0;
                    cardListK.add(savspe);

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
                        for (Carta iterato : cardListM) {
                            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " DECOY " + iterato.idCartaUtente + " " + cartadadecoyettore.idCartaUtente);
                            if (iterato.idCartaUtente == cartadadecoyettore.idCartaUtente) {
                                assinter = i;
                            }
                            i++;
                        }
                        if (assinter != -99) {
                            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " DECOY " + cardListM.size());
                            Carta interesKarta = cardListM.get(assinter);
                            cardListM.remove(interesKarta);
                            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " DECOY " + cardListM.size());
                        }
                    } else {
                        cardListM.remove(cartadadecoyettore);
                    }
                    CartaSpeciale savspe = new CartaSpeciale();
                    savspe.tipodicarta = 0;
                    cardListM.add(savspe);
                }
                refreshOpponentRows();
            } else if (card.tipodicarta == 1) {
                // tipodicarta 1 adds an opponent doubler on the row given by tipodamettere.
                addOpponentDoubler(((CartaSpeciale) card).tipodamettere);
                notifyOpponent(card.effettospeciale(), activity.getString(R.string.abilita_carta));
            } else if (card.tipodicarta == 2) {
                destroyCardsAcrossRows();
                notifyOpponent(card.effettospeciale(), activity.getString(R.string.abilita_carta));
            }
        } else if (card.getClass().getName().equals(CartaMagia.class.getName())) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CON MAGIA");
            // Only CartaMagia 1 to 4 go to graveyard; 4 sets weatherActive[3] and plays no sound,
            // and 0 clears every flag without being kept.
            if (((CartaMagia) card).tipodicarta != 0) {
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
            applyCardEffect(card, img, 0);
        } else if (card.getClass().getName().equals(CartaArciere.class.getName())) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CON ARCIERE");
            applyCardEffect(card, img, 1);
        } else if (card.getClass().getName().equals(CartaTrabucco.class.getName())) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CON TRABUCCO " + card.effettospeciale);

            applyCardEffect(card, img, 2);
        } else if (card.getClass().getName().equals(CartaPassato.class.getName())) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI PASSATO");
            // opponentPassed is set even when the player passed already; the message is shown only
            // while the player is still playing.
            if (!playerPassed) {
                notifyOpponent(activity.getString(R.string.avversario_passa_mano), activity.getString(R.string.attenzione));
            }
            opponentPassed = true;
        }
        // In the scripted match the opponent's hand starts at 10 cards, so these sizes are reached
        // as it plays from it.
        if (OpzioniGlobali.wizard) {
            if (cardListI.size() == 9) {
                showTrabuccoSimpleTutorial();
            } else if (cardListI.size() == 8) {
                showTrabuccoTutorial();
            } else if (cardListI.size() == 7) {
                showOpponentSummaryTutorial();
            }
        }
    }

    /**
     * Puts a hand card into the first of the ten fixed slots whose tag is null, else into a free
     * overflow view, else into a new view. riga is the card code later handed to
     * PlaceCardClickListener. Any exception is swallowed, and the card is then not shown.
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
                for (final ImageView iv : cardViews) {
                    if (iv.getTag() == null) {
                        bindCard(iv, card, riga);
                        nulloftery = false;
                        break;
                    }
                }

                if (nulloftery) {
                    // New views take slot ten's layout params and alternate between the two hand
                    // rows: the first extra view (extraCardCount 0) joins linlaycartemano1, the
                    // second linlaycartemano2.
                    final ImageView img = new ImageView(activity);
                    cardViews.add(img);
                    GwentyUtils.loadCardImage(img, card, 150, false);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((ImageView) rootView.findViewById(R.id.imageViewcarta10)).getLayoutParams();
                    img.setLayoutParams(params);
                    if (extraCardCount % 2 == 0) {
                        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI SUM " + (((LinearLayout) rootView.findViewById(R.id.linlaycartemano1))).getWeightSum());
                        (((LinearLayout) rootView.findViewById(R.id.linlaycartemano1))).addView(img);
                    } else {
                        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI SUM2 " + (((LinearLayout) rootView.findViewById(R.id.linlaycartemano2))).getWeightSum());
                        (((LinearLayout) rootView.findViewById(R.id.linlaycartemano2))).addView(img);
                    }
                    bindCard(img, card, riga);
                    extraCardCount++;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Zoom with the play buttons enabled.
     */
    final void placeCardInRow(Carta card, int riga, final View view) {
        showCardZoom(card, riga, view, false);
    }





    /**
     * Shows a card enlarged with its text and play buttons: a small copy starts over the tapped
     * view, scales 4x and moves to the centre in 400 ms, then the card dialog replaces it. While
     * animating is true a call does nothing, so taps during a zoom are ignored.
     */
    final void showCardZoom(final Carta carta, final int row, final View view, boolean disableButton) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CON cartainvisual " + animating);
        dismissAfterAnimation = false;
        if (!animating) {
            removeCardOverlays();
            // Both flags are set before any view is built, so a second tap arriving during setup
            // is ignored too.
            animating2 = true;
            animating = true;
            final int[] orig = new int[2];
            int verticalOffset;
            final RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.layoutCarteGame);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // verticalOffset turns screen coordinates into layout coordinates: the screen height
            // minus the layout's height, so a 1920-pixel screen and an 1800-pixel layout give 120.
            verticalOffset = displayMetrics.heightPixels - relativeLayout.getMeasuredHeight();
            if (view != null) {
                view.getLocationInWindow(orig);
                int[] bounds = GwentyUtils.getImageDisplayBounds((ImageView) view);
                orig[0] = orig[0] + bounds[0];
                orig[1] = orig[1] + bounds[1];
            }
            // If the card would reach past the screen bottom, its start moves up by one card
            // height.
            if (orig[1] + cardHeight >= displayMetrics.heightPixels)
                orig[1] = orig[1] - cardHeight;
            // The destination is the top-left corner of a 4x card centred on screen. For width
            // 1080 and cardWidth 100, xdest is 540 - 200 = 340; for height 1920, cardHeight 150
            // and offset 120, ydest is 960 - 375 - 120 = 465.
            final int xdest = (int) (displayMetrics.widthPixels / 2 - (cardWidth * 4.0f / 2.0f));
            final int ydest = (int) (displayMetrics.heightPixels / 2 - (cardHeight * 5.0f / 2.0f)) - verticalOffset;
            // scx and scy are the translation from the start to the destination.
            final float scx = xdest - orig[0];
            final float scy = ydest - orig[1];
            // New overlay views are made on each zoom; removeCardOverlays at the top took the old
            // ones off the layout.
            cardImageView = new ImageView(activity);
            cardImage = new ImageView(activity);
            cardGhost = new ImageView(activity);

            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            cardGhost.setLayoutParams(layoutParams1);
            cardGhost.requestLayout();
            GwentyUtils.loadCardImage(cardImage, carta, (int) (cardWidth * 4.0f), false);
            GwentyUtils.loadCardImage(cardImageView, carta, (int) (cardWidth * 4.0f), false);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
            layoutParams.setMargins(orig[0], orig[1], 0, 0);
            cardImage.setLayoutParams(layoutParams);
            cardImage.requestLayout();
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "XDEST " + xdest + " E YDEST " + ydest + " | SCX " + scx + " e SCY " + scy + " || ORIG x " + orig[0] + " ORIG y " + orig[1]);
            // The dialog is inflated hidden and shown only when the animation ends.
            cardDialog = getActivity().getLayoutInflater().inflate(R.layout.dialog_carta_parziale, null, false);
            cardDialog.setVisibility(View.GONE);

            // The large image is 4x the card size at the destination.
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams((int) (cardWidth * 4.0f), (int) (cardHeight * 4.0f));
            layoutParams3.setMargins(xdest, ydest, 0, 0);
            cardImageView.setLayoutParams(layoutParams3);
            cardDialog.requestLayout();
            // The empty click listeners make the small card and the dialog clickable, so taps on
            // them are consumed instead of reaching the board behind.
            cardImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            cardDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                }
            });
            ((TextView) cardDialog.findViewById(R.id.textViewTitoloCarta)).setTypeface(AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf"));
            ((TextView) cardDialog.findViewById(R.id.textViewTitoloCarta)).setText(carta.titolocarta());
            ((TextView) cardDialog.findViewById(R.id.textViewTitoloCarta)).setAllCaps(true);
            cardDialog.findViewById(R.id.buttonokgiocacarta).setVisibility(View.VISIBLE);
            ((TextView) cardDialog.findViewById(R.id.textViewCartaSpecial)).setText(carta.effettospeciale());
            // disableButton hides play; a leader card gets the leader button; a CartaSpeciale with
            // tipodicarta 1 gets one button per row; an effettospeciale 5 card gets soldier and
            // archer buttons; any other card one play button with the given row. On cpuTurn each
            // variant hides the main button.
            if (disableButton) {
                cardDialog.findViewById(R.id.buttonokgiocacarta).setVisibility(View.GONE);
            } else if (carta.getClass().getName().equals(CartaRegnante.class.getName())) {
                if (!cpuTurn) {
                    ((Button) cardDialog.findViewById(R.id.buttonokgiocacarta)).setText(R.string.gioca_regnante);
                    cardDialog.findViewById(R.id.buttonokgiocacarta).setOnClickListener(new SpecialEffectClickListener(GameFragment.this));
                } else
                    ((Button) cardDialog.findViewById(R.id.buttonokgiocacarta)).setVisibility(View.GONE);
            } else if (carta.getClass().getName().equals(CartaSpeciale.class.getName()) && carta.tipodicarta == 1) {
                if (!cpuTurn) {
                    cardDialog.findViewById(R.id.buttongiocaarciere).setVisibility(View.VISIBLE);
                    cardDialog.findViewById(R.id.buttonokgiocacarta).setVisibility(View.VISIBLE);
                    cardDialog.findViewById(R.id.buttongiocatrabucco).setVisibility(View.VISIBLE);
                    ((Button) cardDialog.findViewById(R.id.buttonokgiocacarta)).setText(R.string.soldato);
                    ((Button) cardDialog.findViewById(R.id.buttonokgiocacarta)).setAllCaps(true);
                    cardDialog.findViewById(R.id.buttonokgiocacarta).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeCardOverlays();
                            playCard(0, carta, view);
                        }
                    });

                    cardDialog.findViewById(R.id.buttongiocaarciere).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeCardOverlays();
                            playCard(1, carta, view);
                        }
                    });
                    cardDialog.findViewById(R.id.buttongiocatrabucco).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeCardOverlays();
                            playCard(2, carta, view);
                        }
                    });
                } else
                    ((Button) cardDialog.findViewById(R.id.buttonokgiocacarta)).setVisibility(View.GONE);
            } else if (carta.effettospeciale == 5) {
                //DEVO ABILITARE ARCIERE E SOLDATO
                if (!cpuTurn) {
                    cardDialog.findViewById(R.id.buttongiocaarciere).setVisibility(View.VISIBLE);
                    cardDialog.findViewById(R.id.buttongiocaarciere).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeCardOverlays();
                            playCard(1, carta, view);
                        }
                    });
                    ((Button) cardDialog.findViewById(R.id.buttonokgiocacarta)).setText(R.string.soldato);
                    ((Button) cardDialog.findViewById(R.id.buttonokgiocacarta)).setAllCaps(true);
                    cardDialog.findViewById(R.id.buttonokgiocacarta).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeCardOverlays();
                            playCard(0, carta, view);
                        }
                    });
                } else {
                    ((Button) cardDialog.findViewById(R.id.buttonokgiocacarta)).setVisibility(View.GONE);
                }
            } else {
                if (!cpuTurn) {
                    cardDialog.findViewById(R.id.buttonokgiocacarta).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeCardOverlays();
                            playCard(row, carta, view);
                        }
                    });
                } else
                    cardDialog.findViewById(R.id.buttonokgiocacarta).setVisibility(View.GONE);
            }

            // Cancel removes the overlays and clears both animation flags so another card can be
            // zoomed.
            cardDialog.findViewById(R.id.buttonannullacarta).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeCardOverlays();
                    animating = false;
                    animating2 = false;
                }
            });
            relativeLayout.addView(cardGhost);
            relativeLayout.addView(cardImage);
            relativeLayout.addView(cardDialog);
            cardImage.bringToFront();
            // A ScaleAnimation without a pivot scales about the view's top-left corner, so the
            // translation alone places the scaled card.
            final TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, scx, 0.0f, scy);
            final ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 4.0f, 1.0f, 4.0f);
            translateAnimation.setDuration(400L);

            // fillAfter keeps the last frame on screen until the small card is removed at the end.
            AnimationSet as = new AnimationSet(true);
            as.setFillAfter(true);
            as.setDuration(400L);
            as.addAnimation(scaleAnimation);
            as.addAnimation(translateAnimation);

            as.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {


                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    // Otherwise the small card and the ghost leave the layout and the dialog
                    // appears at ydest at 3x card size; in the tutorial the card-play panels
                    // follow.
                    if (dismissAfterAnimation)
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                removeCardOverlays();
                            }

                        });
                    else {

                        RelativeLayout.LayoutParams paramsA = new RelativeLayout.LayoutParams((int) (cardWidth * 3.0f), (int) (cardHeight * 3.0f));
                        paramsA.setMargins((int) (0.0f), ydest, 0, 0);
                        cardDialog.setLayoutParams(paramsA);
                        cardDialog.requestLayout();
                        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (cardHeight * 4.0f));
                        layoutParams3.setMargins((int) (0.0f), ydest, 0, 0);
                        cardImageView.setLayoutParams(layoutParams3);
                        cardDialog.requestLayout();
                        cardImage.setVisibility(View.GONE);
                        cardGhost.setVisibility(View.GONE);
                        relativeLayout.removeView(cardGhost);
                        cardImage.setVisibility(View.GONE);
                        relativeLayout.removeView(cardImage);
                        cardDialog.setVisibility(View.VISIBLE);
                        relativeLayout.invalidate();
                        relativeLayout.bringToFront();
                        animating = false;
                        animating2 = false;
                        if (OpzioniGlobali.wizard) {
                            showCardPlayTutorial();
                        }
                    }
                }
            });
            cardImage.startAnimation(as);
        }
    }

    /**
     * Places an opponent unit card on row rowEffect (0 CartaSoldato, 1 CartaArciere, 2
     * CartaTrabucco) after running its ability. Effect 4 cards go to the player's row instead;
     * every other card ends on the opponent's row, possibly rebuilt by effect 5.
     */
    private void applyCardEffect(Carta cartaspeciale, ImageView asset, int rowEffect) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " CARTE SPECIALI AVV " + rowEffect + " " + cartaspeciale);

        if (cartaspeciale.effettospeciale == 10) {
            notifyOpponent(cartaspeciale.effettospeciale(), activity.getString(R.string.abilita_carta).toUpperCase());
            // Effect 10 sets waitCounter, so the opponent's next move is skipped, and cancels any
            // skip pending for the player.
            waitCounter = 1;
            humanWaitCounter = 0;
        } else if (cartaspeciale.effettospeciale == 6) {
            // Effect 6 takes the first similar card from the opponent's deck and plays it as a
            // separate opponent move, which may chain again; the similar card reaches its row
            // before this one. With none left only a message is shown.
            List<Carta> similar = GameDataStore.filterSimilarCards(currentLevel.cpuLivello.mazzo.listamazzo, cartaspeciale);
            if (similar.size() > 0) {
                currentLevel.cpuLivello.mazzo.listamazzo.remove(similar.get(0));
                applyCardEffect(similar.get(0));

            } else
                notifyOpponent(cartaspeciale.effettospeciale(), activity.getString(R.string.abilita_carta).toUpperCase());
        } else if (cartaspeciale.effettospeciale == 2) {
            // Effect 2, offline only: picks a card returned by filterNonSpecial from the
            // opponent's discard by effettospeciale in the order 2, 4, 3, 7, 8, 1, else
            // getHighestValueCard, removes it from the discard and plays it as a new opponent
            // move. A discard holding effects 1 and 3 yields the 3.
            List<Carta> notspecial = GameDataStore.filterNonSpecial(cardListO);
            if (notspecial.size() > 0 && GameDataStore.updated == false) {
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI PESCO " + notspecial.get(0));
                // choose the card by effect priority, else the highest-value one
                Carta pescata = notspecial.get(0);
                boolean flagcheck = false;
                for (Carta mie : notspecial)
                    if (mie.effettospeciale == 2) {
                        pescata = mie;
                        flagcheck = true;
                        break;
                    }
                if (!flagcheck) {
                    for (Carta mie : notspecial)
                        if (mie.effettospeciale == 4) {
                            pescata = mie;
                            flagcheck = true;
                            break;
                        }
                }
                if (!flagcheck) {
                    for (Carta mie : notspecial)
                        if (mie.effettospeciale == 3) {
                            pescata = mie;
                            flagcheck = true;
                            break;
                        }
                }
                if (!flagcheck) {
                    for (Carta mie : notspecial)
                        if (mie.effettospeciale == 7) {
                            pescata = mie;
                            flagcheck = true;
                            break;
                        }
                }
                if (!flagcheck) {
                    for (Carta mie : notspecial)
                        if (mie.effettospeciale == 8) {
                            pescata = mie;
                            flagcheck = true;
                            break;
                        }
                }
                if (!flagcheck) {
                    for (Carta mie : notspecial)
                        if (mie.effettospeciale == 1) {
                            pescata = mie;
                            flagcheck = true;
                            break;
                        }
                }
                if (!flagcheck) {
                    pescata = GameDataStore.getHighestValueCard(notspecial);
                }
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "ALLA FINE QUI PESCO X DAVVERO " + pescata);
                cardListO.remove(pescata);
                notifyOpponent(cartaspeciale.effettospeciale(), activity.getString(R.string.abilita_carta));
                applyCardEffect(pescata);
            }
        } else if (cartaspeciale.effettospeciale == 4) {
            // Effect 4 goes on the player's row; offline the opponent then draws two random cards
            // from its deck, or the last card when only one is left. The message is shown whenever
            // the deck is not empty.
            if (rowEffect == 0)
                soldierCards.add(cartaspeciale);
            else if (rowEffect == 1)
                archerCards.add(cartaspeciale);
            else if (rowEffect == 2)
                cardListH.add(cartaspeciale);
            if (currentLevel.cpuLivello.mazzo.listamazzo.size() > 0) {
                notifyOpponent(cartaspeciale.effettospeciale(), activity.getString(R.string.abilita_carta));
                if (GameDataStore.updated == false) {
                    if (currentLevel.cpuLivello.mazzo.listamazzo.size() > 1) {
                        Random r = new Random();
                        Carta p1 = currentLevel.cpuLivello.mazzo.listamazzo.get(r.nextInt(currentLevel.cpuLivello.mazzo.listamazzo.size()));
                        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "PESCATA CARTA " + p1);
                        cardListI.add(p1);
                        currentLevel.cpuLivello.mazzo.listamazzo.remove(p1);
                        p1 = currentLevel.cpuLivello.mazzo.listamazzo.get(r.nextInt(currentLevel.cpuLivello.mazzo.listamazzo.size()));
                        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "PESCATA CARTA " + p1);
                        cardListI.add(p1);
                        currentLevel.cpuLivello.mazzo.listamazzo.remove(p1);
                    } else {
                        cardListI.add(currentLevel.cpuLivello.mazzo.listamazzo.get(0));
                        currentLevel.cpuLivello.mazzo.listamazzo.clear();
                    }
                }
            }
        } else if (cartaspeciale.effettospeciale == 5) {
            int value;
            // Effect 5 keeps the card when agilesoldato matches its row (true for row 0, false for
            // row 1); otherwise it is rebuilt as the other class, only valore being copied, and
            // moved. agilesoldato true on row 2 becomes a CartaSoldato on row 0; false on row 0
            // becomes a CartaArciere on row 1.
            if (rowEffect == 0 && cartaspeciale.agilesoldato || rowEffect == 1 && !cartaspeciale.agilesoldato) {


            } else if (cartaspeciale.agilesoldato) {
                value = cartaspeciale.valore;
                cartaspeciale = new CartaSoldato();
                cartaspeciale.valore = value;
                cartaspeciale.effettospeciale = 5;
                rowEffect = 0;
            } else {
                value = cartaspeciale.valore;
                cartaspeciale = new CartaArciere();
                cartaspeciale.valore = value;
                cartaspeciale.effettospeciale = 5;
                rowEffect = 1;
            }

        } else if (cartaspeciale.effettospeciale == 7) {
            // Effect 7 runs destroyPlayerWeakestRow on the player's soldier row; effect 8 doubles
            // the opponent's row rowEffect.
            destroyPlayerWeakestRow();
            notifyOpponent(cartaspeciale.effettospeciale(), activity.getString(R.string.abilita_carta).toUpperCase());
        } else if (cartaspeciale.effettospeciale == 8) {
            addOpponentDoubler(rowEffect);
            notifyOpponent(cartaspeciale.effettospeciale(), activity.getString(R.string.abilita_carta).toUpperCase());
        }
        if (cartaspeciale.effettospeciale != 4) {
            if (rowEffect == 0) {
                cardListK.add(cartaspeciale);
            } else if (rowEffect == 1) {
                archerCards2.add(cartaspeciale);
            } else if (rowEffect == 2) {
                cardListM.add(cartaspeciale);
            }
        }


    }

    /**
     * Posts one player move to matchUrl. c holds the card, cExtra further card ids each followed
     * by a bar, ns and nc the discard and hand sizes, p the session text. When closing is set the
     * request is skipped but the list and limit changes below still happen.
     */
    final void sendPlayRequest(final Carta finalcard, String extra) {
        // destroyed and cpuTurn are set before anything is sent and are not reset here, so play
        // stays blocked until resolveTurn.
        destroyed = true;
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "partiasynk associa gioco carta " + finalcard.idCartaUtente + " CN EXTRA " + extra);
        cpuTurn = true;
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "faccio la post");
        HashMap<String, String> params = new HashMap<>();
        // The token is read from Preferences under the key named by the csrfmiddlewaretoken string
        // resource, an empty string if missing.
        params.put(activity.getString(R.string.csrfmiddlewaretoken), Preferences.getInstance(activity).get(activity.getString(R.string.csrfmiddlewaretoken), "").toString());
        params.put("p", GameDataStore.text);
        // A pass is sent as c = -99, a leader card as its serialized form.
        if (finalcard.getClass().getName().equals(CartaPassato.class.getName())) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " SCRIVO in C -99");
            params.put("c", "-99");
        } else if (finalcard.getClass().getName().equals(CartaRegnante.class.getName())) {
            params.put("c", finalcard.serializza());
        } else if (GameDataStore.limit == 0 && extraCards.size() > 0) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " SCRIVO in C " + extraCards.get(0).idCartaUtente);
            params.put("c", "" + extraCards.get(0).idCartaUtente);
        } else {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " SSCRIVO in C " + finalcard.idCartaUtente);
            params.put("c", "" + finalcard.idCartaUtente);
        }
        // With extra and limit 0, extra starts the string: extraCards [M], card R and extra "7"
        // give "7|" and then "R|7|". Either way limit becomes 99 and extraCards is cleared. With
        // another limit extra is sent unchanged.
        if (extra != null)
            if (GameDataStore.limit == 0) {
                String concatEx = extra + "|";
                if (extraCards.size() > 0) {
                    extraCards.remove(0);
                    extraCards.add(finalcard);
                    for (Carta gck : extraCards) {
                        concatEx = gck.idCartaUtente + "|" + concatEx;
                    }
                    params.put("cExtra", concatEx);
                }
                GameDataStore.limit = 99;
                if (extraCards != null)
                    extraCards.clear();
            } else
                params.put("cExtra", extra);
        else if (GameDataStore.limit == 0) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "TIPOINGAME 0 " + extraCards.size());
            String concatEx = "";

            // Without extra the first entry is dropped, the played card appended and the ids
            // prefixed one by one, so [A, B] with card F become [B, F], then "B|" and "F|B|".
            if (extraCards.size() > 0) {
                extraCards.remove(0);
                extraCards.add(finalcard);
                for (Carta gck : extraCards) {
                    concatEx = gck.idCartaUtente + "|" + concatEx;

                }
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "PASSIAMO CON IL MEDICO ANCHE " + concatEx);
                params.put("cExtra", concatEx);
            }

            GameDataStore.limit = 99;
            if (extraCards != null)
                extraCards.clear();

        }


        // Counted after the move, so the server side sees the sizes left once the card is out of
        // the hand.
        params.put("ns", "" + GameFragment.playerGraveyard.size());
        params.put("nc", "" + GameFragment.boardCards.size());
        // For effettospeciale 6 the similar cards collected in extraCards replace cExtra,
        // last-added first, when there are any; the list is cleared after.
        if (finalcard.effettospeciale == 6) {
            String concatEx = "";

            for (Carta gck : extraCards) {

                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " ID CARTA IN MUSTER " + gck.idCartaUtente);
                concatEx = gck.idCartaUtente + "|" + concatEx;

            }
            if (concatEx.length() > 0)
                params.put("cExtra", concatEx);
            if (extraCards != null)
                extraCards.clear();

        }

        // PlayResponseListener handles the reply and PlayErrorListener receives the card and
        // extra.
        if (!closing) {
            GwentyUtils.sendRequest(activity, 1, GwentyUtils.matchUrl, new PlayResponseListener(this), new PlayErrorListener(this, finalcard, extra), params, 20 * 1000, 5, 1.0f);

        }
    }
















    /**
     * Effect 4 cards are skipped because applySpecialEffect puts them on the opponent's rows.
     */
    final void addArcherCard(CartaArciere card) {
        if (card.effettospeciale != 4)
            archerCards.add(card);
    }

    private void addMagicCard(CartaMagia card) {

        try {

            cardListE.add(card);
            // tipodicarta 1..4 sets the weather flag at index tipodicarta - 1, while 0 clears all
            // four flags. The card is added to cardListE before the flag is set, so it stays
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
     * Doubler for an opponent row; temp makes moveCardsToGraveyard drop it at the round's end
     * instead of sending it to a discard.
     */
    private void addOpponentDoubler(int i) {
        CartaRaddoppio cr = new CartaRaddoppio();
        cr.effettospeciale = i;
        cr.temp = true;
        boostedOpponentCards.add(cr);
    }

    final void addSoldierCard(CartaSoldato card) {
        if (card.effettospeciale != 4)
            soldierCards.add(card);
    }

    final void addOwnDoubler(int i) {
        // Abilita' speciale, raddoppio temporaneo della riga indicata
        CartaRaddoppio cr = new CartaRaddoppio();
        cr.effettospeciale = i;
        cr.temp = true;
        boostedPlayerCards.add(cr);
        // The redraw runs at once so the doubled total shows; addOpponentDoubler leaves that to
        // its caller.
        updateScore();
    }


    private void addCatapultCard(CartaTrabucco card) {
        if (card.effettospeciale != 4)
            cardListH.add(card);
    }


    /**
     * Animates a card from the screen centre down to its row while it shrinks from 4x and fades
     * out, 600 ms after a 1000 ms delay. CardAnimationEndListener continues with player and the
     * card. Any exception is swallowed and nothing is animated.
     */
    final void animateCardPlay(Carta c, final boolean player) {
        // Animate card being placed on the battlefield

        try {
            ((ScrollView) rootView.findViewById(R.id.scrollviewgame)).fullScroll(ScrollView.FOCUS_UP);
            // animating is set before any view work; the hand keeps its card tags, so the player can
            // still play them after the opponent's card.
            animating = true;

            RelativeLayout v = (RelativeLayout) rootView.findViewById(R.id.layoutCarteGame);
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            int rootheight = dm.heightPixels - v.getMeasuredHeight();

            int[] loc = new int[2];
            boolean ability = true;

            // Cards with effettospeciale 4 aim at linlaysoldati, linlayarcieri or linlaytrabucco,
            // all others at the matching avv container; every class checked here clears ability.
            if (c.getClass().getName().equals(CartaSoldato.class.getName())) {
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

            // The small card starts at the top-left of a 4x card centred on screen.
            int sx = (int) (dm.widthPixels / 2 - ((cardWidth * 4f / 2)));
            int sy = (int) (dm.heightPixels / 2 - ((cardHeight * 4f / 2)));

            lp2.setMargins(sx, sy, 0, 0);
            cardImageView.setLayoutParams(lp2);
            cardImageView.requestLayout();

            v.addView(cardImageView);


            // calcolo di dove si dovrà muovere la carta

            int py = dm.heightPixels / 2 - cardHeight / 2;

            // py is the top of a card centred vertically, py2 the vertical move: a row top of 900
            // on a 1920 screen with cardHeight 150 gives py 960 - 75 = 885 and py2 900 - 885 + 150
            // + 75 = 240. Other classes keep ability and move down 1.5 card heights.
            int py2 = 0;

            if (ability) {
                py2 = (int) (cardHeight * 3f / 2f);

                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CON 0");
            } else
            // animo verso lo schieramento

            {
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI DEVO ANDARE AL LAYOUT " + sy + " " + loc[1] + " " + py + " " + cardHeight);
                py2 = loc[1] - py + cardHeight + (cardHeight / 2);
            }

            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "Y " + py2);

            TranslateAnimation animation = new TranslateAnimation(0, cardWidth * 3f / 2f, 0, py2);

            ScaleAnimation r = new ScaleAnimation(4f, 1f, 4f, 1f);

            AlphaAnimation animation1 = new AlphaAnimation(1f, 0f);

            // The set shares its 600 ms duration and 1000 ms start offset across the scale, fade
            // and move.
            AnimationSet set = new AnimationSet(true);
            set.setFillAfter(true);
            set.setDuration(600L);
            set.setStartOffset(1000L);

            set.addAnimation(r);
            set.addAnimation(animation1);
            set.addAnimation(animation);
            set.setAnimationListener(new CardAnimationEndListener(this, player, c));
            cardImageView.startAnimation(set);


        } catch (Exception e) {

        }


    }


    /**
     * Runs a special card from the hand by tipodicarta and returns whether bindCardView may hide
     * its view and finish the play.
     */
    private boolean useSpecialCard(CartaSpeciale cs, View vvv) {

        switch (cs.tipodicarta) {

            case 0:
                // DECOY
                // chiedo che carta verrà sostituita

                List<Carta> cc = new ArrayList<Carta>();
                // Swap: the candidates are the cards filterNonSpecial keeps from the player's
                // three rows; limit 1 and currentCard tell onResume to finish a swap, and the card
                // leaves the hand now.
                for (Carta s : soldierCards) {

                    cc.add(s);

                }
                for (Carta s : archerCards) {

                    cc.add(s);

                }
                for (Carta s : cardListH) {

                    cc.add(s);

                }

                GameDataStore.cards.clear();
                GameDataStore.limit = 1;
                GameDataStore.currentCard = cs;
                GameDataStore.cards = GameDataStore.filterNonSpecial(cc);

                // The picker opens only with candidates; with none a toast is shown and the card
                // stays in the hand.
                if (GameDataStore.cards.size() != 0) {

                    boardCards.remove(cs);
                    if (vvv != null)
                        vvv.setVisibility(View.GONE);

                    abilityPending = true;
                    opponentCards = new ArrayList<Carta>();
                    if (GameDataStore.updated)
                        updateProgress();

                    startActivity(new Intent(activity, Activity_ChangeCardsInGame_New.class));

                } else {


                    GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "NON HAI NESSUNA CARTA DISPONIBILE TRA CUI SCEGLIERE PER ABILITA' DECOY");
                    Toast.makeText(activity.getApplicationContext(), R.string.spiacenti_no_carte_per_cambio, Toast.LENGTH_LONG)
                            .show();
                    GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CON LISTACARTE " + boardCards.size());

                    GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CON LISTACARTE " + boardCards.size());


                    return false;

                }

                return false;

            // Case 1 needs no action here, so bindCardView hides the view and goes on to
            // applySpecialEffect.
            case 1:

                return true;

            case 2:

                // Case 2 runs destroyCardsAcrossRows and then falls through to return true.
                destroyCardsAcrossRows();

            default:
                return true;


        }


    }

    /**
     * Runs the ability of a card the player placed; tag is its card code 1, 2 or 3 (4 for a
     * CartaSpeciale). Each branch ends the turn, except the picker branch and the effect 6 chain,
     * which end it later.
     */
    final void applySpecialEffect(Carta cs, int tag) {

        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CON cs " + cs + " " + tag + " " + cs.effettospeciale);


        // Effect 10 sets humanWaitCounter, so after the opponent's move the player's turn is
        // handed back and the opponent moves again.
        if (cs.effettospeciale == 10) {

            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "ABILITA SCRUTA");
            humanWaitCounter = 1;
            waitCounter = 0;
            gameStarted = false;
            endTurn();

        } else if (cs.effettospeciale == 8) {

            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "METTO RADDIOPPIO X EFFETTO SPECIALE CARTA ");
            // tag minus one turns the card code into a row index: code 2 doubles row 1.
            addOwnDoubler(tag - 1);
            endTurn();
        } else if (cs.effettospeciale == 7) {


            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "effetto spec 7 cn size " + sharedCards.size());
            destroyOpponentWeakestRow();
            updateScore();
            endTurn();
        } else if (cs.effettospeciale == 6) {


            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "effetto spec 6 cn size " + sharedCards.size());
            // Effect 6 moves the first similar card from the draw pile into extraCards and plays
            // it with the same code; its own effect 6 repeats this until no similar card is left,
            // and only that last step ends the turn.
            List<Carta> cc = GameDataStore.filterSimilarCards(sharedCards, cs);
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "effetto spec 6 cn size trovata " + cc.size());
            if (cc.size() > 0) {

                sharedCards.remove(cc.get(0));
                extraCards.add(cc.get(0));

                bindCardView(tag, cc.get(0), null);

            } else {

                if (GameDataStore.updated)
                    GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "ZIO BAM BAM");
                endTurn();

            }


        } else if (cs.effettospeciale == 2) {


            // MEDICO

            // devo chiedere di mettere in pila una carta dal cimitero dell'utente
            GameDataStore.cards.clear();
            // Effect 2: limit 0 and the card added to extraCards let onResume and sendPlayRequest
            // send it together with the card picked from the discard.
            GameDataStore.cards = GameDataStore.filterNonSpecial(playerGraveyard);
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI LISTADACUISCEGLIERE " + GameDataStore.cards.size());
            GameDataStore.limit = 0;
            // With no candidate, or skipMedicChoice set, online the score is redrawn and the card
            // posted, and the turn ends.
            if (GameDataStore.cards.size() != 0 && !skipMedicChoice) {
                extraCards.add(cs);
                abilityPending = true;
                opponentCards = new ArrayList<Carta>();
                if (GameDataStore.updated)
                    updateProgress();
                startActivity(new Intent(activity, Activity_ChangeCardsInGame_New.class));

            } else {

                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "NON HAI NESSUNA CARTA DISPONIBILE TRA CUI SCEGLIERE PER ABILITA' MEDICO");
                Toast.makeText(activity.getApplicationContext(), R.string.spiacenti_no_carte_per_scambio, Toast.LENGTH_LONG)
                        .show();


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


            // Effect 4: the card joins the opponent's row for its code, and up to two random cards
            // move from the draw pile to the hand.
            if (tag == 1)
                cardListK.add(cs);
            else if (tag == 2)
                archerCards2.add(cs);
            else if (tag == 3)
                cardListM.add(cs);

            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "EFFETTOSPECIALE 4 SPIA");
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

                // abilityPending is held true while the hand is redrawn so startMultiplayerTurn
                // does not hand the turn over itself; endTurn below then runs once. With an empty
                // pile the card is placed with no draw.
                abilityPending = true;
                hideCardViews();
                clearCardTags();
                removeCardOverlays();
                startMultiplayerTurn();
                abilityPending = false;
            }

            endTurn();
        } else {

            endTurn();

        }

    }

    /**
     * Posts to matchInitUrl; SuccessResponseListener and ErrorResponseListener receive the tag.
     */
    final void associateMatch(final int tag) {

        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "partiasynk associa inizio " + tag);


        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "faccio la post");


        HashMap<String, String> params = new HashMap<String, String>();

        // Only tag 0 sends t: "0" when the player starts and "1" otherwise.
        if (tag == 0) {

            if (enabled)
                params.put("t", "0");
            else
                params.put("t", "1");

        }


        params.put("p", GameDataStore.text);

        if (!closing)
            GwentyUtils.sendRequest(activity, 1, GwentyUtils.matchInitUrl, new SuccessResponseListener(this, tag),
                    new ErrorResponseListener(this, tag), params,
                    20000,
                    2,
                    1.0F);


    }


/**
 * Handles a lost online match. Nothing happens while the fragment is hidden or closing.
 */
final void setRound(final int reason) {
    if (!isVisible() || closing) return;
    // Reasons 0 and 2 show a non-cancelable dialog to leave or find a new opponent; its text
    // depends on whether reason is 2.
    if (reason == 0 || reason == 2) {
        if (dialog != null) dialog.dismiss();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.CustomDialog);
        View customView = activity.getLayoutInflater().inflate(R.layout.dialog_comunicazioni_fine_partita, null, false);

        TextView message = (TextView) customView.findViewById(R.id.textViewComunicazioni);
        message.setText(reason == 2 ? activity.getString(R.string.problema_disconnesso).toUpperCase() : activity.getString(R.string.utente_disconnesso).toUpperCase());

        dialogBuilder.setView(customView);
        dialogBuilder.setCancelable(false);

        dialogBuilder.setNegativeButton(activity.getString(R.string.esci), new ConfirmExitClickListener(this));
        dialogBuilder.setPositiveButton(activity.getString(R.string.nuovoavversario), new ExitFifthFragmentListener(this));

        dialog = dialogBuilder.create();
        GwentyUtils.showDialogWithUiVisibility(dialog, activity.getWindow().getDecorView().getSystemUiVisibility());
    } else {
        // Any other reason gives the match to the player, one round to none.
        countU = 1;
        countV = 0;

        showMatchEnd(0, activity.getString(R.string.utente_disconnesso_vinci_tu));
    }
}


    final void playCard(Carta c) {

        // The card leaves cardListI before its effect runs, and the match-end check runs after
        // it.
        if (cardListI.contains(c))
            cardListI.remove(c);

        if (c.effettospeciale == 3) {
            // Effect 3 has no branch in the row method, so its message is shown here.
            notifyOpponent(c.effettospeciale(), activity.getString(R.string.abilita_carta));
        }

        applyCardEffect(c);
        // checkMatchEnd then closes the round, passes play to the player or lets the opponent move
        // again.
        checkMatchEnd();


    }

    /**
     * Plays a card the player chose in the zoom dialog. A horn doubles the chosen own row, an agile
     * card goes to the chosen soldier or archer row, and any other card is placed by type code.
     */
    final void playCard(int row, Carta card, View view) {
        View.OnClickListener play;
        if (card.getClass().getName().equals(CartaSpeciale.class.getName()) && card.tipodicarta == 1)
            play = row == 0 ? new OwnRowZeroPlayListener(this, card, view) : row == 1 ? new OwnRowOnePlayListener(this, card, view) : new OwnRowTwoPlayListener(this, card, view);
        else if (card.effettospeciale == 5) {
            // kind is 1 for a CartaSoldato and 2 otherwise; the listener is built for the chosen
            // row and run at once with view.
            int kind = card.getClass().getName().equals(CartaSoldato.class.getName()) ? 1 : 2;
            play = row == 0 ? new SoldierPlayListener(this, card, kind, view) : new ArcherPlayListener(this, card, kind, view);
        } else
            play = new CardClickListener(this, card, row, view);
        play.onClick(view);
    }


    /**
     * Computes a row card's shown value into valoretmp and draws it over cardView when it differs
     * from valore; val true selects the opponent's doublers and rows. Row weather leaves a
     * non-special card at 1, else valore counts, plus extra copies for effect 1; each other
     * effect-3 card adds 1 and a doubled row doubles the sum.
     */
    private void updateCardValue(Carta c, boolean val, int row, ImageView cardView) {


        List<Carta> d = new ArrayList<Carta>();


        c.valoretmp = 0;

        boolean[] cg = new boolean[3];

        if (val) {


            // A doubler whose row index is beyond 2 throws, and the catch keeps the flags set so
            // far.
            try {
                for (int l = 0; l < boostedOpponentCards.size(); l++) {
                    cg[boostedOpponentCards.get(l).effettospeciale] = true;

                }
            } catch (Exception e) {

            }


            switch (row) {
                case 0:

                    d = cardListK;

                    break;
                case 1:

                    d = archerCards2;
                    break;
                case 2:

                    d = cardListM;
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

                    d = cardListH;
                    break;
            }


        }

        // Under weather an effect-1 card gets 1 plus countSameValue minus 1. Without weather,
        // valore 4, effect 1, countSameValue 2, one other effect-3 card and a doubled row give 4 +
        // 4 = 8, plus 1 is 9, doubled 18.
        if (weatherActive[row]) {

            if (!c.cartaspeciale) {
                c.valoretmp = c.valoretmp + 1;


                if (c.effettospeciale == 1)
                    c.valoretmp = c.valoretmp + (GameDataStore.countSameValue(d, c) - 1);
            }


        } else {


            c.valoretmp = c.valoretmp + c.valore;

            if (c.effettospeciale == 1) {

                int gc = GameDataStore.countSameValue(d, c);
                if (gc > 1)
                    c.valoretmp = c.valoretmp + (gc - 1) * c.valore;

            }


        }


        // Only non-special cards gain from the other effect-3 cards; a card does not count itself,
        // matched by idCartaUtente.
        int oc = 0;
        for (Carta x : d) {

            if (x.effettospeciale == 3 && x.idCartaUtente != c.idCartaUtente) {

                if (!c.cartaspeciale)

                    oc++;

            }

        } //for x


        c.valoretmp = c.valoretmp + oc;


        // The doubling comes last, so it also doubles the effect-3 bonus.
        if (cg[row]) {

            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " QUI RADDOPPIO " + row);

            c.valoretmp = c.valoretmp + c.valoretmp;

        }


        // A special card with a valore resets to valore, dropping every bonus above, and is halved
        // only when weatherActive[3] and its own row's flag are both set.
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

        // The overlay appears only when the value differs from valore.
        if (c.valoretmp != c.valore) {

            ActiveEffect ae = new ActiveEffect(activity.getApplicationContext(), cardView);
            ae.setText("" + c.valoretmp);
            ae.show();

        }


    }





    final void cancelPolling() {
        try {
            // The pending callback is removed before requests are cancelled, so polling stops even
            // if cancelPendingRequests throws. Any exception here is logged and swallowed.
            if (handler != null && hideRunnable != null) {
                handler.removeCallbacks(hideRunnable);
            }
            ((AppController) activity.getApplication()).cancelPendingRequests("GWENTY-GAMEFRAGMENT");
        } catch (Exception ex) {
            GwentyUtils.logException("GWENTY-GAMEFRAGMENT", ex);
        }
    }

    /**
     * Queues AssociateMatchRunnable after delayMs, replacing any pending poll.
     */
    private void startPolling() {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "CHIAMATO OGNI TOT");
        cancelPolling();
        handler = new Handler();
        hideRunnable = new AssociateMatchRunnable(this);
        handler.postDelayed(hideRunnable, delayMs);
    }

    /**
     * Same as startPolling but queues SendMatchSyncRunnable.
     */
    private void startWaitingPolling() {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "CHIAMATO OGNI TOT x attesa CARTE");
        cancelPolling();
        handler = new Handler();
        hideRunnable = new SendMatchSyncRunnable(this);
        handler.postDelayed(hideRunnable, delayMs);
    }


    /**
     * Invia al server la richiesta di sincronizzazione della partita, in attesa delle carte.
     */
    final void sendMatchSync() {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "partiasynk associa attendi che arrivano carte " + playerTurn);
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "faccio la post");
        // Sends the token under the key named by csrfmiddlewaretoken and the session text p;
        // CpuResponseListener and GameErrorListener handle the reply.
        HashMap<String, String> params = new HashMap<>();
        params.put(activity.getString(R.string.csrfmiddlewaretoken), Preferences.getPreferences(activity).getString(activity.getString(R.string.csrfmiddlewaretoken), "").toString());
        params.put("p", GameDataStore.text);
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
        // Only p is sent, to matchRoundUrl; RoundResponseListener and NewRoundErrorListener handle
        // the reply.
        HashMap<String, String> params = new HashMap<>();
        params.put("p", GameDataStore.text);
        if (!closing) {
            GwentyUtils.sendRequest(activity, 1, GwentyUtils.matchRoundUrl, new RoundResponseListener(this), new NewRoundErrorListener(this), params, 20000, 0, 1f);
        }
    }

    /**
     * Gives the turn to the player after an opponent move and stops polling. The player's toast
     * and 30-second timer start only when the player has not passed and no skip is pending.
     */
    final void resolveTurn() {
        playerTurn = true;
        cancelPolling();
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI PULISCO, ORA PUOI GIOCARE " + playerPassed + " " + humanWaitCounter);
        // countK is reset here, so the next waitForOpponent shows its toast and timer again.
        if (!playerPassed && humanWaitCounter <= 0) {
            countK = 0;
            Toast.makeText(activity, getText(R.string.ora_tuo_turno).toString().toUpperCase(), Toast.LENGTH_LONG).show();
            // destroyed is true only while the turn timer is reset.
            destroyed = true;
            showPlayerTurnProgress();
            destroyed = false;
        }
        cpuTurn = false;
        // With both sides passed it only logs; with the player passed or a skip pending one skip
        // is used and waitForOpponent runs at once.
        if (playerPassed && opponentPassed) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI FINITO ENTRAMBI");
        } else if (playerPassed || humanWaitCounter > 0) {
            if (humanWaitCounter > 0) {
                humanWaitCounter--;
            }
            waitForOpponent();
        }
    }

    /**
     * Waits for the opponent's move unless it passed or must skip one while the player still
     * plays.
     */
    final void waitForOpponent() {
        playerTurn = false;
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "ATTENDIAVVERSARIO CON WAITAVV= " + waitCounter + " E WAIT UMANO = " + humanWaitCounter);
        // The wait runs when the opponent has not passed and either owes no skip or the player has
        // passed; the toast and 35-second timer come only on the first wait (countK 0), and then
        // polling starts.
        if (!opponentPassed && (waitCounter <= 0 || playerPassed)) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI ATTENDO CHE AVVERSARIO GIOCHI CARTA " + countK);
            cpuTurn = true;
            if (countK == 0) {
                if (!playerPassed) {
                    Toast.makeText(activity, R.string.ora_turno_avversario, Toast.LENGTH_LONG).show();
                }
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI ATTENDO CHE AVVERSARIO GIOCHI CARTA");
                destroyed = true;
                showTimedProgress();
                destroyed = false;
                countK++;
            }
            startWaitingPolling();
        } else {
            // Otherwise a skip is used; with the player also passed checkMatchEnd closes the
            // round, else the player's timer restarts.
            if (waitCounter > 0) {
                waitCounter--;
            }
            if (playerPassed) {
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI ENTRAMBI ABBIAMO PASSATO");
                checkMatchEnd();
            } else {
                destroyed = true;
                showPlayerTurnProgress();
                destroyed = false;
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI AVVERSARIO PASSATO, TOCCA SEMPRE A ME");
            }
        }
    }

    /**
     * Shows the progress bar, blocks play with cpuTurn and queues RefreshRunnable after delayMs,
     * then switches the bar to its spinner.
     */
    private void waitForHumanOpponentRound() {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "Attendiavversarioumanoroundinit");
        destroyed = true;
        progressBar.show();
        cpuTurn = true;
        destroyed = false;
        handler = new Handler();
        hideRunnable = new RefreshRunnable(this);
        handler.postDelayed(hideRunnable, delayMs);
        showIndeterminateProgress();

    }

    /**
     * Shows a toast, blocks play, starts the spinner and starts polling with
     * AssociateMatchRunnable.
     */
    private void waitForOpponent2() {
        Toast.makeText(activity, R.string.attendi_avversario_sceglie_chi_inizia, Toast.LENGTH_LONG).show();
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI ATTENDO CHE AVVERSARIO SCELGA INIZIO");
        cpuTurn = true;
        showIndeterminateProgress();
        startPolling();
    }

    /**
     * Non-cancelable waiting dialog shown while the opponent's move is computed; notifyOpponent
     * and checkMatchEnd close it.
     */
    private void showWaitingDialog() {

        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "DIALOGATTESA");

        if (matchDialog != null) matchDialog.dismiss();
        if (attesaDialog != null) attesaDialog.dismiss();

        AlertDialog.Builder mBuilder =
                new AlertDialog.Builder(activity, R.style.CustomDialog);
        View mView = activity.getLayoutInflater().inflate(R.layout.dialog_attesa, null, false);
        TextView title = (TextView) mView.findViewById(R.id.textViewTitoloAttesa);
        title.setText(R.string.cpu_sta_elaborando);
        mBuilder.setView(mView);
        mBuilder.setCancelable(false);
        matchDialog = mBuilder.create();
        GwentyUtils.showDialogWithUiVisibility(matchDialog, activity.getWindow().getDecorView().getSystemUiVisibility());
        YoYo.with(Techniques.FadeInDown).duration(700).playOn(mView.findViewById(R.id.textViewTitoloAttesa));

    }

    /**
     * Passa automaticamente il turno quando {@code boardCards} è vuota e il giocatore non ha ancora passato.
     * @return {@code true} se il passo è stato eseguito
     */
    final boolean tryAutoPass() {
        try {
            // limit 1 means a swap pick is open and useSpecialCard has already taken the swap card
            // from the hand, so an empty hand then is no pass.
            if (boardCards.size() == 0 && coinFlipped && !playerPassed && GameDataStore.limit != 1) {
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

    /**
     * Hands the turn to the opponent. Online nothing happens here beyond logging. Exceptions are
     * swallowed.
     */
    final void endTurn() {
        try {
            //tocca all'avversario
            if (GameDataStore.updated) {
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI DEVO ATTENDERE LA MOSSA AVVERSARIO UMANO");
            } else {
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "MOMENTOAVVERSARIO CON WAIT " + waitCounter + " " + gameStarted);
                // Offline the waiting dialog is shown; then a pending skip or an opponent pass
                // goes straight to checkMatchEnd, and otherwise a CpuCardTask computes the
                // opponent's move.
                if (waitCounter > 0) {
                    gameStarted = true;
                }
                showWaitingDialog();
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

    /**
     * When computeScore gives the player's soldier row 10 or more, the cards filterMaxValueCards
     * returns go to playerGraveyard; below 10, or on an exception, nothing changes.
     */
    private void destroyPlayerWeakestRow() {
        try {
            // distrugge le carte più forti della fila se la fila vale almeno 10 punti
            boolean[] orderBoost = new boolean[]{false,false,false};
            for(int i = 0 ; i < boostedPlayerCards.size() ; i++) {
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI HO RADDOPPIO " + boostedPlayerCards.get(i).effettospeciale);
                orderBoost[boostedPlayerCards.get(i).effettospeciale] = true;
            }
            RispostaInfo info = GameDataStore.computeScore(soldierCards, orderBoost[0], weatherActive[0], weatherActive[3]);
            if (soldierCards.size() > 0 && info.miopunteggioparziale >= 10) {
                List<Carta> maxCards = GameDataStore.filterMaxValueCards(soldierCards);
                if (maxCards.size() > 0) {
                    for (Carta card : maxCards) {
                        boolean cardPresent = false;
                        // The id check confirms the card is still on the row before it is removed
                        // by object.
                        for (Carta opponentCard : soldierCards) {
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
     * Opponent-side version on cardListK into cardListO, with a toast when nothing can be removed.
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
            Toast.makeText(getActivity().getApplicationContext(),
                    R.string.nessuna_carta_tavolo,
                    Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Collects all six rows, asks filterMaxValueCards for the top cards across both sides and
     * removes each from every row holding a card with its id, into that row's side's discard. With
     * one top card on each side, both go.
     */
    private void destroyCardsAcrossRows() {
        try {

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



    /**
     * Redraws the board and both totals: row views, row weather images, three computeScore results
     * per side, counters, names and colours. Any exception is logged and the rest of the update is
     * skipped.
     */
    final void updateScore() {
        try{

            // The rows are rebuilt first, so each card's value overlay reflects the current flags
            // and doublers.
            playerScore = 0;
            refreshBoard();
            refreshOpponentRows();

            // rows (soldiers, archers, siege) that hold a boost card
            boolean b[] = new boolean[3];
            boolean a[] = new boolean[3];
            for (int i = 0; i < boostedPlayerCards.size(); i++) {
                b[boostedPlayerCards.get(i).effettospeciale] = true;
            }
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
            try {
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

            // Row images are cleared only when no row flag is left; a flag turned off while
            // another stays on keeps its image.
            if(weatherActive[0] == false && weatherActive[1] == false && weatherActive[2] == false) {
                ((ImageView) rootView.findViewById(R.id.imglinlaysoldativero)).setImageDrawable(null);
                ((ImageView) rootView.findViewById(R.id.imglinlaysoldatiavvvero)).setImageDrawable(null);
                ((ImageView) rootView.findViewById(R.id.imglinlayarcierivero)).setImageDrawable(null);
                ((ImageView) rootView.findViewById(R.id.imglinlayarcieriavvvero)).setImageDrawable(null);
                ((ImageView) rootView.findViewById(R.id.imglinlaytrabuccovero)).setImageDrawable(null);
                ((ImageView) rootView.findViewById(R.id.imglinlaytrabuccoavvvero)).setImageDrawable(null);
            }

            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CONTROLLO RADDOPPIO AVV");
            for (int i = 0; i < boostedOpponentCards.size(); i++) {
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI HO RADDOPPIO " + boostedOpponentCards.get(i).effettospeciale);
                a[boostedOpponentCards.get(i).effettospeciale] = true;
            }

            // Each row total passes the row's doubler flag, its weather flag and weatherActive[3].
            final RispostaInfo infosoldati = GameDataStore.computeScore(soldierCards, b[0], weatherActive[0], weatherActive[3]);
            int soldati = infosoldati.miopunteggioparziale;
            playerScore += soldati;
            // Each call adds a new star marker on a doubled total; the markers pile up until
            // startNewRound stops them.
            if (b[0] == true) {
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

            final RispostaInfo infotrabucchi = GameDataStore.computeScore(cardListH, b[2], weatherActive[2], weatherActive[3]);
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
            // fazione1 is the label for any cardCount other than 1, 2 and 3.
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
            ((TextView) rootView.findViewById(R.id.textViewVittorie)).setText("" + (countU + countM));
            if(sharedCards != null) {
                ((TextView) rootView.findViewById(R.id.textViewCarteNelMazzo)).setText("" + sharedCards.size());
            }
            if(boardCards != null){
                ((TextView) rootView.findViewById(R.id.textViewcarteinmano_carte_in_mano)).setText("" + boardCards.size());
            }
            // The discard label shows the total with the filterNonSpecial count in brackets, such
            // as "5(3)".
            if (playerGraveyard != null && playerGraveyard.size() > 0) {
                ((TextView) rootView.findViewById(R.id.textViewcarteinmano_carte_usate)).setText(playerGraveyard.size() + "("+GameDataStore.filterNonSpecial(playerGraveyard).size()+")");
            } else {
                ((TextView) rootView.findViewById(R.id.textViewcarteinmano_carte_usate)).setText("0");
            }


            // counterR is zeroed only after the player's side is finished, so playerScore is
            // complete before the two are compared below.
            counterR = 0;


            // counterR is zeroed only after the player's side is finished, so playerScore is
            // complete when the two are compared below.
            final RispostaInfo infoskelligg = GameDataStore.computeScore(cardListK, a[0], weatherActive[0], weatherActive[3]);
            int skelligg = infoskelligg.miopunteggioparziale;
            counterR += skelligg;
            if (a[0] == true) {
                net.solmerix.android.gwenty.utils.ActiveEffect ef = new net.solmerix.android.gwenty.utils.ActiveEffect(activity.getApplicationContext(), (TextView) rootView.findViewById(R.id.textViewsoldatitotavv));
                ef.setText("*");
                ef.start();
                activeEffects.add(ef);
            }

            ((TextView) rootView.findViewById(R.id.textViewsoldatitotavv)).setText("" + skelligg);

            final RispostaInfo infonilfgaarddd = GameDataStore.computeScore(archerCards2, a[1], weatherActive[1], weatherActive[3]);
            int nilfskellig = infonilfgaarddd.miopunteggioparziale;
            counterR += nilfskellig;
            if (a[1] == true) {
                net.solmerix.android.gwenty.utils.ActiveEffect ef = new net.solmerix.android.gwenty.utils.ActiveEffect(activity.getApplicationContext(), (TextView) rootView.findViewById(R.id.textViewarcieritotavv));
                ef.setText("*");
                ef.start();
                activeEffects.add(ef);
            }
            ((TextView) rootView.findViewById(R.id.textViewarcieritotavv)).setText("" + nilfskellig);

            final RispostaInfo infobancovero = GameDataStore.computeScore(cardListM, a[2], weatherActive[2], weatherActive[3]);
            int borberasso = infobancovero.miopunteggioparziale;
            counterR += borberasso;
            if (a[2] == true) {
                net.solmerix.android.gwenty.utils.ActiveEffect ef = new net.solmerix.android.gwenty.utils.ActiveEffect(activity.getApplicationContext(), (TextView) rootView.findViewById(R.id.textViewtrabuccototavv));
                ef.setText("*");
                ef.start();
                activeEffects.add(ef);
            }
            ((TextView) rootView.findViewById(R.id.textViewtrabuccototavv)).setText("" + borberasso);
            // In the tutorial the opponent's name label shows the tutorial title instead of the
            // level's name.
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "PUNTEGGIO AVVERSARIO " + counterR + " " + currentLevel.cpuLivello.nome + " " + GameDataStore.updated);
            if (OpzioniGlobali.wizard) {
                ((TextView) rootView.findViewById(R.id.textView_tabellone_riepilogo_avversario)).setText(activity.getString(R.string.wizard).toUpperCase());
            } else {
                ((TextView) rootView.findViewById(R.id.textView_tabellone_riepilogo_avversario)).setText(currentLevel.cpuLivello.nome);
            }
            ((TextView) rootView.findViewById(R.id.textViewvittorieavv)).setText("" + (countV + countM));
            if(opponentPassed){
                ((TextView) rootView.findViewById(R.id.textView_tabellone_riepilogo_avversario)).setTextColor(ContextCompat.getColor(activity, R.color.rosso_perse));
            }else{
                ((TextView) rootView.findViewById(R.id.textView_tabellone_riepilogo_avversario)).setTextColor(ContextCompat.getColor(activity, R.color.bianco));
            }


            ((TextView) rootView.findViewById(R.id.textViewPunteggioavv)).setText("" + counterR);
            ((TextView) rootView.findViewById(R.id.textViewfazioneavv)).setText("" + currentLevel.cpuLivello.fazione.nomeFazioneo(getActivity().getApplicationContext()));
            ((TextView) rootView.findViewById(R.id.textViewmazzoavv)).setText("" + currentLevel.cpuLivello.mazzo.listamazzo.size());
            ((TextView) rootView.findViewById(R.id.textViewcarteusateavv_carte_in_mano)).setText("" + cardListI.size());
            if (cardListO.size() > 0) {
                ((TextView) rootView.findViewById(R.id.textViewcarteusateavv_carte_usate)).setText(""+cardListO.size() + "("+GameDataStore.filterNonSpecial(cardListO).size()+")");
            } else {
                ((TextView) rootView.findViewById(R.id.textViewcarteusateavv_carte_usate)).setText(cardListO.size() + "");
            }

            // The higher total turns green and the lower red; equal totals are both white.
            if (playerScore > counterR) {
                ((TextView) rootView.findViewById(R.id.textViewPunteggioavv)).setTextColor(ContextCompat.getColor(activity, R.color.rosso_perse));
                ((TextView) rootView.findViewById(R.id.textViewPunteggio)).setTextColor(ContextCompat.getColor(activity, R.color.verde_vinte));
            } else {
                if (counterR > playerScore) {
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
     * Refreshes the progress bar with destroyed held true for the call.
     */
    private void updateProgress(){
        destroyed = true;

        progressBar.refresh();

        destroyed = false;
    }

    /**
     * Removes the zoom overlays and clears both animation flags so showCardZoom can open again;
     * exceptions are swallowed.
     */
    final void removeCardOverlays(){
        try{
            if(cardImageView != null){
                RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.layoutCarteGame);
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
                try{layout.removeView(cardImage);}catch(Exception ex){}
            }
            cardGhost = null;
            animating2 = false;
            animating = false;
        }catch(Exception ex){

        }
    }

    /**
     * Hides every hand view, fixed and overflow; their tags stay as they are.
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










	// Related to dialogs






	// Card Collection








	public void checkMatchEnd() {
		// Redraws, lets an empty hand pass, and once both sides have passed scores the round and
		// shows either the round dialog or the match end. Otherwise it uses a pending skip and
		// lets the opponent move again. Exceptions are swallowed.
		GwentyUtils.logDebug(
				"GWENTY-GAMEFRAGMENT",
				"Controllosefinitapartita " + playerPassed + " AVV "
						+ opponentPassed);
		try {
			// Closes the waiting dialog that endTurn opened.
			if (matchDialog != null) {
				matchDialog.dismiss();
			}
			updateScore();
			// tryAutoPass runs before the check, so an empty hand counts as a pass here.
			tryAutoPass();
			if (playerPassed && opponentPassed) {
				// Online, polling and the timer stop once both have passed.
				if (GameDataStore.updated) {
					cancelPolling();
					destroyed = true;
					if (progressBar != null) {
						progressBar.stopAnimation();
					}
				}
				try {
					if (attesaDialog != null) {
						attesaDialog.dismiss();
					}
				} catch (Exception e) {
				}
				GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "Controllosefinitapartita ");
				String descrizioneRound = "";
				// The higher total wins. On a tie an opponent faction with specialskill 1 wins
				// unless the player's faction is 1, a player faction 1 wins against any other, and
				// otherwise it is a draw: 20 to 20 with opponent skill 1 and cardCount 0 goes to
				// the opponent.
				if (playerScore > counterR) {
					countU++;
					countN = 0;
				} else if (counterR > playerScore) {
					countV++;
					countN = 1;
				// on a tie, the side whose faction skill is 1 takes the round
				} else if (currentLevel.cpuLivello.fazione.specialskill == 1
						&& cardCount != 1) {
					countV++;
					countN = 1;
					descrizioneRound = activity
							.getString(R.string.pareggio_ma_perso);
				} else if (cardCount == 1
						&& currentLevel.cpuLivello.fazione.specialskill != 1) {
					countU++;
					countN = 0;
					descrizioneRound = activity
							.getString(R.string.pareggio_ma_vinto);
				} else {
					countM++;
					countN = 2;
				}
				// A draw counts double toward the limit. A win and a draw give 1 + 0 + 2 = 3 and
				// end the match as a win; a win and a loss give 2 and another round; two draws
				// give 4 and a drawn match.
				if (countU + countV + countM * 2 > 2 || countU == 2
						|| countV == 2) {
					if (countU > countV) {
						showMatchEnd(0, descrizioneRound);
					} else if (countV > countU) {
						showMatchEnd(1, descrizioneRound);
					} else {
						showMatchEnd(2, descrizioneRound);
					}
				} else {
					GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "ROUND FINITO");
					AlertDialog.Builder mdb2 = new AlertDialog.Builder(
							activity, R.style.CustomDialog);
					// Without a tie-break text, the round text comes from countN.
					if (descrizioneRound.length() == 0) {
						descrizioneRound = countN == 0
								? activity.getString(R.string.bravo_hai_vinto)
								: (countN == 1
										? activity
												.getString(R.string.hai_perso)
										: activity
												.getString(R.string.pareggio));
					}
					View vv = activity.getLayoutInflater().inflate(
							R.layout.dialog_comunicazionicpu, null, false);
					((TextView) vv.findViewById(R.id.textViewTitoloComunicazioni)).setText(activity.getString(R.string.round_finito));
					((TextView) vv.findViewById(R.id.textViewComunicazioni))
							.setText(descrizioneRound);
					final CircularProgressBar cpb = (CircularProgressBar) vv
							.findViewById(R.id.circularprogressbardialog);
					mdb2.setView(vv);
					mdb2.setCancelable(false);
					mdb2.setPositiveButton(activity.getString(R.string.prossimo_round),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									cpb.stopAnimation();
									dialog.dismiss();
									startNewRound(false, countN);
								}
							});
					final AlertDialog md2 = mdb2.create();
					GwentyUtils.showDialogWithUiVisibility(md2,
							activity.getWindow().getDecorView()
									.getSystemUiVisibility());
					// Online the dialog counts down 5 seconds and starts the next round by itself;
					// offline only the button does.
					if (GameDataStore.updated) {
						cpb.setVisibility(View.VISIBLE);
						cpb.setMax(5);
						cpb.setSubTitle("");
						cpb.setTitleColor(ContextCompat.getColor(activity,
								R.color.verde_vinte));
						cpb.animateProgress(
								5,
								0,
								new CircularProgressBar.CircularProgressBarCallback() {
									@Override
									public void threadFinalize(boolean param) {
										md2.dismiss();
										startNewRound(false, countN);
									}
								}, 5000);
					}
					YoYo.with(Techniques.StandUp).duration(700)
							.playOn(vv.findViewById(R.id.textViewComunicazioni));
				}
			} else if (playerPassed || humanWaitCounter > 0) {
				GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "TU PER ORA HAI FINITO "
						+ humanWaitCounter);
				if (humanWaitCounter > 0) {
					humanWaitCounter--;
				}
				endTurn();
			} else if (opponentPassed || waitCounter > 0) {
				if (gameStarted) {
					gameStarted = false;
					waitCounter--;
				}
				GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT",
						"QUI RILANCIO WAIT? " + waitCounter
								+ " oppure avversario ha passato "
								+ opponentPassed);
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Shows the match result: 0 win, 1 loss, 2 draw. The dialog is non-cancelable, and its buttons
	 * decide what follows.
	 */
	public void showMatchEnd(final int resultMatch, String descrizioneRound) {
		if (GameDataStore.updated) {
			cancelPolling();
			destroyed = true;
			if (progressBar != null) {
				progressBar.stopAnimation();
			}
		}
		GwentyUtils.logDebug(
				"GWENTY-GAMEFRAGMENT",
				"QUI FINITA LA PARTITA " + resultMatch + " "
						+ descrizioneRound + " " + currentLevel.livello);
		AlertDialog.Builder mdb2 = new AlertDialog.Builder(
				activity, R.style.CustomDialog);

		activity.getString(R.string.bravo_hai_vintooro);

		// A win adds the level's gold reward to oroattuale and saves it, refreshing the currency
		// views.
		if (resultMatch == 0) {
			((AppController) activity.getApplication())
					.sendWinOro(currentLevel.ororicompensa);
			HashMap<String, String> hmap = new HashMap<String, String>();
			OpzioniGlobali.oroattuale += currentLevel.ororicompensa;
			hmap.put("o", OpzioniGlobali.oroattuale + "");
			GameDataStore.savePrefForo(activity.getApplicationContext(),
					OpzioniGlobali.oroattuale);
			MainActivity.updateCurrencyViews();
			GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT",
					"FINITA E "
							+ currentLevel.livello
							+ " "
							+ GameDataStore.getPrefLevel(activity
									.getApplicationContext()));
			// If the level equals the stored level and is at most 76, the stored level moves up by
			// one, modified is set and l is added.
			if (currentLevel.livello == GameDataStore
					.getPrefLevel(activity.getApplicationContext())
					&& currentLevel.livello <= 76) {
				GameDataStore.savePrefLevel(activity.getApplicationContext(),
						(currentLevel.livello + 1));
				GameDataStore.modified = true;
				GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "TAVERNA ?" + currentLevel.taverna);
				// l is built from GameDataStore.currentLevel before the assignment below changes
				// it.
				hmap.put("l",
						(GameDataStore.currentLevel + 1) + "");
			}
			GameDataStore.currentLevel = currentLevel.livello;
			// Offline the new gold and level are posted to updateUserDataUrl, with empty reply
			// handlers.
			if (!GameDataStore.updated) {
				GwentyUtils.sendRequest(
						activity, 1,
						GwentyUtils.updateUserDataUrl, new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {

							}
						}, hmap,
						20000, 2,
						1.0F);
			}
		}

		final View vv = activity.getLayoutInflater().inflate(
				R.layout.dialog_comunicazioni_fine_partita, null, false);
		String comunicazioni = descrizioneRound;
		// The default text is used only when no tie-break text was passed.
		if (descrizioneRound.length() == 0) {

			if (resultMatch == 0) {
				if (GameDataStore.updated) {
					comunicazioni = activity.getString(R.string.bravo_hai_vinto) + " ";
				} else {
					comunicazioni = activity.getString(R.string.bravo_hai_vinto) + " "
							+ currentLevel.ororicompensa + " " + activity
									.getString(R.string.oro);
					// The unlock note is added offline only when GameDataStore.modified and the
					// level's taverna are both true.
					if (GameDataStore.modified && currentLevel.taverna) {
						comunicazioni += activity
								.getString(R.string.hai_sbloccato_regnante)
								.toUpperCase();
					}
				}
			} else if (resultMatch == 1) {
				((TextView) vv.findViewById(R.id.textViewComunicazioni))
						.setTypeface(AppController.getInstance().getTypeface(
								"font_Hanged_Letters.ttf"));
				((TextView) vv.findViewById(R.id.textViewComunicazioni))
						.setTextSize(55);
				comunicazioni = activity.getString(R.string.hai_perso);
			} else {
				comunicazioni = activity.getString(R.string.pareggio);
			}
		}
		((TextView) vv.findViewById(R.id.textViewComunicazioni))
				.setText(comunicazioni);
		mdb2.setView(vv);
		mdb2.setCancelable(false);
		// Online the buttons leave or find a new opponent, and bindLabel reports the result.
		// Offline they leave, replay and, after a win, play the next level.
		if (GameDataStore.updated) {
			mdb2.setNegativeButton(activity.getString(R.string.esci),
					new ExitFirstFragmentListener(this));
			mdb2.setPositiveButton(
					activity.getString(R.string.nuovoavversario),
					new ExitFifthFragmentAltListener(this));
		} else {
			mdb2.setNegativeButton(activity.getString(R.string.esci),
					new ExitBackStackListener(this));
			mdb2.setNeutralButton(
					activity.getString(R.string.rigioca_partita),
					new RestartMatchListener(this, countN));
			if (resultMatch == 0) {
				mdb2.setPositiveButton(
						activity.getString(R.string.prossima_partita),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The next match uses the stored level, then restarts like the
								// replay button.
								GameDataStore.currentLevel = GameDataStore
										.getPrefLevel(activity
												.getApplicationContext());
								new RestartMatchListener(GameFragment.this, countN).onClick(dialog, which);
							}
						});
			}
		}

		final AlertDialog md2 = mdb2.create();
		GwentyUtils.showDialogWithUiVisibility(md2,
				activity.getWindow().getDecorView().getSystemUiVisibility());
		if (GameDataStore.updated) {
			bindLabel(
					md2,
					(TextView) vv.findViewById(R.id.textViewComunicazioni),
					resultMatch);
		}
		YoYo.with(Techniques.FadeInDown).duration(1000)
				.playOn(vv.findViewById(R.id.textViewComunicazioni));

	}

	/**
	 * Copies the non-temp cards to cardsTo and then clears cardsFrom, so temporary doublers vanish
	 * instead of reaching a discard.
	 */
	public void moveCardsToGraveyard(List<Carta> cardsFrom, List<Carta> cardsTo) {
		for (Carta c : cardsFrom) {
			if (!c.temp) {
				cardsTo.add(c);
			}
		}
		cardsFrom.clear();
	}

	/**
	 * Starts a round. currentPlayer is the last round's result code, countN.
	 */
	public void startNewRound(final boolean botCanPlay, int currentPlayer) {
		GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "N ROUND   " + botCanPlay + " "
				+ currentPlayer);
		// Flags, skips and markers are reset before the rows are emptied, so the redraw below
		// shows a clean board.
		weatherActive[0] = weatherActive[1] = weatherActive[2] = weatherActive[3] = false;
		humanWaitCounter = waitCounter = 0;
		gameStarted = false;
		for (ActiveEffect ac : activeEffects) {
			ac.stop();
		}
		activeEffects.clear();

		playerPassed = opponentPassed = false;
		// Every board list, doublers included, goes to its side's discard: the player's lists to
		// playerGraveyard, the opponent's to cardListO.
		moveCardsToGraveyard(boostedPlayerCards, playerGraveyard);
		moveCardsToGraveyard(boostedOpponentCards, cardListO);
		moveCardsToGraveyard(cardListH, playerGraveyard);
		moveCardsToGraveyard(cardListM, cardListO);
		moveCardsToGraveyard(archerCards, playerGraveyard);
		moveCardsToGraveyard(archerCards2, cardListO);
		moveCardsToGraveyard(soldierCards, playerGraveyard);
		moveCardsToGraveyard(cardListK, cardListO);
		moveCardsToGraveyard(cardListE, playerGraveyard);
		moveCardsToGraveyard(graveyard, cardListO);
		// Row views are cleared even if a lookup throws; the exception is only printed.
		try {
			((LinearLayout) rootView
					.findViewById(R.id.linlaysoldatiavvvero))
					.removeAllViews();
			((LinearLayout) rootView.findViewById(R.id.linlaysoldativero))
					.removeAllViews();
			((LinearLayout) rootView.findViewById(R.id.linlayarcieriavvvero))
					.removeAllViews();
			((LinearLayout) rootView.findViewById(R.id.linlayarcierivero))
					.removeAllViews();
			((LinearLayout) rootView.findViewById(R.id.linlaytrabuccovero))
					.removeAllViews();
			((LinearLayout) rootView
					.findViewById(R.id.linlaytrabuccoavvvero))
					.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

		updateScore();
		// Unless botCanPlay, the faction draw abilities may show a dialog and run 1500 ms later.
		if (!botCanPlay) {
			GwentyUtils.logDebug(
					"GWENTY-GAMEFRAGMENT",
					"CPU " + currentLevel.cpuLivello.fazione.specialskill
					+ " "
					+ currentPlayer
					+ " "
					+ currentLevel.cpuLivello.mazzo.listamazzo
							.size());
			boolean mustWait = false;
			// An opponent faction with skill 0 that won the last round (currentPlayer 1) and still
			// has cards in its deck gets the faction dialog and CpuDrawRunnable.
			if (currentLevel.cpuLivello.fazione.specialskill == 0
					&& currentPlayer == 1
					&& currentLevel.cpuLivello.mazzo.listamazzo
							.size() > 0) {
				AlertDialog.Builder mdb22 = new AlertDialog.Builder(activity,
						R.style.CustomDialog);
				mdb22.setTitle(activity
						.getString(R.string.abilita_di_fazione)
						.toUpperCase());
				mdb22.setCancelable(false);
				mdb22.setMessage(activity.getString(R.string.abilita_ninja));
				final AlertDialog md22 = mdb22.create();
				GwentyUtils.showDialogWithUiVisibility(md22,
						activity.getWindow().getDecorView()
								.getSystemUiVisibility());
				Handler vMain = new Handler();
				vMain.postDelayed(new CpuDrawRunnable(this, md22), 1500);
				mustWait = true;

			}
			// A player faction 0 that won the last round (currentPlayer 0) with cards left in the
			// draw pile gets the same dialog and OpponentDrawRunnable.
			if (cardCount == 0 && currentPlayer == 0
					&& sharedCards.size() > 0) {
				AlertDialog.Builder mdb22 = new AlertDialog.Builder(activity,
						R.style.CustomDialog);
				mdb22.setTitle(activity
						.getString(R.string.abilita_di_fazione)
						.toUpperCase());
				mdb22.setCancelable(false);
				mdb22.setMessage(activity.getString(R.string.abilita_ninja));
				final AlertDialog md22 = mdb22.create();
				GwentyUtils.showDialogWithUiVisibility(md22,
						activity.getWindow().getDecorView()
								.getSystemUiVisibility());
				Handler vMain = new Handler();
				vMain.postDelayed(new OpponentDrawRunnable(this, md22), 1500);
				mustWait = true;

			}
			// The opponent moves first when it started the match and no draw dialog is pending.
			if (!enabled && !mustWait) {
				endTurn();
			}
			// Online the next round is awaited with the refresh runnable.
			if (GameDataStore.updated) {
				waitForHumanOpponentRound();
			}
		}
	}

	/**
	 * Decides who starts once the hand is sorted by sortCardsByType.
	 */
	public void chooseStartingPlayer() {

		boardCards = GameDataStore.sortCardsByType(boardCards);
		// An opponent faction with skill 2 starts unless the player's faction is 2; enabled
		// becomes false and DealAndAssociateRunnable runs after 1000 ms.
		if (currentLevel.cpuLivello.fazione.specialskill == 2
				&& cardCount != 2) {
			AlertDialog.Builder mdb2 = new AlertDialog.Builder(activity,
					R.style.CustomDialog);

			mdb2.setMessage(activity
					.getString(R.string.inizia_avversario_per_abilita_fazione));
			final AlertDialog md2 = mdb2.create();
			GwentyUtils.showDialogWithUiVisibility(md2,
					activity.getWindow().getDecorView()
							.getSystemUiVisibility());
			// enabled is false before the dialog closes, so the deal sees the opponent as starter.
			enabled = false;
			Handler vMain = new Handler();
			vMain.postDelayed(new DealAndAssociateRunnable(this, md2), 1000);
		} else if (cardCount == 2
				&& currentLevel.cpuLivello.fazione.specialskill != 2) {
			// the player picks who starts before the countdown runs out
			AlertDialog.Builder mdb2 = new AlertDialog.Builder(activity,
					R.style.CustomDialog);
			mdb2.setTitle(activity.getString(R.string.chi_comincia_scegli));
			final View vg = getActivity().getLayoutInflater().inflate(
					R.layout.dialog_scegli_chi_inizia, null, false);
			mdb2.setView(vg);
			final AlertDialog md2 = mdb2.create();
			GwentyUtils.showDialogWithUiVisibility(md2,
					activity.getWindow().getDecorView()
							.getSystemUiVisibility());
			final Handler handlerCoinToss = new Handler();
			this.coinTossRunnable = new ChooseStarterCountdownRunnable(this, vg, handlerCoinToss, md2);
			vg.findViewById(R.id.buttonpartitu).setOnClickListener(
					new PlayerStartsClickListener(this, handlerCoinToss, md2));
			vg.findViewById(R.id.buttonpartiavv).setOnClickListener(
					new OpponentStartsClickListener(this, handlerCoinToss, md2));
			// The countdown starts at 5, kept in the label's tag; ChooseStarterCountdownRunnable
			// first runs after 1500 ms, and the two buttons receive the same handler to stop it.
			vg.findViewById(R.id.textViewtemporimasto).setTag(5);
			handlerCoinToss.postDelayed(coinTossRunnable, 1500);
		} else {
			// Any other pairing, including both at 2, tosses a coin: enabled is set at random
			// after 2500 ms of animation, and the deal starts 1000 ms after the result shows.
			AlertDialog.Builder mdb2 = new AlertDialog.Builder(activity,
					R.style.CustomDialog);
			final View vg = getActivity().getLayoutInflater().inflate(
					R.layout.dialog_chi_inizia, null, false);
			((AnimationDrawable) ((ImageView) vg
					.findViewById(R.id.anim_sorteggio)).getDrawable()).start();
			mdb2.setView(vg);
			mdb2.setCancelable(false);
			final AlertDialog md2 = mdb2.create();
			GwentyUtils.showDialogWithUiVisibility(md2,
					activity.getWindow().getDecorView()
							.getSystemUiVisibility());

			final Handler vv2 = new Handler();
			final Runnable startMatch = new DealAndAssociateRunnable(this, md2);
			vv2.postDelayed(new Runnable() {
				@Override
				public void run() {
					enabled = new Random().nextBoolean();
					((TextView) vg.findViewById(R.id.textInizia))
							.setText(enabled
									? activity.getString(R.string.inizi_tu)
									: activity.getString(R.string.inizi_avv));
					vg.findViewById(R.id.textInizia).setVisibility(
							View.VISIBLE);
					vg.findViewById(R.id.anim_sorteggio)
							.setVisibility(View.GONE);
					vv2.postDelayed(startMatch, 1000);
				}
			}, 2500);

		}

	}

	/**
	 * Copies every card that is not a temporary special to cardListX2, then removes from the row
	 * each non-special card found there, so special cards stay on the row.
	 */
	public void moveCardsKeepingSpecial(List<Carta> cardDest, List<Carta> cardListX2) {

		for (Carta ca : cardDest) {
			if (!ca.temp || !ca.cartaspeciale) {
				cardListX2.add(ca);
			}
		}
		for (Carta ca : cardListX2) {
			if (!ca.cartaspeciale) {
				cardDest.remove(ca);
			}
		}

	}




    /**
     * Lays the hand into the slots through placeCardOnTable, which takes the first free slot, so
     * callers clear the tags first.
     */
    public void startMultiplayerTurn() {
        // When the player starts, the view scrolls to the bottom where the hand is.
        if (enabled) {
            ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scrollviewgame);
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
        // Order in the slots is CartaSpeciale first, then CartaMagia, then units in hand order;
        // other classes are not shown.
        for (int i = 0; i < boardCards.size(); i++) {
            Carta carta = boardCards.get(i);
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

        // If the opponent starts, no pick is pending and no skip is due, the turn passes at once
        // (online through waitForOpponent first); otherwise only the score is redrawn.
        if (!enabled && !abilityPending && waitCounter <= 0) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT",
                    "QUI ENTRO DENTRO MOSTRACARTE ");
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

    /**
     * 35-second countdown shown while the opponent moves; WaitProgressListener handles its end.
     */
    public void showTimedProgress() {
        destroyed = true;
        progressBar.reset();
        destroyed = false;
        progressBar.setTitle("");
        progressBar.setMax(35);
        progressBar.setTitleColor(ContextCompat.getColor(activity,
                R.color.rosso_perse));
        progressBar.setSubTitle(activity.getString(R.string.attendi));
        progressBar.animateProgress(0, 35, new WaitProgressListener(this), 35000);

    }

    /**
     * Spinner with the waiting title and no countdown.
     */
    public void showIndeterminateProgress() {
        destroyed = true;
        progressBar.reset();
        destroyed = false;
        progressBar.setTitle(activity.getString(R.string.attendi));
        progressBar.setMax(30);
        progressBar.setIndeterminate(true);
        progressBar.setTitleColor(ContextCompat.getColor(activity,
                R.color.rosso_perse));

    }

    /**
     * 30-second turn timer for the player; TurnProgressListener handles its end.
     */
    public void showPlayerTurnProgress() {
        destroyed = true;
        progressBar.reset();
        destroyed = false;
        progressBar.setTitle(activity.getString(R.string.tu).toUpperCase());
        progressBar.setMax(30);
        progressBar.setTitleColor(ContextCompat.getColor(activity,
                R.color.verde_vinte));
        progressBar.setSubTitle("");
        progressBar.animateProgress(0, 30, new TurnProgressListener(this), 30000);

    }

    /**
     * Sets up a new match in either mode: resets counters and flags, loads the level, creates
     * every list, builds the leader for the chosen faction, shows card backs in the ten slots and
     * fills the opponent's hand. Any exception ends setup silently.
     */
    public void startOnlineMatch() {

        try {
            // Without a view, the exception ends setup at this line.
            getView().setFocusableInTouchMode(true);
            // GameKeyListener receives key presses once the view has focus.
            getView().requestFocus();
            getView().setOnKeyListener(new GameKeyListener(this));
            // Static counters are reset here too, since they outlive the fragment.
            humanWaitCounter = 0;
            waitCounter = 0;
            gameStarted = false;
            this.playerPassed = false;
            this.opponentPassed = false;
            this.countM = 0;
            this.countU = 0;
            firstPlayer = false;
            this.countV = 0;
            this.countN = 0;
            weatherActive[0] = false;
            weatherActive[1] = false;
            weatherActive[2] = false;
            weatherActive[3] = false;
            coinFlipped = false;
            cardsDealt = false;
            // Online the level wraps GameDataStore.cpu, the versus visuals are hidden and the
            // progress bar is shown with its waiting subtitle.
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
                if (OpzioniGlobali.wizard) {
                    // The tutorial always builds level 2.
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
            // New lists, so no card from an earlier match stays on the board.
            boardCards = new ArrayList<>();
            cardListI = new ArrayList<>();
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
            extraCards = new ArrayList<>();
            // The faction picks which stored ruler value becomes the leader's effect; any other
            // value leaves the default.
            cardCount = GameDataStore.getFactionChoice(getActivity().getApplicationContext());
            leaderCard = new CartaRegnante();
            leaderCard.tipomazzo = cardCount;
            ViewTreeObserver vto = rootView.findViewById(R.id.imageViewcarta)
                    .getViewTreeObserver();

            // CardLayoutListener runs when the first hand slot is laid out.
            vto.addOnGlobalLayoutListener(new CardLayoutListener(this));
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
            // A tap on the leader card goes to LeaderCardClickListener.
            rootView.findViewById(R.id.imageViewCartaCapo).setOnClickListener(
                    new LeaderCardClickListener(this));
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
            // Overflow views from an earlier match are hidden; clearCardTags below frees them for
            // reuse.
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
            // A long press on the pass button goes to PassLongClickListener.
            rootView.findViewById(R.id.buttonPassa).setOnLongClickListener(
                    new PassLongClickListener(this));
            new Random();
            // cpuLivello.caricacarterandom fills the opponent's hand.
            currentLevel.cpuLivello.caricacarterandom(cardListI);
            // Cleared so onResume does not run setup again.
            GameDataStore.sessionEnabled = false;
            // Scripted hand: one CartaMagia with tipodicarta 3, two value-4 soldiers with effect 1
            // and seven value-3 CartaTrabucco cards; the opponent gets ten cards with a
            // CartaPassato in third place.
            if (OpzioniGlobali.wizard && !GameFragment.wizardActive) {
                wizardActive = true;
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
                cardListI.clear();
                CartaTrabucco ct9 = new CartaTrabucco();
                ct9.valore = 4;
                ct9.tipomazzo = 0;
                cardListI.add(ct9);
                CartaTrabucco ct10 = new CartaTrabucco();
                ct10.valore = 3;
                ct10.tipomazzo = 0;
                cardListI.add(ct10);
                CartaPassato cp = new CartaPassato();

                cardListI.add(cp);
                CartaTrabucco ct11 = new CartaTrabucco();
                ct11.valore = 3;
                ct11.tipomazzo = 0;
                cardListI.add(ct11);
                CartaTrabucco ct12 = new CartaTrabucco();
                ct12.valore = 3;
                ct12.tipomazzo = 0;
                cardListI.add(ct12);
                CartaTrabucco ct13 = new CartaTrabucco();
                ct13.valore = 3;
                ct13.tipomazzo = 0;
                cardListI.add(ct13);
                CartaTrabucco ct14 = new CartaTrabucco();
                ct14.valore = 3;
                ct14.tipomazzo = 0;
                cardListI.add(ct14);
                CartaTrabucco ct15 = new CartaTrabucco();
                ct15.valore = 3;
                ct15.tipomazzo = 0;
                cardListI.add(ct15);
                CartaTrabucco ct16 = new CartaTrabucco();
                ct16.valore = 1;
                ct16.tipomazzo = 0;
                cardListI.add(ct16);
                CartaTrabucco ct17 = new CartaTrabucco();
                ct17.valore = 6;
                ct17.tipomazzo = 0;
                cardListI.add(ct17);
                // The scripted hand is laid out before the intro dialog appears.
                startMultiplayerTurn();
                AlertDialog.Builder builderCambia = new AlertDialog.Builder(activity, R.style.CustomDialog);

                LayoutInflater inflaterCambia = activity.getLayoutInflater();
                View viewCambia = inflaterCambia.inflate(R.layout.dialog_comunicazioni_fine_partita, null, false);
                ((TextView) viewCambia.findViewById(R.id.textViewComunicazioni)).setText(activity.getString(R.string.wizard_intro));
                builderCambia.setView(viewCambia);

                builderCambia.setCancelable(false);
                // WizardStartListener begins the tutorial and WizardExitListener leaves it.
                builderCambia.setPositiveButton(activity.getString(R.string.avvia).toUpperCase(), new WizardStartListener(this));
                builderCambia.setNegativeButton(activity.getString(R.string.esci).toUpperCase(), new WizardExitListener(this));
                wizardDialog = builderCambia.create();
                GwentyUtils.showDialogWithUiVisibility(wizardDialog, activity.getWindow().getDecorView().getSystemUiVisibility());
            } else {
                // Outside the tutorial the card-change screen opens, unless a scripted tutorial is
                // already under way.
                if (!GameFragment.wizardActive)
                    startActivity(new Intent(activity, Activity_ChangeCards_New.class));

            }

        } catch (Exception e) {
        }
    }



















	
	
	


	


	


	
	/**
	 * Stops music, polling and the timer before the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		net.solmerix.android.gwenty.utils.GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "ONDESTROY!!!!!");
		stopMusic(getActivity().getApplicationContext(), false);
        cancelPolling();
		destroyed = true;
		if (progressBar != null)
			progressBar.stop();
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

        ((AppController) getActivity().getApplication()).sendScreenView( getClass().getName());

		// Inflate the gwentyLayout
		rootView = inflater.inflate(R.layout.fragment_game, container, false);

		// The activity is cached for the many calls that need it.
		activity = getActivity();
		TextView tV = (TextView) rootView.findViewById(R.id.textView_riepilogo_vs);
		tV.setTypeface(AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf"));

		return rootView;
	}
	
	/**
	 * Leaving the screen ends a running tutorial.
	 */
	@Override
	public void onPause() {
		try {
            if (OpzioniGlobali.wizard)
                endWizard();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
		super.onPause();
	}

	/**
	 * Runs each time the fragment comes back, including after every picker activity.
	 */
	@Override
	public void onResume() {
        closing = false;
		super.onResume();
		try {
		MainActivity.currentPage = 3;
		} catch (Exception e) {
			net.solmerix.android.gwenty.utils.GwentyUtils.logException("GWENTY-GAMEFRAGMENT", e);
		}
		net.solmerix.android.gwenty.utils.GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI ON RESUME " + sessionEnabled + " momento " + abilityPending);
        // Hides the options layout of the main activity while the match is shown.
        MainActivity.activity.findViewById(R.id.layopz).setVisibility(View.GONE);
		playLevelMusic(getActivity().getApplicationContext());
		// A pending setup restarts the whole match; otherwise the first entry chooses who starts
		// and later entries apply any picks.
		if (sessionEnabled) {
                startOnlineMatch();
		} else{
			net.solmerix.android.gwenty.utils.GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "MULTI " + updated + " " + firstPlayer + " " + paused);
            // The tutorial sets the player as starter without a choice.
            if (OpzioniGlobali.wizard) {
                firstPlayer = true;
                enabled = true;
            } else {
                if (updated) {
                    if (!firstPlayer) {
                        firstPlayer = true;
                        // Online, when paused is set the starting player is chosen here; otherwise
                        // the hand is shown and the opponent's choice is awaited.
                        if (paused) {
                            chooseStartingPlayer();
                        } else {
                            startMultiplayerTurn();
                            waitForOpponent2();
                        }
                    }
                }
                else if (!firstPlayer) {
                    chooseStartingPlayer();
                    firstPlayer = true;
                }
            }
			// limit 1 finishes a swap; any other limit plays the picked cards.
			if (abilityPending) {
				if (limit == 1) {
                    if (updated)
                        progressBar.reset();
					// Each picked card goes back to the hand and a blank CartaSpeciale takes its
					// row place.
					if (opponentCards.size() > 0) {
						// ogni carta dell'avversario lascia al suo posto nella riga una carta speciale vuota
						for (Carta cardO : opponentCards) {
							boardCards.add(cardO);
							if (cardO.getClass().getName().equals(CartaSoldato.class.getName())) {
								soldierCards.remove(cardO);
								CartaSpeciale newCard = new CartaSpeciale();
								newCard.tipodicarta = 0;
								soldierCards.add(newCard);
								// Online the swap card is posted once per picked card, with that
								// card's id as extra.
								if (updated) {
									abilityPending = false;
									sendPlayRequest(currentCard, cardO.idCartaUtente + "");
									updateScore();
								}
							} else if (cardO.getClass().getName().equals(CartaArciere.class.getName())) {
								archerCards.remove(cardO);
								CartaSpeciale newCard = new CartaSpeciale();
								newCard.tipodicarta = 0;
								archerCards.add(newCard);
								if (updated) {
									abilityPending = false;
									sendPlayRequest(currentCard, cardO.idCartaUtente + "");
									updateScore();
								}
							} else if (cardO.getClass().getName().equals(CartaTrabucco.class.getName())) {
								cardListH.remove(cardO);
								CartaSpeciale newCard = new CartaSpeciale();
								newCard.tipodicarta = 0;
								cardListH.add(newCard);
								if (updated) {
									abilityPending = false;
									sendPlayRequest(currentCard, cardO.idCartaUtente + "");
									updateScore();
								}
							}
						}
						// The board is then redrawn and the turn ends.
						abilityPending = false;
						opponentCards.clear();
						refreshBoard();
						refreshBoard2();
						endTurn();
					} else {
						// With no pick the swap card returns to the hand and the turn stays with
						// the player.
						net.solmerix.android.gwenty.utils.GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI NON HO GIOCATO DECOY");
						limit = -999; // resetto il limite
						boardCards.add(currentCard);
						refreshBoard2();
					}
					// limit is reset, so no later call takes this for a pending swap.
					limit = -999; // resetto il limite
				} else {
					net.solmerix.android.gwenty.utils.GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI ONRESUME CON " + limit);
					//ora capisco dove applicare l'eventuale effetto speciale
					int where = 0;
					Carta current = new CartaMagia(); //che fa riferimento alla carta giocata
					Carta playedMagic = new CartaMagia();
					if (updated)
                        progressBar.reset();
					for (Carta cardO : opponentCards) {
						net.solmerix.android.gwenty.utils.GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI ONRESUME2 CON " + cardO.getClass().getName() + " ID " + cardO.idCartaUtente);
						if (cardO.getClass().getName().equals(CartaMagia.class.getName())) {
							// With limit 2 the pick came from the draw pile and leaves it.
							if (limit == 2) {
                                sharedCards.remove(cardO);
							}
							net.solmerix.android.gwenty.utils.GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI ONRESUME3 CON " + cardO.tipodicarta);
							addMagicCard((CartaMagia) cardO);
							where = 0;
							playedMagic = cardO;
						} else if (cardO.getClass().getName().equals(CartaSoldato.class.getName())) {
							net.solmerix.android.gwenty.utils.GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI EFF SPEC " + cardO.effettospeciale);
							addSoldierCard((CartaSoldato)cardO);
							// A picked unit with effect 10 sets the player's skip, as in
							// applySpecialEffect.
							if (cardO.effettospeciale == 10) {
								net.solmerix.android.gwenty.utils.GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI WAIT ");
								humanWaitCounter = 1;
								waitCounter = 0;
								gameStarted = false;
								current = cardO;
								where = 1;
							} else {
								current = cardO;
								where = 1;
							}
						} else if (cardO.getClass().getName().equals(CartaArciere.class.getName())) {
							addArcherCard((CartaArciere)cardO);
							net.solmerix.android.gwenty.utils.GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI EFF SPEC " + cardO.effettospeciale);
							if (cardO.effettospeciale == 10) {
								net.solmerix.android.gwenty.utils.GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI WAIT ");
								humanWaitCounter = 1;
								waitCounter = 0;
								gameStarted = false;
								current = cardO;
								where = 2;
							} else {
								current = cardO;
								where = 2;
							}
						} else if (cardO.getClass().getName().equals(CartaTrabucco.class.getName())) {
							addCatapultCard((CartaTrabucco)cardO);
							if (cardO.effettospeciale == 10) {
								humanWaitCounter = 1;
								waitCounter = 0;
								gameStarted = false;
								current = cardO;
								where = 3;
							} else {
								current = cardO;
								where = 3;
							}
						} else if (cardO.getClass().getName().equals(CartaSpeciale.class.getName())) {
							where = 4;
							// A picked CartaSpeciale runs through useSpecialCard with no hand view
							// to hide.
							useSpecialCard((CartaSpeciale)cardO, null);
						}
					}
					updateScore();
					abilityPending = false;
					opponentCards.clear();
					// The last unit's effect picks the follow-up: 0 ends the turn, 2 runs
					// CardPlayRunnable after 500 ms, others go to applySpecialEffect.
					if (current.effettospeciale == 0) {
						endTurn();
					} else if (current.effettospeciale == 2) {
                        // l'effetto speciale 2 viene applicato con un ritardo
                        cpuTurn = true;
                        // The 500 ms runnable uses a local Handler, so cancelPolling does not
                        // remove it.
                        Handler handler = new Handler();
                        hideRunnable = new CardPlayRunnable(this, current, where);
                        handler.postDelayed(hideRunnable, 500);
                    } else {
						applySpecialEffect(current,where);
					}

					// Online, limit 2 posts leaderCard with the picked CartaMagia's id; otherwise
					// current is posted unless its effect is 4 or 2, and an effect-4 card only
					// while limit is 0. limit is read after the follow-up above, which may have
					// changed it.
					if (updated) {
						if (limit == 2) {
							sendPlayRequest(leaderCard, playedMagic.idCartaUtente + "");
						} else {
							if (current.effettospeciale != 4 &&
									current.effettospeciale != 2) {
								net.solmerix.android.gwenty.utils.GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "1");
								sendPlayRequest(current, null);

							} else {
								if (limit == 0 && current.effettospeciale != 2) {
									net.solmerix.android.gwenty.utils.GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "2");
									sendPlayRequest(current, null);
								}
							}
						}
					}
				}
			}
		}
	}


    /**
     * Frees every hand slot through clearCardTags.
     */
    final void initializeCardTags() {
        clearCardTags();
    }

    /**
     * Forwards to startNewRound.
     */
    final void startRound(boolean botCanPlay, int currentPlayer) {
        startNewRound(botCanPlay, currentPlayer);
    }

    /**
     * Runs the player-side ability handler for a card and its card code.
     */
    final void playCpuCard(Carta card, int row) {
        applySpecialEffect(card, row);
    }

    /**
     * Forwards the reason to setRound.
     */
    final void handleRequestError(int reason) {
        setRound(reason);
    }

    /**
     * Also forwards to setRound, with the same reason codes.
     */
    final void showTextResult(int reason) {
        setRound(reason);
    }
}
