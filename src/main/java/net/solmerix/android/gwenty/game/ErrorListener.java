package net.solmerix.android.gwenty.game;

import android.support.v7.a.j;
import android.support.v7.a.k;
import android.widget.Toast;

import com.android.a.ab;
import com.android.a.v;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * The
 * Error
 * listener
 */
class ErrorListener implements v
{

	final
	MatchmakingFragment fragment;

	ErrorListener(MatchmakingFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Only 402, unlisted codes and replies without a status poll again. 401, 409 and 410 show a
	 * toast and schedule nothing, so matchmaking waits until the next resume. 403 and 600 open
	 * dialogs the user cannot cancel, and the user's choice there decides what follows.
	 */
	@Override
	public
	void a(ab error)
	{
		if (error.a != null)
		{
			GwentyUtils.logDebug("GWENTY-MATCHMAKINGFRAGMENT",
									 "onErrorResponse con status code " +
											 error.a.a);
			switch (error.a.a)
			{
				case 401 :
					Toast.makeText(
									fragment.activity.getApplicationContext(),
									"Utente creato ma non attivo! Riprova con username e password scelta...",
									Toast.LENGTH_LONG
									).
								show();
					break;
				case 402 :
					//riprova
					fragment.schedulePoll();
					break;
				case 403 :
					//mostra errore sessione scaduta
					k builder = new k(
							fragment.activity);
					builder.a("ATTENZIONE");
					builder.b("LA TUA SESSIONE è SCADUTA RIAVVIA L'APP PER RITORNARE A BOMBA");
					builder.a(R.string.ok,
										new OkListener(this));
					builder.b(R.string.escidamm,
									  new ExitSessionListener(this));
					builder.a(false);

					// Create the
					// AlertDialog
					// object and show it
					j abo4 = builder.b();
					GwentyUtils
							.showDialogWithUiVisibility(abo4,
														fragment.activity.getWindow()
																.getDecorView()
																.getSystemUiVisibility()
													   );
					break;
				case 409 :
					Toast.makeText(
									fragment.activity.getApplicationContext(),
									"Email non valida!",
									Toast.LENGTH_LONG
									).
								show();
					break;
				case 410 :
					Toast.makeText(
									fragment.activity.getApplicationContext(),
									"Email non valida!",
									Toast.LENGTH_LONG
									).
								show();
					break;
				case 600 :
					//l'app deve aggiornare
					k builder2 = new k(
							fragment.activity);
					builder2.a("ATTENZIONE");
					builder2.b("STAI GIOCANDO CON UNA VERSIONE VECCHIA DELL'APP, O AGGIORNI O NON POTRAI GIOCARE ONLINE");
					builder2.a(R.string.aggiorna,
							   new UpdateListener(this));
					builder2.b(R.string.escidamm,
									   new ExitUpdateListener(this));
					builder2.a(false);

					// Create the
					// AlertDialog
					// object and show it
					j abo = builder2.b();
					GwentyUtils
							.showDialogWithUiVisibility(abo,
														fragment.activity.getWindow()
																.getDecorView()
																.getSystemUiVisibility()
													   );

					break;
				default :
				{
					//errore inatteso, riprova
					Toast.makeText(
									fragment.activity.getApplicationContext(),
									"Errore inatteso! Riprova...",
									Toast.LENGTH_LONG
									).
								show();
					//richiedi di nuovo
					fragment.schedulePoll();
				}
			}//fine switch status code
		}
		else
		{
			// A connection failure is retried after pollDelay, like 402.
			GwentyUtils.logDebug("GWENTY-MATCHMAKINGFRAGMENT",
									 "onErrorResponse senza status code (3)");
			//errore di connessione, rifai
			fragment.schedulePoll();
			Toast.makeText(
							fragment.activity.getApplicationContext(),
							"Errore connessione! Riprova...",
							Toast.LENGTH_LONG
							).
						show();
		}// fine else
	}// fine on error
}
