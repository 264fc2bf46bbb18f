/*
 * Static helpers for voice-room feedback: a toast that any thread can call, a popup menu anchored
 * to a view and built from menu item ids, and an alert dialog with one button. No method keeps
 * state between calls.
 */
package com.valbevio.bjss.voiceroom;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.valbevio.bjss.R;
import com.valbevio.bjss.app.App;
import com.valbevio.bjss.voiceroom.widget.OptionMenu;
import com.valbevio.bjss.voiceroom.widget.OptionMenuView;
import com.valbevio.bjss.voiceroom.widget.PopupMenuView;

import java.util.ArrayList;
import java.util.List;

public class AlertUtil {
    public static void showToast(String fmt, Object... args) {
        // A Handler on the main looper lets callers on background threads, such as network
        // callbacks, show a toast. Formatting happens on the main thread when the posted task
        // runs, and the application context means no activity is needed.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> Toast.makeText(App.instance, String.format(fmt, args), Toast.LENGTH_SHORT).show());

    }


    /**
     * idArray sets both which items appear and their order. Each id becomes one OptionMenu paired
     * with the string resource for its label.
     */
    public static void showPop(Context context, View anchor, int[] idArray, OptionMenuView.OnOptionMenuClickListener onMenuItemClick, PopupWindow.OnDismissListener onDismiss) {
        PopupMenuView popupMenu = new PopupMenuView(context);
        List<OptionMenu> menus = new ArrayList<>();
        int sId = 0;
        for (int id : idArray) {
            switch (id) {
                case R.id.to_broadcast:
                    sId = R.string.to_broadcast;
                    break;
                case R.id.turn_off_mic: {
                    sId = R.string.turn_off_mic;
                    break;
                }
                case R.id.turn_on_mic: {
                    sId = R.string.turn_on_mic;
                    break;
                }
                case R.id.open_seat:
                    sId = R.string.open_seat;
                    break;
                case R.id.close_seat:
                    sId = R.string.close_seat;
                    break;
                case R.id.to_audience:
                    sId = R.string.to_audience;
                    break;
                case R.id.apply_seat:
                    sId = R.string.apply_seat;
                    break;
                // Unknown ids still produce an item, with label resource 0. Resetting sId here
                // stops the previous item's label from being reused.
                default:
                    sId = 0;
                    break;
            }
            OptionMenu menu = new OptionMenu(id, sId);
            menus.add(menu);

        }
        popupMenu.setMenuItems(menus);
        // Four placement sides are passed in the order bottom, top, left, right.
        popupMenu.setSites(PopupMenuView.SITE_BOTTOM, PopupMenuView.SITE_TOP, PopupMenuView.SITE_LEFT, PopupMenuView.SITE_RIGHT);
        popupMenu.setOnMenuClickListener(onMenuItemClick);
        popupMenu.setOnDismissListener(onDismiss);
        popupMenu.show(anchor);
    }

    /**
     * Only a positive button is set, so leaving by back press or an outside touch follows the
     * builder's cancelable default.
     */
    public static void showAlertDialog(Context context, String title, String okBtnText, DialogInterface.OnClickListener ok) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setPositiveButton(okBtnText, ok);
        builder.create().show();
    }
}
