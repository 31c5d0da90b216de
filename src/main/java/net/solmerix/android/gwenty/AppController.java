package net.solmerix.android.gwenty;

import android.app.Application;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder;
import com.google.android.gms.analytics.Tracker;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.solmerix.android.gwenty.utils.AppInitializer;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * 
 * Application context. 
 * Access to global variables
 */

public class AppController extends Application{

	/**
	 * Set in onCreate; getInstance returns null before that.
	 */
	private static AppController instance;
	
	/**
	 * Each tag is added only once. cancelTaggedRequests cancels every listed tag and then empties
	 * the list.
	 */
	List<String> requestTags = new ArrayList<String>(); 
	private Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();
	
	Tracker defaultTracker;
	
	/**
	 * Instance returns an instance of AppController
	 * @return AppController instance
	 */
	public synchronized static AppController getInstance() {
		return instance;
	}

	/**
	 * Synchronized getDefaultTracker method
	 * @return defaultTracker value
	 */
	public synchronized Tracker getDefaultTracker(GoogleAnalytics analytics) {
		GwentyUtils.logDebug("GWENTY-AppController", "getDefaultTracker");
		// The tracker is built only once. Later calls ignore the analytics argument and return the
		// same tracker.
		if (defaultTracker == null) {
			defaultTracker = analytics.newTracker(R.xml.global_tracker);
			defaultTracker.b(true);
			defaultTracker.a(true);
		}
		return defaultTracker;
	}
	
	/**
	 * Send Win Gemme event to Google Analytics
	 */
	public void sendWinGemme( int quantity ){
		GwentyUtils.logDebug("GWENTY-AppController", "sendWinGemme con " + quantity);
		// Wins are sent as a purchase with price 0 and an empty transaction id, e.g. quantity 5
		// gives product "5 Gemme" on screen "Win".
		sendPurchaseEvent(quantity + " Gemme", 0, "", "Win");
	}

	/**
	 * Send a purchase event to Google Analytics
	 * @param productName
	 * @param price
	 * @param transactionId
	 * @param screenName
	 */
	public void sendPurchaseEvent(String productName, float price,
			String transactionId, String screenName) {

		GwentyUtils.logDebug("GWENTY-AppController",
				"sendPurchaseCurrency con productName" + " " + productName
						+ " " + "e price" + " " + price + " " + "e transactionId"
						+ " " + transactionId + " " + "e screenName" + " "
						+ screenName);
		Product product = new Product()
				.setName(productName).setPrice(price);

		ProductAction transaction = new ProductAction("purchase")
				.setTransactionId(transactionId);

		ScreenViewBuilder hitBuilder = new ScreenViewBuilder()
		.addProduct(product).setProductAction(transaction);
		
		// Requires initAnalytics to have run, because defaultTracker stays null until then.
		defaultTracker.setScreenName(screenName);
		defaultTracker.send(hitBuilder.build());

	}
	
	/**
	 * Send a shop purchase event to Google Analytics
	 * @param productName Product name
	 * @param price Product price
	 * @param transactionId Transaction ID
	 */
	public void sendShopPurchase(String productName, float price,
			String transactionId) {

		GwentyUtils.logDebug("GWENTY-AppController",
				"sendPurchaseGemme con productName" + " " + productName
						+ " " + "e price" + " " + price + " " + "e transactionId"
						+ " " + transactionId );
		
		sendPurchaseEvent(productName, price, transactionId, "Negozio");
	}
	
	/**
	 * Send Win Oro event to Google Analytics
	 */
	public void sendWinOro( int quantity ){
		GwentyUtils.logDebug("GWENTY-AppController", "sendWinOro con " + quantity);
		sendPurchaseEvent(quantity + " Oro", 0, "", "Win");
	}

	/**
	 * Generic method for sending an item event to Google Analytics
	 * @param label Item label
	 * @param value Item value
	 */
	public void sendPurchaseItem(String label, int value) {

		GwentyUtils.logDebug("GWENTY-AppController",
				"sendPurchaseItem with label " + label + " e value " + value);
		
		EventBuilder itemHit = new EventBuilder()
		.setCategory("Negozio")
		.setAction("Purchase")
		.setLabel(label)
		.setValue(value);

		defaultTracker.send(itemHit.build());
		
	}
	
	/**
	 * The request queue
	 */
	private RequestQueue requestQueue;

	/**
	 * Initializes Google Analytics and the default tracker.
	 */
	public synchronized void initAnalytics() {
		GwentyUtils.logDebug("GWENTY-AppController", "initGoogleAnalytics");
		
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		analytics.b(true);
		analytics.enableAutoActivityReports(this);
		
		// only when debugging
		if (GwentyUtils.isDebugging())
			analytics.getLogger().setLogLevel(0);
		
		// Creates the tracker only on the first call; calling initAnalytics again keeps the
		// existing tracker.
		getDefaultTracker(analytics);
	}

	/**
	 * Fired when Application started
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the init steps below so that code they run can reach this object through
		// getInstance.
		instance = this;
		Log.d(this.getClass().getCanonicalName(), "vc: "+GwentyUtils.getVersionCode(instance)+" | v: "+GwentyUtils.getVersionName(instance)+" | d: "+GwentyUtils.isDebugging());
		
		// A process-wide handler that accepts all cookies. With a null store, CookieManager keeps
		// cookies in memory only. It is set before any request is queued.
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		
		initAnalytics();
		AppInitializer.init();
	}

	/**
	 * Fired when App closed.
	 */
	@Override
	public void onTerminate() {
		// Tagged requests are cancelled before the queue call below; a queue that was never
		// created is skipped.
		cancelTaggedRequests();
		if (requestQueue != null)
			requestQueue.stop();
		super.onTerminate();
	}

	/**
	 * Generic method that adds a request to the request queue, setting a default 
	 * tag to handle the request if it is destroyed
	 * @param req The request to be executed
	 */
	public <T> void addToRequestQueue(Request<T> req) {
		// Every request gets the same default tag, which is recorded so cancelTaggedRequests can
		// cancel it.
		req.setTag((Object) "GWENTY-AppController");
		if (!requestTags.contains("GWENTY-AppController"))
			requestTags.add("GWENTY-AppController");
		getRequestQueue().add(req);
	}

	/**
	 * Generic method that adds a request to the request queue, setting a specific 
	 * tag to handle the request if it is destroyed
	 * @param req The request to be executed
	 * @param tag The tag assigned to the request
	 */
	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// A null or empty tag falls back to the default tag, so the request stays cancellable.
		if (TextUtils.isEmpty(tag))
			tag = "GWENTY-AppController";

		if (!requestTags.contains(tag)) {
			requestTags.add(tag);
		}
		
		req.setTag((Object) tag);
		getRequestQueue().add(req);
	}

	/**
	 * Cancels all the requests with the specified tag from the request queue
	 * @param tag Request tag
	 */
	public void cancelPendingRequests(Object tag) {
		// Does nothing if no queue exists yet. The tag stays in requestTags.
		if (requestQueue != null)
			requestQueue.cancelAll(tag);
	}
	
	/**
	 * Generic method that allows to send a screen view event to Google Analytics
	 * @param screenName The label of the current screen
	 */
	public void sendScreenView(String screenName) {
		GwentyUtils.logDebug("GWENTY-AppController", "Setting screen name: " + screenName);
		defaultTracker.setScreenName(screenName);
		defaultTracker.send(new ScreenViewBuilder().build());		
	}

	/**
	 * Returns the typeface identified by typefacePath
	 * @param typefacePath The assets typeface path
	 * @return The typeface resolved, if it is resolvable. Default typeface otherwise
	 */
	public Typeface getTypeface(String typefacePath) {
		try {
			// Locking the cache means each path is loaded only once. A failed load is not cached,
			// so the next call tries again and gets Typeface.DEFAULT on failure.
			synchronized (typefaceCache) {
				if (typefaceCache.containsKey(typefacePath))
					return typefaceCache.get(typefacePath);
			
				Typeface typeface = Typeface.createFromAsset(getAssets(), typefacePath);
				typefaceCache.put(typefacePath, typeface);
				return typeface;
			}
		} catch (Exception e) {
			GwentyUtils.logException("GWENTY-AppController", e);
			return Typeface.DEFAULT;
		}
	}

	/**
	 * Returns the active request queue
	 * @return request queue
	 */
	public RequestQueue getRequestQueue() {		
		if (requestQueue == null)
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		return requestQueue;		
	}

	/**
	 * Cancels all the requests holding a tag for their management in requestTags
	 */
	public void cancelTaggedRequests() {
		// Without a queue, the tags are kept in the list rather than cleared.
		if (requestQueue != null) {
			for (String tag : requestTags) {
				requestQueue.cancelAll(tag);
			}
			requestTags.clear();
		}
	}

}
