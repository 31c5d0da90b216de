/*
 * Builds one page of the deck editor as a grid of cards, where the position argument picks the
 * list the page works on: 1 to 5 pick mazzosceltomagie, mazzosceltosoldati, mazzosceltoarcieri,
 * mazzosceltotrabucco and mazzosceltoeroi, and any other value picks mazzoscelto. All these lists
 * are static fields of OpzioniGlobali, shared by every page. A tap toggles a card's selezionata
 * flag, re-syncs the lists in one direction or the other, refreshes the counters and notifies the
 * other pages' adapters; a long press only opens the card dialog. The adapters for positions 0 and
 * 1 are kept in static fields so that a tap on any page can refresh them.
 */
package net.solmerix.android.gwenty.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.act.Activity_Tab_Crea_Mazzo;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;

public class CreaMazzoFragment extends Fragment {
    private GridView gridView;
    private DeckGridAdapter adapter;
    /**
     * Static so that any page can reach them; each new fragment for the same position overwrites
     * the stored adapter.
     */
    static DeckGridAdapter magieAdapter;
    static DeckGridAdapter cardsAdapter;
    /**
     * Selects the list this page shows; onCreate reads it from the arguments.
     */
    int position;
    View rootView;
    Activity activity;
    /**
     * Stores position in the arguments bundle that onCreate reads back, so onCreate expects
     * fragments to be made through this factory.
     */
    public static CreaMazzoFragment newInstance(int position) {
        CreaMazzoFragment fragment = new CreaMazzoFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Set by a long press so that a click arriving right after it does not toggle the card; every
     * click clears it.
     */
    boolean longPressed=false;
    /**
     * Needs rootView and activity, which onCreateView sets first. Shows two counts over
     * mazzoscelto: cards counted by countSelectedNonSpecial against the deck size, and cards
     * counted by countSelectedZeroSpecial against a fixed 10.
     */
    public void updateInfo(){

        GwentyUtils.logDebug("GWENTY-TAB CREA MAZZO ADAPTER", "Selezionate "+ GameDataStore.countSelectedNonSpecial(OpzioniGlobali.mazzoscelto)+" / "+OpzioniGlobali.mazzoscelto.size()+" - "+ GameDataStore.countSelectedZeroSpecial(OpzioniGlobali.mazzoscelto)+" /10");
        ((TextView) rootView.findViewById(R.id.textviewinfocreamazzo)).setText(activity.getString(R.string.selezionate)+": " + GameDataStore.countSelectedNonSpecial(OpzioniGlobali.mazzoscelto) + " / " + OpzioniGlobali.mazzoscelto.size() + "\n" + activity.getString(R.string.speciali_e_magiche) + ": " + GameDataStore.countSelectedZeroSpecial(OpzioniGlobali.mazzoscelto) + " /10");
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        position = args.getInt("position");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_crea_mazzo, container, false);

        activity=getActivity();

        // Reads the static pager of Activity_Tab_Crea_Mazzo, so that pager must already be set
        // when this page is built.
        GwentyUtils.logDebug("GWENTY-TAB CREA MAZZO ADAPTER", "PAGER REALE "+Activity_Tab_Crea_Mazzo.pager.getCurrentItem()+" "+position);


        //Update top info
            rootView.findViewById(R.id.textviewinfocreamazzo).setVisibility(View.VISIBLE);
        updateInfo();

        gridView = (GridView)rootView.findViewById(R.id.gridView1);

        // Five columns on phones, seven when isTablet is true.
        int numcol=5;

        if (OpzioniGlobali.isTablet(activity))
            numcol=7;

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // Cell image width is the screen width divided by the column count, minus 6dp in pixels.
        // For a 1080-pixel screen with 5 columns, and dpToPx(6) returning 18, this gives 216 - 18
        // = 198.
        int imageSize = (width / numcol)-((int)GwentyUtils.dpToPx(6, activity));

        gridView.setNumColumns(numcol);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setHorizontalSpacing((int)GwentyUtils.dpToPx(12, activity));

        // This plain adapter stays for every position other than 0 and 1; for those two it is
        // replaced by a new one that is also stored in its static field.
        adapter=new DeckGridAdapter(activity,position,imageSize);
        gridView.setAdapter(adapter);

        if (position==1){
            magieAdapter=new DeckGridAdapter(activity,position,imageSize);
            gridView.setAdapter(magieAdapter);
        }else if (position==0){
            cardsAdapter=new DeckGridAdapter(activity,position,imageSize);
            gridView.setAdapter(cardsAdapter);
        }


        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick (AdapterView < ? > parent, View view, int posizione, long id){

                GwentyUtils.logDebug("GWENTY-TAB CREA MAZZO ADAPTER", "POSIZIONE "+posizione);
                longPressed=true;

                Carta c;

                // Takes the card from the list that the page's position selects, using posizione
                // as the index into that list.
                switch (position){
                    case 1:
                        c = OpzioniGlobali.mazzosceltomagie.get(posizione);
                        break;
                    case 2:
                        c = OpzioniGlobali.mazzosceltosoldati.get(posizione);
                        break;
                    case 3:
                        c = OpzioniGlobali.mazzosceltoarcieri.get(posizione);
                        break;
                    case 4:
                        c = OpzioniGlobali.mazzosceltotrabucco.get(posizione);
                        break;
                    case 5:
                        c = OpzioniGlobali.mazzosceltoeroi.get(posizione);
                        break;
                    default:
                        c = OpzioniGlobali.mazzoscelto.get(posizione);
                        break;
                }


                // The dialog's button only dismisses it, so the card's selection is left
                // unchanged.
                GwentyUtils.showCardDialog(activity, c, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                }, R.string.ok);


                // Returning false leaves the long press unconsumed, so the grid can still deliver
                // a click after it; longPressed makes that click skip the toggle.
                return false;
            }

        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick (AdapterView < ? > parent, final View view, int posizione, long id) {
                GwentyUtils.logDebug("GWENTY-TAB CREA MAZZO ADAPTER", "POSIZIONE "+posizione+" e R= "+position);

                if (!longPressed) {
                    Carta c;

                    switch (position) {
                        case 1:
                            c = OpzioniGlobali.mazzosceltomagie.get(posizione);
                            break;
                        case 2:
                            c = OpzioniGlobali.mazzosceltosoldati.get(posizione);
                            break;
                        case 3:
                            c = OpzioniGlobali.mazzosceltoarcieri.get(posizione);
                            break;
                        case 4:
                            c = OpzioniGlobali.mazzosceltotrabucco.get(posizione);
                            break;
                        case 5:
                            c = OpzioniGlobali.mazzosceltoeroi.get(posizione);
                            break;
                        default:
                            c = OpzioniGlobali.mazzoscelto.get(posizione);
                            break;
                    }

                    c.selezionata = !c.selezionata;

                    // Page 0 works on mazzoscelto, so the five filtered lists are rebuilt from it.
                    // The other pages work on a filtered list, so mazzoscelto is refilled from
                    // mazzosceltomagie, mazzosceltosoldati, mazzosceltoarcieri and
                    // mazzosceltotrabucco, in that order.
                    if (position==0) {

                        OpzioniGlobali.mazzosceltomagie = GameDataStore.filterMagicOrSpecial(OpzioniGlobali.mazzoscelto);
                        OpzioniGlobali.mazzosceltosoldati= GameDataStore.filterSoldiers(OpzioniGlobali.mazzoscelto);
                        OpzioniGlobali.mazzosceltoarcieri = GameDataStore.filterArchers(OpzioniGlobali.mazzoscelto);
                        OpzioniGlobali.mazzosceltotrabucco = GameDataStore.filterCatapults(OpzioniGlobali.mazzoscelto);
                        OpzioniGlobali.mazzosceltoeroi = GameDataStore.filterSpecialCards(OpzioniGlobali.mazzoscelto);

                    }else{

                        // Cleared in place rather than replaced, so code holding this same list
                        // object sees the refill.
                        OpzioniGlobali.mazzoscelto.clear();

                        OpzioniGlobali.mazzoscelto.addAll(OpzioniGlobali.mazzosceltomagie);
                        OpzioniGlobali.mazzoscelto.addAll(OpzioniGlobali.mazzosceltosoldati);
                        OpzioniGlobali.mazzoscelto.addAll(OpzioniGlobali.mazzosceltoarcieri);
                        OpzioniGlobali.mazzoscelto.addAll(OpzioniGlobali.mazzosceltotrabucco);

                    }

                    updateInfo();

                    // Each of these stays null until a page for its position has been created.
                    if (magieAdapter != null)
                        magieAdapter.notifyDataSetChanged();

                    if (cardsAdapter != null)
                        cardsAdapter.notifyDataSetChanged();

                    // Also refreshes the activity's static page adapter, which must be set by this
                    // point.
                    Activity_Tab_Crea_Mazzo.adapter.notifyDataSetChanged();

                    // The tapped cell's check mark is set directly from the card's new flag.
                    if (c.selezionata) {
                        view.findViewById(R.id.imageView_grid_view_check).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.imageView_grid_view_check).setVisibility(View.GONE);
                    }
                }

                // Cleared whether or not this click was skipped, so the next plain tap toggles
                // again.
                longPressed=false;


            }
        });


        return rootView;
    }
}
