/*
 * Runs the second page of the weapon store, with slots 5 to 9, using the same select-and-buy flow
 * as Store_0_Activity, offset so that array index i-1 holds slot i+4. onCreate reads "EXP" and
 * each "SLOT_n_OPEN" flag from the default shared preferences, finds views by building resource
 * names, and sends clicks to onClick. changeExp, openSlot and resetLock keep the exp field, the
 * openSlots array, the views and the stored values in step. A banner is loaded through AdSupport
 * and released in onDestroy, and the back button returns to the first page.
 */
package ru.bellato.snipersim;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class Store_1_Activity extends Activity
     implements android.view.View.OnClickListener{
 
 public static final int USED_SLOTS = 5;
 private AdSupport ads;
 private SoundManager manager;
 private SharedPreferences opt;
 /**
  * Index 0 holds slot 5 and index 4 holds slot 9.
  */
 private boolean openSlots[] = new boolean[USED_SLOTS];
 /**
  * In-memory copy of "EXP". It changes only through changeExp, which also updates the label and
  * the preference.
  */
 private long exp;
 
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  requestWindowFeature(Window.FEATURE_NO_TITLE);
  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    WindowManager.LayoutParams.FLAG_FULLSCREEN);
  setContentView(R.layout.store_1);
  
  Typeface font = Typeface.createFromAsset(getAssets(), 
    "fonts/octin.ttf");
  
  setVolumeControlStream(AudioManager.STREAM_MUSIC);
  
  manager = SoundManager.getManager(this);
  opt = PreferenceManager.getDefaultSharedPreferences(this);
  exp = opt.getLong("EXP", 0);
  
  // Slots on this page are numbered 5 to 9
  Button slot, slot_lock; TextView slot_unlock;
  Resources res = getResources();
  String pack = getPackageName();
  // The loop counter i runs from 1 to 5, and i+4 gives the slot number. For example, i=1 reads
  // "SLOT_5_OPEN" and resolves "slot_5_lock", while i=5 reads "SLOT_9_OPEN". The views are used
  // without a null check, so the layout must define all of them.
  for (int i = 1; i <= USED_SLOTS; i++) {
   openSlots[i-1] = opt.getBoolean("SLOT_" 
     + ( i + 4 ) + "_OPEN", false);
   slot_unlock = findViewById(res.getIdentifier(
    "slot_" + ( i + 4 ) + "_unlock", "id", pack));
   slot_unlock.setTypeface(font);
   slot = findViewById(res.getIdentifier("slot_" 
     + ( i + 4 ), "id", pack));
   slot_lock = findViewById(res.getIdentifier("slot_" 
     + ( i + 4 ) + "_lock", "id", pack));
   // For a bought slot, the lock and its label are hidden, and the slot gets its own drawable.
   if (openSlots[i-1]) {
    slot_lock.setVisibility(View.INVISIBLE);
    slot.setBackgroundResource(res.getIdentifier("slot_" + 
      ( i + 4 ), "drawable", pack));
    slot_unlock.setVisibility(View.INVISIBLE);
   }
   // The slot and its lock share one listener, and onClick tells them apart by id.
   slot.setOnClickListener(this);
   slot_lock.setOnClickListener(this);
  }
  TextView expTitle = findViewById(R.id.exp_title);
  expTitle.setText(getString(R.string.exp_title) + " " + exp);
  expTitle.setTypeface(font);
  findViewById(R.id.go_gold_2).setOnClickListener(this);
  findViewById(R.id.back).setOnClickListener(this);
  // Runs after the open slots' locks are hidden, so only the locks of closed slots are tinted.
  resetLock();
  // Created after setContentView because it is given the id of a container in this layout.
  ads = new AdSupport(this, R.id.adContainer1);
  ads.getAds();
  findViewById(R.id.promo).setOnClickListener(this);
 }
  
 @Override
 public void onWindowFocusChanged(boolean hasFocus) {
  super.onWindowFocusChanged(hasFocus);
 }
    
 @Override
 protected void onDestroy() {
  // Both helpers are released and nulled, so later calls on manager are skipped by the null checks
  // in onClick.
  if (manager != null) {
   manager.clear();
   manager = null;
  }
  if (ads != null) {
   ads.clear();
   ads = null;
  }
  super.onDestroy();
 }
 
 @Override
 protected void onResume() {
  super.onResume();
 }
 
 @Override
 protected void onPause() {
  super.onPause();
 }
    
 /**
  * Shows a cancelable dialog. OK tries to open a Play Store page and shows a toast if no activity
  * can handle the market URI. OK and Cancel both dismiss the dialog.
  */
 private void goToGold() {
  final Dialog dialog = new Dialog(this);
  dialog.setContentView(R.layout.go_gold);
  dialog.setTitle("Google Play Store");
  dialog.setCancelable(true);
  Button buttonOk = dialog.findViewById(R.id.ok);
  buttonOk.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    try
    {
     Uri market = Uri.parse("market://details?id=com.example.fullgame");
     Intent intent = new Intent(Intent.ACTION_VIEW, market);
     startActivity(intent);
    }
    catch (ActivityNotFoundException e)
    {
     Toast toastError = Toast.makeText(getApplicationContext(),
     "Play Store required", Toast.LENGTH_SHORT);
     toastError.show();
    }
    dialog.dismiss();
   }
  });
  Button buttonCancel = dialog.findViewById(R.id.cancel);
  buttonCancel.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    dialog.dismiss();
   }
  });
  dialog.show();
 }
  
 @Override
 public void onClick(View v) {
  switch (v.getId()) {
   case R.id.back:
    if (manager != null) {
    manager.playSound(0);
    }
    Intent store = new Intent(this, Store_0_Activity.class);
    startActivity(store);
    // Disabling back stops a repeated tap from opening the first page twice before finish takes
    // effect.
    findViewById(R.id.back).setEnabled(false);
    finish();
   break;
  
   case R.id.promo:
    if (manager != null) {
     manager.playSound(0);
    }
    try
    {
     Uri market = Uri.parse("market://details?id=com.example.promogame");
     Intent intent = new Intent(Intent.ACTION_VIEW, market);
     startActivity(intent);
    }
    catch (ActivityNotFoundException e)
    {
     Toast toastError = Toast.makeText(getApplicationContext(),
     "Play Store required", Toast.LENGTH_SHORT);
     toastError.show();
    }
   break;
  
   case R.id.slot_5:
    // Slot 5 is at index 0. When open, it stores GUN 5 and closes the store; otherwise only a
    // sound plays.
    if (openSlots[0]) {
     if (manager != null) {
      manager.playSound(1);
     }
     setGun(5);
     finish();    
    } else {
     if (manager != null) {
      manager.playSound(6);
     }
    }
   break;
   
   case R.id.slot_6:
    if (openSlots[1]) {
     if (manager != null) {
      manager.playSound(1);
     }
     setGun(6);
     finish();    
    } else {
     if (manager != null) {
      manager.playSound(6);
     }
    }
    break;
    
   case R.id.slot_7:
    if (openSlots[2]) {
     if (manager != null) {
      manager.playSound(1);
     }
     setGun(7);
     finish();    
    } else {
     if (manager != null) {
      manager.playSound(6);
     }
    }
   break;
       
   case R.id.slot_8:
    if (openSlots[3]) {
     if (manager != null) {
      manager.playSound(1);
     }
     setGun(8);
     finish();    
    } else {
     if (manager != null) {
      manager.playSound(6);
     }
    }
   break;

   case R.id.slot_9:
    if (openSlots[4]) {
     if (manager != null) {
      manager.playSound(1);
     }
     setGun(9);
     finish();    
    } else {
     if (manager != null) {
      manager.playSound(6);
     }
    }
   break;
  
   case R.id.slot_5_lock:
    int price5 = ResourcesLoader.getSlotPrice(5);
    // A price equal to exp is enough to buy. For example, with price 800 and exp 1000, exp becomes
    // 200 and slot 5 is opened and saved.
    if (price5 <= exp) {
     if (manager != null) {
      manager.playSound(5);
     }
     // changeExp re-tints the locks while this lock is still visible, so resetLock runs again
     // after openSlot hides it.
     changeExp(-price5);
     openSlot(5);
     resetLock();
    } else {
     if (manager != null) {
      manager.playSound(6);
     }
    }
   break;
   
   case R.id.slot_6_lock:
    int price6 = ResourcesLoader.getSlotPrice(6);
    if (price6 <= exp) {
     if (manager != null) {
      manager.playSound(5);
     }
     changeExp(-price6);
     openSlot(6);
     resetLock();
    } else {
     if (manager != null) {
      manager.playSound(6);
     }
    }
   break;
       
   case R.id.slot_7_lock:
    int price7 = ResourcesLoader.getSlotPrice(7);
    if (price7 <= exp) {
     if (manager != null) {
      manager.playSound(5);
     }
     changeExp(-price7);
     openSlot(7);
     resetLock();
    } else {
     if (manager != null) {
      manager.playSound(6);
     }
    }
   break;
     
   case R.id.slot_8_lock:
    int price8 = ResourcesLoader.getSlotPrice(8);
    if (price8 <= exp) {
     if (manager != null) {
      manager.playSound(5);
     }
     changeExp(-price8);
     openSlot(8);
     resetLock();
    } else {
     if (manager != null) {
      manager.playSound(6);
     }
    }
   break;
   
   case R.id.slot_9_lock:
    int price9 = ResourcesLoader.getSlotPrice(9);
    if (price9 <= exp) {
     if (manager != null) {
      manager.playSound(5);
     }
     changeExp(-price9);
     openSlot(9);
     resetLock();
    } else {
     if (manager != null) {
      manager.playSound(6);
     }
    }
   break;
   
   case R.id.go_gold_2:
    if (manager != null) {
     manager.playSound(0);
    }
    goToGold();
   break;
  
  }
 }
 
 /**
  * commit writes synchronously, so the chosen gun is saved before the caller's finish.
  */
 private void setGun(int gun) {
  SharedPreferences.Editor editor = opt.edit();
  editor.putInt("GUN", gun);
  editor.commit();
 }

 /**
  * Expects a slot from 5 to 9 and stores it at index slot-5, so slot 7 maps to index 2. It hides
  * the lock and label, sets the slot's drawable and saves "SLOT_n_OPEN". The caller charges exp
  * separately.
  */
 private void openSlot(int slot) {
  openSlots[slot-5] = true;
  Resources res = getResources();
  String pack = getPackageName();
  findViewById(res.getIdentifier("slot_" + slot + "_lock", 
    "id", pack)).setVisibility(View.INVISIBLE);
  findViewById(res.getIdentifier("slot_" + slot + "_unlock", 
    "id", pack)).setVisibility(View.INVISIBLE);
  findViewById(res.getIdentifier("slot_" + slot, 
    "id", pack)).setBackgroundResource(res.getIdentifier(
    "slot_" + slot, "drawable", pack));
  SharedPreferences.Editor editor = opt.edit();
  editor.putBoolean("SLOT_" + slot + "_OPEN", true);
  editor.commit();
 }
 
 /**
  * sum can be negative. Purchases check price <= exp before calling, so exp stays non-negative
  * after a purchase.
  */
 private void changeExp(int sum) {
  exp += sum;
  TextView expTitle = findViewById(R.id.exp_title);
  expTitle.setText(getString(R.string.exp_title) + " " + exp);
  SharedPreferences.Editor editor = opt.edit();
  editor.putLong("EXP", exp);
  editor.commit();
  resetLock();
 }
 
 // Highlights the locks of still closed slots the player can afford
 private void resetLock() {
  Resources res = getResources();
  String pack = getPackageName();
  for (int i = 1; i <= USED_SLOTS; i++) {
   // i+4 maps the loop counter onto this page's lock ids, for example i=3 gives "slot_7_lock".
   final Button button = findViewById(res.getIdentifier(
     "slot_" + ( i  + 4 ) + "_lock", "id", pack));
   if (button.getVisibility() == View.VISIBLE) {
    // The price is looked up with the real slot number, i+4, rather than the loop counter.
    if (exp >= ResourcesLoader.getSlotPrice(i + 4)) {
     button.setBackgroundResource(R.drawable.lock);
    } else {
     button.setBackgroundResource(R.drawable.lock_default);
    } 
   }
  }
 }
}
