// Stand-in for MaterialShowcaseView's IShowcaseListener (uk.co.deanwild.materialshowcaseview, obfuscated a.a.a.a.f):
// a small working replacement written from this project's callers.
package a.a.a.a;

public interface f {
    /** onShowcaseDisplayed: the hint bubble has just been put on screen. */
    void a(h view);

    /** onShowcaseDismissed: the hint bubble has been taken off the screen. */
    void b(h view);
}
