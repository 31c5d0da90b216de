/*
 * Runs online matchmaking. On resume it spins a placeholder for the opponent and posts a match
 * request, and it repeats the request through a Handler at the poll delay until the server sends a
 * full reply. The reply is stored and the spin is wound down. The reply is then split into the
 * opponent's name, faction, card count, ruler, deck value and avatar, which become the CPU player
 * in GameDataStore, and a countdown from 4 to 0 leads to the next screen. One shared instance
 * holds the state that the listener classes read and write, and the destroyed flag stops polling,
 * parsing and the countdown once the screen is left.
 */
package net.solmerix.android.gwenty.game;

import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.solmerix.android.gwenty.AppController;
import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.adapters.AvatarAdapter;
import net.solmerix.android.gwenty.cpu.PlayerData;
import net.solmerix.android.gwenty.models.CartaSoldato;
import net.solmerix.android.gwenty.models.Fazione;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.BackgroundMusic;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;
import net.solmerix.android.gwenty.utils.Preferences;

/**
 * Fragment per il matchmaking
 * Chiede il match e attende risposta
 */

public class MatchmakingFragment extends Fragment
{
	/**
	 * Set by the response listener on a reply without a full match: it becomes true only when that
	 * reply is exactly one character long, and a full match sets it back to false.
	 */
	boolean canExit = false;
	// 0 non fatto, 1 fatto ecc.
	int requestState = 0;
	/**
	 * If set, it is dismissed when a match reply arrives, before each countdown number and on
	 * destroy.
	 */
	AlertDialog dialog;
	// delay tra i polling al server per il match
	int pollDelay = 5000;
	/**
	 * Kept by newInstance, so every call after the first returns this same fragment, and
	 * onCreateView resets its fields.
	 */
	static MatchmakingFragment instance;
	View rootView;
	/**
	 * Created in onCreateView on the main thread, where it later runs pollRunnable for the delayed
	 * retries.
	 */
	Handler handler;
	/**
	 * Calls requestMatch when run unless destroyed. schedulePoll removes it before posting it
	 * again, so only one retry is pending at a time.
	 */
	Runnable pollRunnable;
	// l'activity del fragment
	AppCompatActivity activity;
	/**
	 * When true, schedulePoll, PollRunnable, processResponse and the countdown listener do
	 * nothing. It is set on destroy, when the countdown finishes and by the exit dialog buttons,
	 * and it is cleared in onCreateView.
	 */
	boolean destroyed = false;
	// animazione
	ObjectAnimator spinAnimator;
	// risposta del server
	String response;
	// la textview per i contatori
	TextView countdownView;
	// animazione del match in corso
	boolean animating = false;

	/**
	 * The section number is stored only on the first call; later calls return the existing
	 * instance and ignore their argument.
	 */
	public static MatchmakingFragment newInstance(int sectionNumber)
	{
		if (instance == null)
		{
			MatchmakingFragment fragment = new MatchmakingFragment();
			Bundle args = new Bundle();
			args.putInt("index", sectionNumber);
			fragment.setArguments(args);
			instance = fragment;
		}
		return instance;
	}

	/*
	  Richiedi un match, deve essere chiamato solo se non abbiamo gia' una richiesta in attesa
	*/
	final
	void requestMatch()
	{
		GwentyUtils.logDebug("GWENTY-MATCHMAKINGFRAGMENT", "partiasynk associa ");
		try
		{
			// Each request shows a random hint; a failure here is only logged and the request
			// still goes out.
			final String[] hintarray = activity.getResources()
					.getStringArray(R.array.hint_array);
			Random rand = new Random();
			int n = rand.nextInt(hintarray.length);
			((TextView) rootView.findViewById(R.id.textViewhint)).setText(
					hintarray[n]);
		}
		catch (Exception e)
		{
			GwentyUtils.logException("GWENTY-MATCHMAKINGFRAGMENT", e);
		}
		GwentyUtils.logDebug("GWENTY-MATCHMAKINGFRAGMENT", "faccio la post");
		// la map con i parametri della richiesta
		HashMap<String, String> paramsopz = new HashMap<String, String>();
		// The CSRF token is read from preferences under the same resource string name and defaults
		// to empty.
		paramsopz.put(activity.getString(R.string.csrfmiddlewaretoken),
					  Preferences.getInstance(activity).getValue(activity.getString(R.string.csrfmiddlewaretoken), "")
							  .toString());
		paramsopz.put("fazione", "" + GameDataStore.getFactionChoice(activity.getApplicationContext()));
		// The deck configuration is sent only while requestState is 0, which lasts until the first
		// reply sets it to 1; later polls leave it out.
		if (requestState == 0)
		{
			//la configurazione delle carte del mazzo
			switch (GameDataStore.getFactionChoice(activity.getApplicationContext()))
			{
				case 0:
					paramsopz.put("config", GameDataStore.serializeSelected(OpzioniGlobali.carteninja));
					break;
				case 1:
					paramsopz.put("config", GameDataStore.serializeSelected(OpzioniGlobali.cartecavalieri));
					break;
				case 2:
					paramsopz.put("config", GameDataStore.serializeSelected(OpzioniGlobali.cartemostri));
					break;
			}
		}
		// Faction 0, 1 or 2 adds its ruler and deck average. For any other value only the token,
		// the faction and possibly the config are posted. Replies go to ResponseListener and
		// failures go to ErrorListener, both bound to this fragment.
		switch (GameDataStore.getFactionChoice(activity.getApplicationContext()))
		{
			case 0 :
				paramsopz.put("r", "" + GameDataStore.getRuler1(activity) );
				//il valor medio del mazzo
				paramsopz.put("valt", "" + GameDataStore.computeAverage(OpzioniGlobali.carteninja));
				break;
			case 1 :
				paramsopz.put("r", "" + GameDataStore.getRuler2(activity) );
				//il valor medio del mazzo
				paramsopz.put("valt", "" + GameDataStore.computeAverage(OpzioniGlobali.cartecavalieri));
				break;
			case 2 :
				paramsopz.put("r", "" + GameDataStore.getRuler3(activity) );
				//il valor medio del mazzo
				paramsopz.put("valt", "" + GameDataStore.computeAverage(OpzioniGlobali.cartemostri));
				break;
		}
		// 1 = POST
		GwentyUtils.sendRequest(activity, 1,
								GwentyUtils.matchmakingUrl,
								new ResponseListener(this),
								new ErrorListener(this),
								paramsopz, 20000, 2, 1f);
	}// fine request match

	/**
	 * Animates one countdown number. The view's margin is set so that the text, scaled 8 times
	 * from its top-left, sits centred on screen. Over one second it shrinks to normal size, slides
	 * to the centred position and fades out. Example: on a 1080x1920 screen with a 60x90 text, the
	 * start margin is 540-240=300 and 960-360=600, the end point is 510 and 915, so the slide is
	 * 210 and 315.
	 */
	final
	void showCountdown(int countdown, int textW, int textH)
	{
		// Any open dialog is closed before each number so it cannot cover the countdown.
		try
		{
			//chiudo l'eventuale dialog
			if (dialog != null)
			{
				dialog.dismiss();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		GwentyUtils.logDebug("GWENTY-MATCHMAKINGFRAGMENT", "LANCIACONTRO " + countdown + " " + textW + " " +
														   textH);
		countdownView.setText(""+ countdown);
		RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.rellay_matchmk);
		float scalefactor = 8f;
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = layout.getMeasuredHeight();
		int otherheight = metrics.heightPixels - height;
		int subLgr = (int)(scalefactor*(float)textW);
		int subAlt = (int)(scalefactor*(float)textH);
		GwentyUtils.logDebug("GWENTY-MATCHMAKINGFRAGMENT", "QUI CON lrg e alt " +
														   textW + " " + textH +
														   " " + subLgr + " " + subAlt + " " );
		int finaleX = metrics.widthPixels / 2 - textW / 2;
		int finaleY = metrics.heightPixels / 2 - textH / 2;
		int initialeX = metrics.widthPixels / 2 - subLgr / 2;
		int initialeY = metrics.heightPixels / 2 - subAlt / 2;
		float scaleFactor = 1;
		GwentyUtils.logDebug("GWENTY-MATCHMAKINGFRAGMENT", "QUI CON " +
														   finaleX + " " + finaleY + " " + initialeX + " " + initialeY + " ");
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
																		 ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(initialeX, initialeY, 0, 0);
		countdownView.setLayoutParams(lp);
		countdownView.bringToFront();
		AnimationSet anim = new AnimationSet(true);
		// ScaleAnimation pivots on the view's top-left by default, which is why the start margin
		// subtracts half the scaled size.
		ScaleAnimation sanim = new ScaleAnimation(scalefactor, scaleFactor, scalefactor, scaleFactor);
		TranslateAnimation tanim = new TranslateAnimation(0, finaleX - initialeX, 0, finaleY - initialeY);
		AlphaAnimation aanim = new AlphaAnimation(1, 0);
		aanim.setDuration(1 * 1000);
		aanim.setFillAfter(true);
		tanim.setDuration(1 * 1000);
		tanim.setFillAfter(true);
		sanim.setDuration(1 * 1000);
		anim.addAnimation(aanim);
		anim.addAnimation(sanim);
		anim.addAnimation(tanim);
		// With fill-after the view stays in its last, fully faded frame until the next step starts
		// a new animation on it.
		anim.setFillAfter(true);
		// The listener gets the same size, so each following step repeats this layout; this
		// listener is what chains the steps.
		anim.setAnimationListener(new CountdownAnimationListener(this, countdown, textW, textH));
		countdownView.startAnimation(anim);
	}// fine lauchcontdown

	/**
	 * Has Picasso fetch the opponent's image URLs on an AsyncTask, so they are cached without
	 * blocking the main thread.
	 */
	private
	void prefetchImages(String[] urls)
	{
		GwentyUtils.logDebug("GWENTY-MATCHMAKINGFRAGMENT", "INIZIO FETCH " + urls.length);
		final PrefetchTask task = new PrefetchTask(this);
		task.execute(urls);
	}

	/**
	 * Replaces any pending poll with one that runs pollDelay ms later (5000 by default), so
	 * repeated errors or empty replies never queue several requests.
	 */
	final
	void schedulePoll()
	{
		try
		{
			handler.removeCallbacks(pollRunnable);
		}
		catch (Exception e)
		{
			GwentyUtils.logException("GWENTY-MATCHMAKINGFRAGMENT", e);
		}
		//se posso richiedi di nuovo
		if (!destroyed)
		{
			handler.postDelayed(pollRunnable, pollDelay);
		}
	}

	/**
	 * Replaces the countdown TextView with a new one at the layout's top-left and waits for its
	 * layout before animating, because its size is unknown until then. The placeholder text "4"
	 * sets the size that every step reuses.
	 */
	private
	void showNumber(final int countdown)
	{
		RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.rellay_matchmk);
		//remove existing
		if (countdownView != null)
		{
			layout.removeView(countdownView);
			countdownView = null;
		}
		// Always true after the block above, so every call builds a new view.
		if (countdownView == null)
		{
			countdownView = new TextView(this.getActivity());
			float text_sz = 40;
			countdownView.setTextSize(text_sz);
			countdownView.setText("4");
			Typeface face = AppController.getInstance().getTypeface("font_Old_London.ttf");
			countdownView.setTypeface(face);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
																			 ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 0, 0);
			countdownView.setLayoutParams(lp);
			layout.addView(countdownView);
			ViewTreeObserver textob = countdownView.getViewTreeObserver();
			textob.addOnGlobalLayoutListener(new LayoutListener(this, countdown));
		}
	}// fine show number

	/*
	  Quando arriva la risposta del match ferma la spinnata e poi analizza la risposta
	*/
	final
	void onSpinFinished()
	{
		// A spin that has already ended (its repeats used up) would never call SpinEndListener.
		if (spinAnimator != null && spinAnimator.isRunning())
		{
			// Cutting the repeat count down from 500 lets the animator end soon, and the listener
			// added next then parses the reply.
			spinAnimator.setRepeatCount(1);
			GwentyUtils.logDebug("GWENTY-MATCHMAKINGFRAGMENT", "QUI APPENA POSSO FERMO ANIMAZIONE");
			spinAnimator.addListener(new SpinEndListener(this));
		}
		else
		{
			// With no running spin, the reply is parsed straight away.
			processResponse();
		}
	}// fine on spin finished

	/**
	 * Parses the stored reply field by field with "|*|" as separator, cutting response down as it
	 * goes, and fills GameDataStore with the opponent as the CPU player. The reply needs at least
	 * eight separators before the image list. Example:
	 * "T|*|false|*|rival|*|1|*|20|*|3|*|7|*|2|*|u1|u2" gives text T, not paused, name rival,
	 * faction 1, 20 cards, ruler 3, deck value 7, avatar 2 and the two URLs u1 and u2.
	 */
	final
	void processResponse()
	{
		if (!destroyed)
		{
			GwentyUtils.logDebug("GWENTY-MATCHMAKINGFRAGMENT", " RESPONSE " + response);
			// SUCCESS sara' composto da
			// testo|*|sessione pausata|*|nome sessione |*|fazione sessione|*|numero carte
			//|*|regnante|*|valoremazzo|*|avatar scelto|*|lista immagini
			GameDataStore.text = response.substring(0, response.indexOf("|*|"));
			response = response.substring(response.indexOf("|*|") + "|*|".length());
			String paused = response.substring(0, response.indexOf("|*|"));
			response = response.substring(response.indexOf("|*|") + "|*|".length());
			String nome = response.substring(0, response.indexOf("|*|"));
			response = response.substring(response.indexOf("|*|") + "|*|".length());
			String fazione = response.substring(0, response.indexOf("|*|"));
			response = response.substring(response.indexOf("|*|") + "|*|".length());
			String numcarte = response.substring(0, response.indexOf("|*|"));

			response = response.substring(response.indexOf("|*|") + "|*|".length());
			String ruler = response.substring(0, response.indexOf("|*|"));

			response = response.substring(response.indexOf("|*|") + "|*|".length());
			String valmazzo = response.substring(0, response.indexOf("|*|"));
			response = response.substring(response.indexOf("|*|") + "|*|".length());
			int avatarscelto = Integer.parseInt(
					(response.substring(0, response.indexOf("|*|"))));
			response = response.substring(response.indexOf("|*|") + "|*|".length());
			GwentyUtils.logDebug("GWENTY-MATCHMAKINGFRAGMENT", "RESPONSE "+response);
			//delimito la lista delle imagini separata da pipe - |
			if (response.length() > 0)
			{
				// An empty remainder means there are no images; otherwise single pipes separate
				// the URLs.
				prefetchImages(response.split("\\|"));
			}
			GwentyUtils.logDebug("GWENTY-MATCHMAKINGFRAGMENT", "AVATAR SCELTO " + avatarscelto);
			//ora istanzio il playerdata del cpu con i dati copiati
			GameDataStore.cpu = new PlayerData();
			int numero = Integer.parseInt(numcarte);
			GameDataStore.cpu.fazione = new Fazione();
			GameDataStore.cpu.fazione.specialskill = Integer.parseInt(fazione);
			try
			{
				// A ruler field that is not a number is logged and leaves skillregnante unchanged.
				GameDataStore.cpu.fazione.skillregnante = Integer.parseInt(ruler);

			}
			catch (NumberFormatException e)
			{
				GwentyUtils.logException("GWENTY-MATCHMAKINGFRAGMENT", e);
			}
			// The deck type reuses the faction field.
			GameDataStore.cpu.mazzo.tipomazzo = Integer.parseInt(
					fazione);
			GameDataStore.cpu.nome = nome;
			// parseBoolean gives true only for "true", in any case; any other text means not
			// paused.
			GameDataStore.paused = Boolean.parseBoolean(paused);
			// aggiungo le carte al mazzo del cpu
			for (int n = 0; n < numero; n++)
			{
				CartaSoldato k = new CartaSoldato();
				k.valore = 1;
				GameDataStore.cpu.mazzo.listamazzo.add(k);
			}
			GwentyUtils.logDebug("GWENTY-MATCHMAKINGFRAGMENT",
								 " QUI " + paused + " " + nome + " " + fazione + " " +
										 numcarte);
			((TextView) rootView.findViewById(R.id.textViewname2)).setText(nome);

			((TextView) rootView.findViewById(R.id.textViewmazzoval2))
					.setText(activity.getString(
							R.string.valore_medio_mazzo) + ": " + valmazzo);
			//imposto l'immagine del cpu
			int dim = (int) getResources().getDimension(R.dimen.avatar_matchmaking);
			// Only factions 0 and 1 load an avatar; any other value leaves the spinner image in
			// place.
			switch (GameDataStore.cpu.fazione.specialskill)
			{
				case 0:
					Picasso.with(activity).load(
							AvatarAdapter.avatarsNinja[avatarscelto])
							.resize(dim, dim)
							.into((ImageView) rootView.findViewById(
									R.id.imageViewfoto2));
					break;
				case 1:
					Picasso.with(activity).load(
							AvatarAdapter.avatarsCavalieri[avatarscelto])
							.resize(dim, dim)
							.into((ImageView) rootView.findViewById(
									R.id.imageViewfoto2));
					break;
			}

			//mostro countdown
			showNumber(4);
		}
	}

	/**
	 * Shows the player's deck average and question marks as the opponent's name. It spins the
	 * opponent panel around its Y axis, 2.5 s per turn, with an animated placeholder, and then
	 * sends the first match request, even when the setup throws.
	 */
	private
	void startSpinner()
	{
		try
		{
			//parti girando la spinnata
			final ImageView spinner;

			// Stays 0 when the faction choice is not 0, 1 or 2.
			int value = 0;
			//mostro il valore del mazzo
			switch (GameDataStore.getFactionChoice(activity.getApplicationContext()))
			{
				case 0:
					value = GameDataStore.computeAverage(OpzioniGlobali.carteninja);
					break;
				case 1:
					value = GameDataStore
							.computeAverage(OpzioniGlobali.cartecavalieri);
					break;
				case 2:
					value = GameDataStore.computeAverage(OpzioniGlobali.cartemostri);
					break;
			}
			((TextView) rootView.findViewById(R.id.textViewmazzoval)).setText(activity.getString(
					R.string.valore_medio_mazzo) + ": " + value);
			((TextView) rootView.findViewById(R.id.textViewname2)).setText(
					R.string.punti_interrogativi);

			spinner = (ImageView) rootView
					.findViewById(R.id.imageViewfoto2);
			spinAnimator = ObjectAnimator
					.ofFloat(rootView.findViewById(R.id.rellay_pl2a), "rotationY", 0f,
							 360f);
			spinAnimator.setDuration(2500);
			// The long repeat count keeps the panel spinning while polling goes on; onSpinFinished
			// shortens it when a match arrives.
			spinAnimator.setRepeatCount(500);
			spinAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			spinAnimator.start();
			Picasso.with(activity).load(R.anim.ic_anim_matchmaking)
					.placeholder(R.anim.ic_anim_matchmaking).into(spinner);

		}
		catch (Exception e)
		{
			GwentyUtils.logException("GWENTY-MATCHMAKINGFRAGMENT", e);
		}

		//ora richiedo il match
		requestMatch();
	}//fine start spinner

	/**
	 * Builds the view and resets the shared instance's state. It runs before onResume, which
	 * starts the spinner and the first request, so handler and pollRunnable exist before any poll
	 * is scheduled.
	 */
	@Override
	public
	View onCreateView(LayoutInflater inflater, ViewGroup container,
					  Bundle savedInstanceState)
	{
		AppController application = (AppController) getActivity().getApplication();
		application.sendScreenView(getClass().getName());
		rootView = inflater.inflate(R.layout.activity_matchmaking, container, false);
		// Cleared here so the shared instance polls again, and sends its deck again, after its view is recreated.
		destroyed = false;
		requestState = 0;
		activity = (AppCompatActivity) getActivity();
		handler = new Handler();
		pollRunnable = new PollRunnable(this);
		// The player's name is set only when it is not empty; otherwise the layout's own text
		// stays.
		if (OpzioniGlobali.nomeutente.length() > 0)
		{
			((TextView) rootView.findViewById(R.id.textViewnome1)).setText(OpzioniGlobali.nomeutente);
		}
		((TextView) rootView.findViewById(R.id.textViewnome1)).setTypeface(
				AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf"));
		((TextView) rootView.findViewById(R.id.textViewname2)).setTypeface(
				AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf"));

		//imposto la foto
		int dim = (int) getResources().getDimension(R.dimen.avatar_matchmaking);
		// Only factions 0 and 1 set the player's avatar, each from its own saved avatar index.
		switch (GameDataStore.getFactionChoice(activity.getApplicationContext()))
		{
			case 0:
				Picasso.with(activity).load(
						AvatarAdapter.avatarsNinja[OpzioniGlobali.avatar1])
						.resize(dim, dim)
						.into((ImageView) rootView.findViewById(R.id.imageViewfoto1));
				break;
			case 1:
				Picasso.with(activity).load(
						AvatarAdapter.avatarsCavalieri[OpzioniGlobali.avatar2])
						.resize(dim, dim)
						.into((ImageView) rootView.findViewById(R.id.imageViewfoto1));
				break;
		}
		return rootView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		GwentyUtils.logDebug("GWENTY-MATCHMAKINGFRAGMENT", "DESTROY");
		// Set before the pending poll is removed, so later polls, replies and countdown steps stop
		// at their own checks.
		destroyed = true;
		try
		{
			handler.removeCallbacks(pollRunnable);
		}
		catch (Exception e)
		{
		}
		try
		{
			//chiudo l'eventuale dialog
			if (dialog != null)
			{
				dialog.dismiss();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onPause()
	{
		try
		{
			// Only the pending poll is removed and destroyed stays false, so the onResume call
			// that follows starts a new request.
			handler.removeCallbacks(pollRunnable);
		}
		catch (Exception e)
		{

		}
		super
				.onPause();

	}

	@Override
	public
	void onResume()
	{
		super.onResume();

		try
		{
			// Records this screen as page 4 in MainActivity's static state.
			MainActivity.currentPage = 4;
		}
		catch (Exception e)
		{
			GwentyUtils.logException("GWENTY-MATCHMAKINGFRAGMENT", e);
		}

		animating = false;
		try
		{
			//intercetta il back pressed
			getView().setFocusableInTouchMode(true);
			getView().requestFocus();
			// The view must be focusable in touch mode and focused to receive the back key events
			// passed to this listener.
			getView().setOnKeyListener(new MatchmakingBackKeyListener(this));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		//musica sottofondo
		BackgroundMusic.playHomeMusic(getActivity().getApplicationContext());
		//nascondo il layout delle opzioni
		((RelativeLayout) MainActivity.activity.findViewById(R.id.layopz))
				.setVisibility(View.GONE);
		// Every resume restarts the spin and sends a new request, so returning to this screen
		// resumes matchmaking.
		startSpinner();
	}
}
