/*
 * Archer card. Its image name is picked from deck type, value and effect code unless
 * risorsainterna already names an image. Its title passes the localized archer word to
 * Carta.titolocarta as the prefix.
 */
package net.solmerix.android.gwenty.models;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;

public class CartaArciere extends Carta {
    private static final String DEBUG_TAG = "GWENTY-ARCIERE";

    /**
     * A non-empty risorsainterna is returned as it is. Otherwise tipomazzo picks the table: 2
     * monsters, 1 knights, 3 superheroes, and any other value, 0 included, the ninja table. Inside
     * a table valore picks the image, and some values have an alternate image only for one effect
     * code; the valore 7 hero images also need cartaspeciale. For monster archers of valore 5,
     * effect 6 is tested before effect 10. In the knight table, valore 2 or 5 with effect 5 shows
     * the tattica soldier image.
     */
    @Override
    public String getResourceCarta() {
        // i mazzi diversi da cavalieri, mostri e supereroi usano le carte ninja
        String carta = (risorsainterna.length()==0) ? ((tipomazzo!=1 && tipomazzo!=2 && tipomazzo!=3)?
                (
                        (this.valore==1)?"carte_sfondo_ninja_arcieri_1.png":
                        (this.valore==2)?"carte_sfondo_ninja_arcieri_2.png":
                        (this.valore==3)?"carte_sfondo_ninja_arcieri_3.png":
                        (this.valore==4)?"carte_sfondo_ninja_arcieri_4.png":
                        (this.valore==5)?(
                                (this.effettospeciale==1)?
                                        "carte_sfondo_ninja_fratellanza_arcieri_5_figura.png":
                                        "carte_sfondo_ninja_arcieri_5.png"
                        ):
                        (this.valore==6)?"carte_sfondo_ninja_arcieri_6.png":
                        (this.valore==7)?((this.cartaspeciale && this.effettospeciale==2)?
                                "carte_sfondo_eroi_ninja_pronto_soccorso_arcieri_7.png":
                                "carte_sfondo_ninja_arcieri_7.png"
                        ):
                        (this.valore==10)?(
                                (this.effettospeciale==9)?
                                        "carte_sfondo_ninja_sempre_presente_arcieri_10.png"
                                        : "carte_sfondo_ninja_arcieri_8.png"
                        )
                        :"carte_sfondo_ninja_arcieri_8.png"
                ):
                (tipomazzo==2)?
                (
                        (this.valore==1)?"carte_sfondo_mostri_arcieri_1.png":
                        (this.valore==2)?(
                                (this.effettospeciale==2)?
                                        "carte_sfondo_mostri_pronto_soccorso_arcieri_2.png":
                                        "carte_sfondo_mostri_arcieri_2.png"
                        ):
                        (this.valore==3)?"carte_sfondo_mostri_arcieri_3.png":
                        (this.valore==4)?"carte_sfondo_mostri_arcieri_4.png":
                        (this.valore==5)?(
                                (this.effettospeciale==6)?"carte_sfondo_mostri_carica_arcieri_5.png":
                                (this.effettospeciale==10)?"carte_sfondo_mostri_aspetta_arcieri_5.png":"carte_sfondo_mostri_arcieri_5.png"
                        ):
                        (this.valore==6)?((this.effettospeciale==6)?"carte_sfondo_mostri_carica_arcieri_6.png":"carte_sfondo_mostri_arcieri_6.png"):
                        (this.valore==7)?((this.cartaspeciale && this.effettospeciale==2)?
                                "carte_sfondo_eroi_cavalieri_medico_arcieri_7.png":
                                "carte_sfondo_mostri_arcieri_7.png"
                        ):
                        (this.valore==8)?(
                                (this.effettospeciale==3)?"carte_sfondo_mostri_steroidi_arcieri_8.png":"carte_sfondo_mostri_arcieri_8.png"
                        ):
                        (this.valore==10)?(
                                (this.effettospeciale==9)?"carte_sfondo_mostri_alwayson_mostri_10.png":"carte_sfondo_mostri_arcieri_8.png"
                        )
                        :"carte_sfondo_mostri_arcieri_8.png"
                ):
                (tipomazzo==1)?
                (
                        (this.valore==1)?"carte_sfondo_cavalieri_arcieri_1.png":
                        (this.valore==2)?(
                                (this.effettospeciale==5)?
                                        "carte_sfondo_cavalieri_tattica_soldati_2.png"
                                        :
                                        "carte_sfondo_cavalieri_arcieri_2.png"
                        ):
                        (this.valore==3)?"carte_sfondo_cavalieri_arcieri_3.png":
                        (this.valore==4)?"carte_sfondo_cavalieri_arcieri_4.png":
                        (this.valore==5)?((this.effettospeciale==5)?"carte_sfondo_cavalieri_tattica_soldati_5.png":"carte_sfondo_cavalieri_arcieri_5.png"):
                        (this.valore==6)?"carte_sfondo_cavalieri_arcieri_6.png":
                        (this.valore==7)?(
                                (this.cartaspeciale && this.effettospeciale==2)?
                                        "carte_sfondo_eroi_cavalieri_pronto_soccorso_arcieri_7.png":
                                        "carte_sfondo_cavalieri_arcieri_7.png"
                        ):
                        (this.valore==10)?(
                                (this.effettospeciale==9)?
                                        "carte_sfondo_cavalieri_sempre_presente_arcieri_10.png"
                                        :"carte_sfondo_cavalieri_arcieri_8.png"
                        )
                        :"carte_sfondo_cavalieri_arcieri_8.png"
                ):
                (
                        (this.valore==1)?"carte_sfondo_supereroi_arcieri_1.png":
                        (this.valore==2)?"carte_sfondo_supereroi_arcieri_2.png":
                        (this.valore==3)?"carte_sfondo_supereroi_arcieri_3.png":
                        (this.valore==4)?"carte_sfondo_supereroi_arcieri_4.png":
                        (this.valore==5)?"carte_sfondo_supereroi_arcieri_5.png":"carte_sfondo_supereroi_arcieri_6.png"
                )
        ) : risorsainterna;
        // The name is never null when reached, because each branch ends in a literal or in the
        // non-empty risorsainterna. Values with no entry fall to the _8 image, e.g. a ninja archer
        // of valore 9 gives carte_sfondo_ninja_arcieri_8.png, and valore 10 without effect 9 does
        // the same. The superhero table ignores effects and sends any valore outside 1 to 5 to the
        // _6 image.
        return carta;
    }


    /**
     * Carta.titolocarta keeps this prefix only for a normal card with effect 0; e.g. valore 3 with
     * effect 0 gives the archer word, a space and 3, while effect 5 replaces the word with the
     * agile name.
     */
    @Override
    public String titolocarta() {
        return titolocarta (MainActivity.activity.getString(R.string.arciere) +" ");
    }
}
