package com.fentalix.sdk;

import java.util.List;

public interface AdLoadListener {

  void onLoaded(List<AD> mAdList, String placementId);

  void onError(ADError adError, String placementId);
}
