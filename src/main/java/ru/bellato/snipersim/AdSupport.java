/*
 * Creates one banner ad view for an activity, loads it with a keyword-tagged request, and places
 * it in a LinearLayout looked up by id in that activity. The view joins the layout only when the
 * first ad arrives. Later arrivals make it visible again, and a failed load hides it once it is in
 * the layout. The constructor needs the activity's content view already set. getAds starts
 * loading, and clear destroys the ad view and drops the activity.
 */
package ru.bellato.snipersim;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Arrays;
import java.util.List;

public class AdSupport {
  private static final boolean DISABLE = false;
  private static final String AD_MOB_ID = "YOUR_ADMOB_PUBLISHER_ID";
  /**
   * The ad view carries this tag so the listener can ask the parent whether the view has already
   * been added.
   */
  private static final String AD_MOB_TAG = "AD_MOB_TAG";
  private static final List<String> ADMOB_KEYWORDS = Arrays.asList(
      "gun",
      "self defense",
      "military",
      "tactic",
      "survival",
      "shooting",
      "sniper",
      "shooter",
      "war",
      "weapon");
  private static final String TAG = "AD";

  private LinearLayout parent;
  private AdView adMob;
  private Activity act;

  public AdSupport(Activity activity, int parentId) {
    act = activity;
    parent = act.findViewById(parentId);
  }

  /**
   * Any exception while building or requesting the ad is printed and swallowed, so ad trouble does
   * not propagate to the caller.
   */
  public void getAds() {
    try {
      getAdMob();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void clear() {
    if (adMob != null) {
      adMob.destroy();
    }
    act = null;
  }

  private void getAdMob() {
    Log.d(TAG, "AdMob: getAdMob");
    adMob = new AdView(act, AdSize.BANNER, AD_MOB_ID);

    adMob.setTag(AD_MOB_TAG);
    adMob.setAdListener(new AdListener() {
      @Override
      public void onDismissScreen(Ad ad) {
      }

      @Override
      public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
        Log.d(TAG, "AdMob: onFailedToReceiveAd");
        View view = parent.findViewWithTag(AD_MOB_TAG);
        if (view != null) {
          adMob.setVisibility(View.INVISIBLE);
        }
      }

      @Override
      public void onLeaveApplication(Ad ad) {
      }

      @Override
      public void onPresentScreen(Ad ad) {
      }

      @Override
      public void onReceiveAd(Ad ad) {
        Log.d(TAG, "AdMob: onReceiveAd");
        View view = parent.findViewWithTag(AD_MOB_TAG);
        if (view == null) {
          parent.addView(adMob);
        } else {
          adMob.setVisibility(View.VISIBLE);
        }
      }
    });

    // Initiate a generic request to load it with an ad
    AdRequest request = new AdRequest();
    request.setGender(AdRequest.Gender.MALE);
    setKeywords(request);

    adMob.loadAd(request);
  }

  private void setKeywords(AdRequest request) {
    for (String keyword : ADMOB_KEYWORDS) {
      request.addKeyword(keyword);
    }
  }
}
