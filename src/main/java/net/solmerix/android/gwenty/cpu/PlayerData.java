/*
 * Overrides both the deck and faction hooks with no-ops and starts mazzo on a new empty list, so
 * it holds no cards until outside code adds them.
 */
package net.solmerix.android.gwenty.cpu;

import java.util.ArrayList;

import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.Cpu;

/**
 * The online opponent. MatchmakingFragment fills its faction, name and deck (one placeholder card
 * per card the opponent holds) from the server's answer, so nothing is loaded here.
 */
public class PlayerData extends Cpu {

    public PlayerData() {
        mazzo.listamazzo = new ArrayList<Carta>();
    }

    @Override
    public void caricamazzoavv() {
    }

    @Override
    public void caricafazione() {
    }
}
