// Stand-in for the androidx ViewCompat relative padding helpers; see README.
package l0;

import android.view.View;

public class v_2 {
    public static class e_2 {
        public static int f(View view) {
            return view.getPaddingStart();
        }

        public static int e(View view) {
            return view.getPaddingEnd();
        }

        public static void k(View view, int start, int top, int end, int bottom) {
            view.setPaddingRelative(start, top, end, bottom);
        }
    }
}
