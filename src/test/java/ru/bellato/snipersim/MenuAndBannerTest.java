/*
 * Covers the start menu's routing and the promo banner that Play passes through. It checks where
 * Play leads with and without FULL_SCREEN_BANNER_DIS, which levels page the banner opens for a
 * given MAX_LVL, and the EXP that the banner's store button grants.
 */
package ru.bellato.snipersim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.bellato.snipersim.Screens.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuAndBannerTest {
  @Test
  public void menuOpensEachScreen() {
    MenuActivity menu = start(MenuActivity.class);
    click(menu, R.id.store);
    // Each started call takes the next queued intent, so the three clicks are checked in order.
    assertEquals(Store_0_Activity.class.getName(), started(menu));
    click(menu, R.id.armory);
    assertEquals(Armory_0_Activity.class.getName(), started(menu));
    click(menu, R.id.options);
    assertEquals(OptionsActivity.class.getName(), started(menu));
    // The menu made its sound manager in onResume, which setup runs, so the click sound is on
    // record.
    assertTrue(played(menu, 0));
  }

  @Test
  public void playOpensBannerUntilItsStoreWasVisited() {
    MenuActivity menu = start(MenuActivity.class);
    click(menu, R.id.play);
    assertEquals(BannerActivity.class.getName(), started(menu));
    prefs().edit().putBoolean("FULL_SCREEN_BANNER_DIS", true).commit();
    click(menu, R.id.play);
    // With the flag set, Play skips the banner: MAX_LVL 0 picks the first levels page and 9 picks
    // the second.
    assertEquals(Levels_0_Activity.class.getName(), started(menu));
    prefs().edit().putInt("MAX_LVL", 9).commit();
    click(menu, R.id.play);
    assertEquals(Levels_1_Activity.class.getName(), started(menu));
  }

  @Test
  public void closeOpensTheLevelsPageOfMaxLevel() {
    // Level 8 is the last on page one and 9 the first on page two, so these two values sit on the
    // boundary.
    prefs().edit().putInt("MAX_LVL", 8).commit();
    BannerActivity banner = start(BannerActivity.class);
    click(banner, R.id.close);
    assertEquals(Levels_0_Activity.class.getName(), started(banner));
    assertTrue(banner.isFinishing());
    prefs().edit().putInt("MAX_LVL", 9).commit();
    banner = start(BannerActivity.class);
    click(banner, R.id.close);
    assertEquals(Levels_1_Activity.class.getName(), started(banner));
  }

  @Test
  public void goToStoreRewardsEachTapAndOpensTheMarket() {
    BannerActivity banner = start(BannerActivity.class);
    click(banner, R.id.go_to_store);
    assertEquals("market://details?id=com.ogurecapps.sc3", started(banner));
    assertTrue(banner.isFinishing());
    assertTrue(played(banner, 5));
    assertTrue(prefs().getBoolean("FULL_SCREEN_BANNER_DIS", false));
    click(banner, R.id.go_to_store);
    // Each tap grants 1000 EXP, so two taps give 2000.
    assertEquals(2000, prefs().getLong("EXP", 0));
  }

  @Test
  public void goToStoreWithoutStoreAppShowsToastAndFinishes() {
    // Makes intents that no activity can handle fail, as on a device without a store app.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    BannerActivity banner = start(BannerActivity.class);
    click(banner, R.id.go_to_store);
    assertEquals("Play Store required", ShadowToast.getTextOfLatestToast());
    assertTrue(banner.isFinishing());
    // The 1000 EXP is still granted when the market cannot be opened.
    assertEquals(1000, prefs().getLong("EXP", 0));
  }
}
