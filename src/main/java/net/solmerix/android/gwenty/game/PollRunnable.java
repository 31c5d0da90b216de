package net.solmerix.android.gwenty.game;

class PollRunnable
		implements Runnable
{

	final
	MatchmakingFragment fragment;

	PollRunnable(MatchmakingFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Checks destroyed again because this may already be queued when the fragment is torn down or
	 * the user leaves.
	 */
	@Override
	public
	void run()
	{
		//chiedi match
		//se posso richiedi di nuovo
		if (!fragment.destroyed)
		{
			fragment.requestMatch();
		}
	}//fine run
}// fine poll
