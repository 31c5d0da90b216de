/*
 * Lets the player pick one card from GameDataStore.cards in a cover flow, then moves it from
 * GameFragment.playerGraveyard to GameFragment.opponentCards. onCreate fills the flow and, when
 * GameDataStore.updated is set, starts a countdown. Tapping a card calls showCardOverlay, which
 * animates an enlarged copy of the card and then fades in a panel with confirm and exit buttons.
 * Confirming moves the card, sets cardPicked and finishes the activity. When the countdown ends or
 * back is pressed, drawCardForPlayer moves a random card instead, unless one was already
 * confirmed.
 */
package net.solmerix.android.gwenty.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import java.util.ArrayList;
import java.util.Random;

import net.solmerix.android.gwenty.AppController;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.adapters.CartaAdapter;
import net.solmerix.android.gwenty.game.GameFragment;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.CircularProgressBar;
import net.solmerix.android.gwenty.utils.CountdownListener;
import net.solmerix.android.gwenty.utils.GwentyUtils;

public class Activity_ChangeCardsInGame_New extends AppCompatActivity {
	/**
	 * Checked by hideCardOverlay, which finishes the activity when this is 0.
	 */
	int remainingChanges = 2;
	/**
	 * cardView and cardImage are the info panel and enlarged image of the current overlay;
	 * hideCardOverlay removes both from layoutcartecapo.
	 */
	View cardView;
	/**
	 * True from the start of showCardOverlay until the panel's fade-in ends; while true, further
	 * taps on the flow are ignored.
	 */
	boolean cardShowing = false;
	/**
	 * Set when the player confirms a card; drawCardForPlayer moves nothing once it is true.
	 */
	boolean cardPicked = false;
	/**
	 * Set to this in onCreate; the anonymous listeners use it for view lookups, the inflater and
	 * finish.
	 */
	Activity activity;
	private CartaAdapter cardAdapter;
	TextView positionText;
	TextSwitcher titleSwitcher;
	ImageView cardImage;
	private View decorView;

	/**
	 * An ImageView placed over the tapped item scales to twice its size while moving toward the
	 * screen centre, then the info panel fades in below it.
	 */
	final void showCardOverlay(final Carta carta, int cardType, View v) {
		GwentyUtils.logDebug("GWENTY-CHANGECARDSINGAME", "QUI CON cartainvisual "
				+ cardShowing + " " + carta + " tipo " + cardType);
		if (!cardShowing) {
			// Clears any overlay from an earlier tap; this also resets cardShowing to false, so it
			// must run before the flag is set to true.
			hideCardOverlay();
			cardShowing = true;
			pendingCarta = null;
			RelativeLayout l = (RelativeLayout) activity
					.findViewById(R.id.layoutcartecapo);

			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Part of the screen height that layoutcartecapo does not cover, e.g. a 1920 screen
			// and an 1820 layout give 100, which is taken off the target Y.
			int hpix = metrics.heightPixels - l.getMeasuredHeight();
			int[] location = new int[2];
			v.getLocationOnScreen(location);

			int padding = 0;

			// A card twice as wide placed here is centred: a 1080 screen and a 200 card give 340,
			// and 340 plus 400 ends at 740, centred on 540.
			int screenCenterX = metrics.widthPixels / 2 - v.getMeasuredWidth();
			// E.g. screen height 1920, card height 300 and hpix 100 give 960 - 450 - 100 = 410.
			int screenCenterY = metrics.heightPixels / 2
					- (int) (((double) v.getMeasuredHeight()) * 1.5) - hpix;
			int targetWidth = v.getWidth();
			int targetHeight = v.getHeight();

			cardImage = new ImageView(activity);

			GwentyUtils.loadCardImage(cardImage, carta, 200, false);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					targetWidth, targetHeight);
			// The tapped item's screen coordinates become the copy's margins, its starting point
			// for the animation.
			layoutParams.setMargins(location[0], location[1] + padding, 0, 0);
			cardImage.setLayoutParams(layoutParams);

			// Offsets from the start position to the target; they drive the TranslateAnimation.
			float deltaX = screenCenterX - location[0];
			float deltaY = screenCenterY - (location[1] + padding);

			final int scx = (int) (location[0] + deltaX);
			// Twice the card height plus the start Y, minus the size of deltaY whatever its sign;
			// e.g. height 300, start 800, deltaY -390 give 600 + 800 - 390 = 1010, and the panel's
			// top margin becomes 950.
			final int scy = (int) (targetHeight * 2.0) + (int) (location[1]
					+ padding + ((deltaY < 0) ? deltaY : -deltaY));

			cardView = activity.getLayoutInflater().inflate(
					R.layout.dialog_carta_parziale, null);
			// The panel stays hidden until the image animation ends, when it gets its layout and
			// fades in.
			cardView.setVisibility(View.GONE);
			((TextView) cardView.findViewById(R.id.textViewTitoloCarta))
					.setTypeface(AppController.getInstance().getTypeface(
							"font_Pieces_of_Eight.ttf"));
			((TextView) cardView.findViewById(R.id.textViewTitoloCarta))
					.setText(carta.titolocarta());
			((TextView) cardView.findViewById(R.id.textViewTitoloCarta))
					.setAllCaps(true);
			((TextView) cardView.findViewById(R.id.textViewCartaSpecial))
					.setText((carta.effettospeciale()));

			// Label follows GameDataStore.limit: resuscitacarta for 0, scambiacarta for 1,
			// cambiacarta otherwise; onCreate picks the heading with the same three cases.
			if (GameDataStore.limit == 0)
				((Button) cardView.findViewById(R.id.buttonokgiocacarta))
						.setText(getString(R.string.resuscitacarta));
			else if (GameDataStore.limit == 1)
				((Button) cardView.findViewById(R.id.buttonokgiocacarta))
						.setText(getString(R.string.scambiacarta));
			else
				((Button) cardView.findViewById(R.id.buttonokgiocacarta))
						.setText(getString(R.string.cambiacarta));

			cardView.findViewById(R.id.buttonokgiocacarta).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Hiding the button stops a second tap from adding the card twice
							// before finish takes effect.
							arg0.setVisibility(View.GONE);
							GwentyUtils.logDebug("GWENTY-CHANGECARDSINGAME", "QUI SEMPRE?");
							// Set before finish, so if the countdown's onFinish still fires,
							// drawCardForPlayer adds nothing more.
							cardPicked = true;
							// Both lists are static fields of GameFragment, so this move is
							// visible there after the activity closes.
							GameFragment.opponentCards.add(carta);
							GameFragment.playerGraveyard.remove(carta);
							finish();
						}
					});
			cardView.findViewById(R.id.buttonannullacarta)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// Exit only removes the overlay and leaves the lists unchanged.
							hideCardOverlay();
						}
					});
			((Button) cardView.findViewById(R.id.buttonannullacarta))
					.setText(R.string.esci);
			// cardView is added and brought to front first, so cardImage ends up drawn above the
			// panel.
			l.addView(cardView);
			l.addView(cardImage);
			cardView.bringToFront();
			cardImage.bringToFront();

			TranslateAnimation translateAnimation = new TranslateAnimation(
					TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE,
					deltaX, TranslateAnimation.ABSOLUTE, 0,
					TranslateAnimation.ABSOLUTE, deltaY);

			// Scales by 2 from the top-left corner, the default pivot, so the copy grows right and
			// down.
			ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 2f, 1f, 2f);

			translateAnimation.setDuration(400);

			AnimationSet set = new AnimationSet(true);
			// Fill-after keeps the image drawn at its scaled, moved place after the animation,
			// while its layout position stays at the start point.
			set.setFillAfter(true);
			set.setDuration(400);

			set.addAnimation(scaleAnimation);
			set.addAnimation(translateAnimation);
			set.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					GwentyUtils.logDebug("GWENTY-CHANGECARDSINGAME", "QUI FINITA ANIMAZIONE");
					RelativeLayout.LayoutParams fff = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					GwentyUtils.logDebug("GWENTY-CHANGECARDSINGAME", "SCX " + scx + " scy " + scy
							+ " " + cardImage.getHeight() + " " + 0);
					// Panel spans the width with 10px side margins, its top 60px above scy.
					fff.setMargins(10, scy - 60, 10, 0);
					cardView.setLayoutParams(fff);
					Animation a1 = new AlphaAnimation(0.0f, 1.0f);
					a1.setDuration(300);
					a1.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							GwentyUtils.logDebug("GWENTY-CHANGECARDSINGAME", "QUI FINITA ANIM 2");
							// Only after the fade-in does a new tap get through to replace this
							// overlay.
							cardShowing = false;
							GwentyUtils.logDebug("GWENTY-CHANGECARDSINGAME", "QUI CON cartainvisual ! "
									+ cardShowing);
						}
					});
					cardView.setAnimation(a1);
					cardView.setVisibility(View.VISIBLE);
				}
			});

			cardImage.startAnimation(set);
		}
	}

	/**
	 * Does nothing to the layout before the first overlay, since cardImage is then null.
	 */
	final void hideCardOverlay() {
		if (cardImage != null) {
			RelativeLayout l = (RelativeLayout) activity
					.findViewById(R.id.layoutcartecapo);
			l.removeView(cardImage);
			l.removeView(cardView);
		}

		if (remainingChanges == 0)
			finish();

		cardShowing = false;
	}

	Carta pendingCarta;
	CircularProgressBar circularProgressBar;

	/**
	 * Moves a random card from GameDataStore.cards when none was confirmed and limit is 0 or 2;
	 * for limit 1 or an empty list nothing moves. With 5 cards nextInt(5) returns 0 to 4, each a
	 * valid index.
	 */
	final void drawCardForPlayer() {
		if (!cardPicked) {
			if (GameDataStore.limit == 0 || GameDataStore.limit == 2) {

				GwentyUtils.logDebug("GWENTY-CHANGECARDSINGAME",
						"STI CAZZI MEDICO MA NN HAI PESCATO, PRENDO IO X TE");

				// No card was chosen: pick a random one on the player's behalf
				if (GameDataStore.cards.size() > 0) {
					Random rand = new Random();
					Carta carta = GameDataStore.cards.get(rand
							.nextInt(GameDataStore.cards.size()));
					GameFragment.opponentCards.add(carta);
					GameFragment.playerGraveyard.remove(carta);

				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Runs before super.onBackPressed closes the activity.
		drawCardForPlayer();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// decorView is kept for onWindowFocusChanged, which re-applies immersive mode.
		decorView = getWindow().getDecorView();
		GwentyUtils.applyImmersiveMode(this, decorView);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changecards_new);

		((TextView) findViewById(R.id.textcambi)).setTypeface(AppController
				.getInstance().getTypeface("font_Pieces_of_Eight.ttf"));
		if (GameDataStore.limit == 0)
			((TextView) findViewById(R.id.textcambi))
					.setText(R.string.abilita_medico_recupera_carta);
		else if (GameDataStore.limit == 1)
			((TextView) findViewById(R.id.textcambi))
					.setText(R.string.abilita_fantoccio_sostituisci_carta);
		else
			((TextView) findViewById(R.id.textcambi)).setText("");

		activity = this;
		// Without GameDataStore.updated no countdown runs and circularProgressBar stays null.
		if (GameDataStore.updated) {
			circularProgressBar = (CircularProgressBar) findViewById(R.id.circularprogressbarcc);
			circularProgressBar.setVisibility(View.VISIBLE);
			circularProgressBar.setTitle("");
			// The max of 8 matches the 8 passed to startCountdown.
			circularProgressBar.setMax(8);
			circularProgressBar.setSubTitle("");
			circularProgressBar.setTitleColor(Color.GREEN);
			circularProgressBar.setSubTitle("");
			circularProgressBar.startCountdown(8, 0, new CountdownListener() {

				@Override
				public void onTick(int seconds) {
					// Shows each tick's seconds value with an s suffix, e.g. 5s.
					circularProgressBar.setTitle(seconds + "s");

				}

				@Override
				public void onStart() {

				}

				@Override
				public void onFinish() {
					// Exceptions from the random pick or finish are swallowed, so this timeout
					// path never throws.
					try {
						drawCardForPlayer();

						activity.finish();
					} catch (Exception e) {
					}

				}
			}, 8000);
		}
		// Hides the waiting layout and shows the card layout straight away.
		activity.findViewById(R.id.linlayattendi).setVisibility(View.GONE);
		activity.findViewById(R.id.layoutcartechange).setVisibility(
				View.VISIBLE);

		GwentyUtils.logDebug("GWENTY-CHANGECARDSINGAME", GameDataStore.cards.size() + " SDSD ");

		positionText = (TextView) findViewById(R.id.textViewPosizione);
		titleSwitcher = (TextSwitcher) findViewById(R.id.title);
		// The switcher needs this factory before setText; each title view uses the game font.
		titleSwitcher.setFactory(new TextSwitcher.ViewFactory() {
			public View makeView() {
				TextView textView = (TextView) activity.getLayoutInflater()
						.inflate(R.layout.item_title_changecards_new, null, false);
				textView.setTypeface(AppController.getInstance().getTypeface(
						"font_Pieces_of_Eight.ttf"));
				return textView;
			}
		});
		// Set the animation types of the TextSwitcher
		Animation in = AnimationUtils.loadAnimation(activity,
				R.anim.slide_in_top);
		Animation out = AnimationUtils.loadAnimation(activity,
				R.anim.slide_out_bottom);
		titleSwitcher.setInAnimation(in);
		titleSwitcher.setOutAnimation(out);

		cardAdapter = new CartaAdapter(activity);
		GwentyUtils.logDebug("GWENTY-CHANGECARDSINGAME", "LISTA CARTE QUI " + GameDataStore.cards);
		// The cast needs GameDataStore.cards to be an ArrayList at runtime, or it throws
		// ClassCastException.
		cardAdapter.setCards((ArrayList<Carta>) GameDataStore.cards);
		coverFlow = (FeatureCoverFlow) findViewById(R.id.coverflow);
		coverFlow.setAdapter(cardAdapter);
		coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is wrapped with modulo: 5 cards and position 7 give card 2.
				final Carta c = (Carta) GameDataStore.cards.get(position
						% GameDataStore.cards.size());
				GwentyUtils.logDebug("GWENTY-CHANGECARDSINGAME", "POSITION " + position + " "
						+ c.titolo);
				showCardOverlay(c, GameDataStore.getCardTypeIndex(c), view);

			}
		});

		coverFlow.setOnScrollPositionListener(new FeatureCoverFlow.OnScrollPositionListener() {
			@Override
			public void onScrolling() {
				// The title is cleared while scrolling and set again once the flow settles.
				titleSwitcher.setText("");
			}

			@Override
			public void onScrolledToPosition(int position) {
				GwentyUtils.logDebug("GWENTY-CHANGECARDSINGAME", GameDataStore.cards.size() + " SDSD ");

				// Shown 1-based, so position 0 displays 1.
				positionText.setText("" + (position + 1));
				GwentyUtils.logDebug("GWENTY-CHANGECARDSINGAME", "QUI NUOVA SELEZIONEx "
						+ GameDataStore.cards.get(position)
								.titolocarta()
						+ " " + position);
				titleSwitcher.setText(GameDataStore.cards.get(position)
						.titolocarta());

			}
		});

		// Starts the flow at the first card.
		coverFlow.scrollToPosition(0);

		GwentyUtils.logDebug("GWENTY-CHANGECARDSINGAME", GameDataStore.cards.size() + " SDSD ");

	}

	private FeatureCoverFlow coverFlow;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the menu is empty.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Null unless onCreate started the countdown.
		if (circularProgressBar != null)
			circularProgressBar.stopCountdown();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Build.VERSION.SDK is the API level as a string; below 5, the first back key event, not
		// repeats, is routed by hand to onBackPressed, then the key still goes to super.
		if ((Integer.parseInt(Build.VERSION.SDK) < 5)
				&& (keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Home is consumed with no action.
		case android.R.id.home: {
			return true;
		}
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	@SuppressLint("InlinedApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		GwentyUtils.logDebug("GWENTY-CHANGECARDSINGAME", "onWindowFocusChanged con focus " + hasFocus);
		// Immersive mode is re-applied on every focus change, gained or lost.
		GwentyUtils.setImmersiveMode(decorView);
	}
}
