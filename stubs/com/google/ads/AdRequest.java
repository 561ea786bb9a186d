// Stand-in for the ad service's request: no request leaves the app, so its targeting goes nowhere.
package com.google.ads;

public class AdRequest {
  public enum Gender { MALE }

  public enum ErrorCode { NO_FILL }

  public void setGender(Gender gender) {
  }

  public void addKeyword(String keyword) {
  }
}
