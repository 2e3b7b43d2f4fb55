/*
 * Pairs a billing response code with text: a null or blank message becomes the code's description;
 * otherwise the description is appended as "msg (response: desc)".
 */
package com.jalralin.billing;

public final class IabResult {
    String message;
    int response;

    public IabResult(int i, String str) {
        this.response = i;
        if (str == null || str.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(i);
            return;
        }
        this.message = str + " (response: " + IabHelper.getResponseDesc(i) + ")";
    }

    public final String toString() {
        return "IabResult: " + this.message;
    }
}
