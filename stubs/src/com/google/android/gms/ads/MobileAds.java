// Stand-in for Google Mobile Ads, which no registry here serves: there is no ad server, so no ad loads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /**
     * The listener is never called here, unlike Google Mobile Ads, which calls it once
     * initialization completes.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
