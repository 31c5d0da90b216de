/*
 * Deck-building screen. On creation it splits the selected deck (OpzioniGlobali.mazzoscelto) into
 * five row lists, then links a ViewPager of CreaMazzoFragment pages to a tab strip. Selecting a
 * page refreshes it and recolors the strip's indicator. Hardware back, the old-platform key path
 * and the home button all go through onBackPressed, which lets the user leave only when the card
 * counts are within the limits. When the activity is finishing, onDestroy posts the deck to the
 * server and stores it locally under its faction's slot.
 */
package net.solmerix.android.gwenty.act;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.adapters.CreaMazzoFragment;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;

public class Activity_Tab_Crea_Mazzo extends AppCompatActivity {

	/**
	 * Static, so tabStrip, pager, adapter and currentColor are shared by every instance and keep
	 * the latest onCreate's values; setTabColor needs tabStrip assigned first.
	 */
	public static PagerSlidingTabStrip tabStrip;
	public static ViewPager pager;
	public static DeckTabsAdapter adapter;
	/**
	 * Starts as the same grey that page 0 uses, and is carried across recreation through the
	 * instance state.
	 */
	private static int currentColor = 0xFF666666;
	/**
	 * Set to this in onCreate so the anonymous listeners and the network callbacks can reach the
	 * activity.
	 */
	Activity activity;
	/**
	 * Filled by DeckTabsAdapter.getItem in the order pages are created.
	 */
	List<CreaMazzoFragment> fragments = new ArrayList<CreaMazzoFragment>();
	private View decorView;

	/**
	 * ContextCompat.getColor does the API-level-dependent lookup, so callers pass only a color
	 * resource id.
	 */
	public static final int resolveColor(Context ctx, int id) {
		int sdk_version = Build.VERSION.SDK_INT;
		return ContextCompat.getColor(ctx, id);
	}

	/**
	 * Records the color as well as applying it, so onSaveInstanceState can store the last
	 * indicator color.
	 */
	public static void setTabColor(int colore) {
		tabStrip.setIndicatorColor(colore);
		currentColor = colore;
	}

	/**
	 * Finds the page by the tag FragmentPagerAdapter gives it. Any exception, such as a page whose
	 * view is not made yet, is printed and ignored, so a tab switch never crashes here.
	 */
	private void refreshFragment(int position) {
		try {
			((CreaMazzoFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)).updateInfo();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	private void saveDeckSelection() {
		// "fazione" is sent as a decimal string, so faction 2 becomes "2".
		HashMap<String, String> parametri = new HashMap<String, String>();
		parametri.put("config", GameDataStore.serializeCards(OpzioniGlobali.mazzoscelto));
		parametri.put("fazione", "" + OpzioniGlobali.fazionemazzoscelto);
		GwentyUtils.sendRequest(activity, 1, GwentyUtils.updateCardSelectionUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Uses the application context because this callback can arrive after the
				// finishing activity has been destroyed.
				Toast.makeText(activity.getApplicationContext(), R.string.configurazione_mazzo_salvata, Toast.LENGTH_SHORT).show();
				return;
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				GwentyUtils.logDebug(GWENTY_TAB, "errore " + error);
				// A networkResponse means the server answered with an HTTP status, which gives the
				// save-error message; without one no reply came, which gives the no-connection
				// message.
				if (error.networkResponse != null) {
					GwentyUtils.logDebug(GWENTY_TAB, "onErrorResponse con status code " + error.networkResponse.statusCode);
					int statusCode = error.networkResponse.statusCode;
					Toast.makeText(activity.getApplicationContext(), R.string.spiacenti_errore_salvataggio_mazzo, Toast.LENGTH_LONG).show();
					return;
				}
				GwentyUtils.logDebug(GWENTY_TAB, "onErrorResponse SENZA status code (1)");
				Toast.makeText(activity.getApplicationContext(), R.string.nessuna_connessione_salvataggio_mazzo, Toast.LENGTH_LONG).show();
				return;
			}
		}, parametri, 20000, 0, 1.0f);
		// The local save runs as soon as the request is handed off, so it happens whatever the
		// network outcome is.
		try {
			// Faction codes 0 to 3 point that faction's list at the same list object as
			// mazzoscelto; any other code skips this step but still reaches the local save.
			switch (OpzioniGlobali.fazionemazzoscelto) {
			case 0:
				OpzioniGlobali.carteninja = OpzioniGlobali.mazzoscelto;
				break;
			case 1:
				OpzioniGlobali.cartecavalieri = OpzioniGlobali.mazzoscelto;
				break;
			case 2:
				OpzioniGlobali.cartemostri = OpzioniGlobali.mazzoscelto;
				break;
			case 3:
				OpzioniGlobali.cartesupereroi = OpzioniGlobali.mazzoscelto;
				break;
			default:
				break;
			}
			// Any exception here is logged instead of propagating out of onDestroy.
			GameDataStore.saveDeck(activity.getApplicationContext(), OpzioniGlobali.mazzoscelto, OpzioniGlobali.fazionemazzoscelto);
		} catch (Exception e) {
			GwentyUtils.logException(GWENTY_TAB, e);
		}
	}

	@Override
	public void onBackPressed() {
		// Leaving is blocked with more than 10 special/magic cards or fewer than 22 other cards.
			if (GameDataStore.countSelectedZeroSpecial(OpzioniGlobali.mazzoscelto) > 10) {
				Toast.makeText(activity, R.string.attenzione_no_piu_10_speciali_magiche, Toast.LENGTH_LONG).show();
				return;
			} else if (GameDataStore.countSelectedNonSpecial(OpzioniGlobali.mazzoscelto) >= 22) {
				super.onBackPressed();
				return;
			} else {
				Toast.makeText(activity, R.string.seleziona_prima_minimo_22_carte, Toast.LENGTH_LONG).show();
				return;
			}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Immersive mode is applied before super.onCreate and again on every window focus change.
		decorView = getWindow().getDecorView();
		GwentyUtils.applyImmersiveMode(this, decorView);
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_tab_crea_mazzo);
		// The five row lists are rebuilt from mazzoscelto on every creation, before the pager and
		// its pages are set up.
		OpzioniGlobali.mazzosceltomagie = GameDataStore.filterMagicOrSpecial(OpzioniGlobali.mazzoscelto);
		OpzioniGlobali.mazzosceltosoldati = GameDataStore.filterSoldiers(OpzioniGlobali.mazzoscelto);
		OpzioniGlobali.mazzosceltoarcieri = GameDataStore.filterArchers(OpzioniGlobali.mazzoscelto);
		OpzioniGlobali.mazzosceltotrabucco = GameDataStore.filterCatapults(OpzioniGlobali.mazzoscelto);
		OpzioniGlobali.mazzosceltoeroi = GameDataStore.filterSpecialCards(OpzioniGlobali.mazzoscelto);
		GwentyUtils.logDebug(GWENTY_TAB, "QUI HO 4 MAZZIN CON LUGHEZZA " + OpzioniGlobali.mazzosceltomagie.size() + " " + OpzioniGlobali.mazzosceltosoldati.size() + " " + OpzioniGlobali.mazzosceltoarcieri.size() + " " + OpzioniGlobali.mazzosceltotrabucco.size());
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		// The adapter reads the tab titles, which fix the page count, and adds each page it
		// creates to fragments.
		adapter = new DeckTabsAdapter(this, getSupportFragmentManager());
		pager.setAdapter(adapter);
		// Converts 4 dp to pixels; at a display density of 2.0 this gives 8 px.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		// Must follow setAdapter, because PagerSlidingTabStrip rejects a pager that has no
		// adapter.
		tabStrip.setViewPager(pager);
		// Set on the strip rather than the pager, because the strip forwards the pager's events to
		// this listener.
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				return;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				return;
			}

			@Override
			public void onPageSelected(int position) {
				// The newly selected page is refreshed before the indicator is recolored.
				refreshFragment(position);
				switch (position) {
				case 0:
					// Positions 0 to 4 each have a color; any other position leaves the indicator
					// and currentColor unchanged.
					setTabColor(0xFF666666);
					break;
				case 1:
					setTabColor(resolveColor(activity, R.color.colore_magie));
					break;
				case 2:
					setTabColor(resolveColor(activity, R.color.colore_soldati));
					break;
				case 3:
					setTabColor(resolveColor(activity, R.color.colore_arcieri));
					break;
				case 4:
					setTabColor(resolveColor(activity, R.color.colore_trabucchi));
					break;
				default:
					break;
				}
			}
		});
		return;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isFinishing is false when the activity is only recreated, for example on rotation, so
		// the deck is saved only when the user really leaves.
		if (isFinishing()) {
			GwentyUtils.logDebug(GWENTY_TAB, "ESCO");
			saveDeckSelection();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		String sdkVersion = Build.VERSION.SDK;
		// Below API 5 the framework does not call onBackPressed, so key code 4 (KEYCODE_BACK) is
		// routed to it by hand; a repeat count of 0 keeps a held key from firing it again.
		if (Integer.parseInt(sdkVersion) < 5 && keyCode == 4 && event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action-bar home button goes through the same card-count check as the back key.
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores only the stored value; the strip's indicator is set again the next time
		// onPageSelected runs.
		currentColor = savedInstanceState.getInt("currentColor");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentColor", currentColor);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		GwentyUtils.logDebug(GWENTY_TAB, "onWindowFocusChanged con focus " + hasFocus);
		// Runs on every focus change, whether focus is gained or lost.
		GwentyUtils.setImmersiveMode(decorView);
		return;
	}

	private static final String GWENTY_TAB = "GWENTY-Tab Crea MAzzo";

}
