/*
 * Exit button of the expired-session dialog. It marks the fragment destroyed, so pending polls,
 * parsing and countdown steps stop, and then shows the first screen.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

import net.solmerix.android.gwenty.MainActivity;

class ExitSessionListener implements DialogInterface.OnClickListener
{
	final ErrorListener errorListener;

	ExitSessionListener(ErrorListener errorListener)
	{
		this.errorListener = errorListener;
	}

	@Override
	public
	void onClick(DialogInterface dialog, int which)
	{
		// ESCI DAL MATCHMAKING
		errorListener.fragment.destroyed = true;
		MainActivity.showFirstFragment(false);
	}
}
