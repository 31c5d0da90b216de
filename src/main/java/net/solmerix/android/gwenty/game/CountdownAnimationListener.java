/*
 * Steps the matchmaking countdown along one number at a time. Each instance belongs to the
 * animation of one shown number, and when that animation ends it either asks the fragment to
 * animate the next lower number or, after zero, ends matchmaking.
 */
package net.solmerix.android.gwenty.game;

import android.view.animation.Animation;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.storage.GameDataStore;

class CountdownAnimationListener implements Animation.AnimationListener
{


	final
	MatchmakingFragment fragment;
	final
	int countdown;
	final
	int textW;
	final
	int textH;

	CountdownAnimationListener(MatchmakingFragment fragment, int countdown, int textW, int textH)
	{
		this.fragment = fragment;
		this.countdown = countdown;
		this.textW = textW;
		this.textH = textH;
	}

	@Override
	public
	void onAnimationStart(Animation animation)
	{

	}

	@Override
	public
	void onAnimationEnd(Animation animation)
	{
		// Skipped once the fragment is destroyed, so a countdown still animating after the player
		// leaves neither advances nor opens the next screen.
		if (!fragment.destroyed)
		{
			// Started with 4 by the fragment, the steps show 4, 3, 2, 1 and 0, and this branch
			// runs when the animation of 0 ends.
			if (countdown == 0)
			{
				try
				{
					fragment.animating = false;
					// Marking the fragment destroyed makes any poll still pending or late reply
					// stop at its own check.
					fragment.destroyed = true;
					GameDataStore.updated = true;
					//sessione abilitata
					GameDataStore.sessionEnabled = true;
					try
					{
						fragment.handler.removeCallbacks(fragment.pollRunnable);
					}
					catch (Exception e)
					{
					}
					MainActivity.showFourthFragment(false);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				fragment.showCountdown(countdown - 1, textW, textH);
			}
		}
	}

	@Override
	public
	void onAnimationRepeat(Animation animation)
	{

	}


}
