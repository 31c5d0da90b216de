// Stand-in for FoldableLayout's UnfoldableView.OnFoldingListener (com.alexvasilkov.foldablelayout, obfuscated i):
// a small working replacement written from this project's callers.
package com.alexvasilkov.foldablelayout;

public interface i {
    /** onUnfolding */
    void a(UnfoldableView view);

    /** onUnfolded */
    void b(UnfoldableView view);

    /** onFoldingBack */
    void c(UnfoldableView view);

    /** onFoldedBack */
    void d(UnfoldableView view);
}
