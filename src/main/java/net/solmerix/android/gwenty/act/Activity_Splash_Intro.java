/*
 * Runs the app's startup screen: an update check, then login or account creation, then downloading
 * card images and the three faction decks, and finally loading the daily rewards before the screen
 * closes. onCreate must run first, because it stores the running instance in the static activity
 * field that every static step below reads for views, dialogs and storage. Control passes from one
 * network callback to the next. The usual path is login, then checkCardsAndContinue,
 * loadCavalieriCards and loadMostriCards, then loadRewards. downloadResources and downloadCards
 * sit in front of that path on first access or for recovered accounts. The steps share state
 * through the static guest and loggedIn flags, OpzioniGlobali fields such as primoaccesso, and the
 * values persisted by GameDataStore and Preferences.
 */
package net.solmerix.android.gwenty.act;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.models.Ricompense;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;
import net.solmerix.android.gwenty.utils.NetworkState;
import net.solmerix.android.gwenty.utils.Preferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Splash_Intro extends AppCompatActivity {

	/**
	 * Running instance set in onCreate; every static method reads it for views, dialogs, resources
	 * and the context passed to storage and network helpers.
	 */
	static Activity activity;

	/**
	 * Reset to false each time loadRewards starts; in this class it is otherwise only written to
	 * the log.
	 */
	public static boolean premiPending = false;

	/**
	 * Set after an account recovery or when a stored recovery flag is found. While true,
	 * downloadResources fetches personal cards without a timestamp, checkUpdatesAndLogin goes
	 * straight to login, and finishDownload clears it again.
	 */
	static boolean guest = false;
	/**
	 * Copied in onCreate from the stored recovery flag; a successful login turns it into guest =
	 * true so the personal card download runs next.
	 */
	static boolean loggedIn = false;
	
	/**
	 * Window decor view kept so onWindowFocusChanged can apply immersive mode again each time
	 * focus changes.
	 */
	private View decorView;

	/**
	 * Two-step login against the same URL: a GET first, whose empty or non-empty body picks the
	 * path, then a POST. Every path ends in checkCardsAndContinue, downloadResources,
	 * loadSavedData, a toast, or a silent return when no credentials are saved.
	 */
	public static void login(final Activity activity) {
		GwentyUtils.logDebug("GWENTY-SPLASH", "faccio login !! ");
		// request methods: 0 = GET, 1 = POST
		GwentyUtils.sendRequest(activity, 0, GwentyUtils.loginUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(final String str2) {

						// An empty or blank body from the GET is taken as a session that is still
						// valid, so only the player's gold, level and finished objectives are
						// posted.
						if (str2 == null || str2.trim().length() == 0) {
							GwentyUtils.logDebug("GWENTY-SPLASH", "dopo test direi LOGGATO!");
							final HashMap<String, String> params = new HashMap<String, String>();
							params.put("o", GameDataStore.getPrefForo(activity.getApplicationContext()) + "");
							params.put("l", GameDataStore.getPrefLevel(activity.getApplicationContext()) + "");
							params.put("obt", GameDataStore.getFinishedObjectives(activity.getApplicationContext()) + "");

							// The result of this POST is ignored: both the success and the error
							// listener continue with checkCardsAndContinue.
							GwentyUtils.sendRequest(activity, 1,
									GwentyUtils.loginUrl, new Response.Listener<String>() {
										@Override
										public void onResponse(final String str2) {
											checkCardsAndContinue();
										}
									}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(final VolleyError error) {
											GwentyUtils.logDebug("GWENTY-SPLASH", "errore " + error);
											checkCardsAndContinue();
										}
									}, params, 20 * 1000, 0, 1);
						} else {
							// A non-empty body is a CSRF token, which must be posted back together
							// with the saved username and password.
							GwentyUtils.logDebug("GWENTY-SPLASH", "dopo test DEVO loggarmi con token " + str2);

							final String username = Preferences.getInstance(activity)
									.get(activity
											.getString(R.string.shared_username),
											"").toString();
							final String password = Preferences.getInstance(activity)
									.get(activity
											.getString(R.string.shared_password),
											"").toString();

							// If no username or password has been saved, the method returns here
							// and starts no further request, so the screen stays as it is.
							if (str2 == null || str2.length() <= 0
									|| username == null || password == null
									|| username.length() <= 0
									|| password.length() <= 0) {
								return;
							}

							{
								// The form keys for the username, password and token come from
								// string resources, and the three game stats are sent as strings,
								// for example "400" for the gold.
								final HashMap<String, String> params = new HashMap<String, String>();
								params.put(
										activity.getString(R.string.shared_username),
										username);
								params.put(
										activity.getString(R.string.shared_password),
										password);
								params.put("o", GameDataStore
										.getPrefForo(activity
												.getApplicationContext())
										+ "");
								params.put("l", GameDataStore
										.getPrefLevel(activity
												.getApplicationContext())
										+ "");
								params.put("obt", GameDataStore
										.getFinishedObjectives(activity
												.getApplicationContext())
										+ "");

								params.put(activity
										.getString(R.string.csrfmiddlewaretoken),
										str2);
								GwentyUtils.sendRequest(activity, 1,
										GwentyUtils.loginUrl, new Response.Listener<String>() {
											@Override
											public void onResponse(final String str2) {
												GwentyUtils.logDebug("GWENTY-SPLASH", "QUI FINITO LOGIN " + str2 + " " + guest);
												// handleLoginResponse throws on a malformed body,
												// for example one with too few fields or a
												// non-numeric field. The catch then shows a retry
												// toast and stops the startup chain.
												try {
													handleLoginResponse(str2, activity);
													// A stored recovery flag promotes this login to the
													// guest path, so the recovered player's personal
													// cards are downloaded before the decks are loaded.
													if (loggedIn) {
														guest = true;
													}
													if(guest) {
														downloadResources();
													} else {
														checkCardsAndContinue();													
													}
												} catch (final Exception e) {
													GwentyUtils.logException("GWENTY-SPLASH", e);
													Toast.makeText(activity, R.string.errore_riprova, Toast.LENGTH_LONG).show();
												}
											}
										}, new Response.ErrorListener() {
											@Override
											public void onErrorResponse(final VolleyError error) {
												GwentyUtils.logDebug("GWENTY-SPLASH", "errore " + error);
												// Status 401 and 403 are only logged, so the user
												// sees no message for them; any other status shows
												// the generic retry toast.
												if (error.networkResponse != null) {
													GwentyUtils.logDebug("GWENTY-SPLASH", "onErrorResponse con status code " + error.networkResponse.statusCode);
													int statusCode = error.networkResponse.statusCode;

													switch (statusCode) {

													case 401:
														GwentyUtils.logDebug("GWENTY-SPLASH", "errore di autenticazione! account non attivo!");
														break;

													case 403:
														GwentyUtils.logDebug("GWENTY-SPLASH", "errore di autenticazione!");
														break;

													default:
														Toast.makeText(activity.getApplicationContext(), R.string.errore_imprevisto_riprova, Toast.LENGTH_LONG).show();
														break;
													}

												} else {

													GwentyUtils.logDebug("GWENTY-SPLASH", "" + Preferences.getInstance(activity).get(activity.getString(R.string.shared_username), ""));

													// When error.networkResponse is null, a saved username means this
													// device has played before, so the cached data is
													// used instead of a network-error toast.
													if (Preferences.getInstance(activity).get(activity.getString(R.string.shared_username), "").toString().length() > 0) {
														loadSavedData();
													} else {
														GwentyUtils.logDebug("GWENTY-SPLASH", "onErrorResponse sss SENZA status code (1)");
														Toast.makeText(activity.getApplicationContext(), R.string.errore_rete_riprova, Toast.LENGTH_LONG).show();
													}
												}
											}

										}, params, 20 * 1000, 0, 1);
							}
						}
					}

				}, new Response.ErrorListener() {
					// Handles a failure of the first GET. With no HTTP response and a saved
					// username, play continues from stored data; otherwise a toast is shown.
					@Override
					public void onErrorResponse(final VolleyError error) {
						GwentyUtils.logDebug("GWENTY-SPLASH", "errore " + error);
						if (error.networkResponse != null) {
							GwentyUtils.logDebug("GWENTY-SPLASH", "onErrorResponse con status code " + error.networkResponse.statusCode);
							int statusCode = error.networkResponse.statusCode;
							Toast.makeText(activity.getApplicationContext(), R.string.errore_imprevisto_riprova, Toast.LENGTH_LONG).show();
						} else {
							if (Preferences.getInstance(activity)
									.get(activity
											.getString(R.string.shared_username),
											"").toString().length() > 0) {
								loadSavedData();
							} else {
								GwentyUtils.logDebug("GWENTY-SPLASH", "onErrorResponse SENZA status code (2)");
								Toast.makeText(activity.getApplicationContext(), R.string.errore_rete_riprova, Toast.LENGTH_LONG).show();
							}
						}
					}
				}, null, 20 * 1000, 0, 1);
	}
	
	/**
	 * Registers an account through a GET for a CSRF token followed by a POST of the credentials. A
	 * null or empty username creates a guest account with generated credentials, and a missing
	 * password is replaced with a random one. It is reached from the guest button (null, null) and
	 * from the account picker (name, null).
	 */
	final void createAccount(String username, String passw) {
		GwentyUtils.logDebug("GWENTY-SPLASH", "partiasynkCreaUtente con username " + username);

		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(getString(R.string.creo_account));
		dialog.setCancelable(false);
		GwentyUtils.showDialogWithUiVisibility(dialog, activity.getWindow().getDecorView().getSystemUiVisibility());

		final String finalUsername;
		final String finalPassword;
		
		final boolean guestAccount;

		if (username != null && username.length() != 0) {
			guestAccount = false;
			finalUsername = username;
			if (passw == null || passw.length() <= 0) {
				// A random UUID string cut to 16 characters keeps the first two hyphens, for
				// example "123e4567-e89b-12" from "123e4567-e89b-12d3-…".
				finalPassword = UUID.randomUUID().toString().substring(0, 16);
			} else {
				finalPassword = passw;
			}
		} else {
			// guest accounts get a generated username built from time and device id
			guestAccount = true;
			// A 13-digit millisecond time plus "_" uses 14 characters, so the 25-character cut
			// keeps 11 characters of the device id before the fixed suffix is added.
			String androidId = System.currentTimeMillis() 
				      + "_" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			androidId = androidId.substring(0, Math.min(androidId.length(), 25)) + "@z.eu";
			finalUsername = androidId;
			finalPassword = UUID.randomUUID().toString().substring(0, 16);
		}

		GwentyUtils.sendRequest(activity, 0,GwentyUtils.signupUrl,new Response.Listener<String>() {
			@Override
			public void onResponse(final String str2) {

				GwentyUtils.logDebug("GWENTY-SPLASH", "risposta " + str2);

				// An empty token body only closes the progress dialog, with no message to the
				// user.
				if (str2 == null || str2.length() <= 0) {
					dialog.dismiss();
					return;
				}

				GwentyUtils.logDebug("GWENTY-SPLASH", "faccio la post");

				// The password is sent twice under the password key with the suffixes "1" and "2",
				// and the token goes under the csrfmiddlewaretoken key.
				final HashMap<String, String> params = new HashMap<String, String>();
				params.put(activity.getString(R.string.shared_username),finalUsername);
				params.put(activity.getString(R.string.shared_password) + "1",finalPassword);
				params.put(activity.getString(R.string.shared_password) + "2",finalPassword);
				params.put(activity.getString(R.string.csrfmiddlewaretoken),str2);
				if(guestAccount) {
					params.put("guest","1");
				}

				GwentyUtils.sendRequest(activity, 1,GwentyUtils.signupUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(final String str2) {
						
						// Every successful signup or recovery sets the stored gold to 400 and
						// records the first access date before the response is examined.
						GameDataStore.savePrefForo(activity.getApplicationContext(), 400);
						GameDataStore.saveFirstAccessDate(activity.getApplicationContext());
						
						findViewById(R.id.linlay_login).setVisibility(View.GONE);
						
						// A body starting with "recover::" means the account already existed. The
						// text after the 9-character prefix is the password to save, and a normal
						// login follows.
						if (str2.indexOf("recover::") == 0) {
							GwentyUtils.logDebug("GWENTY-SPLASH",
									"FINITO RECOVER ACCOUNT, FACCIO LOGIN");
							Preferences
									.getInstance(activity)
									.save(activity.getString(R.string.shared_username),
											finalUsername);
							Preferences
									.getInstance(activity)
									.put(activity
											.getString(R.string.shared_password),
											str2.trim().substring(9), true);
							// A recovered account is stored as non-guest regardless of how this
							// call was started.
							Preferences.getInstance(activity).put(activity.getString(R.string.isGuest),new Boolean(false), true);

							login(activity);
						} else {
							GwentyUtils.logDebug("GWENTY-SPLASH",
									"FINITO CREARE ACCOUNT GUEST E SONO LOGGATO");
							// A new account stores the credentials generated above, so later
							// logins in login() can read them back from Preferences.
							Preferences
									.getInstance(activity)
									.save(activity.getString(R.string.shared_username),
											finalUsername);
							Preferences
									.getInstance(activity)
									.save(activity.getString(R.string.shared_password),
											finalPassword);
							Preferences
									.getInstance(activity)
									.put(activity
											.getString(R.string.isGuest),
											new Boolean(guestAccount), true);

							// The body of a fresh signup has the same "|-|" layout as a login
							// response, so it is parsed the same way before the card download
							// chain starts.
							try {
								handleLoginResponse(str2, activity);
								checkCardsAndContinue();
							} catch (final Exception e1) {
								GwentyUtils.logException("GWENTY-SPLASH", e1);
								Toast.makeText(
										activity,
										R.string.errore_riprova,
										Toast.LENGTH_LONG).show();
							}
						}
						// The progress dialog is closed on both the recovery and the new-account
						// branch, including after a parsing error.
						dialog.dismiss();
						return;

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(final VolleyError error) {
						GwentyUtils.logDebug("GWENTY-SPLASH", "errore " + error);

						if (error.networkResponse != null) {
							GwentyUtils.logDebug("GWENTY-SPLASH", "onErrorResponse con status code " + error.networkResponse.statusCode);
							int statusCode = error.networkResponse.statusCode;

							// The status code picks the message. 401 and 403 are toasts, 409
							// offers account recovery, 410 shows the email message, and anything
							// else gets the generic error.
							switch (statusCode) {

							case 401:
								Toast.makeText(
										activity.getApplicationContext(),
										"Utente creato ma non attivo! Riprova con username e password scelta...",
										Toast.LENGTH_LONG).show();
								break;

							case 403:

								Toast.makeText(
										activity.getApplicationContext(),
										"Errore nel login! Riprova con username e password scelta...",
										Toast.LENGTH_LONG).show();
								break;

							case 409:
								// Status 409 means the username is taken. The dialog offers to
								// send a recovery request for that same username.
								final AlertDialog.Builder d = new AlertDialog.Builder(
										activity);
								d.setTitle(getString(R.string.attenzione));

								d.setMessage(finalUsername
										+ " "
										+ getString(R.string.recover_message));

								d.setPositiveButton(getString(R.string.recupera),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													final DialogInterface dialog,
													final int which) {

												final AlertDialog.Builder builder = new AlertDialog.Builder(
														activity);
												builder.setTitle(getString(R.string.account_esistente));
												builder.setMessage(getString(R.string.attendi_per_favore));
												builder.setCancelable(false);
												builder.setPositiveButton(
														R.string.ok,
														new DialogInterface.OnClickListener() {
															public void onClick(
																	final DialogInterface dialog,
																	final int which) {
																dialog.dismiss();
															}
														});
												// The confirmation dialog opens with its OK button
												// hidden, so it cannot be dismissed until the
												// recovery request answers and the button is shown
												// again.
												final AlertDialog j1 = builder.create();
												GwentyUtils.showDialogWithUiVisibility(j1, activity
													    .getWindow().getDecorView()
													    .getSystemUiVisibility());

												j1.getButton(
														DialogInterface.BUTTON_POSITIVE)
														.setVisibility(
																View.GONE);

												final HashMap<String, String> params = new HashMap<String, String>();
												params.put(
														activity.getString(R.string.shared_username),
														finalUsername);
												// Here str2 is the CSRF token from the first GET,
												// because the enclosing error listener has no
												// parameter with that name.
												params.put(activity.getString(R.string.csrfmiddlewaretoken), str2);
												GwentyUtils.sendRequest(
														activity,
														1,
														GwentyUtils.recoverUserUrl,
														new Response.Listener<String>() {

															@Override
															public void onResponse(
																	final String str2) {
																// Setting guest and persisting it as the recovery
																// flag makes the next onCreate take the
																// recovered-player path, through loggedIn, login and
																// the personal card download.
																guest = true;
																GameDataStore.saveRecuperaEroePersonale(activity.getApplicationContext(), guest);
																j1.setMessage(getString(R.string.ti_abbiamo_inviato));
																j1.getButton(
																		DialogInterface.BUTTON_POSITIVE)
																		.setVisibility(
																				View.VISIBLE);
															}
														},
														new Response.ErrorListener() {
															@Override
															public void onErrorResponse(
																	final VolleyError error) {
																GwentyUtils.logDebug("GWENTY-SPLASH",
																		"errore "
																				+ error);
																if (error.networkResponse != null) {

																	GwentyUtils.logDebug("GWENTY-SPLASH",
																			"onErrorResponse con status code "
																					+ error.networkResponse.statusCode);
																	int statusCode = error.networkResponse.statusCode;
																	j1.setMessage(getString(R.string.errore_imprevisto_riprova));
																	j1.getButton(
																			DialogInterface.BUTTON_POSITIVE)
																			.setVisibility(
																					View.VISIBLE);
																} else {
																	GwentyUtils.logDebug(
																					"GWENTY-SPLASH",
																					"onErrorResponse senza status code (3)");
																	j1.setMessage(getString(R.string.errore_rete_riprova));
																	j1.getButton(
																					DialogInterface.BUTTON_POSITIVE)
																					.setVisibility(
																							View.VISIBLE);
																}

															}
														}, params, 20 * 1000,
														0, 1);
											}
										});

								d.setNegativeButton(R.string.annulla,
										new DialogInterface.OnClickListener() {
											public void onClick(
													final DialogInterface dialog,
													final int which) {
												dialog.dismiss();
											}
										});
								GwentyUtils.showDialogWithUiVisibility(d.create(), activity
									    .getWindow().getDecorView()
									    .getSystemUiVisibility());
								break;

							case 410:
								Toast.makeText(
										activity.getApplicationContext(),
										R.string.email_non,
										Toast.LENGTH_LONG).show();

								break;

							default:

								Toast.makeText(
										activity.getApplicationContext(),
										R.string.errore_imprevisto_riprova,
										Toast.LENGTH_LONG).show();
								break;
							}

						} else {
							GwentyUtils.logDebug("GWENTY-SPLASH", "onErrorResponse senza status code (3)");
							Toast.makeText(activity.getApplicationContext(), R.string.errore_rete_riprova, Toast.LENGTH_LONG).show();
						}
						
						// Like the success listener, every error branch closes the progress dialog
						// before returning.
						dialog.dismiss();
						return;

					}

				}, params, 20 * 1000, 0, 1);

			}
		}, new Response.ErrorListener() {
			// A failed token GET shows the generic or network toast and closes the progress
			// dialog; no account request is sent.
			@Override
			public void onErrorResponse(final VolleyError error) {
				GwentyUtils.logDebug("GWENTY-SPLASH", "errore " + error);
				if (error.networkResponse != null) {
					GwentyUtils.logDebug("GWENTY-SPLASH", "onErrorResponse con status code " + error.networkResponse.statusCode);
					int statusCode = error.networkResponse.statusCode;
					Toast.makeText(activity.getApplicationContext(), R.string.errore_imprevisto_riprova, Toast.LENGTH_LONG).show();
				} else {
					GwentyUtils.logDebug("GWENTY-SPLASH", "onErrorResponse SENZA status code (4)");
					Toast.makeText(activity.getApplicationContext(), R.string.errore_rete_riprova, Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
				return;
			}
		}, null, 20 * 1000, 0, 1);

	}

	/**
	 * Sends a HEAD request and returns the Content-Length header, which is -1 when the server
	 * sends none, or -1 on any IOException. downloadCards uses it to decide whether a cached file
	 * is complete.
	 */
	private static int fetchContentLength(URL url) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("HEAD");
			// Opening the input stream sends the HEAD request, so the response header is available
			// to read on the next line.
			con.getInputStream();
			return con.getContentLength();
		} catch (IOException e) {
			return -1;
		} finally {
			con.disconnect();
		}
	}

	/**
	 * Parses a login or signup body split on "|-|". For example,
	 * "tok|-|Ann|-|1|-|2|-|3|-|4|-|500|-|7|-|ob|-|20" stores token tok, name Ann, avatars 1 to 4,
	 * gold 500, level 7, objectives "ob" and 20 gems. Fewer than ten fields throws
	 * ArrayIndexOutOfBoundsException, and a non-numeric number field throws NumberFormatException;
	 * callers catch both.
	 */
	static void handleLoginResponse(final String str2, final Activity activity) {
		GwentyUtils.logDebug("GWENTY-SPLASH", "RESPONSE " + str2);
		final String[] responseArray = str2.split("\\|-\\|");
		// The token from the first field replaces the stored CSRF token for later requests.
		Preferences.getInstance(activity).put(activity.getString(R.string.csrfmiddlewaretoken),responseArray[0], true);
		OpzioniGlobali.nomeutente = responseArray[1];
		OpzioniGlobali.avatar1 = Integer.parseInt(responseArray[2]);
		OpzioniGlobali.avatar2 = Integer.parseInt(responseArray[3]);
		OpzioniGlobali.avatar3 = Integer.parseInt(responseArray[4]);
		OpzioniGlobali.avatar4 = Integer.parseInt(responseArray[5]);
		OpzioniGlobali.oroattuale = Integer.parseInt(responseArray[6]);

		GameDataStore.savePrefForo(activity.getApplicationContext(),OpzioniGlobali.oroattuale);
		GameDataStore.savePrefLevel(activity.getApplicationContext(),Integer.parseInt(responseArray[7]));
		GameDataStore.saveFinishedObjectives(activity.getApplicationContext(),responseArray[8]);

		OpzioniGlobali.gemmettuale = Integer.parseInt(responseArray[9]);

		GwentyUtils.logDebug("GWENTY-SPLASH", "SIZE " + responseArray.length);
		
		// The eleventh field is optional. A failure while saving it is only printed, so the login
		// still succeeds.
		if(responseArray.length > 10) {
			try {
				GameDataStore.saveSerializedRulers(activity, responseArray[10]);
			}  catch (Exception e) {
				e.printStackTrace();
			}
		}

		GameDataStore.saveGems(activity.getApplicationContext());

		GameDataStore.saveName(activity.getApplicationContext(),OpzioniGlobali.nomeutente);
		GameDataStore.saveAvatar1(activity.getApplicationContext());
		GameDataStore.saveAvatar2(activity.getApplicationContext());
		GameDataStore.saveAvatar3(activity.getApplicationContext());
		GameDataStore.saveAvatar4(activity.getApplicationContext());
		
		// Gold is read back from storage, so OpzioniGlobali holds the stored value rather than the
		// parsed one.
		OpzioniGlobali.oroattuale = GameDataStore.getPrefForo(activity.getApplicationContext());
	}

	/**
	 * Downloads each image URL into the app storage folder on a background task and advances the
	 * progress bar after each one. The result goes to finishDownload on success or to
	 * showResourceError on failure.
	 */
	private static void downloadCards(final String[] images) {
		GwentyUtils.logDebug("GWENTY-SPLASH", "STI CAZZI " + images.length);

		((ProgressBar) activity.findViewById(R.id.progressBarscaricare))
				.setMax(images.length);

		new AsyncTask<String[], Integer, Boolean>() {
			@Override
			protected Boolean doInBackground(final String[]... image) {
				try {
					final File storage = GwentyUtils.getStorageDir(activity
							.getApplicationContext());
					if (!storage.exists()) {
						GwentyUtils.logDebug("GWENTY-SPLASH",
								"CREO DIRECTORY " + storage.getAbsolutePath());
						if (!storage.mkdir()) {
							GwentyUtils.logDebug(
									"GWENTY-SPLASH",
									"ERRORE CREAZIONE DIRECTORY "
											+ storage.getAbsolutePath());
							return false;
						}
						// A .nomedia file in the new folder is the Android convention that stops
						// the media scanner from listing these images in galleries.
						new File(storage, ".nomedia").createNewFile();
					}
					int i = 0;
					for (final String url : image[0]) {
						// The local file name is the text after the last slash, for example
						// "a.png" from ".../cards/a.png", so two URLs ending in the same name
						// share one file.
						final String filename = url.substring(url
								.lastIndexOf("/") + 1);
						boolean success = false;
						final File dest_file = new File(storage, filename);
						// an existing file is kept only if its size matches the remote one
						if (dest_file.exists()) {
							// fetchContentLength returns -1 on failure or when no length is sent,
							// which never equals a file length. In that case the cached file is
							// deleted and downloaded again.
							final int size = fetchContentLength(new URL(url));

							GwentyUtils.logDebug("GWENTY-SPLASH","size da http " + size + " e file " + dest_file.length());

							if (dest_file.length() == size) {
								success = true;
								GwentyUtils.logDebug("GWENTY-SPLASH","file " + filename + " gia scaricato con successo");
							} else {
								success = false;
								GwentyUtils.logDebug("GWENTY-SPLASH","elimino file " + dest_file.getAbsolutePath());
								dest_file.delete();
							}
						}

						if (!success) {
							try {
								GwentyUtils.logDebug("GWENTY-SPLASH",
										"SCARICO CARTA " + url + " nel file "
												+ filename);

								final URL myFileUrl = new URL(url);
								final HttpURLConnection conn = (HttpURLConnection) myFileUrl
										.openConnection();

								conn.connect();
								final InputStream is = conn.getInputStream();
								final BufferedInputStream in = new BufferedInputStream(
										is, 5 * 1024);
								final FileOutputStream out = new FileOutputStream(
										dest_file);
								final byte[] buf = new byte[1024];
								int n;
								// The copy reads in 1 KB chunks until read returns -1 at end of
								// stream.
								while ((n = is.read(buf)) != -1) {
									out.write(buf, 0, n);
								}

								in.close();
								out.close();

								is.close();
								conn.disconnect();

								GwentyUtils.logDebug("GWENTY-SPLASH",
										"finito di scaricare file " + filename
												+ " da url " + url);
							} catch (final Exception e) {
								GwentyUtils.logException("GWENTY-SPLASH", e);
								// A failure on any single file ends the whole task with false, so
								// the files after it are skipped and the resource error dialog
								// appears.
								return false;
							}
						}

						// The progress value counts every processed file, both the ones kept from
						// cache and the ones downloaded.
						publishProgress(i + 1);
						i++;
					}

				} catch (final Exception e) {
					GwentyUtils.logException("GWENTY-SPLASH", e);
					return false;
				}
				return true;
			}

			@Override
			protected void onPostExecute(final Boolean result) {
				GwentyUtils
						.logDebug("GWENTY-SPLASH", "FINITO SCARICARE CARTE con result " + result);
				// For the guest path, success only clears primoaccesso. Otherwise the current UTC
				// time is saved and sent as the timestamp on the next downloadResources call.
				if (result) {
					if (guest) {
						OpzioniGlobali.primoaccesso = false;
					} else {
						GameDataStore.saveTimestamp(activity.getApplicationContext(),GwentyUtils.getUtcTimestamp());
						GwentyUtils.logDebug("GWENTY-SPLASH",
								"salvato timestamp "
										+ GameDataStore
												.getTimestamp(activity));
					}
					finishDownload();
				} else {
					showResourceError();
				}
			}

			// Runs on the UI thread with the count published by the worker, setting the bar to
			// that many processed files.
			@Override
			protected void onProgressUpdate(final Integer... values) {
				((ProgressBar) activity.findViewById(R.id.progressBarscaricare))
						.setProgress(values[0]);
			}

		}.execute(images);
	}

	/**
	 * Offline fallback used by the error paths. It only acts when primoaccesso is false, meaning
	 * stored data exists, and it ends in loadRewards like the online path. On first access it does
	 * nothing, so the screen stays open.
	 */
	static void loadSavedData() {
		if (!OpzioniGlobali.primoaccesso) {
			if (GwentyUtils.isDebugging()) {
				Toast.makeText(activity.getApplicationContext(), R.string.offline, Toast.LENGTH_LONG).show();
			}
			OpzioniGlobali.oroattuale = GameDataStore.getPrefForo(activity.getApplicationContext());

			GwentyUtils.logDebug("GWENTY-SPLASH", "ORO " + OpzioniGlobali.oroattuale);

			// Each faction list is reloaded from storage only when it is empty, so decks already
			// parsed in this session are kept. Indexes 0, 1 and 2 match the fetchPage calls.
			if (OpzioniGlobali.carteninja.size() == 0) {
				OpzioniGlobali.carteninja = GameDataStore.sortCardsByType(GameDataStore.loadDeck(activity.getApplicationContext(), 0));
			}

			if (OpzioniGlobali.cartecavalieri.size() == 0) {
				OpzioniGlobali.cartecavalieri = GameDataStore.sortCardsByType(GameDataStore.loadDeck(activity.getApplicationContext(), 1));
			}

			if (OpzioniGlobali.cartemostri.size() == 0) {
				OpzioniGlobali.cartemostri = GameDataStore.sortCardsByType(GameDataStore.loadDeck(activity.getApplicationContext(),2));
			}

			OpzioniGlobali.nomeutente = GameDataStore.getName2(activity.getApplicationContext());
			OpzioniGlobali.gemmettuale = GameDataStore.getGems(activity.getApplicationContext());

			OpzioniGlobali.avatar1 = GameDataStore.getAvatar1(activity.getApplicationContext());
			OpzioniGlobali.avatar2 = GameDataStore.getAvatar2(activity.getApplicationContext());
			OpzioniGlobali.avatar3 = GameDataStore.getAvatar3(activity.getApplicationContext());
			OpzioniGlobali.avatar4 = GameDataStore.getAvatar4(activity.getApplicationContext());


			loadRewards();
		}
	}

	/**
	 * Last step of startup. It fetches the reward list, and every outcome closes this screen; a
	 * non-empty body also opens the daily rewards screen.
	 */
	static void loadRewards() {
		GwentyUtils.logDebug("GWENTY-SPLASH", "LISTA PREMI " + premiPending);

		premiPending = false;
		OpzioniGlobali.listaricompense.clear();

		GwentyUtils.sendRequest(activity, 0,GwentyUtils.prizeListUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				try {
					GwentyUtils.logDebug("GWENTY-SPLASH", "RISPOSTA " + response);
					
					// The check is on the raw text, so a body "[]" still opens the rewards screen
					// with an empty list, while an empty body only closes this screen.
					if (response.length() > 0) {
						final JSONArray jsonarray = new JSONArray(response);
						for (int i = 0; i < jsonarray.length(); i++) {
							final JSONObject jsonobject = jsonarray.getJSONObject(i);
							final Ricompense ricompensa = new Ricompense();
							ricompensa.urlImg = jsonobject.getString("img");

							// The fields "selezionato" and "oggi" are flags where 1 sets the
							// boolean. "tipo" is required, while "valore" and "carta" are read
							// only when present.
							if (jsonobject.getInt("selezionato") == 1) {
								ricompensa.selezionato = true;
							}
							if (jsonobject.getInt("oggi") == 1) {
								ricompensa.oggi = true;
							}
							
							ricompensa.opzioneRicmpense = jsonobject.getInt("tipo");
							
							if(jsonobject.has("valore")) {
								ricompensa.oroOgemme = jsonobject.getInt("valore");
							}
							
							if(jsonobject.has("carta")) {
								ricompensa.sele = Carta.deserializza(jsonobject.getString("carta"));
							}
							
							OpzioniGlobali.listaricompense.add(ricompensa);
						}

						activity.finish();
						activity.startActivity(new Intent(activity,Activity_Ricompense_Giornaliere.class));
					} else {
						activity.finish();
					}
				} catch (final JSONException e) {
					e.printStackTrace();
					activity.finish();
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(final VolleyError error) {
				activity.finish();
			}
		},null, 20 * 1000, 0, 1);
	}

	/**
	 * Decides whether to fetch the three faction decks online or use stored data, then runs the
	 * chain fetchPage 0, then 1, then 2, then loadRewards. Any error in the chain shows a toast
	 * and switches to loadSavedData.
	 */
	static void checkCardsAndContinue() {
		// The online fetch is skipped only when deck 0 or deck 1 already holds more than 1000
		// stored entries and no forced online reload is pending. For example, 1200 stored cards
		// with no force goes to loadSavedData.
		final boolean scaricacarte = GameDataStore.loadDeck(activity.getApplicationContext(), 0).size() > 1000 || GameDataStore.loadDeck(activity.getApplicationContext(), 1).size() > 1000;

		final boolean vado;
		if (scaricacarte) {
			// A forced reload is used once and then cleared by saving 0, so the next start goes
			// back to the size rule.
			boolean prefReload = GameDataStore.isPrefOnlineForced(activity.getApplicationContext());
			if (prefReload) {
				GameDataStore.saveOnlineForced(activity.getApplicationContext(), 0);
				vado = true;
			} else {
				vado = false;
			}
		} else {
			vado = true;
		}

		if (vado) {
			GameDataStore.fetchPage(activity, new Response.Listener<String>() {

				@Override
				public void onResponse(final String response) {
					GwentyUtils.logDebug("GWENTY-SPLASH", "QUI HO LA RISPOSTA HTTP:  " + response);
					// Each faction is parsed from its page and saved before the next request
					// starts, so one failure leaves the earlier decks stored.
					OpzioniGlobali.carteninja = GameDataStore.parseCards(0,response);
					GameDataStore.saveFactionDeck(activity.getApplicationContext(), 0);
					loadCavalieriCards();
				}

			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(final VolleyError error) {
					if (error.networkResponse != null) {
						GwentyUtils.logDebug("GWENTY-SPLASH", "onErrorResponse con status code " + error.networkResponse.statusCode);
						int statusCode = error.networkResponse.statusCode;
						Toast.makeText(activity.getApplicationContext(),R.string.errore_imprevisto_riprova,Toast.LENGTH_LONG).show();
						loadSavedData();
					} else {
						GwentyUtils.logDebug("GWENTY-SPLASH", "onErrorResponse SENZA status code (2)");
						Toast.makeText(activity.getApplicationContext(),R.string.errore_rete_riprova,Toast.LENGTH_LONG).show();
						loadSavedData();
					}
				}
			}, 0);
		} else {
			loadSavedData();
		}

		// Runs at the end of this method whichever branch was taken, marking the first access as
		// done.
		OpzioniGlobali.primoaccesso = false;
	}

	/**
	 * Second link of the chain: fetches faction 1, stores it and moves on to faction 2. Errors
	 * fall back to loadSavedData like the first link.
	 */
	static void loadCavalieriCards() {
		GameDataStore.fetchPage(activity, new Response.Listener<String>() {

			@Override
			public void onResponse(final String response) {
				OpzioniGlobali.cartecavalieri = GameDataStore.parseCards(1,response);
				GameDataStore.saveFactionDeck(activity.getApplicationContext(), 1);
				loadMostriCards();
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(final VolleyError error) {
				if (error.networkResponse != null) {
					GwentyUtils.logDebug("GWENTY-SPLASH", "onErrorResponse con status code " + error.networkResponse.statusCode);
					int statusCode = error.networkResponse.statusCode;
					Toast.makeText(activity.getApplicationContext(), R.string.errore_imprevisto_riprova, Toast.LENGTH_LONG).show();
					loadSavedData();
				} else {
					GwentyUtils.logDebug("GWENTY-SPLASH", "onErrorResponse SENZA status code (2)");
					Toast.makeText(activity.getApplicationContext(),R.string.errore_rete_riprova,Toast.LENGTH_LONG).show();
					loadSavedData();
				}
			}
		}, 1);
	}

	/**
	 * Last link of the deck chain. After faction 2 is stored it shows the cards-loaded text and
	 * waits 1000 ms before loading rewards, so the message stays visible.
	 */
	static void loadMostriCards() {
		GameDataStore.fetchPage(activity,new Response.Listener<String>() {

			@Override
			public void onResponse(final String response) {
				OpzioniGlobali.cartemostri = GameDataStore.parseCards(2,response);
				GameDataStore.saveFactionDeck(activity.getApplicationContext(), 2);

				((TextView) activity.findViewById(R.id.textViewAttendi)).setText(R.string.carte_caricate);

				new Handler().postDelayed(new Runnable() {
					public void run() {
						loadRewards();
					}
				}, 1000);
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(final VolleyError error) {
				if (error.networkResponse != null) {
					GwentyUtils.logDebug("GWENTY-SPLASH", "onErrorResponse con status code " + error.networkResponse.statusCode);
					int statusCode = error.networkResponse.statusCode;
					Toast.makeText(activity.getApplicationContext(), R.string.errore_imprevisto_riprova, Toast.LENGTH_LONG).show();
					loadSavedData();
				} else {
					GwentyUtils.logDebug("GWENTY-SPLASH", "onErrorResponse SENZA status code (2)");
					Toast.makeText(activity.getApplicationContext(),R.string.errore_rete_riprova,Toast.LENGTH_LONG).show();
					loadSavedData();
				}
			}
		}, 2);
		// Also runs at the end of this method, before the faction 2 response has arrived.
		OpzioniGlobali.primoaccesso = false;
	}

	/**
	 * Asks the server for a "|"-separated list of image URLs and passes it to downloadCards.
	 * Guests use the personal cards URL with no parameters; everyone else posts a timestamp of "0"
	 * on first access or the stored one otherwise.
	 */
	static void downloadResources() {
		GwentyUtils.logDebug("GWENTY-SPLASH", "scarica risorse " + guest);
		if(guest) {
			((ProgressBar) activity.findViewById(R.id.progressBarscaricare)).setProgress(0);
			activity.findViewById(R.id.linlayscaricarecarte).setVisibility(View.VISIBLE);
		}
		HashMap<String, String> params = null;
		if(!guest) {
			params = new HashMap<String, String>();
			if(OpzioniGlobali.primoaccesso){
				params.put("timestamp", "0");
			} else {
				GwentyUtils.logDebug("GWENTY-SPLASH", "metto timestamp " + GameDataStore.getTimestamp(activity.getApplicationContext()) );
				params.put("timestamp", GameDataStore.getTimestamp(activity.getApplicationContext()));
			}				
		}
		
		GwentyUtils.sendRequest(activity, 1,guest ? GwentyUtils.downloadPersonalCardsUrl : GwentyUtils.downloadResourcesUrl,new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				GwentyUtils.logDebug("GWENTY-SPLASH", "QUI LINKS IMMAGINI " + response);
				// An empty list means nothing to download, so first access is marked done and the
				// flow continues as if the download had finished.
				if(response.length() > 0) {					
					downloadCards(response.split("\\|"));
				} else {
					OpzioniGlobali.primoaccesso = false;
					finishDownload();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(final VolleyError error) {
				GwentyUtils.logDebug("GWENTY-SPLASH", "errore " + error);
				
				GwentyUtils.logDebug("GWENTY-SPLASH", "primoaccesso " + OpzioniGlobali.primoaccesso);

				// A failure on first access has no stored data to fall back on, so it shows the
				// retry dialog; later starts continue offline.
				if (OpzioniGlobali.primoaccesso) {
					showResourceError();
				} else {
					loadSavedData();
				}
			}

		}, params, 20 * 1000, 0, 1);
	}
	
	
	/**
	 * Continues after the resources are ready. On first access it shows the login panel for the
	 * user to choose an account type. Otherwise it shows the waiting panel and either completes
	 * the recovered-guest path or logs in.
	 */
	static void finishDownload() {
		GwentyUtils.logDebug("GWENTY-SPLASH", "FINITOSCARICARECARTE " + OpzioniGlobali.primoaccesso + " " + guest);
		activity.findViewById(R.id.linlayscaricarecarte).setVisibility(View.GONE);
		
		if (OpzioniGlobali.primoaccesso) {			
			activity.findViewById(R.id.linlay_login).setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(R.id.linlay_wait_login).setVisibility(View.VISIBLE);
			// Finishing the guest download clears guest, marks the wizard as shown and persists
			// the recovery flag as false, so the next start logs in normally.
			if(guest) {
				guest = false;
				OpzioniGlobali.wizard = false;
				GameDataStore.setWizardShown(activity.getApplicationContext());
				GameDataStore.saveRecuperaEroePersonale(activity.getApplicationContext(), guest);
				checkCardsAndContinue();
			} else {
				login(activity);	
			}			
		}
	}
	
	/**
	 * Non-cancelable dialog after a failed resource step. Retry runs downloadResources again; exit
	 * closes this screen and MainActivity.
	 */
	static void showResourceError() {
		GwentyUtils.logDebug("GWENTY-SPLASH", "apriDialogErroreRisorse");
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

		alertDialog.setTitle(activity.getString(R.string.errore_rete));
		alertDialog.setCancelable(false);
		alertDialog.setMessage(activity.getString(R.string.download_risorse_non_completato));
		alertDialog.setPositiveButton(activity.getString(R.string.riprova),new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int which) {
				downloadResources();
			}
		});
		alertDialog.setNegativeButton(activity.getString(R.string.esci),new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int which) {
				try {
					// MainActivity.activity is closed inside a try so that an exception there is
					// logged and this screen still closes.
					MainActivity.activity.finish();
				} catch (final Exception e) {
					GwentyUtils.logException("GWENTY-SPLASH", e);
				}
				activity.finish();
			}
		});
		GwentyUtils.showDialogWithUiVisibility(alertDialog.create(),activity
			    .getWindow().getDecorView()
			    .getSystemUiVisibility());
	}


	/**
	 * Chooses the first network step after the update check and wires the login panel buttons.
	 * Non-guests download resources, which may need a mobile-data confirmation on first access, or
	 * fall back offline; guests go straight to login.
	 */
	final void checkUpdatesAndLogin() {

		if (!guest) {
			findViewById(R.id.linlay_login).setVisibility(View.GONE);
			findViewById(R.id.linlay_wait_login).setVisibility(View.GONE);
			findViewById(R.id.linlayscaricarecarte).setVisibility(View.VISIBLE);

			NetworkState networkState = GwentyUtils
					.getNetworkState(getApplicationContext());
			// Wi-Fi downloads right away. Mobile data asks first only on the first access, when
			// the full image set is fetched.
			if (networkState.wifiConnected) {
				downloadResources();
			} else if (networkState.mobileConnected) {
				if (OpzioniGlobali.primoaccesso) {
					final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							this);
					alertDialog.setTitle(activity.getString(R.string.attenzione));
					alertDialog.setMessage(getString(R.string.stai_per_scaricare));
					alertDialog.setPositiveButton(getString(R.string.si),
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog,
										final int which) {
									downloadResources();
								}
							});
					alertDialog.setNegativeButton(getString(R.string.no),
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog,
										final int which) {
									GwentyUtils.logDebug("GWENTY-SPLASH", "CIAO");
									// Declining the mobile-data download closes both this screen
									// and MainActivity.
									activity.finish();
									MainActivity.activity.finish();
								}
							});
					alertDialog.setCancelable(false);

					GwentyUtils.showDialogWithUiVisibility(alertDialog.create(),getWindow().getDecorView().getSystemUiVisibility());
				} else {
					downloadResources();
				}
			} else {
				// With no network, first access still tries the download, which then fails into
				// the retry dialog. Later starts use stored data.
				if (OpzioniGlobali.primoaccesso) {
					downloadResources();
				} else {
					loadSavedData();
				}
			}
		} else {
			// The guest path skips the resource download here; login() reaches it through the
			// loggedIn and guest flags instead.
			findViewById(R.id.linlay_login).setVisibility(View.GONE);
			findViewById(R.id.linlay_wait_login).setVisibility(View.VISIBLE);
			login(activity);			
		}
		
		// The button listeners are set after the network step has started, on every path.
		findViewById(R.id.buttonLoginGoogle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						try {
							int permissionGET_ACCOUNTS = PackageManager.PERMISSION_GRANTED;

							// Below API 23 the permission is granted at install, so the value
							// stays PERMISSION_GRANTED and the picker opens directly.
							if (Build.VERSION.SDK_INT >= 23) {
								permissionGET_ACCOUNTS = checkSelfPermission(Manifest.permission.GET_ACCOUNTS);
							}

							if (permissionGET_ACCOUNTS != PackageManager.PERMISSION_GRANTED) {
								// When the system says to explain the request, a dialog does so
								// before asking. Otherwise the request is made at once with code
								// 99, which onRequestPermissionsResult handles.
								if (Build.VERSION.SDK_INT >= 23
										&& shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS)) {
									final AlertDialog.Builder dialog = new AlertDialog.Builder(
											activity);
									dialog.setTitle(activity
											.getString(R.string.creazione_account));
									dialog.setMessage(getString(R.string.richiesto_accesso));
									dialog.setPositiveButton(R.string.ok,
											new DialogInterface.OnClickListener() {
												@TargetApi(23)
												@Override
												public void onClick(
														final DialogInterface dialog,
														final int which) {
													requestPermissions(
															new String[] { Manifest.permission.GET_ACCOUNTS },
															99);
												}
											});
									dialog.setNegativeButton(R.string.annulla,
											new DialogInterface.OnClickListener() {
												public void onClick(
														final DialogInterface dialog,
														final int which) {
													dialog.dismiss();
												}
											});
									GwentyUtils.showDialogWithUiVisibility(dialog.create(),activity
										    .getWindow().getDecorView()
										    .getSystemUiVisibility());
								} else {
									requestPermissions(
											new String[] { Manifest.permission.GET_ACCOUNTS },
											99);
								}

							} else {
								pickGoogleAccount();
							}

						} catch (final Exception e) {
							GwentyUtils.logException("GWENTY-SPLASH", e);
							Toast.makeText(
									activity,
									R.string.errore_imprevisto,
									Toast.LENGTH_LONG).show();
						}
					}
				});

		findViewById(R.id.buttonguest)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// Passing null for both values makes createAccount build a guest username
						// and a random password.
						createAccount(null, null);
					}
				});

		findViewById(R.id.linear_info_login).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						showLoginInfo();
					}
				});
		findViewById(R.id.loginInfo).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						showLoginInfo();
					}
				});
	}
	
	/**
	 * Lists the device accounts of type com.google and asks the user to confirm one as the new
	 * username. One account gets a confirmation dialog, several get a choice list followed by a
	 * confirmation, and none gets a toast.
	 */
	final void pickGoogleAccount() {
		final Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");

		if (accounts.length > 0) {
			if (accounts.length == 1) {
				final AlertDialog.Builder d = new AlertDialog.Builder(activity);
				d.setTitle(activity
						.getString(R.string.creazione_account));

				d.setMessage(getString(R.string.creazione_account_msg1) + " "
						+ accounts[0].name + "?");

				d.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog,
									final int which) {
								createAccount(accounts[0].name, null);
							}
						});
				d.setNegativeButton(R.string.annulla,
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog,
									final int which) {
								dialog.dismiss();
							}
						});
				GwentyUtils.showDialogWithUiVisibility(d.create(), activity
					    .getWindow().getDecorView()
					    .getSystemUiVisibility());
			} else {
				// The account names are copied into a CharSequence array because
				// setSingleChoiceItems takes one, and the click index points back into it.
				final CharSequence[] sequences = new CharSequence[accounts.length];
				int i = 0;
				for (final Account account : accounts) {
					sequences[i] = account.name;
					i++;
				}
				
				final AlertDialog.Builder d = new AlertDialog.Builder(activity);
				d.setTitle(activity.getString(R.string.scegli_account));
				d.setSingleChoiceItems(sequences, -1, new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int which) {
						dialog.dismiss();
						final AlertDialog.Builder dialog2 = new AlertDialog.Builder(
								activity);
						dialog2.setTitle(activity
								.getString(R.string.creazione_account));

						dialog2.setMessage(activity
								.getString(R.string.creazione_account_msg1)
								+ " "
								+ sequences[which]
								+ "?");

						dialog2.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											final int which2) {
										// Only the name is passed, so createAccount generates a
										// random password for this account.
										createAccount(sequences[which] + "", null);
									}
								});
						dialog2.setNegativeButton(R.string.annulla,
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											final int which2) {
										dialog.dismiss();
									}
								});

						GwentyUtils.showDialogWithUiVisibility(dialog2.create(),activity
							    .getWindow().getDecorView()
							    .getSystemUiVisibility());
					}
				});
				GwentyUtils.showDialogWithUiVisibility(d.create(), activity
					    .getWindow().getDecorView()
					    .getSystemUiVisibility());
			}
		} else {
			Toast.makeText(activity, R.string.nessun_account_google_trovato,Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Shows a plain information dialog about the login choices. Its OK listener is empty, so the
	 * button only closes the dialog.
	 */
	public void showLoginInfo() {

		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setTitle(getString(R.string.informazioni));
		alertDialog.setMessage(getString(R.string.informazioni_login_google_guest));

		alertDialog.setPositiveButton(
				getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int which) {

					}
				});

		GwentyUtils.showDialogWithUiVisibility(alertDialog.create(), activity
			    .getWindow().getDecorView()
			    .getSystemUiVisibility());
	}

	/**
	 * Left empty so the back key cannot leave the startup screen while requests are running.
	 */
	@Override
	public void onBackPressed() {

	}


	/**
	 * Sets the static instance and layout, reads the stored recovery flag into loggedIn, and runs
	 * the update check when it is due before continuing to checkUpdatesAndLogin.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		GwentyUtils.logDebug("GWENTY-SPLASH", "onCreate con primoaccesso " + OpzioniGlobali.primoaccesso);
		
		// Immersive mode is applied to the decor view before super.onCreate and setContentView,
		// and onWindowFocusChanged applies it again.
		decorView = getWindow().getDecorView();
		GwentyUtils
			    .applyImmersiveMode(Activity_Splash_Intro.this,decorView);

		super.onCreate(savedInstanceState);

		// Must be set before any static method runs, since all of them reach views and context
		// through this field.
		activity = this;

		setContentView(R.layout.activity_splash_intro);

		findViewById(R.id.linlayscaricarecarte).setVisibility(View.GONE);

		loggedIn = GameDataStore.isRecuperaEroePersonale(getApplicationContext());
		
		// the update check runs at most once every three days
		long lastCheckUpdates = (Long) Preferences.getInstance(activity).get("last_update_check", 0L);
		GwentyUtils.logDebug("GWENTY-SPLASH", "faccio controllo aggiornamento " + (lastCheckUpdates + 3 * 24 * 60 * 60 * 1000 < System.currentTimeMillis()));
		// The interval is 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms. It fits in an int, and is
		// added to the stored long time of the last check.
		if(lastCheckUpdates + 3 * 24 * 60 * 60 * 1000 < System.currentTimeMillis()) {
			findViewById(R.id.linlay_login).setVisibility(View.GONE);
			findViewById(R.id.linlay_wait_login).setVisibility(View.VISIBLE);
			findViewById(R.id.linlayscaricarecarte).setVisibility(View.GONE);			
			// The request path carries the app version code and the device language. A non-empty
			// reply is HTML shown as the update notice, and an empty reply means no update.
			GwentyUtils.sendRequest(activity, 0,GwentyUtils.checkUpdateUrl + GwentyUtils.getVersionCode(activity) + "/" + Locale.getDefault().getLanguage() + "/", new Response.Listener<String>() {
				@Override
				public void onResponse(final String response) {
					GwentyUtils.logDebug("GWENTY-SPLASH", "check_update onResponse " + response);
					// The check time is saved only when a response arrives. After an error, the
					// next start checks again.
					Preferences.getInstance(activity).put("last_update_check", System.currentTimeMillis(), true);
					if(response != null && response.length() > 0) {
						final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
						alertDialog.setTitle(getString(R.string.aggiornamento));
						alertDialog.setMessage(Html.fromHtml(response));
						alertDialog.setNegativeButton(getString(R.string.annulla), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								dialog.dismiss();
								checkUpdatesAndLogin();
							}
						});
						// OK opens the app's store page and does not continue startup; only Cancel
						// leads on to checkUpdatesAndLogin.
						alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								GwentyUtils.openOwnAppPage(activity);
							}
						});
						
						GwentyUtils.showDialogWithUiVisibility(alertDialog.create(), activity
							    .getWindow().getDecorView()
							    .getSystemUiVisibility());
					} else {
						checkUpdatesAndLogin();
					}
				}
			}, new Response.ErrorListener() {
				// A failed update check never blocks startup; it continues as if no update were
				// available.
				@Override
				public void onErrorResponse(final VolleyError error) {
					checkUpdatesAndLogin();
				}
			}, null, 20 * 1000, 0, 0);			
		} else {
			checkUpdatesAndLogin();
		}
		
	}

	/**
	 * The SDK string is parsed to an int. The block for versions below 5 is empty, so every key is
	 * passed to the superclass.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		final int currentapiVersion = Integer.parseInt(Build.VERSION.SDK);
		if (currentapiVersion < 5) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The home button is consumed with no action, so it neither navigates nor closes the screen.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Handles the GET_ACCOUNTS request made with code 99. If granted, it opens the account picker;
	 * otherwise it shows a short toast. Other codes go to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(final int requestCode,final String permissions[], final int[] grantResults) {
		switch (requestCode) {
		case 99: {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				pickGoogleAccount();
			} else {
				Toast.makeText(this,"Impossibile recuperare lista account Google.",Toast.LENGTH_SHORT).show();
			}
		}
			break;
		default: {
			super.onRequestPermissionsResult(requestCode, permissions,grantResults);
		}
		}
	}

	/**
	 * Immersive mode is applied again on every focus change, for example after a dialog closes or
	 * the window regains focus.
	 */
	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    GwentyUtils.logDebug("GWENTY-SPLASH", "onWindowFocusChanged con focus " + hasFocus);
	    GwentyUtils.setImmersiveMode(decorView);
	}
	
}
