// Stand-in for the Google Mobile Ads SDK (loads nothing); see README.
package g3;

import android.content.Context;

public class qb0 {
    public static qb0 i;

    public void d(Context context, Object listener) {
    }
}
