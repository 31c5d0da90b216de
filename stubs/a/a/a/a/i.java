// Stand-in for MaterialShowcaseView.Builder (obfuscated a.a.a.a.i): a small working replacement written from this
// project's callers. The listener setter takes Object: with the generic findViewById of current Android, a(View)
// beside a(f) (f being an interface) makes a(findViewById(..)) ambiguous for javac.
package a.a.a.a;

import android.app.Activity;
import android.view.View;

public class i {
    private final h view;

    public i(Activity activity) {
        view = new h(activity);
    }

    /** setTarget */
    public i a(View target) {
        view.target = target;
        return this;
    }

    /** withRectangleShape(fullWidth): a rectangular outline round the target. */
    public i a(boolean fullWidth) {
        view.rectangle = true;
        return this;
    }

    /** setShapePadding, in pixels */
    public i a(int padding) {
        view.shapePadding = padding;
        return this;
    }

    /** setDismissText */
    public i a(String dismissText) {
        view.dismissText = dismissText;
        return this;
    }

    /** setListener: an {@link f}. */
    public i a(Object listener) {
        view.listener = (f) listener;
        return this;
    }

    /** setContentText */
    public i b(String contentText) {
        view.contentText = contentText;
        return this;
    }

    /** setDismissOnTouch: a touch anywhere on the mask dismisses the hint. */
    public i b(boolean dismissOnTouch) {
        view.dismissOnTouch = dismissOnTouch;
        return this;
    }

    /** setMaskColour */
    public i b(int maskColour) {
        view.maskColour = maskColour;
        return this;
    }

    /** setDismissTextColor */
    public i c(int dismissTextColour) {
        view.dismissTextColour = dismissTextColour;
        return this;
    }

    /** build */
    public h a() {
        return view;
    }
}
