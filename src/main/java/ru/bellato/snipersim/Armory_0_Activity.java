/*
 * Shop screen where the player spends stored experience on three consumable items, buys experience
 * packs or the slot 3 item through in-app billing, and opens a store page. Experience, item
 * counters, the slot 3 unlock flag and the selected gun live in default SharedPreferences.
 * onCreate reads them into fields and buttons, and changeExp and addItem commit each change at
 * once and refresh the matching label. Billing runs through IabHelper: clicks launch purchase
 * flows, onActivityResult hands results back to it, and the finished listener grants rewards by
 * SKU.
 */
package ru.bellato.snipersim;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class Armory_0_Activity extends Activity implements View.OnClickListener {
  /**
   * SKU strings matched against finished purchases; onClick launches the flows with the same
   * literal values.
   */
  static final String GOLDEN_DESERT_EAGLE = "golden_desert_eagle";
  static final String EXP_MEGA_PACK = "mega_pack";
  static final String EXP_ULTIMATE_PACK = "ultimate_pack";
  /**
   * Passed to every purchase flow so the helper can recognise its own result in onActivityResult.
   */
  static final int REQUEST_CODE = 505;

  /**
   * Number of consumable slots, item_0 to item_2, built in the loop below; slot 3 is the
   * unlockable item and is set up separately.
   */
  public static final int USED_SLOTS = 3;

  private long exp;
  private SoundManager manager;
  private SharedPreferences opt;
  private boolean eagleOpen;

  private AdSupport ads;
  private IabHelper mHelper;
  private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.armory_0);

    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/octin.ttf");

    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    manager = SoundManager.getManager(this);

    opt = PreferenceManager.getDefaultSharedPreferences(this);
    exp = opt.getLong("EXP", 0);

    Resources r = getResources();
    String pn = getPackageName();

    // Button ids are resolved by name, so the layout must define item_0 to item_2. Each button
    // shows its stored count, or getDefValue's default if that item was never bought.
    for (int i = 0; i < USED_SLOTS; i++) {
      Button b = findViewById(r.getIdentifier("item_" + i, "id", pn));
      b.setOnClickListener(this);
      b.setText(String.valueOf(opt.getInt("ITEM_" + i + "_COUNTER", getDefValue(i))));
      b.setTypeface(font);
    }

    TextView tv = findViewById(R.id.exp_title);
    tv.setText(getString(R.string.exp_title) + " " + exp);
    tv.setTypeface(font);

    findViewById(R.id.back).setOnClickListener(this);
    // item_3 is outside the slot loop, so its listener is registered here; eagleSetup sets its
    // background.
    findViewById(R.id.item_3).setOnClickListener(this);

    eagleSetup();

    ads = new AdSupport(this, R.id.adContainer1);
    ads.getAds();

    //in-app purchase
    String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    mHelper = new IabHelper(this, base64EncodedPublicKey);
    mHelper.enableDebugLogging(BuildConfig.DEBUG);
    // Setup finishes asynchronously; if it fails, both experience pack buttons are disabled.
    mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
      @Override
      public void onIabSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
          Button megaPack = (Button) findViewById(R.id.mega);
          megaPack.setEnabled(false);
          Button ultimatePack = (Button) findViewById(R.id.ultimate);
          ultimatePack.setEnabled(false);
        }
      }
    });

    // Grants rewards by SKU: the mega pack adds 50000 experience, the ultimate pack adds 150000,
    // and the slot 3 SKU unlocks that item. A failure is only logged.
    mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
      @Override
      public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        if (result.isFailure()) {
          Log.d("BILLING", "Purchase failure");
        } else if (purchase.getSku().equals(EXP_MEGA_PACK)) {
          changeExp(50000);
          if (manager != null) {
            manager.playSound(5);
          }
        } else if (purchase.getSku().equals(EXP_ULTIMATE_PACK)) {
          changeExp(150000);
          if (manager != null) {
            manager.playSound(5);
          }
        } else if (purchase.getSku().equals(GOLDEN_DESERT_EAGLE)) {
          eaglePurchase();
        }
      }
    };

    findViewById(R.id.mega).setOnClickListener(this);
    findViewById(R.id.ultimate).setOnClickListener(this);
    findViewById(R.id.promo).setOnClickListener(this);
  }

  /**
   * Stores ITEM_3_OPEN so the unlock persists, also selects the item by writing GUN = 10, then
   * shows the unlocked background.
   */
  private void eaglePurchase() {
    eagleOpen = true;
    SharedPreferences.Editor e = opt.edit();
    e.putBoolean("ITEM_3_OPEN", true);
    e.putInt("GUN", 10);
    e.commit();
    findViewById(R.id.item_3).setBackgroundResource(R.drawable.item_3_open);
    if (manager != null) {
      manager.playSound(5);
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The helper consumes results from its own purchase flows; anything it does not handle goes to
    // the default implementation.
    if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Starting count for a slot with no stored counter: slot 1 starts at 2, and every other slot
   * starts at 1.
   */
  private int getDefValue(int i) {
    switch (i) {
      case 0:
        return 1;
      case 1:
        return 2;
      case 2:
        return 1;
      default:
        return 1;
    }
  }

  /**
   * Slot 3 is open either from a stored ITEM_3_OPEN or when all 18 levels, LEVEL_0_STARS to
   * LEVEL_17_STARS, hold exactly 3 stars. The star route is recomputed on each create and is not
   * saved here.
   */
  private void eagleSetup() {
    boolean eagleOpenPrefs = opt.getBoolean("ITEM_3_OPEN", false);

    if (!eagleOpenPrefs) {
      // Unlocked when every level has three stars
      boolean unlocked = true;
      for (int i = 0; i < 18; i++) {
        int stars = opt.getInt("LEVEL_" + i + "_STARS", 0);
        // A level with anything other than 3 stars keeps the item locked, including an unplayed
        // level read as 0. The loop stops at the first such level.
        if (stars != 3) {
          unlocked = false;
          break;
        }
      }

      if (unlocked) {
        findViewById(R.id.item_3).setBackgroundResource(R.drawable.item_3_open);
        eagleOpen = true;
      } else {
        eagleOpen = false;
      }
    } else {
      findViewById(R.id.item_3).setBackgroundResource(R.drawable.item_3_open);
      eagleOpen = true;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    if (manager != null) {
      manager.clear();
      manager = null;
    }

    if (ads != null) {
      ads.clear();
      ads = null;
    }

    if (mHelper != null) {
      mHelper.dispose();
      mHelper = null;
    }

    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back:
        if (manager != null) {
          manager.playSound(0);
        }
        finish();
        break;
      case R.id.item_0:
        int item0Price = ResourcesLoader.getItemPrice(0);
        // Buying needs exp at least equal to the price. For example, with exp 300 and a price of
        // 250, exp drops to 50 and item 0's count rises by one. Otherwise only the failure sound
        // plays.
        if (exp >= item0Price) {
          if (manager != null) {
            manager.playSound(5);
          }

          changeExp(-item0Price);
          addItem(0);
        } else {
          if (manager != null) {
            manager.playSound(6);
          }
        }
        break;
      case R.id.item_1:
        int item1Price = ResourcesLoader.getItemPrice(1);
        if (exp >= item1Price) {
          if (manager != null) {
            manager.playSound(5);
          }

          changeExp(-item1Price);
          addItem(1);
        } else {
          if (manager != null) {
            manager.playSound(6);
          }
        }
        break;
      case R.id.item_2:
        int item2Price = ResourcesLoader.getItemPrice(2);
        if (exp >= item2Price) {
          if (manager != null) {
            manager.playSound(5);
          }

          changeExp(-item2Price);
          addItem(2);
        } else {
          if (manager != null) {
            manager.playSound(6);
          }
        }
        break;
      case R.id.item_3:
        // When open, a tap selects the item by writing GUN = 10 and closes the shop; when locked,
        // it starts the purchase flow instead.
        if (eagleOpen) {
          if (manager != null) {
            manager.playSound(1);
          }
          SharedPreferences.Editor editor = opt.edit();
          editor.putInt("GUN", 10);
          editor.commit();
          finish();
        } else {
          if (manager != null) {
            manager.playSound(0);
          }
          mHelper.launchPurchaseFlow(this, "golden_desert_eagle", REQUEST_CODE,
              mPurchaseFinishedListener);
        }
        break;
      case R.id.mega:
        if (manager != null) {
          manager.playSound(0);
        }
        mHelper.launchPurchaseFlow(this, "mega_pack", REQUEST_CODE,
            mPurchaseFinishedListener);
        break;
      case R.id.ultimate:
        if (manager != null) {
          manager.playSound(0);
        }
        mHelper.launchPurchaseFlow(this, "ultimate_pack", REQUEST_CODE,
            mPurchaseFinishedListener);
        break;
      case R.id.promo:
          if (manager != null) {
            manager.playSound(0);
          }
          // If no app handles the market scheme, a short toast replaces the crash.
          try {
            final Uri marketUri = Uri.parse("market://details?id=com.ogurecapps.sc3");
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            startActivity(marketIntent);
          } catch (ActivityNotFoundException anfe) {
            Toast toastError = Toast.makeText(getApplicationContext(), "Play Store required", Toast.LENGTH_SHORT);
            toastError.show();
          }
          break;
    }
  }

  /**
   * Reads the current count or its default, adds one, commits it and updates the slot's label. For
   * example, slot 1 never bought goes from its default of 2 to 3.
   */
  private void addItem(int id) {
    int num = opt.getInt("ITEM_" + id + "_COUNTER", getDefValue(id));
    num++;

    SharedPreferences.Editor e = opt.edit();
    e.putInt("ITEM_" + id + "_COUNTER", num);
    e.commit();

    Resources r = getResources();
    Button b = findViewById(r.getIdentifier("item_" + id, "id", getPackageName()));
    b.setText(String.valueOf(num));
  }

  /**
   * Adds val, which is negative for purchases, to exp, refreshes the header and commits the new
   * total synchronously.
   */
  private void changeExp(int val) {
    exp += val;

    TextView tv = findViewById(R.id.exp_title);
    tv.setText(getString(R.string.exp_title) + " " + exp);

    SharedPreferences.Editor e = opt.edit();
    e.putLong("EXP", exp);
    e.commit();
  }
}
