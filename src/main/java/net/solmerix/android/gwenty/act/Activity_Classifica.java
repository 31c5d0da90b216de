/*
 * Shows a paged leaderboard fetched from a server with Volley. loadPage shows a progress dialog
 * and queues a JSON request; the response listener copies the page count, current page and page
 * size from the reply, updates the page buttons and the user's own rank, builds one UserClassifica
 * per list entry and passes the list to showResults. Both listeners hide the dialog. The forward
 * and back buttons request currentPage plus or minus one, and the paging fields change only when a
 * reply arrives. The first request asks for page 0, and the page then shown is whatever "pagina"
 * the reply reports.
 */
package net.solmerix.android.gwenty.act;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.twotoasters.jazzylistview.JazzyListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.solmerix.android.gwenty.AppController;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.adapters.ClassificaAdapter;
import net.solmerix.android.gwenty.models.UserClassifica;
import net.solmerix.android.gwenty.storage.BackgroundMusic;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * This activity shows the global classifica.
 *
 */
public class Activity_Classifica extends AppCompatActivity {

	private AlertDialog progressDialog;
	private JazzyListView listView;
	/**
	 * Set in onCreate before the first loadPage, because showProgress and the response listener
	 * reach the window and views through it.
	 */
	static Activity activity;
	/**
	 * These three fields keep their defaults until the first reply overwrites them.
	 */
	int totalPages = 1;
	int currentPage = 1;
	int itemsPerPage = 10;
	private View decorView; //decor view usata per la modalità immersiva
	/**
	 * Carica la pagina della classifica e aggiorna la ListView.
	 * @param page numero di pagina da caricare
	 */
	private void loadPage(int page ){


		showProgress();

		JsonObjectRequest request;
		// The URL is classificaUrl followed by the page number, a slash, the app's version code
		// and a trailing slash.
		String url = GwentyUtils.classificaUrl+page+"/"+GwentyUtils.getVersionCode(getApplicationContext())+"/";
		// Volley method 0 is GET, so no body is sent.
		request = new JsonObjectRequest(0, url, 
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				GwentyUtils.logDebug("GWENTY-CLASSIFICA", "QUI RESPONSE " + response.toString());
				// A missing key or a non-numeric value throws JSONException, which shows a toast.
				// hideProgress below still runs because it sits after the catch.
				try {
					List<UserClassifica> classificaList = new ArrayList<UserClassifica>();
					totalPages = response.getInt("massimopagine");
					currentPage = response.getInt("pagina");
					itemsPerPage = response.getInt("max");
					int posizione = response.getInt("posizione");

					// The page indicator and buttons are updated from the reply before the list is
					// parsed.
					updatePageControls();
					
					((TextView) activity.findViewById(R.id.textViewTuaPosizione)).setText(getString(R.string.sei_in)+" "+posizione+"° "+getString(R.string.posizione));

					JSONArray array = response.getJSONArray("lista");
					GwentyUtils.logDebug("GWENTY-CLASSIFICA", "QUI CON "+array.length());

					for (int i = 0; i < array.length(); i++)
					{
						JSONObject give_away_aux;
						give_away_aux = array.getJSONObject(i);

						UserClassifica uc = new UserClassifica();
						uc.nome = give_away_aux.getString("nickname");
						uc.vinte = give_away_aux.getString("vinte");
						uc.punti = give_away_aux.getString("punti");
						uc.pareggiate = give_away_aux.getString("pareggiate");
						uc.perse = give_away_aux.getString("perse");
						uc.giocate = give_away_aux.getString("giocate");
						// The absolute rank is the index plus the offset of earlier pages. For
						// example, the first entry (i=0) on page 3 with 10 per page gets rank 1 +
						// 2*10 = 21.
						uc.posizione = ""+((i+1) +(currentPage-1)*itemsPerPage);
						classificaList.add(uc);
					}
					showResults(classificaList);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), getString(R.string.errore)+": "+ e.getMessage(), Toast.LENGTH_LONG).show();
				}
				hideProgress();

			}
		}, 
		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getApplicationContext(),
						R.string.spiacenti_non_hai_connessione, Toast.LENGTH_SHORT)
						.show();
				hideProgress();
			}
		});

		AppController.getInstance().addToRequestQueue(request);
	}

	private void showResults(List<UserClassifica> cltemp) {

		// A new adapter is built for every page, so the old rows are replaced rather than appended
		// to.
		ClassificaAdapter adapter1=new ClassificaAdapter(this,R.layout.list_classifica_item, cltemp);

		listView.setAdapter(adapter1);
		//Set TransitionEffect:
		int effect=12;
		listView.setTransitionEffect(effect);
	}


	/**
	 * Mostra il dialog di caricamento.
	 */
	private void showProgress() {
		// The check keeps a second show call from stacking on a dialog that is already visible.
		if (!progressDialog.isShowing()) {
			GwentyUtils.showDialogWithUiVisibility(progressDialog, activity.getWindow().getDecorView().getSystemUiVisibility());
		}
	}

	/**
	 * Nasconde il dialog di caricamento.
	 */
	final void hideProgress() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * aggiorna la pagina in corso e abilita/disabilita i due pulsanti in basso
	 */
	final	void updatePageControls () {
				//modifica indicatore di pagina
				((TextView) findViewById(R.id.textViewPaginaClassifica)).setText(""+currentPage+" "+getString(R.string.di)+" "+totalPages);
				//se siamo alla prima, disabilita il bottone indietro
				if (currentPage==1) {
					findViewById(R.id.buttonindietro).setEnabled(false);
					findViewById(R.id.buttonavanti).setEnabled(true);
				} else
					//se siamo all'ultima (più di 1), disabilita il bottone avanti
					if (currentPage==totalPages) {
						findViewById(R.id.buttonindietro).setEnabled(true);
						findViewById(R.id.buttonavanti).setEnabled(false);
					} else {
						findViewById(R.id.buttonindietro).setEnabled(true);
						findViewById(R.id.buttonavanti).setEnabled(true);
					}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GwentyUtils.logDebug("GWENTY-CLASSIFICA", "onCreate ");
		decorView = getWindow().getDecorView();
		// Immersive mode is applied before super.onCreate and setContentView.
		GwentyUtils.applyImmersiveMode(this, decorView);
		super.onCreate(savedInstanceState);
		activity = Activity_Classifica.this;
		setContentView(R.layout.activity_classifica);
		((TextView) activity.findViewById(R.id.textView_titolo_classifica)).setTypeface(AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf"));

		
		listView = (JazzyListView) findViewById(R.id.jazzylist);

		// The dialog must exist before loadPage runs, because showProgress calls isShowing on it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView( new ProgressBar(this));
		builder.setCancelable(false);
		progressDialog = builder.create();
		loadPage(0);
		findViewById(R.id.buttonavanti).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// currentPage and the controls follow the response, so a failed load leaves them on
				// the page still shown.
				if (currentPage < totalPages) {
					loadPage(currentPage + 1);
				} else {
					Toast.makeText(getApplicationContext(), R.string.sei_ultima_pagina, Toast.LENGTH_LONG).show();
				}
			}
		});

		findViewById(R.id.buttonindietro).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back button asks the server for the previous page, but only when the current
				// page is above 1.
				if (currentPage > 1) {
					loadPage(currentPage - 1);
				} else {
					Toast.makeText(getApplicationContext(), R.string.sei_prima_pagina, Toast.LENGTH_LONG).show();
				}
			}
		});


	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Below API level 5, a first (non-repeated) back key press is routed to onBackPressed, and
		// the event is still passed on to super afterwards.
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
	public void onPause() {
		GwentyUtils.logDebug("GWENTY-CLASSIFICA", "onPause");
		// The music stops on every pause and restarts in onResume, so it plays only while this
		// screen is in the foreground.
		BackgroundMusic.stopMusic(getApplicationContext(),false);
		super.onPause();
	}




	@Override
	protected void onResume() {
		super.onResume();
		BackgroundMusic.playClassificaMusic(getApplicationContext());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		GwentyUtils.logDebug("GWENTY-CLASSIFICA", "onWindowFocusChanged con focus "+hasFocus);
		// Immersive mode is reapplied on every focus change, including when the progress dialog
		// opens or closes.
		GwentyUtils.setImmersiveMode(decorView);
	}
}
