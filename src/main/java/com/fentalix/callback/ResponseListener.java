package com.fentalix.callback;

import com.fentalix.ad.AdResult;

public interface ResponseListener {
    void onResult(AdResult adResult);
}
