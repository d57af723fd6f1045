// Stand-in for the androidx AppCompatActivity: a plain Activity (action bar and options menu come
// from the theme). See README.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * An empty Activity subclass here, without the library's FragmentActivity base, AppCompat delegate
 * or getSupportActionBar.
 */
public class AppCompatActivity extends Activity {
}
