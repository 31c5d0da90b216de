/*
 * Waits for the opponent spin animation to end and then has the fragment parse the stored reply.
 * The fragment attaches it only to a running spin, after lowering the repeat count to one.
 */
package net.solmerix.android.gwenty.game;

import android.animation.Animator;

class SpinEndListener implements Animator.AnimatorListener
{


	final
	MatchmakingFragment fragment;

	SpinEndListener(MatchmakingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public
	void onAnimationEnd(Animator arg0)
	{
		// Cancelling a spin that has already ended keeps the animator from running on before
		// parsing starts.
		arg0.cancel();
		fragment.processResponse();
	}

	@Override
	public
	void onAnimationCancel(Animator arg0)
	{


	}

	@Override
	public void onAnimationRepeat(Animator animator)
	{
	}

	@Override
	public
	void onAnimationStart(Animator arg0)
	{

	}
}//fine listener spinner
