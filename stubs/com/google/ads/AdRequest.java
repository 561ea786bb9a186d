// Stand-in for the ad service's request: it keeps what it is given, and no request leaves the app.
package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {
  public enum Gender { MALE }

  public enum ErrorCode { NO_FILL }

  private Gender gender;
  private final Set<String> keywords = new LinkedHashSet<String>();

  public void setGender(Gender gender) {
    this.gender = gender;
  }

  public void addKeyword(String keyword) {
    keywords.add(keyword);
  }
}
