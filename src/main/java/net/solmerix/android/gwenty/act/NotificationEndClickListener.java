/*
 * Opens a 24-hour time picker preset to the stored end of the notification window and passes the
 * chosen time to NotificationEndTimeSetListener.
 */
package net.solmerix.android.gwenty.act;

import android.app.TimePickerDialog;
import android.view.View;

import net.solmerix.android.gwenty.storage.GameDataStore;

class NotificationEndClickListener implements View.OnClickListener {
    final Activity_Option owner;

    NotificationEndClickListener(Activity_Option owner) {
        this.owner = owner;
    }

    /**
     * Both stored parts must parse as integers, else Integer.parseInt throws. The picker uses
     * 24-hour mode.
     */
    @Override
    public void onClick(View v) {
        // Index 0 is read as the hour and index 1 as the minute, so the array needs at least two
        // entries.
        String[] orarioFineNotString = GameDataStore.getNotificationEndTime(Activity_Option.activity);
        new TimePickerDialog(Activity_Option.activity, new NotificationEndTimeSetListener(this), Integer.parseInt(orarioFineNotString[0]), Integer.parseInt(orarioFineNotString[1]), true).show();
    }
}
