/*
 * Runnable that passes its stored Integer arguments to the task's onProgress on whatever thread
 * runs it.
 */
package app.media;

public class AsyncProgressTask implements Runnable {
    public final AsyncTaskBase task;
    public final Integer[] args;

    public AsyncProgressTask(AsyncTaskBase task, Integer[] args) {
        this.task = task;
        this.args = args;
    }

    @Override
    public void run() {
        task.onProgress(args);
    }
}
