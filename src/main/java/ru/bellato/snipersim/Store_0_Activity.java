/*
 * Runs the first page of the weapon store, where the player picks a weapon from slot 0 or from
 * slots 1 to 4, or buys a locked slot with experience points. onCreate reads the experience total
 * "EXP" and each "SLOT_n_OPEN" flag from the default shared preferences, finds each slot's views
 * by building resource names, and sends every button to onClick. Purchases go through changeExp,
 * openSlot and resetLock, which keep the exp field, the openSlots array, the views and the stored
 * preferences in step. Choosing an open slot stores "GUN" and closes the page. An interstitial ad
 * is requested on creation and shown once onReceiveAd reports it has loaded.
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

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

/**
 * Acts as the click listener for every store button and as the listener for the interstitial ad.
 */
public class Store_0_Activity extends Activity
     implements android.view.View.OnClickListener, AdListener{

 private static final String INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_UNIT_ID";
 private InterstitialAd interstitial;
 public static final int USED_SLOTS = 4;
 private AdSupport ads;
 private SoundManager manager;
 private SharedPreferences opt;
 /**
  * Index i-1 holds slot i, so slot 1 is at index 0. Slot 0 has no entry because it can always be
  * chosen.
  */
 private boolean openSlots[] = new boolean[USED_SLOTS];
 /**
  * In-memory copy of the stored "EXP" value. Every change goes through changeExp, so this field,
  * the on-screen label and the preference stay equal.
  */
 private long exp;
 
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  requestWindowFeature(Window.FEATURE_NO_TITLE);
  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    WindowManager.LayoutParams.FLAG_FULLSCREEN);
  setContentView(R.layout.store_0);
  
  interstitial = new InterstitialAd(this, INTERSTITIAL_UNIT_ID);
  AdRequest request = new AdRequest();
  
  // Loading starts here. onReceiveAd shows the ad when it arrives.
  interstitial.loadAd(request);
  interstitial.setAdListener(this);
    
  Typeface font = Typeface.createFromAsset(getAssets(), 
    "fonts/octin.ttf");
  
  // While this page is shown, the hardware volume keys adjust the music stream.
  setVolumeControlStream(AudioManager.STREAM_MUSIC);
  
  manager = SoundManager.getManager(this);
  opt = PreferenceManager.getDefaultSharedPreferences(this);
  exp = opt.getLong("EXP", 0);
  
  Button slot, slot_lock; TextView slot_unlock;
  Resources res = getResources();
  String pack = getPackageName();
  // For each i from 1 to 4, the ids are looked up by name. For example, i=2 resolves "slot_2",
  // "slot_2_lock" and "slot_2_unlock". The results are used without a null check, so the layout
  // must define every one of them.
  for (int i = 1; i <= USED_SLOTS; i++) {
   openSlots[i-1] = opt.getBoolean("SLOT_" + i + "_OPEN", false);
   slot_unlock = findViewById(res.getIdentifier(
    "slot_" + i + "_unlock", "id", pack));
   slot_unlock.setTypeface(font);
   slot = findViewById(res.getIdentifier("slot_" + i, 
     "id", pack));
   slot_lock = findViewById(res.getIdentifier("slot_" + i 
     + "_lock", "id", pack));
   // For a bought slot, the lock and its label are hidden, and the slot gets its own "slot_i"
   // drawable.
   if (openSlots[i-1]) {
    slot_lock.setVisibility(View.INVISIBLE);
    slot.setBackgroundResource(res.getIdentifier("slot_" + i, 
      "drawable", pack));
    slot_unlock.setVisibility(View.INVISIBLE);
   }
   // The slot and its lock share one listener, and onClick tells them apart by id.
   slot.setOnClickListener(this);
   slot_lock.setOnClickListener(this);
  }
  TextView expTitle = findViewById(R.id.exp_title);
  expTitle.setText(getString(R.string.exp_title) + " " + exp);
  expTitle.setTypeface(font);
  findViewById(R.id.next).setOnClickListener(this);
  findViewById(R.id.slot_0).setOnClickListener(this);
  findViewById(R.id.go_gold_1).setOnClickListener(this);
  // Runs after the open slots' locks are hidden, so only the locks of closed slots are tinted.
  resetLock();
  findViewById(R.id.hack).setOnClickListener(this);
  findViewById(R.id.promo).setOnClickListener(this);
 }
  
 @Override
 protected void onDestroy() {
  // Both helpers are null-checked and then nulled, so each one's clear runs at most once.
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
 public void onWindowFocusChanged(boolean hasFocus) {
  super.onWindowFocusChanged(hasFocus);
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
  * Shows a cancelable dialog. OK tries to open a Play Store page through a market URI and shows a
  * toast if no activity can handle it. OK and Cancel both dismiss the dialog.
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
   case R.id.promo:
    // manager is set to null in onDestroy, so every sound call is guarded.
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
      
   case R.id.next:
    if (manager != null) {
     manager.playSound(0);
    }
    Intent store = new Intent(this, Store_1_Activity.class);
    startActivity(store);
    // Disabling the button stops a second tap from starting another page before finish takes
    // effect.
    findViewById(R.id.next).setEnabled(false);
    finish();
    break;
    
   case R.id.slot_1:
    // An open slot stores GUN 1 and closes the store. A closed slot only plays a sound and stores
    // nothing.
    if (openSlots[0]) {
     if (manager != null) {
      manager.playSound(1);
     }
     setGun(1);
     finish();    
    } else {
     if (manager != null) {
      manager.playSound(6);
     }
    }
   break;
   
   case R.id.slot_2:
    if (openSlots[1]) {
     if (manager != null) {
      manager.playSound(1);
     }
     setGun(2);
     finish();    
    } else {
     if (manager != null) {
      manager.playSound(6);
     }
    }
    break;
    
   case R.id.slot_3:
    if (openSlots[2]) {
     if (manager != null) {
      manager.playSound(1);
     }
     setGun(3);
     finish();    
    } else {
     if (manager != null) {
      manager.playSound(6);
     }
    }
   break;
       
   case R.id.slot_4:
    if (openSlots[3]) {
     if (manager != null) {
      manager.playSound(1);
     }
     setGun(4);
     finish();    
    } else {
     if (manager != null) {
      manager.playSound(6);
     }
    }
   break;
 
   // Slot 0 has no lock, so it is always selectable.
   case R.id.slot_0:
    if (manager != null) {
     manager.playSound(1);
    }
    setGun(0);
    finish();
   break;
   
   case R.id.slot_1_lock:
    int price = ResourcesLoader.getSlotPrice(1);
    // A price equal to exp is enough to buy. For example, with price 300 and exp 500, exp drops to
    // 200 and slot 1 opens and is saved. With exp 250, only the refusal sound plays.
    if (price <= exp) {
     if (manager != null) {
      manager.playSound(5);
     }
     // changeExp runs its own resetLock while this lock is still visible, so resetLock is called
     // again after openSlot hides it.
     changeExp(-price);
     openSlot(1);
     resetLock();
    } else {
     if (manager != null) {
      manager.playSound(6);
     }
    }
   break;
   
   case R.id.slot_2_lock:
    int price2 = ResourcesLoader.getSlotPrice(2);
    if (price2 <= exp) {
     if (manager != null) {
      manager.playSound(5);
     }
     changeExp(-price2);
     openSlot(2);
     resetLock();
    } else {
     if (manager != null) {
      manager.playSound(6);
     }
    }
   break;
       
   case R.id.slot_3_lock:
    int price3 = ResourcesLoader.getSlotPrice(3);
    if (price3 <= exp) {
     if (manager != null) {
      manager.playSound(5);
     }
     changeExp(-price3);
     openSlot(3);
     resetLock();
    } else {
     if (manager != null) {
      manager.playSound(6);
     }
    }
   break;
     
   case R.id.slot_4_lock:
    int price4 = ResourcesLoader.getSlotPrice(4);
    if (price4 <= exp) {
     if (manager != null) {
      manager.playSound(5);
     }
     changeExp(-price4);
     openSlot(4);
     resetLock();
    } else {
     if (manager != null) {
      manager.playSound(6);
     }
    }
   break;
   
   case R.id.go_gold_1:
    if (manager != null) {
     manager.playSound(0);
    }
    goToGold();
   break;     
  
   case R.id.hack:
    if (manager != null) {
     manager.playSound(5);
    }
    // Adds a fixed 5000 to exp through changeExp, so the new total is shown, saved and used to
    // re-tint the locks.
    changeExp(5000);
   break; 
  
  }
 }
 
 /**
  * commit writes synchronously, so the choice is saved before the caller's finish.
  */
 private void setGun(int gun) {
  SharedPreferences.Editor editor = opt.edit();
  editor.putInt("GUN", gun);
  editor.commit();
 }

 /**
  * Expects a slot from 1 to 4, stored at index slot-1. It marks the slot open, hides its lock and
  * label, swaps in the slot's drawable and saves "SLOT_n_OPEN". It does not charge exp; the caller
  * does that through changeExp.
  */
 private void openSlot(int slot) {
  openSlots[slot-1] = true;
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
  * sum can be negative. No lower bound is checked here; purchases check price <= exp before
  * calling, so they never push exp below zero.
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
  Button button;
  Resources res = getResources();
  String pack = getPackageName();
  for (int i = 1; i <= USED_SLOTS; i++) {
   button = findViewById(res.getIdentifier(
     "slot_" + i + "_lock", "id", pack));
   // Only visible locks are considered, which means slots that have not been bought. For example,
   // with exp 200 and price 300 the lock gets lock_default, and once exp reaches 300 it gets lock.
   if (button.getVisibility() == View.VISIBLE) {
    if (exp >= ResourcesLoader.getSlotPrice(i)) {
     button.setBackgroundResource(R.drawable.lock);
    } else {
     button.setBackgroundResource(R.drawable.lock_default);
    } 
   }
  }
 }

 
 /**
  * This callback and the other three empty ones do nothing; only onReceiveAd acts.
  */
 @Override
 public void onDismissScreen(Ad ad) {
  
 }

 @Override
 public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
  
 }

 @Override
 public void onLeaveApplication(Ad ad) {
  
 }


 @Override
 public void onPresentScreen(Ad ad) {
  
 }

 @Override
 public void onReceiveAd(Ad ad) {
  // The identity check makes sure only the interstitial created in onCreate is shown.
  if (ad == interstitial) {
   interstitial.show();
  }  
 }

}
