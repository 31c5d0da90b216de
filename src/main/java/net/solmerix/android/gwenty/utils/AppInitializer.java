/*
 * Requests three asset fonts by file name and discards the returned typefaces, so whatever
 * getTypeface keeps behind is the whole effect of this call.
 */
package net.solmerix.android.gwenty.utils;

import net.solmerix.android.gwenty.AppController;

/**
 * Start-up step of AppController.onCreate: loads the game's fonts into AppController's typeface
 * cache, so the first screens do not read them from the assets. It reaches the application through
 * AppController.getInstance(), which onCreate sets first.
 */
public class AppInitializer {

    public static void init() {
        AppController app = AppController.getInstance();
        app.getTypeface("font_Pieces_of_Eight.ttf");
        app.getTypeface("font_Old_London.ttf");
        app.getTypeface("font_Hanged_Letters.ttf");
    }
}
