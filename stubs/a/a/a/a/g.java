// Stand-in for MaterialShowcaseSequence (uk.co.deanwild.materialshowcaseview, obfuscated a.a.a.a.g): a small
// working replacement written from this project's callers. Shows its hints one after another: each one the
// configured delay after the previous one was dismissed; a hint hidden before its turn is skipped.
package a.a.a.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class g {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<h> items = new ArrayList<h>();
    private long delay;
    private int next;

    public g(Activity activity) {
        this.activity = activity;
    }

    /** setConfig */
    public void a(o config) {
        delay = config.delay;
    }

    /** addSequenceItem */
    public void a(h item) {
        item.sequence = this;
        items.add(item);
    }

    /** start */
    public void b() {
        showNext();
    }

    void showNext() {
        if (next >= items.size()) return;
        final h item = items.get(next++);
        handler.postDelayed(() -> {
            if (!activity.isFinishing()) item.show();
        }, delay);
    }
}
