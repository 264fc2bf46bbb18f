/*
 * Wraps a SharedPreferences file, by default the app's default preferences, with typed getters and
 * setters plus named accessors for the signed-in user's fields. Every setter writes through one
 * shared editor and commits synchronously, with retries. The int-id overloads look up a string
 * resource and use its text as the key. Arbitrary objects are stored with Java serialization as
 * uppercase hex strings and read back the same way.
 */
package com.valbevio.bjss.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.valbevio.bjss.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SPUtil {
    private Context context;
    private SharedPreferences sp = null;
    /**
     * A single editor is created in the constructor and reused by every write, so edits stay
     * pending on it until the next commit.
     */
    private SharedPreferences.Editor edit = null;


    public SPUtil(Context context,SharedPreferences sp){
        this.context=context.getApplicationContext();
        this.sp=sp;

        edit=sp.edit();
    }
    /**
     * Builds a new instance on each call rather than caching one; it is backed by the default
     * preferences of the application context.
     */
    public static SPUtil getInstance(Context context) {
        return new SPUtil(context);
    }

    public String getUserId() {
        return getValue("userId", "");
    }

    public String getToken() {
        return getValue("token", "");
    }

    public String getCheckedUserToken() {
        return getValue("token_two", "");
    }

    public String getNickname() {
        return getValue("nickName", "");
    }

    public String getPhoneNum() {
        return getValue("phoneNum", "");
    }

    public boolean getIsNight() {
        return getValue("is_night", false);
    }

    public boolean getUserIsVip() {
        return getValue("user_vip", false);
    }

    /**
     * True only when the stored role string is exactly "1"; a missing key yields "" and so false.
     */
    public boolean isSuper() {
        return getValue("userRole", "").equals("1");
    }

    /**
     * Returns either an Integer drawable resource id or the stored String, so callers must handle
     * both types.
     */
    public Object getHeadImgUrl() {
        // Concatenating with "" turns a stored null into "null", which the check below treats like
        // an empty value.
        String head = "" + getValue("headImgUrl", "");
        if (head.equals("") || head.equals("null"))
            return R.drawable.def_icon;
        return head;
    }


    public void setUserId(String value) {
        setValue("userId", value);
    }

    public void setToken(String value) {
        setValue("token", value);
    }
    public void setCheckedUserToken(String value) {
        setValue("token_two", value);
    }

    public void setNickname(String value) {
        setValue("nickName", value);
    }

    public void setUserIsVip(boolean value) {
        setValue("user_vip", value);
    }

    public void setUserRole(String value) {
        setValue("userRole", value);
    }

    public void setPhoneNum(String value) {
        setValue("phoneNum", value);
    }

    public void setHeadImgUrl(String value) {
        setValue("headImgUrl", value);
    }


    public SPUtil(Context context){
        // Delegates to the two-argument constructor with the default preferences of the
        // application context.
        this(context.getApplicationContext(),PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()));
    }

    public void setValue(String key, boolean value){
        edit.putBoolean(key,value);
        commit();
    }

    public void setValue(int id, boolean value){
        setValue(context.getString(id), value);
        commit();
    }

    public void setValue(String key, float value){
        edit.putFloat(key,value);
        commit();
    }

    public void setValue(int id, float value){
        setValue(context.getString(id), value);
    }

    public void setValue(String key, int value){
        edit.putInt(key,value);
        commit();
    }

    public void setValue(int id, int value){
        setValue(context.getString(id), value);
    }

    public void setValue(String key, long value){
        edit.putLong(key,value);
        commit();
    }

    public void setValue(int id, long value){
        setValue(context.getString(id), value);
    }

    public void setValue(String key, String value){
        edit.putString(key,value);
        commit();
    }

    public void setValue(int id, String value){
        setValue(context.getString(id),value);
    }

    /**
     * Makes one commit and then retries while it reports failure, up to three more times (four
     * attempts in all); the result and any exception are not passed back to the caller.
     */
    private void commit(){
        try{
            boolean isCommit=edit.commit();
            int i=0;
            while(!isCommit){
                isCommit=edit.commit();
                i++;
                if(i>2) break;
            }
        }catch (Exception e){}
    }


    public boolean getValue(String key, boolean defaultValue){
        return sp.getBoolean(key,defaultValue);
    }

    public boolean getValue(int id, boolean defaultValue){
        return getValue(context.getString(id),defaultValue);
    }

    public float getValue(String key, float defaultValue){
        return sp.getFloat(key,defaultValue);
    }

    public float getValue(int id, float defaultValue){
        return getValue(context.getString(id),defaultValue);
    }

    public int getValue(String key, int defaultValue){
        return sp.getInt(key,defaultValue);
    }

    public int getValue(int id, int defaultValue){
        return getValue(context.getString(id),defaultValue);
    }

    public long getValue(String key, long defaultValue){
        return sp.getLong(key,defaultValue);
    }

    public long getValue(int id, long defaultValue){
        return getValue(context.getString(id),defaultValue);
    }

    public String getValue(String key, String defaultValue){
        return sp.getString(key,defaultValue);
    }

    public String getValue(int id, String defaultValue){
        return getValue(context.getString(id),defaultValue);
    }

    // 保存对象(序列化为十六进制字符串)
    public void saveObject(String tag, Object datalist) {
        try {

            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
            objOut.writeObject(datalist);
            String list2String = bytesToHexString(byteOut.toByteArray());
            edit.putString(tag, list2String);
            edit.commit();

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("", "保存obj失败");
        }
    }

    /**
     * Encodes each byte as two uppercase hex digits, zero-padded: byte 0x0A gives "0A", and byte
     * -1 masks to 255 and gives "FF". A null array gives null and an empty one gives "".
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return null;
        }

        if (src.length == 0) {
            return "";
        }

        StringBuffer sb = new StringBuffer(src.length);
        String sTemp;

        for (int i = 0; i < src.length; i++) {
            sTemp = Integer.toHexString(0xFF & src[i]);
            if (sTemp.length() < 2) {
                sb.append(0);
            }

            sb.append(sTemp.toUpperCase());
        }

        return sb.toString();
    }

    //	获取obj
    public Object readObject(String key) {
        try {
            String userBase64 = sp.getString(key, "");
            // A missing key, an empty string or the literal "null" all count as no stored object.
            if (userBase64 != null && !userBase64.equals("") && !userBase64.equals("null")) {
                byte[] userbyte = StringToBytes(userBase64);
                ByteArrayInputStream bis = new ByteArrayInputStream(userbyte);
                ObjectInputStream ois = new ObjectInputStream(bis);
                return ois.readObject();
            } else {
                return null;
            }

        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reverses bytesToHexString after uppercasing and trimming the input; an odd length or any
     * non-hex character returns null.
     */
    public static byte[] StringToBytes(String src) {
        String str = src.toUpperCase().trim();

        if (str.length() % 2 != 0) {
            return null;
        }

        byte[] by = new byte[str.length() / 2];

        // The loop index also moves forward inside the body, so each pass consumes two characters:
        // high digit, then low digit.
        for (int i = 0; i < str.length(); i++) {
            int cTemp;
            char c;

            c = str.charAt(i);

            if (c >= '0' && c <= '9') {
                cTemp = (c - '0') * 0x10;
            } else if (c >= 'A' && c <= 'F') {
                // Subtracting 55 maps 'A' (65) to 10 through 'F' to 15; for example "4F" gives
                // 4*16 + 15 = 79.
                cTemp = (c - 55) * 0x10;
            } else {
                return null;
            }


            i++;
            c = str.charAt(i);

            if (c >= '0' && c <= '9') {
                cTemp += (c - '0');
            } else if (c >= 'A' && c <= 'F') {
                cTemp += (c - 55);
            } else {
                return null;
            }

            by[i / 2] = (byte) cTemp;
        }
        return by;
    }

    public void remove(String key){
        // Commits once with no retry.
        edit.remove(key);
        edit.commit();
    }

    public void clear(){
        // Removes every key in the preferences file, not only the user fields named above.
        edit.clear();
        edit.commit();
    }
}
