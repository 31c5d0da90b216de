package net.solmerix.android.gwenty.game;

import a.a.a.a.g;
import a.a.a.a.h;
import a.a.a.a.i;
import a.a.a.a.o;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.a.j;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import net.solmerix.android.gwenty.models.CartaPassato;
import net.solmerix.android.gwenty.models.CartaRegnante;
import net.solmerix.android.gwenty.models.CartaSoldato;
import net.solmerix.android.gwenty.models.CartaSpeciale;
import net.solmerix.android.gwenty.models.CartaTrabucco;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.ActiveEffect;
import net.solmerix.android.gwenty.utils.CircularProgressBar;
import net.solmerix.android.gwenty.utils.GwentyUtils;

public class GameFragment extends Fragment {


    static GameFragment instance;
    public int cardCount;
    CartaRegnante leaderCard;
    public static List<Carta> sharedCards;
    List<Carta> boostedOpponentCards;
    //carte vero locale
    List<Carta> soldierCards;
    List<Carta> archerCards;
    List<Carta> cardListH;
    List<Carta> extraCards;
    List<Carta> backupCards;
    List<Carta> cardListK;
    List<Carta> cardListL;
    List<Carta> cardListM;
    List<Carta> cardListO;
    List<ImageView> cardViews;
    List<Carta> cardListE;
    boolean playerPassed;
    boolean opponentPassed;
    CircularProgressBar progressBar;
    View rootView;
    Activity activity;
    int[] rowScores;
    int countU;
    int countV;
    int turnCounter;
    int roundCounter;
    int moveCounter;
    /**
     * Indexed 0 to 3 by the weather handling in playSpecialEffect.
     */
    boolean[] weatherActive;
    List<ActiveEffect> activeEffects;
    public static List<Carta> opponentCards;
    public static List<Carta> playerGraveyard;
    List<Carta> graveyard;
    boolean destroyed;
    public static List<Carta> boardCards;
    boolean abilityPending;
    boolean drawingCards;
    List<h> hintBubbles;
    int animDelay;
    /**
     * When set, bindLabel skips posting the match result.
     */
    public boolean closing;

    final void showHints() {

        // This layer is added on top of gameContainer's existing children and catches taps through
        // PressedClickListener. Nothing in this method removes it.
        LinearLayout linlay = new LinearLayout(activity.getApplicationContext());
        linlay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linlay.setOnClickListener(new PressedClickListener(this));

        ((RelativeLayout) activity.findViewById(R.id.gameContainer)).addView(linlay);

        o startTapSequence = new o();
        startTapSequence.a(500L);

        g sequence = new g(activity);
        sequence.a(startTapSequence);
        // getMeasuredWidth()/5 is 0 until the view has been measured, and a 500 px wide view gives
        // 100.
        h step = new i(activity)
                .b(true)
                .a(activity.findViewById(R.id.linlay_riepilogo))
                .a(false)
                .a(activity.findViewById(R.id.linlay_riepilogo).getMeasuredWidth() / 5)
                .a(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .c(ContextCompat.getColor(activity, R.color.colore_magie))
                .a(new LoggingEndListener(this))
                .b(activity.getString(R.string.wizard_01))
                .a();
        // Each step is also kept in hintBubbles, so every call adds six entries to that list.
        hintBubbles.add(step);
        sequence.a(step);

        step = new i(activity)
                .b(true)
                .a(activity.findViewById(R.id.textViewPunteggio))
                .a(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .c(ContextCompat.getColor(activity, R.color.colore_magie))
                .a(new DealEndListener(this))
                .b(activity.getString(R.string.wizard_02))
                .a();
        hintBubbles.add(step);
        sequence.a(step);

        step = new i(activity)
                .b(true)
                .a(activity.findViewById(R.id.linlaytuinfo))
                .a(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .c(ContextCompat.getColor(activity, R.color.colore_magie))
                .a(new ShuffleEndListener(this))
                .b(activity.getString(R.string.wizard_03))
                .a();
        hintBubbles.add(step);
        sequence.a(step);

        step = new i(activity)
                .b(true)
                .a(activity.findViewById(R.id.textViewfazioneavv))
                .a(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .c(ContextCompat.getColor(activity, R.color.colore_magie))
                .a(new FlipEndListener(this))
                .b(activity.getString(R.string.wizard_04).toUpperCase() + "\n" + getString(R.string.wizard_04a))
                .a();
        hintBubbles.add(step);
        sequence.a(step);

        step = new i(activity)
                .b(ContextCompat.getColor(activity, R.color.colore_soldati_wizard))
                .b(true)
                .a(activity.findViewById(R.id.linlaysoldati))
                .a(false)
                .a(activity.findViewById(R.id.linlaysoldati).getMeasuredWidth() / 5)
                .a(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .c(ContextCompat.getColor(activity, R.color.colore_magie))
                .a(new WinEndListener(this))
                .b(activity.getString(R.string.wizard_05))
                .a();
        hintBubbles.add(step);
        sequence.a(step);

        step = new i(activity)
                .b(ContextCompat.getColor(activity, R.color.colore_arcieri_wizard))
                .b(true)
                .a(activity.findViewById(R.id.linlayarcieri))
                .a(false)
                .a(activity.findViewById(R.id.linlayarcieri).getMeasuredWidth() / 5)
                .a(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .c(ContextCompat.getColor(activity, R.color.colore_magie))
                .a(new ScrollOnEndListener(this))
                .b(activity.getString(R.string.wizard_06))
                .a();
        hintBubbles.add(step);
        sequence.a(step);

        sequence.b();
    }

    final void startGame() {
        // A second pass does nothing, because playerPassed is set below and this method never
        // clears it.
        if (playerPassed)
            return;

        // destroyed is true only while progressBar.stop() runs and is reset right after, so
        // anything reading it during the stop sees true and nothing afterwards does.
        destroyed = true;
        progressBar.stop();
        destroyed = false;

        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "PASSO ");
        // Set before endTurn() so the turn logic already sees this player as passed.
        playerPassed = true;
        if (GameDataStore.updated)
            sendPlayRequest(new CartaPassato(), null);

        updateScore();
        endTurn();
    }

    private void flipCapoCard() {
        // The rotation stops at 90 degrees, leaving the card edge-on. What happens next is left to
        // CardFlipAnimatorListener.
        ObjectAnimator oa = ObjectAnimator.ofFloat(rootView.findViewById(R.id.imageViewCartaCapo), "rotationY", 0.0f, 90.0f);
        oa.setDuration(animDelay);
        oa.setInterpolator(new AccelerateDecelerateInterpolator());
        oa.addListener(new CardFlipAnimatorListener(this));
        oa.start();
    }

    final void playSpecialEffect() {
        abilityPending = true;
        flipCapoCard();
        // Only cardCount 0, 1 and 2 do anything beyond the flip. Any other value leaves
        // abilityPending true with no play made.
        switch (cardCount) {
            case 0:
                if (leaderCard.effettospeciale == 0 || leaderCard.effettospeciale == 1) {
                    CartaMagia m = new CartaMagia();
                    if (leaderCard.effettospeciale == 0)
                        m.tipodicarta = 2;
                    else if (leaderCard.effettospeciale == 1)
                        m.tipodicarta = 0;
                    cardListE.add(m);
                    // tipodicarta 2 sets weatherActive[1] and 4 sets weatherActive[3]. A
                    // tipodicarta of 0 clears all four flags, so weatherActive needs at least four
                    // entries.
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
                    addOwnDoubler(2);
                    endTurn();
                    if (GameDataStore.updated)
                        sendPlayRequest(leaderCard, "");
                } else if (leaderCard.effettospeciale == 3) {
                    boolean[] rowsCount = new boolean[3];
                    // Each boosted opponent card marks the row given by its effettospeciale. That
                    // value must be 0, 1 or 2, or the write runs past rowsCount.
                    for (int i = 0; i < boostedOpponentCards.size(); i++)
                        rowsCount[boostedOpponentCards.get(i).effettospeciale] = true;
                    // The catapult row moves to cardListO only when its partial score reaches 10,
                    // so a score of 9 leaves it in place. The play request is sent either way.
                    if (GameDataStore.computeScore(cardListM, rowsCount[2], weatherActive[2], weatherActive[3]).miopunteggioparziale >= 10) {
                        moveCards(cardListM, cardListO);
                        ((LinearLayout) rootView.findViewById(R.id.linlaytrabuccoavvvero)).removeAllViews();
                        updateScore();
                        endTurn();
                    }
                    if (GameDataStore.updated)
                        sendPlayRequest(leaderCard, "");
                }
                break;
            case 1:
                if (leaderCard.effettospeciale == 0) {
                    opponentCards = new ArrayList<Carta>();
                    GameDataStore.cards = GameDataStore.filterMagicCards(sharedCards);
                    if (GameDataStore.cards.size() > 0) {
                        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", GameDataStore.cards.size() + " SDSD ");
                        GameDataStore.limit = 2;
                        GameDataStore.sessionEnabled = false;
                        drawingCards = true;
                        if (GameDataStore.updated)
                            updateProgress();
                        // This branch does not end the turn. drawingCards stays true until
                        // refreshBoard2 finds opponentCards empty.
                        startActivity(new Intent(activity, Activity_ChangeCardsInGame_New.class));
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), R.string.spiacenti_nessuna_magia_da_pescare, Toast.LENGTH_LONG).show();
                        if (GameDataStore.updated)
                            sendPlayRequest(leaderCard, null);
                    }
                } else if (leaderCard.effettospeciale == 1) {
                    // The guard is needed because Random.nextInt needs a positive bound. With an
                    // empty graveyard only a toast appears, yet the leader play is still sent.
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
                    CartaSoldato c6 = new CartaSoldato();
                    c6.valore = 2;
                    c6.effettospeciale = 4;
                    c6.tipomazzo = 2;
                    c6.idCartaUtente = -98;
                    // The card is built here and placed as type 1. Scoring and the turn advance
                    // then follow the normal soldier path through bindCardView.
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
                    boolean[] rowsCount = new boolean[3];
                    for (int i = 0; i < boostedOpponentCards.size(); i++)
                        rowsCount[boostedOpponentCards.get(i).effettospeciale] = true;
                    // Same rule for the soldier row, using rowsCount[0] with weatherActive[0] and
                    // weatherActive[3].
                    if (GameDataStore.computeScore(cardListK, rowsCount[0], weatherActive[0], weatherActive[3]).miopunteggioparziale >= 10) {
                        moveCards(cardListK, cardListO);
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

    private void refreshOpponentRows() {
        ((LinearLayout) rootView.findViewById(R.id.linlayarcieriavvvero)).removeAllViews();
        ((LinearLayout) rootView.findViewById(R.id.linlaysoldatiavvvero)).removeAllViews();
        ((LinearLayout) rootView.findViewById(R.id.linlaytrabuccoavvvero)).removeAllViews();
        // Rows are rebuilt from scratch on each call, with tag 0 for soldiers, 1 for archers and 2
        // for catapults. These rows pass true for ownCard, while refreshBoard passes false.
        for (Carta card : cardListK)
            ((LinearLayout) rootView.findViewById(R.id.linlaysoldatiavvvero)).addView(createCardView(card,
                    true, 0, rootView.findViewById(R.id.linlaysoldatiavvvero).getMeasuredHeight()));
        for (Carta card : cardListL)
            ((LinearLayout) rootView.findViewById(R.id.linlayarcieriavvvero)).addView(createCardView(card,
                    true, 1, rootView.findViewById(R.id.linlayarcieriavvvero).getMeasuredHeight()));
        for (Carta card : cardListM)
            ((LinearLayout) rootView.findViewById(R.id.linlaytrabuccoavvvero)).addView(createCardView(card,
                    true, 2, rootView.findViewById(R.id.linlaytrabuccoavvvero).getMeasuredHeight()));
    }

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
     * The slots are hidden and their tags cleared first. drawingCards is reset only when
     * opponentCards is empty.
     */
    private void refreshBoard2() {
        hideCardViews();
        clearCardTags();
        startMultiplayerTurn();
        if (opponentCards.size() == 0)
            drawingCards = false;
    }

    private View createCardView(Carta c, boolean ownCard, int cardTag, int yuk) {
        ImageView cardView = new ImageView(activity);
        cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The image is requested 100 larger than the row's measured height, so a height of 180
        // gives 280. Before layout the height is 0, which gives 100.
        GwentyUtils.loadCardImage(cardView, c, 0, yuk + 100, true);
        cardView.setOnClickListener(new CardClickListener(this, c));

        LinearLayout actsLayout = new LinearLayout(activity);
        actsLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams pLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Every card wrapper gets weight 1, so the row's spare space is split evenly across its
        // cards.
        pLayout.weight = 1;
        pLayout.gravity = Gravity.CENTER;
        actsLayout.setLayoutParams(pLayout);
        actsLayout.addView(cardView);
        updateCardValue(c, ownCard, cardTag, cardView);
        return actsLayout;
    }

    /**
     * Only the first call creates the fragment and stores its index. Later calls ignore the
     * argument and return the same fragment.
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

    private void bindCardView(int card, Carta c, View forScartaSpec) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "mettisultavolomio " + card + " " + c);
        boolean moveCard;
        // Type codes here are 0 magic, 1 soldier, 2 archer, 3 catapult and 4 special. These differ
        // from the 0/1/2 row tags used by createCardView. Any other code counts as placed.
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
            // A special card can refuse to be played. Then its view stays visible and neither
            // endTurn nor applySpecialEffect runs, though the score is still refreshed.
            moveCard = useSpecialCard((CartaSpeciale) c, forScartaSpec);
        } else {
            moveCard = true;
        }

        if (forScartaSpec != null && moveCard)
            forScartaSpec.setVisibility(View.GONE);
        updateScore();
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CON LISTACARTE E FINE " + boardCards.size());
        if (moveCard) {
            // Magic cards end the turn directly. Every other placed card goes through
            // applySpecialEffect instead.
            if (card == 0)
                endTurn();
            else
                applySpecialEffect(c, card);
        }
    }

    private void bindLabel(final j myDialog, final TextView myTextView, int playerScore) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "partiasynk server finita partita " + closing);
        // With a zero score both dialog buttons are hidden before the result is posted.
        if (playerScore == 0) {
            myDialog.a(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
            myDialog.a(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
        }
        HashMap<String, String> transferData = new HashMap<String, String>();
        // A tie reports "1"; only a strictly higher countU reports "0".
        transferData.put("v", (countU > countV) ? "0" : "1");
        transferData.put("p", GameDataStore.text);
        // When closing is set, nothing is posted and no response or error listener is attached.
        if (!closing) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "faccio la post");
            GwentyUtils.sendRequest(activity, 1, GwentyUtils.matchFinishUrl,
                    new ScoreResponseListener(this, myDialog, myTextView, playerScore), new DialogErrorListener(this, myDialog),
                    transferData, 20000, 2, 1.0F);
        }
    }

    private void bindCard(final ImageView cardView, Carta card, int mcid) {
        cardView.setVisibility(View.VISIBLE);
        // The card is stored as the view's tag so it can be read back from the view later.
        cardView.setTag(card);
        GwentyUtils.loadCardImage(cardView, card, 150, true);
        cardView.setOnClickListener(new SlotClickListener(this, mcid));
    }
}
