/*
 * Reads the device's line-1 phone number through TelephonyManager, or returns null when none of
 * three read permissions is granted.
 */
package com.valbevio.bjss.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

public class GetPhonenumUtil {
    public static String getPhoneNumber(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber=null;
        // One granted permission of the three is enough; the check runs on every call, so a
        // permission granted later takes effect on the next call.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS)== PackageManager.PERMISSION_GRANTED
                ||
                ActivityCompat.checkSelfPermission(context,Manifest.permission.READ_PHONE_NUMBERS)==PackageManager.PERMISSION_GRANTED
                ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)==PackageManager.PERMISSION_GRANTED
        ) {
            phoneNumber=tm.getLine1Number();
            return phoneNumber;
        }
        return  null;
    }
}
