/*
 * Hosts the game screens in R.id.container and swaps them through static show methods that reach
 * the static activity field set in onCreate. onResume refreshes gold, gems and avatar unless
 * GameFragment is showing, then follows startupStage. At stage 0 it opens the splash activity and
 * moves to stage 1. At stage 1 it opens GameFragment when the wizard flag is set, or
 * MatchmakingFragment when the intent action is "MATCHMAKING". onNewIntent stores the incoming
 * intent so onResume can read its action.
 */
package net.solmerix.android.gwenty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import net.solmerix.android.gwenty.act.Activity_Splash_Intro;
import net.solmerix.android.gwenty.adapters.AvatarAdapter;
import net.solmerix.android.gwenty.game.GameFragment;
import net.solmerix.android.gwenty.game.LevelsFragment;
import net.solmerix.android.gwenty.game.MainFragment;
import net.solmerix.android.gwenty.game.MatchmakingFragment;
import net.solmerix.android.gwenty.game.RulesFragment;
import net.solmerix.android.gwenty.gcm.SubscribeService;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.BackgroundMusic;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * 
 * Main fragment controller
 *
 */

public class MainActivity extends AppCompatActivity {

	/**
	 * Set in onCreate; every static show or update method uses it, so calling them before that
	 * fails.
	 */
	public static FragmentActivity activity;	
	/**
	 * Static, so it survives recreation of the activity. 0 means the splash has not been launched
	 * yet and 1 means it has; onDestroy resets it only when the activity is finishing.
	 */
	static int startupStage = 0;	
	/**
	 * Index 0 to 4 of the last fragment passed to showFragment.
	 */
	public static int currentPage;
	private View decorView;
	
	/**
	 * Perform fragment replacement with fragment (fragment class) in activity 
	 * container.
	 * @param fragment
	 * @param pageNum
	 */
	private static void showFragment( Fragment fragment, int pageNum, boolean backstack ) {
		// Any exception, such as a null activity or a commit after state was saved, is logged and
		// swallowed.
		try{
			currentPage = pageNum;
			// With backstack true the replacement goes on the back stack, so Back returns to the
			// previous fragment.
			if(backstack == true) {
				activity.getSupportFragmentManager().beginTransaction().disallowAddToBackStack();
				activity.getSupportFragmentManager().beginTransaction()
				.addToBackStack(null)
				.replace(R.id.container, fragment).commit();
			}
			else {
				activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragment).commit();
			}
		} catch(Exception e) { GwentyUtils.logException("GWENTY-Main", e); }

	}
	
	/**
	 * Show the first fragment
	 */
	public static void showFirstFragment(boolean backstack) {			
		showFragment( MainFragment.newInstance( 0 ), 0, backstack);
	}

	/**
	 * Show the second fragment
	 */
	public static void showSecondFragment(boolean backstack) {
		showFragment( RulesFragment.newInstance( 1 ), 1, backstack);
	}

	/**
	 * Show the third fragment
	 */
	public static void showThirdFragment(boolean backstack) {
		showFragment( LevelsFragment.newInstance( 2 ), 2, backstack);
	}

	/**
	 * Show the fourth fragment
	 */
	public static void showFourthFragment(boolean backstack) {			
		showFragment( GameFragment.getInstance( 3 ), 3, backstack );		
	}

	/**
	 * Update user information in main screen
	 */
	public static void updateCurrencyViews(){
		// Needs activity_main's views to be on screen; findViewById returns null otherwise and
		// setText throws.
		TextView tO1 = (TextView) activity.findViewById(R.id.textVieworo);
		tO1.setText(""+OpzioniGlobali.oroattuale);

		//set gems
		TextView tG1 = (TextView) activity.findViewById(R.id.textViewgemme);
		tG1.setText(""+OpzioniGlobali.gemmettuale);
		
	}

	/**
	 * Show the fifth fragment
	 */
	public static void showFifthFragment(boolean backstack) {
		showFragment( MatchmakingFragment.newInstance( 4 ), 4, backstack );
	}

	/**
	 * Resets the current page and shows the matching fragment
	 */
	private void restoreFragment( ) {		
		GwentyUtils.logDebug("GWENTY-Main", "QUI METTIFRAGMENTCORRETTO "+currentPage );
		// Because the page is set to 0 before the switch, the first fragment is always shown,
		// whatever page was stored.
		currentPage = 0;
		switch( currentPage ) {
		case 0:
			showFirstFragment(false);
			break;
		case 1:
			showSecondFragment(false);
			break;
		case 2:
			showThirdFragment(false);
			break;
		case 3:
			showFourthFragment(false);
			break;
		case 4:
			showFifthFragment(false);
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// decorView is kept so onWindowFocusChanged can reapply immersive mode.
		decorView = getWindow().getDecorView();		
		GwentyUtils.applyImmersiveMode(this, decorView);
		
        super.onCreate(savedInstanceState);
        
		GwentyUtils.logDebug("GWENTY-Main", "onCreate");
		setContentView(R.layout.activity_main);
		
		activity = this;
		
		// Only a fresh start shows the first fragment; on recreation the fragment manager restores
		// the fragment that was in the container.
		if (savedInstanceState == null) {
			restoreFragment();
		}
		
		// Read here and used by onResume to choose between the game and matchmaking paths.
		OpzioniGlobali.wizard = GameDataStore.isWizardShown(getApplicationContext());
		// The subscribe service starts only when checkPlayServices returns true.
		if (GwentyUtils.checkPlayServices(this)) {
			GwentyUtils.logDebug("GWENTY-Main", "chiamo subscribe service!");
			Intent intent = new Intent(getApplicationContext(), SubscribeService.class);
			startService(intent);
		}
		
	}
	
	     
	@Override
	protected void onDestroy(){
		// On a configuration change the static fields keep their values, so the splash is not
		// shown again. Only a real finish resets them for the next launch.
		if(isFinishing()){
			startupStage = 0;
	    	currentPage = 0;
		}

		super.onDestroy();
	}
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		GwentyUtils.logDebug("GWENTY-Main", "ENTRATO KEY");
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	        if (event.getRepeatCount() == 0) {
				GwentyUtils.logDebug("GWENTY-Main", "onKeyDown Called");
	        }
	    }
	    // Key presses are only logged, and Back keeps its default behaviour.
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		GwentyUtils.logDebug("GWENTY-Main", "OK ENTRATO ");
        if (item.getItemId() == android.R.id.home) {
        	GwentyUtils.logDebug("GWENTY-Main", "OK PREMUTO INDIETRO");
        	// Home is consumed without any navigation.
        	return true;
        }
        return super.onOptionsItemSelected(item);
    }

	/** The notification's MATCHMAKING intent (SINGLE_TOP) reaches a running screen here; onResume reads it. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without this, getIntent in onResume would still return the intent that first started the
		// activity.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();	
		
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
		
		// While GameFragment is showing, the whole refresh and startup flow is skipped.
		if (!(fragment instanceof GameFragment)) {
			TextView tO1 = (TextView) findViewById(R.id.textVieworo);
			tO1.setText(""+OpzioniGlobali.oroattuale);
			
			//set gems
			TextView tG1 = (TextView) findViewById(R.id.textViewgemme);
			tG1.setText(""+OpzioniGlobali.gemmettuale);
			
			// Guests get no avatar. Faction 0 loads avatarsNinja at avatar1 and faction 1 loads
			// avatarsCavalieri at avatar2; any other value leaves the image unchanged.
			if (!GameDataStore.isGuest(activity.getApplicationContext())) {
				int avatarSize = (int) getResources().getDimension(R.dimen.avatar_top_bar);
				switch(GameDataStore.getFactionChoice(getApplicationContext())) {
					case 0:
						Picasso.with(activity).load(AvatarAdapter.avatarsNinja[OpzioniGlobali.avatar1]).resize(avatarSize, avatarSize).into(((ImageView) findViewById(R.id.guestButton)));
						break;
					case 1:
						Picasso.with(activity).load(AvatarAdapter.avatarsCavalieri[OpzioniGlobali.avatar2]).resize(avatarSize, avatarSize).into(((ImageView) findViewById(R.id.guestButton)));
						break;
				}
			} 
			
			//setto l'attributo primo accesso 
			if (GameDataStore.getPrefFirstAccessState(activity.getApplicationContext()) == 0)
				OpzioniGlobali.primoaccesso = true;
			else
				OpzioniGlobali.primoaccesso = false;
			// On the first resume the splash opens and the stage becomes 1; the next resume of
			// this activity takes the stage 1 branch.
			if ( startupStage == 0) {
				startupStage = 1;
				Intent splashActivity = new Intent(getApplicationContext(), Activity_Splash_Intro.class);
	    		startActivity(splashActivity);
			}
			else if ( startupStage == 1 ) {
				GwentyUtils.logDebug("GWENTY-Main", "QUI CON WIZARD");

				// Marks the data as not updated and the session as enabled before opening the game
				// fragment.
				if ( OpzioniGlobali.wizard ) {
					GameDataStore.updated = false;
					GameDataStore.sessionEnabled = true;
					showFourthFragment(true);
				}
				else {
					OpzioniGlobali.wizard_second = GameDataStore.isWizard2Shown(getApplicationContext());
					
					// The action is cleared once it is handled, so later resumes do not reopen
					// matchmaking. It is ignored if MatchmakingFragment is already in the
					// container.
					if (getIntent().getAction() != null && getIntent().getAction().toString().equals("MATCHMAKING")) {
						GwentyUtils.logDebug("GWENTY-Main", "INTENT MATCHMAK");
						if (!(fragment instanceof MatchmakingFragment)) {
							GwentyUtils.logDebug("GWENTY-Main", "OK NON SN IN MM");
							getIntent().setAction(null);
							
							// If the faction cards cannot be ensured, a toast is shown and the
							// screen stays as it is.
							if(GameDataStore.ensureFactionCards(activity.getApplicationContext()))
							{
								OpzioniGlobali.wizard = false;
								showFifthFragment(true);
							}
							else
								Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.spiacenti_problema_accesso), Toast.LENGTH_LONG).show();
							
						}
					}
				}
			}
		}	
		
	}
	
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GwentyUtils.logDebug("GWENTY-Main", "onWindowFocusChanged con focus "+hasFocus);
        // Reapplied on every focus change, using the view stored in onCreate.
        GwentyUtils.setImmersiveMode(decorView);
    }
	
	@Override
	protected void onPause() {
		// Runs on every pause, including when the splash activity opens over this one.
		BackgroundMusic.stopMusic(this.getApplicationContext(), false);
		super.onPause();
	}	

}
