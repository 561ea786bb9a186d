package ru.bellato.snipersim;

/**
 * Second levels page, levels 9 to 17. Back replaces it with Levels_0_Activity.
 */
public class Levels_1_Activity extends Levels_0_Activity {
  public Levels_1_Activity() {
    firstLevel = 9;
    otherPage = Levels_0_Activity.class;
  }
}
