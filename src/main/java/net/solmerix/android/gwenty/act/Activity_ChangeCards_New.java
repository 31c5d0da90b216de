/*
 * Lets the player swap up to two cards of a freshly dealt hand before a match. onCreate may start
 * a 20-second countdown that closes the screen. It then gathers the selected cards of the chosen
 * faction in a background task and, back on the UI thread, deals them into the static GameFragment
 * lists: boardCards holds the hand and sharedCards the rest of the deck. Tapping a card in the
 * cover flow calls showCard, which flies an enlarged copy towards the centre and fades in a panel
 * whose change button spins the card and swaps it for a random deck card. The animating flag makes
 * showCard ignore taps until the fade-in ends, and dismissCard removes the overlay and finishes
 * the activity once no swaps remain.
 */
package net.solmerix.android.gwenty.act;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import java.util.ArrayList;
import java.util.Random;

import net.solmerix.android.gwenty.AppController;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.adapters.CartaAdapter;
import net.solmerix.android.gwenty.game.GameFragment;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.Mazzo;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.BackgroundMusic;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.CircularProgressBar;
import net.solmerix.android.gwenty.utils.CountdownListener;
import net.solmerix.android.gwenty.utils.GwentyUtils;

public class Activity_ChangeCards_New extends AppCompatActivity {

    /**
     * Panel with the card title, effect text and the change and exit buttons; each showCard
     * inflates a new one and places it under the enlarged card.
     */
    View cardDialog;
    TextSwitcher titleSwitcher;
    CartaAdapter cardAdapter;
    FeatureCoverFlow coverFlow;
    Activity activity;
    /**
     * Swaps still allowed. It starts at 2 to match the fixed "/2" in updateChangeCounter and drops
     * by one after each completed swap; at 0, dismissCard closes the activity.
     */
    int changesLeft = 2;
    TextView positionText;
    /**
     * Set at the end of populateCards; until then the home button does nothing.
     */
    boolean loaded = false;
    /**
     * Card drawn by the latest swap in the open panel. showCard resets it to null, so the first
     * swap returns the tapped card to the deck and later swaps return this one instead.
     */
    Carta selectedCard;
    /**
     * Enlarged copy of the tapped card added over the layout; dismissCard treats a non-null value
     * as a sign that an overlay was shown.
     */
    ImageView cardImage;

    private View decorView;

    CircularProgressBar progressBar;


    /**
     * Opens the enlarged view of carta, starting from the on-screen position of the tapped cover
     * flow item. Any previous overlay is removed first. While animating is true the call does
     * nothing, so a tap during the fly-in or fade-in is dropped.
     */
    final void showCard(final Carta carta, int mode, final View view){
        GwentyUtils.logDebug("GWENTY-CHANGECARDS2", "QUI cartainvisual " + animating);
        if(!animating){
            dismissCard();

            animating = true;
            selectedCard = null;
            final RelativeLayout rl = ((RelativeLayout)activity.findViewById(R.id.layoutcartecapo));

            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Screen height not covered by the layout, subtracted so the centre target, computed
            // from screen pixels, lands in layout coordinates.
            int rootViewOffsetY = dm.heightPixels - rl.getMeasuredHeight();

            int posT[] = new int[2];
            view.getLocationOnScreen(posT);

            // Target left edge for the card once scaled to twice its width: on a 1080 px wide
            // screen with a 200 px item, 540 - 200 = 340, so the 400 px card spans 340 to 740,
            // centred on 540.
            final int cardOffsetCenteredX = dm.widthPixels /2 - view.getMeasuredWidth();
            // Example: a 1920 px high screen, a 300 px item and a 120 px offset give 960 - 450 -
            // 120 = 390.
            final int cardOffsetCenteredY = (dm.heightPixels / 2 ) - (int)( (double)view.getMeasuredHeight() * 1.5 ) - rootViewOffsetY;


            int width = view.getWidth();
            int height = view.getHeight();

            cardImage = new ImageView(activity);
            GwentyUtils.loadCardImage(cardImage, carta, 200, false);
            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    width, height);

            // The copy starts exactly over the tapped item, with its screen coordinates used as
            // margins.
            lp.setMargins(posT[0], posT[1] + 0,0, 0);



            cardImage.setLayoutParams(lp);

            float distanceCenterX = cardOffsetCenteredX - posT[0];
            float distanceCenterY = cardOffsetCenteredY - (posT[1] + 0);
            // Moves up by the absolute vertical distance, whichever side of the target the item is
            // on. An item at 600 with target 390 gives 600 - 210 = 390, but an item at 200 gives
            // 200 - 190 = 10.
            final int newOffsetY = (int) (posT[1] + 0 + ((distanceCenterY < 0) ? distanceCenterY : (-1)*distanceCenterY));



            // Always equals cardOffsetCenteredX, since distanceCenterX was taken from posT[0].
            final int scx = (int) (posT[0]+distanceCenterX);
            // Top of the panel: two item heights below newOffsetY, the height of the card once
            // doubled; the fly-in end handler lifts it a further 60 px.
            final int scy =  newOffsetY+(int)(height*2);
            cardDialog = activity.getLayoutInflater().inflate(R.layout.dialog_carta_parziale, null);
            // Kept hidden until the fly-in ends, then faded in.
            cardDialog.setVisibility(View.GONE);

            final Button b = ((Button)cardDialog.findViewById(R.id.buttonokgiocacarta));
            b.setText(getString(R.string.cambiacarta));

            ((TextView)cardDialog.findViewById(R.id.textViewTitoloCarta)).setTypeface(AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf"));
            ((TextView)cardDialog.findViewById(R.id.textViewTitoloCarta)).setText(carta.titolocarta());
            ((TextView)cardDialog.findViewById(R.id.textViewTitoloCarta)).setAllCaps(true);
            ((TextView)cardDialog.findViewById(R.id.textViewCartaSpecial)).setText(carta.effettospeciale());

            // Performs one swap. The button hides itself so it cannot be pressed mid-spin, then
            // the image and texts are blanked, and the actual swap runs when the spin ends.
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setVisibility(View.GONE);



                    GwentyUtils.loadImage(cardImage, "", 200, false);
                    ((TextView) cardDialog.findViewById(R.id.textViewTitoloCarta)).setText(R.string.punti_interrogativi);
                    ((TextView) cardDialog.findViewById(R.id.textViewTitoloCarta)).setAllCaps(true);
                    ((TextView) cardDialog.findViewById(R.id.textViewCartaSpecial)).setText("");

                    // Three full turns, one pass plus two repeats of 500 ms each, for about 1.5 s
                    // in total.
                    ObjectAnimator yAnim = ObjectAnimator.ofFloat(cardImage, "rotationY", 0f, 360f);
                    yAnim.setDuration(500);
                    yAnim.setRepeatCount(2);
                    yAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                    yAnim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The outgoing card goes back into sharedCards before the draw, so the
                            // deck always holds at least one card for nextInt and the draw may
                            // return that same card.
                            GwentyUtils.logDebug("GWENTY-CHANGECARDS2", "QUI FINITO");
                            // put the card being changed back into the deck
                            if(selectedCard == null){
                                GameFragment.sharedCards.add(carta);
                                GameFragment.boardCards.remove(carta);
                            }
                            else{
                                GameFragment.sharedCards.add(selectedCard);
                                GameFragment.boardCards.remove(selectedCard);
                            }



                            Random r = new Random();
                            // With 10 cards in the deck, i1 falls between 0 and 9.
                            int i1 = r.nextInt(GameFragment.sharedCards.size());
                            selectedCard = GameFragment.sharedCards.get(i1);






                            ((TextView) cardDialog.findViewById(R.id.textViewTitoloCarta)).setText(selectedCard.titolocarta());
                            ((TextView) cardDialog.findViewById(R.id.textViewTitoloCarta)).setAllCaps(true);
                            ((TextView) cardDialog.findViewById(R.id.textViewCartaSpecial)).setText(selectedCard.effettospeciale());

                            GwentyUtils.loadCardImage(cardImage, selectedCard, 200, false);



                            // The drawn card goes to the end of boardCards and leaves the deck, so
                            // each card stays in exactly one of the two lists.
                            GameFragment.boardCards.add(selectedCard);
                            GameFragment.sharedCards.remove(selectedCard);



                            // Here view is the clicked button, because the onClick parameter
                            // shadows showCard's view, so the button reappears only while swaps
                            // remain.
                            changesLeft--;
                            if(changesLeft > 0)
                                view.setVisibility(View.VISIBLE);

                            // The counter reads 1/2 after the first swap and 0/2 after the second.
                            updateChangeCounter();

                            // Cached drawings are dropped and the adapter is set again, so the
                            // cover flow redraws its items after the swap.
                            coverFlow.clearCache();

                            coverFlow.destroyDrawingCache();
                            coverFlow.invalidate();

                            coverFlow.setAdapter(cardAdapter);

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    yAnim.start();

                }
            });

            // Exit closes the overlay through dismissCard, which also finishes the activity once
            // changesLeft is 0.
            Button b2 = ((Button)cardDialog.findViewById(R.id.buttonannullacarta));
            b2.setText(R.string.esci);



            b2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissCard();
                }
            });

            // The image is added after the panel so it draws above it; the bringToFront calls keep
            // that order ahead of the layout's other children.
            rl.addView(cardDialog);
            rl.addView(cardImage);

            cardDialog.bringToFront();
            cardImage.bringToFront();


            // Moves the card by the distances to the target and doubles its size about its
            // top-left corner. fillAfter keeps the moved, enlarged card on screen after the 400 ms
            // end, though its layout position stays at the tap point.
            TranslateAnimation moveLefttoRight = new TranslateAnimation( 0, distanceCenterX, 0, distanceCenterY );
            ScaleAnimation scaleAnim = new ScaleAnimation(1,2,1,2);

            moveLefttoRight.setDuration(400);			// set duration
            AnimationSet am = new AnimationSet(true);
            am.setFillAfter(true);
            am.setDuration(400);

            am.addAnimation(scaleAnim);
            am.addAnimation(moveLefttoRight);

            am.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                // At the end of the fly-in, the panel is laid out at full width with 10 px side
                // margins and its top 60 px above scy, then faded in over 300 ms.
                public void onAnimationEnd(Animation animation) {
                    GwentyUtils.logDebug("GWENTY-CHANGECARDS2", "QUI FINITA ANIMAZIONE");
                    RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

                    GwentyUtils.logDebug("GWENTY-CHANGECARDS2", "SCX " + scx + " scy " + scy + " " + cardImage.getHeight() + " 0");
                    l.setMargins(10, scy - 60, 10, 0);

                    cardDialog.setLayoutParams(l);

                    Animation fadeIn = new AlphaAnimation(0, 1);
                    fadeIn.setDuration(300);

                    fadeIn.setAnimationListener(new Animation.AnimationListener()
                    {
                        @Override
                        public void onAnimationStart(Animation animation)
                        {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            GwentyUtils.logDebug("GWENTY-CHANGECARDS2", "QUI FINITA ANIM 2");
                            // Only from here can a tap open another card.
                            animating = false;
                            GwentyUtils.logDebug("GWENTY-CHANGECARDS2", "QUI CON cartainvisual ! " + animating);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation)
                        {

                        }
                    });

                    cardDialog.setAnimation(fadeIn);
                    cardDialog.setVisibility(View.VISIBLE);
                }
            });



            cardImage.startAnimation(am);




        }



    }

    /**
     * Example: with one swap done, the label reads the uppercased numerocambi string followed by
     * 1/2.
     */
    final void updateChangeCounter(){
        ((TextView)activity.findViewById(R.id.textcambi)).setText(activity.getResources().getString(R.string.numerocambi).toUpperCase() + " " + changesLeft + "/2");
    }

    /**
     * True from the start of showCard until the panel's fade-in ends; dismissCard also clears it.
     */
    boolean animating = false;

    /**
     * Removes the overlay views if one was ever created. Because it finishes the activity once
     * both swaps are spent, the exit button or a tap on another card then closes the screen.
     */
    final void dismissCard(){
        if(cardImage!=null){
            RelativeLayout rl = ((RelativeLayout)activity.findViewById(R.id.layoutcartecapo));
            rl.removeView(cardImage);
            rl.removeView(cardDialog);
        }
        if(changesLeft == 0) {

            activity.finish();
        }
        animating = false;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Immersive mode is applied to the decor view before super.onCreate, and again on every
        // focus change.
        decorView = getWindow().getDecorView();
        GwentyUtils.applyImmersiveMode(this, decorView);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_changecards_new);
        activity = this;

        // Shows 2/2 before any swap.
        updateChangeCounter();

        // When GameDataStore.updated is set, a 20-second countdown is shown with the remaining
        // seconds as its title, and its end closes the activity whether or not swaps were made.
        if(GameDataStore.updated) {
            progressBar = (CircularProgressBar) findViewById(R.id.circularprogressbarcc);
            progressBar.setVisibility(View.VISIBLE);

            progressBar.setTitle("");
            progressBar.setMax(20);
            progressBar.setSubTitle("");
            progressBar.setTitleColor(R.color.verde_vinte);
            progressBar.setSubTitle("");
            progressBar.startCountdown(20, 0, new CountdownListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onTick(int curValue) {
                    progressBar.setTitle(curValue + "s");
                }

                @Override
                public void onFinish() {
                    // Any exception from finishing is swallowed.
                    try {
                        activity.finish();
                    } catch (Exception e) {

                    }

                }
            }, 20000);
        }




        // Builds the deck off the UI thread; populateCards then runs from onPostExecute on the UI
        // thread because it touches views.
        new AsyncTask<Void, Void, Mazzo>() {



            @Override
            protected Mazzo doInBackground(Void... voids) {
                Mazzo m = new Mazzo();
                try{
                    m.listamazzo = new ArrayList<Carta>();

                    // Factions 0 and 1 load their deck from storage only while the static list is
                    // still empty. Factions 2 and 3 use their static list as it is, and any other
                    // value leaves the deck empty. Only cards with selezionata set are kept.
                    int fazioneSelezionata = GameDataStore.getFactionChoice(activity.getApplicationContext());

                    switch (fazioneSelezionata){
                        case 0:
                            if(OpzioniGlobali.carteninja.size() == 0)
                                OpzioniGlobali.carteninja = GameDataStore.loadDeck(activity.getApplicationContext(), 0);

                            for(Carta c : OpzioniGlobali.carteninja){
                                if(c.selezionata)
                                    m.listamazzo.add(c);
                            }
                            break;
                        case 1:
                            if(OpzioniGlobali.cartecavalieri.size() == 0)
                                OpzioniGlobali.cartecavalieri = GameDataStore.loadDeck(activity.getApplicationContext(), 1);

                            for(Carta c : OpzioniGlobali.cartecavalieri){
                                if(c.selezionata)
                                    m.listamazzo.add(c);
                            }
                            break;
                        case 2:
                            for(Carta c : OpzioniGlobali.cartemostri){
                                if(c.selezionata)
                                    m.listamazzo.add(c);
                            }
                            break;
                        case 3:
                            for(Carta c : OpzioniGlobali.cartesupereroi){
                                if(c.selezionata)
                                    m.listamazzo.add(c);
                            }
                            break;

                    }
                }
                catch(Exception e){e.printStackTrace();}
                // After an exception is printed, the deck built so far is still returned.
                return m;
            }

            // Deals the hand from mazzo, then wires the title switcher, adapter and cover flow
            // listeners.
            void populateCards(Mazzo mazzo){
                Random r = new Random();

                GameFragment.boardCards.clear();
                // sharedCards becomes the deck list itself, so removals below shrink
                // mazzo.listamazzo as well.
                GameFragment.sharedCards = mazzo.listamazzo;


                // cards with special effect 9 always go to the board
                for(Carta c : GameFragment.sharedCards){
                    if(c.effettospeciale == 9)
                        GameFragment.boardCards.add(c);
                }
                // Removal happens in a second pass because removing from sharedCards while
                // iterating over it would throw ConcurrentModificationException.
                for(Carta c : GameFragment.boardCards)
                    GameFragment.sharedCards.remove(c);






                // fill the board up to 10 cards drawn at random from the deck
                for(int i = GameFragment.boardCards.size(); i<10; i++) {
                    try {

                        // Example: a 20-card deck with 3 effect-9 cards leaves 17 in the deck, so
                        // seven draws follow, ending with 10 in hand and 10 in the deck. If the
                        // deck is empty from the start, nextInt(0) throws, the exception is
                        // logged, and the loop carries on until i reaches 10.
                        int i1 = r.nextInt(GameFragment.sharedCards.size());
                        Carta o = GameFragment.sharedCards.get(i1);
                        GwentyUtils.logDebug("GWENTY-CHANGECARDS2", "SCELTA DAL MAZZO " + o + " " + o.titolo + " " + o.valore);
                        GameFragment.boardCards.add(o);

                        // Removal uses the int index overload, so the drawn card leaves the deck;
                        // the loop stops early once the deck runs out.
                        GameFragment.sharedCards.remove(i1);
                        if(GameFragment.sharedCards.size() == 0)
                            break;



                    }
                    catch (Exception e){
                        GwentyUtils.logException("GWENTY-CHANGECARDS2", e);
                    }
                }


                // The sorted result replaces boardCards before the adapter receives it.
                GameFragment.boardCards = GameDataStore.sortCardsByType(GameFragment.boardCards);


                // Swaps the waiting view for the card screen.
                activity.findViewById(R.id.linlayattendi).setVisibility(View.GONE);
                activity.findViewById(R.id.layoutcartechange).setVisibility(View.VISIBLE);

                positionText = (TextView) findViewById(R.id.textViewPosizione);
                titleSwitcher = (TextSwitcher) findViewById(R.id.title);
                // Every title view uses the same inflated layout and font, so titles slide in from
                // the top and out to the bottom.
                titleSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                    @Override
                    public View makeView() {
                        TextView textView = (TextView)activity.getLayoutInflater().inflate(R.layout.item_title_changecards_new, null, false);
                        textView.setTypeface(AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf"));
                        return textView;
                    }
                });
                Animation in = AnimationUtils.loadAnimation(activity, R.anim.slide_in_top);
                Animation out = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);

                titleSwitcher.setInAnimation(in);
                titleSwitcher.setOutAnimation(out);

                cardAdapter = new CartaAdapter(activity);
                GwentyUtils.logDebug("GWENTY-CHANGECARDS2", "LISTA CARTE QUI " + GameFragment.boardCards.size());
                cardAdapter.setCards((ArrayList) GameFragment.boardCards);

                coverFlow = (FeatureCoverFlow) findViewById(R.id.coverflow);


                coverFlow.cancelLongPress();
                coverFlow.setAdapter(cardAdapter);


                coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position is taken modulo the hand size, so a position past the end
                        // still maps to a card: with 10 cards, 13 selects index 3.
                        Carta c = GameFragment.boardCards.get(position % GameFragment.boardCards.size());
                        GwentyUtils.logDebug("GWENTY-CHANGECARDS2","POSITION " + position + " " + c.titolo);
                        showCard(c, 0, view);
                    }
                });

                coverFlow.setOnScrollPositionListener(new FeatureCoverFlow.OnScrollPositionListener() {
                    @Override
                    public void onScrolling() {
                        titleSwitcher.setText("");
                    }

                    @Override
                    public void onScrolledToPosition(int position) {
                        // Shown 1-based, while the list lookups below use the position directly.
                        positionText.setText("" +(position+1));
                        GwentyUtils.logDebug("GWENTY-CHANGECARDS2", "QUI NUOVA SELEZIONE " + GameFragment.boardCards.get(position).titolo);
                        titleSwitcher.setText(GameFragment.boardCards.get(position).titolocarta());
                    }

                });

                // Starts on the third card; loaded then lets the home button act.
                coverFlow.scrollToPosition(2);
                loaded = true;
            }

            @Override
            protected void onPostExecute(Mazzo m){
                populateCards(m);
            }
        }.execute();


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bar exists only when the countdown was started.
        if (progressBar != null) {
            progressBar.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // Home is consumed either way but goes back only once the cards are loaded.
            case android.R.id.home:
                if(loaded)
                    onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }





    @Override
    public void onPause() {
        // Music stops when the screen leaves the foreground and the level music restarts in
        // onResume.
        BackgroundMusic.stopMusic(getApplicationContext(), true);
        super.onPause();


    }

    @Override
    public void onResume() {
        BackgroundMusic.playLevelMusic(getApplicationContext());
        super.onResume();


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GwentyUtils.logDebug("GWENTY-CHANGECARDS2", "onWindowFocusChanged con focus "+hasFocus);
        // Immersive mode is re-applied on every focus change, gained or lost.
        GwentyUtils.setImmersiveMode(decorView);
    }
}
