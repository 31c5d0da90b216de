/*
 * Soldier card. Its image name is picked from deck type, value and effect code unless
 * risorsainterna already names an image. Its title passes the localized soldier word to
 * Carta.titolocarta as the prefix. The tables follow the archer layout but also cover valore 0,
 * and the monster table has its own entries for valore 8 and 9.
 */
package net.solmerix.android.gwenty.models;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;

/**
 * Adds no fields; the image and title rules below read only state inherited from Carta, set by
 * callers or by Carta.deserializza.
 */
public class CartaSoldato extends Carta {

    /**
     * A non-empty risorsainterna wins. Otherwise tipomazzo 1 selects knights, 2 monsters, 3
     * superheroes, and every other value the ninja table. In the ninja, knight and monster tables,
     * valore 0 shows the hero inganno or spia image only when cartaspeciale is true and
     * effettospeciale is 4; any other valore 0 card shows the valore 1 image. Where a value lists
     * several effects, the first match in written order wins: ninja valore 4 tests effect 4 before
     * 1, and knight valore 2 tests 5, then 6, then 8.
     */
    @Override
    public String getResourceCarta() {
        // i mazzi diversi da cavalieri, mostri e supereroi usano le carte ninja
        String carta = (risorsainterna.length()==0)?( (tipomazzo!=1 && tipomazzo!=2 && tipomazzo!=3)?
                (
                    (this.valore==0)?(
                            (this.cartaspeciale && this.effettospeciale==4)?
                                    "carte_sfondo_eroi_ninja_inganno_soldati_0.png" :
                                    "carte_sfondo_ninja_soldati_1.png"
                    ):
                    (this.valore==1)?(
                            (this.effettospeciale==1)?
                                    "carte_sfondo_ninja_fratellanza_soldati_1.png" :
                                    "carte_sfondo_ninja_soldati_1.png"
                    ):
                    (this.valore==2)?(
                            (this.effettospeciale==8)?
                                    "carte_sfondo_ninja_grido_di_guerra_soldati_2.png" :
                                    "carte_sfondo_ninja_soldati_2.png"
                    ):
                    (this.valore==3)?"carte_sfondo_ninja_soldati_3.png":
                    (this.valore==4)?(
                            (this.effettospeciale==4)?"carte_sfondo_ninja_inganno_soldati_4_figura.png":
                            (this.effettospeciale==1)?"carte_sfondo_ninja_fratellanza_soldati_4.png":
                                    "carte_sfondo_ninja_soldati_4.png"
                    ):
                    (this.valore==5)?(
                            (this.effettospeciale==4)?
                                    "carte_sfondo_ninja_inganno_soldati_5_figura.png" :
                                    "carte_sfondo_ninja_soldati_5.png"
                    ):
                    (this.valore==6)?"carte_sfondo_ninja_soldati_6.png":
                    (this.valore==7)?(
                            (this.effettospeciale==7)?
                                    "carte_sfondo_ninja_fiamme_dell_inferno_soldati_7.png" :
                                    "carte_sfondo_ninja_soldati_7.png"
                    ):
                    (this.valore==10)?(
                            (this.effettospeciale==9)?
                                    "carte_sfondo_ninja_sempre_presente_soldati_10.png" :
                                    "carte_sfondo_ninja_soldati_8.png"
                    ):
                    "carte_sfondo_ninja_soldati_8.png"
                ):
                //CAVALIERI
                (tipomazzo==1)?(
                    (this.valore==0)?(
                            (this.cartaspeciale && this.effettospeciale==4)?
                                    "carte_sfondo_eroi_cavalieri_inganno_soldati_0.png" :
                                    "carte_sfondo_cavalieri_soldati_1.png"
                    ):
                    (this.valore==1)?(
                            (this.effettospeciale==6)?"carte_sfondo_cavalieri_carica_soldati_1.png":"carte_sfondo_cavalieri_soldati_1.png"
                    ):
                    (this.valore==2)?(
                            (this.effettospeciale==5)?"carte_sfondo_cavalieri_tattica_soldati_2.png":
                            (this.effettospeciale==6)?"carte_sfondo_cavalieri_carica_soldati_2.png":
                            (this.effettospeciale==8)?"carte_sfondo_cavalieri_grido_di_guerra_soldati_2.png":
                                    "carte_sfondo_cavalieri_soldati_2.png"
                    ):
                    (this.valore==3)?"carte_sfondo_cavalieri_soldati_3.png":
                    (this.valore==4)?(
                            (this.effettospeciale==6)?"carte_sfondo_cavalieri_carica_soldati_4.png":"carte_sfondo_cavalieri_soldati_4.png"
                    ):
                    (this.valore==5)?(
                            (this.effettospeciale==5)?"carte_sfondo_cavalieri_tattica_soldati_5.png":
                            (this.effettospeciale==6)?"carte_sfondo_cavalieri_carica_soldati_5.png":
                                    "carte_sfondo_cavalieri_soldati_5.png"
                    ):
                    (this.valore==6)?(
                            (this.effettospeciale==6)?"carte_sfondo_cavalieri_carica_soldati_6.png":"carte_sfondo_cavalieri_soldati_6.png"
                    ):
                    (this.valore==7)?(
                            (this.effettospeciale==7)?"carte_sfondo_cavalieri_fiamme_dell_inferno_soldati_7.png":"carte_sfondo_cavalieri_soldati_7.png"
                    ):
                    (this.valore==10)?(
                            (this.effettospeciale==9)?"carte_sfondo_cavalieri_sempre_presente_soldati_10.png":"carte_sfondo_cavalieri_soldati_8.png"
                    ):
                    "carte_sfondo_cavalieri_soldati_8.png"
                ):
                //MOSTRI
                (tipomazzo==2)?(
                    (this.valore==0)?(
                            (this.cartaspeciale && this.effettospeciale==4)?
                                    "carte_sfondo_eroi_mostri_spia_soldati_0.png" :
                                    "carte_sfondo_mostri_soldati_1.png"
                    ):
                    (this.valore==1)?"carte_sfondo_mostri_soldati_1.png":
                    (this.valore==2)?(
                            (this.effettospeciale==8)?"carte_sfondo_mostri_horn_soldati_2.png":"carte_sfondo_mostri_soldati_2.png"
                    ):
                    (this.valore==3)?"carte_sfondo_mostri_soldati_3.png":
                    (this.valore==4)?(
                            (this.effettospeciale==10)?"carte_sfondo_mostri_aspetta_soldati_4.png":"carte_sfondo_mostri_soldati_4.png"
                    ):
                    (this.valore==5)?(
                            (this.effettospeciale==6)?"carte_sfondo_mostri_carica_soldati_5.png":"carte_sfondo_mostri_soldati_5.png"
                    ):
                    (this.valore==6)?(
                            (this.effettospeciale==5)?"carte_sfondo_mostri_tattica_soldati_6.png":"carte_sfondo_mostri_soldati_6.png"
                    ):
                    (this.valore==7)?(
                            (this.effettospeciale==7)?"carte_sfondo_mostri_scorch_soldati_7.png":"carte_sfondo_mostri_soldati_7.png"
                    ):
                    (this.valore==8)?"carte_sfondo_mostri_soldati_8.png":
                    (this.valore==9)?(
                            (this.effettospeciale==3)?"carte_sfondo_mostri_steroidi_soldato_9.png":"carte_sfondo_mostri_soldati_9.png"
                    ):
                    (this.valore==10)?(
                            (this.effettospeciale==9)?"carte_sfondo_mostri_alwayson_soldati_10.png":"carte_sfondo_mostri_soldati_8.png"
                    ):
                    "carte_sfondo_mostri_soldati_8.png"
                ):
                //SUPEROEROI
                (
                    (this.valore==1)?"carte_sfondo_supereroi_soldati_1.png":
                    (this.valore==2)?"carte_sfondo_supereroi_soldati_2.png":
                    (this.valore==3)?"carte_sfondo_supereroi_soldati_3.png":
                    (this.valore==4)?"carte_sfondo_supereroi_soldati_4.png":
                    (this.valore==5)?"carte_sfondo_supereroi_soldati_5.png":
                            "carte_sfondo_supereroi_soldati_6.png"
                )
            )

	        : risorsainterna;
        // Never null when reached, since each branch ends in a literal or in the non-empty
        // risorsainterna. Values with no entry, and valore 10 without effect 9, fall to the deck's
        // _8 image; monster valore 9 uses the steroidi image only with effect 3. The superhero
        // table ignores effects and sends valore 0 or anything above 5 to the _6 image, e.g.
        // valore 0 gives carte_sfondo_supereroi_soldati_6.png.
        return carta;
    }


	@Override
	public String titolocarta()
	{
		// Carta.titolocarta keeps this prefix only for a normal card with effect 0. For example,
		// valore 5 with effect 0 gives the soldier word, a space and 5, while effect 1 replaces
		// the word with the fratellanza name and a special card shows the eroe text instead.
		return titolocarta (MainActivity.activity.getString(R.string.soldato) +" ");
	}
}
