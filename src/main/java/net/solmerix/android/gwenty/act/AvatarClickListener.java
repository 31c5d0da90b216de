/*
 * Opens the avatar picker: a dialog with a grid filled by AvatarAdapter, where a tap on a cell is
 * handled by AvatarItemClickListener. The listener keeps the owning Activity_Option, the pixel
 * size for the avatar image and the ImageView to refresh. It passes itself to the item listener so
 * those values are still reachable after the dialog is gone.
 */
package net.solmerix.android.gwenty.act;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.adapters.AvatarAdapter;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class AvatarClickListener implements View.OnClickListener {
    /**
     * Used only for the title string here; the builder, inflater and adapter all use the static
     * Activity_Option.activity instead.
     */
    final Activity_Option owner;
    final int sizeavatar;
    final ImageView imaavatarview;

    AvatarClickListener(Activity_Option owner, int sizeavatar, ImageView imaavatarview) {
        this.owner = owner;
        this.sizeavatar = sizeavatar;
        this.imaavatarview = imaavatarview;
    }

    /**
     * Avatar picker with no buttons. Tapping a grid item in AvatarItemClickListener closes it.
     * sizeavatar and imaavatarview are captured so the same image view is updated.
     */
    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Option.activity);
        builder.setTitle(owner.getString(R.string.scegli_avatar).toUpperCase());
        View settDialogView = Activity_Option.activity.getLayoutInflater().inflate(R.layout.dialog_avatar, null);
        builder.setView(settDialogView);
        // Created before the grid listener is attached, because AvatarItemClickListener needs this
        // dialog instance in order to dismiss it.
        AlertDialog alertDialog = builder.create();
        GridView gridview = (GridView) settDialogView.findViewById(R.id.gridview);
        gridview.setAdapter(new AvatarAdapter(Activity_Option.activity));
        gridview.setOnItemClickListener(new AvatarItemClickListener(this, alertDialog));
        // Shown through GwentyUtils together with the activity's current system UI flags, so the
        // picker gets the same flags as the screen under it.
        GwentyUtils.showDialogWithUiVisibility(alertDialog, Activity_Option.activity.getWindow().getDecorView().getSystemUiVisibility());
    }
}
