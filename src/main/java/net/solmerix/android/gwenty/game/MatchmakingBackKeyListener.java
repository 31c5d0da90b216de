/*
 * Back-key handler for the matchmaking screen. It reads the fragment's animating and canExit flags
 * to decide between swallowing the key, opening a wait-or-exit dialog, or passing the key to the
 * system. The dialog is stored in the fragment's dialog field, so a later press can dismiss it
 * before a new one is shown. Its buttons go to WaitClickListener and ExitClickListener.
 */
package net.solmerix.android.gwenty.game;

import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class MatchmakingBackKeyListener implements View.OnKeyListener
{
	final
	MatchmakingFragment fragment;

	MatchmakingBackKeyListener(MatchmakingFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Back is consumed with no action while the match animation runs. When canExit is set, Back
	 * opens the wait/exit dialog. In every other case it returns false so the system handles the
	 * key.
	 */
	@Override public
	boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// exit holds the return value. It starts true and is cleared only in the pass-through
		// branch.
		boolean exit = true;
		GwentyUtils.logDebug("GWENTY-MATCHMAKINGFRAGMENT","QUI PREMO KEY "+keyCode+" anim "+fragment.animating);
		if (!(keyCode == android.view.KeyEvent.KEYCODE_BACK &&
			  fragment.animating))
		{
			if (keyCode == KeyEvent.KEYCODE_BACK && fragment.canExit)
			{
				//chiudo l'eventuale dialog
				if (fragment.dialog != null)
				{
					// Closes any earlier dialog first so only one is on screen.
					fragment.dialog.dismiss();
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(
						fragment.activity);
				builder.setTitle(R.string.attenzione);
				// The dialog is not cancelable, so only its two buttons can close it.
				builder.setCancelable(false);
				builder.setMessage(fragment.activity.getString(R.string.dialogmm));
				// Add the buttons
				builder.setPositiveButton(R.string.attendi,
						  new WaitClickListener(this));
				builder.setNegativeButton(R.string.esci,
									new ExitClickListener(this));

				// Create and show the
				// AlertDialog
				fragment.dialog = builder.create();
				fragment.dialog.show();
			}
			else
			{
				exit = false;
			}
		}
		return exit;
	}// fine on key
}// fine listener backkey
