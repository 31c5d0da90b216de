/*
 * Groups a deck's card list with its deck-type code and a name that starts empty.
 */
package net.solmerix.android.gwenty.models;

import java.util.List;

public class Mazzo {
    public int tipomazzo;
    public List<Carta> listamazzo;
    public String nomemazzo="";
}
