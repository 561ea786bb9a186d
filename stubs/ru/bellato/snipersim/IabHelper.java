// Stand-in for the in-app billing helper: setup succeeds, and every purchase answers unpaid (a
// failed IabResult and no Purchase). No store is asked and no key is checked.
package ru.bellato.snipersim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IabHelper {
  public static final int BILLING_RESPONSE_RESULT_OK = 0;
  public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

  private boolean debugLogging;

  public interface OnIabSetupFinishedListener {
    void onIabSetupFinished(IabResult result);
  }

  public interface OnIabPurchaseFinishedListener {
    void onIabPurchaseFinished(IabResult result, Purchase info);
  }

  public IabHelper(Context context, String base64PublicKey) {
  }

  public void enableDebugLogging(boolean enable) {
    debugLogging = enable;
  }

  public void startSetup(OnIabSetupFinishedListener listener) {
    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK));
  }

  public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
      OnIabPurchaseFinishedListener listener) {
    if (debugLogging) {
      Log.d("IabHelper", "Purchase of " + sku + " refused: no billing service");
    }
    listener.onIabPurchaseFinished(
        new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE), null);
  }

  /**
   * Returns false: no purchase screen was started, so no result belongs to the helper.
   */
  public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
    return false;
  }

  public void dispose() {
  }
}
