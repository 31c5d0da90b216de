// Stand-in for CoverFlow's FeatureCoverFlow.OnScrollPositionListener (it.moondroid.coverflow, obfuscated e):
// a small working replacement written from this project's callers.
package it.moondroid.coverflow.components.ui.containers;

public interface e {
    /** onScrolledToPosition: the item at this adapter position is now in the centre. */
    void a(int position);

    /** onScrolling: a drag has started. */
    void a();
}
