// Stand-in for FoldableLayout's GlanceFoldShading (com.alexvasilkov.foldablelayout.shading):
// a small working replacement written from this project's callers. Holds the glance image that
// UnfoldableView lays over the details view while it unfolds.
package com.alexvasilkov.foldablelayout.shading;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Unlike the library's class, this draws no shading itself.
 */
public class GlanceFoldShading {
    public final Bitmap glance;

    public GlanceFoldShading(Context context, Bitmap glance) {
        this.glance = glance;
    }
}
