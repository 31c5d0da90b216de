package net.solmerix.android.gwenty.game;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.a.j;
import android.support.v7.a.k;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import net.solmerix.android.gwenty.AppController;
import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.Livello;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.utils.ActiveEffect;
import net.solmerix.android.gwenty.utils.CircularProgressBar;
import net.solmerix.android.gwenty.utils.Utils;

public class GameFragment extends Fragment {
	View rootView;
	Activity activity;
	public int cardCount;
	boolean enabled = true;
	static boolean gameStarted = false;

	// Related to dialogs

	j matchDialog;
	j attesaDialog;

	// Player information
	public static List<Carta> sharedCards;
	public static List<Carta> boardCards;
	public static List<Carta> playerGraveyard;

	// Related to CPU
	Livello currentLevel;

	static int playerWaitCounter = 0;
	static int waitCounter = 0;


	// Card Collection

	List<Carta> boostedOpponentCards;
	List<Carta> boostedPlayerCards;

	List<Carta> cardListE;
	List<Carta> soldierCards;
	List<Carta> archerCards;
	List<Carta> cardListH;
	List<Carta> cardListI;
	List<Carta> graveyard;
	List<Carta> cardListK;
	List<Carta> archerCards2;
	List<Carta> cardListM;
	List<Carta> cardListO;

	// Switches
	boolean playerPassed;
	boolean opponentPassed;

	int playerScore;

	int counterR;
	int[] rowScores;

	int countU;
	int countV;
	int countM;
	int countN;

	Runnable coinTossRunnable;
	CircularProgressBar progressBar;
	boolean destroyed;
	boolean[] weatherActive;
	List<ActiveEffect> activeEffects;

	public void checkMatchEnd() {
		Utils.log(
				"GWENTY-GAMEFRAGMENT",
				"Controllosefinitapartita " + playerPassed + " AVV "
						+ opponentPassed);
		try {
			if (matchDialog != null) {
				matchDialog.dismiss();
			}
			updateScore();
			tryAutoPass();
			if (playerPassed && opponentPassed) {
				if (GameDataStore.updated) {
					cancelPolling();
					destroyed = true;
					if (progressBar != null) {
						progressBar.stopAnimation();
					}
				}
				try {
					if (attesaDialog != null) {
						attesaDialog.dismiss();
					}
				} catch (Exception e) {
				}
				Utils.log("GWENTY-GAMEFRAGMENT", "Controllosefinitapartita ");
				String descrizioneRound = "";
				if (playerScore > counterR) {
					countU++;
					countN = 0;
				} else if (counterR > playerScore) {
					countV++;
					countN = 1;
				// on a tie, the side whose faction skill is 1 takes the round
				} else if (currentLevel.cpuLivello.fazione.specialskill == 1
						&& cardCount != 1) {
					countV++;
					countN = 1;
					descrizioneRound = activity
							.getString(R.string.pareggio_ma_perso);
				} else if (cardCount == 1
						&& currentLevel.cpuLivello.fazione.specialskill != 1) {
					countU++;
					countN = 0;
					descrizioneRound = activity
							.getString(R.string.pareggio_ma_vinto);
				} else {
					countM++;
					countN = 2;
				}
				if (countU + countV + countM * 2 > 2 || countU == 2
						|| countV == 2) {
					if (countU > countV) {
						showMatchEnd(0, descrizioneRound);
					} else if (countV > countU) {
						showMatchEnd(1, descrizioneRound);
					} else {
						showMatchEnd(2, descrizioneRound);
					}
				} else {
					Utils.log("GWENTY-GAMEFRAGMENT", "ROUND FINITO");
					k mdb2 = new k(
							activity, R.style.CustomDialog);
					if (descrizioneRound.length() == 0) {
						descrizioneRound = countN == 0
								? activity.getString(R.string.bravo_hai_vinto)
								: (countN == 1
										? activity
												.getString(R.string.hai_perso)
										: activity
												.getString(R.string.pareggio));
					}
					View vv = activity.getLayoutInflater().inflate(
							R.layout.dialog_comunicazionicpu, null, false);
					((TextView) vv.findViewById(R.id.textViewTitoloComunicazioni)).setText(activity.getString(R.string.round_finito));
					((TextView) vv.findViewById(R.id.textViewComunicazioni))
							.setText(descrizioneRound);
					final CircularProgressBar cpb = (CircularProgressBar) vv
							.findViewById(R.id.circularprogressbardialog);
					mdb2.b(vv);
					mdb2.a(false);
					mdb2.a(activity.getString(R.string.prossimo_round),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									cpb.stopAnimation();
									dialog.dismiss();
									startNewRound(true, 1);
								}
							});
					final j md2 = mdb2.b();
					Utils.showImmersive(md2,
							activity.getWindow().getDecorView()
									.getSystemUiVisibility());
					if (GameDataStore.updated) {
						cpb.setVisibility(View.VISIBLE);
						cpb.setMax(5);
						cpb.setSubTitle("");
						cpb.setTitleColor(ContextCompat.getColor(activity,
								R.color.verde_vinte));
						cpb.animateProgress(
								5,
								0,
								new CircularProgressBar.CircularProgressBarCallback() {
									@Override
									public void threadFinalize(boolean param) {
										md2.dismiss();
										startNewRound(true, 1);
									}
								}, 5000);
					}
					YoYo.with(Techniques.StandUp).duration(700)
							.playOn(vv.findViewById(R.id.textViewComunicazioni));
				}
			} else if (playerPassed || playerWaitCounter > 0) {
				Utils.log("GWENTY-GAMEFRAGMENT", "TU PER ORA HAI FINITO "
						+ playerWaitCounter);
				if (playerWaitCounter > 0) {
					playerWaitCounter--;
				}
				endTurn();
			} else if (opponentPassed || waitCounter > 0) {
				if (gameStarted) {
					gameStarted = false;
					waitCounter--;
				}
				Utils.log("GWENTY-GAMEFRAGMENT",
						"QUI RILANCIO WAIT? " + waitCounter
								+ " oppure avversario ha passato "
								+ opponentPassed);
			}

		} catch (Exception e) {

		}
	}

	public void showMatchEnd(final int resultMatch, String descrizioneRound) {
		if (GameDataStore.updated) {
			cancelPolling();
			destroyed = true;
			if (progressBar != null) {
				progressBar.stopAnimation();
			}
		}
		Utils.log(
				"GWENTY-GAMEFRAGMENT",
				"QUI FINITA LA PARTITA " + resultMatch + " "
						+ descrizioneRound + " " + currentLevel.livello);
		k mdb2 = new k(
				activity, R.style.CustomDialog);

		activity.getString(R.string.bravo_hai_vintooro);

		if (resultMatch == 0) {
			((AppController) activity.getApplication())
					.sendWinOro(currentLevel.ororicompensa);
			HashMap<String, String> hmap = new HashMap<String, String>();
			OpzioniGlobali.oroattuale += currentLevel.ororicompensa;
			hmap.put("o", OpzioniGlobali.oroattuale + "");
			GameDataStore.savePrefForo(activity.getApplicationContext(),
					OpzioniGlobali.oroattuale);
			MainActivity.updateCurrencyViews();
			Utils.log("GWENTY-GAMEFRAGMENT",
					"FINITA E "
							+ currentLevel.livello
							+ " "
							+ GameDataStore.getPrefLevel(activity
									.getApplicationContext()));
			if (currentLevel.livello == GameDataStore
					.getPrefLevel(activity.getApplicationContext())
					&& currentLevel.livello <= 76) {
				GameDataStore.savePrefLevel(activity.getApplicationContext(),
						(currentLevel.livello + 1));
				GameDataStore.modified = true;
				Utils.log("GWENTY-GAMEFRAGMENT", "TAVERNA ?" + currentLevel.taverna);
				hmap.put("l",
						(GameDataStore.currentLevel + 1) + "");
			}
			GameDataStore.currentLevel = currentLevel.livello;
			if (!GameDataStore.updated) {
				Utils.sendRequest(
						activity, 1,
						Utils.URL_SYNC, new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {

							}
						}, hmap,
						20000, 2,
						1.0F);
			}
		}

		final View vv = activity.getLayoutInflater().inflate(
				R.layout.dialog_comunicazioni_fine_partita, null, false);
		String comunicazioni = descrizioneRound;
		if (descrizioneRound.length() == 0) {

			if (resultMatch == 0) {
				if (GameDataStore.updated) {
					comunicazioni = activity.getString(R.string.bravo_hai_vinto) + " ";
				} else {
					comunicazioni = activity.getString(R.string.bravo_hai_vinto) + " "
							+ currentLevel.ororicompensa + " " + activity
									.getString(R.string.oro);
					if (GameDataStore.modified && currentLevel.taverna) {
						comunicazioni += activity
								.getString(R.string.hai_sbloccato_regnante)
								.toUpperCase();
					}
				}
			} else if (resultMatch == 1) {
				((TextView) vv.findViewById(R.id.textViewComunicazioni))
						.setTypeface(AppController.getInstance().getTypeface(
								"font_Hanged_Letters.ttf"));
				((TextView) vv.findViewById(R.id.textViewComunicazioni))
						.setTextSize(55);
				comunicazioni = activity.getString(R.string.hai_perso);
			} else {
				comunicazioni = activity.getString(R.string.pareggio);
			}
		}
		((TextView) vv.findViewById(R.id.textViewComunicazioni))
				.setText(comunicazioni);
		mdb2.b(vv);
		mdb2.a(false);
		if (GameDataStore.updated) {
			mdb2.b(activity.getString(R.string.esci),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.finish();
						}
					});
			mdb2.a(
					activity.getString(R.string.nuovoavversario),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.finish();
						}
					});
		} else {
			mdb2.b(activity.getString(R.string.esci),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.finish();
						}
					});
			mdb2.c(
					activity.getString(R.string.rigioca_partita),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (resultMatch == 0) {
								if (MainActivity.rv1.findViewById(
										R.id.imageViewUtentiGioco).getTag() == null) {
									((MainActivity) activity)
											.startNewMatch(-1, true);
								} else {
									((MainActivity) activity)
											.startNewMatch(
													(Integer) ((MainActivity) activity)
															.findViewById(
																	R.id.imageViewUtentiGioco)
															.getTag(), true);
								}
							} else {
								if (MainActivity.rv1.findViewById(
										R.id.imageViewUtentiGioco).getTag() == null) {
									((MainActivity) activity)
											.startNewMatch(-1, false);
								} else {
									((MainActivity) activity)
											.startNewMatch(
													(Integer) ((MainActivity) activity)
															.findViewById(
																	R.id.imageViewUtentiGioco)
															.getTag(), false);
								}
							}
							dialog.dismiss();
						}
					});
			if (resultMatch == 0) {
				mdb2.a(
						activity.getString(R.string.prossima_partita),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (MainActivity.rv1.findViewById(
										R.id.imageViewUtentiGioco).getTag() == null) {
									((MainActivity) activity)
											.startNewMatch(
													GameDataStore
															.getPrefLevel(activity
																	.getApplicationContext()),
													false);
								} else {
									((MainActivity) activity)
											.startNewMatch(
													(Integer) ((MainActivity) activity)
															.findViewById(
																	R.id.imageViewUtentiGioco)
															.getTag(), false);
								}
							}
						});
			}
		}

		final j md2 = mdb2.b();
		Utils.showImmersive(md2,
				activity.getWindow().getDecorView().getSystemUiVisibility());
		if (GameDataStore.updated) {
			bindLabel(
					md2,
					(TextView) vv.findViewById(R.id.textViewComunicazioni),
					resultMatch);
		}
		YoYo.with(Techniques.FadeInDown).duration(1000)
				.playOn(vv.findViewById(R.id.textViewComunicazioni));

	}

	public void moveCardsToGraveyard(List<Carta> cardsFrom, List<Carta> cardsTo) {
		for (Carta c : cardsFrom) {
			if (!c.temp) {
				cardsTo.add(c);
			}
		}
		cardsFrom.clear();
	}

	public void startNewRound(final boolean botCanPlay, int currentPlayer) {
		Utils.log("GWENTY-GAMEFRAGMENT", "N ROUND   " + botCanPlay + " "
				+ currentPlayer);
		weatherActive[0] = weatherActive[1] = weatherActive[2] = weatherActive[3] = false;
		playerWaitCounter = waitCounter = 0;
		gameStarted = false;
		for (ActiveEffect ac : activeEffects) {
			ac.stop();
		}
		activeEffects.clear();

		playerPassed = opponentPassed = false;
		moveCardsToGraveyard(boostedPlayerCards, playerGraveyard);
		moveCardsToGraveyard(boostedOpponentCards, cardListO);
		moveCardsToGraveyard(cardListH, playerGraveyard);
		moveCardsToGraveyard(cardListM, cardListO);
		moveCardsToGraveyard(archerCards, playerGraveyard);
		moveCardsToGraveyard(archerCards2, cardListO);
		moveCardsToGraveyard(soldierCards, playerGraveyard);
		moveCardsToGraveyard(cardListK, cardListO);
		moveCardsToGraveyard(cardListE, playerGraveyard);
		moveCardsToGraveyard(graveyard, cardListO);
		try {
			((LinearLayout) rootView
					.findViewById(R.id.linlaysoldatiavvvero))
					.removeAllViews();
			((LinearLayout) rootView.findViewById(R.id.linlaysoldativero))
					.removeAllViews();
			((LinearLayout) rootView.findViewById(R.id.linlayarcieriavvvero))
					.removeAllViews();
			((LinearLayout) rootView.findViewById(R.id.linlayarcierivero))
					.removeAllViews();
			((LinearLayout) rootView.findViewById(R.id.linlaytrabuccovero))
					.removeAllViews();
			((LinearLayout) rootView
					.findViewById(R.id.linlaytrabuccoavvvero))
					.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

		updateScore();
		if (!botCanPlay) {
			Utils.log(
					"GWENTY-GAMEFRAGMENT",
					"CPU " + currentLevel.cpuLivello.fazione.specialskill
					+ " "
					+ currentPlayer
					+ " "
					+ currentLevel.cpuLivello.mazzo.listamazzo
							.size());
			boolean mustWait = false;
			if (currentLevel.cpuLivello.fazione.specialskill == 0
					&& currentPlayer == 1
					&& currentLevel.cpuLivello.mazzo.listamazzo
							.size() > 0) {
				k mdb22 = new k(activity,
						R.style.CustomDialog);
				mdb22.a(activity
						.getString(R.string.abilita_di_fazione)
						.toUpperCase());
				mdb22.a(false);
				mdb22.b(activity.getString(R.string.abilita_ninja));
				final j md22 = mdb22.b();
				Utils.showImmersive(md22,
						activity.getWindow().getDecorView()
								.getSystemUiVisibility());
				Handler vMain = new Handler();
				vMain.postDelayed(new Runnable() {

					@Override
					public void run() {
						md22.dismiss();
						if (!enabled) {
							endTurn();
						}
					}
				}, 1500);
				mustWait = true;

			}
			if (cardCount == 0 && currentPlayer == 0
					&& sharedCards.size() > 0) {
				k mdb22 = new k(activity,
						R.style.CustomDialog);
				mdb22.a(activity
						.getString(R.string.abilita_di_fazione)
						.toUpperCase());
				mdb22.a(false);
				mdb22.b(activity.getString(R.string.abilita_ninja));
				final j md22 = mdb22.b();
				Utils.showImmersive(md22,
						activity.getWindow().getDecorView()
								.getSystemUiVisibility());
				Handler vMain = new Handler();
				vMain.postDelayed(new Runnable() {

					@Override
					public void run() {
						md22.dismiss();
						if (!enabled) {
							endTurn();
						}
					}
				}, 1500);
				mustWait = true;

			}
			if (!enabled && !mustWait) {
				endTurn();
			}
			if (GameDataStore.updated) {
				waitForHumanOpponentRound();
			}
		}
	}

	public void chooseStartingPlayer() {

		boardCards = GameDataStore.sortCardsByType(boardCards);
		if (currentLevel.cpuLivello.fazione.specialskill == 2
				&& cardCount != 2) {
			k mdb2 = new k(activity,
					R.style.CustomDialog);

			mdb2.b(activity
					.getString(R.string.inizia_avversario_per_abilita_fazione));
			final j md2 = mdb2.b();
			Utils.showImmersive(md2,
					activity.getWindow().getDecorView()
							.getSystemUiVisibility());
			enabled = false;
			Handler vMain = new Handler();
			vMain.postDelayed(new Runnable() {
				@Override
				public void run() {
					md2.dismiss();
					endTurn();
				}
			}, 1000);
		} else if (cardCount == 2
				&& currentLevel.cpuLivello.fazione.specialskill != 2) {
			// the player picks who starts before the countdown runs out
			k mdb2 = new k(activity,
					R.style.CustomDialog);
			mdb2.a(activity.getString(R.string.chi_comincia_scegli));
			final View vg = getActivity().getLayoutInflater().inflate(
					R.layout.dialog_scegli_chi_inizia, null, false);
			mdb2.b(vg);
			final j md2 = mdb2.b();
			Utils.showImmersive(md2,
					activity.getWindow().getDecorView()
							.getSystemUiVisibility());
			final Handler handlerCoinToss = new Handler();
			this.coinTossRunnable = new Runnable() {
				@Override
				public void run() {
					TextView vcoinx = (TextView) vg
							.findViewById(R.id.textViewtemporimasto);
					int rota = (Integer) vcoinx.getTag();
					vcoinx.setText(String.valueOf(rota));
					if (rota > 0) {
						vcoinx.setTag(rota - 1);
						handlerCoinToss.postDelayed(this, 1000);
					} else {
						md2.dismiss();
					}
				}
			};
			vg.findViewById(R.id.buttonpartitu).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							handlerCoinToss.removeCallbacks(coinTossRunnable);
							md2.dismiss();
						}
					});
			vg.findViewById(R.id.buttonpartiavv).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							handlerCoinToss.removeCallbacks(coinTossRunnable);
							md2.dismiss();
							enabled = false;
							endTurn();
						}
					});
			vg.findViewById(R.id.textViewtemporimasto).setTag(5);
			handlerCoinToss.postDelayed(coinTossRunnable, 1500);
		} else {
			k mdb2 = new k(activity,
					R.style.CustomDialog);
			final View vg = getActivity().getLayoutInflater().inflate(
					R.layout.dialog_chi_inizia, null, false);
			((AnimationDrawable) ((ImageView) vg
					.findViewById(R.id.anim_sorteggio)).getDrawable()).start();
			mdb2.b(vg);
			mdb2.a(false);
			final j md2 = mdb2.b();
			Utils.showImmersive(md2,
					activity.getWindow().getDecorView()
							.getSystemUiVisibility());

			final Handler vv2 = new Handler();
			final Runnable startMatch = new Runnable() {
				@Override
				public void run() {
					md2.dismiss();
					if (!enabled) {
						endTurn();
					}
				}
			};
			vv2.postDelayed(new Runnable() {
				@Override
				public void run() {
					enabled = new Random().nextBoolean();
					((TextView) vg.findViewById(R.id.textInizia))
							.setText(enabled
									? activity.getString(R.string.inizi_tu)
									: activity.getString(R.string.inizi_avv));
					vg.findViewById(R.id.textInizia).setVisibility(
							View.VISIBLE);
					vg.findViewById(R.id.anim_sorteggio)
							.setVisibility(View.GONE);
					vv2.postDelayed(startMatch, 1000);
				}
			}, 2500);

		}

	}

	public void moveCardsKeepingSpecial(List<Carta> cardDest, List<Carta> cardListX2) {

		for (Carta ca : cardDest) {
			if (!ca.temp || !ca.cartaspeciale) {
				cardListX2.add(ca);
			}
		}
		for (Carta ca : cardListX2) {
			if (!ca.cartaspeciale) {
				cardDest.remove(ca);
			}
		}

	}

}
