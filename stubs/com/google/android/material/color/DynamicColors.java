// Stand-in for Material's DynamicColors: applies a theme overlay to each activity before it is
// created. See README.
package com.google.android.material.color;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class DynamicColors {
    public interface Precondition {
        boolean shouldApplyDynamicColors(Activity activity, int themeRes);
    }

    public static class DynamicColorsActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        private final int themeRes;
        private final Precondition precondition;

        public DynamicColorsActivityLifecycleCallbacks(int themeRes, Precondition precondition) {
            this.themeRes = themeRes;
            this.precondition = precondition;
        }

        @Override
        public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
            // Applies whenever the precondition agrees, with no check that the device supports
            // dynamic colour, which Material makes first.
            if (precondition.shouldApplyDynamicColors(activity, themeRes)) {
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
