package net.solmerix.android.gwenty.act;

import a.a.a.a.f;
import a.a.a.a.h;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class NicknameWizardListener implements f {
    final Activity_Option owner;

    NicknameWizardListener(Activity_Option owner) {
        this.owner = owner;
    }

    @Override
    public void a(h showcaseView) {
    }

    /**
     * Taps the name label. With an empty nickname, onResume has set that tap to open the nickname
     * dialog.
     */
    @Override
    public void b(h showcaseView) {
        GwentyUtils.logDebug("GWENTY-OPTION", "QUI FINITO");
        this.owner.findViewById(R.id.textViewutente).performClick();
    }
}
