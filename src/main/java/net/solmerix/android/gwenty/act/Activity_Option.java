/*
 * Shows and edits the game settings: onCreate copies stored values from GameDataStore and the
 * OpzioniGlobali statics into the views, then hands each control to its own listener class built
 * with this activity. onResume picks the nickname label and click behaviour by whether a nickname
 * exists and, while OpzioniGlobali.wizard_second is set, starts a showcase tour stage that
 * continues through the listener callbacks. onKeyDown swallows every key while that flag is set,
 * so the tour cannot be left early. The static activity field must be assigned in onCreate before
 * any lookup or listener uses it.
 */
package net.solmerix.android.gwenty.act;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import net.solmerix.android.gwenty.AppController;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.adapters.AvatarAdapter;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * Settings screen. Values live in the OpzioniGlobali statics and are persisted through
 * GameDataStore. Every listener is a separate top-level class, and those classes reach the
 * views through the static activity field.
 */
public class Activity_Option extends AppCompatActivity {

    /**
     * Kept so onWindowFocusChanged can reapply immersive mode to the same window without fetching
     * it again.
     */
    private View decorView;

    /**
     * Set in onCreate to the newest instance; a later instance overwrites it.
     */
    static Activity activity ;
    /**
     * Only delegates; the home button and the pre-Eclair back key path in onKeyDown both end here.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GwentyUtils.logDebug("GWENTY-OPTION", "onCreate ");

        // Immersive mode is applied before super.onCreate, and the same decor view is reused on
        // every focus change.
        decorView = getWindow().getDecorView();
        GwentyUtils.applyImmersiveMode(Activity_Option.this,decorView);
        super.onCreate(savedInstanceState);
        // Must run before the lookups below, which all go through the static field rather than
        // this.
        activity = this;
        setContentView(R.layout.activity_option);
        Typeface typeFace = AppController.getInstance().getTypeface(
                "font_Pieces_of_Eight.ttf");
        ((TextView) (findViewById(R.id.textView_titolo_impostazioni)))
                .setTypeface(typeFace);

        // getDimension returns pixels as a float; the cast truncates it, and the value is used for
        // both sides of the square resize.
        final int sizeavatar = (int)getResources().getDimension(R.dimen.avatar_option);
        // The nickname is reloaded into the static on every create so onResume tests the stored
        // value.
        OpzioniGlobali.nomeutente = GameDataStore.getName2(this.getApplicationContext());
        final ImageView imaavatarview = ((ImageView) (activity.findViewById(R.id.imageViewutente)));
        // Faction 0 indexes avatarsNinja with avatar1, and 1 indexes avatarsCavalieri with
        // avatar2; any other value leaves the image unloaded, and the index must be inside the
        // chosen array.
        switch (GameDataStore.getFactionChoice(getApplicationContext())){
            case 0:
                Picasso.with(activity).load(AvatarAdapter.avatarsNinja[OpzioniGlobali.avatar1]).resize(sizeavatar, sizeavatar).into(imaavatarview);
                break;
            case 1:
                Picasso.with(activity).load(AvatarAdapter.avatarsCavalieri[OpzioniGlobali.avatar2]).resize(sizeavatar, sizeavatar).into(imaavatarview);
                break;
        }
        // The listener receives the size and the view so it can load a new avatar into the same
        // image.
        imaavatarview.setOnClickListener(new AvatarClickListener(this, sizeavatar, imaavatarview));


        ((TextView) (activity.findViewById(R.id.textViewutente)))
                .setText(OpzioniGlobali.nomeutente);
        ((CheckBox) (activity.findViewById(R.id.checkBoxMusica)))
                .setChecked(OpzioniGlobali.musica);

        activity.findViewById(R.id.checkBoxMusica).setOnClickListener(
                new MusicClickListener(this));

        // Each checkbox is given the other to its listener, and both are set from the store before
        // their listeners attach, so loading the stored state fires no change callbacks.
        final CheckBox checkboxNot = ((CheckBox) (activity.findViewById(R.id.checkBoxNotifiche)));
        final CheckBox checkboxNotOra = ((CheckBox) (activity.findViewById(R.id.checkBoxNotificheOrario)));

        (checkboxNot).setChecked(GameDataStore.getNotifications(getApplicationContext()));
        (checkboxNot).setOnCheckedChangeListener(new NotificationsCheckedListener(this, checkboxNotOra));

        (checkboxNotOra).setChecked(GameDataStore.getNotificationTime(getApplicationContext()));
        (checkboxNotOra).setOnCheckedChangeListener(new NotificationWindowCheckedListener(this, checkboxNot));

        // The time arrives as hour and minute strings; a one-character part gets a leading zero,
        // so {"7","5"} shows "07:05", and an empty part shows "0".
        String[] orarioInizioNot = GameDataStore.getNotificationStartTime(activity);
        ((TextView) (activity.findViewById(R.id.textViewOrarioInizioNotReal)))
                .setText((orarioInizioNot[0].length()>1?orarioInizioNot[0]:"0"+orarioInizioNot[0])+":"+(orarioInizioNot[1].length()>1?orarioInizioNot[1]:"0"+orarioInizioNot[1]));
        (activity.findViewById(R.id.linlayOrarioInizioNot)).setOnClickListener(new NotificationStartClickListener(this));

        // Same padding as the start time; the whole row, not just the text, opens the picker
        // listener.
        String[] orarioFineNot = GameDataStore.getNotificationEndTime(activity);
        ((TextView) (activity.findViewById(R.id.textViewOrarioFineNotReal)))
                .setText((orarioFineNot[0].length()>1?orarioFineNot[0]:"0"+orarioFineNot[0])+":"+(orarioFineNot[1].length()>1?orarioFineNot[1]:"0"+orarioFineNot[1]));
        (activity.findViewById(R.id.linlayOrarioFineNot)).setOnClickListener(new NotificationEndClickListener(this));

        ((CheckBox) (activity.findViewById(R.id.checkBoxMusicaInGame)))
                .setChecked(OpzioniGlobali.musicaingame);

        // Each remaining checkbox follows the same pattern: checked state from its OpzioniGlobali
        // flag, then a click listener.
        activity.findViewById(R.id.checkBoxMusicaInGame).setOnClickListener(
                new MusicInGameClickListener(this));
        ((CheckBox) (activity.findViewById(R.id.checkBoxSpiegazioni)))
                .setChecked(OpzioniGlobali.dialogcomunicazioneavversariocarte);
        activity.findViewById(R.id.checkBoxSpiegazioni).setOnClickListener(
                new OpponentMessagesClickListener(this));
        ((CheckBox) (activity.findViewById(R.id.checkBoxEffettoSonoro)))
                .setChecked(OpzioniGlobali.effettisonori);
        activity.findViewById(R.id.checkBoxEffettoSonoro).setOnClickListener(
                new SoundEffectsClickListener(this));
        // The wizard button gets its own listener; none of the tour stages below start from
        // onCreate.
        activity.findViewById(R.id.buttonwizard).setOnClickListener(new WizardButtonClickListener(this));

    }

    /**
     * Adds one tour step pointing at target, using the uppercased R.string.prosegui label. The
     * tour moves from stage to stage through the onShowcaseDismissed(MaterialShowcaseView) callbacks of the listener passed in.
     */
    private void addShowcase(MaterialShowcaseSequence sequential, String text, View target, IShowcaseListener listener) {
        // Every step is dismissed by any touch, and the listener given for that step receives its
        // dismissal.
        sequential.addSequenceItem(new MaterialShowcaseView.Builder(activity)
                .setDismissOnTouch(true)
                .setTarget(target)
                .setDismissText(activity.getResources().getString(R.string.prosegui).toUpperCase())
                .setDismissTextColor(ContextCompat.getColor(activity,R.color.colore_magie))
                .setListener(listener)
                .setContentText(text)
                .build());
    }

    /**
     * Notification stage: a single step on the notifications heading, whose listener decides what
     * follows.
     */
    final void showNotificationWizard() {
        ShowcaseConfig sequence = new ShowcaseConfig();
        // 500 ms delay before each step appears.
        sequence.setDelay(500L);
        MaterialShowcaseSequence sequential = new MaterialShowcaseSequence(activity);
        sequential.setConfig(sequence);

        addShowcase(sequential, activity.getString(R.string.wizard_37),
                findViewById(R.id.textViewOpzioniNotifiche), new NotificationWizardListener(this));
        sequential.start();
    }
    /**
     * Scroll stage: a single step on textView3, started from onResume when a nickname already
     * exists.
     */
    final void showScrollWizard() {
        ShowcaseConfig sequence = new ShowcaseConfig();
        sequence.setDelay(500L);
        MaterialShowcaseSequence sequential = new MaterialShowcaseSequence(activity);
        sequential.setConfig(sequence);

        addShowcase(sequential, activity.getString(R.string.wizard_36),
                findViewById(R.id.textView3), new ScrollWizardListener(this));
        sequential.start();
    }

    /**
     * First stage when the nickname is empty. Its second step ends by opening the nickname dialog
     * through NicknameWizardListener.
     */
    private void showPersonalizationWizard() {
        ShowcaseConfig sequence = new ShowcaseConfig();
        sequence.setDelay(500L);
        MaterialShowcaseSequence sequential = new MaterialShowcaseSequence(activity);
        sequential.setConfig(sequence);

        addShowcase(sequential, activity.getString(R.string.wizard_34),
                findViewById(R.id.layPersonalization), new PersonalizationWizardListener(this));
        addShowcase(sequential, activity.getString(R.string.wizard_35),
                findViewById(R.id.textViewutente), new NicknameWizardListener(this));
        sequential.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the label and click behaviour follow the current static value:
        // a non-empty nickname is shown and locked, while an empty one shows the prompt text and
        // opens the setting flow.
        if (OpzioniGlobali.nomeutente.length() > 0) {
            (((TextView) (findViewById(R.id.textViewutente))))
                    .setText(OpzioniGlobali.nomeutente);

            findViewById(R.id.textViewutente).setOnClickListener(new NicknameLockedClickListener(this));

            // The tour restarts at this stage on every resume until wizard_second is cleared.
            if(OpzioniGlobali.wizard_second) {
                showScrollWizard();
            }
        } else {
            (((TextView) (findViewById(R.id.textViewutente))))
                    .setText(R.string.tappa_impsta_nick);

            findViewById(R.id.textViewutente).setOnClickListener(new NicknameClickListener(this));

            // With no nickname, the tour starts at personalization instead, whose last step leads
            // to setting one.
            if(OpzioniGlobali.wizard_second) {
                showPersonalizationWizard();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GwentyUtils.logDebug("GWENTY-OPTION", "onWindowFocusChanged con focus "+hasFocus);
        // Reapplied whatever hasFocus is, since the system bars can reappear when focus changes.
        GwentyUtils.setImmersiveMode(decorView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        GwentyUtils.logDebug("GWENTY-OPTION", "QUI CON WIZARD SECOND KEY DOWN" + OpzioniGlobali.wizard_second);
        // Consumes every key, back included, and skips super, so nothing reaches the activity
        // during the tour.
        if(OpzioniGlobali.wizard_second){
            return true;
        }
        // Build.VERSION.SDK is a string and is parsed here; below Eclair the platform does not
        // call onBackPressed, so a first back press is routed to it by hand.
        int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        if (sdkVersion < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        // Reached even after the manual back call, so the key is still passed to the default
        // handling.
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home item is handled like back; any other item goes to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                // action bar home button: behave like back
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
