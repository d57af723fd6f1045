// Stand-in for the androidx AppCompatActivity: a plain Activity (action bar and options menu come
// from the theme). See README.
package f;

import android.app.Activity;

public class h_2 extends Activity {
}
