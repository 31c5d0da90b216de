/*
 * Static helpers shared across the app: server endpoint URLs, Volley requests sent through
 * AuthenticatedRequest, bitmap sampling, Picasso image loading, dialogs that keep the activity's
 * system UI flags, storage directory selection and debug-only logging. Card images flow from
 * loadCardImage into loadImage, which resolves file names against getStorageDir. getStorageDir
 * caches its choice in the storage_pref preference. Card and prompt dialogs go through
 * showDialogWithUiVisibility so the activity's immersive state carries over. Logging prints only
 * when the isDebugging resource is true, and most failures are caught and logged rather than
 * thrown.
 */
package net.solmerix.android.gwenty.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import net.solmerix.android.gwenty.AppController;
import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.Carta;

public class GwentyUtils {

    /**
     * Each endpoint is the ai_server_ssl string resource plus a fixed path, computed once at class
     * initialisation. So AppController.getInstance() must already return an instance with
     * resources before any member of this class is first used.
     */
    public static final String classificaUrl = AppController.getInstance().getResources().getString(R.string.ai_server_ssl) + "/ai/classifica/";
    public static final String loginUrl = AppController.getInstance().getResources().getString(R.string.ai_server_ssl) + "/ai/login/";
    public static final String signupUrl = AppController.getInstance().getResources().getString(R.string.ai_server_ssl) + "/ai/signup/";
    public static final String matchmakingUrl = AppController.getInstance().getResources().getString(R.string.ai_server_ssl) + "/ai/matchmaking/";
    public static final String matchInitUrl = AppController.getInstance().getResources().getString(R.string.ai_server_ssl) + "/ai/matchinit/";
    public static final String matchFinishUrl = AppController.getInstance().getResources().getString(R.string.ai_server_ssl) + "/ai/matchfinish/";
    public static final String matchUrl = AppController.getInstance().getResources().getString(R.string.ai_server_ssl) + "/ai/match/";
    public static final String matchRoundUrl = AppController.getInstance().getResources().getString(R.string.ai_server_ssl) + "/ai/matchround/";
    public static final String recoverUserUrl = AppController.getInstance().getResources().getString(R.string.ai_server_ssl) + "/ai/recover_user/";
    public static final String downloadCardsUrl = AppController.getInstance().getResources().getString(R.string.ai_server_ssl) + "/ai/scarica_carte/";
    public static final String downloadResourcesUrl = AppController.getInstance().getResources().getString(R.string.ai_server) + "/ai/scarica_risorse/"; // uses ai_server instead of ai_server_ssl
    public static final String downloadPersonalCardsUrl = AppController.getInstance().getResources().getString(R.string.ai_server_ssl) + "/ai/scarica_carte_pers/";
    public static final String updateCardSelectionUrl = AppController.getInstance().getResources().getString(R.string.ai_server_ssl) + "/ai/aggiorna_selezione_carte/";
    public static final String initStoreUrl = AppController.getInstance().getResources().getString(R.string.ai_server_ssl) + "/ai/init_store/";
    public static final String initPurchaseUrl = AppController.getInstance().getResources().getString(R.string.ai_server_ssl) + "/ai/init_purchase/";
    public static final String failPurchaseUrl = AppController.getInstance().getResources().getString(R.string.ai_server_ssl) + "/ai/fail_purchase/";
    public static final String checkPurchaseUrl = AppController.getInstance().getResources().getString(R.string.ai_server_ssl) + "/ai/check_purchase/";
    public static final String processPurchaseUrl = AppController.getInstance().getResources().getString(R.string.ai_server_ssl) + "/ai/process_purchase/";
    public static final String checkUpdateUrl = AppController.getInstance().getResources().getString(R.string.ai_server_ssl) + "/ai/check_update/";
    public static final String heroCardUrl = AppController.getInstance().getResources().getString(R.string.ai_server_ssl) + "/ai/carta_eroe/";
    public static final String prizeListUrl = AppController.getInstance().getResources().getString(R.string.ai_server_ssl) + "/ai/lista_premi/";
    public static final String unlockRulersUrl = AppController.getInstance().getResources().getString(R.string.ai_server_ssl) + "/ai/sblocca_regnanti/";
    public static final String updateNicknameUrl = AppController.getInstance().getResources().getString(R.string.ai_server_ssl) + "/ai/aggiorna_nickname/";
    public static final String updateAvatarUrl = AppController.getInstance().getResources().getString(R.string.ai_server_ssl) + "/ai/aggiorna_avatar/";
    public static final String updateUserDataUrl = AppController.getInstance().getResources().getString(R.string.ai_server_ssl) + "/ai/aggiorna_dati_utente/";
    public static final String drawCardsUrl = AppController.getInstance().getResources().getString(R.string.ai_server_ssl) + "/ai/pesca_carte/";

    /**
     * Returns true only when Play services report SUCCESS. For a user-resolvable error it shows
     * Google's own error dialog and returns false. For any other error it only logs and returns
     * false.
     */
    public static boolean checkPlayServices(Activity act) {
        boolean torno = false;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(act);
        if (result == ConnectionResult.SUCCESS) {
            torno = true;
        } else if (googleAPI.isUserResolvableError(result)) {
            googleAPI.getErrorDialog(act, result, 9000).show();
        } else {
            logDebug("GWENTY-clib", "This device is not supported.");
        }
        return torno;
    }

    /**
     * Scales by densityDpi/160, the baseline density where one dp equals one pixel. For example,
     * 10 dp on a 480 dpi screen gives 10 × 3 = 30 px. The float result is not rounded.
     */
    public static float dpToPx(float dp, Context c){
        return dp * (c.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Returns the largest power of two that still leaves half of each source side, divided by it,
     * above the requested size. It returns 1 when the image already fits. For example, 4000×3000
     * with a request of 1000×750 has halves 2000×1500: at 1 both exceed the request, so it becomes
     * 2; then 1500/2 = 750 is not above 750, so the result is 2 and the decode is 2000×1500. The
     * options must come from a bounds-only decode so that outWidth and outHeight are filled.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Both sides must stay above the request; the loop stops as soon as either one would
            // reach it.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes in two passes, opening a new stream from the ContentResolver for each. The first
     * pass reads only the size. If the image is larger than the request in either dimension, the
     * second pass decodes with a sample size from calculateInSampleSize. Otherwise it decodes at
     * full size with default options. Any exception, for example an unreadable uri, is logged and
     * null is returned.
     */
    public static Bitmap decodeSampledBitmap(Context c,Uri uri, int reqWidth, int reqHeight) {
        Bitmap torno = null;
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this fills only outWidth and outHeight and returns no
            // pixels.
            BitmapFactory.decodeStream(c.getContentResolver().openInputStream(uri), null, options);

            if ((options.outWidth > reqWidth) || (options.outHeight > reqHeight)) {

                // Calculate inSampleSize
                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

                // Decode bitmap with inSampleSize set
                options.inJustDecodeBounds = false;
                // inJustDecodeBounds must be false here, or this decode would again return no
                // bitmap.
                torno = BitmapFactory.decodeStream(c.getContentResolver().openInputStream(uri), null, options);
            } else {
                torno = BitmapFactory.decodeStream(c.getContentResolver().openInputStream(uri), null, null);
            }
        }catch (Exception e){
            logException("GWENTY-clib",e);
        }

        return torno;
    }

    /**
     * Reads the isDebugging boolean resource. If that lookup throws, the failure is ignored and
     * false is returned, which turns all logging in this class off.
     */
    public static Boolean isDebugging(){
        Boolean torno = false;
        try {
            torno = AppController.getInstance().getResources().getBoolean(R.bool.isDebugging);
        }catch (Exception e){

        }
        return torno;
    }


    /**
     * Shows an alert whose cancel button only dismisses it and whose OK button dismisses it and
     * opens Activity_Negozio. Unlike the card and prompt dialogs, it is shown directly rather than
     * through showDialogWithUiVisibility.
     */
    public static void showStoreDialog(final Activity act){
        logDebug("GWENTY-clib", "QUI CHIEDO DI APRIRE NEGOZIO");

        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle(act.getString(R.string.attenzione));

        builder.setMessage(act.getString(R.string.no_gemme_vedere_negozio));
        builder.setNegativeButton(R.string.annulla, new DismissClickListener());
        builder.setPositiveButton(R.string.ok, new OpenStoreClickListener(act));

        builder.create().show();

    }

    /**
     * Below API 16 it sets the window FULLSCREEN flag on act; a null act skips only that step. On
     * every version it attaches a listener to v that calls setImmersiveMode whenever v's system UI
     * visibility changes. It does not call setImmersiveMode itself.
     */
    public static void applyImmersiveMode(Activity act,View v) {
        if(act!=null &&  Build.VERSION.SDK_INT < 16){
            act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        v.setOnSystemUiVisibilityChangeListener(new ImmersiveVisibilityListener(v));
    }

    /**
     * Goes straight to the market details page, with no confirmation prompt.
     */
    public static void openAppPage(Activity act, String packageName){
        openAppPageOrPrompt(act,packageName,false,null);
    }
    /**
     * When apriPrompt is true, shows a confirmation dialog with the prompt text. Its OK button
     * opens the market page through MarketOpenClickListener, and its cancel button has no
     * listener, so pressing it just closes the dialog. Otherwise it calls openMarketUrl at once
     * and prompt is ignored.
     */
    public static void openAppPageOrPrompt(Activity act, String packageName, boolean apriPrompt, String prompt){
        if(apriPrompt) {
            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            builder.setTitle(act.getString(R.string.attenzione));
            builder.setMessage(prompt);
            builder.setPositiveButton(act.getString(R.string.ok), new MarketOpenClickListener(act, packageName));
            builder.setNegativeButton(act.getString(R.string.annulla), null);

            // Passes the activity's current system UI flags so the dialog window keeps the same
            // immersive state.
            showDialogWithUiVisibility(builder.create(),act.getWindow().getDecorView().getSystemUiVisibility());
        }else {
            openMarketUrl(act, "market://details?id=", packageName);
        }
    }

    /**
     * Shorthand that shows the positive button and no unlock button.
     */
    public static void showCardDialog(final Activity act, Carta card,DialogInterface.OnClickListener posListener,int textButton){
        showCardDialog(act, card,posListener, textButton, false);
    }


    /**
     * Shorthand with no neutral unlock button.
     */
    public static void showCardDialog(final Activity act, Carta card,DialogInterface.OnClickListener posListener,int textButton, boolean hidePositive){
        showCardDialog(act, card,posListener, textButton, hidePositive,null);
    }


    /**
     * Inflates dialog_carta and fills in the card's title (upper-cased), image (width 200, height
     * 0, no fade) and special-effect text. It then adds the positive button only when hidePositive
     * is false, the neutral sblocca button only when listenerSblocca is non-null, and always a
     * cancel button. Any exception thrown while building the dialog, for example from a null card,
     * is printed and the dialog is not shown.
     */
    public static void showCardDialog(final Activity act, Carta card, DialogInterface.OnClickListener posListener, int textButton, boolean hidePositive, DialogInterface.OnClickListener listenerSblocca){
        try {
            logDebug("GWENTY-clib", "APRODIALOGCARTA " + hidePositive);
            AlertDialog.Builder builder = new AlertDialog.Builder(act, R.style.CustomDialog);

            LayoutInflater inflater = act.getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.dialog_carta, null);
            ((TextView) dialogLayout.findViewById(R.id.textViewTitoloCarta)).setText(card.titolocarta());
            ((TextView) dialogLayout.findViewById(R.id.textViewTitoloCarta)).setAllCaps(true);

            // set image of card
            loadCardImage((ImageView) dialogLayout.findViewById(R.id.imageViewCartaDialog), card, 200, false);


            ((TextView) dialogLayout.findViewById(R.id.textViewCartaSpecial)).setText(card.effettospeciale());
            if (!hidePositive) {
                builder.setPositiveButton(textButton, posListener);
            }
            if(listenerSblocca!=null){
                builder.setNeutralButton(R.string.sblocca,listenerSblocca);
            }
            builder.setNegativeButton(R.string.annulla, new EmptyClickListener());
            builder.setView(dialogLayout);

            showDialogWithUiVisibility(builder.create(),act.getWindow().getDecorView().getSystemUiVisibility());


        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Marks the window not focusable before show(), then copies systemUIVisibility onto the
     * dialog's decor view and clears the flag so the dialog can take input again. The flags are
     * set after show() because that call makes the dialog's window visible. Each try only logs its
     * failure, and show() runs whatever the first try did.
     */
    public static void showDialogWithUiVisibility(Dialog dial,int systemUIVisibility){
        try{
            dial.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }catch(Exception e){
            logException("GWENTY-clib",e);
        }
        dial.show();

        try {
            dial.getWindow().getDecorView().setSystemUiVisibility(systemUIVisibility);
            dial.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }catch(Exception e){
            logException("GWENTY-clib",e);
        }
    }


    /**
     * Schedules the app's launch intent with AlarmManager 1 ms from now, then ends the process
     * with status 2, so the app starts again in a new process. If any step of that throws, it
     * instead starts the launch activity in the current process with CLEAR_TOP.
     */
    public static void restartApp(Context c){
        Intent i = c.getPackageManager().getLaunchIntentForPackage( c.getPackageName() );

        try {
            // get pending intent to pass to an alarm
            PendingIntent pi = PendingIntent.getActivity( c, 0, i, Intent.FLAG_ACTIVITY_NEW_TASK );
            // get ready to schedule an alarm
            AlarmManager am = (AlarmManager) c.getSystemService( Context.ALARM_SERVICE );
            // schedule the alarm
            am.set( AlarmManager.RTC, System.currentTimeMillis() + 1, pi );
            // exit this app
            System.exit( 2 );
        }catch (Exception e){
                // Fallback path, reached only when scheduling the alarm or exiting failed.
                i.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                );
                c.startActivity(i);
        }
    }

    /**
     * Defaults: 20000 ms timeout, 0 retries and backoff multiplier 1.0, which means a single
     * attempt of 20 s.
     */
    public static void sendRequest(Context c, int requestType, String pUrl, Response.Listener<String> listener, Response.ErrorListener errorListener, HashMap<String, String> parametrini){
        sendRequest(c,requestType,pUrl,listener,errorListener,parametrini,20000,0,1.0f);
    }

    /**
     * requestType is a Volley Request.Method code. It is passed to AuthenticatedRequest both as
     * the HTTP method and as its request type, so the CSRF token is added exactly when the method
     * is POST (1).
     */
    public static void sendRequest(Context c,int requestType,String pUrl, Response.Listener<String> listener,Response.ErrorListener errorListener, HashMap<String, String> parametrini,int pTimeout,int pMaxretries,float pMultiplier){

        logDebug("GWENTY-clib", "httpRequest " + requestType + " - " + pUrl + " (timeout " + pTimeout + ", max " + pMaxretries + ", backoff " + pMultiplier);

        // Post params to be sent to the server

        AuthenticatedRequest strReq = new AuthenticatedRequest(requestType, pUrl, listener, errorListener,requestType, c, parametrini);
        // With Volley's DefaultRetryPolicy, pMaxretries counts extra attempts, and each retry adds
        // timeout × multiplier to the timeout. For example, 20000, 2, 1.0 allows three attempts
        // with timeouts of 20 s, 40 s and 80 s.
        strReq.setRetryPolicy(new DefaultRetryPolicy(pTimeout, pMaxretries, pMultiplier));
        // All requests from this class share the tag GWENTY-clib in AppController's queue;
        // responses reach the listeners passed in.
        AppController.getInstance().addToRequestQueue(strReq, "GWENTY-clib");
    }

    /**
     * Hides the status and navigation bars and lays content out beneath them. STICKY makes bars
     * swiped in by the user hide again by themselves, and LAYOUT_STABLE keeps the content layout
     * fixed while bars come and go.
     */
    public static void setImmersiveMode(View decorView){
        final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN  |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        // This work only for android 4.4+
        decorView.setSystemUiVisibility(flags);


    }

    /**
     * Chooses a Picasso source from ressel, draws it into iv and reports to callBackV. A String
     * starting with http is looked up by its last path segment in getStorageDir and loaded from
     * disk if present, otherwise downloaded. Any other non-empty String is a file name in that
     * directory. An empty String or a missing file gives the carte_retro drawable. An Integer is a
     * drawable resource id. Other types load nothing. Resize is skipped only when width and height
     * are both ≤ 0, so width 200 with height 0 still calls resize(200, 0).
     */
    public static void loadImage(ImageView iv,Object ressel,int width,int height, boolean doFade,Callback callBackV) {

        // ressel must not be null: toString() is called here, outside the try.
        logDebug("GWENTY-clib", "settaImageView_SVG_PNG con ressel " + ressel.toString() +" | width "+width+" | height "+height+" | useFade "+doFade);

        try {
            if (ressel instanceof String) {
                String pressel = ressel.toString();
                // remote URL
                if (pressel.indexOf("http") == 0) {
                    // Text after the last slash; for example, a/b/c.png gives c.png.
                    final String filename = pressel.substring(pressel.lastIndexOf("/") + 1);

                    logDebug("GWENTY-clib", "QUI EROE CON " + pressel + " FADE " + doFade + " " + width + " " + height);


                    // get the carte grosse
                    File picCheck = new File(GwentyUtils.getStorageDir(iv.getContext()), filename);
                    // A local copy under the same file name is used in preference to the network.
                    if(picCheck.exists()) {
                        // doFade false switches to centerCrop with noFade; doFade true keeps
                        // Picasso's default fade.
                        if (doFade) {
                            if(width <= 0 && height<=0) {
                                Picasso.with(MainActivity.activity).load(picCheck)
                                        .into(iv,callBackV);
                            }else{
                                Picasso.with(MainActivity.activity).load(picCheck)
                                        .resize(width, height).into(iv, callBackV);
                            }
                        } else {
                            if(width <= 0 && height<=0) {
                                Picasso.with(MainActivity.activity).load(picCheck)
                                        .centerCrop().noFade().into(iv, callBackV);
                            }else{
                                Picasso.with(MainActivity.activity).load(picCheck)
                                        .centerCrop().noFade().resize(width, height).into(iv, callBackV);
                            }
                        }
                    }else{
                        // non esistono metto retro
                        if (doFade) {
                            if(width <= 0 && height<=0) {
                                // No local copy: downloads from the URL and shows carte_retro
                                // until the image arrives.
                                Picasso.with(MainActivity.activity).load(pressel)
                                        .placeholder(R.drawable.carte_retro)
                                        .into(iv, callBackV);
                            }else{
                                Picasso.with(MainActivity.activity).load(pressel)
                                        .placeholder(R.drawable.carte_retro)
                                        .resize(width, height).into(iv, callBackV);
                            }
                        } else {
                            // In this download branch, doFade false adds centerCrop but does not
                            // call noFade.
                            if(width <= 0 && height<=0) {
                                Picasso.with(MainActivity.activity).load(pressel)
                                        .placeholder(R.drawable.carte_retro)
                                        .centerCrop()
                                        .into(iv, callBackV);
                            }else {
                                Picasso.with(MainActivity.activity).load(pressel)
                                        .placeholder(R.drawable.carte_retro)
                                        .centerCrop()
                                        .resize(width, height).into(iv, callBackV);
                            }
                        }
                    }
                } else {
                    // Text that does not start with http is a file name relative to getStorageDir.
                    if (pressel.length() > 0) {
                        // get the carte grosse da disco
                        File picCheck = new File(GwentyUtils.getStorageDir(iv.getContext()), pressel);
                        if (picCheck.exists()) {
                            if (doFade) {
                                if(width <= 0 && height<=0) {
                                    Picasso.with(MainActivity.activity).load(picCheck).into(iv, callBackV);
                                }else {
                                    Picasso.with(MainActivity.activity).load(picCheck).resize(width, height).into(iv, callBackV);
                                }
                            } else {
                                if(width <= 0 && height<=0) {
                                    Picasso.with(MainActivity.activity).load(picCheck)
                                            .centerCrop()
                                            .noFade().into(iv, callBackV);
                                }else{
                                    Picasso.with(MainActivity.activity).load(picCheck)
                                            .centerCrop()
                                            .noFade().resize(width, height).into(iv, callBackV);
                                }
                            }


                        } else {
                            logDebug("GWENTY-clib", "non esiste, carico carte_retro");

                            if (doFade) {
                                if(width <= 0 && height<=0) {
                                    Picasso.with(MainActivity.activity).load(R.drawable.carte_retro).into(iv, callBackV);
                                }else {
                                    Picasso.with(MainActivity.activity).load(R.drawable.carte_retro).resize(width, height).into(iv,
                                            callBackV);
                                }
                            } else {
                                if(width <= 0 && height<=0) {
                                    Picasso.with(MainActivity.activity).load(R.drawable.carte_retro)
                                            .centerCrop()
                                            .noFade().into(iv, callBackV);
                                }else{
                                    Picasso.with(MainActivity.activity).load(R.drawable.carte_retro)
                                            .centerCrop()
                                            .noFade().resize(width, height).into(iv, callBackV);
                                }
                            }
                        }

                    } else {
                        // An empty string, as sent by loadCardImage's fallback, shows carte_retro.
                        logDebug("GWENTY-clib", "ressel vuoto carico carte_retro");
                        if (doFade) {
                            if(width <= 0 && height<=0) {
                                Picasso.with(MainActivity.activity).load(R.drawable.carte_retro).into(iv, callBackV);
                            }else {
                                Picasso.with(MainActivity.activity).load(R.drawable.carte_retro).resize(width, height).into(iv,
                                        callBackV);
                            }
                        } else {
                            if(width <= 0 && height<=0) {
                                Picasso.with(MainActivity.activity).load(R.drawable.carte_retro)
                                        .centerCrop()
                                        .noFade().into(iv, callBackV);
                            }else{
                                Picasso.with(MainActivity.activity).load(R.drawable.carte_retro)
                                        .centerCrop()
                                        .noFade().resize(width, height).into(iv, callBackV);
                            }
                        }
                    }
                }

            } else if (ressel instanceof Integer) {
                // An Integer is loaded as a drawable resource id.
                int press = (Integer) ressel;
                if (doFade) {
                    if(width <= 0 && height<=0) {
                        Picasso.with(MainActivity.activity).load(press).into(iv, callBackV);
                    }else {
                        Picasso.with(MainActivity.activity).load(press).resize(width, height).into(iv, callBackV);
                    }
                } else {
                    if(width <= 0 && height<=0) {
                        Picasso.with(MainActivity.activity).load(press)
                                .centerCrop()
                                .noFade().into(iv, callBackV);
                    }else{
                        Picasso.with(MainActivity.activity).load(press)
                                .centerCrop()
                                .noFade().resize(width, height).into(iv, callBackV);
                    }
                }

            }
        } catch (Exception e) {
            // If anything in the branches above throws, carte_retro is loaded instead, still
            // honouring size and fade but without centerCrop.
            logException("GWENTY-clib",e);

            logDebug("GWENTY-clib", "ressel vuoto carico carte_retro");
            if (doFade) {
                if(width <= 0 && height<=0) {
                    Picasso.with(MainActivity.activity).load(R.drawable.carte_retro).into(iv, callBackV);
                }else {
                    Picasso.with(MainActivity.activity).load(R.drawable.carte_retro).resize(width, height).into(iv, callBackV);
                }
            } else {
                if(width <= 0 && height<=0) {
                    Picasso.with(MainActivity.activity).load(R.drawable.carte_retro)
                            .noFade()
                            .into(iv, callBackV);
                }else{
                    Picasso.with(MainActivity.activity).load(R.drawable.carte_retro)
                            .noFade()
                            .resize(width, height)
                            .into(iv, callBackV);
                }
            }
        }
    }

    /**
     * Width-only variant with height 0 and no callback; a positive width still calls resize(width,
     * 0).
     */
    public static void loadImage(ImageView iv,Object ressel,int width, boolean doFade) {
        loadImage(iv,ressel,width,0,doFade,null);
    }

    /**
     * Variant without a completion callback.
     */
    public static void loadCardImage(ImageView v,Carta carta,int width,int height,boolean doFade) {
        loadCardImage(v,carta,width,height,doFade,null);
    }


    /**
     * If reading the card's resource throws, for example because carta is null, it loads an empty
     * string so carte_retro is shown.
     */
    public static void loadCardImage(ImageView v,Carta carta,int width,int height,boolean doFade,Callback callBackV) {
        try{
            // get the carte grosse
            loadImage(v, carta.getResourceCarta(), width,height, doFade, callBackV);
        }catch(Exception e){
            loadImage(v, "", width,height, doFade, callBackV);
        }
    }

    /**
     * Width-only variant with height 0 and no callback.
     */
    public static void loadCardImage(ImageView v,Carta carta,int width, boolean doFade) {
        loadCardImage(v,carta,width,0,doFade,null);
    }


    /**
     * Logs only when isDebugging is true, at error level, with an hour:minute:second prefix whose
     * fields are not zero-padded (for example 9:5:3), and also prints the stack trace.
     */
    public static void logException(String TAG, Exception e){
        if(isDebugging()) {
            Calendar now = Calendar.getInstance();
            Log.e(TAG, now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE) + ":" + now.get(Calendar.SECOND) + "--- EXCEPTION", e);
            e.printStackTrace();
        }
    }


    /**
     * Uses the same debug gate and time prefix as logException, at debug level. An exception while
     * building the message is caught and logged with its text instead.
     */
    public static void logDebug(String TAG, String text){
        if(isDebugging()) {
            try {
                Calendar now = Calendar.getInstance();
                Log.d(TAG, now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE) + ":" + now.get(Calendar.SECOND) + "---" + text);
            }catch (Exception e){
                Log.d(TAG,"STI CAZZI "+e);
            }
        }
    }


    /**
     * Returns {left, top, width, height} of the drawn image inside the view; all four are 0 when
     * the view or its drawable is null. The size is the drawable's intrinsic size times the matrix
     * scale at indices 0 and 4 (MSCALE_X, MSCALE_Y). The position assumes the image is centred and
     * ignores the matrix translation. For example, a 100×50 drawable at scale 2 in a 300×300 view
     * gives width 200, height 100, left 50 and top 100.
     */
    public static int[] getImageDisplayBounds(ImageView object) {
        int bounds[] = new int[4];
        if ((object == null) || (object.getDrawable() == null))
            return bounds;

        float[] values = new float[9];
        object.getImageMatrix().getValues(values);
        float scaleX = values[0];
        float scaleY = values[4];

        Drawable drawable = object.getDrawable();

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        int scaledWidth = Math.round(width * scaleX);
        int scaledHeight = Math.round(height * scaleY);
        bounds[2] = scaledWidth;
        bounds[3] = scaledHeight;

        int imgViewW = object.getWidth();
        int imgViewH = object.getHeight();

        int top = (int) (imgViewH - scaledHeight)/2;
        int left = (int) (imgViewW - scaledWidth)/2;
        bounds[0] = left;
        bounds[1] = top;
        return bounds;
    }

    /**
     * Returns the saved storage_pref path when there is one. Otherwise it tests the external files
     * dirs for one where a temp.txt can be created and deleted, skips the one equal to
     * getExternalFilesDir, and falls back to dirs[0]. The choice is saved to storage_pref, so
     * later calls skip the scan. For example, with dirs {primary, sdcard} and the sdcard writable,
     * the sdcard dir is chosen; with only {primary}, nothing is tested and the primary is used. If
     * all of this yields nothing or throws, getFilesDir is used when it exists as a directory;
     * otherwise the result is null.
     */
    public static File getStorageDir(Context c) {
        File torno = null;
        try {

            // check saved storage directory
            String storeDir = Preferences.getInstance(c).get("storage_pref", "").toString();

            if (storeDir != null && !storeDir.equals("")) {
                torno = new File(storeDir);
            } else {

                File fileDir = c.getExternalFilesDir(null);
                File dirs[] = ContextCompat.getExternalFilesDirs(c, null);
                logDebug("GWENTY-clib", "get filedir check " + fileDir);
                if (dirs != null && dirs.length > 0) {
                    logDebug("GWENTY-clib", "controllo " + dirs.length + " elementi");
                    for (File dir : dirs) {
                        logDebug("GWENTY-clib", "vedo dir " + dir);
                        // Only one storage... it doesn't exist!!! use getFilesDir
                        if (dir == null && dirs.length == 1) {
                            File myDir = c.getFilesDir();
                            logDebug("GWENTY-clib", "Provo con " + myDir.getAbsolutePath());
                            File tempFile = new File(myDir, "temp.txt");
                            if (tempFile.createNewFile()) {
                                torno = myDir;
                                tempFile.delete();
                                logDebug("GWENTY-clib", "torno " + myDir.getAbsolutePath());
                                break;
                            }
                            // risposta ok fermo
                        } else if (fileDir == null || !dir.getAbsolutePath().equals(fileDir.getAbsolutePath())) {
                            try {
                                File tempFile = new File(dir, "temp.txt");
                                if (tempFile.createNewFile()) {
                                    torno = dir;
                                    tempFile.delete();
                                    logDebug("GWENTY-clib", "torno " + dir.getAbsolutePath());
                                    break;
                                }
                            } catch (Exception e) {
                                logException("GWENTY-clib",e);
                                // finora non ho trovato nulla! ahahah!
                            }
                        }
                    }
                    // Nothing passed the write test: dirs[0] is taken untested.
                    if (torno == null) {
                        torno = dirs[0];
                    }
                    // Saved whether it was write-tested or not; later calls return it without
                    // checking it again.
                    Preferences.getInstance(c).put("storage_pref", torno.getAbsolutePath(), true);

                }
            }
        } catch (Exception e) {
            logException("GWENTY-clib", e);
        }

        // Reached when nothing was chosen or the code above threw. The internal dir is saved only
        // if it exists as a directory.
        if(torno==null) {
            logDebug("GWENTY-clib", "ultima spiaggia, getFilesDir!");
            torno = c.getFilesDir();
            // se esiste...

            if(torno.exists() && torno.isDirectory()){
                Preferences.getInstance(c).put("storage_pref", torno.getAbsolutePath(), true);
                logDebug("GWENTY-clib", "return "+torno.getAbsolutePath());
            }else{
                logDebug("GWENTY-clib", "torno null!");
                torno = null;
            }
        }
        return torno;
    }

    /**
     * Current time in UTC as yyyy-MM-dd HH:mm:ss, with no zone suffix. A new SimpleDateFormat is
     * created on each call, so concurrent callers share no formatter state.
     */
    public static String getUtcTimestamp(){
        String torno="";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        torno = formatter.format(new Date());
        return torno;
    }

    /**
     * Opens, without a prompt, the market page for the package named by the pkg_app string
     * resource.
     */
    public static void openOwnAppPage(Activity context) {
        openAppPage(context,context.getApplicationContext().getString(R.string.pkg_app));
    }

    /**
     * First tries the Play Store app's launch intent, turned into ACTION_VIEW on urlStart +
     * pkgName. If that app is absent the launch intent is null and setAction throws, so the catch
     * starts a plain ACTION_VIEW intent for the same URI, which any app registered for it can
     * handle.
     */
    static void openMarketUrl(Activity context,String urlStart,String pkgName){
        try{
            // Check if Google Play is installed
            PackageManager pm = context.getPackageManager();
            Intent i = pm.getLaunchIntentForPackage ("com.android.vending");
            i.setAction(android.content.Intent.ACTION_VIEW);
            i.setData(Uri.parse(urlStart + pkgName));
            context.startActivity(i);

        } catch(Exception e) {
            // Google Play is not Installed
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlStart + pkgName)));
        }
    }

    /**
     * Returns an empty string if the package lookup fails.
     */
    public static String getVersionName(Context context){
        String versionName = "";
        try {
            PackageInfo manager = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = manager.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }


    /**
     * Returns -1 if the package lookup fails; AuthenticatedRequest sends this value as avc.
     */
    public static int getVersionCode(Context context){
        int versionCode = -1;
        try {
            PackageInfo manager = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = manager.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Sets wifiConnected or mobileConnected when any network with that type name (compared
     * case-insensitively) is connected. Other types are ignored, and fields with no connected
     * match keep the values new NetworkState() gave them.
     */
    public static NetworkState getNetworkState(Context context){
        NetworkState torno = new NetworkState();
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = connManager.getAllNetworkInfo();
        // serve per vedere che ci sta il wifi
        for (NetworkInfo netInfo : info) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected())
                    torno.wifiConnected =  true;
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netInfo.isConnected())
                    torno.mobileConnected =  true;

        }

        return torno;
    }

}
