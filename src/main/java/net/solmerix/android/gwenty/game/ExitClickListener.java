/*
 * Dialog button handler that dismisses its dialog and pops the activity's fragment back stack,
 * which leaves the matchmaking screen; any failure is only printed.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

class ExitClickListener
		implements DialogInterface.OnClickListener
{
	final
	MatchmakingBackKeyListener keyListener;

	ExitClickListener(MatchmakingBackKeyListener keyListener)
	{
		this.keyListener = keyListener;
	}

	@Override
	public
	void onClick(DialogInterface dialog, int which)
	{
		try
		{
			dialog.dismiss();
			keyListener.fragment.activity.getSupportFragmentManager().popBackStack();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
