/*
 * Lets the player browse factions, unfold a detail panel for one, choose or unlock its ruler,
 * reload or open its deck, and confirm it as the active faction. showDetails receives the view to
 * unfold from and a faction, fills the panel and wires its buttons, then calls
 * updateFazioneControls, which picks the faction's global card list from OpzioniGlobali and passes
 * it to setupDeckButtons, where pickState is set. The confirm button reads pickState only when
 * tapped, so the latest value counts. Card lists, gold and flags live in OpzioniGlobali statics
 * and GameDataStore storage, and onResume reruns updateFazioneControls so changes made by the deck
 * and draw screens appear.
 */
package net.solmerix.android.gwenty.act;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alexvasilkov.android.commons.utils.Views;
import com.alexvasilkov.foldablelayout.UnfoldableView;
import com.alexvasilkov.foldablelayout.shading.GlanceFoldShading;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.solmerix.android.gwenty.AppController;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.adapters.FazioneAdapter;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.Fazione;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;

public class Activity_ChangeFazioni extends AppCompatActivity {
    /**
     * Always this activity, so anonymous listeners can reach it as a Context.
     */
    Activity activity;
    /**
     * Set by showDetails and read by onResume to refresh the panel; while it stays null, onResume
     * does nothing.
     */
    Fazione selectedFazione;
    private ListView listView;
    private UnfoldableView unfoldableView;
    View touchInterceptorView;
    View detailsLayout;
    FazioneAdapter adapter;
    /**
     * Copy of the cards last reloaded by loadFazioneCards; setupDeckButtons empties it, and the
     * deck button uses it only when it is non-empty.
     */
    List<Carta> selectedCards = new ArrayList<Carta>();
    private android.view.View decorView;
    /**
     * Selects the confirm button's behaviour: 0 saves the faction and closes the screen; 1 and 2
     * show their own warnings; any other value shows the default warning.
     */
    int pickState=0;

    /**
     * Shows ruler slot index (0 to 3) of the faction. An available ruler gets a select button; a
     * locked one gets a dismiss button, plus a buy button unless specialskill is 3.
     */
    private void confirmRegnante(final int index, final Fazione fazione) {
        GwentyUtils.showCardDialog(activity, fazione.lregnati.get(index),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // Availability is read again at click time, so a ruler unlocked while the
                        // dialog was open can be selected.
                        if (fazione.lregnati.get(index).disponibile) {
                            GameDataStore.setFactionRuler(activity.getApplicationContext(), fazione.specialskill,index);
                            // Clears every slot before marking the chosen one, so at most one
                            // ruler per faction is selected.
                            for (int i = 0; i < fazione.lregnati.size(); i++) {
                                fazione.lregnati.get(i).selezionata = false;
                            }
                            fazione.lregnati.get(index).selezionata = true;
                            // Redraws the check marks and recomputes pickState, since ruler
                            // availability feeds into it.
                            updateFazioneControls(fazione);
                        } else {
                            dialog.dismiss();
                        }
                    }
                }, fazione.lregnati.get(index).disponibile ? R.string.seleziona : R.string.nonancoradisponibile,
                false,
                !fazione.lregnati.get(index).disponibile&&fazione.specialskill != 3?
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                GwentyUtils.logDebug("GWENTY-CHANGEFAZIONI","QUI CON ORO"+OpzioniGlobali.oroattuale);
                                // Checked against the locally held gold; with 1500 gold the toast
                                // is shown and no request is made.
                                if(OpzioniGlobali.oroattuale>=RULER_2000_COST) {
                                    AlertDialog.Builder popup = new AlertDialog.Builder(activity);
                                    popup.setTitle(activity.getString(R.string.attenzione));
                                    popup.setMessage(String.format("Vuoi spendere %d oro x sbloccare il regnante?", RULER_2000_COST));
                                    popup.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            HashMap<String, String> parametri = new HashMap<String, String>();
                                            // The new balance is computed here and sent as a
                                            // string; with 2500 gold "o" is "500".
                                            parametri.put("o", "" + (OpzioniGlobali.oroattuale - RULER_2000_COST));
                                            final List<Boolean> list = GameDataStore.loadRulers(activity);
                                            // Rulers are kept in one flat list, four slots per
                                            // faction, so faction 2 slot 1 is entry 2*4+1 = 9.
                                            // This copy is changed before the request and saved
                                            // only on success.
                                            list.set(fazione.specialskill*4+index,true);
                                            parametri.put("r", GameDataStore.serializeBooleans(list));
                                            GwentyUtils.sendRequest(activity, 1, GwentyUtils.unlockRulersUrl,
                                                    new Response.Listener<String> () {
                                                        @Override
                                                        public void onResponse(String response) {
                                                            // Local gold, stored gold and ruler flags change
                                                            // only after the server answers; the error path only
                                                            // logs, so nothing local changes on failure.
                                                            unlockRegnante(RULER_2000_COST,fazione,list,index);
                                                        }
                                                    },
                                                    new Response.ErrorListener() {
                                                        @Override
                                                        public void onErrorResponse(VolleyError error) {
                                                            GwentyUtils.logDebug("GWENTY-CHANGEFAZIONI", "errore "+error);
                                                        }
                                                    }, parametri, 20000, 0, 1.0f);
                                            dialog.dismiss();
                                        }
                                    });
                                    popup.setNegativeButton(R.string.annulla, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                                    popup.create().show();
                                }else{
                                    Toast.makeText(activity, "Non hai abbastanza soldi per poter sbloccare questo regnante, richiesti " + RULER_2000_COST, Toast.LENGTH_LONG).show();

                                }
                            }
                        } : null);
    }

    // 2000 -> sblocca regnante base
    static final int RULER_2000_COST=2000;


    /**
     * Applies an unlock the server has accepted: subtracts amount from the global gold and saves
     * it, saves the already updated ruler list, and marks the ruler available in memory. Gold can
     * go below zero, because it is not checked here.
     */
    final void unlockRegnante(final int amount, final Fazione fazione, final List<Boolean> list, final int index) {
        OpzioniGlobali.oroattuale=OpzioniGlobali.oroattuale-amount;
        GameDataStore.savePrefForo(activity,OpzioniGlobali.oroattuale);
        GwentyUtils.logDebug("GWENTY-CHANGEFAZIONI","QUI CON "+fazione.specialskill+" "+index+" "+(fazione.specialskill*4+index));
        GameDataStore.saveRulers(activity,list);
        fazione.lregnati.get(index).disponibile=true;
    }

    /**
     * Writes four labelled counts, one per line, all taken from the given list through
     * GameDataStore counters.
     */
    private void showDeckInfo(TextView textview, List<Carta> carte) {
        textview.setText(activity.getString(R.string.carteselezionate) + ": " + Integer.valueOf(GameDataStore.countSelectedNonSpecial(carte)) + "\n" +
                activity.getString(R.string.carteselezionate2) + ": " + Integer.valueOf(carte.size()) + "\n" +
                activity.getString(R.string.carteselezionate3) + ": " + Integer.valueOf(GameDataStore.countSelectedZeroSpecial(carte)) + "\n" +
                activity.getString(R.string.carteselezionate4) + ": " + Integer.valueOf(GameDataStore.countSelectedSpecialNonZero(carte))
        );
    }

    /**
     * Shows the deck counts, wires the deck button for this faction and its list, and derives
     * pickState. Called by updateFazioneControls for factions 0 to 3 only.
     */
    private void setupDeckButtons(final Fazione fazione,final List<Carta> carte) {
        selectedCards.clear(); // the reloaded cards belong to the faction shown when they came
        showDeckInfo((TextView) Views.find(detailsLayout, R.id.textViewInfoMazzo), carte);
        GwentyUtils.logDebug("GWENTY-CHANGEFAZIONI", "SETTAINFOFAZIONEDETTAGLIO");

        (Views.find(detailsLayout, R.id.buttonvedicarte)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mazzoscelto becomes the same list object as carte, so the clear and addAll below
                // rewrite that list in place with the reloaded cards.
                OpzioniGlobali.mazzoscelto=carte;
                OpzioniGlobali.fazionemazzoscelto=fazione.specialskill;
                // When the faction's reorder flag is set, the tap reloads the cards instead of
                // opening the deck screen; after a successful reload the flag is false, so the
                // next tap opens it.
                if(!OpzioniGlobali.riordinamazzo[fazione.specialskill]) {
                    if(selectedCards.size()>0){
                        OpzioniGlobali.mazzoscelto.clear();
                        OpzioniGlobali.mazzoscelto.addAll(selectedCards);
                    }
                    startActivity(new Intent(activity, Activity_Tab_Crea_Mazzo.class));
                }
                else{
                    loadFazioneCards(fazione);
                }
            }
        });

        // The first matching rule wins. Faction available, at least 22 selected cards and rulers
        // available gives 0. Rulers available alone gives 1. Failing both, more than 22 cards
        // gives 2, and otherwise 3. For example, an available faction with 21 selected cards and
        // rulers available gets 1.
        if(fazione.disponibile&&GameDataStore.countSelected(carte)>=22&&fazione.regnantiDisponibili()){
            pickState=0;
        }
        else if(fazione.regnantiDisponibili()) {
            pickState=1;
        }
        else if(carte.size()>22){
            pickState=2;

        }else
            pickState=3;
    }

    /**
     * Rebuilds the panel's state for the faction: draw button target, faction check mark, deck
     * info through setupDeckButtons, button enabling and the ruler check marks. It reads ruler
     * entries 0 to 3, so lregnati must hold four entries.
     */
    private void updateFazioneControls(final Fazione fazione) {
        (Views.find(detailsLayout, R.id.buttonpescac)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The draw screen learns the faction through this global, not through the Intent.
                OpzioniGlobali.fazionepesca = fazione.specialskill;
                startActivity(new Intent(activity, Activity_Pesca_Nuove_Carte.class));
            }
        });

        if (fazione.selezionata)
            Views.find(detailsLayout, R.id.imageViewfazionecheck).setVisibility(View.VISIBLE);
        else
            Views.find(detailsLayout, R.id.imageViewfazionecheck).setVisibility(View.GONE);


        // Each value uses its own global card list; factions 2 and 3 have the deck and draw
        // buttons disabled. Any other value skips setupDeckButtons, so pickState and the deck info
        // keep their earlier values.
        switch (fazione.specialskill) {

        case 0:
            setupDeckButtons(fazione,OpzioniGlobali.carteninja);
            (Views.find(detailsLayout, R.id.buttonvedicarte)).setEnabled(true);
            (Views.find(detailsLayout, R.id.buttonpescac)).setEnabled(true);
            break;

        case 1:
            setupDeckButtons(fazione,OpzioniGlobali.cartecavalieri);
            (Views.find(detailsLayout, R.id.buttonvedicarte)).setEnabled(true);
            (Views.find(detailsLayout, R.id.buttonpescac)).setEnabled(true);
            break;

        case 2:
            setupDeckButtons(fazione,OpzioniGlobali.cartemostri);
            (Views.find(detailsLayout, R.id.buttonvedicarte)).setEnabled(false);
            (Views.find(detailsLayout, R.id.buttonpescac)).setEnabled(false);
            break;

        case 3:
            setupDeckButtons(fazione,OpzioniGlobali.cartesupereroi);
            (Views.find(detailsLayout, R.id.buttonvedicarte)).setEnabled(false);
            (Views.find(detailsLayout, R.id.buttonpescac)).setEnabled(false);
            break;
    }



        // All four marks are hidden first, so a ruler selected earlier loses its mark when the
        // choice changes.
        Views.find(detailsLayout, R.id.imageViewcartare1ck).setVisibility(View.GONE);
        Views.find(detailsLayout, R.id.imageViewcartare2ck).setVisibility(View.GONE);
        Views.find(detailsLayout, R.id.imageViewcartare3ck).setVisibility(View.GONE);
        Views.find(detailsLayout, R.id.imageViewcartare4ck).setVisibility(View.GONE);
        // Only the first slot that is both selected and available gets a mark; a selected ruler
        // that is still locked shows none.
        if (fazione.lregnati.get(0).selezionata && fazione.lregnati.get(0).disponibile) {
            Views.find(detailsLayout, R.id.imageViewcartare1ck).setVisibility(View.VISIBLE);
        } else if (fazione.lregnati.get(1).selezionata && fazione.lregnati.get(1).disponibile) {
            Views.find(detailsLayout, R.id.imageViewcartare2ck).setVisibility(View.VISIBLE);
        } else if (fazione.lregnati.get(2).selezionata && fazione.lregnati.get(2).disponibile) {
            Views.find(detailsLayout, R.id.imageViewcartare3ck).setVisibility(View.VISIBLE);
        } else if (fazione.lregnati.get(3).selezionata && fazione.lregnati.get(3).disponibile) {
            Views.find(detailsLayout, R.id.imageViewcartare4ck).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the faction's cards from the server behind a progress dialog that cannot be
     * cancelled, so the user cannot act until the reply or error arrives.
     */
    private void loadFazioneCards(final Fazione fazione) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setView(activity.getLayoutInflater().inflate(R.layout.dialog_progress_attesa, null, false));
        final AlertDialog dialog = builder.create();
        dialog.show();
        GameDataStore.fetchPage(activity,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        GwentyUtils.logDebug("GWENTY-CHANGEFAZIONI",response);

                        // The reply replaces the faction's global list with a new object and
                        // copies it into selectedCards. Lists captured earlier, such as carte in
                        // the deck button listener, still point to the old object.
                        if(fazione.specialskill==0){
                            OpzioniGlobali.carteninja= GameDataStore.parseCards(fazione.specialskill,response);
                            selectedCards.clear();
                            selectedCards.addAll(OpzioniGlobali.carteninja);
                        }
                        else if(fazione.specialskill==1){
                            OpzioniGlobali.cartecavalieri= GameDataStore.parseCards(fazione.specialskill,response);
                            selectedCards.clear();
                            selectedCards.addAll(OpzioniGlobali.cartecavalieri);
                        }
                        else if(fazione.specialskill==2){
                            OpzioniGlobali.cartemostri= GameDataStore.parseCards(fazione.specialskill,response);
                            selectedCards.clear();
                            selectedCards.addAll(OpzioniGlobali.cartemostri);
                        }
                        else if(fazione.specialskill==3){
                            OpzioniGlobali.cartesupereroi= GameDataStore.parseCards(fazione.specialskill,response);
                            selectedCards.clear();
                            selectedCards.addAll(OpzioniGlobali.cartesupereroi);
                        }

                        // After any successful reload, including for a faction outside 0 to 3, the
                        // flags are reset and the faction's deck is saved.
                        GameDataStore.saveOnlineForced(activity.getApplicationContext(), 0);
                        OpzioniGlobali.riordinamazzo[fazione.specialskill] = false;

                        GameDataStore.saveFactionDeck(activity, fazione.specialskill);
                        dialog.dismiss();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On failure the deck screen still opens, using the mazzoscelto set before
                        // the reload.
                        Toast.makeText(activity.getApplicationContext(),getText(R.string.errore_riordino_carte).toString().toUpperCase(),Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        startActivity(new Intent(activity, Activity_Tab_Crea_Mazzo.class));
                    }
                }, fazione.specialskill);
    }

    /**
     * Fills and unfolds the detail panel for the faction, growing out of openingView.
     */
    public void showDetails(View openingView, final Fazione fazione) {

        ((TextView) findViewById(R.id.details_title)).setTypeface(AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf"));
        ((TextView) findViewById(R.id.textView2)).setTypeface(AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf"));
        ((TextView) findViewById(R.id.textView4)).setTypeface(AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf"));

        // Kept for onResume, which refreshes this faction when the user returns from another
        // screen.
        selectedFazione = fazione;

        ImageView detailsImage = (ImageView) (Views.find(detailsLayout, R.id.details_image));
        TextView detailsTitle = (TextView) (Views.find(detailsLayout, R.id.details_title));
        TextView detailsText = (TextView) (Views.find(detailsLayout, R.id.details_text));
        TextView detailsSE = (TextView) (Views.find(detailsLayout, R.id.details_special_effect));
        Button buttonEnter= (Button) (Views.find(detailsLayout, R.id.buttonseleziona));
        // Provisional value only; when the faction has rulers, updateFazioneControls runs below
        // and setupDeckButtons replaces it.
        if(fazione.disponibile)
            pickState=0;
        else
            pickState=1;
        buttonEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // pickState is read here at click time, so recomputations after a ruler change or
                // onResume take effect without rewiring the listener.
                if(pickState==0) {
                    GameDataStore.saveFactionChoice(activity.getApplicationContext(), fazione.specialskill);
                    finish();
                }
                else {

                    // Any other state only warns; the OK button does nothing besides closing the
                    // dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(getString(R.string.attenzione));
                    String message;
                    switch (pickState){
                        case 1:
                            message=getString(R.string.messaggiounoselezionachangefaz);
                            break;
                        case 2:
                            message=getString(R.string.messaggiodueselezionachangefaz);
                            break;
                        default:
                            message=getString(R.string.messaggiodefaultselezionafaz);
                            break;
                    }
                    builder.setMessage(message);
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    builder.create().show();
                }
            }
        });
        Picasso.with(this).load(fazione.getRes())
                .noFade()
                .into(detailsImage);
        detailsTitle.setText(fazione.nomeFazioneo(activity.getApplicationContext()));
        detailsText.setText(fazione.descrizione);
        detailsSE.setText(fazione.potereSpecialeTesto(getApplication().getApplicationContext()));
        // A faction with no rulers skips all ruler wiring and gets pickState 3, so its confirm
        // button always shows the default warning.
        if (fazione.lregnati.size() > 0) {
            updateFazioneControls(fazione);

            (Views.find(detailsLayout, R.id.imageViewcartare1)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmRegnante(0, fazione);
                }
            });
            (Views.find(detailsLayout, R.id.imageViewcartare2)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmRegnante(1, fazione);
                }
            });
            (Views.find(detailsLayout, R.id.imageViewcartare3)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmRegnante(2, fazione);
                }
            });
            (Views.find(detailsLayout, R.id.imageViewcartare4)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmRegnante(3, fazione);
                }
            });

            // getDimension returns pixels as a float; the cast drops the fraction before it is
            // passed to each image load as the height.
            int altezzaImmagineCarta=(int)getResources().getDimension(R.dimen.dimensioni_carte_regnanti_changefazioni);
            GwentyUtils.logDebug("GWENTY-CHANGEFAZIONI","metto altezza regnante a "+altezzaImmagineCarta);
            GwentyUtils.loadCardImage((ImageView) (Views.find(detailsLayout, R.id.imageViewcartare1)),fazione.lregnati.get(0),0,altezzaImmagineCarta,true);
            GwentyUtils.loadCardImage((ImageView) (Views.find(detailsLayout, R.id.imageViewcartare2)),fazione.lregnati.get(1),0,altezzaImmagineCarta,true);
            GwentyUtils.loadCardImage((ImageView) (Views.find(detailsLayout, R.id.imageViewcartare3)),fazione.lregnati.get(2),0,altezzaImmagineCarta,true);
            GwentyUtils.loadCardImage((ImageView) (Views.find(detailsLayout, R.id.imageViewcartare4)),fazione.lregnati.get(3),0,altezzaImmagineCarta,true);
        } else {
            pickState=3;
        }
        // The panel is hidden until the unfold starts; the folding listener in onCreate makes it
        // visible.
        unfoldableView.unfold(openingView, detailsLayout);
    }

    @Override
    public void onBackPressed() {
        // While the panel is open or opening, back folds it instead of leaving the screen.
        if (unfoldableView != null &&
                (unfoldableView.isUnfolded() || unfoldableView.isUnfolding())) {
            unfoldableView.foldBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Immersive mode is applied before super.onCreate and then again on every focus change
        // below.
        decorView = getWindow().getDecorView();
        GwentyUtils.applyImmersiveMode(this,decorView);

        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_changefazione);

        listView = (ListView) Views.find(this,R.id.list_view);
        touchInterceptorView = Views.find(this,R.id.touch_interceptor_view);
        // The interceptor is clickable only while an unfold or fold-back animation runs, and not
        // at rest.
        touchInterceptorView.setClickable(false);

        adapter = new FazioneAdapter(activity);
        listView.setAdapter(adapter);
        detailsLayout = Views.find(this,R.id.details_layout);
        // Kept invisible rather than gone, so it keeps its layout size; onUnfolding shows it.
        detailsLayout.setVisibility(View.INVISIBLE);

        unfoldableView = (UnfoldableView) Views.find(this,R.id.unfoldable_view2);

        Bitmap glance = BitmapFactory.decodeResource(getResources(), R.drawable.unfold_glance);
        unfoldableView.setFoldShading(new GlanceFoldShading(this, glance));

        unfoldableView.setOnFoldingListener(new UnfoldableView.OnFoldingListener() {
            @Override
            public void onUnfolding(UnfoldableView unfoldableView) {
                touchInterceptorView.setClickable(true);
                detailsLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onUnfolded(UnfoldableView unfoldableView) {
                touchInterceptorView.setClickable(false);
            }

            @Override
            public void onFoldingBack(UnfoldableView unfoldableView) {
                touchInterceptorView.setClickable(true);
            }

            @Override
            public void onFoldedBack(UnfoldableView unfoldableView) {
                touchInterceptorView.setClickable(false);
                detailsLayout.setVisibility(View.INVISIBLE);

                // Redraws the list after the panel closes, so changes made there, such as an
                // unlocked ruler or a new selection, appear in the rows.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button acts like back, so an open panel folds first.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after a faction has been shown. Returning from the deck or draw screens can
        // change the global card lists, so counts and pickState are rebuilt here.
        if (selectedFazione != null) {
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception ignored) {

            }

            updateFazioneControls(selectedFazione);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GwentyUtils.logDebug("GWENTY-CHANGEFAZIONI","onWindowFocusChanged con focus "+hasFocus);
        // Focus also changes when dialogs open and close, so immersive mode is reapplied after
        // each one.
        GwentyUtils.setImmersiveMode(decorView);
    }
}
