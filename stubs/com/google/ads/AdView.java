// Stand-in for the ad service's banner: a plain solid box of the banner's size. loadAd fetches
// nothing; it reports a received ad on the main thread, later, as an ad from the network would.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
  private AdListener listener;

  public AdView(Activity activity, AdSize size, String adUnitId) {
    super(activity);
    float density = activity.getResources().getDisplayMetrics().density;
    setMinimumWidth((int) (size.width * density));
    setMinimumHeight((int) (size.height * density));
    setBackgroundColor(Color.DKGRAY);
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onReceiveAd(AdView.this);
        }
      }
    });
  }

  public void destroy() {
    listener = null;
  }
}
