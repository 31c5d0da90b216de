// Stand-in for MaterialShowcaseView's IShowcaseListener (uk.co.deanwild.materialshowcaseview):
// a small working replacement written from this project's callers.
package uk.co.deanwild.materialshowcaseview;

public interface IShowcaseListener {
    /** onShowcaseDisplayed: the hint bubble has just been put on screen. */
    void onShowcaseDisplayed(MaterialShowcaseView view);

    /** onShowcaseDismissed: the hint bubble has been taken off the screen. */
    void onShowcaseDismissed(MaterialShowcaseView view);
}
