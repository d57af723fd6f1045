// Stand-in for Material's DynamicColors: applies a theme overlay to each activity before it is
// created. See README.
package e4;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class a_2 {
    public static final int[] a = { android.R.attr.colorPrimary };

    public interface e_2 {
        boolean a(Activity activity, int themeRes);
    }

    public static class d_2 implements Application.ActivityLifecycleCallbacks {
        private final int themeRes;
        private final e_2 precondition;

        public d_2(int themeRes, e_2 precondition) {
            this.themeRes = themeRes;
            this.precondition = precondition;
        }

        @Override
        public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
            if (precondition.a(activity, themeRes)) {
                activity.getTheme().applyStyle(themeRes, true);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
