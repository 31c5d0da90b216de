/*
 * Exercises the leaderboard, the objectives and the daily rewards through the running app on a
 * fresh sandbox per test. Tests seed the shared GameServer with scores, failures or reward
 * history, then drive the app with Phone taps and wait with runUntil on screen state. Waits also
 * require that no dialog is showing, so they end only after a load has finished. Small helpers
 * read the top activity's labels and list rows, and the objective test at the end calls
 * GameDataStore directly without any screen.
 */
package net.solmerix.android.gwenty.boards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.Phone;
import net.solmerix.android.gwenty.PhoneRunner;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.act.Activity_Classifica;
import net.solmerix.android.gwenty.act.Activity_Obbiettivi;
import net.solmerix.android.gwenty.act.Activity_Ricompense_Giornaliere;
import net.solmerix.android.gwenty.models.Obbiettivi;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.Preferences;

import server.GameServer;

/** The leaderboard, the objectives and the daily rewards. */
@RunWith(PhoneRunner.class)
public class BoardsTest {

	/**
	 * JUnit makes a new instance for every test, so each test gets its own Phone, and closeApp
	 * ends that app after the test.
	 */
	private final Phone phone = new Phone();

	@After
	public void closeApp() {
		phone.closeApp();
	}

	@Test
	public void theLeaderboardPagesThroughTheRanksWithinItsBoundsAndShowsThePlayersPlace() throws Exception {
		MainActivity main = phone.startToMainScreen();
		GameServer server = Phone.server();
		// Twenty-five players score 1001 to 1025 and the player's own account gets 500, which puts
		// the player below all of them, in 26th place.
		for (int i = 1; i <= 25; i++) server.scores("campione" + i, 1000 + i, 1, 2);
		server.scores(account(main), 500, 0, 0);

		phone.tap(R.id.imageViewClassifica);
		// The rows must be laid out and the loading dialog gone before the first page is read.
		phone.runUntil("the first page", 20000, () -> phone.top() instanceof Activity_Classifica && rows() > 0 && Phone.dialog() == null);
		String of = " " + main.getString(R.string.di) + " ";
		// The page count is read from the label by cutting off the "1" and separator prefix, so
		// the test does not fix how many pages there are; the next line checks that the label does
		// start on page 1.
		String pages = text(R.id.textViewPaginaClassifica).substring(("1" + of).length());
		assertEquals("1" + of + pages, text(R.id.textViewPaginaClassifica));
		assertTrue(text(R.id.textViewTuaPosizione).contains(" 26° "));
		assertEquals("campione25", rowText(0, R.id.textNome));
		assertEquals("3076", rowText(0, R.id.textViewPunti));
		// Only ranks 1 to 3 show the imageViewClassifica icon: rows 0 to 2 show it and row 3 does
		// not.
		assertEquals(View.VISIBLE, row(2).findViewById(R.id.imageViewClassifica).getVisibility());
		assertEquals(View.GONE, row(3).findViewById(R.id.imageViewClassifica).getVisibility());
		assertEquals("4", rowText(3, R.id.textViewPosizione));
		// The first page has no page before it, so buttonindietro is disabled.
		assertFalse(phone.top().findViewById(R.id.buttonindietro).isEnabled());

		phone.tap(R.id.buttonavanti);
		phone.runUntil("page 2", 20000, () -> text(R.id.textViewPaginaClassifica).startsWith("2" + of) && Phone.dialog() == null);
		// Pages hold ten ranks, so page 2 begins at rank 11, which is campione15 (25 − 10).
		assertEquals("campione15", rowText(0, R.id.textNome));
		assertEquals("11", rowText(0, R.id.textViewPosizione));
		assertTrue(phone.top().findViewById(R.id.buttonindietro).isEnabled());

		phone.tap(R.id.buttonavanti);
		phone.runUntil("page 3", 20000, () -> text(R.id.textViewPaginaClassifica).startsWith("3" + of) && Phone.dialog() == null);
		// Page 3 holds ranks 21 to 30, so rank 26, the player, is row 5 (26 − 21).
		assertEquals(OpzioniGlobali.nomeutente, rowText(5, R.id.textNome));
		assertEquals("26", rowText(5, R.id.textViewPosizione));
		// The test steps forward until buttonavanti is disabled, waiting each time for the label
		// to change, so it ends on the last page whatever the page count.
		while (phone.top().findViewById(R.id.buttonavanti).isEnabled()) {
			String before = text(R.id.textViewPaginaClassifica);
			phone.tap(R.id.buttonavanti);
			phone.runUntil("the next page", 20000, () -> !text(R.id.textViewPaginaClassifica).equals(before) && Phone.dialog() == null);
		}
		assertEquals(pages + of + pages, text(R.id.textViewPaginaClassifica));

		// A failed load says so and leaves the page where it is; the next tap goes on from there.
		server.failing.add("classifica");
		try {
			phone.tap(R.id.buttonindietro);
			phone.runUntil("the failure", 20000, () -> main.getString(R.string.spiacenti_non_hai_connessione).equals(ShadowToast.getTextOfLatestToast()) && Phone.dialog() == null);
		} finally {
			server.failing.remove("classifica");
		}
		// The failed load left the label on the last page.
		assertEquals(pages + of + pages, text(R.id.textViewPaginaClassifica));
		phone.tap(R.id.buttonindietro);
		// The retry goes one page back from the last page, which shows that the failed tap moved
		// nothing.
		int previous = Integer.parseInt(pages) - 1;
		phone.runUntil("the page before", 20000, () -> text(R.id.textViewPaginaClassifica).equals(previous + of + pages) && Phone.dialog() == null);
	}

	@Test
	public void aCompletedObjectivePaysItsGoldOnceAndTheServerIsTold() throws Exception {
		MainActivity main = phone.startToMainScreen();
		// Level 7 completes the first objective, and setting isGuest to false completes the
		// registered-player objective.
		GameDataStore.savePrefLevel(main, 7);
		Preferences.getInstance(main).put(main.getString(R.string.isGuest), false, true);

		phone.tap(R.id.imageviewObb);
		phone.runUntil("the objectives", 10000, () -> phone.top() instanceof Activity_Obbiettivi);
		ListView list = phone.top().findViewById(R.id.listViewobb);
		Button level7 = list.getChildAt(0).findViewById(R.id.buttonriscattaobb), level14 = list.getChildAt(1).findViewById(R.id.buttonriscattaobb);
		// Row 0 belongs to level 7 and pays 2000; row 1, for level 14, is still locked at level 7.
		assertEquals("2000", level7.getText().toString());
		assertTrue(level7.isEnabled());
		assertFalse(level14.isEnabled());
		level7.performClick();
		assertFalse(level7.isEnabled());
		// 400 at the start plus the 2000 claimed gives 2400.
		assertEquals(2400, GameDataStore.getPrefForo(main));
		assertEquals(Arrays.asList(1), GameDataStore.getFinishedObjectiveIds(main));
		GameServer server = Phone.server();
		// The test waits until the server's profile record for the account starts with the new
		// values, which are sent after the click.
		phone.runUntil("the server told", 10000, () -> server.profile(account(main)).startsWith("2400|-|0|-|1|!||-|"));

		// Scrolled down as a finger does, the registered player's objective comes in a recycled row: claimable, in white.
		while (list.getLastVisiblePosition() < 12) list.scrollListBy(40);
		// List children are indexed from the first visible position, so the position is shifted by
		// it.
		Button registered = list.getChildAt(12 - list.getFirstVisiblePosition()).findViewById(R.id.buttonriscattaobb);
		assertTrue(registered.isEnabled());
		assertEquals(ContextCompat.getColor(main, R.color.bianco), registered.getCurrentTextColor());

		phone.pressBack();
		phone.runUntil("the main screen", 10000, () -> phone.top() == main);
		// Back on the main screen, the textVieworo label shows the new total.
		assertEquals("2400", ((TextView) main.findViewById(R.id.textVieworo)).getText().toString());
		phone.tap(R.id.imageviewObb);
		phone.runUntil("the objectives again", 10000, () -> phone.top() instanceof Activity_Obbiettivi);
		list = phone.top().findViewById(R.id.listViewobb);
		// After reopening, row 0 stays disabled, so the reward cannot be claimed a second time.
		assertFalse(list.getChildAt(0).findViewById(R.id.buttonriscattaobb).isEnabled());
	}

	@Test
	public void theDailyRewardsShowAfterTheNextLoginWithTodayInViewAndATapClosesThem() throws Exception {
		MainActivity main = phone.startToMainScreen();
		// With 5, the test expects today's cell at grid position 5 and yesterday's at position 4.
		Phone.server().rewardedYesterday(account(main), 5);

		// The restart makes the app log in again, which is when the daily rewards screen comes up.
		phone.restartApp();
		phone.runUntil("the daily rewards", 30000, () -> phone.top() instanceof Activity_Ricompense_Giornaliere);
		// Two more seconds let the grid lay out and scroll so that today is in view.
		phone.runFor(2000);
		GridView grid = phone.top().findViewById(R.id.gridViewRicompense);
		assertEquals(7, grid.getCount());
		assertTrue(grid.getFirstVisiblePosition() <= 5 && grid.getLastVisiblePosition() >= 5);
		// Grid children are indexed from the first visible position, so both positions are shifted
		// by it.
		View today = grid.getChildAt(5 - grid.getFirstVisiblePosition()), yesterday = grid.getChildAt(4 - grid.getFirstVisiblePosition());
		assertEquals("300", ((TextView) today.findViewById(R.id.textViewValore)).getText().toString());
		assertEquals(View.VISIBLE, today.findViewById(R.id.imageView_grid_view_check).getVisibility());
		assertEquals(View.VISIBLE, yesterday.findViewById(R.id.imageView_grid_view_check).getVisibility());
		// Android's PorterDuffColorFilter compares by colour and mode, so a new filter built the
		// same way is equal to the one on yesterday's image.
		assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(main, R.color.highlight_color_filter), PorterDuff.Mode.SRC_ATOP),
				((android.widget.ImageView) yesterday.findViewById(R.id.imageView_grid_view)).getColorFilter());

		grid.performItemClick(today, 5, 0);
		phone.runUntil("the main screen", 30000, () -> !(phone.top() instanceof Activity_Ricompense_Giornaliere));
		// 400 at the start plus today's 300.
		assertEquals(400 + 300, GameDataStore.getPrefForo(main));
	}

	@Test
	public void eachObjectiveIsCompleteFromItsStoredValueAndTheIconFollowsTheUnclaimedOnes() {
		android.content.Context context = RuntimeEnvironment.getApplication();
		List<Obbiettivi> objectives = GameDataStore.getObjectives();
		// The first eleven objectives, whose ids skip 7, 9 and 10, are level objectives every 7
		// levels; each one must be incomplete one level short of its level and complete exactly at
		// it.
		int[] ids = {1, 2, 3, 4, 5, 6, 8, 11, 12, 13, 14}, levels = {7, 14, 21, 28, 35, 42, 49, 56, 63, 70, 77};
		for (int i = 0; i < ids.length; i++) {
			Obbiettivi level = objectives.get(i);
			assertEquals(ids[i], level.getId());
			GameDataStore.savePrefLevel(context, levels[i] - 1);
			assertFalse("objective " + ids[i], level.completato(context));
			GameDataStore.savePrefLevel(context, levels[i]);
			assertTrue("objective " + ids[i], level.completato(context));
		}
		GameDataStore.savePrefLevel(context, 0);
		// Index 11 needs 2000 in gemmettuale, and index 12 needs isGuest to be false.
		Obbiettivi gems = objectives.get(11), registered = objectives.get(12);
		OpzioniGlobali.gemmettuale = 1999;
		assertFalse(gems.completato(context));
		OpzioniGlobali.gemmettuale = 2000;
		assertTrue(gems.completato(context));
		// gemmettuale is static, so it is reset to keep the gems objective from counting in the
		// checks that follow.
		OpzioniGlobali.gemmettuale = 0;
		assertFalse(registered.completato(context));
		Preferences.getInstance(context).put(context.getString(R.string.isGuest), false, true);
		assertTrue(registered.completato(context));
		Preferences.getInstance(context).put(context.getString(R.string.isGuest), true, true);
		// With isGuest true again, at level 0 and gemmettuale 0, nothing is complete, so nothing
		// is waiting to be claimed.
		assertFalse(GameDataStore.hasUnclaimedObjective(context));

		// Level 14 completes ids 1 and 2: claiming 1 still leaves 2 waiting, and claiming 2 clears
		// the flag.
		GameDataStore.savePrefLevel(context, 14);
		assertTrue(GameDataStore.hasUnclaimedObjective(context));
		GameDataStore.addFinishedObjective(context, 1);
		assertTrue(GameDataStore.hasUnclaimedObjective(context));
		GameDataStore.addFinishedObjective(context, 2);
		assertFalse(GameDataStore.hasUnclaimedObjective(context));
		assertEquals(Arrays.asList(1, 2), GameDataStore.getFinishedObjectiveIds(context));
	}

	/** The account name the app keeps for the player. */
	private static String account(MainActivity main) {
		// The value is read from the shared_username preference, with an empty string when it is
		// missing.
		return (String) Preferences.getInstance(main).getValue(main.getString(R.string.shared_username), "");
	}

	private int rows() {
		// The child count covers only laid-out rows, so it stays 0 until the first page has been
		// drawn.
		return ((ListView) phone.top().findViewById(R.id.jazzylist)).getChildCount();
	}

	private View row(int position) {
		return ((ListView) phone.top().findViewById(R.id.jazzylist)).getChildAt(position);
	}

	private String rowText(int position, int id) {
		return ((TextView) row(position).findViewById(id)).getText().toString();
	}

	private String text(int id) {
		return ((TextView) phone.top().findViewById(id)).getText().toString();
	}
}
