/*
 * Sorts a list of selected cards into per-kind lists and keeps index lists for each weather spell
 * type, together with the current weather states. riempidati must run first; attivomagia and
 * possiedosole then read what it stored. Index lists hold positions in the input list, while
 * possiedosole returns a position in the spell list.
 */
package net.solmerix.android.gwenty.models;

import java.util.ArrayList;
import java.util.List;

public class SnapshotGame {
    public List<CartaMagia> listacartemagiatmp=new ArrayList<>();
    public List<Carta> listacartesoldatitmp=new ArrayList<>();
    public List<Carta> listacartearcieritmp=new ArrayList<>();
    public List<Carta> listacartetrabuccotmp=new ArrayList<>();
    public List<Carta> listacarteabilitaspecialitmp=new ArrayList<>();
    public List<Carta> listacartespecialitmp=new ArrayList<>();
    /**
     * Positions in the list passed to riempidati of spell cards with types 0, 3, 2 and 1
     * respectively.
     */
    public List<Integer> sole = new ArrayList<>(),pioggia = new ArrayList<>(),neve = new ArrayList<>(),ghiaccio = new ArrayList<>();

    boolean[] statitempo=new boolean[3];
    /**
     * True if any of the three weather states is set, false when all are false.
     */
    public boolean attivomagia(){
        boolean ris=false;
        for(int i=0;i<statitempo.length;i++){if (statitempo[i]) ris=true;}
        return ris;
    }

    private static final String DEBUG_TAG = "GWENTY-SNAPSHOTGAME";

    /**
     * Returns the index within listacartemagiatmp of the first type-0 spell, or -1. For input
     * [Magia(0), Soldato, Magia(3)] it returns 0, while the sun index list holds 0 and the rain
     * index list holds 2.
     */
    public int possiedosole(){
        int ret=-1;
        for (int i=0;i<listacartemagiatmp.size();i++){
            if (listacartemagiatmp.get(i).tipodicarta==0) return i;
        }
        return ret;
    }

    /**
     * Appends without clearing, so a second call on the same snapshot duplicates entries. Classes
     * are matched by exact name, so a subclass of any listed card class goes into no list.
     */
    public void riempidati (List<Carta> listacarteselezionate,boolean[] statitempoax) {
        // Keeps the caller's array itself, so later changes to it show up in attivomagia.
        this.statitempo=statitempoax;
        for (int i = 0; i < listacarteselezionate.size(); i++) {
            if (listacarteselezionate.get(i).getClass().getName().equals(CartaMagia.class.getName())) {
                // A spell type outside 0–3 gets no index entry but is still added to the spell
                // list below.
                switch (((CartaMagia)listacarteselezionate.get(i)).tipodicarta)
                {
                    case 0:
                        sole.add(i);
                        break;
                    case 1:
                        ghiaccio.add(i);
                        break;
                    case 2:
                        neve.add(i);
                        break;
                    case 3:
                        pioggia.add(i);
                        break;
                }
                listacartemagiatmp.add((CartaMagia) listacarteselezionate.get(i));
            } else if (listacarteselezionate.get(i).getClass().getName().equals(CartaSoldato.class.getName())) {
                // Units with a nonzero special effect also go into the abilities list, so they
                // appear in two lists.
                if(listacarteselezionate.get(i).effettospeciale!=0)listacarteabilitaspecialitmp.add(listacarteselezionate.get(i));
                listacartesoldatitmp.add((CartaSoldato) listacarteselezionate.get(i));
            } else if (listacarteselezionate.get(i).getClass().getName().equals(CartaArciere.class.getName())) {
                if(listacarteselezionate.get(i).effettospeciale!=0)listacarteabilitaspecialitmp.add(listacarteselezionate.get(i));
                listacartearcieritmp.add((CartaArciere) listacarteselezionate.get(i));
            } else if (listacarteselezionate.get(i).getClass().getName().equals(CartaTrabucco.class.getName())) {
                if(listacarteselezionate.get(i).effettospeciale!=0)listacarteabilitaspecialitmp.add(listacarteselezionate.get(i));
                listacartetrabuccotmp.add((CartaTrabucco) listacarteselezionate.get(i));
            } else if (listacarteselezionate.get(i).getClass().getName().equals(CartaSpeciale.class.getName())) {
                listacartespecialitmp.add(listacarteselezionate.get(i));
            }
        }
    }
}
