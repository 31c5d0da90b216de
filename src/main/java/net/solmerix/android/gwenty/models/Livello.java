/*
 * Holds one campaign level: its number, CPU opponent, gold reward and whether it is a tavern stop.
 */
package net.solmerix.android.gwenty.models;

public class Livello {
    public int livello;
    public Cpu cpuLivello;
    public int ororicompensa;
    public boolean taverna = false;
}
