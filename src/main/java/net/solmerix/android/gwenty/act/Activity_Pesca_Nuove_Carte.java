/*
 * Runs the card-draw screen. It shows the gold and gem balances and offers gold or gem draws of
 * one or three cards for the faction in OpzioniGlobali.fazionepesca. It also links to the shop and
 * to the custom hero card screen for values 7, 10 and 15. A draw button checks the balance and the
 * pescaInProgress guard, then drawCards posts the request; its success handler parses the returned
 * cards into drawnCards, appends them to the faction's list, calls showDraw and books the cost.
 * showDraw animates placeholders into their slots, and when the centre one arrives the real card
 * images are laid over them and showCardDialog fades in an info panel whose OK button calls
 * closeDialog, which clears the area and frees the buttons again.
 */
package net.solmerix.android.gwenty.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.solmerix.android.gwenty.AppController;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.Fazione;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;
import net.solmerix.android.gwenty.utils.Preferences;

public class Activity_Pesca_Nuove_Carte extends AppCompatActivity {

    /**
     * Reference to this activity, used by the anonymous listeners as their context and for toasts
     * and intents.
     */
    Activity activity;
    /**
     * Spinner shown in layoutCartePesche while a draw request is pending; it is created on the
     * first draw and reused, and the response and error handlers take it out of the layout again.
     */
    ProgressBar progressBar;
    /**
     * Guard shared by every draw and hero button: set by a draw click before drawCards, and
     * cleared by closeDialog, an empty response or an exception while handling the response. A
     * second draw cannot start while one is on screen.
     */
    boolean pescaInProgress =false;
    /**
     * Reset to false by drawCards and set to true when the centre placeholder's animation ends.
     */
    boolean paidWithGems =false;
    /**
     * Faction captured when the request is sent; the response handler parses and saves cards for
     * this value rather than rereading OpzioniGlobali.fazionepesca.
     */
    int faction;
    /**
     * Cleared by drawCards; while false, onAnimationEnd builds the real card views and
     * showCardDialog starts with question-mark text.
     */
    boolean cardsRevealed =false;
    /**
     * Cards of the current draw, replaced as a whole by the parsed response; list order decides
     * which slot each card takes.
     */
    List<Carta> drawnCards =new ArrayList<Carta>();
    /**
     * Info panel inflated anew by each showDraw call; showCardInfo and showCardDialog write into
     * it, so showDraw must have run before either is called.
     */
    View cardDialog;
    /**
     * Placeholder side in pixels from the last showDraw, read by showCardDialog to place the
     * panel.
     */
    int cardSize =0;
    /**
     * Placeholder views for up to three cards; slots 1 and 2 are filled only for three-card draws,
     * and closeDialog nulls all three.
     */
    ImageView[]cardImages =new ImageView[3];
    /**
     * Set true when the placeholders start moving, and false again once the info panel has faded
     * in or closeDialog runs.
     */
    boolean cardPreviewing;
    /**
     * Window decor view, kept so immersive mode can be reapplied on every focus change.
     */
    private View decorView;

    private void setPageTitle(String title) {
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs only when the activity is really closing, not when the system destroys it to
        // recreate it.
        if (isFinishing())
            GwentyUtils.logDebug("GWENTY-PESCANUOVECARTE","ESCO");
    }
    @Override protected void onCreate(Bundle savedInstanceState) {

        decorView = getWindow().getDecorView();
        GwentyUtils.applyImmersiveMode(this, decorView);

        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_nuove_carte);

        // A temporary Fazione whose specialskill holds the draw faction is built only to get the
        // faction's display name for the title.
        Fazione f=new Fazione();
        f.specialskill=OpzioniGlobali.fazionepesca;
        String nomefaz=f.nomeFazioneo(getApplicationContext());
        setPageTitle(getString(R.string.pesca_nuove_carte)+" "+nomefaz);
        ((TextView)findViewById(R.id.textViewgemme)).setText("" + OpzioniGlobali.gemmettuale);
        ((TextView)findViewById(R.id.textVieworo)).setText("" +OpzioniGlobali.oroattuale);

        ((TextView)findViewById(R.id.textViewgemme)).setTypeface(AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf"));
        ((TextView)findViewById(R.id.textVieworo)).setTypeface(AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf"));

        // Faction 0 gets the ninja banner set; every other faction value falls through to the
        // knight banners.
        if (OpzioniGlobali.fazionepesca==0)
        {

            Picasso.with(getApplicationContext()).load(R.drawable.banner_pesche_ninja_oro_1_carta).noFade().into(((ImageView)findViewById(R.id.linlaypescaoro)));
            Picasso.with(getApplicationContext()).load(R.drawable.banner_pesche_ninja_oro_3_carte).noFade().into(((ImageView)findViewById(R.id.linlaypescaoropertre)));
            Picasso.with(getApplicationContext()).load(R.drawable.banner_pesche_ninja_gemme_1_carta).noFade().into(((ImageView) findViewById(R.id.linlaypescagemme)));
            Picasso.with(getApplicationContext()).load(R.drawable.banner_pesche_ninja_gemme_3_carte).noFade().into(((ImageView) findViewById(R.id.linlaypescagemmepertre)));
            Picasso.with(getApplicationContext()).load(R.drawable.banner_pesche_ninja_personalizzate_7).noFade().into( ((ImageView) findViewById(R.id.linlaypescaeroe7)));
            Picasso.with(getApplicationContext()).load(R.drawable.banner_pesche_ninja_personalizzate_10).noFade().into(((ImageView)findViewById(R.id.linlaypescaeroe10)));
            Picasso.with(getApplicationContext()).load(R.drawable.banner_pesche_ninja_personalizzate_15).noFade().into( ((ImageView)findViewById(R.id.linlaypescaeroe15)));
        }
        else
        {
            Picasso.with(getApplicationContext()).load(R.drawable.banner_pesche_cavalieri_oro_1_carta).noFade().into(((ImageView)findViewById(R.id.linlaypescaoro)));
            Picasso.with(getApplicationContext()).load(R.drawable.banner_pesche_cavalieri_oro_3_carte).noFade().into(((ImageView)findViewById(R.id.linlaypescaoropertre)));
            Picasso.with(getApplicationContext()).load(R.drawable.banner_pesche_cavalieri_gemme_1_carta).noFade().into(((ImageView) findViewById(R.id.linlaypescagemme)));
            Picasso.with(getApplicationContext()).load(R.drawable.banner_pesche_cavalieri_gemme_3_carte).noFade().into( ((ImageView)findViewById(R.id.linlaypescagemmepertre)));
            Picasso.with(getApplicationContext()).load(R.drawable.banner_pesche_cavalieri_personalizzate_7).noFade().into( ((ImageView)findViewById(R.id.linlaypescaeroe7)));
            Picasso.with(getApplicationContext()).load(R.drawable.banner_pesche_cavalieri_personalizzate_10).noFade().into(((ImageView)findViewById(R.id.linlaypescaeroe10)));
            Picasso.with(getApplicationContext()).load(R.drawable.banner_pesche_cavalieri_personalizzate_15).noFade().into(((ImageView)findViewById(R.id.linlaypescaeroe15)));
        }

        // Tapping the gem counter opens the shop screen.
        findViewById(R.id.gemme_frame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                Intent i = new Intent(activity.getApplicationContext(), Activity_Negozio.class);
                startActivity(i);
            }
        });

        // Single gold draw needs at least 100 gold. The check only gates the request: the gold is
        // subtracted in drawCards' success handler after the server answers.
        findViewById(R.id.linlaypescaoro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pescaInProgress) {
                    if (OpzioniGlobali.oroattuale >= 100) {
                        pescaInProgress = true;
                        drawCards(false, 1);
                    }
                    else {

                        Toast.makeText(activity,R.string.spiacente_oro_insufficiente_pesca,Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        findViewById(R.id.linlaypescaoropertre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pescaInProgress) {
                    // Three-card gold draw needs 300, three times the single price; below that the
                    // same shortage toast is shown.
                    if (OpzioniGlobali.oroattuale >= 300) {
                        pescaInProgress = true;
                        drawCards(false, 3);
                    }
                    else {

                        Toast.makeText(activity,R.string.spiacente_oro_insufficiente_pesca,Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Gem draws need 150 gems for one card and 450 for three; when short, the store dialog
        // opens instead of a toast.
        findViewById(R.id.linlaypescagemme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pescaInProgress) {
                    if (OpzioniGlobali.gemmettuale >= 150) {
                        pescaInProgress = true;
                        drawCards(true, 1);
                    }
                    else {


                        GwentyUtils.showStoreDialog(activity);
                    }
                }
            }
        });

        findViewById(R.id.linlaypescagemmepertre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pescaInProgress) {
                    if (OpzioniGlobali.gemmettuale >= 450) {
                        pescaInProgress = true;
                        drawCards(true, 3);
                    }
                    else {

                        GwentyUtils.showStoreDialog(activity);
                    }
                }
            }
        });


        // The three hero buttons share one flow. If a card of that value is already held online a
        // toast says so; otherwise the deck is marked for re-sorting, the online data is saved and
        // the hero creation screen starts with the faction and value extras.
        findViewById(R.id.linlaypescaeroe7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				GwentyUtils.logDebug("GWENTY-PESCANUOVECARTE","PREMUTO "+pescaInProgress);
                if (!pescaInProgress) {
					if (GameDataStore.hasOnlineCard(activity.getApplicationContext(),7))
					{
						Toast.makeText(activity.getApplicationContext(),R.string.ehi_eroe_personalizzato_gia_creato,Toast.LENGTH_LONG).show();
					}
					else
					{


                        OpzioniGlobali.riordinamazzo[OpzioniGlobali.fazionepesca]=true;
                        GameDataStore.saveOnlineForced(activity.getApplicationContext(),1);
						Intent ik = new Intent(activity, net.solmerix.android.gwenty.act.Activity_CreaCartaEroe.class);
						ik.putExtra("fazione", OpzioniGlobali.fazionepesca);
						ik.putExtra("valore", 7);

						// The card value doubles as the request code, so the three buttons can be
						// told apart on return.
						startActivityForResult(ik, 7);

					}

                }
            }
        });

        // Same flow as the value-7 button, for a value-10 hero.
        findViewById(R.id.linlaypescaeroe10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pescaInProgress) {
					if (GameDataStore.hasOnlineCard(activity.getApplicationContext(),10))
					{
						Toast.makeText(activity.getApplicationContext(),R.string.ehi_eroe_personalizzato_gia_creato,Toast.LENGTH_LONG).show();
					}
					else
					{


                        OpzioniGlobali.riordinamazzo[OpzioniGlobali.fazionepesca]=true;
                        GameDataStore.saveOnlineForced(activity.getApplicationContext(),1);
						Intent ik = new Intent(activity, net.solmerix.android.gwenty.act.Activity_CreaCartaEroe.class);
						ik.putExtra("fazione", OpzioniGlobali.fazionepesca);
						ik.putExtra("valore", 10);

						startActivityForResult(ik, 10);

					}
                }
            }
        });
        // Same flow again, for a value-15 hero.
        findViewById(R.id.linlaypescaeroe15).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pescaInProgress) {
					if (GameDataStore.hasOnlineCard(activity.getApplicationContext(),15))
					{
						Toast.makeText(activity.getApplicationContext(),R.string.ehi_eroe_personalizzato_gia_creato,Toast.LENGTH_LONG).show();
					}
					else
					{


                        OpzioniGlobali.riordinamazzo[OpzioniGlobali.fazionepesca]=true;
                        GameDataStore.saveOnlineForced(activity.getApplicationContext(),1);
						Intent ik = new Intent(activity, net.solmerix.android.gwenty.act.Activity_CreaCartaEroe.class);
						ik.putExtra("fazione", OpzioniGlobali.fazionepesca);
						ik.putExtra("valore", 15);

						startActivityForResult(ik, 15);

					}
                }
            }
        });
    }

    /**
     * Called from the success handler once drawnCards is filled. It builds qty placeholders (three
     * when qty is 3, one otherwise), sizes them from the screen, and animates them to the slots
     * where onAnimationEnd will place the real card images.
     */
    private void showDraw(int qty)
    {

		GwentyUtils.logDebug("GWENTY-PESCANUOVECARTE","VISUALIZZA PESCA con "+qty+" "+OpzioniGlobali.fazionepesca);
        // Marks the drawn faction's deck for re-sorting and forces an online save, since the new
        // cards were already appended to that faction's list.
        OpzioniGlobali.riordinamazzo[OpzioniGlobali.fazionepesca]=true;
        GameDataStore.saveOnlineForced(activity.getApplicationContext(),1);
        final RelativeLayout parent=(RelativeLayout)findViewById(R.id.layoutCartePesche);
        cardImages[0]=new ImageView(activity);
        GwentyUtils.loadImage(cardImages[0], "", 150, false);
        LayoutInflater inflater = getLayoutInflater();
        // The panel is inflated hidden and added before the placeholders, so the placeholders draw
        // above it; showCardDialog later positions it and fades it in.
        cardDialog=inflater.inflate(R.layout.dialog_carta_parziale, null);
        cardDialog.setVisibility(View.GONE);
        ((TextView) cardDialog.findViewById(R.id.textViewTitoloCarta)).setTypeface(AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf"));
        parent.addView(cardDialog);
        parent.addView(cardImages[0]);
        if (qty==3)
        {

            cardImages[1]=new ImageView(activity);
            GwentyUtils.loadImage(cardImages[1], "", 150, false);
            parent.addView(cardImages[1]);
            cardImages[2]=new ImageView(activity);
            GwentyUtils.loadImage(cardImages[2], "", 150, false);
            parent.addView(cardImages[2]);
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);


        // The side is a sixth of a third of the width for three cards, or of half the width for
        // one, because each placeholder grows six times: on a 1080-pixel-wide screen, 360 / 6 = 60
        // for three cards and 540 / 6 = 90 for one.
        int newcardSize= (int) (((qty==3) ? (displaymetrics.widthPixels /3) : (displaymetrics.widthPixels /2))/6f);
        cardSize=newcardSize;
        // ex centres the small placeholder horizontally: with side 60, 540 - 30 = 510.
        int  ex=(int)(displaymetrics.widthPixels/2)- ((int)(newcardSize/2f));
        // ey is the final top of the grown card, set so its centre ends half a side above the
        // screen centre: on a 1920-pixel-high screen with side 60, 960 - 30 - 180 = 750, and the
        // centre lands at 750 + 180 = 930.
        int  ey=(int)(displaymetrics.heightPixels/2)-(int)(newcardSize/2f)-(newcardSize*3);



        // Placeholders start at the top of the layout; only the animation moves them down.
        int sy=0;


        int[] startInner=new int[2];

        startInner[0]=ex;
        startInner[1]=sy;

        // One LayoutParams object is shared by all placeholders, so all three start stacked on the
        // same spot; their animation sets differ only in a final sideways move.
        RelativeLayout.LayoutParams lpx = new RelativeLayout.LayoutParams(newcardSize, newcardSize);

        lpx.setMargins(startInner[0], startInner[1], 0, 0);

        cardImages[0].setLayoutParams(lpx);
        if (qty==3)
        {
            cardImages[1].setLayoutParams(lpx);
            cardImages[2].setLayoutParams(lpx);
        }


        float moveicon=ey;
        cardPreviewing =true;
		GwentyUtils.logDebug("GWENTY-PESCANUOVECARTE","POSIZIONE ARRIVO "+moveicon+" P PARTENZA "+startInner[0]+" "+startInner[1]+" HG "+displaymetrics.heightPixels+" * "+(newcardSize/2)+" **  roothg "+parent.getMeasuredHeight()+" scrhg "+((ScrollView)findViewById(R.id.scrollpesca)).getMeasuredHeight());

        // First half second: slide down by ey. fillAfter keeps each placeholder where it ended
        // after the set stops.
        final TranslateAnimation animsy = new TranslateAnimation(0, 0,  0, moveicon);
        final AnimationSet setWait = new AnimationSet(true);
        animsy.setDuration(500);
        animsy.setFillAfter(true);
        // From 500 to 1000 ms the placeholder grows six times; this four-argument ScaleAnimation
        // pivots on the view's top-left corner, so the grown card spans six sides to the right of
        // its left edge.
        final ScaleAnimation anim= new ScaleAnimation(1,6,1,6);
        // Moving left by three sides minus half a side centres the grown card: with side 60, the
        // left edge goes 510 - 150 = 360, so the card spans 360 to 720 on a 1080 screen.
        final TranslateAnimation animcentercard = new TranslateAnimation(0, -(newcardSize*3)+(newcardSize/2),  0, 0);
        animcentercard.setDuration(500);
        animcentercard.setStartOffset(500);
        animcentercard.setFillAfter(true);
        anim.setDuration(500);
        anim.setStartOffset(500);
        anim.setFillAfter(true);
        setWait.addAnimation(anim);
        setWait.addAnimation(animsy);
        setWait.addAnimation(animcentercard);
        setWait.setFillAfter(true);

        // For three cards, copies of the centre set get an extra move of six sides to the left or
        // right, putting the side placeholders one card width off the centre: 0 to 360 and 720 to
        // 1080 in the example.
        if (qty==3)
        {
            AnimationSet setWait1 = new AnimationSet(true);
            TranslateAnimation animcentercard1 = new TranslateAnimation(0, -(newcardSize*6),  0, 0);
            animcentercard1.setStartOffset(500);
            animcentercard1.setDuration(500);
            setWait1.addAnimation(anim);
            setWait1.addAnimation(animsy);
            setWait1.addAnimation(animcentercard);
            setWait1.addAnimation(animcentercard1);
            setWait1.setFillAfter(true);
            cardImages[1].startAnimation(setWait1);
            AnimationSet setWait2 = new AnimationSet(true);
            TranslateAnimation animcentercard2 = new TranslateAnimation(0, (newcardSize*6),  0, 0);
            animcentercard2.setStartOffset(500);
            animcentercard2.setDuration(500);
            setWait2.addAnimation(anim);
            setWait2.addAnimation(animsy);
            setWait2.addAnimation(animcentercard);
            setWait2.addAnimation(animcentercard2);
            setWait2.setFillAfter(true);
            cardImages[2].startAnimation(setWait2);

        }

        // Only the centre placeholder's set has a listener; all sets share the same 1000 ms
        // timing, so its end marks the moment every placeholder has arrived.
        setWait.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {


				GwentyUtils.logDebug("GWENTY-PESCANUOVECARTE","pesca onAnimationEnd");


				paidWithGems =true;

				try {

					if (!cardsRevealed) {

						// cardIndex picks each card's slot and tells its pre-draw listener whether
						// it is the last one.
						int cardIndex=0;

						// The drawn cards joined the faction's collection when the response
						// arrived. Indexes 0, 1 and 2 map to centre, left and right, matching the
						// animated placeholders.
						for (Carta carta2 : drawnCards) {
							Carta carta = carta2;
							final int finalI=cardIndex;
							ImageView cartanuova = new ImageView(activity);
							// Each real card is loaded at the grown placeholder size, six sides,
							// and tagged with its Carta so the click handler can show that card's
							// details.
							GwentyUtils.loadCardImage(cartanuova, carta, (int) (newcardSize * 6f), false);
							cartanuova.setTag(carta);
							cartanuova.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									GwentyUtils.logDebug("GWENTY-PESCANUOVECARTE","PREMUTO "+v.getTag());
									if (v.getTag()!=null)
									showCardInfo((Carta) v.getTag());
								}
							});

							RelativeLayout.LayoutParams lpx = new RelativeLayout.LayoutParams((int) (newcardSize * 6f), (int) (newcardSize * 6f));


							// Margins match where the placeholders ended. centercentersize is the
							// centre slot's left edge (360 in the example), and slots 1 and 2 sit
							// one card width to its left (0) and right (720). An index above 2
							// keeps the default left margin of 0.
							lpx.topMargin = ey;
							int centercentersize = (int) (displaymetrics.widthPixels / 2) - (int) ((newcardSize*6f) / 2f);


							switch (cardIndex) {
								case 0:
									lpx.leftMargin = centercentersize;
									break;
								case 1:
									lpx.leftMargin = (int) (centercentersize - newcardSize * 6f);
									break;
								case 2:
									lpx.leftMargin = (int) (centercentersize + newcardSize * 6f);
									break;
							}
							GwentyUtils.logDebug("GWENTY-PESCANUOVECARTE","volta "+cardIndex+" ho leftMargin "+lpx.leftMargin);
							lpx.rightMargin = 0;
							lpx.bottomMargin = 0;


							cartanuova.setLayoutParams(lpx); //causes layout update

							final int index=cardIndex;
							// Waits until the view is about to draw. The listener removes itself
							// on its first call, so it runs once per card, and only the last
							// card's listener opens the panel.
							cartanuova.getViewTreeObserver().addOnPreDrawListener(
									new ViewTreeObserver.OnPreDrawListener() {

										@Override
										public boolean onPreDraw() {


											GwentyUtils.logDebug("GWENTY-PESCANUOVECARTE","addOnPreDrawListener con finalI "+ finalI);
											cartanuova.getViewTreeObserver().removeOnPreDrawListener(this);
											// Remove pre draw listener to avoid recursion

											GwentyUtils.logDebug("GWENTY-PESCANUOVECARTE","volta "+index+"  con dimensione "+drawnCards.size());

											if (index==drawnCards.size()-1) {

												// Places the panel from the row's top ey and a scale
												// of six sides, so it sits just below the cards.
												showCardDialog(ey, 6);
												try {
													// Fills the panel with the first card, the centre
													// one, replacing the question marks showCardDialog
													// sets while cardsRevealed is false.
													showCardInfo(drawnCards.get(0));
												} catch (Exception e) {
													GwentyUtils.logException("GWENTY-PESCANUOVECARTE", e);
												}

											}

											return true;
										}
									});







							// Added after the placeholders, so each real card draws above the
							// placeholder held at the same spot.
							parent.addView(cartanuova);

							cardIndex++;
						}


					}

				}
				catch (Exception e)
				{
					GwentyUtils.logException("GWENTY-PESCANUOVECARTE", e);
				}




            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {


				GwentyUtils.logDebug("GWENTY-PESCANUOVECARTE","pesca onAnimationStart");



            }


        });
		GwentyUtils.logDebug("GWENTY-PESCANUOVECARTE","startAnimation!");
        cardImages[0].startAnimation(setWait);



    }
    /**
     * Clears the draw area and frees the buttons. removeAllViews takes out the placeholders, real
     * cards, info panel and any spinner still attached. It is skipped when cardImages[0] is null,
     * as when a request fails before showDraw has run.
     */
    final void closeDialog()
    {


			GwentyUtils.logDebug("GWENTY-PESCANUOVECARTE","chiudialognostrocarte");
        if (cardImages[0]!=null) {
            RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.layoutCartePesche);
            mainLayout.removeAllViews();
            cardImages[0]=null;
            cardImages[1]=null;
            cardImages[2]=null;
        }
        // Flags are reset even when nothing was removed, so the error handler can call this just
        // to free the buttons.
        pescaInProgress =false;
        cardPreviewing =false;


    }
    /**
     * Writes a card's title in capitals and its special effect into the info panel. A null card
     * shows question marks and empty effect text. cardDialog must already exist.
     */
    private void showCardInfo(Carta carta)

    {

		GwentyUtils.logDebug("GWENTY-PESCANUOVECARTE","SETTA INFO "+carta);
        if (carta==null) {
            ((TextView) cardDialog.findViewById(R.id.textViewTitoloCarta)).setText(R.string.punti_interrogativi);
            ((TextView) cardDialog.findViewById(R.id.textViewTitoloCarta)).setAllCaps(true);
            ((TextView) cardDialog.findViewById(R.id.textViewCartaSpecial)).setText("");
        }
        else
        {
			GwentyUtils.logDebug("GWENTY-PESCANUOVECARTE","SETTA INFO DAVVERO  "+carta.titolocarta());
            ((TextView) cardDialog.findViewById(R.id.textViewTitoloCarta)).setText(carta.titolocarta());
            ((TextView) cardDialog.findViewById(R.id.textViewTitoloCarta)).setAllCaps(true);
            ((TextView) cardDialog.findViewById(R.id.textViewCartaSpecial)).setText(carta.effettospeciale());
        }







    }
    /**
     * Appends a card to the static list of factions 0 to 3; any other faction value drops the card
     * without notice.
     */
    private void addToFactionCards(Carta carta, int faction)
    {
        switch (faction) {
            case 0:
                OpzioniGlobali.carteninja.add(carta);

                break;
            case 1:
                OpzioniGlobali.cartecavalieri.add(carta);
                break;
            case 2:
                OpzioniGlobali.cartemostri.add(carta);
                break;
            case 3:
                OpzioniGlobali.cartesupereroi.add(carta);
                break;
        }



    }

    /**
     * moveicon is the cards' top and i the scale factor. Top margin = i * cardSize + moveicon -
     * cardSize / 4; with side 60 and top 750 that gives 360 + 750 - 15 = 1095, a quarter side
     * above the cards' bottom edge at 1110.
     */
    private void showCardDialog(int moveicon, int i) {


        RelativeLayout.LayoutParams lp = new
                RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

		GwentyUtils.logDebug("GWENTY-PESCANUOVECARTE","scy "+moveicon+" "+cardSize+" "+cardSize);
        lp.setMargins(10, i*cardSize+moveicon-(cardSize/4), 10, 0);

        cardDialog.setLayoutParams(lp);

        // Hides the panel's other buttons and turns its confirm button into OK, which closes the
        // whole draw display through closeDialog.
        cardDialog.findViewById(R.id.buttongiocaarciere).setVisibility(View.GONE);
        cardDialog.findViewById(R.id.buttongiocatrabucco).setVisibility(View.GONE);
        cardDialog.findViewById(R.id.buttonannullacarta).setVisibility(View.GONE);
        ((Button)cardDialog.findViewById(R.id.buttonokgiocacarta)).setText(R.string.ok);
        cardDialog.findViewById(R.id.buttonokgiocacarta).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                closeDialog();

            }
        });




        if (!cardsRevealed) {
            showCardInfo(null);
        }
        // Fades the panel in over 300 ms; it turns visible only when the fade starts, and
        // cardPreviewing clears when the fade ends.
        final AlphaAnimation animWebView = new AlphaAnimation(0.0f, 1.0f);
        animWebView.setDuration(300);
        animWebView.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {

				GwentyUtils.logDebug("GWENTY-PESCANUOVECARTE","QUI FINITA ANIM 2");
                cardPreviewing =false;

				GwentyUtils.logDebug("GWENTY-PESCANUOVECARTE","QUI CON cartainvisual ! "+ cardPreviewing);

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationStart(Animation arg0) {
                cardDialog.setVisibility(View.VISIBLE);

            }

        });
        cardDialog.startAnimation(animWebView);

    }

    /**
     * Starts a draw. issoldout selects gems (t = 1) or gold (t = 0) and qty the number of cards.
     * It resets the reveal flags, shows a centred spinner and posts the faction, payment type,
     * quantity and the CSRF token stored in Preferences under the token resource's name. Callers
     * set pescaInProgress first.
     */
    private void drawCards(boolean issoldout, final int qty) {
		GwentyUtils.logDebug("GWENTY-PESCANUOVECARTE","QUI ENTRO IN PARTIASYNC");
        faction=OpzioniGlobali.fazionepesca;
        paidWithGems =false;
        cardsRevealed =false;

        final RelativeLayout layoutCartePesche=(RelativeLayout)findViewById(R.id.layoutCartePesche);
        // The spinner is created once and re-added on each draw.
        if (progressBar==null)
            progressBar = new ProgressBar(activity.getApplicationContext());
        progressBar.setIndeterminate(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progressBar.setLayoutParams(params);
        layoutCartePesche.addView(progressBar);

        HashMap<String, String> postparams = new HashMap<String, String>();
        postparams.put("fazione", String.valueOf(OpzioniGlobali.fazionepesca));
        postparams.put("t", issoldout ? "1" : "0");

        postparams.put("q", String.valueOf(qty));
        postparams.put(activity.getString(R.string.csrfmiddlewaretoken), Preferences.getInstance(activity).getValue(activity.getString(R.string.csrfmiddlewaretoken), "").toString());
        GwentyUtils.sendRequest(activity, 1 , GwentyUtils.drawCardsUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String pezzadicarta) {
                        int costmp=0; String paid="";
						GwentyUtils.logDebug("GWENTY-PESCANUOVECARTE","pesca carte con "+pezzadicarta);
                        // A null or empty body removes the progress bar and frees the draw buttons.
                        if (pezzadicarta!=null && pezzadicarta.length()>0) {
                            try {
                                // Cards are parsed for the faction captured at send time and
                                // appended to its static list before anything is shown.
                                drawnCards = GameDataStore.parseCards(faction,pezzadicarta);
                                for (Carta carta : drawnCards) addToFactionCards(carta, faction);
                                ////////// TOLGO LA SCRITTA CARICAMENTO
                                try {
                                    layoutCartePesche.removeView(progressBar);
                                }
                                catch (Exception e)
                                {
                                    GwentyUtils.logException("GWENTY-PESCANUOVECARTE", e);
                                }



                                // The animation starts before the cost is booked and saved below.
                                showDraw(qty);

                                // Cost for the purchase event. Gem draws record 450 or 150 and
                                // leave gemmettuale as it is here. Gold draws subtract 100 or 300
                                // from the gold balance and save it at once.
                                if (issoldout) {
                                    if (qty==3)
                                    {
                                        costmp=450;
                                        paid="Gemme";
                                    }
                                    else
                                    {
                                        costmp=150;
                                        paid="Gemme";
                                    }
                                } else {
                                    if (qty==1)
                                    {
                                        OpzioniGlobali.oroattuale-=100;
                                        costmp=100;
                                    }
                                    else
                                    {
                                        OpzioniGlobali.oroattuale-=300;
                                        costmp=300;
                                    }

                                    paid="Oro";
                                    GameDataStore.savePrefForo(activity.getApplicationContext(), OpzioniGlobali.oroattuale);
                                }


                                // The faction deck and the gem balance are saved on every
                                // successful draw. Then both labels are refreshed and a purchase
                                // event such as "Pesca Oro 3" with cost 300 is sent.
                                GameDataStore.saveFactionDeck(activity.getApplicationContext(), faction);
                                GameDataStore.saveGems(activity.getApplicationContext());
                                ((TextView) findViewById(R.id.textVieworo)).setText(""+OpzioniGlobali.oroattuale);
                                ((TextView) findViewById(R.id.textViewgemme)).setText("" + OpzioniGlobali.gemmettuale);

                                ((AppController) getApplication()).sendPurchaseItem("Pesca " + paid + " " + qty, costmp);
                            }
                            catch (Exception e)
                            {
                                // Any exception while handling the body frees the draw buttons
                                // again.
                                GwentyUtils.logException("GWENTY-PESCANUOVECARTE", e);
                                pescaInProgress =false;
                            }
                        }

                        else
                        {
							GwentyUtils.logDebug("GWENTY-PESCANUOVECARTE","erroe!");
                            layoutCartePesche.removeView(progressBar);
                            pescaInProgress =false;
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {



                        // closeDialog frees the buttons; the spinner is then removed here, since
                        // closeDialog clears the area only once placeholders exist.
                        closeDialog();

                        try {
                            layoutCartePesche.removeView(progressBar);
                        }
                        catch (Exception e)
                        {
                            GwentyUtils.logException("GWENTY-PESCANUOVECARTE", e);
                        }


                        if (error.networkResponse!= null)

                        {
                            GwentyUtils.logDebug("GWENTY-PESCANUOVECARTE", "onErrorResponse con status code "+error.networkResponse.statusCode);
                            // These listed codes end silently with no toast. Any other code shows
                            // the draw-error toast, and a null error.networkResponse shows the network-error
                            // toast.
                            switch (error.networkResponse.statusCode)
                            {
                                case 404:
                                case 403:

                                case 302:
                                case 301:
                                case 405:
                                    break;

                                default:
                                    Toast.makeText(activity.getApplicationContext(),R.string.spiacenti_errore_sorteggio_carte, Toast.LENGTH_LONG).show();
                                    break;

                            }
                        }
                        else
                        { GwentyUtils.logDebug("GWENTY-PESCANUOVECARTE", "onErrorResponse SENZA status code (1)");
                            Toast.makeText(activity.getApplicationContext(),R.string.spiacenti_errore_rete, Toast.LENGTH_LONG).show();
                        }


                    }
                }, postparams,20000,0,1f);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the shop or the hero card screen, the labels show the balance as it is now.
        ((TextView)findViewById(R.id.textViewgemme)).setText("" + OpzioniGlobali.gemmettuale);
        ((TextView)findViewById(R.id.textVieworo)).setText("" +OpzioniGlobali.oroattuale);
    }

    /**
     * Reapplies immersive mode on every focus change, including when focus returns after a dialog,
     * the shop or the hero screen.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GwentyUtils.logDebug("GWENTY-PESCANUOVECARTE", "onWindowFocusChanged con focus "+hasFocus);
        GwentyUtils.setImmersiveMode(decorView);
    }
}
