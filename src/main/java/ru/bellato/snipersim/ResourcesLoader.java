package ru.bellato.snipersim;

/**
 * EXP prices of the armory's items and the store's gun slots.
 */
public class ResourcesLoader {
  private static final int[] ITEM_PRICES = {500, 1000, 1500};
  // Index n is slot n; slot 0 is free. The layouts' price labels show the same numbers.
  private static final int[] SLOT_PRICES = {0, 1000, 2000, 3000, 5000, 7000, 10000, 15000, 20000,
      30000};

  public static int getItemPrice(int item) {
    return ITEM_PRICES[item];
  }

  public static int getSlotPrice(int slot) {
    return SLOT_PRICES[slot];
  }
}
