// Stand-in for the Google Mobile Ads SDK (loads nothing); see README.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import d2.d_2;

/** The banner view: an empty frame. */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the ad request: nothing is loaded. */
    public void a(d_2 request) {
    }
}
