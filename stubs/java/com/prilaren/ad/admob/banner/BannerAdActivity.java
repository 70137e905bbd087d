package com.prilaren.ad.admob.banner;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the AdMob banner screen base, whose ad service cannot be had here. A plain
 * activity: it only keeps whether the screen wants its banner; no ad is ever loaded or shown.
 */
public class BannerAdActivity extends AppCompatActivity {

    private boolean bannerEnabled = true;

    public void setBannerEnabled(boolean enabled) {
        bannerEnabled = enabled;
    }

    public boolean isBannerEnabled() {
        return bannerEnabled;
    }
}
