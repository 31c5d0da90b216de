/*
 * Contract for an achievement with an id, image, title, description, reward amount and a
 * completion check that needs a Context.
 */
package net.solmerix.android.gwenty.models;

import android.content.Context;

public interface Obbiettivi {
    int getId();
    int getPhotoResource();
    boolean completato(Context c);
    String titolo();
    String descrizione();
    int ricompensa();

}
