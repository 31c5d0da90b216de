// Stand-in for FoldableLayout's GlanceFoldShading (com.alexvasilkov.foldablelayout.shading, obfuscated a.b):
// a small working replacement written from this project's callers. Holds the glance image that
// UnfoldableView lays over the details view while it unfolds.
package com.alexvasilkov.foldablelayout.a;

import android.content.Context;
import android.graphics.Bitmap;

public class b {
    public final Bitmap glance;

    public b(Context context, Bitmap glance) {
        this.glance = glance;
    }
}
