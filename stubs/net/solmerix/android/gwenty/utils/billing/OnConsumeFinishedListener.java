// Stand-in for Google Play In-app Billing v3 (the IabHelper sample classes this project keeps in utils.billing): a
// small working replacement written from this project's callers. See IabHelper for what it answers.
package net.solmerix.android.gwenty.utils.billing;

public interface OnConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, IabResult result);
}
