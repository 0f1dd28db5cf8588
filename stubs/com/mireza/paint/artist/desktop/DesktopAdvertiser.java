package com.mireza.paint.artist.desktop;

import com.mireza.paint.artist.platform.Advertiser;

/**
 * Stand-in for a phone's ad service: shows no ad, only prints what was asked.
 */
public class DesktopAdvertiser implements Advertiser {
    @Override
    public void showInterstitial() {
        System.out.println("Advertiser: show interstitial");
    }

    @Override
    public void showInGameAd() {
        System.out.println("Advertiser: show banner");
    }

    @Override
    public void hideInGameAd() {
        System.out.println("Advertiser: hide banner");
    }
}
