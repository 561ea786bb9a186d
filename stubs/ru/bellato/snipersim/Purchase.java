// Stand-in for the in-app billing helper's purchase: only the product id that this project reads.
package ru.bellato.snipersim;

public class Purchase {
  private final String sku;

  public Purchase(String sku) {
    this.sku = sku;
  }

  public String getSku() {
    return sku;
  }
}
