/*
 * Shows short toasts from any thread by posting messages to a handler on the main looper. Each
 * call starts a new thread that puts the text in obj and the gravity in arg1 and sends the
 * message. The handler then builds and shows the toast on the UI thread using the App application
 * context.
 */
package com.valbevio.bjss.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.valbevio.bjss.app.App;

public class ToastUtil {

    //等待显示的时间
    private static final int waitTime = 1500;
    /**
     * Default gravity used by the overloads that take no gravity argument.
     */
    private static final int gravity = Gravity.CENTER;

    //handler
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Concatenating with "" renders any object as text, and a null message as "null".
            Toast toast = Toast.makeText(App.getInstance().getApplicationContext(), msg.obj + "", Toast.LENGTH_SHORT);
            toast.setGravity(msg.arg1, 0, 0);
            toast.show();
        }
    };


    public static void showToast(final Object message, final int Gravity_) {
        Thread current = Thread.currentThread();
        Thread main = Looper.getMainLooper().getThread();
        // A short-lived thread builds and sends the message; the toast itself is still shown later
        // by the handler on the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message msg = handler.obtainMessage();
                //保存内容到消息
                msg.obj = message;
                msg.arg1 = Gravity_;

                //发送
                msg.sendToTarget();
            }
        }.start();
    }

    public static void showToast(Object message) {
        showToast(message, gravity);
    }

    /**
     * The context argument is ignored.
     */
    public static void showToast(Context context, Object message) {
        showToast(message, gravity);
    }

    /**
     * The resource string is resolved on the calling thread before it is posted.
     */
    public static void showToast(Context context, int messageId) {
        showToast(context.getString(messageId), gravity);
    }

}
