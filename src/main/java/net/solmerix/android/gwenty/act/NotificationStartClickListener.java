/*
 * Opens a 24-hour time picker preset to the stored start of the notification window and passes the
 * chosen time to NotificationStartTimeSetListener.
 */
package net.solmerix.android.gwenty.act;

import android.app.TimePickerDialog;
import android.view.View;

import net.solmerix.android.gwenty.storage.GameDataStore;

class NotificationStartClickListener implements View.OnClickListener {
    final Activity_Option owner;

    NotificationStartClickListener(Activity_Option owner) {
        this.owner = owner;
    }

    /**
     * Both stored parts must parse as integers, else Integer.parseInt throws before the picker
     * opens. The picker uses 24-hour mode.
     */
    @Override
    public void onClick(View v) {
        // Index 0 is read as the hour and index 1 as the minute, so the array needs at least two
        // entries.
        String[] orarioInizioNotString = GameDataStore.getNotificationStartTime(Activity_Option.activity);
        new TimePickerDialog(Activity_Option.activity, new NotificationStartTimeSetListener(this), Integer.parseInt(orarioInizioNotString[0]), Integer.parseInt(orarioInizioNotString[1]), true).show();
    }
}
