/*
 * Ruler card whose description and image depend on tipomazzo and effettospeciale, while its title
 * is null. The description and the image use the same deck codes, but for knights they number the
 * variants differently.
 */
package net.solmerix.android.gwenty.models;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;

public class CartaRegnante extends Carta {
    public Carta scelta;
    public boolean disponibile;

    @Override
    public String effettospeciale() {
        String testo = "";
        if (tipomazzo==0) { //ninja effettospeciale=tipo_ninja
            switch (effettospeciale) {
                case 1: testo = MainActivity.activity.getString(R.string.ninja_regnante_2_effetto);
                    break;
                case 2: testo = MainActivity.activity.getString(R.string.ninja_regnante_3_effetto);
                    break;
                case 3: testo = MainActivity.activity.getString(R.string.ninja_regnante_4_effetto);
                    break;
                default: testo = MainActivity.activity.getString(R.string.ninja_regnante_1_effetto);
            }
        } else if (tipomazzo==1) { //cavalieri effettospeciale=tipo_cavalieri
            switch (effettospeciale) {
                case 1: testo = MainActivity.activity.getString(R.string.cavalieri_regnante_2_effetto);
                    break;
                case 2: testo = MainActivity.activity.getString(R.string.cavalieri_regnante_3_effetto);
                    break;
                case 3: testo = MainActivity.activity.getString(R.string.cavalieri_regnante_4_effetto);
                    break;
                default: testo = MainActivity.activity.getString(R.string.cavalieri_regnante_1_effetto);
            }
        } else if (tipomazzo==2) { //mostri effettospeciale=tipo_mostri
            switch (effettospeciale) {
                case 1: testo = MainActivity.activity.getString(R.string.mostri_regnante_2_effetto);
                    break;
                case 2: testo = MainActivity.activity.getString(R.string.mostri_regnante_3_effetto);
                    break;
                case 3: testo = MainActivity.activity.getString(R.string.mostri_regnante_4_effetto);
                    break;
                default: testo = MainActivity.activity.getString(R.string.mostri_regnante_1_effetto);
            }
        } else { //supereroi effettospeciale=tipo_supereroi
            switch (effettospeciale) {
                case 1: testo = MainActivity.activity.getString(R.string.supereroi_regnante_2_effetto);
                    break;
                case 2: testo = MainActivity.activity.getString(R.string.supereroi_regnante_3_effetto);
                    break;
                case 3: testo = MainActivity.activity.getString(R.string.supereroi_regnante_4_effetto);
                    break;
                default: testo = MainActivity.activity.getString(R.string.supereroi_regnante_1_effetto);
            }
        }
        return testo;
    }

    @Override
    public String getResourceCarta() {
        // Knight images follow the effect code directly: 1 gives regnanti_1, 2 gives _2, 3 gives
        // _3 and anything else _4. Ninja images use the same shift as the text: 1 gives _2, 2
        // gives _3, 3 gives _4 and anything else _1. Monster rulers, superhero rulers and any
        // tipomazzo other than 0, 1 or 2 get an empty string for every effect.
        String carta = (tipomazzo==1)?( //definisco caso cavalieri
                (effettospeciale==1)?("carte_cavalieri_regnanti_1.png"):(
                        (effettospeciale==2)?("carte_cavalieri_regnanti_2.png"):(
                                (effettospeciale==3)?("carte_cavalieri_regnanti_3.png"):("carte_cavalieri_regnanti_4.png")
                        )
                )
        ):(
                (tipomazzo==0)?( //definisco caso ninja
                        (effettospeciale==1)?("carte_ninja_regnanti_2.png"):(
                                (effettospeciale==2)?("carte_ninja_regnanti_3.png"):(
                                        (effettospeciale==3)?("carte_ninja_regnanti_4.png"):("carte_ninja_regnanti_1.png")
                                )
                        )
                ):(
                        (tipomazzo==2)?( //definisco caso mostri
                                (effettospeciale==1)?(""):(
                                        (effettospeciale==2)?(""):(
                                                (effettospeciale==3)?(""):("")
                                        )
                                )
                        ):(
                                //caso supereroi
                                (effettospeciale==1)?(""):(
                                        (effettospeciale==2)?(""):(
                                                (effettospeciale==3)?(""):("")
                                        )
                                )
                        )
                )
        );
        // For the knight and ninja decks this is always one of the four literal file names above.
        return carta;
    }

    @Override
    public String titolocarta() {
        // No title text; the result is null.
        return null;
    }
}
