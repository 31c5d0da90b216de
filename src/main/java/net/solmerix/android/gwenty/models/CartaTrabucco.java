/*
 * Holds a trabucco-row card whose image file name comes from its deck type, strength value and
 * special effect code, unless a ready name is already stored in risorsainterna. The title reuses
 * the inherited prefix-based title with the localized trabucco word.
 */
package net.solmerix.android.gwenty.models;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;

public class CartaTrabucco extends Carta {

    @Override
    public String getResourceCarta() {
        // A non-empty risorsainterna is returned as is; only an empty one triggers the lookup, and
        // a null one would throw on length(). tipomazzo 1, 2 and 3 each have their own branch, and
        // any other deck type (0, 4, negative) uses the ninja images. Inside a branch, valore
        // picks the image and some values switch to an effect variant: for example, tipomazzo 1
        // with valore 5 and effettospeciale 3 gives the steroidi image. The valore 7 variants also
        // need cartaspeciale to be true. Unlisted values fall back to the value-8 image, or to the
        // value-6 image for tipomazzo 3. For example, tipomazzo 1 with valore 9 gives
        // cavalieri_trabucchi_8, and valore 10 without effect 9 does the same.
        return risorsainterna.length()==0?(tipomazzo == 1 ? (valore == 1 ? "carte_sfondo_cavalieri_trabucchi_1.png" : valore == 2 ? "carte_sfondo_cavalieri_trabucchi_2.png" :
                valore == 3 ? "carte_sfondo_cavalieri_trabucchi_3.png" : valore == 4 ? "carte_sfondo_cavalieri_trabucchi_4.png" :
                        valore == 5 ? effettospeciale==3 ? "carte_sfondo_cavalieri_steroidi_trabucchi_5.png" : "carte_sfondo_cavalieri_trabucchi_5.png" : valore == 6 ?
                                effettospeciale==6 ? "carte_sfondo_cavalieri_carica_trabucchi_6.png" : "carte_sfondo_cavalieri_trabucchi_6.png" :
                                valore == 7 ? cartaspeciale&&effettospeciale==6?"carte_sfondo_eroi_cavalieri_carica_trabucchi_7.png" : "carte_sfondo_cavalieri_trabucchi_7.png":
                                        valore==10?effettospeciale==9?"carte_sfondo_cavalieri_sempre_presente_trabucchi_10.png":"carte_sfondo_cavalieri_trabucchi_8.png":"carte_sfondo_cavalieri_trabucchi_8.png"):
                tipomazzo == 2 ?
                        (valore == 1 ? "carte_sfondo_mostri_trabucchi_1.png" : valore == 2 ? effettospeciale==10?"carte_sfondo_mostri_pronto_soccorso_trabucchi_2.png":"carte_sfondo_mostri_trabucchi_2.png" :
                                valore == 3 ? "carte_sfondo_mostri_trabucchi_3.png" : valore == 4 ? "carte_sfondo_mostri_trabucchi_4.png" :
                                        valore == 5 ? "carte_sfondo_mostri_trabucchi_5.png" : valore == 6 ? "carte_sfondo_mostri_trabucchi_6.png" :
                                                valore == 7 ? cartaspeciale&&effettospeciale==6?"carte_sfondo_eroi_mostri_muster_trabucchi_7.png":"carte_sfondo_mostri_trabucchi_7.png" :
                                                        valore == 8 ? "carte_sfondo_mostri_trabucchi_8.png":valore==10?effettospeciale==9?"carte_sfondo_mostri_alwayson_trabucchi_10.png":"carte_sfondo_mostri_trabucchi_8.png":"carte_sfondo_mostri_trabucchi_8.png") :
                                tipomazzo == 3 ?
                                        (valore == 1 ? "carte_sfondo_supereroi_trabucchi_1.png" : valore == 2 ? "carte_sfondo_supereroi_trabucchi_2.png" : valore == 3 ?
                                                "carte_sfondo_supereroi_trabucchi_3.png" : valore == 4 ? "carte_sfondo_supereroi_trabucchi_4.png" : valore == 5 ?
                                                "carte_sfondo_supereroi_trabucchi_5.png" : "carte_sfondo_supereroi_trabucchi_6.png") :
                                        valore == 1 ? effettospeciale==3 ? "carte_sfondo_ninja_steroidi_trabucchi_1.png" : effettospeciale==4?"carte_sfondo_ninja_inganno_trabucchi_1_figura.png":"carte_sfondo_ninja_trabucchi_1.png" : valore == 2 ? "carte_sfondo_ninja_trabucchi_2.png" : valore == 3 ? "carte_sfondo_ninja_trabucchi_3.png" :
                                                valore == 4 ? "carte_sfondo_ninja_trabucchi_4.png" : valore == 5 ? effettospeciale==2?"carte_sfondo_ninja_pronto_soccorso_trabucchi_5.png":"carte_sfondo_ninja_trabucchi_5.png": valore == 6 ?
                                                        "carte_sfondo_ninja_trabucchi_6.png" : valore == 7 ? cartaspeciale&&effettospeciale==6?"carte_sfondo_eroi_ninja_carica_trabucchi_7.png": "carte_sfondo_ninja_trabucchi_7.png" : valore==8?effettospeciale == 1?"carte_sfondo_ninja_fratellanza_trabucchi_8_figura.png":"carte_sfondo_ninja_trabucchi_8.png":valore==10?effettospeciale==9?"carte_sfondo_ninja_sempre_presente_trabucchi_10.png":"carte_sfondo_ninja_trabucchi_8.png":"carte_sfondo_ninja_trabucchi_8.png"):risorsainterna;
    }

    @Override
    public String titolocarta() {
        // Passes the localized trabucco word plus a trailing space as the prefix to the inherited
        // title overload.
        return titolocarta(MainActivity.activity.getString(R.string.trabucco) + " ");
    }
}
