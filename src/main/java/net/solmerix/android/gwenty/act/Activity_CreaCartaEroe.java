/*
 * Lets the player build a custom hero card: an image picked from the device is rotated, panned and
 * zoomed over a background chosen by faction, value and a spinner position, then bought by
 * uploading the composed PNG to the server. onCreate sizes the preview from the screen width,
 * wires the controls and loads the backgrounds on a worker thread, while the rotation bar rebuilds
 * the preview from imageUri on every change. Saving snapshots the preview, createCard redraws it
 * with baseBitmap at full card size and uploadCard posts it as a multipart form. The reply either
 * picks an error message or adds the returned card to the local deck and saves it. imageUri,
 * baseBitmap, imageIndex and localWidth/localHeight are shared between the UI thread and these
 * background tasks.
 */
package net.solmerix.android.gwenty.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.squareup.picasso.Picasso;

import net.solmerix.android.gwenty.AppController;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.CreaCartaEroeView;
import net.solmerix.android.gwenty.utils.GwentyUtils;
import net.solmerix.android.gwenty.utils.Preferences;

/**
 * Started with int extras "fazione" and "valore". The spinner position picked here is sent to the
 * server as the card class.
 */
public class Activity_CreaCartaEroe extends AppCompatActivity {
    // others
    private final int priceLow = 700;
    /**
     * Gem prices by card value: value 10 costs priceMid, value 15 costs priceHigh, and any other
     * value, for example 7, costs priceLow. The save button and the purchase event both use this
     * mapping.
     */
    private final int priceMid = 1000;
    private final int priceHigh = 1500;
    // globals
    AppCompatActivity activity;
    // ui
    Button creaCartaLoadBtn, creaCartaSaveBtn;
    /**
     * Pannable, zoomable preview of the player's image. Its drawing cache is the snapshot that
     * gets uploaded, and createCard also borrows its bitmapPaint.
     */
    CreaCartaEroeView resultView;
    /**
     * Set only by a successful pick in onActivityResult. A null value sends the save button to the
     * explanation dialog, and each rotation change decodes the image again from this uri.
     */
    Uri imageUri;
    /**
     * Reused on every rotation change. setRotate replaces its previous contents, so angles never
     * add up.
     */
    Matrix rotationMatrix;
    /**
     * Background layer for the selected class, loaded at preview size. It is shown in resultBase
     * and scaled up again in createCard. The spinner task replaces it, and releaseMemory recycles
     * it.
     */
    Bitmap baseBitmap;
    private View decorView;
    // carta size and scale
    int cardWidth = 520, cardHeight = 750;
    /**
     * Preview size in screen pixels. It stays 0 until onCreate computes it and is then used for
     * decoding, for Picasso resizes and for both view layouts.
     */
    int localWidth = 0, localHeight = 0;
    final int releaseMemoryFlag = 2;
    // from parent intent
    int faction = -1;
    /**
     * Both values stay -1 when the intent lacks the extra, which triggers finish() in onCreate.
     */
    int value = -1;
    // others
    int imageIndex = 2;
    /**
     * Positions 0 and 1 hold empty placeholders so that indexes 2 to 4 match imageIndex directly.
     */
    ArrayList<String> imageNames = new ArrayList<String>();
    /**
     * Last usable zoom of the preview, kept across rotation rebuilds. Scales at or below the 0.05
     * minimum are not stored here.
     */
    float lastScale = 1;

    //multipart upload
    String fieldName = "immagine";
    String fileName = "image.png";
    String lineEnd = "\r\n";
    String dashes = "--";
    String boundary = "*****";
    private StringBuilder requestLog = new StringBuilder();

    //write multipart parts, keeping a debug copy of the request
    private int writeString(BufferedOutputStream bos, String s) throws IOException {
        requestLog.append(new String(s));
        bos.write(s.getBytes("UTF-8"));
        return s.length();
    }

    /**
     * Writes raw file bytes and logs just "#" per chunk, so requestLog stays readable text.
     */
    private int writeBytes(BufferedOutputStream bos, byte[] bytes) throws IOException {
        requestLog.append("#");
        bos.write(bytes);
        return bytes.length;
    }

    /**
     * Builds one form-data part per map entry, each as "--*****", a Content-Disposition line with
     * the key, an empty line, then the value. The text starts with a CRLF. HashMap order is not
     * fixed, so the fields may appear in any order.
     */
    private String buildFormFields(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append(lineEnd);
        Iterator it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            sb.append(dashes).append(boundary).append(lineEnd);
            sb.append("Content-Disposition: form-data; name=\"").append(pair.getKey()).append("\"").append(lineEnd);
            sb.append(lineEnd);
            sb.append(pair.getValue()).append(lineEnd);
        }
        return sb.toString();
    }

    /**
     * Frees the two large bitmaps at teardown. baseBitmap may still be null if loading never
     * finished, hence the check, while resultView is assumed to exist.
     */
    private void releaseMemory() {
        GwentyUtils.logDebug("GWENTY-creaCartaEroe", "freeMemory");
        GwentyUtils.logDebug("GWENTY-creaCartaEroe", "imageresult e toRotateBitmap recycle");
        if (baseBitmap != null) {
            baseBitmap.recycle();
        }
        resultView.recycle();
        GwentyUtils.logDebug("GWENTY-creaCartaEroe", "system.gc");
        System.gc();
    }

    /**
     * Posts the card as multipart/form-data with fields c (class), v (value), f (faction), the
     * CSRF token stored in Preferences under the key named by R.string.csrfmiddlewaretoken, and
     * the PNG as part "immagine". It returns the response body when the status is 200, and
     * otherwise the status code as text, for example "405". createCard depends on this split.
     */
    public String uploadCard(File imageFile, int fazione, int valore, int classe) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(GwentyUtils.heroCardUrl).openConnection();
        con.setUseCaches(false);
        con.setDoOutput(true);
        con.setDoInput(true);

        // Chunk length 0 asks HttpURLConnection for its default chunk size, so the body length
        // need not be known in advance.
        con.setChunkedStreamingMode(0);

        con.setRequestMethod("POST");

        con.setRequestProperty("Accept-Encoding", "identity");
        con.setRequestProperty("Connection", "Keep-Alive");
        con.setRequestProperty("Cache-Control", "no-cache");
        con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);


        int binarySent = 0;

        Map<String, String> params = new HashMap<>();
        params.put("c", String.valueOf(classe));
        params.put("v", String.valueOf(valore));
        params.put("f", String.valueOf(fazione));
        final String lbl_csrf = getString(R.string.csrfmiddlewaretoken);
        // Falls back to "" when no token has been stored.
        params.put(lbl_csrf, (String) Preferences.getInstance(activity).get(lbl_csrf,""));


        BufferedOutputStream bos = new BufferedOutputStream(con.getOutputStream());
        // Opening CRLF before the first boundary. buildFormFields adds another one, so the body
        // starts with an empty preamble.
        binarySent += writeString(bos, lineEnd);
        binarySent += writeString(bos, buildFormFields(params));
        bos.flush();

        binarySent += writeString(bos, dashes + boundary + lineEnd);
        binarySent += writeString(bos, "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"" + lineEnd);

        binarySent += writeString(bos, "Content-Type: image/png" + lineEnd);
        binarySent += writeString(bos, lineEnd);

        InputStream fileInputStream = new FileInputStream(imageFile);
        // The buffer is sized from available() on the freshly opened file. Each read result is
        // ignored and the whole buffer is written every pass.
        byte[] bBuffer = new byte[fileInputStream.available()];
        while (fileInputStream.read(bBuffer) > -1) {
            binarySent += writeBytes(bos, bBuffer);

        }
        fileInputStream.close();
        // CRLF ending the file part, followed by the closing boundary "--*****--".
        binarySent += writeString(bos, lineEnd);
        binarySent += writeString(bos, dashes + boundary + dashes + lineEnd);

        bos.flush();
        bos.close();

        String responseMessage = "";
        // HttpURLConnection throws from getInputStream for error statuses such as 4xx. That
        // exception is only logged here, so responseMessage stays "" and the status code below
        // still decides the result.
        try {
            InputStream in_json = new BufferedInputStream(con.getInputStream());
            BufferedReader r_json = new BufferedReader(new InputStreamReader(in_json));
            StringBuilder total_json = new StringBuilder();
            String line_json;
            while ((line_json = r_json.readLine()) != null) {
                total_json.append(line_json).append("\n");
            }
            r_json.close();
            responseMessage = total_json.toString();
            in_json.close();
        } catch (Exception e) {
            GwentyUtils.logException("GWENTY-creaCartaEroe", e);
        }
        int statusCode = con.getResponseCode();
        GwentyUtils.logDebug("GWENTY-creaCartaEroe", "POST finita con statusCode " + statusCode);

        con.disconnect();

        // Example: status 200 returns the JSON text, while status 401 returns "401". Any non-200
        // reply is therefore a short numeric string that createCard can parse.
        return (statusCode != 200) ? "" + statusCode : responseMessage;
    }

    /**
     * Runs on the UI thread. A progress dialog is shown, then a background task composes the card,
     * saves it to tmpFile and uploads it, and onPostExecute turns the upload result into the final
     * dialog. A null bitmap only shows an error toast.
     */
    public void createCard(
            final Bitmap bitmap, final File tmpFile,
            final int fazione, final int valore, final int classe) {
        GwentyUtils.logDebug("GWENTY-creaCartaEroe", "compraCartaEroe");
        if (bitmap != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(getString(R.string.attendi_per_favore));
            builder.setMessage(getString(R.string.creando_carta_personalizzata));
            builder.setCancelable(false);
            // Positive closes the whole screen once the card is made. Negative only closes the
            // dialog so the player can retry. Both start hidden and are revealed by onPostExecute.
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            final AlertDialog dialog = builder.create();
            GwentyUtils.showDialogWithUiVisibility(dialog,activity.getWindow().getDecorView().getSystemUiVisibility());
            // getButton returns the buttons only after the dialog is shown, so hiding them depends
            // on the show call above.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);

            new AsyncTask<Void, Integer, String>() {

                @Override
                protected String doInBackground(Void... params) {
                    // save png file
                    Bitmap toPositiveScaleBitmap = null;
                    String uploadResult = null;
                    FileOutputStream out = null;
                    try {

                        // Composes at full card size (cardWidth x cardHeight) rather than preview
                        // size. Both layers are stretched to that size, so the preview's aspect
                        // ratio carries over.
                        toPositiveScaleBitmap = Bitmap.createBitmap(cardWidth, cardHeight, Bitmap.Config.ARGB_8888);

                        Canvas canvas = new Canvas(toPositiveScaleBitmap);
                        // Draw background
                        Bitmap toScaleBase = Bitmap.createScaledBitmap(baseBitmap, cardWidth, cardHeight, false);
                        // Background first, then the preview snapshot on top. The snapshot is
                        // expected to be transparent where the background should show through.
                        canvas.drawBitmap(toScaleBase, 0, 0, resultView.bitmapPaint);

                        // Draw the image
                        Bitmap toScaleTarget = Bitmap.createScaledBitmap(bitmap, cardWidth, cardHeight, false);
                        canvas.drawBitmap(toScaleTarget, 0, 0, resultView.bitmapPaint);

                        Paint paintimg = new Paint();
                        canvas.drawBitmap(toPositiveScaleBitmap, 0, 0, paintimg);

                        out = new FileOutputStream(tmpFile);
                        toPositiveScaleBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                        // Reset to null so the finally block does not close the stream a second
                        // time.
                        out = null;

                        // recycles
                        bitmap.recycle();
                        toPositiveScaleBitmap.recycle();

                        // Switches the dialog text to the sending stage on the UI thread, via
                        // onProgressUpdate case 1.
                        publishProgress(1);


                        // Upload failures are only logged and leave uploadResult null, which
                        // onPostExecute reports as a generic retry error.
                        try {
                            uploadResult = uploadCard(tmpFile, fazione, valore, classe);
                        } catch (Exception e) {
                            GwentyUtils.logException("GWENTY-creaCartaEroe", e);
                        }


                    } catch (IOException e) {
                        GwentyUtils.logException("GWENTY-creaCartaEroe", e);

                    } finally {
                        // close resources
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                GwentyUtils.logException("GWENTY-creaCartaEroe", e);
                            }
                        }
                    }
                    // Null when saving or uploading failed, a numeric string for an HTTP error,
                    // otherwise the server's card JSON.
                    return uploadResult;
                }

                @Override
                protected void onPostExecute(final String uploadResult) {
                    // Null or empty results go to the else branch with a retry message.
                    if (uploadResult != null && uploadResult.length() > 0) {
                        try {
                            // An error reply is a bare number, while a success body is JSON that
                            // fails to parse and lands in the catch block. That catch is the
                            // success path.
                            int statusCode = Integer.parseInt(uploadResult);
                            dialog.setTitle(getString(R.string.attenzione));
                            // 401 means the player already owns this custom card and 405 means too
                            // few gems. 402, 406 and every other code show the unknown-error text.
                            switch (statusCode) {
                                case 401:
                                    dialog.setMessage(getString(R.string.eheheh_ci_hai_provato_hai_gia_questa_carta_personalizzata));
                                    break;
                                case 402:
                                case 406:
                                    dialog.setMessage(getString(R.string.purtroppo_errore_sconosciuto));
                                    break;
                                case 405:
                                    dialog.setMessage(getString(R.string.ehi_serve_grana_per_carta_personalizzata));
                                    break;
                                default:
                                    dialog.setMessage(getString(R.string.purtroppo_errore_sconosciuto));
                                    break;
                            }

                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
                        } catch ( Exception e) {
                            // Reached when the result is the card JSON. Logs the purchase at the
                            // same price rule as the save button, switches the dialog to its
                            // success state and stores the returned card.
                            int itemPrice = priceLow;
                            if (valore == 10)
                                itemPrice = priceMid;
                            else if (valore == 15)
                                itemPrice = priceHigh;
                            ((AppController)getApplication()).sendPurchaseItem("Carta Fazione " + fazione + " Valore " + valore + " Classe " + classe, itemPrice);
                            dialog.setTitle(getString(R.string.ben_fatto_amico));
                            dialog.setMessage(getString(R.string.hai_creato_carta_usala_per_sbaragliare));
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
                            // The JSON is parsed for the faction read from GameDataStore. Only the
                            // first parsed card is used for the image and share step.
                            List<Carta> carta = GameDataStore.parseCards(GameDataStore.getFactionChoice(getApplicationContext()), uploadResult);
                            String imageSrc = carta.get(0).getResourceCarta();
                            // When the card image is remote, the local composed file
                            // "carta_eroe.png" is renamed to the last path segment of that
                            // address, so the shared file carries the server's name. For example,
                            // a resource ending in "/abc.png" gives abc.png in the storage
                            // directory.
                            if (imageSrc.contains("http")) {
                                String imageName = imageSrc.substring(imageSrc.lastIndexOf("/") + 1);
                                final File toHeroFile = new File(GwentyUtils.getStorageDir(getApplicationContext()), "carta_eroe.png");
                                final File shareFile = new File(GwentyUtils.getStorageDir(getApplicationContext()), imageName);
                                toHeroFile.renameTo(shareFile);
                                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(getString(R.string.share));
                                // Replaces the negative button's listener with a share action.
                                // After sharing, or after a failed share, the activity finishes.
                                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.share),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                try {

                                                    FileProvider fp = new FileProvider();
                                                    // The authority string must match a provider
                                                    // declared by the app for getUriForFile to resolve
                                                    // shareFile.
                                                    Uri fileUri = fp.getUriForFile(activity.getApplicationContext(), "net.solmerix.fileprovider", shareFile);
                                                    GwentyUtils.logDebug("GWENTY-creaCartaEroe", "share di file " + shareFile.getAbsolutePath() + " e da uri " + fileUri.toString());
                                                    Intent share = new Intent();
                                                    share.setAction(Intent.ACTION_SEND);

                                                    share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_carta_erore));
                                                    share.putExtra(Intent.EXTRA_STREAM, fileUri);
                                                    share.setType("image/png");
                                                    // Lets the receiving app read the content uri
                                                    // without any storage permission.
                                                    share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                    GwentyUtils.logDebug("GWENTY-creaCartaEroe", "startActivity per share!");
                                                    startActivity(Intent.createChooser(share, getString(R.string.share)));
                                                } catch (Exception e1) {
                                                    GwentyUtils.logException("GWENTY-creaCartaEroe", e1);
                                                    Toast.makeText(getApplicationContext(), R.string.spiacenti_errore, Toast.LENGTH_LONG).show();
                                                }
                                                finish();
                                            }
                                        }
                                );
                                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                            }
                            // Adds the new card to the in-memory list of the faction selected in
                            // OpzioniGlobali, where 0 and 1 pick the two lists and other values
                            // add nothing. The deck and the gem count are then persisted.
                            switch (OpzioniGlobali.fazionepesca) {
                                case 0:
                                    OpzioniGlobali.carteninja.addAll(carta);
                                    break;
                                case 1:
                                    OpzioniGlobali.cartecavalieri.addAll(carta);
                                    break;
                            }
                            GameDataStore.saveFactionDeck(getApplicationContext(), OpzioniGlobali.fazionepesca);
                            GameDataStore.saveGems(getApplicationContext());


                        }
                    } else {
                        // Shown when the local save or the upload threw and produced no answer.
                        // Only the dismiss-only button is offered, so the player stays to retry.
                        dialog.setTitle(getString(R.string.attenzione));
                        dialog.setMessage(getString(R.string.spiacenti_errore_riprova));
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                    }
                }

                @Override
                protected void onProgressUpdate(final Integer... progress) {
                    // Only stage 1, the file being saved, is published.
                    switch (progress[0]) {
                        case 1:
                            GwentyUtils.logDebug("GWENTY-creaCartaEroe", "salvato file " + tmpFile.getAbsolutePath());
                            dialog.setMessage(getString(R.string.invio_carta_eroe_server));
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
                            break;
                    }
                }
            }.execute();
        } else {
            Toast.makeText(getApplicationContext(), R.string.spiacenti_errore, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Explains custom cards when the screen opens or when saving without an image. The positive
     * button opens the picker by clicking the load button, and the neutral button leaves the
     * screen.
     */
    public void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.attenzione);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.carte_pers_spiegazione));
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.scegli_immagine, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                creaCartaLoadBtn.performClick();
            }
        });
        builder.setNeutralButton(R.string.annulla, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                activity.finish();
            }
        });
        AlertDialog dlgCard = builder.create();
        GwentyUtils.showDialogWithUiVisibility(dlgCard,activity.getWindow().getDecorView().getSystemUiVisibility());
    }

    /**
     * On API 23 and above, ACTION_OPEN_DOCUMENT with a persistable read grant lets imageUri be
     * reread on every rotation. Older versions use ACTION_PICK from MediaStore. Request code 2
     * must match the switch in onActivityResult.
     */
    public void openImagePicker() {
        Intent photoPickerIntent;
        if (Build.VERSION.SDK_INT >= 23) {
            photoPickerIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            photoPickerIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            photoPickerIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, false);
            photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            photoPickerIntent.setType("image/*");
        } else {
            photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        startActivityForResult(photoPickerIntent, 2);
    }

    public void resetRotation() {
        SeekBar seekRotation = (SeekBar) findViewById(R.id.seekCartaRotation);
        seekRotation.setProgress(180);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GwentyUtils.logDebug("GWENTY-creaCartaEroe", "onActivityResult con reqCode " + requestCode + " e resultCode " + resultCode + " e data " + data);
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    imageUri = data.getData();
                    if (imageUri != null) {
                        // Moving the bar back to 180 means 0 degrees. When the bar was elsewhere,
                        // this change also fires onProgressChanged, which already rebuilds the
                        // preview from the new imageUri.
                        resetRotation();
                        if (Build.VERSION.SDK_INT >= 23) {
                            try {
                                GwentyUtils.logDebug("GWENTY-creaCartaEroe", "takePersistableUriPermission on " + imageUri);
                                // Keeps read access to the document uri beyond this callback.
                                // Without it, later decodes on rotation could fail.
                                getContentResolver().takePersistableUriPermission(imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } catch (Exception e) {
                                GwentyUtils.logException("GWENTY-creaCartaEroe", e);
                                Toast.makeText(getApplicationContext(), R.string.per_favore_seleziona_file_immagine_conosciuto, Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        try {
                            // Decoded to roughly preview size to keep memory low. The zoom is
                            // reset to 1 for a fresh image.
                            Bitmap previewBitmap = GwentyUtils.decodeSampledBitmap(getApplicationContext(), imageUri, localWidth, localHeight);
                            // set imageview bitmat result
                            resultView.setImage(ImageSource.bitmap(previewBitmap));
                            resultView.animateScale(1).start();
                        } catch (Exception e) {
                            GwentyUtils.logException("GWENTY-creaCartaEroe", e);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.per_favore_seleziona_file_immagine_conosciuto, Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), R.string.per_favore_seleziona_file_immagine_conosciuto, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Faction 1 selects the cavalieri backgrounds and any other value the ninja ones. Value 7
        // or 10 selects those sets, and any other value the 15 set.
        faction = getIntent().getIntExtra("fazione", -1);
        value = getIntent().getIntExtra("valore", -1);
        // Finishes when either extra is missing. finish() does not return, so the rest of
        // onCreate still runs.
        if (faction < 0 || value < 0) {
            finish();
        }
        decorView = getWindow().getDecorView();
        GwentyUtils.applyImmersiveMode(this,decorView);
        // Immersive mode is applied before super.onCreate and setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creacartaeroe);
        activity = this;
        //carta scaled size
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The preview is the card scaled to the screen width, less 5% of the card size. For
        // example, a 1080-pixel-wide screen gives a factor of about 2.027, so localWidth and
        // localHeight come to about 1054 by 1520.
        double scaleDensity = (double) (metrics.widthPixels) / (double) cardWidth;
        scaleDensity = scaleDensity - 0.05f;
        localWidth = (int) (cardWidth * scaleDensity);
        localHeight = (int) (cardHeight * scaleDensity);
        GwentyUtils.logDebug("GWENTY-creaCartaEroe", " da width " + metrics.widthPixels + " ho ratio " + scaleDensity + " quindi width " + (cardWidth * scaleDensity) + " e localwidth " + localWidth);
        rotationMatrix = new Matrix();
        //load background
        imageNames.add(0, "");
        imageNames.add(1, "");
        if (faction == 1) { //cavalieri
            if (value == 7) {
                imageNames.add(2, "carte_sfondo_eroi_personalizzati_cavalieri_soldati_7.png");
                imageNames.add(3, "carte_sfondo_eroi_personalizzati_cavalieri_arcieri_7.png");
                imageNames.add(4, "carte_sfondo_eroi_personalizzati_cavalieri_trabucchi_7.png");
            } else if (value == 10) {
                imageNames.add(2, "carte_sfondo_eroi_personalizzati_cavalieri_soldati_10.png");
                imageNames.add(3, "carte_sfondo_eroi_personalizzati_cavalieri_arcieri_10.png");
                imageNames.add(4, "carte_sfondo_eroi_personalizzati_cavalieri_trabucchi_10.png");
            } else {
                imageNames.add(2, "carte_sfondo_eroi_personalizzati_cavalieri_soldati_15.png");
                imageNames.add(3, "carte_sfondo_eroi_personalizzati_cavalieri_arcieri_15.png");
                imageNames.add(4, "carte_sfondo_eroi_personalizzati_cavalieri_trabucchi_15.png");
            }
        } else {
            if (value == 7) {
                imageNames.add(2, "carte_sfondo_eroi_personalizzati_ninja_soldati_7.png");
                imageNames.add(3, "carte_sfondo_eroi_personalizzati_ninja_arcieri_7.png");
                imageNames.add(4, "carte_sfondo_eroi_personalizzati_ninja_trabucchi_7.png");
            } else if (value == 10) {
                imageNames.add(2, "carte_sfondo_eroi_personalizzati_ninja_soldati_10.png");
                imageNames.add(3, "carte_sfondo_eroi_personalizzati_ninja_arcieri_10.png");
                imageNames.add(4, "carte_sfondo_eroi_personalizzati_ninja_trabucchi_10.png");
            } else {
                imageNames.add(2, "carte_sfondo_eroi_personalizzati_ninja_soldati_15.png");
                imageNames.add(3, "carte_sfondo_eroi_personalizzati_ninja_arcieri_15.png");
                imageNames.add(4, "carte_sfondo_eroi_personalizzati_ninja_trabucchi_15.png");
            }
        }
        //tasto di salvataggio
        resultView = (CreaCartaEroeView) findViewById(R.id.result);
        creaCartaSaveBtn = (Button) findViewById(R.id.creaCartaSaveBtn);
        creaCartaSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs a picked image; otherwise the explanation dialog offers the picker.
                if (imageUri != null) {
                    int itemPrice = priceLow;
                    if (value == 10)
                        itemPrice = priceMid;
                    else if (value == 15)
                        itemPrice = priceHigh;
                    // Gems are checked locally before asking to buy; with too few gems the store
                    // dialog is offered.
                    if (OpzioniGlobali.gemmettuale >= itemPrice) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.attenzione);
                        builder.setMessage(getString(R.string.acquistare_carta_personalizzata));
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The drawing cache is turned on only for the snapshot.
                                // createBitmap copies it so the cache can be turned off right
                                // after, and the copy belongs to createCard, which recycles it.
                                resultView.setDrawingCacheEnabled(true);
                                resultView.buildDrawingCache(false);
                                Bitmap imageresult = Bitmap.createBitmap(resultView.getDrawingCache());
                                // imageIndex, from 2 to 4, is passed as the class sent to the
                                // server.
                                createCard(imageresult, new File(GwentyUtils.getStorageDir(getApplicationContext()), "/carta_eroe.png"), faction, value, imageIndex);
                                resultView.setDrawingCacheEnabled(false);
                            }
                        });
                        builder.setNegativeButton(R.string.annulla, null);
                        GwentyUtils.showDialogWithUiVisibility(builder.create(),activity.getWindow().getDecorView().getSystemUiVisibility());
                    } else {
                        GwentyUtils.showStoreDialog(activity);
                    }
                } else {
                    showSaveDialog();
                }
            }
        });
        //tasto di caricamento
        creaCartaLoadBtn = (Button) findViewById(R.id.creaCartaLoadBtn);
        creaCartaLoadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker();
            }
        });

        SeekBar seekRotation = (SeekBar) findViewById(R.id.seekCartaRotation);
        seekRotation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int value = progress - 180;
                GwentyUtils.logDebug("GWENTY-creaCartaEroe", "onProgressChanged fromUser " + fromUser + " to " + progress + " e rotation " + value);
                EditText rotationText = (EditText) findViewById(R.id.rotationText);
                rotationText.setText("" + value);
                // The text box mirrors the bar, and its focus is cleared after each update.
                findViewById(R.id.rotationText).clearFocus();
                try {
                    float currentScale = resultView.getScale();
                    // Scales at the 0.05 minimum are ignored so a temporary minimum does not
                    // replace the player's zoom.
                    if (currentScale > 0.05f) {
                        lastScale = currentScale;
                    }
                    PointF currentCenter = resultView.getCenter();
                    // The previous preview bitmap is freed before the next one is decoded, to
                    // limit peak memory.
                    resultView.recycle();
                    System.gc();
                    // Decoded fresh from imageUri each time, so the bitmap is always rotated from
                    // the original and angles never stack.
                    Bitmap originalIm = GwentyUtils.decodeSampledBitmap(getApplicationContext(), imageUri, localWidth, localHeight);
                    Bitmap toRotateBitmap;
                    // Rotates about the bitmap centre. createBitmap grows the output to fit the
                    // rotated corners.
                    rotationMatrix.setRotate(value, originalIm.getWidth() / 2, originalIm.getHeight() / 2);
                    toRotateBitmap = Bitmap.createBitmap(originalIm, 0, 0, originalIm.getWidth(), originalIm.getHeight(), rotationMatrix, false);
                    // createBitmap may return the source itself, for example at 0 degrees, and
                    // that bitmap is still needed, so it is recycled only when a new one was made.
                    if (originalIm != toRotateBitmap) {
                        originalIm.recycle();
                        System.gc();
                    }
                    resultView.setImage(ImageSource.bitmap(toRotateBitmap));
                    // Restores the saved zoom and centre almost at once so the rotation does not
                    // visibly jump.
                    resultView.animateScaleAndCenter(lastScale, currentCenter).withDuration(1L).start();
                } catch (Exception e) {
                    GwentyUtils.logException("GWENTY-creaCartaEroe", e);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                int current = seekBar.getProgress();
                GwentyUtils.logDebug("GWENTY-creaCartaEroe", "onStartTrackingTouch con current " + current);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int current = seekBar.getProgress();
                GwentyUtils.logDebug("GWENTY-creaCartaEroe", "onStopTrackingTouch con current " + current);
            }
        });
        Spinner spinnerCreaCarta = (Spinner) findViewById(R.id.spinnerCreaCarta);
        spinnerCreaCarta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                if (imageIndex != (position + 2)) {
                    imageIndex = (position + 2);
                    new AsyncTask<Integer, Integer, Boolean>() {

                        @Override
                        protected Boolean doInBackground(Integer... params) {
                            Boolean error = false;
                            try {
                                // The position is handed in as a task parameter, so the +2 offset
                                // is applied again here.
                                File imageFile = new File(GwentyUtils.getStorageDir(getApplicationContext()), imageNames.get(params[0] + 2));
                                // Picasso's get() loads synchronously, which is allowed here only
                                // because this runs off the UI thread. The result is resized to
                                // the preview size so it lines up with resultView.
                                baseBitmap = Picasso.with(getApplicationContext()).load(imageFile).resize(localWidth, localHeight).get();
                            } catch (IOException e) {
                                error = true;
                                GwentyUtils.logException("GWENTY-creaCartaEroe", e);
                            }
                            return error;
                        }

                        @Override
                        protected void onPostExecute(Boolean error) {
                            if (!error) {
                                ImageView view = (ImageView) findViewById(R.id.resultBase);
                                view.setImageBitmap(baseBitmap);
                            } else {
                                // A missing background file cannot be recovered here. The dialog's
                                // only button closes the screen so the resources can be downloaded
                                // again.
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setTitle(R.string.attenzione);
                                builder.setMessage(getString(R.string.errore_riscaricare_risorse));
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        activity.finish();
                                    }
                                });
                                GwentyUtils.showDialogWithUiVisibility(builder.create(),activity.getWindow().getDecorView().getSystemUiVisibility());
                            }
                        }
                    }.execute(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        EditText rotationText = (EditText) findViewById(R.id.rotationText);
        rotationText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                GwentyUtils.logDebug("GWENTY-creaCartaEroe", "onEditorAction id " + actionId);
                try {
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        String valueText = v.getText().toString();
                        int value = Integer.parseInt(valueText);
                        if (value >= -180 && value <= 180) {
                            SeekBar seekRotation = (SeekBar) findViewById(R.id.seekCartaRotation);
                            seekRotation.setProgress(value + 180);
                        } else {
                            SeekBar seekRotation = (SeekBar) findViewById(R.id.seekCartaRotation);
                            seekRotation.setProgress(180);
                        }
                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    GwentyUtils.logException("GWENTY-creaCartaEroe", e);
                    SeekBar seekRotation = (SeekBar) findViewById(R.id.seekCartaRotation);
                    seekRotation.setProgress(180);
                }
                return true;
            }
        });

        // Up and down nudge the rotation by one degree each way through the bar, so the preview is
        // rebuilt by onProgressChanged.
        findViewById(R.id.rotationBtnUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeekBar seekRotation = (SeekBar) findViewById(R.id.seekCartaRotation);
                seekRotation.incrementProgressBy(-1);
            }
        });

        findViewById(R.id.rotationBtnDown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeekBar seekRotation = (SeekBar) findViewById(R.id.seekCartaRotation);
                seekRotation.incrementProgressBy(1);
            }
        });

        // properties
        resultView.setPanEnabled(true);
        // Minimum scale 0.05 matches the threshold used for lastScale in the rotation handler.
        resultView.setPanLimit(2);
        resultView.setZoomEnabled(true);
        resultView.setDoubleTapZoomScale(1f);
        resultView.setDoubleTapZoomStyle(2);
        resultView.setMinScale(0.05f);
        resultView.setMaxScale(5f);
        resultView.setMinimumScaleType(3);
        resultView.setQuickScaleEnabled(true);
        // Left off here. The save handler turns the cache on only while taking its snapshot.
        resultView.setDrawingCacheEnabled(false);
        resultView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        resultView.setDebug(GwentyUtils.isDebugging());

        // Both layers get the same computed size, so the picture in resultView lines up with the
        // background in resultBase and the snapshot matches the composed card.
        RelativeLayout.LayoutParams resultLayoutParams = (RelativeLayout.LayoutParams) resultView.getLayoutParams();
        resultLayoutParams.width = localWidth;
        resultLayoutParams.height = localHeight;
        resultView.setLayoutParams(resultLayoutParams);
        RelativeLayout.LayoutParams resultBaseLayoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.resultBase).getLayoutParams();
        resultBaseLayoutParams.width = localWidth;
        resultBaseLayoutParams.height = localHeight;
        findViewById(R.id.resultBase).setLayoutParams(resultBaseLayoutParams);

        //load start immag
        new AsyncTask<Void, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                Boolean error = false;
                try {
                    File baseFile = new File(GwentyUtils.getStorageDir(getApplicationContext()), "carte_eroi_personalizzati_sfondo_centrale.png");
                    resultView.centralBackground = Picasso.with(getApplicationContext()).load(baseFile).resize(localWidth, localHeight).get();

                    // Index 2 is the default class, matching the initial imageIndex.
                    File imageFile = new File(GwentyUtils.getStorageDir(getApplicationContext()), imageNames.get(2));
                    baseBitmap = Picasso.with(getApplicationContext()).load(imageFile).resize(localWidth, localHeight).get();
                } catch (Exception e) {
                    error = true;
                    GwentyUtils.logException("GWENTY-creaCartaEroe", e);
                }
                return error;
            }

            @Override
            protected void onPostExecute(final Boolean error) {
                if (!error) {
                    ImageView view = (ImageView) findViewById(R.id.resultBase);
                    view.setImageBitmap(baseBitmap);
                    // The explanation dialog appears only after the background is visible.
                    showSaveDialog();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.attenzione);
                    builder.setMessage(getString(R.string.errore_riscaricare_risorse));
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            activity.finish();
                        }
                    });
                    GwentyUtils.showDialogWithUiVisibility(builder.create(),activity.getWindow().getDecorView().getSystemUiVisibility());
                }
            }
        }.execute();
    }

    @Override
    public void onDestroy() {
        // releaseMemory runs after super.onDestroy. It recycles baseBitmap and the preview, so
        // nothing may draw them afterwards.
        super.onDestroy();
        GwentyUtils.logDebug("GWENTY-creaCartaEroe", "ondestroy");
        releaseMemory();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GwentyUtils.logDebug("GWENTY-creaCartaEroe", "onWindowFocusChanged con focus " + hasFocus);
        GwentyUtils.setImmersiveMode(decorView);
    }

}
