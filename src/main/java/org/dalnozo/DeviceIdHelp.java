/*
 * Derives a per-device identifier as an MD5 hex string and keeps it in a text file so later calls
 * can return the same value. getSavedDeviceId first reads that file through readDeviceID. Only
 * when the file is missing or empty does it join the secure Android ID and a UUID built from Build
 * fields, hash the result with getMD5 (which formats the digest with bytesToHex) and write it back
 * with saveDeviceID. getDeviceId builds the same hash without touching the file. Reading and
 * writing both find the file through getDevicesFile.
 */
package org.dalnozo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * @description generate and save device id
 */
public class DeviceIdHelp {

    /**
     * Relative directory that getDevicesFile creates under external storage or the app files dir;
     * the file inside holds only the hex string, with no newline.
     */
    private static final String DEVICES_DIR = "aray/cache/devices";
    private static final String DEVICES_FILE_NAME = "DEVICES.txt";
    private static final String TAG = "DeviceIdHelp";

    /**
     * Turns each byte into two hex digits in array order, so 16 bytes give 32 characters;
     * toUpperCase decides the case of a-f.
     */
    public static String bytesToHex(byte[] bArray,boolean toUpperCase){
        StringBuffer sb = new StringBuffer();

        for(int i=0;i<bArray.length;i++)
        {
            int bite = bArray[i];
            if(bite < 0 )
            {
                // Java bytes are signed, so -1 becomes 255 here and prints as "ff" rather than the
                // sign-extended "ffffffff" that Integer.toHexString would give.
                bite += 256;
            }
            // Values 0-15 print as a single digit, so a zero is put in front: 10 becomes "0a", and
            // every byte stays two characters wide.
            if(bite < 16)
            {
                sb.append("0");
            }
            sb.append(Integer.toHexString(bite));
        }
        String tmp = sb.toString();
        if (toUpperCase)
            return tmp.toUpperCase();
        else
            return tmp.toLowerCase();
    }

    /**
     * android_id
     */
    private static String getAndroidId(Context context) {
        String androidId = null;
        try {
            // Reads the secure ANDROID_ID setting by its key; any exception gives an empty string,
            // which callers treat the same as a missing id.
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            e.printStackTrace();
            androidId = "";
        }
        return androidId;
    }

    /**
     *  DeviceID = md5(androidID + "|" +uuid);
     *  empty if neither part is available
     */
    public static String getDeviceId(Context context){
        // Builds "androidId|uuid", or just the uuid when the Android ID is null or empty, because
        // the bar is added only after a non-empty Android ID. Nothing is read from or written to
        // the devices file, so each call recomputes the value.
        StringBuffer s = new StringBuffer();
        String androidId = getAndroidId(context);
        String uuid = getDeviceUUID();
        Log.d(TAG,"getDeviceId androidId:"+androidId);
        Log.d(TAG,"getDeviceId uuid:"+uuid);
        if (androidId != null && androidId.length() > 0){
            s.append(androidId);
            s.append("|");
        }
        if (uuid != null && uuid.length() > 0){
            s.append(uuid);
        }
        Log.d(TAG,"getDeviceId s:"+s);
        // With neither part present, the method returns an empty string instead of hashing an
        // empty input.
        if (s.length()<=0){
            return "";
        }

        String md5 = getMD5(s.toString(),false);
        Log.d(TAG,"getDeviceId md5:"+md5);

        return md5;
    }

    /**
     * DeviceID = androidID + "|" +uuid
     * 1. read cached devices id
     * 2. if none, generate a device id
     * 3. save the new device id into the devices file
     * @param context
     * @return
     */
    public static String getSavedDeviceId(Context context) {

        // A stored id wins, and any non-empty file content is returned unchanged.
        String deviceId = readDeviceID(context);
        Log.d(TAG,"readDeviceID:"+deviceId);
        if (deviceId != null && !"".equals(deviceId)) {
            return deviceId;
        }

        StringBuffer s = new StringBuffer();

        String androidId = getAndroidId(context);
        String uuid = getDeviceUUID();
        Log.d(TAG,"androidId:"+androidId);
        Log.d(TAG,"uuid:"+uuid);

        // DeviceID = androidID + "|" +uuid
        if (androidId != null && androidId.length() > 0){
            s.append(androidId);
            s.append("|");
        }
        if (uuid != null && uuid.length() > 0){
            s.append(uuid);
        }
        // When both parts are empty, this path falls back to a random UUID without hyphens, so it
        // never hashes an empty string; such an id stays stable only because it is saved below.
        if (s.length() <= 0) {
            s.append(UUID.randomUUID().toString().replace("-",""));
        }

        Log.d(TAG,"s:"+s);
        // save device id
        String md5 = getMD5(s.toString(),false);
        Log.d(TAG,"md5:"+md5);
        // Overwrites the devices file, so the next call returns this hash through readDeviceID.
        if (s.length() > 0) {
            saveDeviceID(md5,context);
        }

        return md5;
    }


    /**
     * uuid
     */
    private static String getDeviceUUID() {
        // Joins a fixed prefix and several Build fields, so the same device and build give the
        // same string each time.
        final String buildFields = "9527" +
                Build.ID 		+
                Build.DEVICE 	+
                Build.BOARD 	+
                Build.BRAND      +
                Build.HARDWARE   +
                Build.PRODUCT    +
                Build.MODEL      +
                Build.SERIAL ;
        // The string's hashCode fills the high 64 bits and the serial's hashCode the low 64 bits,
        // each int sign-extended to a long; dropping the hyphens leaves 32 hex characters, so this
        // part is never empty.
        return new UUID(buildFields.hashCode(), Build.SERIAL.hashCode()).toString().replace("-","");
    }

    /**
     * MD5 hex digest of str
     */
    public static String getMD5(String str,boolean uppercase){
        String md5 = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, and the 16-byte digest becomes 32 hex
            // characters; if MD5 is unavailable or str is null, the exception is printed and the
            // empty string is returned.
            byte[] bytes = md.digest(str.getBytes());
            md5 = bytesToHex(bytes,uppercase);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * MAC address of eth1, falling back to wlan0
     */
    private static String getLocalMac(Context context) {
        StringBuffer s = new StringBuffer();
        try {
            // Prefers eth1 and tries wlan0 only when eth1 does not exist; with neither interface
            // the result is an empty string.
            NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface == null) {
                return "";
            }
            byte[] mac = networkInterface.getHardwareAddress();
            for (byte macByte : mac) {
                // Each byte becomes two uppercase hex digits and a colon, and the trailing colon
                // is then removed, so {0x00, 0x1A} gives "00:1A".
                s.append(String.format("%02X:", macByte));
            }
            if (s.length() > 0) {
                s.deleteCharAt(s.length() - 1);
            }
        } catch (SocketException e) {
            e.printStackTrace();
            return "";
        }
        return s.toString();
    }

    /**
     * IMEI from the telephony service
     */
    @SuppressLint("MissingPermission")
    private static String getImei(Context context){
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Returns whatever TelephonyManager.getDeviceId gives; the phone-state permission check is
        // suppressed only for lint, not at runtime.
        return tm.getDeviceId();
    }


    /**
     * aray/cache/devices/DEVICES.txt on external storage, or in the app files dir
     */
    private static File getDevicesFile(Context context){
        File file;
        // External storage is used only while mounted; otherwise the same relative path goes under
        // the app's private files dir, so the two places hold separate copies and which one is
        // read depends on the storage state at the time of the call.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            file = new File(Environment.getExternalStorageDirectory(),DEVICES_DIR);
            if (!file.exists()){
                // The mkdirs result is not checked, so a failure shows up later as an IOException
                // when the file is opened.
                file.mkdirs();
            }
            return new File(file,DEVICES_FILE_NAME);
        }else{
            file = new File(context.getFilesDir(),DEVICES_DIR);
            if (!file.exists()){
                file.mkdirs();
            }
            return new File(file,DEVICES_FILE_NAME);
        }
    }

    public static String readDeviceID(Context context){

        File devicesFile = getDevicesFile(context);
        StringBuffer sb = new StringBuffer();

        try {
            // A missing file throws FileNotFoundException, which is an IOException, so the method
            // returns null; getSavedDeviceId treats null and empty alike.
            FileInputStream fis = new FileInputStream(devicesFile);
            InputStreamReader isr = new InputStreamReader(fis,"UTF-8");
            BufferedReader reader = new BufferedReader(isr);
            int ch;
            // Reads one char at a time until -1 and keeps the whole content, whitespace included,
            // as the id.
            while ((ch = reader.read()) > -1) {
                sb.append((char)ch);
            }
            reader.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * save device id
     * @param deviceId
     * @param context
     */
    public static void saveDeviceID(String deviceId,Context context){

        File devicesFile = getDevicesFile(context);

        try {
            // FileOutputStream truncates an existing file, so after a successful write the file
            // holds only the latest id.
            FileOutputStream fos = new FileOutputStream(devicesFile);
            try {
                OutputStreamWriter osw = new OutputStreamWriter(fos,"UTF-8");
                osw.write(deviceId);
                // Closing the writer flushes the UTF-8 bytes; the finally block closes the stream
                // even when the write throws.
                osw.close();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



}
