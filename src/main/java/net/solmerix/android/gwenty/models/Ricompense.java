/*
 * Holds one reward entry: its option code, selection state, card, image URL, gold-or-gems amount
 * and a today flag.
 */
package net.solmerix.android.gwenty.models;

public class Ricompense {
    public int opzioneRicmpense;
    public boolean selezionato;
    public Carta sele;
    public String urlImg;
    public int oroOgemme;
    public boolean oggi;
}
