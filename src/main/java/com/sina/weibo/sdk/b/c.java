package com.sina.weibo.sdk.b;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * doInBackground() runs wherever FutureTask future is executed. Its result is posted to the main looper, passed to
 * onPostExecute, and then status becomes 3 (Status.FINISHED).
 */
public abstract class c<Params, Progress, Result> {
    Handler handler;
    int threadPriority = 5;
    Params[] params;
    final WorkerCallable<Params, Result> worker;
    public final FutureTask<Result> future;
    /**
     * Starts at Status.PENDING (1). The only transition shown is to 3, after onPostExecute.
     */
    volatile int status = Status.PENDING;

    private static final class ResultMessage<Data> {
        final c task;
        final Data[] data;

        ResultMessage(final c task, final Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    private abstract class PriorityFutureTask extends FutureTask<Result> implements Comparable<Object> {
        int priority;

        public PriorityFutureTask(final WorkerCallable callable) {
            super(callable);
            this.priority = callable.priority;
        }
    }

    private abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
        int priority = 10;

        private WorkerCallable() {
            super();
        }
    }

    public static final class Status {
        public static final int FINISHED = 3;
        public static final int PENDING = 1;
        public static final int RUNNING = 2;
        private static final int[] VALUES = new int[]{1, 2, 3};

        public static int[] values() {
            // Returns a copy, so callers cannot change VALUES.
            return VALUES.clone();
        }

        protected Status() {
            super();
        }
    }

    public c() {
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(final Message message) {
                final ResultMessage obj = (ResultMessage) message.obj;
                if (message.what == 1) {
                    obj.task.onPostExecute(obj.data[0]);
                    obj.task.status = Status.FINISHED;
                    message.obj = null;
                }
            }
        };
        this.worker = new WorkerCallable<Params, Result>() {
            @Override
            public final Result call() {
                // Sets threadPriority (5) as the priority of whichever thread runs future.
                android.os.Process.setThreadPriority(c.this.threadPriority);
                return c.this.doInBackground();
            }
        };
        this.future = new PriorityFutureTask(this.worker) {
            @Override
            protected final void done() {
                // If doInBackground() throws or get() is interrupted, the trace is printed and onPostExecute
                // receives null.
                Object obj = null;
                try {
                    obj = this.get();
                } catch (ExecutionException ex) {
                    ex.printStackTrace();
                } catch (InterruptedException ex2) {
                    ex2.printStackTrace();
                }
                handler.obtainMessage(1, new ResultMessage(c.this, new Object[]{obj})).sendToTarget();
            }

            @Override
            public int compareTo(Object another) {
                // Higher priority sorts first. With this at 10 and another at 5, the result is -5.
                // Non-PriorityFutureTask objects compare as equal.
                return another instanceof c.PriorityFutureTask ? ((c.PriorityFutureTask) another).priority - priority : 0;
            }
        };
    }

    protected abstract Result doInBackground();

    protected void onPostExecute(final Result result) {
    }
}
