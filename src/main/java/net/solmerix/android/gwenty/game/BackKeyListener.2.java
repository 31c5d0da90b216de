package net.solmerix.android.gwenty.game;

import android.support.v7.a.k;
import android.view.KeyEvent;
import android.view.View;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class BackKeyListener implements View.OnKeyListener
{
	final
	MatchmakingFragment fragment;

	BackKeyListener(MatchmakingFragment fragment)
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
				k builder = new k(
						fragment.activity);
				builder.a(R.string.attenzione);
				builder.a(false);
				builder.b(fragment.activity.getString(R.string.dialogmm));
				// Add the buttons
				builder.a(R.string.attendi,
						  new WaitClickListener(this));
				builder.b(R.string.esci,
									new ExitClickListener(this));

				// Create and show the
				// AlertDialog
				fragment.dialog = builder.b();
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
