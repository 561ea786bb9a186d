/*
 * Checks both store pages: choosing a gun from an open slot, buying slots with EXP at
 * ResourcesLoader's prices, and lock icons that light up once EXP covers a slot. It also covers
 * paging, the gold dialog, the promo link and the ads. Going by the ids the tests use on each
 * page, the first page holds slots 0 to 4 and the second holds slots 5 to 9.
 */
package ru.bellato.snipersim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.bellato.snipersim.Screens.*;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
  @Test
  public void choosingSlotsSetsTheGunOnlyWhenOpen() {
    // Only slots 2 and 7 are bought; slot 0 is free, so it needs no flag.
    prefs().edit().putBoolean("SLOT_2_OPEN", true).putBoolean("SLOT_7_OPEN", true).commit();
    Store_0_Activity store = start(Store_0_Activity.class);
    // A closed slot gets refusal sound 6, and the screen stays open without storing a GUN.
    click(store, R.id.slot_1);
    assertTrue(played(store, 6));
    assertFalse(store.isFinishing());
    assertFalse(prefs().contains("GUN"));
    // An open slot stores its number as GUN, plays sound 1 and closes the store.
    click(store, R.id.slot_2);
    assertEquals(2, prefs().getInt("GUN", 0));
    assertTrue(played(store, 1));
    assertTrue(store.isFinishing());
    store = start(Store_0_Activity.class);
    click(store, R.id.slot_0);
    // The default of -1 tells a stored gun 0 apart from no GUN at all.
    assertEquals(0, prefs().getInt("GUN", -1));
    Store_1_Activity store1 = start(Store_1_Activity.class);
    // Slot 6 is closed on the second page, so only slot 7 finishes it.
    click(store1, R.id.slot_6);
    assertFalse(store1.isFinishing());
    click(store1, R.id.slot_7);
    assertEquals(7, prefs().getInt("GUN", 0));
  }

  @Test
  public void buyingSlotsSpendsExpAndKeepsThemOpen() {
    // 1100 EXP makes slot 1 at 1000 affordable but not slot 2 at 2000.
    prefs().edit().putLong("EXP", ResourcesLoader.getSlotPrice(1) + 100).commit();
    Store_0_Activity store = start(Store_0_Activity.class);
    // The unlock label shows the slot's price from ResourcesLoader.
    assertEquals(String.valueOf(ResourcesLoader.getSlotPrice(2)), text(store, R.id.slot_2_unlock));
    click(store, R.id.slot_2_lock);
    assertTrue(played(store, 6));
    click(store, R.id.slot_1_lock);
    assertTrue(played(store, 5));
    // 1100 - 1000 leaves 100, which the title shows as well.
    assertEquals(100, prefs().getLong("EXP", 0));
    assertEquals("EXP: 100", text(store, R.id.exp_title));
    assertTrue(prefs().getBoolean("SLOT_1_OPEN", false));
    // A fresh page reads SLOT_1_OPEN, so it hides the lock and the price and shows the gun
    // picture.
    store = start(Store_0_Activity.class);
    assertEquals(View.INVISIBLE, store.findViewById(R.id.slot_1_lock).getVisibility());
    assertEquals(View.INVISIBLE, store.findViewById(R.id.slot_1_unlock).getVisibility());
    assertEquals(R.drawable.slot_1, background(store, R.id.slot_1));

    // EXP equal to slot 9's price of 30000 is enough, and buying spends it down to exactly 0.
    prefs().edit().putLong("EXP", ResourcesLoader.getSlotPrice(9)).commit();
    Store_1_Activity store1 = start(Store_1_Activity.class);
    click(store1, R.id.slot_9_lock);
    assertEquals(0, prefs().getLong("EXP", -1));
    assertTrue(prefs().getBoolean("SLOT_9_OPEN", false));
    assertEquals(View.INVISIBLE, store1.findViewById(R.id.slot_9_unlock).getVisibility());
    assertEquals(R.drawable.slot_9, background(store1, R.id.slot_9));
    // The slot just bought can be chosen at once on the same screen.
    click(store1, R.id.slot_9);
    assertEquals(9, prefs().getInt("GUN", 0));
  }

  @Test
  public void locksLightUpWhenExpPaysForThem() {
    prefs().edit().putLong("EXP", ResourcesLoader.getSlotPrice(1)).commit();
    Store_0_Activity store = start(Store_0_Activity.class);
    // With 1000 EXP the slot 1 lock is lit because it costs exactly that, while slot 2 at 2000
    // keeps the default lock.
    assertEquals(R.drawable.lock, background(store, R.id.slot_1_lock));
    assertEquals(R.drawable.lock_default, background(store, R.id.slot_2_lock));
    click(store, R.id.hack);
    // hack adds 5000 to make 6000, and the locks are redrawn at once, so slot 4's 5000 is now
    // covered.
    assertEquals(ResourcesLoader.getSlotPrice(1) + 5000, prefs().getLong("EXP", 0));
    assertEquals(R.drawable.lock, background(store, R.id.slot_4_lock));
    // 7000 covers slot 5 but not slot 6 at 10000.
    prefs().edit().putLong("EXP", ResourcesLoader.getSlotPrice(5)).commit();
    Store_1_Activity store1 = start(Store_1_Activity.class);
    assertEquals(R.drawable.lock, background(store1, R.id.slot_5_lock));
    assertEquals(R.drawable.lock_default, background(store1, R.id.slot_6_lock));
  }

  @Test
  public void pagesReplaceEachOther() {
    Store_0_Activity store = start(Store_0_Activity.class);
    click(store, R.id.next);
    assertEquals(Store_1_Activity.class.getName(), started(store));
    assertTrue(store.isFinishing());
    Store_1_Activity store1 = start(Store_1_Activity.class);
    click(store1, R.id.back);
    assertEquals(Store_0_Activity.class.getName(), started(store1));
    assertTrue(store1.isFinishing());
  }

  @Test
  public void goGoldDialogOpensTheFullGameOrCloses() {
    Store_0_Activity store = start(Store_0_Activity.class);
    // OK on this dialog starts the full game's market page and dismisses the dialog.
    click(store, R.id.go_gold_1);
    Dialog dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(R.id.ok).performClick();
    assertEquals("market://details?id=com.example.fullgame", started(store));
    assertFalse(dialog.isShowing());
    Store_1_Activity store1 = start(Store_1_Activity.class);
    click(store1, R.id.go_gold_2);
    dialog = ShadowDialog.getLatestDialog();
    // Cancel only dismisses the dialog and starts nothing.
    dialog.findViewById(R.id.cancel).performClick();
    assertFalse(dialog.isShowing());
    assertEquals(null, started(store1));
  }

  @Test
  public void promoOpensThePromoGameOrShowsToast() {
    Store_0_Activity store = start(Store_0_Activity.class);
    click(store, R.id.promo);
    assertEquals("market://details?id=com.example.promogame", started(store));
    // From here on, intents that no installed activity can handle fail, so the second page's promo
    // shows the toast instead.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    click(start(Store_1_Activity.class), R.id.promo);
    assertEquals("Play Store required", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void firstPageShowsItsInterstitialAndSecondItsBanner() {
    start(Store_0_Activity.class);
    Store_1_Activity store1 = start(Store_1_Activity.class);
    ShadowLooper.idleMainLooper();
    // After the first page there is one log entry under InterstitialAd, and once the looper runs
    // the second page has its banner in adContainer1.
    assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    assertEquals(1, ((LinearLayout) store1.findViewById(R.id.adContainer1)).getChildCount());
  }
}
