/*
 * Holds one leaderboard row: name, position, wins, losses, draws, points and games played, all as
 * strings that start empty.
 */
package net.solmerix.android.gwenty.models;

public class UserClassifica {
    public String nome="";
    public String posizione="";
    public String vinte="";
    public String perse="";
    public String pareggiate="";
    public String punti="";
    public String giocate="";
}
