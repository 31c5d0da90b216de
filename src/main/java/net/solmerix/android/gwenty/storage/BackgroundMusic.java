/*
 * Plays one looping background track at a time through a single shared MediaPlayer, fades its
 * volume in and out, and plays short one-shot sound effects on separate players. All state is
 * static: the player, the current track number, and the fade progress and volumes that the two
 * fade Runnables read and update through the shared Handler. Each play method stops whatever is
 * playing at once, starts the new track muted and schedules a fade-in. Stopping either releases
 * the player at once or fades it out first and releases it when the fade ends.
 */
package net.solmerix.android.gwenty.storage;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.utils.GwentyUtils;

public class BackgroundMusic {
/**
 * Null whenever no track is loaded; both the fade-out task and the immediate stop release it and
 * set it back to null.
 */
static MediaPlayer player;
/**
 * A play call for the track already recorded here does nothing, so repeated calls from the same
 * screen do not restart the music.
 */
static int currentTrack=0;
//1 home
//2 classifica
//3 level

 // to access from inner class
 static final Handler fadeHandler=new Handler();
 static float deviceVolume = 0;
 /**
  * Fade-in counts up from 0 to 5000 and fade-out counts down from 500 to 0, both in steps of 50.
  */
 static float fadeProgress = 0;
 static float currentVolume = 0;
 /**
  * Each run adds 50 and reposts itself 50 ms later until progress reaches 5000, so a full fade-in
  * takes 100 steps, about five seconds. Example: with deviceVolume 0.6, progress 2500 gives 0.6 *
  * 2500 / 5000 = 0.3.
  */
 static Runnable fadeInTask = new Runnable() {
 @Override
 public void run() 
 {
	 fadeProgress = fadeProgress + 50;
	 currentVolume = deviceVolume * fadeProgress / 5000f;

	 player.setVolume(currentVolume, currentVolume);

	 if (fadeProgress < 5000)
		 fadeHandler.postDelayed(fadeInTask, 50); 
 }
 };
 
 /**
  * Uses a 500 scale, so starting from 500 it takes ten 50 ms steps, about half a second; the first
  * run already drops to 450, which is 0.9 of deviceVolume. At 0 it stops, releases and clears the
  * player itself.
  */
 static Runnable fadeOutTask = new Runnable() {
 @Override
 public void run() 
 {
	 fadeProgress = fadeProgress - 50;
	 currentVolume = deviceVolume * fadeProgress / 500f;

	 player.setVolume(currentVolume, currentVolume);

	 if (fadeProgress > 0) 
		 fadeHandler.postDelayed(fadeOutTask, 50);
	 else
	 {
		 player.stop();
		 player.release();
		 player = null;
	 }
 }
 };
 
 public static void playLevelMusic(Context context)
 {
	 GwentyUtils.logDebug("GWENTY-FACTORYMUSIC","intro_level_play_music");
	 		
	 try
	 {
		 if (currentTrack != 3)
		 {
			 // The old track is stopped immediately even when the option below is off, which
			 // leaves currentTrack at 0 and no music playing.
			 stopMusic(context,false);
			 
			 // This track is gated on musicaingame, whereas the home and classifica tracks check
			 // musica.
			 if (OpzioniGlobali.musicaingame)
			 {
				 currentTrack = 3;
				 player = MediaPlayer.create(context, R.raw.level);
			     player.setLooping(true);
			     // Starting at zero volume lets the fade-in ramp up from silence.
			     player.setVolume(0f, 0f);
			     player.start();		     
			     raiseVolume(context);
			 }

		 }
	 }
	 catch (Exception e)
	 {
		 // Any failure while creating or starting the player is only logged, so the caller carries
		 // on without music.
		 GwentyUtils.logException("GWENTY-FACTORYMUSIC",e);
	 }
	 return;
 }
 
 public static void stopMusic(Context context, boolean fadeout)
 {
	
	 GwentyUtils.logDebug("GWENTY-FACTORYMUSIC","stop_music con doFade "+fadeout+" e mediaplayer isPlaying "+((player!=null)?player.isPlaying():"false"));
	 
	 // Cleared before the null check, so a track that is still fading out already counts as
	 // stopped and the next play call replaces it.
	 currentTrack = 0;
	 
     if (player!=null)
     {
    	 if (fadeout)
    	 {
    		 // With a fade, the player stays alive until fadeOutTask reaches 0 and releases it.
    		 lowerVolume(context);
    	 }
    	 else
    	 {
    		 // Pending fade steps are cancelled before release; otherwise a queued step would call
    		 // setVolume on a released or null player.
    		 fadeHandler.removeCallbacks(fadeInTask);
    		 fadeHandler.removeCallbacks(fadeOutTask);
    		 player.stop();
    		 player.release();
    		 player = null;
    	 }
     }    
 }
 public static void playClassificaMusic(Context context)
 {
	 GwentyUtils.logDebug("GWENTY-FACTORYMUSIC","intro_classifica");
	 		
	 try
	 {
		 if (currentTrack != 2)
		 {
			 stopMusic(context,false);
			 
			 if (OpzioniGlobali.musica)
			 {
				 currentTrack = 2;
				 
				 player = MediaPlayer.create(context, R.raw.classifica);
			     player.setLooping(true);
			     player.setVolume(0f, 0f);
			     player.start();
			      
			     raiseVolume(context);
			 }

		 }
	 }
	 catch (Exception e)
	 {
		 GwentyUtils.logException("GWENTY-FACTORYMUSIC",e);
	 }
	 return;
 }
 
 public static void playHomeMusic(Context context)
 {
	 GwentyUtils.logDebug("GWENTY-FACTORYMUSIC","home_play_music");
	 	
	 
	 try
	 {
		 if (currentTrack != 1)
		 {
			 stopMusic(context,false);
			 
			 if (OpzioniGlobali.musica)
			 {
				 currentTrack = 1;
				 
				 player = MediaPlayer.create(context, R.raw.home);
			     player.setLooping(true);
			     player.setVolume(0f, 0f);
			     player.start();
			     
			     raiseVolume(context);
			 }

		 }
	 }
	 catch (Exception e)
	 {
		 GwentyUtils.logException("GWENTY-FACTORYMUSIC",e);
	 }
	 return;
 }
 
 // EFFETTI SONORI
 
 public static void playCommunicationSound(Context context)
 {		 
	 if (OpzioniGlobali.effettisonori)
	 {		
		 playEffect(context, R.raw.comunicazioni);
	 }
 }
 
 public static void playIceSound(Context context)
 {		 
	 if (OpzioniGlobali.effettisonori)
	 {		
		 playEffect(context, R.raw.effetto_ghiaccio);
	 }
 }
 
 public static void playRainSound(Context context)
 {		 
	 if (OpzioniGlobali.effettisonori)
	 {		
		 playEffect(context, R.raw.effetto_pioggia);
	 }
 }

 public static void playWindSound(Context context)
 {		 
	 if (OpzioniGlobali.effettisonori)
	 {		
		 playEffect(context, R.raw.effetto_vento);
	 }
 }
 
 public static void playCountdownSound(Context context)
 {		 
	 if (OpzioniGlobali.effettisonori)
	 {		
		 playEffect(context, R.raw.forsec);
	 }
 }
 
 public static void playTimeFinishSound(Context context)
 {		 
	 if (OpzioniGlobali.effettisonori)
	 {		
		 playEffect(context, R.raw.timefinish);
	 }
 }
 
 /**
  * Each effect gets its own player, separate from the background one, so effects overlap the music
  * and each other; the completion listener releases it when playback ends.
  */
 private static void playEffect(Context context, int resId)
 {
	 MediaPlayer effect = MediaPlayer.create(context, resId);
	 effect.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		 @Override
		 public void onCompletion(MediaPlayer mp)
		 {
			 mp.release();
		 }
	 });
	 effect.start();
 }
 
 
 
 // UTILITY
 
 public static void raiseVolume(Context context) {
        // Read fresh on each fade so the ramp targets the current system music volume.
        deviceVolume = getDeviceVolume(context);
        GwentyUtils.logDebug("GWENTY-FACTORYMUSIC","alzaVolume con deviceVolume "+deviceVolume);
        fadeHandler.removeCallbacks(fadeInTask);
        fadeHandler.removeCallbacks(fadeOutTask);
        
        fadeProgress = 0f;
        currentVolume = 0f;

        // The first step waits 500 ms; later steps follow every 50 ms.
        fadeHandler.postDelayed(fadeInTask, 500);
    }
 
 public static void lowerVolume(Context context) {
     deviceVolume = getDeviceVolume(context);
     GwentyUtils.logDebug("GWENTY-FACTORYMUSIC","abbassaVolume con deviceVolume "+deviceVolume);
     fadeHandler.removeCallbacks(fadeInTask);
     fadeHandler.removeCallbacks(fadeOutTask);
     fadeProgress = 500f;
     currentVolume = 0f;
     // A zero delay starts the fade on the Handler's next turn rather than inside this call.
     fadeHandler.postDelayed(fadeOutTask, 0);
 }

 /** Get deviceVolume volume in a range of 0f to 1f */
 public static float getDeviceVolume(Context context)
 {
     AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
     float actualVolume = (float) am.getStreamVolume(AudioManager.STREAM_MUSIC);
     float maxVolume = (float) am .getStreamMaxVolume( AudioManager.STREAM_MUSIC );
     // Example: stream level 9 out of a maximum of 15 gives 0.6.
     return actualVolume / maxVolume;
 }
}
