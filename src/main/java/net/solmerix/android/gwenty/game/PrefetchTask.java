package net.solmerix.android.gwenty.game;

import android.os.AsyncTask;

import com.squareup.picasso.Picasso;

import net.solmerix.android.gwenty.utils.GwentyUtils;

// la task per il fetch delle immagini
class PrefetchTask extends AsyncTask<String, Integer, Void>
{
	final
	MatchmakingFragment fragment;

	PrefetchTask(MatchmakingFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Each URL is loaded off the main thread. An exception on one URL is swallowed so the
	 * remaining ones are still loaded.
	 */
	@Override
	protected
	Void doInBackground(String... urls)
	{
		for (final String url : urls)
		{
			try
			{
				GwentyUtils.logDebug("GWENTY-MATCHMAKINGFRAGMENT", "URL " + url);
				Picasso.with(fragment.activity)
						.load(url)
						.fetch();
			}// fine try
			catch (Exception ignored)
			{
			}//fine catch

		}//fine for
		return null;
	}// fine do in background
}// fine prefetch task
