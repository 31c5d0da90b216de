/*
 * Lists the game's objectives and marks those already completed. onCreate builds the adapter from
 * every objective in GameDataStore, together with the ids of the finished ones read through the
 * application context. The list is filled once, so objectives finished while this screen stays
 * open are not reflected until it is recreated. Immersive mode is set up before super.onCreate and
 * reapplied on every window focus change.
 */
package net.solmerix.android.gwenty.act;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.solmerix.android.gwenty.AppController;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.adapters.ObbiettiviAdapter;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;

public class Activity_Obbiettivi extends AppCompatActivity {
	/**
	 * This is assigned in onCreate before it is used for the title lookup and for the application
	 * context.
	 */
	static Activity activity;
	private View decorView; //decor view usata per la modalità immersiva
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GwentyUtils.logDebug("GWENTY-OBBIETTIVI", "onCreate ");
		decorView = getWindow().getDecorView();
		GwentyUtils.applyImmersiveMode(this, decorView);
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_obbiettivi);
		((TextView) activity.findViewById(R.id.textView_titolo_obbiettivi)).setTypeface(AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf"));
		
		((ListView)findViewById(R.id.listViewobb)).setAdapter(new ObbiettiviAdapter(this, R.layout.adapter_obbiettivi, GameDataStore.getObjectives(), GameDataStore.getFinishedObjectiveIds(activity.getApplicationContext())));
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Below API level 5, a first back key press calls onBackPressed, and the event still goes
		// on to super.
		if(Integer.parseInt(Build.VERSION.SDK) < 5 
				&& keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0){
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:        
			onBackPressed();
            return true;
        default:
            return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		GwentyUtils.logDebug("GWENTY-OBBIETTIVI", "onWindowFocusChanged con focus "+hasFocus);
		// Focus changes can restore the system bars, so immersive mode is applied again here.
		GwentyUtils.setImmersiveMode(decorView);
	}
}
