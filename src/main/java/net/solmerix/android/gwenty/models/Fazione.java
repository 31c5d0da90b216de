/*
 * Describes a selectable faction: specialskill acts as the faction code that picks its icon,
 * localized name and power text, and the faction keeps a list of ruler cards. The icon lookup and
 * the text lookups handle unknown codes differently: the icon falls back to the ninja drawable,
 * while the name and power text fall back to the first string.
 */
package net.solmerix.android.gwenty.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.solmerix.android.gwenty.R;

public class Fazione {
    public boolean selezionata;
    public String descrizione;
    public int skillregnante;
    public int specialskill;
    public boolean disponibile;
    /**
     * Ruler cards of this faction; regnantiDisponibili scans it, and an empty list counts as none
     * available.
     */
    public List<CartaRegnante> lregnati = new ArrayList<>();

    public int getRes() {
        // Every switch path reassigns ret, so this starting value is never returned.
        int ret = R.drawable.ic_coming_soon_512;
        switch (specialskill) {
            // Code 0 and any code outside 1–3 land here, so an unknown faction shows the ninja
            // icon.
            default:
                ret = R.drawable.ic_fazioni_ninja;
                break;
            case 1:
                ret = R.drawable.ic_fazioni_cavalieri;
                break;
            // Codes 2 and 3 share the coming-soon drawable.
            case 2:
                ret = R.drawable.ic_coming_soon_512;
                break;
            case 3:
                ret = R.drawable.ic_coming_soon_512;
                break;
        }
        return ret;
    }

    public String nomeFazioneo(Context context) {
        // The default covers codes outside 0–3, which get the first faction name; for example,
        // specialskill 7 yields fazione1.
        String nomefazione = context.getString(R.string.fazione1);
        switch (specialskill) {
            case 0:
                nomefazione = context.getString(R.string.fazione1);
                break;
            case 1:
                nomefazione = context.getString(R.string.fazione2);
                break;
            case 2:
                nomefazione = context.getString(R.string.fazione3);
                break;
            case 3:
                nomefazione = context.getString(R.string.fazione4);
                break;
        }
        return nomefazione;
    }

    public String potereSpecialeTesto(Context context) {
        // As with the name, codes outside 0–3 keep the first faction's power text.
        String testospeciale = context.getString(R.string.skillfazione1);
        switch (specialskill) {
            case 0:
                testospeciale = context.getString(R.string.skillfazione1);
                break;
            case 1:
                testospeciale = context.getString(R.string.skillfazione2);
                break;
            case 2:
                testospeciale = context.getString(R.string.skillfazione3);
                break;
            case 3:
                testospeciale = context.getString(R.string.skillfazione4);
                break;
        }
        return testospeciale;

    }

    /**
     * Returns true once any ruler card in lregnati is disponibile, and stops scanning at that
     * first match.
     */
    public boolean regnantiDisponibili() {
        boolean ret = false;
        for (CartaRegnante crg : lregnati) {
            if (crg.disponibile) {
                ret = true;
                break;
            }
        }
        return ret;
    }
}
