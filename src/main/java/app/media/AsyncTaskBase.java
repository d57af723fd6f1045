/*
 * Base for a task split into doInBackground, which produces a String, onResult and onProgress; the
 * activity is held only weakly, so the task does not keep it alive.
 */
package app.media;

import android.app.Activity;

import java.lang.ref.WeakReference;

public abstract class AsyncTaskBase {

        public WeakReference<Activity> activityRef;

        public AsyncTaskBase(Activity activity) {
            this.activityRef = new WeakReference<Activity>(activity);
        }

        public abstract String doInBackground(Integer... params);

        public abstract void onResult(String result);

        public abstract void onProgress(Integer... params);
}
