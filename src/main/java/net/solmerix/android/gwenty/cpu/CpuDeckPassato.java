package net.solmerix.android.gwenty.cpu;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.CartaArciere;
import net.solmerix.android.gwenty.models.CartaMagia;
import net.solmerix.android.gwenty.models.CartaPassato;
import net.solmerix.android.gwenty.models.CartaSoldato;
import net.solmerix.android.gwenty.models.CartaTrabucco;
import net.solmerix.android.gwenty.models.Cpu;
import net.solmerix.android.gwenty.models.Fazione;
import net.solmerix.android.gwenty.models.SnapshotGame;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * CPU opponent with a 19-card deck of type 1: four CartaSoldato, five CartaMagia, five
 * CartaArciere and five CartaTrabucco. It picks cards with simple random rules and can pass.
 */
public class CpuDeckPassato extends Cpu {
	
	public CpuDeckPassato () {
		caricamazzoavv();
		caricafazione();
	}

	/**
	 * Unlike the other decks, specialskill is fixed at 0 instead of following tipomazzo,
	 * skillregnante is not set, and no card is stamped with tipomazzo. Since nothing here reads
	 * the deck, the constructor order does not matter for this class.
	 */
	@Override
	public void caricafazione() {
		fazione = new Fazione();
		fazione.specialskill = 0;
	}

	@Override
	public void caricamazzoavv() {

		mazzo.listamazzo = new ArrayList<Carta>();
		// Typed locals let valore and tipodicarta be set without casts.
		CartaSoldato tmpCarta;
		CartaMagia tmpCartaM;
		CartaArciere tmpCartaA;
		CartaTrabucco tmpCartaT;

		mazzo.tipomazzo = 1;

		tmpCarta = new CartaSoldato();
		tmpCarta.valore = 4;
		mazzo.listamazzo.add(tmpCarta);
		
		tmpCarta = new CartaSoldato();
		tmpCarta.valore = 4;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaSoldato();
		tmpCarta.valore = 1;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaSoldato();
		tmpCarta.valore = 3;
		mazzo.listamazzo.add(tmpCarta);

		// tipodicarta 0 appears twice, 1 to 3 once each.
		tmpCartaM = new CartaMagia();
		tmpCartaM.tipodicarta = 0;
		mazzo.listamazzo.add(tmpCartaM);
		
		tmpCartaM = new CartaMagia();
		tmpCartaM.tipodicarta = 0;
		mazzo.listamazzo.add(tmpCartaM);
		
		tmpCartaM = new CartaMagia();
		tmpCartaM.tipodicarta = 1;
		mazzo.listamazzo.add(tmpCartaM);

		tmpCartaM = new CartaMagia();
		tmpCartaM.tipodicarta = 2;
		mazzo.listamazzo.add(tmpCartaM);

		tmpCartaM = new CartaMagia();
		tmpCartaM.tipodicarta = 3;
		mazzo.listamazzo.add(tmpCartaM);

		tmpCartaA = new CartaArciere();
		tmpCartaA.valore = 6;
		mazzo.listamazzo.add(tmpCartaA);
		
		tmpCartaA = new CartaArciere();
		tmpCartaA.valore = 4;
		mazzo.listamazzo.add(tmpCartaA);

		tmpCartaA = new CartaArciere();
		tmpCartaA.valore = 2;
		mazzo.listamazzo.add(tmpCartaA);

		tmpCartaA = new CartaArciere();
		tmpCartaA.valore = 5;
		mazzo.listamazzo.add(tmpCartaA);

		tmpCartaA = new CartaArciere();
		tmpCartaA.valore = 3;
		mazzo.listamazzo.add(tmpCartaA);

		tmpCartaT = new CartaTrabucco();
		tmpCartaT.valore = 6;
		mazzo.listamazzo.add(tmpCartaT);

		tmpCartaT = new CartaTrabucco();
		tmpCartaT.valore = 6;
		mazzo.listamazzo.add(tmpCartaT);

		tmpCartaT = new CartaTrabucco();
		tmpCartaT.valore = 2;
		mazzo.listamazzo.add(tmpCartaT);

		tmpCartaT = new CartaTrabucco();
		tmpCartaT.valore = 3;
		mazzo.listamazzo.add(tmpCartaT);

		tmpCartaT = new CartaTrabucco();
		tmpCartaT.valore = 1;
		mazzo.listamazzo.add(tmpCartaT);

	}

	@Override
	public Carta giocaCarta(List<Carta> manocpu, List<Carta> manouser,
			List<Carta> cartadicpu, List<Carta> cartaduser, List<Carta> cimcpu,
			List<Carta> cimuser, List<Carta> mazzcpu, List<Carta> mazzouser,
			List<Carta> listasolditralezo, List<Carta> listacarte, int maxmela, boolean[] posiz,
			int puntiutente, int puntaicpu, int passocpu, int passoutente,
			boolean passatoAvv, boolean passatoCpu, int tipopartita, List<Carta> mancherimasto) {

		Carta cartaausata = null;

		GwentyUtils.logDebug("GWENTY-CPUSTUPIDISSIMA", "giocaCarta " + manocpu.size());
		Random rrr = new Random();

		// There are three ways to pass. The first is when the opponent has passed and the CPU
		// leads strictly; on a tie it keeps playing. The second is an empty hand. The third needs
		// passocpu at 0, maxmela no more than the hand size, the user ahead by more than 3, and
		// then a 1 in 4 roll. For example, 10 against 6 qualifies, but 10 against 7 does not.
		if (passatoAvv && (puntaicpu > puntiutente)) {
			// passoancheio
			cartaausata = new CartaPassato();
		} else if (manocpu.size() == 0) {
			// passoperfarlocadere
			cartaausata = new CartaPassato();
		} else if (passocpu==0 && maxmela <= manocpu.size() && puntiutente > puntaicpu+3 && rrr.nextInt(4) == 0)  {
			// mepassointanto che lo richiama indietro
			cartaausata = new CartaPassato();
		} else {
			// Builds the snapshot from the hand and posiz. Every list used below comes from it.
			if (manocpu.size() > 0) {
				// ricrea lista di opzioni da giocare
				SnapshotGame playa = riempidati(manocpu, posiz);
				// se mi converrebbe ad esempio attivare il diradatore lo faccio
				if (playa.attivomagia()) {
					// se possiedo il SOLE lo buto dentro
					int possiedoalmeno = playa.possiedosole();
					// se mi conviene possiedo il sole la butto dentro
					if (possiedoalmeno > 0) {
						// 50% di probabilita's di usare il sole
						int tmpintval = rrr.nextInt(2);
						// immagino che 0 possa voler dire di si
						if (tmpintval == 0) {
							// The result of possiedosole is used directly as an index into
							// listacartemagiatmp. Because 0 counts as not owning one, this path
							// never picks index 0. A 50% roll returns at once; otherwise the
							// choice falls through to the rules below.
							cartaausata =  playa.listacartemagiatmp.get(possiedoalmeno);
							return cartaausata;
						} 
					}
				}
				// A 1 in 5 chance to play magic, only with at least one magic card and fewer than
				// 8 cards in hand. It takes the last magic card; with a single card, first and
				// last coincide.
				if (rrr.nextInt(5) == 0 && playa.listacartemagiatmp.size()>0 && manocpu.size() < 8) {
					GwentyUtils.logDebug("GWENTY-CPUSTUPIDISSIMA", "QUI PRENDO MAGIA");
					// priorita alla magia come primario piano inizialmente
					if (playa.listacartemagiatmp.size() > 1) {
						cartaausata =  playa.listacartemagiatmp.get(playa.listacartemagiatmp.size()-1);						
					} else {
						cartaausata =  playa.listacartemagiatmp.get(0);						
					}
				} else {
					GwentyUtils.logDebug("GWENTY-CPUSTUPIDISSIMA", "QUI CON LISTA " + playa.listacartearcieritmp.size() + " " +playa.listacartetrabuccotmp.size() +" "+ playa.listacartesoldatitmp.size() + " " + playa.listacartemagiatmp.size());
					// With no row cards at all, it falls back to the last magic card.
					if (playa.listacartearcieritmp.size() == 0 && playa.listacartetrabuccotmp.size() == 0 && playa.listacartesoldatitmp.size() == 0) {
						// qui ho solo da sviluppare le magie
						// se ho piu di una magia gioco l'ultima, altrimenti la prima
						if (playa.listacartemagiatmp.size() > 1) {
							cartaausata =  playa.listacartemagiatmp.get(playa.listacartemagiatmp.size()-1);						
						} else {
							// la prende in ogni altro caso insomma
							cartaausata =  playa.listacartemagiatmp.get(0);
						}
					} else {
						// gioco dalla fila con piu carte disponibili
						if (playa.listacartesoldatitmp.size() > playa.listacartearcieritmp.size()) {
							// Plays from the row holding the most cards. A tie between soldiers
							// and archers goes to the archer branch, and trebuchets win any tie
							// they are part of. Soldiers 3, archers 1, trebuchets 3 picks a
							// trebuchet; soldiers 2, archers 2, trebuchets 1 picks an archer. The
							// chosen row is never empty, because it is at least as large as the
							// others and they are not all empty.
							if (playa.listacartesoldatitmp.size() > playa.listacartetrabuccotmp.size()) {
								// sono davanti e la randomizzo
								if (playa.listacartesoldatitmp.size() > 1) {
									cartaausata =  playa.listacartesoldatitmp.get(rrr.nextInt(playa.listacartesoldatitmp.size()-1));
								} else {
									// ne ho una sola, prendo la prima
									cartaausata =  playa.listacartesoldatitmp.get(0);
								}
							} else {
								// sono davanti e la randomizzo
								if (playa.listacartetrabuccotmp.size() > 1) {
									cartaausata =  playa.listacartetrabuccotmp.get(rrr.nextInt(playa.listacartetrabuccotmp.size()-1));
								} else {
									// ne ho una sola, prendo la prima
									cartaausata =  playa.listacartetrabuccotmp.get(0);
								}
							}
						} else {
							// idem con gli arcieri
							if (playa.listacartearcieritmp.size() > playa.listacartetrabuccotmp.size()) {
								// sono davanti e la randomizzo
								if (playa.listacartearcieritmp.size() > 1) {
									cartaausata =  playa.listacartearcieritmp.get(rrr.nextInt(playa.listacartearcieritmp.size()-1));
								} else {
									// ne ho una sola, prendo la prima
									cartaausata =  playa.listacartearcieritmp.get(0);
								}
							} else {
								// sono davanti e la randomizzo
								if (playa.listacartetrabuccotmp.size() > 1) {
									cartaausata =  playa.listacartetrabuccotmp.get(rrr.nextInt(playa.listacartetrabuccotmp.size()-1));
								} else {
									// ne ho una sola, prendo la prima
									cartaausata =  playa.listacartetrabuccotmp.get(0);
								}
							}						
						}
					}
				}
			} else {
				// mano vuota, passo
	    		cartaausata = new CartaPassato();
			}
		}

		return cartaausata;
	}
	
	
}
