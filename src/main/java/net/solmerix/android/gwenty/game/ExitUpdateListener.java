/*
 * Exit button of the outdated-version dialog. It sets the fragment's destroyed flag, so polling
 * and countdown callbacks stop, and then returns to the first screen.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

import net.solmerix.android.gwenty.MainActivity;

class ExitUpdateListener implements DialogInterface.OnClickListener
{
	final
	ErrorListener errorListener;

	ExitUpdateListener(ErrorListener errorListener)
	{
		this.errorListener = errorListener;
	}

	@Override
	public
	void onClick(DialogInterface dialog, int which)
	{
		// OK FORZA EXIT
		errorListener.fragment.destroyed = true;
		MainActivity.showFirstFragment(false);
	}
}
