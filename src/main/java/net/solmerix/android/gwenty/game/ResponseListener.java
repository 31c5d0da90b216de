package net.solmerix.android.gwenty.game;

import com.android.volley.Response;

import net.solmerix.android.gwenty.utils.GwentyUtils;

class ResponseListener implements Response.Listener<String>
{


	final
	MatchmakingFragment fragment;

	ResponseListener(MatchmakingFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Every reply marks the first request done. A reply with no "|*|", or with one at position 0,
	 * means there is no match yet, and a single-character reply allows leaving. Otherwise the
	 * match is on: exit and Back are blocked, and the reply is parsed once the spin stops.
	 */
	@Override
	public
	void onResponse(String response)
	{
		GwentyUtils.logDebug("GWENTY-MATCHMAKINGFRAGMENT",
									 " * QUI " + response);
		//fatto
		fragment.requestState = 1;
		if (response == null || response.indexOf("|*|") <= 0)
		{
			//assegno il valore di uscita in base alle risposta
			// se la risposta e' valida posso uscire
			if (response.length() == 1)
			{
				fragment.canExit = true;
			}
			else
			{
				fragment.canExit = false;
			}
			//richiedine ancora dopo delay
			fragment.schedulePoll();

		}
		else
		{
			//c'e' risposta
			fragment.animating = true;
			//non posso uscire
			fragment.canExit = false;
			try
			{
				//chiudo il dialog se aperto
				if (fragment.dialog != null)
				{
					GwentyUtils.logDebug("GWENTY-MATCHMAKINGFRAGMENT", "chiudo dialog "+fragment.dialog);
					fragment.dialog.dismiss();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			fragment.response = response;
			fragment.onSpinFinished();
		}//fine else type
	}
}//fine response
