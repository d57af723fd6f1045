// Stand-in for the androidx PreferenceManager.getDefaultSharedPreferences; see README.
package z0;

import android.content.Context;
import android.content.SharedPreferences;

public class a_2 {
    public static SharedPreferences a(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
