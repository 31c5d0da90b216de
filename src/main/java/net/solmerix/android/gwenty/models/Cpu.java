/*
 * Chooses the computer player's move and deals its opening hand from mazzo. A move is a card, a
 * leader action (CartaRegnante) or a pass (CartaPassato). giocaCarta is the entry point: it folds
 * avv_passato and listapassagavv into per-row flags and handles the case where passata is set, in
 * round 0 by simulating the hand on copied rows through repeated trovaCartadaGiocare calls;
 * otherwise it returns trovaCartadaGiocare's pick. trovaCartadaGiocare works from a SnapshotGame
 * built by riempidati and tries, in order, an early pass, special cards, the leader skill chosen
 * by mazzo.tipomazzo and fazione.skillregnante, the sole and weather checks, ability cards and
 * finally a unit card. The shared state is mazzo and fazione; subclasses implement the abstract
 * caricamazzoavv and caricafazione.
 */
package net.solmerix.android.gwenty.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * The decision methods read only mazzo.tipomazzo, mazzo.listamazzo, fazione.skillregnante and
 * fazione.specialskill from the instance, so those hold everything a subclass must set up for
 * play.
 */
public abstract class Cpu {
	private static final String DEBUG_TAG = "GWENTY-CPU";
	/**
	 * listamazzo is the draw pile: caricacarterandom removes each card it deals, and the tipomazzo
	 * 1, skill 0 leader path scans it with filterMagicCards.
	 */
	public Mazzo mazzo;
	public Fazione fazione;
	public String nome;

	/**
	 * Both objects are created here, so mazzo and fazione are non-null from construction even
	 * before the abstract loaders run.
	 */
	public Cpu() {
		this.mazzo = new Mazzo();
		this.fazione = new Fazione();
		this.nome = "";
	}
	/**
	 * Returns the first card in the snapshot's listacarteabilitaspecialitmp whose effettospeciale
	 * is 4, or null if there is none. giocaCarta calls it only after possiedoSpia found such a
	 * card, so there the result is non-null.
	 */
	private Carta giocaSpia(SnapshotGame f) {
		for (Carta obj1 : f.listacarteabilitaspecialitmp) {
			if(obj1.effettospeciale == 4) {
				return obj1;
			}
		}
		return null;
	}

	/**
	 * Appends c to the row list picked by its exact runtime class (CartaSoldato, CartaArciere or
	 * CartaTrabucco). Class names are compared as strings, so a subclass of these, or any other
	 * class, adds nothing. The archers list comes first in the parameters, and the simulation in
	 * giocaCarta passes its copies in that order.
	 */
	private void metticarta(List<Carta> listacarteavvarcieri, List<Carta> listacarteavvsoldati, List<Carta> listacarteavvcatapulte,
			Carta c) {
		if (c.getClass().getName().equals(CartaSoldato.class.getName())) {
			listacarteavvsoldati.add(c);
		} else if (c.getClass().getName().equals(CartaArciere.class.getName())) {
			listacarteavvarcieri.add(c);
		} else if (c.getClass().getName().equals(CartaTrabucco.class.getName())) {
			listacarteavvcatapulte.add(c);
		}
	}

	/**
	 * Returns true only in round 0, with a probability set by the first rule in the else-if chain
	 * that matches. A matched rule whose roll fails still ends the chain, so later rules are not
	 * tried. The result is always false when the hand holds an effettospeciale 4 ability card, or
	 * when round 0 is reached with more than 8 cards in hand.
	 */
	private boolean passa_punteggioavv_troppo_grande(List<Carta> listacarteinmano, int carteinmanoavv, int punteggioavv,
			int puntinostri, int roundnumber, Random rand, SnapshotGame f) {
		boolean risposta = false;
		GwentyUtils.logDebug(DEBUG_TAG, "QUI CONTROLLO PUNTEGGIO " + roundnumber + " " + carteinmanoavv + " " + listacarteinmano.size() + " " + punteggioavv + 
				" " + puntinostri);
		if (possiedoSpia(f)) {
		} else {
			if (listacarteinmano.size() > 8 && roundnumber == 0) {
			} else {
				// Example: hand 7, carteinmanoavv 6, puntinostri 2, punteggioavv 9. Since 6 < 7
				// and 5 < 9, this rule matches and nextInt(4) gives true one time in four. The
				// rules after it need puntinostri to exceed punteggioavv by more than 15, 8 or 5
				// (chances 1/2, 1/3, 1/6), first with carteinmanoavv at most the hand size, then
				// with up to 3 more.
				if (roundnumber == 0 && carteinmanoavv < listacarteinmano.size() && (puntinostri + 3) < punteggioavv) {
					if (rand.nextInt(4) == 0) {
						risposta = true;
					}
				} else if (roundnumber == 0 && carteinmanoavv <= listacarteinmano.size() && puntinostri > punteggioavv + 15) {
					if (rand.nextInt(2) == 0) {
						risposta = true;
					}
				} else if (roundnumber == 0 && carteinmanoavv <= listacarteinmano.size() && puntinostri > punteggioavv + 8) {
					if (rand.nextInt(3) == 0) {
						risposta = true;
					}
				} else if (roundnumber == 0 && carteinmanoavv <= listacarteinmano.size() && puntinostri > punteggioavv + 5) {
					if (rand.nextInt(6) == 0) {
						risposta = true;
					}
				} else if (roundnumber == 0 && carteinmanoavv <= (listacarteinmano.size() + 3) && puntinostri > punteggioavv + 15) {
					if (rand.nextInt(2) == 0) {
						risposta = true;
					}
				} else if (roundnumber == 0 && carteinmanoavv <= (listacarteinmano.size() + 3) && puntinostri > punteggioavv + 8) {
					if (rand.nextInt(3) == 0) {
						risposta = true;
					}
				} else if (roundnumber == 0 && carteinmanoavv <= (listacarteinmano.size() + 3) && puntinostri > punteggioavv + 5) {
					if (rand.nextInt(6) == 0) {
						risposta = true;
					}
				}
			}
		}
		return risposta;
	}

	/**
	 * Reports whether any card in the snapshot's listacarteabilitaspecialitmp has effettospeciale
	 * 4. That result blocks the early pass, and in giocaCarta it leads to giocaSpia.
	 */
	private boolean possiedoSpia(SnapshotGame f) {
		for (Carta obj1 : f.listacarteabilitaspecialitmp) {
			if(obj1.effettospeciale == 4) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Picks one move for the given board and returns a unit, special, magic, CartaRegnante or
	 * CartaPassato card; the first check that fires returns. It sets fields on the card it hands
	 * back (cartadaselezionaretemppercpu, tipodamettere, agilesoldato, scelta) so the caller knows
	 * the target. The simulation in giocaCarta calls it repeatedly with copied rows, copied
	 * weather and a running score.
	 */
	private Carta trovaCartadaGiocare(List<Carta> listacarteinmano, List<Carta> avv_listacartesoldatimiei,
			List<Carta> avv_listacartetrabuccomiei, List<Carta> avv_listacartearcierimiei, List<Carta> listacartearcieriavv,
			List<Carta> listacartesoldatiavv, List<Carta> listacartetrabuccoavv, List<Carta> listacartemedicoavv, List<Carta> avv_passato, List<Carta> listapassagavv,int carteinmanoavv,
						boolean[] meteo, int punteggioavv, int puntinostri, int roundnumber, boolean passata, boolean regnantegiagiocato, Random rand, boolean[] avv_passato_row,
						boolean[] avv_giocato_row){
		// The snapshot built from the hand and meteo supplies every list the later steps read:
		// listacartespecialitmp, listacarteabilitaspecialitmp, the three unit lists,
		// listacartemagiatmp, and the ghiaccio, neve and pioggia position lists.
		SnapshotGame f = riempidati(listacarteinmano, meteo);
		Carta x = null;
		// t, g, q and r are set only by the leader switch below. They arm the leader variants of
		// the sole, pioggia, ghiaccio and vento checks, and they stay false when
		// regnantegiagiocato is true.
		boolean t = false;
		boolean g = false;
		boolean q = false;
		boolean r = false;
		GwentyUtils.logDebug(DEBUG_TAG, "TIPO DI MAZZO " + this.mazzo.tipomazzo + " " + this.fazione.skillregnante);
		// The early-pass test is skipped when passata is true. Its CartaPassato is returned at the
		// bottom rather than at once, because every other step sits inside the else.
		if (!passata && passa_punteggioavv_troppo_grande(listacarteinmano, carteinmanoavv, punteggioavv, puntinostri, roundnumber, rand, f)) {
			GwentyUtils.logDebug(DEBUG_TAG, "ESCO CONTROLLO PUNTEGGIO");
			x = new CartaPassato();
		} else {
			GwentyUtils.logDebug(DEBUG_TAG, "PASSATI PRIMI TIPI DI CONTROLLI");
			// Each card in listacartespecialitmp is offered once. The rand.nextInt(4) > 0 roll is
			// drawn only after tipodicarta matches, so a matching card is considered three times
			// in four. A card that fails its roll or its test lets the loop go on to the next
			// card.
			for (Carta obj1 : f.listacartespecialitmp) {
				if(obj1.tipodicarta == 0 && rand.nextInt(4) > 0) {
					// usaDecoy searches the listacarte*avv rows for a non-special card with
					// effettospeciale 4, then with 2. It stores the card found on the special card
					// as its target.
					if(usaDecoy(listacartearcieriavv, listacartesoldatiavv, listacartetrabuccoavv,obj1,4)){
						GwentyUtils.logDebug(DEBUG_TAG, "PRENDO DECOY " + ((CartaSpeciale)obj1).cartadaselezionaretemppercpu);
						return obj1;
					}else
						if(usaDecoy(listacartearcieriavv, listacartesoldatiavv, listacartetrabuccoavv,obj1,2)){
						GwentyUtils.logDebug(DEBUG_TAG, "PRENDO DECOY " + ((CartaSpeciale)obj1).cartadaselezionaretemppercpu);
							return obj1;
					}	
				}else
					if(obj1.tipodicarta == 1 && rand.nextInt(4) > 0) {
					// Only the first row, in the order soldati, arcieri, trabucco, that is
					// non-empty, free in meteo and not flagged in avv_giocato_row gets scored.
					// Because of the else-if chain, a first row scoring 3 or less ends the test
					// without trying later rows. tipodamettere records the row index 0, 1 or 2.
					if(listacartesoldatiavv.size() > 0 && !meteo[0] && !avv_giocato_row[0]) {
						RispostaInfo r0 = GameDataStore.computeScore(listacartesoldatiavv,avv_giocato_row[0], meteo[0], false);
						if(r0.miopunteggioparziale > 3) {
							((CartaSpeciale)obj1).tipodamettere = 0;
							return obj1;
						}
					}else
						if(listacartearcieriavv.size() > 0 && !meteo[1] && !avv_giocato_row[1]) {
						RispostaInfo r0 = GameDataStore.computeScore(listacartearcieriavv,avv_giocato_row[1], meteo[1], false);
						if(r0.miopunteggioparziale > 3) {
							((CartaSpeciale)obj1).tipodamettere = 1;
							return obj1;
						}
					}else
						if(listacartetrabuccoavv.size() > 0 && !meteo[2] && !avv_giocato_row[2]) {
						RispostaInfo r0 = GameDataStore.computeScore(listacartetrabuccoavv,avv_giocato_row[2], meteo[2], false);
						if(r0.miopunteggioparziale > 3) {
							((CartaSpeciale)obj1).tipodamettere = 2;
							return obj1;
						}
					}
				}else
					if(obj1.tipodicarta == 2 && rand.nextInt(4) > 0) {
					// Pools the three avv_*miei rows into listacartemie and the three
					// listacarte*avv rows into listacarteavv. The first entry of each list
					// returned by filterMaxValueCards is then compared by valoretmp.
					List<Carta> listacartemie = new ArrayList<Carta>();
					List<Carta> listacarteavv = new ArrayList<Carta>();
					for (Carta obj2 : avv_listacartetrabuccomiei) {
						listacartemie.add(obj2);
					}
					for (Carta obj2 : avv_listacartesoldatimiei) {
						listacartemie.add(obj2);
					}
					for (Carta obj2 : avv_listacartearcierimiei) {
						listacartemie.add(obj2);
					}
					for (Carta obj2 : listacartesoldatiavv) {
						listacarteavv.add(obj2);
					}
					for (Carta obj2 : listacartearcieriavv) {
						listacarteavv.add(obj2);
					}
					for (Carta obj2 : listacartetrabuccoavv) {
						listacarteavv.add(obj2);
					}
					List<Carta> listacartemie_discenti = GameDataStore.filterMaxValueCards(listacartemie);
					List<Carta> listacarteavv_discenti = GameDataStore.filterMaxValueCards(listacarteavv);
					GwentyUtils.logDebug(DEBUG_TAG, "QUI CONTROLLO SCRORCH " + listacartemie_discenti.size() + " " + listacarteavv_discenti.size() + " ");
					if(listacartemie_discenti.size() > 0) {
						if(listacarteavv_discenti.size() > 0) {
							GwentyUtils.logDebug(DEBUG_TAG, "QUI CONTROLLO SCORCH " + listacartemie_discenti.size() + " " + listacarteavv_discenti.size() + " " + listacartemie_discenti.get(0).valoretmp + " " + listacarteavv_discenti.get(0).valoretmp);
							// Example: listacartemie_discenti holds one card of valoretmp 8 with
							// effettospeciale 0, and listacarteavv_discenti one of 6. Since 8 > 6
							// and 8 >= 7, the card is played. If that 8 had effettospeciale 1, a
							// one-entry list would play it one time in three, and a longer list
							// one time in two.
							if(listacartemie_discenti.get(0).valoretmp > listacarteavv_discenti.get(0).valoretmp) {
								if((listacartemie_discenti.get(0).valoretmp >= 3 && listacartemie_discenti.size() > 2) || (listacartemie_discenti.get(0).valoretmp >= 7)) {
									if(listacartemie_discenti.get(0).effettospeciale != 1) {
										return obj1;
									}else
										if(listacartemie_discenti.size() == 1) {
										if(rand.nextInt(3) == 0) {
											return obj1;
										}
									}else {
										if(rand.nextInt(2) == 0) {
											return obj1;
										}
									}
								}
							}else
								if(listacartemie_discenti.get(0).valoretmp == listacarteavv_discenti.get(0).valoretmp && listacartemie_discenti.size() > listacarteavv_discenti.size() && 
								listacartemie_discenti.get(0).valoretmp >= 5) {
								return obj1;
							}
						}else
							if((listacartemie_discenti.get(0).valoretmp >= 3 && listacartemie_discenti.size() > 2) || (listacartemie_discenti.get(0).valoretmp >= 7)) {
							if(listacartemie_discenti.get(0).effettospeciale != 1) {
								return obj1;
							}else
								if(listacartemie_discenti.size() == 1) {
								if(rand.nextInt(3) == 0) {
									return obj1;
								}
							}else {
								if(rand.nextInt(2) == 0) {
									return obj1;
								}
							}
						}
					}
				}
			}
			CartaRegnante ca;
			// Only the tipomazzo 1, skill 0 path fills this list, and it is the source of the
			// scelta cards attached to leader moves below. It is unrelated to giocaCarta's
			// parameter of the same name.
			List<Carta> listacartepotenziali = new ArrayList<Carta>();
			// Without braces, the whole switch is the body of this if, so no leader move and none
			// of t, g, q, r comes out once regnantegiagiocato is true. Every leader move is a new
			// CartaRegnante that copies mazzo.tipomazzo and carries the skill in effettospeciale.
			if(!regnantegiagiocato)
			switch(this.mazzo.tipomazzo) {
				// For tipomazzo 0, skills 0 and 1 only arm the vento (r) and sole (t) checks
				// further down. Skill 2 fires when listacartetrabuccoavv is non-empty,
				// weather-free, unflagged and scores over 3. Skill 3 fires when
				// avv_listacartearcierimiei scores over 10.
				case 0:
					switch(this.fazione.skillregnante) {
						case 0:
							r = true;
							break;
						case 1:
							t = true;
							break;
						case 2:
							if(listacartetrabuccoavv.size() > 0 && !meteo[2] && !avv_giocato_row[2]) {
								RispostaInfo r0 = GameDataStore.computeScore(listacartetrabuccoavv,avv_giocato_row[2], meteo[2]);
								if(r0.miopunteggioparziale > 3) {
									ca = new CartaRegnante();
									ca.tipomazzo = this.mazzo.tipomazzo;
									ca.effettospeciale = 2;
									return ca;
								}
							}
							break;
						case 3:
							RispostaInfo r0 = GameDataStore.computeScore(avv_listacartearcierimiei, avv_passato_row[2], meteo[2]);
							if(r0.miopunteggioparziale > 10) {
								ca = new CartaRegnante();
								ca.tipomazzo = this.mazzo.tipomazzo;
								ca.effettospeciale = 3;
								return ca;
							}
							break;
					}
					break;
				// For tipomazzo 1, skill 0 scans the deck's magic cards and arms t, q, r or g for
				// tipodicarta 0, 1, 2 or 3, so the later checks can hand such a card to the leader
				// as scelta. Skill 1 fires one time in three when listacartemedicoavv is
				// non-empty.
				case 1:
					switch(this.fazione.skillregnante) {
						case 0:
							listacartepotenziali = GameDataStore.filterMagicCards(this.mazzo.listamazzo);
							for(Carta obj : listacartepotenziali) {
								if(obj.tipodicarta == 0) {
									t = true;
								}else
									if(obj.tipodicarta == 1) {
									q = true;
								}else
									if(obj.tipodicarta == 2) {
									r = true;
								}else
									if(obj.tipodicarta == 3) {
									g = true;
								}
							}
							break;
						case 1:
							if(listacartemedicoavv.size() > 0) {
								if(rand.nextInt(3) == 0) {
									ca = new CartaRegnante();
									ca.tipomazzo = this.mazzo.tipomazzo;
									ca.effettospeciale = 1;
									return ca;
								}
							}
							break;
						case 2:
							if(listacartesoldatiavv.size() > 0 && !meteo[0] && !avv_giocato_row[0]) {
								RispostaInfo r0 = GameDataStore.computeScore(listacartesoldatiavv,avv_giocato_row[0], meteo[0]);
								// Example: a row score of 5 with punteggioavv 0 fires on a coin
								// flip, and with punteggioavv 4 it fires for certain, since the
								// second clause needs no roll. A score of 3 or less never fires.
								if((r0.miopunteggioparziale > 3 && rand.nextInt(2) == 0) || (r0.miopunteggioparziale > 3 && punteggioavv > 0)) {
									ca = new CartaRegnante();
									ca.tipomazzo = this.mazzo.tipomazzo;
									ca.effettospeciale = 2;
									return ca;
								}
							}
							break;
						case 3:
							if(listacartetrabuccoavv.size() > 0 && !meteo[2] && !avv_giocato_row[2]) {
								RispostaInfo r0 = GameDataStore.computeScore(listacartetrabuccoavv,avv_giocato_row[2], meteo[2]);
								if((r0.miopunteggioparziale > 3 && rand.nextInt(2) == 0) || (r0.miopunteggioparziale > 3 && punteggioavv > 0)) {
									ca = new CartaRegnante();
									ca.tipomazzo = this.mazzo.tipomazzo;
									ca.effettospeciale = 3;
									return ca;
								}
							}
							break;
					}
					break;
				// tipomazzo 2 puts skillregnante itself in effettospeciale. Skill 0 needs
				// avv_listacartetrabuccomiei to score over 10, and skill 1 fires on a coin flip.
				// Skill 2 repeats the row test on listacartearcieriavv. Skill 3 fires when the
				// countSelectedSpecialNonZero sum over the avv_*miei rows exceeds the
				// countSelectedNonSpecial sum over the listacarte*avv rows.
				case 2:
					switch(this.fazione.skillregnante) {
						case 0:
							if(GameDataStore.computeScore(avv_listacartetrabuccomiei, avv_passato_row[0], meteo[0]).miopunteggioparziale > 10) {
								ca = new CartaRegnante();
								ca.tipomazzo = this.mazzo.tipomazzo;
								ca.effettospeciale = this.fazione.skillregnante;
								return ca;
							}
							break;
						case 1:
							if(rand.nextBoolean()) {
								ca = new CartaRegnante();
								ca.tipomazzo = this.mazzo.tipomazzo;
								ca.effettospeciale = this.fazione.skillregnante;
								return ca;
							}
							break;
						case 2:
							if(listacartearcieriavv.size() > 0 && !meteo[1] && !avv_giocato_row[1]) {
								RispostaInfo r0 = GameDataStore.computeScore(listacartearcieriavv,avv_giocato_row[1], meteo[1]);
								if((r0.miopunteggioparziale > 3 && rand.nextInt(2) == 0) || (r0.miopunteggioparziale > 3 && punteggioavv > 0)) {
									ca = new CartaRegnante();
									ca.tipomazzo = this.mazzo.tipomazzo;
									ca.effettospeciale = this.fazione.skillregnante;
									return ca;
								}
							}
							break;
						case 3:
							if((GameDataStore.countSelectedSpecialNonZero(avv_listacartetrabuccomiei) + GameDataStore.countSelectedSpecialNonZero(avv_listacartesoldatimiei) +
									GameDataStore.countSelectedSpecialNonZero(avv_listacartearcierimiei)) > (GameDataStore.countSelectedNonSpecial(listacartesoldatiavv) +
									GameDataStore.countSelectedNonSpecial(listacartearcieriavv) + GameDataStore.countSelectedNonSpecial(listacartetrabuccoavv))) {
								ca = new CartaRegnante();
								ca.tipomazzo = this.mazzo.tipomazzo;
								ca.effettospeciale = this.fazione.skillregnante;
								return ca;
							}
							break;
					}
					break;
			}
			// With an empty hand, the method goes straight to the CartaPassato at the bottom, so
			// every step inside can assume at least one card.
			if(listacarteinmano.size() > 0) {
				// Any exception thrown in the sole and weather checks is only logged by the catch
				// below. The method then falls through to the unit choice after it.
				try {
					// Argument order matters here. avv_passato fills the parameter named
					// listacarteinmano, listapassagavv fills listacartepassatenostre, and t fills
					// regnantegiagiocato, so inside usa_sole_se_necessario that flag means a
					// leader sole option is armed.
					x = usa_sole_se_necessario(avv_listacartesoldatimiei, avv_listacartetrabuccomiei, avv_listacartearcierimiei, listacartearcieriavv,
							listacartesoldatiavv, listacartetrabuccoavv, avv_passato, listapassagavv, meteo, f, t, listacartepotenziali);
					if(x != null) {
						return x;
					}
					GwentyUtils.logDebug(DEBUG_TAG, "HO GHIACCIO? " + f.ghiaccio.size());
					boolean ghiacciousato = false;
					// Runs when the hand holds a ghiaccio card or the leader can supply one (q),
					// and meteo[0] is still false. Both sides are scored with weather forced to
					// true, which yields miopunteggioparziale and miopunteggioparzialesenzamagia
					// for avv_listacartetrabuccomiei and listacartesoldatiavv.
					if ((f.ghiaccio.size() > 0 || q) && meteo[0] == false) {
						GwentyUtils.logDebug(DEBUG_TAG, "CONTROLLO SE USARE GHIACCIO");
					    RispostaInfo r0 = GameDataStore.computeScore(avv_listacartetrabuccomiei,avv_passato_row[0], true);
					    int puntispecialimiei = 0;
					    puntispecialimiei += r0.miopunteggioparziale;
					    int puntinormalimiei = 0;
					    puntinormalimiei += r0.miopunteggioparzialesenzamagia;
						r0 = GameDataStore.computeScore(listacartesoldatiavv,avv_giocato_row[0], true);
						int puntispecialiavv = 0;
						puntispecialiavv += r0.miopunteggioparziale;
						int puntinormaliavv = 0;
						puntinormaliavv += r0.miopunteggioparzialesenzamagia;
						GwentyUtils.logDebug(DEBUG_TAG, "miopunteggioparzialeconmagia soldati " + puntispecialiavv + " punteggioparzialeconmagiaavv " + puntispecialimiei + " punteggiosenzamagia " + puntinormaliavv + " punteggioavvsenzamagia " + puntinormalimiei);
						// This rule is shared with the vento and pioggia checks. If the
						// listacarte*avv side leads without magic, the card is used only when that
						// side also leads with magic by a wider margin; otherwise it is used
						// whenever that side leads with magic. Example: puntinormaliavv 12,
						// puntinormalimiei 20, puntispecialiavv 10, puntispecialimiei 8: 12 is not
						// above 20, but 10 > 8, so ghiacciousato is set.
						if(puntinormaliavv > puntinormalimiei) {
							if(puntispecialiavv > puntispecialimiei && ( (puntispecialiavv - puntispecialimiei) > (puntinormaliavv - puntinormalimiei) )) {
								ghiacciousato = true;
							}
						}else
							if(puntispecialiavv > puntispecialimiei) {
								ghiacciousato = true;
						}else{
							// When neither lead applies, the margins of the avv_*miei side are
							// compared. With more than one card in avv_listacartetrabuccomiei, any
							// narrowing is enough; otherwise the margin must narrow by more than
							// 4. Example: differenzapunti_magia 1 and differenzapunti_nomagia 5
							// pass with two cards (1 < 5) but fail with one (5 < 5 is false).
							int differenzapunti_magia = puntispecialimiei - puntispecialiavv;
							int differenzapunti_nomagia = puntinormalimiei - puntinormaliavv;
							if(avv_listacartetrabuccomiei.size() > 1) {
								if(differenzapunti_magia < differenzapunti_nomagia) {
									ghiacciousato = true;
								}
							}else
								if(differenzapunti_magia + 4 < differenzapunti_nomagia) {
								ghiacciousato = true;
							}
						}
						if(ghiacciousato) {
							// With q and tipomazzo 1, the leader carries the last tipodicarta 1
							// card of listacartepotenziali; with none found, the checks move on to
							// vento. Otherwise the first ghiaccio card is played. f.ghiaccio,
							// f.neve and f.pioggia hold positions in listacarteinmano, not cards.
							if(q && this.mazzo.tipomazzo == 1) {
								ca = new CartaRegnante();
								ca.tipomazzo = this.mazzo.tipomazzo;
								ca.effettospeciale = 0;
								for(Carta obj : listacartepotenziali) {
									if(obj.tipodicarta == 1) {
										ca.scelta = obj;
									}
								}
								if(ca.scelta != null)
									return ca;
							}else
								if(f.ghiaccio.size() > 0)
									return listacarteinmano.get(f.ghiaccio.get(0));
						}
					}
					GwentyUtils.logDebug(DEBUG_TAG, "HO VENTO? " + f.neve.size());
					// Uses the same scoring and rule as the ghiaccio check, on
					// avv_listacartesoldatimiei against listacartearcieriavv with meteo[1]. The
					// move is a leader with a tipodicarta 2 scelta for tipomazzo 1, a bare leader
					// with effettospeciale 0 for tipomazzo 0, or the first neve card in hand.
					if ((f.neve.size() > 0 || r) &&  meteo[1] == false) {
						GwentyUtils.logDebug(DEBUG_TAG, "CONTROLLO SE USARE VENTO");
					    RispostaInfo r0 = GameDataStore.computeScore(avv_listacartesoldatimiei,avv_passato_row[1], true);
					    int puntispecialimiei = 0;
					    puntispecialimiei += r0.miopunteggioparziale;
					    int puntinormalimiei = 0;
					    puntinormalimiei += r0.miopunteggioparzialesenzamagia;
						r0 = GameDataStore.computeScore(listacartearcieriavv,avv_giocato_row[1], true);
						int puntispecialiavv = 0;
						puntispecialiavv += r0.miopunteggioparziale;
						int puntinormaliavv = 0;
						puntinormaliavv += r0.miopunteggioparzialesenzamagia;
						GwentyUtils.logDebug(DEBUG_TAG, "miopunteggioparzialeconmagia soldati " + puntispecialiavv + " punteggioparzialeconmagiaavv " + puntispecialimiei + " punteggiosenzamagia " + puntinormaliavv + " punteggioavvsenzamagia " + puntinormalimiei);
						if(puntinormaliavv > puntinormalimiei) {
							if(puntispecialiavv > puntispecialimiei && ( (puntispecialiavv - puntispecialimiei) > (puntinormaliavv - puntinormalimiei) )) {
								if(r && this.mazzo.tipomazzo == 1) {
									ca = new CartaRegnante();
									ca.tipomazzo = this.mazzo.tipomazzo;
									ca.effettospeciale = 0;
									for(Carta obj : listacartepotenziali) {
										if(obj.tipodicarta == 2) {
											ca.scelta = obj;
										}
									}
									if(ca.scelta != null)
										return ca;
									// Only in this first sub-case does a tipomazzo 1 leader fall
									// back to a new CartaMagia of tipodicarta 2 as scelta when
									// listacartepotenziali has none. In the other sub-cases, a
									// missing scelta moves on to the pioggia check.
									CartaMagia cm = new CartaMagia();
									cm.tipodicarta = 2;
									ca.scelta = cm;
									return ca;
								}else
									if(r && this.mazzo.tipomazzo == 0) {
									ca = new CartaRegnante();
									ca.tipomazzo = this.mazzo.tipomazzo;
									ca.effettospeciale = 0;
									return ca;
								}else
									return listacarteinmano.get(f.neve.get(0));
							}
						}else
							if(puntispecialiavv > puntispecialimiei) {
								if(r && this.mazzo.tipomazzo == 1) {
									ca = new CartaRegnante();
									ca.tipomazzo = this.mazzo.tipomazzo;
									ca.effettospeciale = 0;
									for(Carta obj : listacartepotenziali) {
										if(obj.tipodicarta == 2) {
											ca.scelta = obj;
										}
									}
									if(ca.scelta != null)
										return ca;
								}else
									if(r && this.mazzo.tipomazzo == 0) {
									ca = new CartaRegnante();
									ca.tipomazzo = this.mazzo.tipomazzo;
									ca.effettospeciale = 0;
									return ca;
								}else
									return listacarteinmano.get(f.neve.get(0));
						}else{
							int differenzapunti_magia = puntispecialimiei - puntispecialiavv;
							int differenzapunti_nomagia = puntinormalimiei - puntinormaliavv;
							if(avv_listacartetrabuccomiei.size() > 1) {
								if(differenzapunti_magia < differenzapunti_nomagia) {
									if(r && this.mazzo.tipomazzo == 1) {
										ca = new CartaRegnante();
										ca.tipomazzo = this.mazzo.tipomazzo;
										ca.effettospeciale = 0;
										for(Carta obj : listacartepotenziali) {
											if(obj.tipodicarta == 2) {
												ca.scelta = obj;
											}
										}
										if(ca.scelta != null)
											return ca;
									}else
										if(r && this.mazzo.tipomazzo == 0) {
										ca = new CartaRegnante();
										ca.tipomazzo = this.mazzo.tipomazzo;
										ca.effettospeciale = 0;
										return ca;
									}else
										return listacarteinmano.get(f.neve.get(0));
								}
							}else
								if(differenzapunti_magia + 4 < differenzapunti_nomagia) {
								if(r && this.mazzo.tipomazzo == 1) {
									ca = new CartaRegnante();
									ca.tipomazzo = this.mazzo.tipomazzo;
									ca.effettospeciale = 0;
									for(Carta obj : listacartepotenziali) {
										if(obj.tipodicarta == 2) {
											ca.scelta = obj;
										}
									}
									if(ca.scelta != null)
										return ca;
								}else
									if(r && this.mazzo.tipomazzo == 0) {
									ca = new CartaRegnante();
									ca.tipomazzo = this.mazzo.tipomazzo;
									ca.effettospeciale = 0;
									return ca;
								}else
									return listacarteinmano.get(f.neve.get(0));
							}
					    }
					}
					// Uses the same scoring and rule on avv_listacartearcierimiei against
					// listacartetrabuccoavv with meteo[2]. Only tipomazzo 1 arms g, so the move is
					// either a leader with a tipodicarta 3 scelta or the first pioggia card in
					// hand. A leader with no matching scelta leaves the weather checks without a
					// move.
					if ((f.pioggia.size() > 0 || g) && meteo[2] == false) {
						GwentyUtils.logDebug(DEBUG_TAG, "CONTROLLO SE USARE PIOGGIA");
					    RispostaInfo r0 = GameDataStore.computeScore(avv_listacartearcierimiei,avv_passato_row[2], true);
					    int puntispecialimiei = 0;
					    puntispecialimiei += r0.miopunteggioparziale;
					    int puntinormalimiei = 0;
					    puntinormalimiei += r0.miopunteggioparzialesenzamagia;
						r0 = GameDataStore.computeScore(listacartetrabuccoavv,avv_giocato_row[2], true);
						int puntispecialiavv = 0;
						puntispecialiavv += r0.miopunteggioparziale;
						int puntinormaliavv = 0;
						puntinormaliavv += r0.miopunteggioparzialesenzamagia;
						GwentyUtils.logDebug(DEBUG_TAG, "miopunteggioparzialeconmagia soldati " + puntispecialiavv + " punteggioparzialeconmagiaavv " + puntispecialimiei + " punteggiosenzamagia " + puntinormaliavv + " punteggioavvsenzamagia " + puntinormalimiei);
						if(puntinormaliavv > puntinormalimiei) {
							if(puntispecialiavv > puntispecialimiei && ( (puntispecialiavv - puntispecialimiei) > (puntinormaliavv - puntinormalimiei) )) {
								if(g && this.mazzo.tipomazzo == 1) {
									ca = new CartaRegnante();
									ca.tipomazzo = this.mazzo.tipomazzo;
									ca.effettospeciale = 0;
									for(Carta obj : listacartepotenziali) {
										if(obj.tipodicarta == 3) {
											ca.scelta = obj;
										}
									}
									if(ca.scelta != null)
										return ca;
								}else
									return listacarteinmano.get(f.pioggia.get(0));
							}
						}else
						if(puntispecialiavv > puntispecialimiei) {
								if(g && this.mazzo.tipomazzo == 1) {
									ca = new CartaRegnante();
									ca.tipomazzo = this.mazzo.tipomazzo;
									ca.effettospeciale = 0;
									for(Carta obj : listacartepotenziali) {
										if(obj.tipodicarta == 3) {
											ca.scelta = obj;
										}
									}
									if(ca.scelta != null)
										return ca;
								}else
									return listacarteinmano.get(f.pioggia.get(0));
						}else{
							int differenzapunti_magia = puntispecialimiei - puntispecialiavv;
							int differenzapunti_nomagia = puntinormalimiei - puntinormaliavv;
							if(avv_listacartetrabuccomiei.size() > 1) {
								if(differenzapunti_magia < differenzapunti_nomagia) {
									if(g && this.mazzo.tipomazzo == 1) {
										ca = new CartaRegnante();
										ca.tipomazzo = this.mazzo.tipomazzo;
										ca.effettospeciale = 0;
										for(Carta obj : listacartepotenziali) {
											if(obj.tipodicarta == 3) {
												ca.scelta = obj;
											}
										}
										if(ca.scelta != null)
											return ca;
									}else
										return listacarteinmano.get(f.pioggia.get(0));
								}
							}else
								if(differenzapunti_magia + 4 < differenzapunti_nomagia) {
								if(g && this.mazzo.tipomazzo == 1) {
									ca = new CartaRegnante();
									ca.tipomazzo = this.mazzo.tipomazzo;
									ca.effettospeciale = 0;
									for(Carta obj : listacartepotenziali) {
										if(obj.tipodicarta == 3) {
											ca.scelta = obj;
										}
									}
									if(ca.scelta != null)
										return ca;
								}else
									return listacarteinmano.get(f.pioggia.get(0));
							}
					    }
					}
			  }catch(Exception e) {
				  GwentyUtils.logDebug(DEBUG_TAG, "ECCEZZIONE IN CONDIZIONI METEO " + e);
			  }
			    GwentyUtils.logDebug(DEBUG_TAG, "QUI CON LISTA " + f.listacartearcieritmp.size() + " " + f.listacartetrabuccotmp.size() + " " + f.listacartesoldatitmp.size() + " " + f.listacartemagiatmp.size());
				// Passes when the snapshot has no soldati, arcieri or trabucco cards, whatever
				// listacartemagiatmp or listacartespecialitmp still hold.
				if(f.listacartearcieritmp.size() == 0 
					&& f.listacartetrabuccotmp.size() == 0 
					&& f.listacartesoldatitmp.size() == 0){
					x = new CartaPassato();
				}else {
					// Ability cards are tried in snapshot order, and the first whose rule holds is
					// returned. A card whose rule fails does not stop the loop.
					if(f.listacarteabilitaspecialitmp.size() > 0){
						for (Carta c : f.listacarteabilitaspecialitmp) {
							GwentyUtils.logDebug(DEBUG_TAG, "QUI HO CARTE SPECIALI, VEDO SE GIOCARLE O NO ");
							// effettospeciale 2 is played only if filterNonSpecial leaves at least
							// one card in listacartemedicoavv. The next branch plays 10 and 4
							// unconditionally.
							if(c.effettospeciale == 2) {
								List<Carta> avv_listacarte_medico = GameDataStore.filterNonSpecial(listacartemedicoavv);
								GwentyUtils.logDebug(DEBUG_TAG, "QUI HO CARTE SPECIALI MEDICO, VEDIAMO SE \u00e9 IL MOMENTO DI USARLA " + avv_listacarte_medico.size());
								if(avv_listacarte_medico.size() > 0) {
									return c;
								}
							}else
								if(c.effettospeciale == 10 || c.effettospeciale == 4) {
									return c;
							}else
								if(c.effettospeciale == 3) {
									GwentyUtils.logDebug(DEBUG_TAG, " PRENDO CARTA MORALE? " + avv_listacartearcierimiei.size() + " * " + listacartetrabuccoavv.size());
									if(listacartetrabuccoavv.size() > 0) {
										return c;
									}
							}else
								if(c.effettospeciale == 1) {
								// effettospeciale 1 is played when countSameValue over the hand's
								// ability cards gives more than 1, or over the row list of c's own
								// class gives more than 0. A class outside the three row classes
								// leaves nrepliche_avv at 0.
								int nrepliche = GameDataStore.countSameValue(f.listacarteabilitaspecialitmp, c);
								int nrepliche_avv = 0;
								if(c.getClass().getName().equals(CartaSoldato.class.getName())) {
									nrepliche_avv = GameDataStore.countSameValue(listacartesoldatiavv, c);
								}else
									if(c.getClass().getName().equals(CartaArciere.class.getName())) {
									nrepliche_avv = GameDataStore.countSameValue(listacartearcieriavv, c);
								}else
									if(c.getClass().getName().equals(CartaTrabucco.class.getName())) {
									nrepliche_avv = GameDataStore.countSameValue(listacartetrabuccoavv, c);
								}
									if(nrepliche > 1 || nrepliche_avv > 0) {
									return c;
								}
							}else
								if(c.effettospeciale == 5) {
								// agilesoldato is set true when meteo[0] is clear, else false when
								// meteo[1] is clear. With both flags set, the card is skipped.
								if(!meteo[0]) {
									c.agilesoldato = true;
									return c;
								}else
									if(!meteo[1]) {
									c.agilesoldato = false;
									return c;
								}
							}else
								if(c.effettospeciale == 6) {
									// effettospeciale 6 is played only when the weather flag of
									// the row matching its own class is clear.
									if((!meteo[0] && c.getClass().getName().equals(CartaSoldato.class.getName())) ||
									(!meteo[1] && c.getClass().getName().equals(CartaArciere.class.getName())) ||
									(!meteo[2] && c.getClass().getName().equals(CartaTrabucco.class.getName()))) {
									    return c;
								}
							}else
								if(c.effettospeciale == 7) {
									GwentyUtils.logDebug(DEBUG_TAG, "HO SCORCH, HA SENSO USARLO? ");
									if(avv_listacartetrabuccomiei.size() > 0) {
										List<Carta> listacarte_discenti = GameDataStore.filterMaxValueCards(avv_listacartetrabuccomiei);
										if(listacarte_discenti.size() > 0) {
											GwentyUtils.logDebug(DEBUG_TAG, "QUI FORSE USO SCORCH");
											// Uses the filterMaxValueCards list for
											// avv_listacartetrabuccomiei. It plays for three or
											// more entries, for two entries with valoretmp at
											// least 4, or for one with valoretmp at least 6.
											// Example: two entries of 5 qualify, while a single 5
											// does not.
											if(listacarte_discenti.size() >= 3 || (listacarte_discenti.size() == 2 ? listacarte_discenti.get(0).valoretmp >= 4 : listacarte_discenti.get(0).valoretmp >= 6 ) ) {
												return c;
											}
										}
									}
							}
						}
					}
					// Otherwise a row is preferred, in order 0, 1, 2, when hasEffectThreeCard
					// holds for the list tested or avv_giocato_row flags the row. The row's
					// weather must also be clear and the hand must hold cards for it. The
					// highest-value hand card of that row is played.
					if((GameDataStore.hasEffectThreeCard(listacartesoldatiavv) || avv_giocato_row[0]) && !meteo[0] && f.listacartesoldatitmp.size() > 0) {
						x = GameDataStore.getHighestValueCard(f.listacartesoldatitmp);
					}else
						if((GameDataStore.hasEffectThreeCard(listacartearcieriavv) || avv_giocato_row[1]) && !meteo[1] && f.listacartearcieritmp.size() > 0) {
						x = GameDataStore.getHighestValueCard(f.listacartearcieritmp);
					}else
						if((GameDataStore.hasEffectThreeCard(listacartearcieriavv) || avv_giocato_row[2]) && !meteo[2] && f.listacartetrabuccotmp.size() > 0) {
						x = GameDataStore.getHighestValueCard(f.listacartetrabuccotmp);
					}
					else{
							int punta = 10;
							int objatt = 0;
							int indiceatt = 0;
				    		// up to 10 random tries to pick a non-medic card from a row not blocked by weather
				    		while (punta > 0){
				    			punta --;
					    		objatt = rand.nextInt(3);
						        switch(objatt){
						        case 0:
											if (f.listacartesoldatitmp.size() > 0 && meteo[0] == false) {
												indiceatt = rand.nextInt(f.listacartesoldatitmp.size());
												if (f.listacartesoldatitmp.get(indiceatt).effettospeciale != 2) {
													punta = 0;
												}
											}
											break;
						        case 1:
											if (f.listacartearcieritmp.size() > 0 && meteo[1] == false) {
												indiceatt = rand.nextInt(f.listacartearcieritmp.size());
												if (f.listacartearcieritmp.get(indiceatt).effettospeciale != 2) {
													punta = 0;
												}
											}
											break;
						        case 2:
											if (f.listacartetrabuccotmp.size() > 0 && meteo[2] == false) {
												indiceatt = rand.nextInt(f.listacartetrabuccotmp.size());
												if (f.listacartetrabuccotmp.get(indiceatt).effettospeciale != 2) {
													punta = 0;
												}
											}
											break;
						        }
				    		}
					        // objatt is the last row drawn, and indiceatt is the last index drawn,
					        // which may date from an earlier try. The card is returned whenever
					        // indiceatt lies inside the hand list for objatt, even if the search
					        // ran out without a match. Only an out-of-range index reaches the
					        // fallback below.
					        switch(objatt){
					        case 0:
										if(f.listacartesoldatitmp.size() > indiceatt) {
											return f.listacartesoldatitmp.get(indiceatt);
										}
										break;
					        case 1:
										if(f.listacartearcieritmp.size() > indiceatt) {
											return f.listacartearcieritmp.get(indiceatt);
										}
										break;
					        case 2:
										if(f.listacartetrabuccotmp.size() > indiceatt) {
											return f.listacartetrabuccotmp.get(indiceatt);
										}
										break;
					        }			        
							// The fallback draws from the longest unit list: soldati only when
							// strictly longer than both others, else arcieri when longer than
							// trabucco, else trabucco. Each branch lands on a non-empty list,
							// because all-empty lists were turned into a pass above. nextInt(size
							// - 1) yields 0 to size - 2, so with 4 cards the index is 0, 1 or 2.
							if(f.listacartesoldatitmp.size() > f.listacartearcieritmp.size()) {
								if (f.listacartesoldatitmp.size() > f.listacartetrabuccotmp.size()) {
									if (f.listacartesoldatitmp.size() > 1) {
										x = f.listacartesoldatitmp.get(rand.nextInt(f.listacartesoldatitmp.size() - 1));
									}else
										x = f.listacartesoldatitmp.get(0);
								}else {
									if (f.listacartetrabuccotmp.size() > 1) {
										x = f.listacartetrabuccotmp.get(rand.nextInt(f.listacartetrabuccotmp.size() - 1));
									}else
										x = f.listacartetrabuccotmp.get(0);
								}
							}else {
								if (f.listacartearcieritmp.size() > f.listacartetrabuccotmp.size()) {
									if (f.listacartearcieritmp.size() > 1) {
										x = f.listacartearcieritmp.get(rand.nextInt(f.listacartearcieritmp.size() - 1));
									}else
										x = f.listacartearcieritmp.get(0);
								}
								else   {
									if (f.listacartetrabuccotmp.size() > 1) {
										x = f.listacartetrabuccotmp.get(rand.nextInt(f.listacartetrabuccotmp.size() - 1));
									}else
										x = f.listacartetrabuccotmp.get(0);
								}
							}
					}
				}
			}else {
				x = new CartaPassato();
			}
		}
		return x;
	}

	/**
	 * Scans soldati, then arcieri, then trabucco, and takes the first card whose effettospeciale
	 * equals effetto and whose cartaspeciale is false. It stores that card in d's
	 * cartadaselezionaretemppercpu; d must be a CartaSpeciale or the cast throws. Returns false
	 * and leaves d untouched when no row has such a card.
	 */
	private boolean usaDecoy(List<Carta> listacartearcieriavv,
										List<Carta> listacartesoldatiavv, List<Carta> listacartetrabuccoavv, Carta d, int effetto) {
		GwentyUtils.logDebug(DEBUG_TAG, "USADECOY CONTROLLO " + listacartearcieriavv.size()+" "+listacartesoldatiavv.size()+" "+listacartetrabuccoavv.size()+" "+d+" "+effetto);
		for(Carta c : listacartesoldatiavv) {
			if(c.effettospeciale == effetto && !c.cartaspeciale) {
				((CartaSpeciale) d).cartadaselezionaretemppercpu = c;
				return true;
			}
		}
		for(Carta c : listacartearcieriavv) {
			if(c.effettospeciale == effetto && !c.cartaspeciale) {
				((CartaSpeciale) d).cartadaselezionaretemppercpu = c;
				return true;
			}
		}
		for(Carta c : listacartetrabuccoavv) {
			if(c.effettospeciale == effetto && !c.cartaspeciale) {
				((CartaSpeciale) d).cartadaselezionaretemppercpu = c;
				return true;
			}
		}
		return false;
	}

	/**
	 * Decides whether to play the hand's sole card (at the position possiedosole returns) or the
	 * leader's equivalent. It rebuilds row flags from the lists it is given and sums both sides
	 * over all three rows under the current meteo. It returns null when attivomagia() is false or
	 * when the rule below does not favour the move.
	 */
	private Carta usa_sole_se_necessario(List<Carta> avv_listacartesoldatimiei, List<Carta> avv_listacartetrabuccomiei, List<Carta> avv_listacartearcierimiei,
												List<Carta> listacartearcieriavv, List<Carta> listacartesoldatiavv, List<Carta> listacartetrabuccoavv, List<Carta> listacarteinmano,
												List<Carta> listacartepassatenostre, boolean[] meteo, SnapshotGame f, boolean regnantegiagiocato, List<Carta> listacartepotenziali) {
		if(f.attivomagia()) {
			int posizionesole = f.possiedosole();
			GwentyUtils.logDebug(DEBUG_TAG, "HO SOLE? " + posizionesole + " OPPURE REGNANTE " + regnantegiagiocato);
			if(posizionesole >= 0 || regnantegiagiocato) {
				// Each card's effettospeciale indexes these arrays, so the cards in the two lists
				// must have values 0, 1 or 2.
				boolean[] avv_passato_row = new boolean[3];
				boolean[] avv_giocato_row = new boolean[3];
				for(int i = 0 ; i < listacarteinmano.size() ; i++) {
					avv_passato_row[listacarteinmano.get(i).effettospeciale] = true;
				}
				for(int i = 0 ; i < listacartepassatenostre.size() ; i++) {
					avv_giocato_row[listacartepassatenostre.get(i).effettospeciale] = true;
				}
				GwentyUtils.logDebug(DEBUG_TAG, "CONTROLLIAMO SE HA SENSO UsARE LA MAGIA SOLE");
			    RispostaInfo r0 = GameDataStore.computeScore(avv_listacartetrabuccomiei,avv_passato_row[0], meteo[0]);
			    int puntispecialimiei = 0;
			    puntispecialimiei += r0.miopunteggioparziale;
			    int puntinormalimiei = 0;
			    puntinormalimiei += r0.miopunteggioparzialesenzamagia;
				r0 = GameDataStore.computeScore(avv_listacartesoldatimiei,avv_passato_row[1], meteo[1]);
				puntispecialimiei += r0.miopunteggioparziale;
				puntinormalimiei += r0.miopunteggioparzialesenzamagia;
				r0 = GameDataStore.computeScore(avv_listacartearcierimiei,avv_passato_row[2], meteo[2]);
				puntispecialimiei += r0.miopunteggioparziale;
				puntinormalimiei += r0.miopunteggioparzialesenzamagia;
				r0 = GameDataStore.computeScore(listacartesoldatiavv,avv_giocato_row[0], meteo[0]);
				int puntispecialiavv = 0;
				puntispecialiavv += r0.miopunteggioparziale;
				int puntinormaliavv = 0;
				puntinormaliavv += r0.miopunteggioparzialesenzamagia;
				r0 = GameDataStore.computeScore(listacartearcieriavv,avv_giocato_row[1], meteo[1]);
				puntispecialiavv += r0.miopunteggioparziale;
				puntinormaliavv += r0.miopunteggioparzialesenzamagia;
				r0 = GameDataStore.computeScore(listacartetrabuccoavv,avv_giocato_row[2], meteo[2]);
				puntispecialiavv += r0.miopunteggioparziale;
				puntinormaliavv += r0.miopunteggioparzialesenzamagia;
				GwentyUtils.logDebug(DEBUG_TAG, "miopunteggioparziale " + puntispecialiavv + " punteggioparzialeavv " + puntispecialimiei + " punteggiosenzamagia " + puntinormaliavv + " punteggioavvsenzamagia " + puntinormalimiei);
				// The move is made when the listacarte*avv side trails with magic but not without
				// it. In the two cases where it trails or leads both ways, the move is made when
				// the margin of the avv_*miei side is smaller without magic. It is never made when
				// that side leads with magic but trails without it. Example: puntispecialimiei 10,
				// puntispecialiavv 8, puntinormali 25 each: 8 < 10 and 25 >= 25, so the move is
				// made.
				if(puntispecialiavv < puntispecialimiei) {
					if(puntinormaliavv >= puntinormalimiei) {
						// With the flag set, tipomazzo 1 returns a leader carrying the last
						// tipodicarta 0 card of listacartepotenziali, and null if there is none.
						// tipomazzo 0 returns a leader with effettospeciale 1. Otherwise the magic
						// card at posizionesole is returned.
						if(regnantegiagiocato && this.mazzo.tipomazzo == 1) {
							CartaRegnante ca = new CartaRegnante();
							ca.tipomazzo = this.mazzo.tipomazzo;
							ca.effettospeciale = 0;
							for(Carta obj : listacartepotenziali) {
								if(obj.tipodicarta == 0) {
									ca.scelta = obj;
								}
							}
							if(ca.scelta != null)
								return ca;
						}else
							if(regnantegiagiocato && this.mazzo.tipomazzo == 0) {
							CartaRegnante ca = new CartaRegnante();
							ca.tipomazzo = this.mazzo.tipomazzo;
							ca.effettospeciale = 1;
							return ca;
						}else
							return f.listacartemagiatmp.get(posizionesole);
					}else{
						// Example: puntispecialimiei 15, puntispecialiavv 10, puntinormalimiei 12,
						// puntinormaliavv 10. The margin is 5 with magic and 2 without; since 2 <
						// 5, the move is made.
						int diffpunti_magia = puntispecialimiei - puntispecialiavv;
						int diffpunti_nomagia = puntinormalimiei - puntinormaliavv;
						if(diffpunti_nomagia < diffpunti_magia) {
							if(regnantegiagiocato && this.mazzo.tipomazzo == 1) {
								CartaRegnante ca = new CartaRegnante();
								ca.tipomazzo = this.mazzo.tipomazzo;
								ca.effettospeciale = 0;
								for(Carta obj : listacartepotenziali) {
									if(obj.tipodicarta == 0) {
										ca.scelta = obj;
									}
								}
								if(ca.scelta != null)
									return ca;
							}else
								if(regnantegiagiocato && this.mazzo.tipomazzo == 0) {
								CartaRegnante ca = new CartaRegnante();
								ca.tipomazzo = this.mazzo.tipomazzo;
								ca.effettospeciale = 1;
								return ca;
							}else
								return f.listacartemagiatmp.get(posizionesole);
						}
					}
				}else
					if(puntinormaliavv >= puntinormalimiei) {
					int diffpunti_magia = puntispecialimiei - puntispecialiavv;
					int diffpunti_nomagia = puntinormalimiei - puntinormaliavv;
					if( diffpunti_magia > diffpunti_nomagia) {
						if(regnantegiagiocato && this.mazzo.tipomazzo == 1) {
							CartaRegnante ca = new CartaRegnante();
							ca.tipomazzo = this.mazzo.tipomazzo;
							ca.effettospeciale = 0;
							for(Carta obj : listacartepotenziali) {
								if(obj.tipodicarta == 0) {
									ca.scelta = obj;
								}
							}
							if(ca.scelta != null)
								return ca;
						}else
							if(regnantegiagiocato && this.mazzo.tipomazzo == 0) {
							CartaRegnante ca = new CartaRegnante();
							ca.tipomazzo = this.mazzo.tipomazzo;
							ca.effettospeciale = 1;
							return ca;
						}else
							return f.listacartemagiatmp.get(posizionesole);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Subclasses implement these two loaders; nothing in this class calls them.
	 */
	public abstract void caricamazzoavv();

	public abstract void caricafazione();

	/**
	 * A fresh SnapshotGame is built on each call, so each trovaCartadaGiocare pass, including
	 * every simulated step, sees the hand as it stands at that moment.
	 */
	public SnapshotGame riempidati(List<Carta> listacarteinmano, boolean[] meteo) {
		SnapshotGame f = new SnapshotGame();
		f.riempidati(listacarteinmano, meteo);
		return f;
	}
	
	/**
	 * Deals up to 10 random cards from mazzo.listamazzo into listacarteinmanoavv and removes each
	 * dealt card from the deck. When the deck runs out, the hand simply comes out shorter.
	 */
	public void caricacarterandom(List<Carta> listacarteinmanoavv) {
		Random rand = new Random();		
		int carteinmagie = 0;
		int tempguard = 10;
		for (int i = 0; i < 10; i++) {
			if (this.mazzo.listamazzo.size() > 0) {
				// carteinmagie counts every card whose exact class is CartaMagia, whether or not
				// that card is kept.
				Carta c = this.mazzo.listamazzo.get(rand.nextInt(this.mazzo.listamazzo.size()));		    		 
					if (c.getClass().getName().equals(CartaMagia.class.getName())) {
						carteinmagie++;
					}
					// While more than 2 magic cards have been counted and tempguard lasts, the
					// drawn card stays in the deck and i is stepped back to retry the slot.
					// carteinmagie never goes down, so later draws are retried as well until the
					// 10 retries are spent. The loop therefore ends after at most 20 passes.
					if (carteinmagie > 2 && tempguard > 0) {
						tempguard--;
						i--;
					}else {
						listacarteinmanoavv.add(c);	
						this.mazzo.listamazzo.remove(c);
					}						
			}
		}
		GwentyUtils.logDebug(DEBUG_TAG, "QUI CARICO CARTE CPU " + listacarteinmanoavv.size() + " CON CARTE MAGIA " + carteinmagie);
	}

	/**
	 * Returns one CPU move. It builds per-row flags, decides the turn first when passata is set,
	 * and otherwise returns trovaCartadaGiocare's choice for the real lists. The passata path
	 * covers an effettospeciale 4 ability, a lead, a tie and, in round 0 when behind, a simulated
	 * play-out. meteo needs at least 4 entries because the simulation reads meteo1[3];
	 * listacartepotenziali is used only by that simulation.
	 */
	public Carta giocaCarta(List<Carta> listacarteinmano, List<Carta> avv_listacartesoldatimiei, List<Carta> avv_listacartetrabuccomiei, List<Carta> avv_listacartearcierimiei,
			List<Carta> listacartearcieriavv, List<Carta> listacartesoldatiavv, List<Carta> listacartetrabuccoavv, List<Carta> listacartemedicoavv, List<Carta> avv_passato, List<Carta> listapassagavv,
			int carteinmanoavv, boolean[] meteo, int punteggioavv, int puntinostri, int roundnumber, int secondoturno, boolean passata,
			boolean regnantegiagiocato, int turnoiniziale, List<Carta> listacartepotenziali) {
		GwentyUtils.logDebug(DEBUG_TAG, "** giocaCarta " + listacarteinmano.size() + " " + this.mazzo.listamazzo.size());
		Carta x = null;
		Random rand = new Random();

		boolean[] avv_passato_row = new boolean[3];
		boolean[] avv_giocato_row = new boolean[3];
		// With OpzioniGlobali.wizard set, all decision logic is bypassed and the first hand card
		// is played. The hand must then be non-empty, or get(0) throws.
		if(OpzioniGlobali.wizard) {
			GwentyUtils.logDebug(DEBUG_TAG, "QUI WIZARD CPU ");
			x = listacarteinmano.get(0);
		}else{
			// Each card's effettospeciale is used as the row index, so cards in avv_passato and
			// listapassagavv must have values 0 to 2.
			for(int i = 0 ; i < avv_passato.size() ; i++) {
				avv_passato_row[avv_passato.get(i).effettospeciale] = true;
			}
			for(int i = 0 ; i < listapassagavv.size() ; i++) {
				avv_giocato_row[listapassagavv.get(i).effettospeciale] = true;
			}
			if(passata) {
				GwentyUtils.logDebug(DEBUG_TAG, "AVVERSARIO PASSATO, CONTROLLO LE MIE CARTE, I PUNTEGGI DI ENTRAMBI E DECIDO " + punteggioavv + " CPU " + puntinostri);
				SnapshotGame f = riempidati(listacarteinmano, meteo);				
				// With an effettospeciale 4 ability card in hand, that card is returned at once,
				// before any score comparison.
				if (possiedoSpia(f)) {
					x = giocaSpia(f);
					if(x != null)
						return x;
				}else
					if(puntinostri > punteggioavv) {
					GwentyUtils.logDebug(DEBUG_TAG, "ESCO PC VANTAGGIO E TU PASSATO");
					x = new CartaPassato();	
					return x;
				}else
					if(punteggioavv == puntinostri) {
					if(this.fazione.specialskill == 1 && turnoiniziale != 1) {
						x = new CartaPassato();	
						return x;
					}
				}else{
				    GwentyUtils.logDebug(DEBUG_TAG, "CONTROLLO IL PUNTEGGIO CHE POTREI OTTENERE VISTO CHE SONO IN SVANTAGGIO " + roundnumber);
					int carteinmanoavvo;
					// carteinmanoavvo adds one to carteinmanoavv when turnoiniziale is 0. It is
					// used only in the final accept-the-loss test.
					if (turnoiniziale == 0) {
						 carteinmanoavvo = carteinmanoavv + 1;
					}else {
						 carteinmanoavvo = carteinmanoavv;
					}
					// Outside round 0, a trailing CPU never passes here and goes straight to the
					// normal choice at the bottom.
					if(roundnumber == 0) {
						// simulate playing the whole hand on copies of the board to see whether the round can still be won
						boolean fine = false;				
						List<Carta> listacarteinmano1 = new ArrayList<Carta>();
						listacarteinmano1.addAll(listacarteinmano);
						List<Carta> listacartearcieriavv1 =  new ArrayList<Carta>();
						listacartearcieriavv1.addAll(listacartearcieriavv);
						List<Carta> listacartesoldatiavv1 =  new ArrayList<Carta>();
						listacartesoldatiavv1.addAll(listacartesoldatiavv);
						List<Carta> listacartetrabuccoavv1 =  new ArrayList<Carta>();
						listacartetrabuccoavv1.addAll(listacartetrabuccoavv);
						List<Carta> listacartemedicoavv1 =  new ArrayList<Carta>();
						listacartemedicoavv1.addAll(listacartemedicoavv);
						List<Carta> p = new ArrayList<Carta>();
						p.addAll(avv_passato);
						List<Carta> kk =  new ArrayList<Carta>();
						kk.addAll(listapassagavv);
						// meteo.clone() gives an independent copy, so magic cards played in the
						// simulation never change the real meteo. The list copies share their card
						// objects, so fields trovaCartadaGiocare sets on those cards persist.
						boolean[] meteo1 = meteo.clone();
						boolean[] avv_giocato_row1 = new boolean[3];
						for(int i = 0 ; i < listapassagavv.size() ; i++) {
							avv_giocato_row1[listapassagavv.get(i).effettospeciale] = true;
						}
						int puntinostri1 = puntinostri;
						// i caps the simulated moves at the real hand size. The loop stops on a
						// simulated pass, on a score that ends the round as a win, or when fine is
						// set.
						int i = 0;
						while(!fine) {
							if(i < listacarteinmano.size()) {
								// The real listacartemedicoavv is passed here rather than its
								// copy. passata is true, so the early-pass test inside is skipped.
								Carta c = trovaCartadaGiocare(listacarteinmano1, avv_listacartesoldatimiei, avv_listacartetrabuccomiei, avv_listacartearcierimiei, listacartearcieriavv1, listacartesoldatiavv1,
							          listacartetrabuccoavv1, listacartemedicoavv, p, kk, carteinmanoavv, meteo1, punteggioavv, puntinostri1, roundnumber, passata, regnantegiagiocato, rand, avv_passato_row,
							          avv_giocato_row1);
								// cartagiocata keeps the returned reference, because the
								// effettospeciale 5 branch can replace c with a new card. The
								// copied hand is cleaned up using cartagiocata.
								Carta cartagiocata = c;
								if(c.getClass().getName().equals(CartaPassato.class.getName())) {
									break;
								}else
									if(c.getClass().getName().equals(CartaMagia.class.getName())){
								    	// Magic with tipodicarta 0 clears every entry of meteo1,
								    	// index 3 included. Any other tipodicarta sets
								    	// meteo1[tipodicarta - 1]; for example, 2 sets meteo1[1].
								    	if(c.tipodicarta == 0) {
								    		for(int z = 0 ; z < meteo1.length ; z++) {
								    			meteo1[z] = false;
								    		}
								    	}else{
								    		meteo1[c.tipodicarta - 1] = true;
								    	}
								}else
									if(c.getClass().getName().equals(CartaSpeciale.class.getName())){
									    // A tipodicarta 1 special only flags the row stored in
									    // tipodamettere; other specials change nothing in the
									    // copies.
									    if(c.tipodicarta == 1) {
									    	avv_giocato_row1[((CartaSpeciale)c).tipodamettere] = true;
									    }
								}else{
									// Units with effettospeciale 0, 1, 3, 9 or 7 are placed in the
									// copy row of their class and nothing else.
									if(c.effettospeciale == 0 || c.effettospeciale == 1 || c.effettospeciale == 3 || c.effettospeciale == 9 ||
									c.effettospeciale == 7) {
						    			metticarta(listacartearcieriavv1, listacartesoldatiavv1, listacartetrabuccoavv1, c);
									}else
										if(c.effettospeciale == 6) {
							    		// effettospeciale 6 places the card plus every card that
							    		// filterSimilarCards returns from giocaCarta's
							    		// listacartepotenziali.
							    		List<Carta> potenziali = GameDataStore.filterSimilarCards(listacartepotenziali, c);
						    			metticarta(listacartearcieriavv1, listacartesoldatiavv1, listacartetrabuccoavv1, c);
							    		for(Carta obj : potenziali) {
											metticarta(listacartearcieriavv1, listacartesoldatiavv1, listacartetrabuccoavv1, obj);
										}
									}else
										if(c.effettospeciale == 2) {
										boolean nonperdiamocitempo = false;
							    			metticarta(listacartearcieriavv1, listacartesoldatiavv1, listacartetrabuccoavv1, c);
								    		// effettospeciale 2 places the card, then takes one
								    		// card from the filtered medic copy. It prefers the
								    		// first with effettospeciale 2, then 4, 3, 7, 8 and 1,
								    		// and otherwise the highest value. The taken card is
								    		// removed from listacartemedicoavv1, so later
								    		// simulated steps cannot take it again.
								    		List<Carta> medicipopi = GameDataStore.filterNonSpecial(listacartemedicoavv1);
								    		if(medicipopi.size() > 0) {
								    			GwentyUtils.logDebug(DEBUG_TAG, "QUI PESCO " + medicipopi.get(0));
								    			Carta medico = medicipopi.get(0);
								    			for(Carta obj : medicipopi) {
								    				if(obj.effettospeciale == 2) {
								    					medico = obj;
								    					nonperdiamocitempo = true;
								    					break;
								    				}
								    			}
								    			if(!nonperdiamocitempo) {
									    			for(Carta obj : medicipopi) {
									    				if(obj.effettospeciale == 4) {
									    					medico = obj;
									    					nonperdiamocitempo = true;
									    					break;
									    				}
									    			}
								    			}	
								    			if(!nonperdiamocitempo) {
									    			for(Carta obj : medicipopi) {
									    				if(obj.effettospeciale == 3) {
									    					medico = obj;
									    					nonperdiamocitempo = true;
									    					break;
									    				}
									    			}
								    			}	
								    			if(!nonperdiamocitempo) {
									    			for(Carta obj : medicipopi) {
									    				if(obj.effettospeciale == 7) {
									    					medico = obj;
									    					nonperdiamocitempo = true;
									    					break;
									    				}
									    			}
								    			}	
								    			if(!nonperdiamocitempo) {
									    			for(Carta obj : medicipopi) {
									    				if(obj.effettospeciale == 8) {
									    					medico = obj;
									    					nonperdiamocitempo = true;
									    					break;
									    				}
									    			}
								    			}	
								    			if(!nonperdiamocitempo) {
									    			for(Carta obj : medicipopi) {
									    				if(obj.effettospeciale == 1) {
									    					medico = obj;
									    					nonperdiamocitempo = true;
									    					break;
									    				}
									    			}
								    			}	
								    			if(!nonperdiamocitempo) {
								    				medico = GameDataStore.getHighestValueCard(medicipopi);	
								    			}							    		
								    			GwentyUtils.logDebug(DEBUG_TAG, "ALLA FINE QUI PESCO X DAVVERO " + medico);
								    			listacartemedicoavv1.remove(medico);
								    			// Taking an effettospeciale 4 card sets fine and
								    			// breaks out of the while loop without placing it.
								    			// With fine set, the pass decision after the loop is
								    			// skipped and the CPU plays normally.
								    			if(medico.effettospeciale == 4) {
								    				fine = true;
								    				GwentyUtils.logDebug(DEBUG_TAG, "PESCO una SPIA, QUINDI A SECONDA DELLE CARTE CHE OTTENGO GIOCHERO' IN 1 MANIERA O in 1 ALTRA,DEVO CALCOLARLO DOPO AVERLA PESCATA");
								    				break;
								    			}else {
									    			metticarta(listacartearcieriavv1, listacartesoldatiavv1, listacartetrabuccoavv1, medico);
								    			}
								    		}	
									}else
					    	        	if(c.effettospeciale == 5) {
						    		    	// A CartaSoldato with agilesoldato true, or a
						    		    	// CartaArciere with agilesoldato false, is placed as
						    		    	// it is. Otherwise a new CartaSoldato (agilesoldato
						    		    	// true) or CartaArciere (false) is placed instead,
						    		    	// with the same valore and effettospeciale 5.
						    		    	if((c.getClass().getName().equals(CartaSoldato.class.getName()) && c.agilesoldato == true) ||
							    		    	(c.getClass().getName().equals(CartaArciere.class.getName()) && c.agilesoldato == false)) {
						    		    		metticarta(listacartearcieriavv1, listacartesoldatiavv1, listacartetrabuccoavv1, c);
						    		    	}else
						    		    		if(c.agilesoldato == true) {
						    		    		int punti = c.valore;
				    	                        c = new CartaSoldato();
				    	                        c.valore = punti;
				    	                        c.effettospeciale = 5;
					    		    			metticarta(listacartearcieriavv1, listacartesoldatiavv1, listacartetrabuccoavv1, c);
						    		    	}else{
						    		    		int punti = c.valore;
				    	                        c = new CartaArciere();
				    	                        c.valore = punti;
				    	                        c.effettospeciale = 5;
						    		    		metticarta(listacartearcieriavv1, listacartesoldatiavv1, listacartetrabuccoavv1, c);
						    		    	}
								    }else
									if(c.effettospeciale == 8) {
				    			    	metticarta(listacartearcieriavv1, listacartesoldatiavv1, listacartetrabuccoavv1, c);
					    			    	if(c.getClass().getName().equals(CartaSoldato.class.getName())) {
					    			    		avv_giocato_row1[0] = true;
					    			    	}else
					    			    		if(c.getClass().getName().equals(CartaArciere.class.getName())) {
					    			    		avv_giocato_row1[1] = true;
					    			    	}else
					    			    		if(c.getClass().getName().equals(CartaTrabucco.class.getName())) {
					    			    		avv_giocato_row1[2] = true;
					    			    	}
									}
								}
									// Rescores all three copy rows with their flags and meteo1,
									// passing meteo1[3] as the extra computeScore argument.
									puntinostri1 = GameDataStore.computeScore(listacartesoldatiavv1,avv_giocato_row1[0], meteo1[0], meteo1[3]).miopunteggioparziale
										+ GameDataStore.computeScore(listacartearcieriavv1,avv_giocato_row1[1], meteo1[1], meteo1[3]).miopunteggioparziale
										+ GameDataStore.computeScore(listacartetrabuccoavv1,avv_giocato_row1[2], meteo1[2], meteo1[3]).miopunteggioparziale;
									listacarteinmano1.remove(cartagiocata);
									GwentyUtils.logDebug(DEBUG_TAG, "QUI HO GIOCATO " + c.getClass().getName() + " PUNTEGGIO MIO " + puntinostri1 + " AVVERSARIO " + punteggioavv);
									// The loop stops as soon as the simulated score beats
									// punteggioavv. It also stops on a tie when turnoiniziale is
									// not 1 and fazione.specialskill is 1, mirroring the tie rule
									// above.
									if(puntinostri1 > punteggioavv) {
										break;
									}else
										if(puntinostri1 == punteggioavv && turnoiniziale != 1 && this.fazione.specialskill == 1) {
										break;
									}
								}else{
								break;
							}
							i++;
						}
						// carteinmanodavvero is the number of hand cards left after the simulated
						// moves; for example, 8 cards and a win after 3 moves leave 5.
						int carteinmanodavvero = listacarteinmano1.size();
						GwentyUtils.logDebug(DEBUG_TAG, "QU FINITO CON PUNTEGGIO MIO " + puntinostri1 + " AVVERSARIO " + punteggioavv + " E VARIABILECASUALE " + fine);
						// Still behind after the simulation means the CPU passes now, while a tie
						// that did not stop the loop counts as not behind. Example: if the first
						// simulated move is already a pass, puntinostri1 still equals puntinostri,
						// which is below punteggioavv, so the CPU passes.
						if(!fine) {
							if (puntinostri1 < punteggioavv) {
								 GwentyUtils.logDebug(DEBUG_TAG, "OK NON VINCO MANCO GIOCANDO TUTTE LEMIE CARTE, MOLLO QUESTO ROUND E PROVO CON IL PROSSIMO");
								x = new CartaPassato();
								return x;
							 }else{
								 // A win that leaves at least as many cards as carteinmanoavv, or
								 // at most 3 fewer, is only logged, and play goes on.
								 if ((carteinmanodavvero - carteinmanoavv) >= 0) {
									 GwentyUtils.logDebug(DEBUG_TAG, "VINCO E POI HO PURE + CARTE O UGUALI");
								 }else
									 if(carteinmanodavvero - carteinmanoavv >= -3) {
										 GwentyUtils.logDebug(DEBUG_TAG, "VINCO E POI AVRO' MASSIMO 3 CARTE IN MENO DI TE");
									 }else{
										 GwentyUtils.logDebug(DEBUG_TAG, "POTREI DECIDERE DI PERDERE LA GIOCATA CONTROLLIAMO BENE I VALORI, ORA CPU HA " + listacarteinmano.size() + "  E L'avvesario se vince " + carteinmanoavvo + " SE VINCO IO MI RIMANGONO " + carteinmanodavvero + " e all'avversario " + carteinmanoavv);
									// Example: carteinmanoavv 7 and turnoiniziale 0 give
									// carteinmanoavvo 8. With a hand of 7 and carteinmanodavvero
									// 2, 2 - 7 = -5 is below -3, and 7 - 8 = -1 is at least -2, so
									// with secondoturno 0 the CPU passes. With secondoturno
									// non-zero, it plays on.
									if (((listacarteinmano.size() - carteinmanoavvo) >= -2) && secondoturno == 0) {
										GwentyUtils.logDebug(DEBUG_TAG, "OK ACCETTO DI PERDERE e DI AVERE MENO CARTE SPERANDO CHE IL PROSSIMO ROUND MI SARA' + FORTUNATO");
										x = new CartaPassato();	
										return x;
									}else
										GwentyUtils.logDebug(DEBUG_TAG, "FORZO LA GIOCATA, COSI COME SONO ORA PERDEREI SICURAMENTE ANCHE IL PROSSIMO ROUND");
								}
							}
						}
					}
			    }
			}
			// Every case not decided above ends here: an empty hand passes.
			if (listacarteinmano.size() == 0) {
				GwentyUtils.logDebug(DEBUG_TAG, "ESCO TAVOLO CPU1");
				x = new CartaPassato();
			}else{
				// The real row lists and the flags built at the top are used here, not the
				// simulation copies.
				x = trovaCartadaGiocare(listacarteinmano, avv_listacartesoldatimiei, avv_listacartetrabuccomiei, avv_listacartearcierimiei, listacartearcieriavv, listacartesoldatiavv,
			          listacartetrabuccoavv, listacartemedicoavv, avv_passato, listapassagavv, carteinmanoavv, meteo, punteggioavv, puntinostri, roundnumber, passata, regnantegiagiocato, rand, avv_passato_row,
			          avv_giocato_row);
			}
		}
		return x;
	}
}
