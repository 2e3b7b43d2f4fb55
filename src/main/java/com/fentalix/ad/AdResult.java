package com.fentalix.ad;

/**
 * What a click through an ad's offer came back with: the server's answer and the redirect (rv) to
 * open, "" when it gave none.
 */
public class AdResult {
    private final String result;
    private final String rv;

    public AdResult(String result, String rv) {
        this.result = result;
        this.rv = rv;
    }

    public String getResult() {
        return result;
    }

    public String getRv() {
        return rv;
    }
}
