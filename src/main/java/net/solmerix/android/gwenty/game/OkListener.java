/*
 * Restart button of the expired-session dialog. It restarts the app using the fragment's activity
 * as the context, reached through the error listener that built the dialog.
 */
package net.solmerix.android.gwenty.game;

import android.content.Context;
import android.content.DialogInterface;

import net.solmerix.android.gwenty.utils.GwentyUtils;

class OkListener implements DialogInterface.OnClickListener
{
	final ErrorListener errorListener;

	OkListener(ErrorListener errorListener)
	{
		this.errorListener = errorListener;
	}

	@Override
	public
	void onClick(DialogInterface dialog, int which)
	{
		// OK FORZA RIAVVIO
		GwentyUtils.restartApp((Context) errorListener.fragment.activity);
	}
}
