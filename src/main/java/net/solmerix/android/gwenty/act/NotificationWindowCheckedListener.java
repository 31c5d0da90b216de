/*
 * Reacts to the notification time-window checkbox. Checking it also ticks the main notifications
 * box and enables both time rows; unchecking it only disables the rows. In both cases the choice
 * is saved and SubscribeService is started. It pairs with NotificationsCheckedListener, which
 * clears this box when notifications are turned off.
 */
package net.solmerix.android.gwenty.act;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.gcm.SubscribeService;
import net.solmerix.android.gwenty.storage.GameDataStore;

class NotificationWindowCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final Activity_Option owner;
    final CheckBox checkboxNot;

    NotificationWindowCheckedListener(Activity_Option owner, CheckBox checkboxNot) {
        this.owner = owner;
        this.checkboxNot = checkboxNot;
    }

    /**
     * Checking the time window forces notifications on, which fires NotificationsCheckedListener. setChecked
     * notifies only on a real state change, so the two listeners cannot loop.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            // Fires NotificationsCheckedListener only when the main box was unchecked; if it was
            // already checked, nothing else runs.
            this.checkboxNot.setChecked(true);
            Activity_Option.activity.findViewById(R.id.linlayOrarioInizioNot).setEnabled(true);
            Activity_Option.activity.findViewById(R.id.linlayOrarioFineNot).setEnabled(true);
        } else {
            Activity_Option.activity.findViewById(R.id.linlayOrarioInizioNot).setEnabled(false);
            Activity_Option.activity.findViewById(R.id.linlayOrarioFineNot).setEnabled(false);
        }
        // Runs after the UI change. When checking this box also turned notifications on,
        // NotificationsCheckedListener has already saved and started the service, so the service
        // is started twice in that case.
        GameDataStore.saveNotificationTime(Activity_Option.activity.getApplicationContext(), isChecked);
        Intent intent = new Intent(this.owner.getApplicationContext(), SubscribeService.class);
        this.owner.startService(intent);
    }
}
