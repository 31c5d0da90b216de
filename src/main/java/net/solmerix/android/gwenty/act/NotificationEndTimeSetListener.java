/*
 * Receives the end time chosen in the picker, stores it, starts SubscribeService and updates the
 * visible end label. For 14 and 30 neither part needs padding, so the label reads "14:30".
 */
package net.solmerix.android.gwenty.act;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.TimePicker;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.gcm.SubscribeService;
import net.solmerix.android.gwenty.storage.GameDataStore;

class NotificationEndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final NotificationEndClickListener parent;

    NotificationEndTimeSetListener(NotificationEndClickListener parent) {
        this.parent = parent;
    }

    /**
     * Saved unpadded, so 9 and 5 are stored as "9:5". Only the label is padded, to "09:05".
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
        // Stored before the service is started, so the saved value is already the new one when the
        // service runs.
        GameDataStore.saveNotificationEnd(Activity_Option.activity, selectedHour + ":" + selectedMinute);
        Intent intent = new Intent(this.parent.owner.getApplicationContext(), SubscribeService.class);
        // Starting a service that is already running does not create a second instance; Android
        // only delivers another start to it.
        this.parent.owner.startService(intent);
        ((TextView) Activity_Option.activity.findViewById(R.id.textViewOrarioFineNotReal)).setText(new StringBuilder().append(selectedHour >= 10 ? Integer.valueOf(selectedHour) : "0" + selectedHour).append(":").append(selectedMinute >= 10 ? Integer.valueOf(selectedMinute) : "0" + selectedMinute).toString());
    }
}
