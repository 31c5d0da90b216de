/*
 * Weather card whose description, image and upper-case title all depend on tipodicarta rather than
 * on effettospeciale, using the weather codes listed in Carta.
 */
package net.solmerix.android.gwenty.models;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;

public class CartaMagia extends Carta {
    /**
     * Marks weather cards as special when they are created; deserializza later overwrites the flag
     * with the stored value.
     */
    public CartaMagia() {
        cartaspeciale=true;
    }

    /**
     * Codes 0 to 3 get their own text, while 4 and any other value, negative ones included, fall
     * to the full-moon text.
     */
    @Override
    public String effettospeciale() {
        String carta = "";
        switch (tipodicarta) { //tipodicarta corrisponde al valore in effetto meteo
            case 0: carta = MainActivity.activity.getString(R.string.sole_desc);
                break;
            case 1: carta = MainActivity.activity.getString(R.string.ghiaccio_desc);
                break;
            case 2: carta = MainActivity.activity.getString(R.string.vento_desc);
                break;
            case 3: carta = MainActivity.activity.getString(R.string.pioggia_desc);
                break;
            default: carta = MainActivity.activity.getString(R.string.luna_desc);
                break;
        }
        return carta;
    }

    @Override
    public String getResourceCarta() {
        // Same code order as the description, with carte_magia_luna.png for every code outside 0
        // to 3.
        String carta = (tipodicarta==0)?"carte_magia_sole.png":(
                (tipodicarta==1)?"carte_magia_ghiaccio.png":(
                        (tipodicarta==2)?"carte_magia_vento.png":(
                                (tipodicarta==3)?"carte_magia_pioggia.png":"carte_magia_luna.png"
                        )
                )
        );
        return carta;
    }


    /**
     * Upper-case weather name only; unlike Carta.titolocarta, no value is appended.
     */
    @Override
    public String titolocarta() {
        String carta = "";
        switch (tipodicarta) { //tipodicarta corrisponde al valore in effetto meteo
            case 0: carta = MainActivity.activity.getString(R.string.sole_maiusc);
                break;
            case 1: carta = MainActivity.activity.getString(R.string.ghiaccio_maiusc);
                break;
            case 2: carta = MainActivity.activity.getString(R.string.vento_maiusc);
                break;
            case 3: carta = MainActivity.activity.getString(R.string.pioggia_maiusc);
                break;
            default: carta = MainActivity.activity.getString(R.string.luna_maiusc);
                break;
        }
        return carta;
    }
}
