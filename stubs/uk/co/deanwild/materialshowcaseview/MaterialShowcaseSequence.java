// Stand-in for MaterialShowcaseSequence (uk.co.deanwild.materialshowcaseview): a small
// working replacement written from this project's callers. Shows its hints one after another: each one the
// configured delay after the previous one was dismissed; a hint hidden before its turn is skipped.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<MaterialShowcaseView> items = new ArrayList<MaterialShowcaseView>();
    private long delay;
    private int next;

    public MaterialShowcaseSequence(Activity activity) {
        this.activity = activity;
    }

    public void setConfig(ShowcaseConfig config) {
        // Only the delay is read here; the library also hands the config's other settings on to
        // each item of the sequence.
        delay = config.delay;
    }

    public void addSequenceItem(MaterialShowcaseView item) {
        item.sequence = this;
        items.add(item);
    }

    public void start() {
        showNext();
    }

    void showNext() {
        if (next >= items.size()) return;
        final MaterialShowcaseView item = items.get(next++);
        handler.postDelayed(() -> {
            if (!activity.isFinishing()) item.show();
        }, delay);
    }
}
