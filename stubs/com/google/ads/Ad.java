// Stand-in for the ad service's Ad type: only what this project calls.
package com.google.ads;

public interface Ad {
}
