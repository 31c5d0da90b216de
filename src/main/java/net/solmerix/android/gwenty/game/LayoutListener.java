/*
 * Waits for the first layout pass of a new countdown TextView, because its size is only known
 * after layout, and then starts the countdown with that measured width and height. It unregisters
 * itself first, so later layout passes do not start the countdown again.
 */
package net.solmerix.android.gwenty.game;

import android.os.Build;
import android.view.ViewTreeObserver;

class LayoutListener
		implements ViewTreeObserver.OnGlobalLayoutListener
{


	final
	MatchmakingFragment fragment;
	final
	int countdown;

	LayoutListener(MatchmakingFragment fragment, int countdown)
	{
		this.fragment = fragment;
		this.countdown = countdown;
	}

	@Override public
	void onGlobalLayout()
	{
		net.solmerix.android.gwenty.utils.GwentyUtils.logDebug(
				"GWENTY-MATCHMAKINGFRAGMENT",
				"qui dimensione"+fragment.countdownView.getHeight()+" "+fragment.countdownView.getWidth());
		// Before API 16 the removal method is named removeGlobalOnLayoutListener; newer levels use
		// removeOnGlobalLayoutListener.
		if (Build.VERSION.SDK_INT <
				Build.VERSION_CODES.JELLY_BEAN)
		{
			fragment.countdownView
					.getViewTreeObserver()
					.
							removeGlobalOnLayoutListener(
									this
														);
		}
		else
		{
			fragment.countdownView.getViewTreeObserver()
					.removeOnGlobalLayoutListener(this);
		}
		fragment.showCountdown(countdown,
				fragment.countdownView.getWidth(),
				fragment.countdownView.getHeight());
	}// fine on global layout
}
