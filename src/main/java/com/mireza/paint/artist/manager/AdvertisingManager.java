/*
 * Eagerly created singleton that forwards in-game ad and interstitial requests to the Advertiser
 * handed to init; init must run before any show or hide call, because each one calls straight
 * through that field.
 */
package com.mireza.paint.artist.manager;

import com.mireza.paint.artist.platform.Advertiser;

public class AdvertisingManager {

    private static AdvertisingManager ourInstance = new AdvertisingManager();

    public static AdvertisingManager getInstance() {
        return ourInstance;
    }

    private AdvertisingManager() {
    }

    private Advertiser advertiser;

    public void init(Advertiser advertiser){
        this.advertiser = advertiser;
    }

    public void showInGameAd() {
        advertiser.showInGameAd();
    }

    public void hideInGameAd() {
        advertiser.hideInGameAd();
    }

    public void showInterstitial(){
        advertiser.showInterstitial();
    }
}
