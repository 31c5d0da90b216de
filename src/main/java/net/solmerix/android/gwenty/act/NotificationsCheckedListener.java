/*
 * Reacts to the main notifications checkbox by saving its new state and starting SubscribeService.
 * Turning notifications off also clears the time-window box held in checkboxNotOra; turning them
 * on leaves that box as it was.
 */
package net.solmerix.android.gwenty.act;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import net.solmerix.android.gwenty.gcm.SubscribeService;
import net.solmerix.android.gwenty.storage.GameDataStore;

class NotificationsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final Activity_Option owner;
    final CheckBox checkboxNotOra;

    NotificationsCheckedListener(Activity_Option owner, CheckBox checkboxNotOra) {
        this.owner = owner;
        this.checkboxNotOra = checkboxNotOra;
    }

    /**
     * Turning notifications off also unchecks the time-window box, which fires NotificationWindowCheckedListener.
     * That means SubscribeService is started twice in this case.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(!isChecked) {
            // isChecked is false here, so this always unchecks the box. If the box was already
            // unchecked, no change event fires and the service is started only once.
            this.checkboxNotOra.setChecked(isChecked);
        }
        GameDataStore.saveNotifications(Activity_Option.activity.getApplicationContext(), isChecked);
        Intent intent = new Intent(this.owner.getApplicationContext(), SubscribeService.class);
        this.owner.startService(intent);
    }
}
