/*
 * Runs in-app gem purchases end to end. The shop is opened from the main screen and a product row
 * is tapped. The test then reads both what the player sees (toasts, dialogs, the gem counter,
 * GameDataStore) and the requests the test GameServer logged. IabHelper.setTestPurchaseResult
 * decides whether the billing flow comes back paid, and server.failing makes chosen server
 * requests fail. The tests cover an unpaid purchase, a paid one, and refusals by the server,
 * ending with an unconfirmed purchase that is credited when the shop opens again.
 */
package net.solmerix.android.gwenty.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.Phone;
import net.solmerix.android.gwenty.PhoneRunner;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.act.Activity_Negozio;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.billing.IabHelper;

import server.GameServer;

@RunWith(PhoneRunner.class)
public class ShopTest {

	/**
	 * A new Phone per test, as JUnit creates a new instance for each test method.
	 */
	private final Phone phone = new Phone();
	private GameServer server;
	private int logStart;

	/** From the main screen to the shop (its shop button), until its products show. */
	private MainActivity openShop() throws Exception {
		MainActivity main = phone.startToMainScreen();
		server = Phone.server();
		// The log's size at opening marks where this test's requests begin.
		logStart = server.purchaseLog.size();
		phone.tap(R.id.button_negozio);
		// Waits for the shop on top with its three product rows and no dialog showing.
		phone.runUntil("the shop's products", 20000, () -> phone.top() instanceof Activity_Negozio
				&& ((RecyclerView) phone.top().findViewById(R.id.my_recycler_view)).getChildCount() == 3 && Phone.dialog() == null);
		return main;
	}

	/** The purchase requests that the server got since the shop opened. */
	private List<Map<String, String>> log() {
		// Copied first, then cut at logStart; subList is a view on that copy.
		List<Map<String, String>> all = new ArrayList<>(server.purchaseLog);
		return all.subList(logStart, all.size());
	}

	private List<Map<String, String>> log(String name) {
		List<Map<String, String>> out = new ArrayList<>();
		// Each entry names its request under the empty key.
		for (Map<String, String> r : log()) if (r.get("").equals(name)) out.add(r);
		return out;
	}

	private String dialogMessage() {
		// Returns an empty string when no dialog shows, so the polling conditions can compare it
		// without a null check.
		return Phone.dialog() == null ? "" : ((TextView) Phone.dialog().findViewById(android.R.id.message)).getText().toString();
	}

	private void closeDialogAndLeave() {
		phone.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		phone.runUntil("the dialog closed", 5000, () -> Phone.dialog() == null);
		phone.pressBack();
	}

	private String gemsShown() {
		// Reads whichever screen is on top; the shop and the main screen both have this counter.
		return ((TextView) phone.top().findViewById(R.id.textViewgemme)).getText().toString();
	}

	@Test
	public void anUnpaidPurchaseFailsGrantsNothingAndTheShopTakesTheNextTry() throws Exception {
		openShop();
		// Row 1 is the 550-gem product and row 0 the 100-gem one, as the s fields below show.
		assertTrue(phone.screenTexts().contains("gemme_550"));
		phone.tapRow(R.id.my_recycler_view, 1);
		phone.runUntil("the failed purchase reported", 10000, () -> log("fail_purchase").size() == 1);
		Map<String, String> start = log("init_purchase").get(0), fail = log("fail_purchase").get(0);
		assertEquals("gemme_550", start.get("s"));
		// What the server replied to init_purchase is sent back as p in the failure report.
		assertEquals(start.get("reply"), fail.get("p"));
		assertEquals("gemme_550", fail.get("s"));
		assertEquals("1", fail.get("r"));
		assertEquals(phone.top().getString(R.string.spiacenti_errore_riprova), ShadowToast.getTextOfLatestToast());
		assertEquals("0", gemsShown());

		phone.tapRow(R.id.my_recycler_view, 0);
		phone.runUntil("the second try reported", 10000, () -> log("fail_purchase").size() == 2);
		assertEquals("gemme_100", log("init_purchase").get(1).get("s"));
		// Each try gets its own reply from init_purchase.
		assertNotEquals(start.get("reply"), log("fail_purchase").get(1).get("p"));
		// Two tries, each an init_purchase and a fail_purchase, make 4 requests.
		assertEquals(4, log().size());
		assertEquals("0", gemsShown());
		assertEquals(0, GameDataStore.getGems(phone.top()));
	}

	@Test
	public void aPaidPurchaseIsCheckedConsumedAndItsGemTotalShownAndSaved() throws Exception {
		MainActivity main = openShop();
		// The billing step now comes back paid, with this order id and signature.
		IabHelper.setTestPurchaseResult("order-paid", "signature-paid");
		phone.tapRow(R.id.my_recycler_view, 1);
		String done = phone.top().getString(R.string.ora_hai) + " 550 " + phone.top().getString(R.string.gemme_esclamativo);
		phone.runUntil("the purchase done", 10000, () -> dialogMessage().equals(done));
		Map<String, String> start = log("init_purchase").get(0), check = log("check_purchase").get(0), process = log("process_purchase").get(0);
		// One each of init_purchase, check_purchase and process_purchase.
		assertEquals(3, log().size());
		assertEquals(start.get("reply"), check.get("p"));
		assertEquals("signature-paid", check.get("si"));
		// The order's JSON is sent as oj, with the order id inside it.
		assertTrue(check.get("oj").contains("\"orderId\":\"order-paid\""));
		assertEquals(start.get("reply"), process.get("p"));
		assertEquals("signature-paid", process.get("si"));
		assertEquals("550", gemsShown());
		assertEquals(550, GameDataStore.getGems(phone.top()));

		closeDialogAndLeave();
		phone.runUntil("the main screen", 10000, () -> phone.top() == main);
		// Back on the main screen the counter shows the same 550.
		assertEquals("550", gemsShown());
	}

	@Test
	public void whatTheServerRefusesGrantsNothingAndTheShopStaysUsable() throws Exception {
		MainActivity main = openShop();
		try {
			// the server refuses to start the purchase: an error, then the next tap starts one
			server.failing.add("init_purchase");
			phone.tapRow(R.id.my_recycler_view, 0);
			phone.runUntil("the refused start", 10000, () -> dialogMessage().equals(phone.top().getString(R.string.spiacenti_errore)));
			server.failing.remove("init_purchase");
			phone.tapDialogButton(DialogInterface.BUTTON_POSITIVE);

			// a paid purchase that the server does not confirm: not consumed, no gems
			server.failing.add("check_purchase");
			IabHelper.setTestPurchaseResult("order-unconfirmed", "signature-unconfirmed");
			phone.tapRow(R.id.my_recycler_view, 0);
			phone.runUntil("the refused check", 10000, () -> dialogMessage().equals(phone.top().getString(R.string.errore_verifica_acquisto)));
			server.failing.remove("check_purchase");
			assertEquals(1, log("init_purchase").size());
			// The check was refused, so nothing was processed and no gems were given.
			assertEquals(0, log("process_purchase").size());
			assertEquals("0", gemsShown());
			assertEquals(0, GameDataStore.getGems(phone.top()));
		} finally {
			server.failing.remove("init_purchase");
			server.failing.remove("check_purchase");
		}

		// the unconsumed purchase is checked again when the shop next opens, and only then credited
		closeDialogAndLeave();
		phone.runUntil("the main screen", 10000, () -> phone.top() == main);
		// The gem counter on the main screen opens the shop again.
		phone.tap(R.id.gemme_frame);
		String done = main.getString(R.string.ora_hai) + " 100 " + main.getString(R.string.gemme_esclamativo);
		phone.runUntil("the purchase credited", 20000, () -> dialogMessage().equals(done));
		// The first check logged since the shop opened carries the unconfirmed purchase's
		// signature.
		assertEquals("signature-unconfirmed", log("check_purchase").get(0).get("si"));
		// The purchase is credited once, with a single process_purchase.
		assertEquals(1, log("process_purchase").size());
		assertEquals(100, GameDataStore.getGems(phone.top()));
	}
}
