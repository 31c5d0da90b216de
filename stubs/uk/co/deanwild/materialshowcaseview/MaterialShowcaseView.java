// Stand-in for MaterialShowcaseView (uk.co.deanwild.materialshowcaseview): a small working
// replacement written from this project's callers. One hint: a full-window mask added to the activity's decor view,
// an outline round the target view, and a bubble with the text and a clickable dismiss word.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {
    View target;
    String contentText;
    String dismissText;
    int maskColour = 0xdd335075;
    int dismissTextColour = Color.WHITE;
    int shapePadding = -1;
    boolean dismissOnTouch;
    boolean rectangle;
    IShowcaseListener listener;
    MaterialShowcaseSequence sequence;
    private boolean showing;
    private boolean hidden;

    MaterialShowcaseView(Activity activity) {
        super(activity);
    }

    void show() {
        if (hidden) {
            if (sequence != null) sequence.showNext();
            return;
        }
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        float dp = getResources().getDisplayMetrics().density;
        setBackgroundColor(maskColour);
        setOnClickListener(v -> { if (dismissOnTouch) hide(); });

        int[] at = new int[2];
        int pad = shapePadding >= 0 ? shapePadding : (int) (10 * dp);
        boolean placed = target != null && target.getWindowToken() != null && target.getWidth() > 0;
        if (placed) {
            target.getLocationInWindow(at);
            // The white outline is drawn on top of the mask, so the mask still tints the target;
            // the library instead cuts the shape out of the mask so that the target shows through
            // clear.
            GradientDrawable outline = new GradientDrawable();
            outline.setShape(rectangle ? GradientDrawable.RECTANGLE : GradientDrawable.OVAL);
            outline.setStroke((int) (2 * dp), Color.WHITE);
            View ring = new View(getContext());
            ring.setBackground(outline);
            LayoutParams lp = new LayoutParams(target.getWidth() + 2 * pad, target.getHeight() + 2 * pad);
            lp.leftMargin = at[0] - pad;
            lp.topMargin = at[1] - pad;
            addView(ring, lp);
        }

        LinearLayout bubble = new LinearLayout(getContext());
        bubble.setOrientation(LinearLayout.VERTICAL);
        bubble.setPadding((int) (24 * dp), (int) (16 * dp), (int) (24 * dp), (int) (16 * dp));
        TextView content = new TextView(getContext());
        content.setText(contentText);
        content.setTextColor(Color.WHITE);
        content.setTextSize(18);
        bubble.addView(content);
        TextView dismiss = new TextView(getContext());
        dismiss.setText(dismissText);
        dismiss.setTextColor(dismissTextColour);
        dismiss.setTypeface(Typeface.DEFAULT_BOLD);
        dismiss.setTextSize(18);
        dismiss.setPadding(0, (int) (16 * dp), 0, 0);
        dismiss.setOnClickListener(v -> hide());
        bubble.addView(dismiss);

        LayoutParams blp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (!placed) {
            blp.gravity = Gravity.CENTER_VERTICAL;
        } else if (at[1] + target.getHeight() / 2 < decor.getHeight() / 2) {
            blp.topMargin = at[1] + target.getHeight() + pad;
        } else {
            blp.gravity = Gravity.BOTTOM;
            blp.bottomMargin = decor.getHeight() - at[1] + pad;
        }
        addView(bubble, blp);
        // The hint appears at once, and hide removes it at once; the library fades it in and out
        // unless animation is turned off.
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        if (listener != null) listener.onShowcaseDisplayed(this);
    }

    /** hide: takes this hint off the screen (telling the listener and going on with the sequence), or, before it
     * shows, keeps it from showing. */
    public void hide() {
        hidden = true;
        if (!showing) return;
        showing = false;
        ((ViewGroup) getParent()).removeView(this);
        if (listener != null) listener.onShowcaseDismissed(this);
        if (sequence != null) sequence.showNext();
    }

    // Stand-in for MaterialShowcaseView.Builder: a small working replacement written from this
    // project's callers. The listener setter takes Object: with the generic findViewById of current Android, a(View)
    // beside a(IShowcaseListener) (IShowcaseListener being an interface) made a(findViewById(..)) ambiguous for javac
    // when setTarget and setListener were both named a.
    public static class Builder {
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        /** withRectangleShape(fullWidth): a rectangular outline round the target. */
        public Builder withRectangleShape(boolean fullWidth) {
            // fullWidth is ignored here; in the library, true stretches the rectangle across the
            // whole width.
            view.rectangle = true;
            return this;
        }

        /** setShapePadding, in pixels */
        public Builder setShapePadding(int padding) {
            view.shapePadding = padding;
            return this;
        }

        public Builder setDismissText(String dismissText) {
            view.dismissText = dismissText;
            return this;
        }

        /** setListener: an {@link IShowcaseListener}. */
        public Builder setListener(Object listener) {
            view.listener = (IShowcaseListener) listener;
            return this;
        }

        public Builder setContentText(String contentText) {
            view.contentText = contentText;
            return this;
        }

        /** setDismissOnTouch: a touch anywhere on the mask dismisses the hint. */
        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setMaskColour(int maskColour) {
            view.maskColour = maskColour;
            return this;
        }

        public Builder setDismissTextColor(int dismissTextColour) {
            view.dismissTextColour = dismissTextColour;
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }
    }
}
