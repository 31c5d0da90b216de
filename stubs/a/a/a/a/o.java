// Stand-in for MaterialShowcaseView's ShowcaseConfig (obfuscated a.a.a.a.o): a small working replacement
// written from this project's callers.
package a.a.a.a;

public class o {
    long delay;

    /** setDelay: how long each hint of a sequence waits before it shows, in milliseconds. */
    public void a(long delayMillis) {
        delay = delayMillis;
    }
}
