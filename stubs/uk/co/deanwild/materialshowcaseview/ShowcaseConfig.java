// Stand-in for MaterialShowcaseView's ShowcaseConfig: a small working replacement
// written from this project's callers.
package uk.co.deanwild.materialshowcaseview;

/**
 * Holds only the delay; the library's config also carries colours and shape settings.
 */
public class ShowcaseConfig {
    long delay;

    /** setDelay: how long each hint of a sequence waits before it shows, in milliseconds. */
    public void setDelay(long delayMillis) {
        delay = delayMillis;
    }
}
