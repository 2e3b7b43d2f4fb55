package com.fentalix.sdk;

class ResponseHandler implements com.fentalix.callback.ResponseListener {
    final
    AdPreference preference;
    final
    PreferenceLoader owner;

    ResponseHandler(PreferenceLoader owner, AdPreference preference) {
        this.owner = owner;
        this.preference = preference;
    }

    @Override
    public void onResult(com.fentalix.callback.AdResult adResult) {
            owner.onPreferenceLoaded(owner.mode,preference, adResult);
    }
}
