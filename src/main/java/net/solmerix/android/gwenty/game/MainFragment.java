/*
 * Builds the main menu screen: it inflates the layout, loads sound and message options into
 * OpzioniGlobali, and wires each menu button, plus several views owned by MainActivity, to the
 * small listener classes of this package, which call back into this fragment's fields. onResume
 * marks page 0, refreshes the objectives icon, installs the back-key handler and starts the home
 * music; onDestroy stops that music. A guided tour of the screen runs once per process when
 * OpzioniGlobali.wizard_second is set. Guest users get a registration flow whose last step is
 * registerAccount.
 */
package net.solmerix.android.gwenty.game;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.HashMap;

import net.solmerix.android.gwenty.AppController;
import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.BackgroundMusic;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;
import net.solmerix.android.gwenty.utils.RevealLayout;

public class MainFragment extends Fragment {

    /**
     * Returns one shared fragment: the first call creates it with the given index as its argument,
     * and later calls return that same object, so their index is ignored; with calls 0 then 3, the
     * stored index stays 0.
     */
    public static MainFragment newInstance(int index) {
        if (instance == null) {
            instance = new MainFragment();
            Bundle args = new Bundle();
            args.putInt("index", index);

            instance.setArguments(args);
        }
        return instance;
    }

    /**
     * Set in onCreateView and read by the listeners of this package; null until the view is first
     * created.
     */
    AppCompatActivity activity;
    View rootView;
    RevealLayout revealLayout;
    /**
     * Exit dialog builder used by BackKeyListener; non-null means an exit dialog is up, and the
     * Exit listeners reset it.
     */
    AlertDialog.Builder dialog;

    /**
     * Set only by newInstance; returned by later newInstance calls.
     */
    static MainFragment instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reports a screen view under this class's full name.
        AppController appController = (AppController) getActivity().getApplication();
        appController.sendScreenView(getClass().getName());

        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        revealLayout = (RevealLayout) rootView.findViewById(R.id.reveal_layout);

        // Throws if the fragment was not made by newInstance, since its arguments would then be
        // null.
        index = getArguments().getInt("index");

        activity = (AppCompatActivity) getActivity();

        // Copies the four options from GameDataStore into the static OpzioniGlobali fields every
        // time the view is created.
        OpzioniGlobali.musica = GameDataStore.getMusic(activity.getApplicationContext());
        OpzioniGlobali.musicaingame = GameDataStore.getMusicInGame(activity.getApplicationContext());
        OpzioniGlobali.effettisonori = GameDataStore.getSoundEffects(activity.getApplicationContext());
        OpzioniGlobali.dialogcomunicazioneavversariocarte = GameDataStore.getOpponentMessages(activity.getApplicationContext());

        // Content starts hidden; the listener added to the layout observer below acts once layout
        // has run.
        revealLayout.setContentShown(false);

        revealLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new MainRevealLayoutListener(this));

        // The register action is wired only for guests; for other users the guest button keeps
        // whatever listener it had.
        if (GameDataStore.isGuest(getActivity())) {
            MainActivity.activity.findViewById(R.id.guestButton).setOnClickListener(new RegisterClickListener(this));
        }

        // Gioca vs CPU
        TextView textButton = (TextView) rootView.findViewById(R.id.button_vs_cpu);
        // The same font is fetched again for each labeled button and counter below.
        Typeface textFont = AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf");
        textButton.setTypeface(textFont);
        textButton.setOnClickListener(new VsCpuClickListener(this));

        // Regole di gioco
        ImageView imageButton = (ImageView) rootView.findViewById(R.id.imageViewRegole);
        imageButton.setOnClickListener(new RulesClickListener(this));

        // Multiplayer
        textButton = (TextView) rootView.findViewById(R.id.button_multiplayer);
        textFont = AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf");
        textButton.setTypeface(textFont);
        textButton.setText(R.string.multiplayer);
        textButton.setOnClickListener(new MultiplayerClickListener(this));

        // Cambia Fazioni
        textButton = (TextView) rootView.findViewById(R.id.button_fazioni);
        textFont = AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf");
        textButton.setTypeface(textFont);
        textButton.setOnClickListener(new FazioniClickListener(this));

        // Numero Oro
        TextView textView_oro = (TextView) MainActivity.activity.findViewById(R.id.textVieworo);
        // The gold and gem counters live in the activity's layout, not this fragment's, so they
        // are found through MainActivity.activity.
        Typeface textFont2 = AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf");
        textView_oro.setTypeface(textFont2);

        // Numero Gemme
        TextView textView_gemme = (TextView) MainActivity.activity.findViewById(R.id.textViewgemme);
        Typeface textFont3 = AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf");
        textView_gemme.setTypeface(textFont3);

        // Gemme, apre negozio
        MainActivity.activity.findViewById(R.id.gemme_frame).setOnClickListener(new NegozioGemmeClickListener(this));

        // Immagine Opzioni
        (MainActivity.activity.findViewById(R.id.imageViewBtOpz)).setOnClickListener(new OptionClickListener(this));


        // Immagine Obbiettivi
        rootView.findViewById(R.id.imageviewObb).setOnClickListener(new ObbiettiviClickListener(this));

        //Immagine Classifica
        rootView.findViewById(R.id.imageViewClassifica).setOnClickListener(new ClassificaClickListener(this));

        // Pesca Carte
        textButton = (TextView) rootView.findViewById(R.id.button_pesca_carte);
        textFont = AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf");
        textButton.setTypeface(textFont);
        textButton.setOnClickListener(new PescaClickListener(this));

        // Negozio
        textButton = (TextView) rootView.findViewById(R.id.button_negozio);
        textFont = AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf");
        textButton.setTypeface(textFont);
        textButton.setOnClickListener(new NegozioClickListener(this));

        return rootView;
    }

    /**
     * Copied from the arguments in onCreateView.
     */
    private int index;

    @Override
    public void onDestroy() {
        // Stops the home music started in onResume before the fragment goes away.
        BackgroundMusic.stopMusic(getActivity().getApplicationContext(), true);
        super.onDestroy();
    }

    /**
     * Shows the animated objectives icon while an objective is unclaimed and the completed icon
     * otherwise; any exception is only logged and the icon is left as it was.
     */
    public void refreshObjectiveImage() {
        try {
            if (GameDataStore.hasUnclaimedObjective(activity.getApplicationContext())) {
                GwentyUtils.logDebug("GWENTY-MAINFRAGMENT", "QUI ANIMAZIONE OBBIETTIVI  ");
                // The animated drawable is also the placeholder, so the same image shows while
                // Picasso loads it.
                Picasso.with(activity).load(R.drawable.ic_anim_main_obbiettivi).placeholder(R.drawable.ic_anim_main_obbiettivi).into((ImageView) rootView.findViewById(R.id.imageviewObb));
            } else {
                GwentyUtils.logDebug("GWENTY-MAINFRAGMENT", "QUI CAMBIO IMMAGINE OBBIETTIVI  ");
                ((ImageView) rootView.findViewById(R.id.imageviewObb)).setImageResource(R.drawable.ic_main_obbiettivi_completati);
            }
        } catch (Exception e) {
            GwentyUtils.logException("GWENTY-MAINFRAGMENT", e);
        }

    }

    /**
     * Static, so the tour runs at most once per process, even across new fragment instances.
     */
    static boolean wizardShown = false;

    @Override
    public void onResume() {
        super.onResume();
        try {
            MainActivity.currentPage = 0;
        } catch (Exception e) {
            GwentyUtils.logException("GWENTY-MAINFRAGMENT", e);
        }

        // Makes the activity's options area visible each time this screen resumes.
        MainActivity.activity.findViewById(R.id.layopz).setVisibility(View.VISIBLE);


        GameDataStore.limit=99;
        refreshObjectiveImage();


        // The flag is set before startWizard, so a later resume cannot start the tour a second
        // time.
        if(OpzioniGlobali.wizard_second&&!wizardShown){
            wizardShown=true;
            GwentyUtils.logDebug("GWENTY-MAINFRAGMENT", "QUI CON WIZARD DUE");
            startWizard();
        }

        try {
            // Focus in touch mode is requested so the root view receives key events; without it
            // BackKeyListener would not see the back key.
            if (getView() != null) {
                getView().setFocusableInTouchMode(true);
                getView().requestFocus();
                getView().setOnKeyListener(new BackKeyListener(this));
            }
            // Inside the same try, so an exception above also skips starting the music.
            BackgroundMusic.playHomeMusic(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the tour as one showcase sequence of nine steps with a 500 ms delay; eight go through
     * showHint with WizardEndListener, and the last, on the options button, uses
     * OptionWizardFinishListener to open the options screen when dismissed.
     */
    private void startWizard() {
        // Wizard
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500L);

        MaterialShowcaseSequence fancyShowCaseSequence = new MaterialShowcaseSequence(activity);
        fancyShowCaseSequence.setConfig(config);

        // The first step targets a fresh View that is not attached to any layout.
        showHint(fancyShowCaseSequence,activity.getString(R.string.wizard_26),new View(activity));

        showHint(fancyShowCaseSequence,activity.getString(R.string.wizard_27),MainActivity.activity.findViewById(R.id.layopz));

        showHint(fancyShowCaseSequence,activity.getString(R.string.wizard_28),rootView.findViewById(R.id.imageviewObb));

        showHint(fancyShowCaseSequence,activity.getString(R.string.wizard_28b),rootView.findViewById(R.id.imageViewClassifica));

        showHint(fancyShowCaseSequence,activity.getString(R.string.wizard_29),rootView.findViewById(R.id.button_vs_cpu));

        showHint(fancyShowCaseSequence,activity.getString(R.string.wizard_30),rootView.findViewById(R.id.button_multiplayer));

        showHint(fancyShowCaseSequence,activity.getString(R.string.wizard_31),rootView.findViewById(R.id.button_fazioni));

        showHint(fancyShowCaseSequence,activity.getString(R.string.wizard_32),rootView.findViewById(R.id.button_pesca_carte));

        // Last step opens the options screen when finished
        fancyShowCaseSequence.addSequenceItem(
                new MaterialShowcaseView.Builder(activity)
                        .setDismissOnTouch(true)
                        .setTarget(MainActivity.activity.findViewById(R.id.imageViewBtOpz))
                        .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                        .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                        .setListener(new OptionWizardFinishListener(this))
                        .setContentText(activity.getString(R.string.wizard_33))
                        .build());

        fancyShowCaseSequence.start();
    }

    // Adds one wizard step focused on the given view
    private void showHint(MaterialShowcaseSequence fancyShowCaseSequence, String message, View aFocusView){
        // Every hint shares dismiss-on-touch, the uppercased continue label and its color; only
        // the target and the text vary.
        fancyShowCaseSequence.addSequenceItem(
                new MaterialShowcaseView.Builder(activity)
                        .setDismissOnTouch(true)
                        .setTarget(aFocusView)
                        .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                        .setDismissTextColor(ContextCompat.getColor(activity, R.color.colore_magie))
                        .setListener(new WizardEndListener(this))
                        .setContentText(message)
                        .build());
    }

    /**
     * Sends the signup request with the fixed parameter g=1 and the username under the key from
     * R.string.shared_username; success goes to RegisterSuccessListener, which keeps the username,
     * and any error goes to RegisterErrorListener.
     */
    public void registerAccount(String username) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("g", "1");
        params.put(getString(R.string.shared_username), username);

        GwentyUtils.sendRequest(activity, 1, GwentyUtils.signupUrl,
                new RegisterSuccessListener(this, username),
                new RegisterErrorListener(this), params);
    }
}
