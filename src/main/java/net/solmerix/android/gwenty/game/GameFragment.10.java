package net.solmerix.android.gwenty.game;

import static net.solmerix.android.gwenty.core.MatchState.currentCard;
import static net.solmerix.android.gwenty.core.MatchState.limit;
import static net.solmerix.android.gwenty.core.MatchState.paused;
import static net.solmerix.android.gwenty.core.MatchState.sessionEnabled;
import static net.solmerix.android.gwenty.core.MatchState.updated;
import static net.solmerix.android.gwenty.core.MusicManager.playLevelMusic;
import static net.solmerix.android.gwenty.core.MusicManager.stopMusic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.List;

import net.solmerix.android.gwenty.AppController;
import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.CartaArciere;
import net.solmerix.android.gwenty.models.CartaMagia;
import net.solmerix.android.gwenty.models.CartaRegnante;
import net.solmerix.android.gwenty.models.CartaSoldato;
import net.solmerix.android.gwenty.models.CartaSpeciale;
import net.solmerix.android.gwenty.models.CartaTrabucco;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.utils.ActiveEffect;
import net.solmerix.android.gwenty.utils.CircularProgressBar;

/**
 * Fragment per la gestione della partita
 */
public class GameFragment extends Fragment {

	/**
	 * Static lists are shared by every instance and outlive the fragment.
	 */
	public static List<Carta> sharedCards;

	public static List<Carta> opponentCards;

	public static List<Carta> boardCards;

	static int waitState = 0;

	static int waitCounter = 0;

	static boolean gameStarted =  false;

	Activity activity;

    boolean enabled = true;

    boolean firstPlayer;

    boolean destroyed;

	int[] rowScores;

	int counter;

	List<Carta> soldierCards;

	List<Carta> archerCards;

    List<Carta> otherCards;

    List<Carta> catapultCards;

	List<Carta> graveyard;
	
	CircularProgressBar progressBar;
	
	List<Carta> playableCards;
	
	CartaRegnante leaderCard;

	boolean cpuTurn;

	boolean abilityPending;
	
	Runnable hideRunnable;

	boolean playerPassed;

	List<ActiveEffect> activeEffects;
	
	View rootView;

	List<Carta> extraCards;

    public boolean closing;
	
	@Override
	public void onDestroy() {
		net.solmerix.android.gwenty.utils.GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "ONDESTROY!!!!!");
		stopMusic(getActivity().getApplicationContext(), false);
        cancelPolling();
		// Set before the progress bar stops and before super.onDestroy, after music and polling
		// are stopped.
		destroyed = true;
		if (progressBar != null)
			progressBar.stop();
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

        ((AppController) getActivity().getApplication()).sendScreenView( getClass().getName());

		// Inflate the gwentyLayout
		rootView = inflater.inflate(R.layout.fragment_game, container, false);

		activity = getActivity();
		TextView tV = (TextView) rootView.findViewById(R.id.textView_riepilogo_vs);
		tV.setTypeface(AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf"));

		return rootView;
	}
	
	@Override
	public void onPause() {
		// A failure while ending the wizard is only printed, so super.onPause always runs.
		try {
            if (OpzioniGlobali.wizard)
                endWizard();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
		super.onPause();
	}

	@Override
	public void onResume() {
        // Cleared before super.onResume so the fragment is not seen as closing while it resumes.
        closing = false;
		super.onResume();
		try {
		MainActivity.currentPage = 3;
		} catch (Exception e) {
			net.solmerix.android.gwenty.utils.GwentyUtils.logException("GWENTY-GAMEFRAGMENT", e);
		}
		net.solmerix.android.gwenty.utils.GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI ON RESUME " + sessionEnabled + " momento " + abilityPending);
        MainActivity.activity.findViewById(R.id.layopz).setVisibility(View.GONE);
		playLevelMusic(getActivity().getApplicationContext());
		// With a session the match goes online and the local and multiplayer setup below is
		// skipped.
		if (sessionEnabled) {
                startOnlineMatch();
		} else{
			net.solmerix.android.gwenty.utils.GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "MULTI " + updated + " " + firstPlayer + " " + paused);
            if (OpzioniGlobali.wizard) {
                firstPlayer = true;
                enabled = true;
            } else {
                if (updated) {
                    // firstPlayer is set before the branch, so this setup runs only once per
                    // fragment instance.
                    if (!firstPlayer) {
                        firstPlayer = true;
                        if (paused) {
                            chooseFirstPlayer();
                        } else {
                            startMultiplayerTurn();
                            waitForOpponent2();
                        }
                    }
                }
                else if (!firstPlayer) {
                    chooseFirstPlayer();
                    firstPlayer = true;
                }
            }
			// With limit 1 each opponent card is swapped for an empty special card in its own row;
			// any other limit places the cards and applies their effect.
			if (abilityPending) {
				if (limit == 1) {
                    if (updated)
                        progressBar.reset();
					if (opponentCards.size() > 0) {
						// ogni carta dell'avversario lascia al suo posto nella riga una carta speciale vuota
						for (Carta cardO : opponentCards) {
							boardCards.add(cardO);
							// Classes are matched by exact name, so a subclass of these card types
							// falls through every branch and is only added to boardCards.
							if (cardO.getClass().getName().equals(CartaSoldato.class.getName())) {
								soldierCards.remove(cardO);
								CartaSpeciale newCard = new CartaSpeciale();
								newCard.tipodicarta = 0;
								soldierCards.add(newCard);
								// When updated, one play request is sent per card, each carrying
								// that card's id, and abilityPending is cleared.
								if (updated) {
									abilityPending = false;
									sendPlayRequest(currentCard, cardO.idCartaUtente + "");
									updateScore();
								}
							} else if (cardO.getClass().getName().equals(CartaArciere.class.getName())) {
								archerCards.remove(cardO);
								CartaSpeciale newCard = new CartaSpeciale();
								newCard.tipodicarta = 0;
								archerCards.add(newCard);
								if (updated) {
									abilityPending = false;
									sendPlayRequest(currentCard, cardO.idCartaUtente + "");
									updateScore();
								}
							} else if (cardO.getClass().getName().equals(CartaTrabucco.class.getName())) {
								catapultCards.remove(cardO);
								CartaSpeciale newCard = new CartaSpeciale();
								newCard.tipodicarta = 0;
								catapultCards.add(newCard);
								if (updated) {
									abilityPending = false;
									sendPlayRequest(currentCard, cardO.idCartaUtente + "");
									updateScore();
								}
							}
						}
						refreshBoard();
						refreshBoard2();
						endTurn();
					} else {
						net.solmerix.android.gwenty.utils.GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI NON HO GIOCATO DECOY");
						limit = -999; // resetto il limite
						boardCards.add(currentCard);
						refreshBoard2();
					}
					// The limit is reset on both paths so a later resume does not repeat this
					// swap.
					limit = -999; // resetto il limite
				} else {
					net.solmerix.android.gwenty.utils.GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI ONRESUME CON " + limit);
					//ora capisco dove applicare l'eventuale effetto speciale
					int where = 0;
					// Placeholder; it is replaced only by a soldier, archer or catapult card, and
					// it decides the follow-up below.
					Carta current = new CartaMagia(); //che fa riferimento alla carta giocata
					Carta playedMagic = new CartaMagia();
					if (updated)
                        progressBar.reset();
					for (Carta cardO : opponentCards) {
						net.solmerix.android.gwenty.utils.GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI ONRESUME2 CON " + cardO.getClass().getName() + " ID " + cardO.idCartaUtente);
						if (cardO.getClass().getName().equals(CartaMagia.class.getName())) {
							// With limit 2 magic cards are taken out of sharedCards, and the
							// request below is sent with the leader card.
							if (limit == 2) {
                                sharedCards.remove(cardO);
							}
							net.solmerix.android.gwenty.utils.GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI ONRESUME3 CON " + cardO.tipodicarta);
							addMagicCard((CartaMagia) cardO);
							where = 0;
							playedMagic = cardO;
						} else if (cardO.getClass().getName().equals(CartaSoldato.class.getName())) {
							net.solmerix.android.gwenty.utils.GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI EFF SPEC " + cardO.effettospeciale);
							addSoldierCard((CartaSoldato)cardO);
							// Effect 10 also resets the wait state; the row handling is the same
							// as in the else branch.
							if (cardO.effettospeciale == 10) {
								net.solmerix.android.gwenty.utils.GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI WAIT ");
								waitState = 1;
								waitCounter = 0;
								gameStarted = false;
								current = cardO;
								where = 1;
							} else {
								current = cardO;
								where = 1;
							}
						} else if (cardO.getClass().getName().equals(CartaArciere.class.getName())) {
							addArcherCard((CartaArciere)cardO);
							net.solmerix.android.gwenty.utils.GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI EFF SPEC " + cardO.effettospeciale);
							if (cardO.effettospeciale == 10) {
								net.solmerix.android.gwenty.utils.GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI WAIT ");
								waitState = 1;
								waitCounter = 0;
								gameStarted = false;
								current = cardO;
								where = 2;
							} else {
								current = cardO;
								where = 2;
							}
						} else if (cardO.getClass().getName().equals(CartaTrabucco.class.getName())) {
							addCatapultCard((CartaTrabucco)cardO);
							if (cardO.effettospeciale == 10) {
								waitState = 1;
								waitCounter = 0;
								gameStarted = false;
								current = cardO;
								where = 3;
							} else {
								current = cardO;
								where = 3;
							}
						} else if (cardO.getClass().getName().equals(CartaSpeciale.class.getName())) {
							where = 4;
							useSpecialCard((CartaSpeciale)cardO, null);
						}
					}
					// Pending state and opponent cards are cleared before the effect runs, so a
					// later resume cannot replay these cards.
					updateScore();
					abilityPending = false;
					opponentCards.clear();
					if (current.effettospeciale == 0) {
						endTurn();
					} else if (current.effettospeciale == 2) {
                        // l'effetto speciale 2 viene applicato con un ritardo
                        cpuTurn = true;
                        Handler handler = new Handler();
                        hideRunnable = new CardPlayRunnable(this, current, where);
                        handler.postDelayed(hideRunnable, 500);
                    } else {
						applySpecialEffect(current,where);
					}

					if (updated) {
						if (limit == 2) {
							sendPlayRequest(leaderCard, playedMagic.idCartaUtente + "");
						} else {
							// Effects other than 2 and 4 are sent at once; effect 4 is sent only
							// when limit is 0; effect 2 is never sent here.
							if (current.effettospeciale != 4 &&
									current.effettospeciale != 2) {
								net.solmerix.android.gwenty.utils.GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "1");
								sendPlayRequest(current, null);

							} else {
								if (limit == 0 && current.effettospeciale != 2) {
									net.solmerix.android.gwenty.utils.GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "2");
									sendPlayRequest(current, null);
								}
							}
						}
					}
				}
			}
		}
	}

}
