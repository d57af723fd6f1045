package app.media;

/**
 * doInBackground runs on whatever thread executes this Runnable. The result is then handed to the
 * activity's UI thread.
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
        task.activityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                task.onResult(result);
            }
        });
    }
}
