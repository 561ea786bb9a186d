// Stand-in for the ad service's full-screen ad: loadAd reports a received ad on the main thread,
// later, as an ad from the network would; show puts nothing up and only logs.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
  private AdListener listener;

  public InterstitialAd(Activity activity, String adUnitId) {
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onReceiveAd(InterstitialAd.this);
        }
      }
    });
  }

  public void show() {
    Log.i("InterstitialAd", "Interstitial shown");
  }
}
