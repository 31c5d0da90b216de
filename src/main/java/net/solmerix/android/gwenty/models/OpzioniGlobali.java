/*
 * Keeps the game's global state in static fields shared across screens: the card pools of the four
 * factions, the chosen deck split by row, rewards, currencies, player name, audio and dialog
 * toggles, avatars and tutorial flags. Gold changes go through aumentaOro, which also writes the
 * new total to persistent storage. A device-size check reads a resource flag.
 */
package net.solmerix.android.gwenty.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.storage.GameDataStore;

public class OpzioniGlobali {
    /**
     * Full card pools for each of the four factions.
     */
    public static List<Carta> carteninja = new ArrayList<>();
    public static List<Carta> cartecavalieri = new ArrayList<>();
    public static List<Carta> cartemostri = new ArrayList<>();
    public static List<Carta> cartesupereroi = new ArrayList<>();
    /**
     * Cards of the deck in use, also kept split by kind in the lists below.
     */
    public static List<Carta> mazzoscelto = new ArrayList<>();
    public static List<Carta> mazzosceltomagie = new ArrayList<>();
    public static List<Carta> mazzosceltosoldati = new ArrayList<>();
    public static List<Carta> mazzosceltoarcieri = new ArrayList<>();
    public static List<Carta> mazzosceltotrabucco = new ArrayList<>();
    public static List<Carta> mazzosceltoeroi = new ArrayList<>();
    public static List<Ricompense> listaricompense = new ArrayList<>();
    public static int fazionemazzoscelto = 0;
    public static int fazionepesca = 0;
    public static int oroattuale=0;
    public static int gemmettuale=0;
    public static String nomeutente = "";
    public static boolean primoaccesso = true;
    public static boolean musica = true;
    public static boolean musicaingame = true;
    public static boolean effettisonori = true;
    public static boolean dialogcomunicazioneavversariocarte = true;
    public static int avatar1 = 0;
    public static int avatar2 = 0;
    public static int avatar3 = 0;
    public static int avatar4 = 0;
    /**
     * Highest level number a player can reach.
     */
    public static final int massimolivelloarrivabile=76;
    public static boolean wizard=false;
    public static boolean wizard_second=false;
    public static boolean notifica=false;
    /**
     * One reorder flag per faction slot; Java starts all four as false.
     */
    public static boolean[] riordinamazzo=new boolean[4];
    /**
     * Adds oro to the total, so a negative amount lowers it, and saves the result right away;
     * MainActivity.activity must be set before this is called.
     */
    public static void aumentaOro(int oro)
    {
        oroattuale+=oro;
        GameDataStore.savePrefForo(MainActivity.activity.getApplicationContext(),oroattuale);
    }

    public static boolean isTablet(Context context) {
        // The value comes from the isTablet boolean resource, so it follows the resource
        // qualifiers of the device's configuration.
        return context.getResources().getBoolean(R.bool.isTablet);
    }

}
