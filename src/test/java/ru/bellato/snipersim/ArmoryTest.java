/*
 * Drives the armory screen through Robolectric and checks what it writes to the default
 * preferences: items bought with EXP, how the eagle gun opens and becomes the chosen gun, the paid
 * packs, and the promo link. paid hands a purchase straight to the screen's billing listener,
 * which it reaches by reflection.
 */
package ru.bellato.snipersim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.bellato.snipersim.Screens.*;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ArmoryTest {
  /** Hands the screen's purchase listener a paid purchase, as only a test may. */
  private static void paid(Armory_0_Activity armory, String sku) {
    // Reads the screen's private listener field by its name, so renaming that field breaks every
    // test that pays.
    IabHelper.OnIabPurchaseFinishedListener listener =
        ReflectionHelpers.getField(armory, "mPurchaseFinishedListener");
    // Result code 0 and the sku are all the listener gets here, and the tests expect it to credit
    // the purchase from them.
    listener.onIabPurchaseFinished(new IabResult(0), new Purchase(sku));
  }

  @Test
  public void itemIsBoughtWithEnoughExpAndRefusedWithLess() {
    // 1010 EXP: item 1 at 1000 leaves exactly 10, which is less than item 0's 500 for the refusal
    // that follows.
    prefs().edit().putLong("EXP", ResourcesLoader.getItemPrice(1) + 10).commit();
    Armory_0_Activity armory = start(Armory_0_Activity.class);
    // With no ITEM_1_COUNTER stored the label is expected to start at 2, and one purchase makes it
    // 3.
    assertEquals("2", text(armory, R.id.item_1));
    click(armory, R.id.item_1);
    assertEquals("3", text(armory, R.id.item_1));
    assertEquals(3, prefs().getInt("ITEM_1_COUNTER", 0));
    assertEquals("EXP: 10", text(armory, R.id.exp_title));
    assertEquals(10, prefs().getLong("EXP", 0));
    assertTrue(played(armory, 5));
    // Item 0 costs 500 against the remaining 10, so the screen plays refusal sound 6 and leaves
    // its label and the EXP as they were.
    click(armory, R.id.item_0);
    assertTrue(played(armory, 6));
    assertEquals("1", text(armory, R.id.item_0));
    assertEquals(10, prefs().getLong("EXP", 0));
  }

  @Test
  public void closedEagleAnswersUnpaidAndChangesNothing() {
    // Levels 0 to 16 get three stars and level 17 gets none, one short of the rule checked in the
    // next test.
    for (int i = 0; i < 17; i++) {
      prefs().edit().putInt("LEVEL_" + i + "_STARS", 3).commit();
    }
    Armory_0_Activity armory = start(Armory_0_Activity.class);
    assertEquals(R.drawable.item_3, background(armory, R.id.item_3));
    click(armory, R.id.item_3);
    // A closed eagle neither finishes the screen nor stores GUN or an open flag.
    assertFalse(armory.isFinishing());
    assertFalse(prefs().contains("GUN"));
    assertFalse(prefs().contains("ITEM_3_OPEN"));
  }

  @Test
  public void eagleOpensThroughTheFlagOrThreeStarsOnEveryLevel() {
    prefs().edit().putBoolean("ITEM_3_OPEN", true).commit();
    Armory_0_Activity armory = start(Armory_0_Activity.class);
    assertEquals(R.drawable.item_3_open, background(armory, R.id.item_3));
    click(armory, R.id.item_3);
    // Choosing the open eagle stores gun 10 and closes the armory.
    assertEquals(10, prefs().getInt("GUN", 0));
    assertTrue(armory.isFinishing());

    // Clears the flag so that only the stars can open the eagle: all eighteen levels, 0 to 17, get
    // three stars each.
    prefs().edit().clear().commit();
    for (int i = 0; i < 18; i++) {
      prefs().edit().putInt("LEVEL_" + i + "_STARS", 3).commit();
    }
    armory = start(Armory_0_Activity.class);
    click(armory, R.id.item_3);
    assertTrue(armory.isFinishing());
  }

  @Test
  public void packsAnswerUnpaidAndPayOnlyFromTestCode() {
    Armory_0_Activity armory = start(Armory_0_Activity.class);
    click(armory, R.id.mega);
    click(armory, R.id.ultimate);
    // Tapping the pack buttons alone credits nothing; EXP moves only when the listener reports a
    // purchase.
    assertEquals(0, prefs().getLong("EXP", 0));
    assertTrue(armory.findViewById(R.id.mega).isEnabled());
    paid(armory, Armory_0_Activity.EXP_MEGA_PACK);
    // The mega pack adds 50000, and the ultimate pack then adds 150000 more to reach 200000.
    assertEquals(50000, prefs().getLong("EXP", 0));
    paid(armory, Armory_0_Activity.EXP_ULTIMATE_PACK);
    assertEquals(200000, prefs().getLong("EXP", 0));
    // The eagle purchase sets the open flag, selects gun 10 and redraws its button as open without
    // a restart.
    paid(armory, Armory_0_Activity.GOLDEN_DESERT_EAGLE);
    assertTrue(prefs().getBoolean("ITEM_3_OPEN", false));
    assertEquals(10, prefs().getInt("GUN", 0));
    assertEquals(R.drawable.item_3_open, background(armory, R.id.item_3));
  }

  @Test
  public void promoOpensTheMarketAndBackFinishes() {
    Armory_0_Activity armory = start(Armory_0_Activity.class);
    // Runs the posted work so the ad banner is in its container before the children are counted.
    ShadowLooper.idleMainLooper();
    assertEquals(1, ((LinearLayout) armory.findViewById(R.id.adContainer1)).getChildCount());
    assertEquals("EXP: 0", text(armory, R.id.exp_title));
    click(armory, R.id.promo);
    // A market link has no component, so started returns its data string.
    assertEquals("market://details?id=com.ogurecapps.sc3", started(armory));
    click(armory, R.id.back);
    assertTrue(armory.isFinishing());
  }
}
