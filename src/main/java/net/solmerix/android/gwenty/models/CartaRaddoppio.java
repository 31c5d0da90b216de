/*
 * Doubling card, special from creation, with a fixed title and a description chosen by
 * effettospeciale.
 */
package net.solmerix.android.gwenty.models;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;

public class CartaRaddoppio extends Carta {

    public CartaRaddoppio() {
        cartaspeciale=true;
    }
    @Override
    public String effettospeciale() {
        // Code 0 means soldiers, 1 archers, and any other value trebuchets.
        String carta = ((effettospeciale==0)?MainActivity.activity.getString(R.string.raddoppia_valore_soldati):(
                (effettospeciale==1)?MainActivity.activity.getString(R.string.raddoppia_valore_arcieri):MainActivity.activity.getString(R.string.raddoppia_valore_trabucchi)));
        return carta;
    }

    @Override
    public String getResourceCarta() {
        // Returns null, not a file name.
        return null;
    }


    @Override
    public String titolocarta() {
        return MainActivity.activity.getString(R.string.raddoppio);
    }
}
