/*
 * One-shot task runner. execute moves the task from PENDING to RUNNING and calls onPreExecute on
 * the calling thread. It then runs doInBackground on a shared cached thread pool and posts the
 * result to a main-looper Handler, which sets FINISHED and calls onPostExecute. publishProgress
 * posts to that same Handler, so progress posted during doInBackground reaches onProgressUpdate
 * before the result does.
 */
package com.privatra.jallarix.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A background task in the manner of AsyncTask: onPreExecute on the caller's thread,
 * doInBackground on a worker thread, progress and result delivered on the main thread.
 */
public abstract class ExAsyncTask<Params, Progress, Result> {

    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    /**
     * Shared cached pool, so tasks from all instances run in parallel on reused threads.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Volatile, because it is written on the caller's thread and the main thread and may be read
     * from any thread.
     */
    private volatile Status status = Status.PENDING;

    public abstract Result doInBackground(Params... params);

    public void onPreExecute() {
    }

    public void onPostExecute(Result result) {
    }

    public void onProgressUpdate(Progress... values) {
    }

    public void onCancelled() {
    }

    public final Status getStatus() {
        return status;
    }

    @SafeVarargs
    public final ExAsyncTask<Params, Progress, Result> execute(final Params... params) {
        // A task runs once only; a second execute throws, whether the task is still RUNNING or
        // already FINISHED.
        if (status != Status.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is " + status);
        }
        status = Status.RUNNING;
        // Runs before submission and on the caller's thread, so it finishes before doInBackground
        // starts.
        onPreExecute();
        EXECUTOR.execute(() -> {
            final Result result = doInBackground(params);
            // FINISHED is set on the main thread just before onPostExecute, so getStatus inside
            // onPostExecute already reports FINISHED.
            MAIN.post(() -> {
                status = Status.FINISHED;
                onPostExecute(result);
            });
        });
        return this;
    }

    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        // Progress values are delivered in post order on the main thread, after any progress
        // posted earlier.
        MAIN.post(() -> onProgressUpdate(values));
    }
}
