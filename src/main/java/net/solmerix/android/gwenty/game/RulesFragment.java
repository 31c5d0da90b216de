/*
 * Shows the rules screen. onCreateView inflates the layout, hides the RevealLayout content and
 * registers a RevealLayoutListener, which reveals it once the layout has been measured. It then
 * sets the title font and the rules text. onResume records this screen as page 1 in MainActivity,
 * and a single instance is shared through the static field.
 */
package net.solmerix.android.gwenty.game;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.solmerix.android.gwenty.AppController;
import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.utils.GwentyUtils;
import net.solmerix.android.gwenty.utils.RevealLayout;

public class RulesFragment extends Fragment {
    /**
     * Returned by newInstance for every call after the first; the index argument is kept only from
     * that first call.
     */
    static RulesFragment instance = null;
    /**
     * Read by RevealLayoutListener and RevealRunnable to start the reveal.
     */
    RevealLayout revealLayout;

    public RulesFragment() {

    }

    public static RulesFragment newInstance(int index) {
        if (instance == null) {
            instance = new RulesFragment();
            Bundle args = new Bundle();
            args.putInt("index", index);
            instance.setArguments(args);
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        AppController mAppContext = ((AppController) getActivity().getApplication());
        // Tracker per l'analytics
        mAppContext.sendScreenView(getClass().getName());

        // set del layout corrispondente al fragment
        View v = inflater.inflate(R.layout.fragment_regole, container, false);

        // trovo il revealLayout (già montato nel mio layout)
        revealLayout = (RevealLayout) v.findViewById(R.id.reveal_layout);
        // si prepara nascondendo il contentview
        revealLayout.setContentShown(false);
        // The reveal is deferred to the first layout pass, after the content has been hidden
        // above.
        revealLayout.getViewTreeObserver().addOnGlobalLayoutListener(new RevealLayoutListener(this));

        // set del font
        ((TextView) v.findViewById(R.id.textView_titolo_regole)).setTypeface(AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf"));
        // set dei testi da string resources
        ((TextView) v.findViewById(R.id.textViewRegole)).setText(R.string.le_regole_spiegate);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            MainActivity.currentPage = 1;
        } catch (Exception e2) {
            GwentyUtils.logException("GWENTY-RULES", e2);
        }
    }

}
