// Stand-in for the Google Mobile Ads SDK (loads nothing); see README.
package g3;

import com.google.android.gms.internal.ads.c0_2;

public class ku0 {
    public ku0(c0_2 ads) {
    }
}
