/*
 * Holds a special card with no strength value, whose type code tipodicarta picks its image file,
 * localized upper-case title and localized effect text from three fixed choices.
 */
package net.solmerix.android.gwenty.models;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;

public class CartaSpeciale extends Carta {
    public int tipodamettere = 0;
    public Carta cartadaselezionaretemppercpu;

    /**
     * Marks the inherited cartaspeciale flag and zeroes valore, so this card adds no strength of
     * its own.
     */
    public CartaSpeciale() {
        cartaspeciale = true;
        valore=0;
    }

    @Override
    public String getResourceCarta() {
        // Type 0 and 1 each have their own image; any other code, including negative ones, falls
        // through to the third image.
        return tipodicarta == 0 ? "carte_sfondo_comuni_fantoccio.png" : tipodicarta == 1 ? "carte_sfondo_comuni_grido_di_guerra.png" : "carte_sfondo_comuni_fiamme_dell_inferno.png";
    }

    @Override
    public String titolocarta() {
        return tipodicarta == 0 ? MainActivity.activity.getString(R.string.fantoccio_nome).toUpperCase() : tipodicarta == 1 ? MainActivity.activity.getString(R.string.grido_guerra_nome).toUpperCase() : MainActivity.activity.getString(R.string.fiamme_dell_inferno_nome).toUpperCase();
    }

    @Override
    public String effettospeciale() {
        return tipodicarta == 0 ? MainActivity.activity.getString(R.string.fantoccio_desc) : tipodicarta == 1 ? MainActivity.activity.getString(R.string.grido_di_guerra_desc) : MainActivity.activity.getString(R.string.fiamme_dell_inferno_desc);
    }
}
