/*
 * Carries a partial score with and without spell effects; both start at 0.
 */
package net.solmerix.android.gwenty.models;

public class RispostaInfo {
    public int miopunteggioparziale=0;
    public int miopunteggioparzialesenzamagia=0;
    public RispostaInfo() {}
}
