/*
 * Update button of the outdated-version dialog. It asks the utility helper to open the app's own
 * page, using the fragment's activity reached through the error listener.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

import net.solmerix.android.gwenty.utils.GwentyUtils;

class UpdateListener implements DialogInterface.OnClickListener
{
	final
	ErrorListener errorListener;


	UpdateListener(ErrorListener errorListener)
	{
		this.errorListener = errorListener;
	}

	@Override
	public
	void onClick(DialogInterface dialog, int which)
	{
		// apro la pagina dell'app per aggiornare
		GwentyUtils.openOwnAppPage(errorListener.fragment.activity);
	}
}
