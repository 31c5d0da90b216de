/*
 * Applies the server's reply for the CPU turn to the GameFragment. A reply under three characters
 * carries no move. Any other reply is split into two counts, a card string and an optional extra
 * string. The counts resize the two card lists, each parsed card gets its extra data from the
 * optional part and is animated, and then resolveTurn and checkMatchEnd close the turn.
 */
package net.solmerix.android.gwenty.game;

import android.widget.ScrollView;

import com.android.volley.Response;

import java.util.List;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.CartaMagia;
import net.solmerix.android.gwenty.models.CartaPassato;
import net.solmerix.android.gwenty.models.CartaRegnante;
import net.solmerix.android.gwenty.models.CartaSpeciale;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class CpuResponseListener implements Response.Listener<String> {
    final GameFragment game;

    CpuResponseListener(GameFragment game) {
        this.game = game;
    }

    @Override
    public void onResponse(String response) {

        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " QUI " + response);

        // flagAs skips the delayed hide for one short reply and is then cleared, so the next short
        // reply schedules it.
        if (response.length()<3) {
            if(!game.flagAs) game.handler.postDelayed(game.hideRunnable, game.delayMs);
            game.flagAs=false;

        } else {

            game.pauseLength=5;
            game.countK=0;

            final ScrollView scrollView = (ScrollView) game.rootView.findViewById(R.id.scrollviewgame);
            scrollView.fullScroll(ScrollView.FOCUS_UP);

            // formato: centrali|o|close|o|mazzo[|p|cavaliere]
            final String centrali = response.substring(0, response.indexOf("|o|"));
            // Example: "2|o|3|o|X|p|0" gives centrali "2", close "3", mazzo "X" and cavaliere "0".
            // If a "|o|" is missing, indexOf returns -1 and substring throws.
            response = response.substring(response.indexOf("|o|") + "|o|".length());
            final String close = response.substring(0, response.indexOf("|o|"));
            response = response.substring(response.indexOf("|o|") + "|o|".length());
            final String mazzo;
            final String cavaliere;
            // The test is > 0, so a "|p|" at the very start leaves everything in mazzo and
            // cavaliere empty.
            if (response.indexOf("|p|") > 0) {
                mazzo = response.substring(0, response.indexOf("|p|"));
                cavaliere = response.substring(response.indexOf("|p|") + "|p|".length());
            } else {
                mazzo = response;
                cavaliere = "";
            }

            // A mazzo of "-99" plays a CartaPassato and resets humanWaitCounter; the turn is still
            // resolved below.
            if (mazzo.equals("-99")) {
                Carta carta = new CartaPassato();
                GameFragment.humanWaitCounter = 0;

                game.animateCardPlay(carta, false);

            } else {

                // cardListI gets close new CartaMagia objects and cardListO gets centrali of them;
                // a non-numeric count throws NumberFormatException.
                game.cardListI.clear();
                for (int i = 0; i < Integer.parseInt(close); i++)
                    game.cardListI.add(new CartaMagia());
                game.cardListO.clear();
                for (int i = 0; i < Integer.parseInt(centrali); i++)
                    game.cardListO.add(new CartaMagia());

                List<Carta> listaarrivo = GameDataStore.parseCards(game.currentLevel.cpuLivello.fazione.specialskill, mazzo);

                for (Carta c : listaarrivo) {

                    // The exact class-name checks skip subclasses, and only the first matching
                    // branch runs. For tipodicarta 1, cavaliere is read as an int; for 0, the
                    // first card parsed from cavaliere is used.
                    if (c.getClass().getName().equals(CartaSpeciale.class.getName()) && c.tipodicarta == 1) {
                        //attuazione effetto
                        ((CartaSpeciale) c).tipodamettere = Integer.parseInt(cavaliere);
                    } else if (c.getClass().getName().equals(CartaSpeciale.class.getName()) && c.tipodicarta == 0) {
                        //attuazione effetto
                        List<Carta> listaevoca = GameDataStore.parseCards(game.currentLevel.cpuLivello.fazione.specialskill, cavaliere);
                        ((CartaSpeciale) c).cartadaselezionaretemppercpu = listaevoca.get(0);
                    } else if (c.effettospeciale == 5) {
                        // A cavaliere of "0" sets agilesoldato; any other value, including empty,
                        // clears it.
                        if (cavaliere.equals("0")) {
                            c.agilesoldato = true;
                        } else c.agilesoldato = false;
                    } else if (c.effettospeciale == 2) {
                        // Cards listed in cavaliere are animated before the card carrying effect
                        // 2; two characters or fewer add none.
                        if (cavaliere.length() > 2) {
                            List<Carta> lista = GameDataStore.parseCards(game.currentLevel.cpuLivello.fazione.specialskill, cavaliere);
                            for (Carta carta1 : lista) game.animateCardPlay(carta1, false);
                        }
                    } else if (c.effettospeciale == 10) {
                        GameFragment.humanWaitCounter = 0;
                    } else if (c.effettospeciale == 6) {
                        if (cavaliere.length() > 2) {
                            //per carta nel mazzo lista.size()
                            List<Carta> l = GameDataStore.parseCards(game.currentLevel.cpuLivello.fazione.specialskill, cavaliere);
                            // One front card is removed per parsed card while the deck is
                            // non-empty, then all parsed cards are appended. Example: a deck of 1
                            // with 2 parsed cards ends up holding just those 2.
                            for (int i = 0; i < l.size(); i++) {
                                if (game.currentLevel.cpuLivello.mazzo.listamazzo.size() > 0)
                                    game.currentLevel.cpuLivello.mazzo.listamazzo.remove(0);
                            }
                            for (Carta carta1 : l)
                                game.currentLevel.cpuLivello.mazzo.listamazzo.add(carta1);
                        }
                    } else if (c.getClass().getName().equals(CartaRegnante.class.getName()) && c.effettospeciale == 0 && c.tipomazzo == 1) {
                        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI ARRIVATO REGNANTE CAVALIERI CON EFF 0 " + cavaliere.length());
                        // scelta takes the first card parsed from cavaliere, and only when
                        // cavaliere is longer than two characters.
                        if (cavaliere.length() > 2) {
                            ((CartaRegnante) c).scelta = GameDataStore.parseCards(game.currentLevel.cpuLivello.fazione.specialskill, cavaliere).get(0);
                            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", ((CartaRegnante) c).scelta.titolocarta() + "");
                        }
                    }

                    game.animateCardPlay(c, false);

                }
            }
            game.resolveTurn();
            game.checkMatchEnd();
        }
    }
}
