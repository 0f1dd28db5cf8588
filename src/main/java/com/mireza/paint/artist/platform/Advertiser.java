/*
 * Declares ad display operations: a full-screen interstitial and an in-game ad shown or hidden.
 */
package com.mireza.paint.artist.platform;

public interface Advertiser {
  void showInterstitial();
  void showInGameAd();
  void hideInGameAd();
}
