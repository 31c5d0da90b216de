/*
 * Shows the daily rewards as a grid that closes when the grid or its background layout is tapped.
 * onCreate only applies immersive mode and sets the layout. All grid setup runs in onResume, so
 * the columns, cell width, adapter and listeners are rebuilt on each return to the screen. The
 * column count depends on whether OpzioniGlobali reports a tablet, and the grid scrolls to the
 * first reward flagged as today's. Home music starts on resume and stops on pause.
 */
package net.solmerix.android.gwenty.act;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.adapters.CreaMazzoAdapter;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.BackgroundMusic;
import net.solmerix.android.gwenty.utils.GwentyUtils;

public class Activity_Ricompense_Giornaliere extends AppCompatActivity {
	static Activity activity;
	private View decorView; //decor view usata per la modalità immersiva
	/**
	 * Both grid fields are replaced on each onResume.
	 */
	private GridView gridView;
	private CreaMazzoAdapter gridAdapter;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GwentyUtils.logDebug("GWENTY-RICGIOR", "onCreate ");
		decorView = getWindow().getDecorView();
		GwentyUtils.applyImmersiveMode(this, decorView);
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_ricompense_giornaliere);
		
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
	protected void onPause() {
		BackgroundMusic.stopMusic(getApplicationContext(),false);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		BackgroundMusic.playHomeMusic(getApplicationContext());
		gridView = (GridView) findViewById(R.id.gridViewRicompense);
		// A tap on the surrounding layout closes the screen, just as tapping an item does below.
		findViewById(R.id.rellay_ricompense).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		
		int col_avatar = 3;
		// Three columns on phones, five on tablets.
		if (OpzioniGlobali.isTablet(activity)) {
			col_avatar = 5;
		}
		
		Display display = activity.getWindowManager().getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);
		// Each cell gets an equal share of the display width, minus 6 dp. For example, a 1080 px
		// wide display with 3 columns, where 6 dp is 18 px, gives 360 - 18 = 342 px.
		int width = size.x / col_avatar - (int) GwentyUtils.dpToPx(6, activity);

		
		gridView.setNumColumns(col_avatar);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		// The 12 dp horizontal spacing is set separately from the width computed above, which
		// takes away only 6 dp per column.
		gridView.setHorizontalSpacing((int) GwentyUtils.dpToPx(12, activity));
		gridAdapter = new CreaMazzoAdapter(activity,  width);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Every item closes the screen the same way, whatever its position.
				finish();

				
			}
		});
		
		// scorre fino alla ricompensa di oggi
		for (int i1=0; i1<OpzioniGlobali.listaricompense.size(); i1++)
			if (OpzioniGlobali.listaricompense.get(i1).oggi) {
				   gridView.smoothScrollToPosition(i1);
				   break;
			}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		GwentyUtils.logDebug("GWENTY-RICGIOR", "onWindowFocusChanged con focus "+hasFocus);
		// Immersive mode is reapplied on each focus change, since the system bars can reappear
		// when focus is lost.
		GwentyUtils.setImmersiveMode(decorView);
	}
}
