package com.sina.weibo.sdk.b;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * o() runs wherever FutureTask S is executed. Its result is posted to the main looper, passed to
 * onPostExecute, and then Q becomes 3 (b.ab).
 */
public abstract class c<Params, Progress, Result> {
    Handler x;
    int T = 5;
    Params[] U;
    final d<Params, Result> R;
    public final FutureTask<Result> S;
    /**
     * Starts at b.Z (1). The only transition shown is to 3, after onPostExecute.
     */
    volatile int Q = b.Z;

    private static final class a<Data> {
        final c X;
        final Data[] Y;

        a(final c task, final Data... data) {
            this.X = task;
            this.Y = data;
        }
    }

    private abstract class c_2 extends FutureTask<Result> implements Comparable<Object> {
        int priority;

        public c_2(final d callable) {
            super(callable);
            this.priority = callable.priority;
        }
    }

    private abstract static class d<Params, Result> implements Callable<Result> {
        Params[] ad;
        int priority = 10;

        private d() {
            super();
        }
    }

    public static final class b {
        public static final int ab = 3;
        public static final int Z = 1;
        public static final int aa = 2;
        private static final int[] ac = new int[]{1, 2, 3};

        public static int[] p() {
            // Returns a copy, so callers cannot change ac.
            return (int[]) ac.clone();
        }

        protected b() {
            super();
        }
    }

    public c() {
        this.x = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(final Message message) {
                final a obj = (a) message.obj;
                if (message.what == 1) {
                    obj.X.onPostExecute(obj.Y[0]);
                    obj.X.Q = 3;
                    message.obj = null;
                }
            }
        };
        this.R = new d<Params, Result>() {
            @Override
            public final Result call() {
                // Sets T (5) as the priority of whichever thread runs S.
                android.os.Process.setThreadPriority(c.this.T);
                return c.this.o();
            }
        };
        this.S = new c_2(this.R) {
            @Override
            protected final void done() {
                // If o() throws or get() is interrupted, the trace is printed and onPostExecute
                // receives null.
                Object obj = null;
                try {
                    obj = this.get();
                } catch (ExecutionException ex) {
                    ex.printStackTrace();
                } catch (InterruptedException ex2) {
                    ex2.printStackTrace();
                }
                x.obtainMessage(1, new a(c.this, new Object[]{obj})).sendToTarget();
            }

            @Override
            public int compareTo(Object another) {
                // Higher priority sorts first. With this at 10 and another at 5, the result is -5.
                // Non-c_2 objects compare as equal.
                return another instanceof c.c_2 ? ((c.c_2) another).priority - priority : 0;
            }
        };
    }

    protected abstract Result o();

    protected void onPostExecute(final Result result) {
    }
}
