/*
 * Stand-in for the Google Mobile Ads view: the ad service is not rebuilt here.
 * A blank view that the layout can hold; it loads and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeExpressAdView extends View {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Empty here; the library's pause halts ad processing.
     */
    public void pause() {
    }

    public void resume() {
    }
}
