/*
 * Handles a tap on an avatar cell in four steps: it closes the picker, loads the chosen image into
 * the option screen's avatar view, stores the index for the current faction and reports the choice
 * to the server. Faction 0 uses avatarsNinja and OpzioniGlobali.avatar1; faction 1 uses
 * avatarsCavalieri and avatar2. The server reply goes to AvatarUpdateListener or
 * AvatarUpdateErrorListener. Both keep a reference back to this object so they can reach the
 * activity.
 */
package net.solmerix.android.gwenty.act;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.squareup.picasso.Picasso;

import java.util.HashMap;

import net.solmerix.android.gwenty.adapters.AvatarAdapter;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class AvatarItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Gives access to the image size and the target ImageView captured when the picker was opened.
     */
    final AvatarClickListener parent;
    final AlertDialog alertDialog;

    AvatarItemClickListener(AvatarClickListener parent, AlertDialog alertDialog) {
        this.parent = parent;
        this.alertDialog = alertDialog;
    }

    /**
     * position must be a valid index into the current faction's avatar array. The choice is saved
     * locally before the server is told. For a faction other than 0 or 1, nothing is saved, but
     * the request is still sent.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        this.alertDialog.dismiss();
        // Read from storage on every tap, so the faction used is the one saved at that moment.
        int fazione = GameDataStore.getFactionChoice(Activity_Option.activity.getApplicationContext());
        switch(fazione) {
            case 0:
                // Picasso scales the image to a square of sizeavatar by sizeavatar before placing
                // it in the view; for example, 96 gives a 96 by 96 image.
                Picasso.with(Activity_Option.activity).load(AvatarAdapter.avatarsNinja[position]).resize(this.parent.sizeavatar, this.parent.sizeavatar).into(this.parent.imaavatarview);
                // The global is set before saveAvatar1, which is passed only a context and no
                // value.
                OpzioniGlobali.avatar1 = position;
                GameDataStore.saveAvatar1(Activity_Option.activity.getApplicationContext());
                break;
            case 1:
                Picasso.with(Activity_Option.activity).load(AvatarAdapter.avatarsCavalieri[position]).resize(this.parent.sizeavatar, this.parent.sizeavatar).into(this.parent.imaavatarview);
                OpzioniGlobali.avatar2 = position;
                GameDataStore.saveAvatar2(Activity_Option.activity.getApplicationContext());
                break;
        }
        // Example: faction 1, position 4 sends f="1" and a="4".
        HashMap<String, String> paramsHash = new HashMap<>();
        paramsHash.put("f", "" + fazione);
        paramsHash.put("a", "" + position);
        // The callbacks run after this method has returned, so the picker is already dismissed and
        // the local save has already happened when they fire.
        GwentyUtils.sendRequest(Activity_Option.activity, 1, GwentyUtils.updateAvatarUrl, new AvatarUpdateListener(this), new AvatarUpdateErrorListener(this), paramsHash, 20000, 0, 1.0f);
    }
}
