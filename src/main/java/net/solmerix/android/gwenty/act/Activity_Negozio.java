/*
 * Runs the in-app shop screen. It asks the game server for the product list and a key, sets up the
 * billing helper, queries the store inventory, lists the products in a RecyclerView, and takes
 * each purchase through server checks before the gems are credited. Control moves through chained
 * asynchronous callbacks: initPurchase, setup, inventoryListener, a tap into launchPurchase,
 * onActivityResult into purchaseListener, verifyAndConsumePurchase, consumeListener, and a last
 * server call that returns the new gem total. Every step shares progressDialog as the one dialog
 * on screen and checks billingHelper for null so it can stop after onDestroy.
 */
package net.solmerix.android.gwenty.act;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.solmerix.android.gwenty.AppController;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.adapters.ItemClickListener;
import net.solmerix.android.gwenty.adapters.NegozioAdapter;
import net.solmerix.android.gwenty.adapters.OnItemClickListener;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;
import net.solmerix.android.gwenty.utils.billing.IabHelper;
import net.solmerix.android.gwenty.utils.billing.IabResult;
import net.solmerix.android.gwenty.utils.billing.Inventory;
import net.solmerix.android.gwenty.utils.billing.OnConsumeFinishedListener;
import net.solmerix.android.gwenty.utils.billing.OnIabPurchaseFinishedListener;
import net.solmerix.android.gwenty.utils.billing.OnIabSetupFinishedListener;
import net.solmerix.android.gwenty.utils.billing.Purchase;
import net.solmerix.android.gwenty.utils.billing.QueryInventoryFinishedListener;
import net.solmerix.android.gwenty.utils.billing.SkuDetails;

public class Activity_Negozio extends AppCompatActivity {
	/**
	 * Set in onCreate before initPurchase runs. Every request, dialog builder and purchase flow in
	 * this class uses it as the Activity, so it must point at the live screen before any of those
	 * calls.
	 */
	static Activity activeInstance;
	/**
	 * Stays null until the store-init reply arrives, and onDestroy sets it back to null. The
	 * billing callbacks return early when it is null, so no work continues after the screen is
	 * gone.
	 */
	IabHelper billingHelper;
    /**
     * Maps each SKU to a small field map. The "image" key comes from the server reply in
     * initPurchase. The "title", "description" and "price" keys are added by inventoryListener,
     * and only for SKUs the store returns details for.
     */
    HashMap<String,HashMap<String,String>> productDetails;
    /**
     * Keeps the SKUs in the order the server sent them. Adapter positions index into this list, so
     * a tap on row 2 buys skuList.get(2), whatever order the HashMap keys happen to have.
     */
    List<String> skuList;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Holds whatever dialog is showing, whether a wait dialog or an error dialog. Each step
     * dismisses the current one if it is showing and then stores its own, so only one dialog is
     * tracked at a time.
     */
    AlertDialog progressDialog;

    /**
     * Captured in onCreate so onWindowFocusChanged can apply immersive mode to the same view
     * again.
     */
    private View decorView;

    // Called when the inventory query is complete
    QueryInventoryFinishedListener inventoryListener = new QueryInventoryFinishedListener() {
        // Runs once billing setup has finished. It fills productDetails from the store, sends any
        // owned but unconsumed purchase into verification, and then builds the product list. On
        // failure it shows a toast and returns before the list is built.
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            GwentyUtils.logDebug("GWENTY-NEGOZIO", "Query inventory finished.");

            // if we were disposed of in the meantime, quit.
            if (billingHelper == null) return;

            // is failure?
            if (result.isFailure()) {
                Toast.makeText(getApplicationContext(), R.string.verifica_acquisto_fallito, Toast.LENGTH_LONG).show();
                return;
            }
            GwentyUtils.logDebug("GWENTY-NEGOZIO", "Query inventory was successful.");

            // One exception ends the whole loop. Entries already filled stay in place, and the
            // list below is still built, so some rows may show only their image.
            try {
                // Loops over the map keys, not skuList. The order here has no effect on the order
                // of the rows.
                for (String sku : productDetails.keySet()) {
                    SkuDetails skuDetails = inventory.getSkuDetails(sku);
                    if (skuDetails != null) {
                        GwentyUtils.logDebug("GWENTY-NEGOZIO", "trovato prodotto " + skuDetails.getSku() + " e prezzo " + skuDetails.getPrice());
                        // Removes the app tag from the store title and trims the spaces. For
                        // example, "100 Gems (Gwenty)" becomes "100 Gems".
                        productDetails.get(sku).put("title", skuDetails.getTitle().replace("(Gwenty)", "").trim());
                        productDetails.get(sku).put("description", skuDetails.getDescription());
                        productDetails.get(sku).put("price", skuDetails.getPrice());

                        // verifica se fatto l'acquisto dell'item e consumalo una volta verificato il pagamento
                        Purchase purchase = inventory.getPurchase(sku);
                        // A purchase still listed in the inventory was never consumed. It is sent
                        // through the same verify-and-consume path a new purchase takes, so the
                        // buyer gets the gems they paid for.
                        if (purchase != null) {
                            GwentyUtils.logDebug("GWENTY-NEGOZIO", "comprato, verificare e consumare!");
                            // The inventory query's result is passed on, so the check request
                            // carries that query's response code and message in its "r" and "m"
                            // fields.
                            verifyAndConsumePurchase(result, purchase);
                        }
                    } else {
                        // This SKU keeps only its "image" entry, and the adapter still gets it
                        // through skuList.
                        GwentyUtils.logDebug("GWENTY-NEGOZIO", "prodotto " + sku + " non trovato tra quelli comprati o non consumati");
                    }
                }

            } catch (Exception e) {
                GwentyUtils.logDebug("GWENTY-NEGOZIO", "errore nel fare query di tutti i prodotti");
                GwentyUtils.logException("GWENTY-NEGOZIO", e);
                Toast.makeText(getApplicationContext(), R.string.spiacenti_errore, Toast.LENGTH_LONG).show();
            }

            if (productDetails != null && productDetails.size()>0) {
                // The RecyclerView is wired up only after the details exist, because the adapter
                // reads productDetails and skuList when it is built.
                recyclerView = (RecyclerView)findViewById(R.id.my_recycler_view);
                // use this setting to improve performance if you know that changes
                // in content do not change the layout size of the RecyclerView
                recyclerView.setHasFixedSize(true);
                // use a linear layout manager
                layoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(layoutManager);
                // specify an adapter
                adapter = new NegozioAdapter(getApplicationContext(), skuList, productDetails);

                recyclerView.setAdapter(adapter);
                // Listens for taps through a touch listener instead of through the adapter. The
                // position it reports indexes straight into skuList.
                recyclerView.addOnItemTouchListener(new ItemClickListener(activeInstance, new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Allows one purchase at a time. This sets the flag, and purchaseListener
                        // or the failure branches of launchPurchase clear it. A second tap in
                        // between only shows the "please wait" toast.
                        synchronized(purchaseInProgress){
                            if (!purchaseInProgress){
                                purchaseInProgress = true;
                                GwentyUtils.logDebug("GWENTY-NEGOZIO", "faccio richiesta su posizione " + position + " e sku " + skuList.get(position));
                                // Passes request code 0. The billing result comes back through
                                // onActivityResult, which hands it to billingHelper.
                                launchPurchase(skuList.get(position),0);
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.attendi_per_favore), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }));

            } else {
                Toast.makeText(getApplicationContext(), "Si è verificato un errore! Nessun prodotto trovato", Toast.LENGTH_LONG).show();
            }

            // Closes the loading dialog opened in initPurchase, once the list is ready or an error
            // has been reported.
            if ((progressDialog != null) && (progressDialog.isShowing())) {
                progressDialog.dismiss();
            }
        }
    };
    /**
     * Guards against overlapping purchases. See the click handler in inventoryListener for where
     * it is set and cleared.
     */
    Boolean purchaseInProgress = false;
    /**
     * Filled only after the server accepts a purchase start in launchPurchase. They are read only
     * when the failure is reported in purchaseListener, and both branches there clear them.
     */
    String pendingSku = null, pendingPayload = null;
    /** Verify the purchase and consume it **/
    OnIabPurchaseFinishedListener purchaseListener = new OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            GwentyUtils.logDebug("GWENTY-NEGOZIO", "Purchase finished: " + result + ", purchase: " + purchase);
            synchronized(purchaseInProgress) {
                // The flag is cleared before the disposal check, so the user can tap again even if
                // the helper has already been released.
                purchaseInProgress = false;
            }
            // if we were disposed of in the meantime, quit.
            if (billingHelper == null) return;

            // is failure?
            if (result.isFailure()) {
                GwentyUtils.logDebug("GWENTY-NEGOZIO", "Error purchasing: " + result);
                Toast.makeText(getApplicationContext(), R.string.spiacenti_errore_riprova, Toast.LENGTH_LONG).show();
                // Builds the failure report: "r" is the response code, "m" the message, "s" the
                // SKU and "p" the payload. Because of the "" + concatenation, an unset pending
                // value is sent as the text "null".
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("r",""+result.getResponse());
                params.put("m",""+result.getMessage());
                params.put("s",""+pendingSku);
                params.put("p",""+pendingPayload);
                // Sends the report and does not wait for it. Both listeners only log, so the
                // user's flow is the same whether or not the report arrives.
                GwentyUtils.sendRequest(activeInstance, 1, GwentyUtils.failPurchaseUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        GwentyUtils.logDebug("GWENTY-NEGOZIO", "onErrorResponse " + error);
                    }
                }, params, 20000, 3, 1.0f);
                // Cleared here as well as on success, so a later failure never reports the SKU or
                // payload of an earlier attempt.
                pendingSku = null;
                pendingPayload = null;
                return;
            } else {
                pendingSku = null;
                pendingPayload = null;
                // tutto ok
                verifyAndConsumePurchase(result, purchase);
            }
        }
    };
    /**
     * Asks the server to open a purchase for the SKU before the store flow starts. A non-empty
     * reply becomes the payload for the flow. A null or blank sku sends no request at all.
     */
    public void launchPurchase(String sku, int rc){
        if ((sku!=null) && (sku.trim().length()>0)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("s", sku);
            GwentyUtils.sendRequest(activeInstance, 1, GwentyUtils.initPurchaseUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    GwentyUtils.logDebug("GWENTY-NEGOZIO", "onResponse " + response);
                    if ((response != null) && (response.length() > 0)) {
                        // The pending values are recorded before the flow starts, so
                        // purchaseListener can name them if the purchase fails.
                        pendingSku = sku;
                        pendingPayload = response;
                        // The server's reply is passed on as the last argument of the purchase
                        // flow. The rc given by the caller becomes the request code.
                        billingHelper.launchPurchaseFlow(activeInstance, sku, rc, purchaseListener, response);
                    } else {
                        // An empty reply cancels the attempt. The flag is cleared so another
                        // product can be tried, and an error dialog replaces any open dialog.
                        purchaseInProgress = false;
                        if ((progressDialog != null) && (progressDialog.isShowing())) {
                            progressDialog.dismiss();
                        }
                        // impossibile cominciare l'acquisto, elabora l'errore
                        AlertDialog.Builder builder = new AlertDialog.Builder(activeInstance);
                        builder.setTitle(R.string.attenzione);
                        builder.setMessage(R.string.spiacenti_errore);
                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // The error dialog is stored in the shared slot, so the next step's
                        // dismiss-if-showing check closes it.
                        progressDialog = builder.create();
                        GwentyUtils.logDebug("GWENTY-NEGOZIO", "show4b");
                        // The current system UI visibility flags of the decor view are passed in
                        // along with the dialog.
                        GwentyUtils.showDialogWithUiVisibility(progressDialog, activeInstance.getWindow().getDecorView().getSystemUiVisibility());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    GwentyUtils.logDebug("GWENTY-NEGOZIO", "onErrorResponse " + error);
                    if (error.networkResponse != null) {
                        int statusCode = error.networkResponse.statusCode;
                    }
                    // A network failure resets the flag and shows both a toast and an error
                    // dialog, the same way the empty-reply branch does.
                    purchaseInProgress = false;
                    Toast.makeText(getApplicationContext(), R.string.spiacenti_errore, Toast.LENGTH_LONG).show();
                    if ((progressDialog != null) && (progressDialog.isShowing())) {
                        progressDialog.dismiss();
                    }
                    // impossibile cominciare l'acquisto, elabora l'errore
                    AlertDialog.Builder builder = new AlertDialog.Builder(activeInstance);
                    builder.setTitle(R.string.attenzione);
                    builder.setMessage(R.string.spiacenti_errore);
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    progressDialog = builder.create();
                    GwentyUtils.logDebug("GWENTY-NEGOZIO", "show4");
                    GwentyUtils.showDialogWithUiVisibility(progressDialog, activeInstance.getWindow().getDecorView().getSystemUiVisibility());
                }
            }, params, 20000, 1, 2.0f);
        }
    }

    // Verifies the given purchase on the server, then consumes it
    void verifyAndConsumePurchase(IabResult result, Purchase purchase){
        // Called for new purchases from purchaseListener and for leftover purchases from
        // inventoryListener. It shows a wait dialog, posts the purchase to the check URL, and
        // consumes only after the server replies without error. On an error it shows a dialog and
        // does not consume the purchase.
        GwentyUtils.logDebug("GWENTY-NEGOZIO","verifyAndCOnsumePurchase con result " + result + " e purchase " + purchase);
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
        }

        // imposta dialog attesa caricamento
        AlertDialog.Builder builder = new AlertDialog.Builder(activeInstance);
        builder.setTitle(R.string.attenzione);
        builder.setMessage(R.string.attendi_per_favore);
        // The wait dialog cannot be cancelled, so the user cannot close it while the check runs.
        // The next step, or the error branch, replaces it.
        builder.setCancelable(false);
        progressDialog = builder.create();
        GwentyUtils.showDialogWithUiVisibility(progressDialog, activeInstance.getWindow().getDecorView().getSystemUiVisibility());

        // Sends the SKU ("s"), payload ("p"), signature ("si") and raw purchase JSON ("oj"), plus
        // the billing result code and message.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("s",purchase.getSku());
        params.put("p",purchase.getDeveloperPayload());
        params.put("si",purchase.getSignature());
        params.put("oj",purchase.getOriginalJson());
        params.put("r",""+result.getResponse());
        params.put("m",""+result.getMessage());

        GwentyUtils.sendRequest(activeInstance, 1, GwentyUtils.checkPurchaseUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any successful response counts as approval, because the body is never read.
                // Consuming then runs through consumeListener.
                GwentyUtils.logDebug("GWENTY-NEGOZIO","acquisto valido: consuma!");
                // procede quindi al consumo del prodotto acquistato
                billingHelper.consumeAsync(purchase, consumeListener);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The status code is logged when the error carries a network response. Otherwise
                // only the error itself is logged.
                if (error.networkResponse != null) {
                    GwentyUtils.logDebug("GWENTY-NEGOZIO", "onErrorResponse " + error + " con statusCode " + error.networkResponse.statusCode);
                    int statusCode = error.networkResponse.statusCode;
                } else {
                    GwentyUtils.logDebug("GWENTY-NEGOZIO", "onErrorResponse " + error);
                }
                // rimuove la finestra di attesa ed informa problema verifica acquisto
                if ((progressDialog != null) && (progressDialog.isShowing())) {
                    progressDialog.dismiss();
                }

                // imposta finestra di dialogo errore
                AlertDialog.Builder builder = new AlertDialog.Builder(activeInstance);
                builder.setTitle(R.string.attenzione);
                builder.setMessage(getString(R.string.errore_verifica_acquisto));
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                progressDialog = builder.create();
                GwentyUtils.logDebug("GWENTY-NEGOZIO", "show6");
                GwentyUtils.showDialogWithUiVisibility(progressDialog, activeInstance.getWindow().getDecorView().getSystemUiVisibility());
            }
        }, params, 20000, 3, 2.0f);

    }

    // Called when consumption is complete
    OnConsumeFinishedListener consumeListener = new OnConsumeFinishedListener() {
        // Runs after consumeAsync. It shows a wait dialog first, then either redeems the purchase
        // through the server or shows an error dialog. The wait dialog appears even when the
        // helper has been released, because the null check comes after it.
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            GwentyUtils.logDebug("GWENTY-NEGOZIO","Consumption finished. Purchase: " + purchase + ", result: " + result);
            if ((progressDialog != null) && (progressDialog.isShowing())) {
                progressDialog.dismiss();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activeInstance);
            builder.setTitle(R.string.attenzione);
            builder.setMessage(R.string.attendi_per_favore);
            builder.setCancelable(false);
            progressDialog = builder.create();
            GwentyUtils.showDialogWithUiVisibility(progressDialog, activeInstance.getWindow().getDecorView().getSystemUiVisibility());

            // if we were disposed of in the meantime, quit.
            if (billingHelper == null) return;

            if (result.isSuccess()) {
                // Reports the sale to AppController. The price text is cut down to digits and
                // dots, so "$1.99" becomes "1.99" and parses to 1.99f. A missing product entry or
                // an unparsable price is only logged and does not stop the redeem step.
                try {
                    ((AppController) getApplication()).sendShopPurchase(productDetails.get(purchase.getSku()).get("title"), (float) Float.parseFloat(productDetails.get(purchase.getSku()).get("price").trim().replaceAll("[^\\d.]","")), purchase.getOrderId());
                } catch (Exception e) {
                    GwentyUtils.logDebug("GWENTY-NEGOZIO", "eccezzione");
                }

                // riscatta le ricompense acquistate dall'utente tramite il server
                final HashMap<String, String> params = new HashMap<String, String>();
                params.put("s", purchase.getSku());
                params.put("p", purchase.getDeveloperPayload());
                params.put("si", purchase.getSignature());
                params.put("oj", purchase.getOriginalJson());

                // The server redeems the purchase. Its reply body is read as the player's new
                // total gem count.
                GwentyUtils.sendRequest(activeInstance, 1, GwentyUtils.processPurchaseUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // imposta le nuove gemme
                            try {
                                // A reply of "150" sets the gem total to 150. A non-numeric reply
                                // closes the wait dialog, shows a toast and returns before
                                // anything is saved or shown.
                                OpzioniGlobali.gemmettuale = Integer.parseInt(response);
                            } catch (NumberFormatException e) {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), R.string.spiacenti_errore, Toast.LENGTH_LONG).show();
                                return;
                            }
                            // The new total is saved first and then shown in the gem counter,
                            // which onResume also refreshes.
                            GameDataStore.saveGems(getApplicationContext());
                            // modifica il testo visualizzato
                            ((TextView) findViewById(R.id.textViewgemme)).setText(OpzioniGlobali.gemmettuale + "");

                            // rimpiazza i popup a video
                            if ((progressDialog != null) && (progressDialog.isShowing())) {
                                progressDialog.dismiss();
                            }

                            // imposta finestra di dialogo acquisto effettuato
                            AlertDialog.Builder builder = new AlertDialog.Builder(activeInstance);
                            builder.setTitle(R.string.complimenti_esclamativo);
                            builder.setMessage(getString(R.string.ora_hai) + " " + OpzioniGlobali.gemmettuale + " " + getString(R.string.gemme_esclamativo));
                            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
								public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            // The confirmation is stored in the shared slot, so the next step's
                            // dismiss check can close it.
                            progressDialog = builder.create();
                            GwentyUtils.logDebug("GWENTY-NEGOZIO","show8");
                            GwentyUtils.showDialogWithUiVisibility(progressDialog, activeInstance.getWindow().getDecorView().getSystemUiVisibility());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The redeem error is logged with the status code when there is one. An
                        // error dialog then replaces the wait dialog.
                        if (error.networkResponse != null) {
                            GwentyUtils.logDebug("GWENTY-NEGOZIO", "onErrorResponse " + error + " con statusCode " + error.networkResponse.statusCode);
                            int statusCode = error.networkResponse.statusCode;
                        } else {
                            GwentyUtils.logDebug("GWENTY-NEGOZIO", "onErrorResponse " + error);
                        }
                        // rimpiazza i popup a video
                        if ((progressDialog != null) && (progressDialog.isShowing())) {
                            progressDialog.dismiss();
                        }

                        // imposta finestra di dialogo errore
                        AlertDialog.Builder builder = new AlertDialog.Builder(activeInstance);
                        builder.setTitle(R.string.attenzione);
                        builder.setMessage(R.string.spiacenti_errore);
                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        progressDialog = builder.create();
                        GwentyUtils.logDebug("GWENTY-NEGOZIO","show9");
                        GwentyUtils.showDialogWithUiVisibility(progressDialog, activeInstance.getWindow().getDecorView().getSystemUiVisibility());
                    }
                }, params, 20000, 3, 2.0f);

            } else {
                // rimuove la finestra di attesa ed informa problema verifica acquisto
                if ((progressDialog != null) && (progressDialog.isShowing())) {
                    // Consumption failed, so the wait dialog is swapped for an error dialog.
                    // Nothing is sent to the server.
                    progressDialog.dismiss();
                }

                // imposta finestra di dialogo errore
                builder = new AlertDialog.Builder(activeInstance);
                builder.setTitle(R.string.attenzione);
                builder.setMessage(R.string.spiacenti_errore);
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                progressDialog = builder.create();
                GwentyUtils.logDebug("GWENTY-NEGOZIO","show10");
                GwentyUtils.showDialogWithUiVisibility(progressDialog, activeInstance.getWindow().getDecorView().getSystemUiVisibility());
            }
        }
    };

    /**
     * Loads the shop. It shows a loading dialog and fetches the product list and key from the
     * server. It then creates billingHelper and starts setup, which leads to the inventory query.
     * onCreate calls it once.
     */
    public void initPurchase() {
        GwentyUtils.logDebug("GWENTY-NEGOZIO","initPurchase");

        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
        }

        // imposta dialog attesa caricamento
        AlertDialog.Builder builder = new AlertDialog.Builder(activeInstance);
        builder.setTitle(getString(R.string.attendi));
        builder.setMessage(getString(R.string.caricamento_in_corso));
        builder.setCancelable(false);
        progressDialog = builder.create();
        GwentyUtils.logDebug("GWENTY-NEGOZIO","show1");
        GwentyUtils.showDialogWithUiVisibility(progressDialog, activeInstance.getWindow().getDecorView().getSystemUiVisibility());

        // No parameters are sent. The reply must have the form "sku|-|image|_|sku|-|image|=|key".
        GwentyUtils.sendRequest(activeInstance, 1, GwentyUtils.initStoreUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if ((response != null) && (response.length()>0)) {
                    GwentyUtils.logDebug("GWENTY-NEGOZIO", "risposta " + response);
                    // Parses the product part of the reply. For example, "a|-|i1|_|b|-|i2|=|K"
                    // splits on "|=|" into "a|-|i1|_|b|-|i2" and "K". The first piece then splits
                    // on "|_|" into "a|-|i1" and "b|-|i2".
                    String[] skus = response.split("\\|=\\|")[0].split("\\|_\\|");
                    GwentyUtils.logDebug("GWENTY-NEGOZIO", "skuList size " + skus.length);
                    productDetails = new HashMap<>();
                    skuList = new ArrayList<>();
                    for (String sku : skus) {
                        // Each entry must contain "|-|", or reading index 1 throws. "a|-|i1" gives
                        // the SKU "a" with image "i1".
                        String[] skudata = sku.split("\\|-\\|");
                        HashMap<String,String> details = new HashMap<>();
                        details.put("image", skudata[1]);
                        productDetails.put(skudata[0], details);
                        skuList.add(skudata[0]);
                    }
                    // The text after "|=|" is passed to the IabHelper constructor as its key. A
                    // reply without "|=|" makes index 1 throw.
                    String base64EncodedPublicKey = response.split("\\|=\\|")[1];
                    GwentyUtils.logDebug("GWENTY-NEGOZIO","base64EncodedPublicKey " + base64EncodedPublicKey);

                    // Create the helper, passing it our context and the public key to verify signatures with
                    GwentyUtils.logDebug("GWENTY-NEGOZIO", "Creating IAB helper.");
                    billingHelper = new IabHelper(activeInstance, base64EncodedPublicKey);

                    // enable debug logging
                    billingHelper.enableDebugLogging(GwentyUtils.isDebugging());

                    // Start setup. This is asynchronous and the specified listener
                    // will be called once setup completes.
                    GwentyUtils.logDebug("GWENTY-NEGOZIO", "Starting setup.");
                    try {
                        // Only exceptions thrown while starting setup are caught here. Setup
                        // failures reported through the listener are handled inside it.
                        billingHelper.startSetup(new OnIabSetupFinishedListener() {
                            @Override
                            public void onIabSetupFinished(IabResult result) {
                                GwentyUtils.logDebug("GWENTY-NEGOZIO", "Setup finished.");
                                // A failed setup shows a toast and stops. The inventory query
                                // never runs, so no products are listed.
                                if (!result.isSuccess()) {
                                    // Oh noes, there was a problem.
                                    Toast.makeText(getApplicationContext(), R.string.spiacenti_errore, Toast.LENGTH_LONG).show();
                                    return;
                                }

                                // Have we been disposed of in the meantime? If so, quit.
                                if (billingHelper == null) return;

                                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                                GwentyUtils.logDebug("GWENTY-NEGOZIO", "Setup successful. Querying inventory.");
                                // A local list that hides the field skuList. It is built from the
                                // map keys only to pass into the query.
                                List<String> skuList = new ArrayList<>();
                                skuList.addAll(productDetails.keySet());
                                // inventoryListener receives the store details and any purchases
                                // for these SKUs.
                                billingHelper.queryInventoryAsync(true,skuList,inventoryListener);
                            }
                        });
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), R.string.spiacenti_errore, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // An empty reply stops the loading chain and shows only a toast.
                    Toast.makeText(getApplicationContext(), R.string.spiacenti_errore, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GwentyUtils.logDebug("GWENTY-NEGOZIO", "onErrorResponse " + error);
                if (error.networkResponse != null) {
                    int statusCode = error.networkResponse.statusCode;
                }
                // rimpiazza i popup a video
                if ((progressDialog != null) && (progressDialog.isShowing())) {
                    progressDialog.dismiss();
                }
                // impossibile caricare il negozio, elabora l'errore
                AlertDialog.Builder builder = new AlertDialog.Builder(activeInstance);
                builder.setTitle(R.string.attenzione);
                builder.setMessage(R.string.spiacenti_errore);
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    // The OK button also closes the activity, because the shop cannot work without
                    // the store reply.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                progressDialog = builder.create();
                GwentyUtils.logDebug("GWENTY-NEGOZIO", "show2");
                GwentyUtils.showDialogWithUiVisibility(progressDialog, activeInstance.getWindow().getDecorView().getSystemUiVisibility());
            }
        }, null, 20000, 1, 1.0f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the purchase flow arrive here and must reach billingHelper, or
        // purchaseListener is never called. When billingHelper is null, nothing is forwarded, not
        // even to super.
        GwentyUtils.logDebug("GWENTY-NEGOZIO","onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Pass on the activity result to the billing helper for handling
        if (billingHelper != null) {
            if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
            else {
                GwentyUtils.logDebug("GWENTY-NEGOZIO","onActivityResult handled by IABUtil.");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GwentyUtils.logDebug("GWENTY-NEGOZIO","onCreate ");

        // hide statusbar and navbar
        decorView = getWindow().getDecorView();
        GwentyUtils.applyImmersiveMode(this, decorView);

        super.onCreate(savedInstanceState);
        // Must be set before initPurchase, which uses it to build dialogs and send requests.
        activeInstance = this;
        // imposta contentview
        setContentView(R.layout.activity_negozio);

        // inizializza l'acquisto dei prodotti
        initPurchase();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releasing the helper and setting it to null is what makes the pending billing callbacks
        // return early.
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId())
        {
            // The toolbar's home button acts like the back button.
            case android.R.id.home:	onBackPressed();
                break;

            default:retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    @Override
    protected void onResume() {
        // Refreshes the gold and gem counters from OpzioniGlobali each time the screen comes back,
        // and applies the counter font.
        super.onResume();
        // mostra l'oro attuale
        ((TextView) findViewById(R.id.textVieworo)).setText(""+OpzioniGlobali.oroattuale);
        ((TextView) findViewById(R.id.textVieworo)).setTypeface(AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf"));
        // mostra le gemme attuali
        ((TextView) findViewById(R.id.textViewgemme)).setText(""+OpzioniGlobali.gemmettuale);
        ((TextView) findViewById(R.id.textViewgemme)).setTypeface(AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf"));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus can change when a dialog opens or closes, so immersive mode is applied to
        // decorView again each time.
        super.onWindowFocusChanged(hasFocus);
        GwentyUtils.logDebug("GWENTY-NEGOZIO","onWindowFocusChanged con focus " + hasFocus);
        // reapply the immersive mode to the decor view
            GwentyUtils.setImmersiveMode(decorView);
    }
}
