package app.media;

import android.os.Handler;
import android.os.Looper;

/**
 * doInBackground runs on whatever thread executes this Runnable. The result is then handed to the
 * UI thread, even when the activity is gone.
 */
public class AsyncResultTask implements Runnable {
    public final Integer[] args;
    public final AsyncTaskBase task;

    public AsyncResultTask(AsyncTaskBase task, Integer[] args) {
        this.task = task;
        this.args = args;
    }

    @Override
    public void run() {
        final String result = task.doInBackground(args);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                task.onResult(result);
            }
        });
    }
}
