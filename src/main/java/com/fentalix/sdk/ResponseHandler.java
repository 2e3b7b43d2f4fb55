package com.fentalix.sdk;

class ResponseHandler implements com.fentalix.callback.ResponseListener {
    final
    PendingClick preference;
    final
    PreferenceLoader owner;

    ResponseHandler(PreferenceLoader owner, PendingClick preference) {
        this.owner = owner;
        this.preference = preference;
    }

    @Override
    public void onResult(com.fentalix.ad.AdResult adResult) {
            owner.onPreferenceLoaded(owner.mode,preference, adResult);
    }
}
