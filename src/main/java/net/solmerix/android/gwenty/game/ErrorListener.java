/*
 * Handles failed matchmaking requests by status code. Some codes only show a toast, 402 and
 * unexpected codes schedule another poll, and 403 and 600 show a dialog that cannot be cancelled,
 * whose buttons are handled by listeners that receive this instance. A failure with no network
 * response counts as a connection error and is retried.
 */
package net.solmerix.android.gwenty.game;

import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * The
 * Error
 * listener
 */
class ErrorListener implements Response.ErrorListener
{

	final
	MatchmakingFragment fragment;

	ErrorListener(MatchmakingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public
	void onErrorResponse(VolleyError error)
	{
		// Volley leaves networkResponse null when no HTTP reply arrived, for example on a timeout
		// or with no connection, and that case goes to the else branch.
		if (error.networkResponse != null)
		{
			GwentyUtils.logDebug("GWENTY-MATCHMAKINGFRAGMENT",
									 "onErrorResponse con status code " +
											 error.networkResponse.statusCode);
			switch (error.networkResponse.statusCode)
			{
				case 401 :
					Toast.makeText(
									fragment.activity.getApplicationContext(),
									"Utente creato ma non attivo! Riprova con username e password scelta...",
									Toast.LENGTH_LONG
									).
								show();
					break;
				// 402 only asks for a retry: no message is shown, and the next request runs after
				// the fragment's poll delay.
				case 402 :
					//riprova
					fragment.schedulePoll();
					break;
				case 403 :
					//mostra errore sessione scaduta
					AlertDialog.Builder builder = new AlertDialog.Builder(
							fragment.activity);
					builder.setTitle("ATTENZIONE");
					builder.setMessage("LA TUA SESSIONE è SCADUTA RIAVVIA L'APP PER RITORNARE A BOMBA");
					// Both buttons get this instance so they can reach the fragment and its
					// activity.
					builder.setPositiveButton(R.string.ok,
										new OkListener(this));
					builder.setNegativeButton(R.string.escidamm,
									  new ExitSessionListener(this));
					// With cancelling turned off, the player must pick one of the two buttons and
					// cannot dismiss the dialog with back or a touch outside it.
					builder.setCancelable(false);

					// Create the
					// AlertDialog
					// object and show it
					AlertDialog abo4 = builder.create();
					// The activity window's current system UI visibility flags are passed to the
					// helper together with the dialog.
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
				// 600 is not a standard HTTP status: it is handled here as an outdated app, and
				// the dialog offers updating or leaving matchmaking.
				case 600 :
					//l'app deve aggiornare
					AlertDialog.Builder builder2 = new AlertDialog.Builder(
							fragment.activity);
					builder2.setTitle("ATTENZIONE");
					builder2.setMessage("STAI GIOCANDO CON UNA VERSIONE VECCHIA DELL'APP, O AGGIORNI O NON POTRAI GIOCARE ONLINE");
					builder2.setPositiveButton(R.string.aggiorna,
							   new UpdateListener(this));
					builder2.setNegativeButton(R.string.escidamm,
									   new ExitUpdateListener(this));
					builder2.setCancelable(false);

					// Create the
					// AlertDialog
					// object and show it
					AlertDialog abo = builder2.create();
					GwentyUtils
							.showDialogWithUiVisibility(abo,
														fragment.activity.getWindow()
																.getDecorView()
																.getSystemUiVisibility()
													   );

					break;
				// Any other status shows a generic toast and polls again, so an unknown error does
				// not end the search.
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
			// The retry is scheduled before the toast is shown, and schedulePoll does nothing once
			// the fragment is destroyed.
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
