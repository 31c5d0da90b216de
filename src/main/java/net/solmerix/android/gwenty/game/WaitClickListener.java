/*
 * Dialog button that only dismisses its dialog, so the player stays on the matchmaking screen
 * while the search goes on.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

class WaitClickListener
		implements DialogInterface.OnClickListener
{

	final
	MatchmakingBackKeyListener keyListener;

	WaitClickListener(MatchmakingBackKeyListener keyListener)
	{
		this.keyListener = keyListener;
	}

	@Override
	public
	void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
