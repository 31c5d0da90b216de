// Stand-in for Google Play In-app Billing v3 (the IabHelper sample classes this project keeps in utils.billing): a
// small working replacement written from this project's callers. See IabHelper for what it answers.
package net.solmerix.android.gwenty.utils.billing;

/** The outcome of a billing operation: a billing response code (0 = OK, 1 = user cancelled) and a message. */
public class IabResult {
    private final int response;
    private final String message;

    IabResult(int response, String message) {
        // The message is kept as given; the sample's IabResult appends a description of the
        // response code to it.
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
