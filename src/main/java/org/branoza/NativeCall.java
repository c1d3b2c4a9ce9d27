/*
 * Exposes static entry points for platform features and reports results to the game's script layer
 * by evaluating cc.NativeCall.nativeToGame on the GL thread through sendMsgToGame. Most methods
 * hand work to helper singletons or start activities on the UI thread. Resource unpacking copies
 * an asset zip into the cache directory on a worker thread and then unzips it, sharing copyState,
 * resDestPath and resPassword under the class monitor and sending throttled JSON progress
 * messages. Package name and version fields are loaded lazily from the package manager on first
 * read and cached in static fields.
 */
package org.branoza;

import app.apk.channel.ChannelReader;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.facebook.appevents.AppEventsLogger;
import com.lanberen.luckygame.AnalyticsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.WebActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;
import org.dalnozo.PowerHelp;
import org.dalnozo.ZipHelp;
import org.dalnozo.elvirio.ElvirioHelp;
import org.dalnozo.af.AfHelp;
import org.dalnozo.facebook.FaceBookHelp;
import org.dalnozo.googlepay.GooglePayHelp;
import org.dalnozo.invite.GoogleInstallReferrerHelp;
import org.dalnozo.invite.TenjinHelp;
import org.dalnozo.mipush.MiPushHelp;

/**
 * All fields are static, so the singleton instance carries no state of its own and only serves as
 * the handle for sendMsgToGame.
 */
public class NativeCall {

    /**
     * Returned unchanged by getChannelName, unlike getChannel, which reads the channel from the
     * APK.
     */
    private static String CHANNEL_NAME = "invite-invite-invite";
    private static NativeCall _instense;
    /**
     * PACKAGE_NAME, VERSION_STRING and VERSION_CODE are a cache filled by initVersion; an empty
     * string means the cache is not loaded yet.
     */
    private static String PACKAGE_NAME = "";
    private static String VERSION_STRING = "";
    private static int VERSION_CODE;
    private static String advertisingId = "";

    /**
     * Shared by the copy loop and both unzip listeners, so each stream of progress messages is
     * sent at most once per 50 ms, apart from the final one.
     */
    private static final int POST_GAME_INTERVAL = 50; //进度回调最小间隔 milliseconds
    /**
     * Every read and write of copyState, resDestPath and resPassword happens under the
     * NativeCall.class monitor, either in a synchronized block or in a static synchronized method.
     */
    private static transient int copyState = 0;  //0：未复制 1：复制完成 2：复制中
    /**
     * Destination and password of the pending unCompressResource request; the copy thread reads
     * them after copying and doCompressRes clears both, so an empty resDestPath means no unzip is
     * pending.
     */
    private static transient String resDestPath = "";
    private static transient String resPassword = "";

    /**
     * Builds a call of the form cc.NativeCall.nativeToGame("cmd",'msg') and queues it onto the GL
     * thread, where the Cocos2d-x script engine runs. Backslashes in msg are doubled before quotes
     * are escaped, because the other order would double the backslash added before each quote; for
     * example it's becomes it\'s. A null msg is concatenated as the text null, and cmd goes
     * between double quotes without escaping.
     */
    public void sendMsgToGame(String cmd, String msg){
        // 转义后放入JS单引号字符串
        final String escapedMsg = msg == null ? null : msg.replace("\\", "\\\\").replace("'", "\\'");
        AppActivity.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(
                        "cc.NativeCall.nativeToGame(\"" + cmd + "\",'" + escapedMsg + "')");
            }
        });
    }

    /**
     * Creates the instance on first use and returns the same one afterwards.
     */
    public static NativeCall getInstance(){
        if (_instense == null){
            _instense = new NativeCall();
        }
        return _instense;
    }

    /**
     * 复制并解压资源
     * @param destPath 输出解压文件路径
     * @param zipName 压缩包名字
     * @param password 解压密码(null代表无密码)
     */
    public static void unCompressResource(final String destPath, final String zipName, final String password, final String oldFileName) {
        // With no activity it reports state 1 at once; otherwise it either unzips a zip already
        // copied to the cache or starts a copy that triggers the unzip. Results arrive on
        // COMPRESS_RES_CALLBACK with state 0 for success, 1 for failure, 2 and 3 for unzip
        // progress and 4 for copy progress.
        final Activity instance = AppActivity.getInstance();
        if (instance == null) {
            try {
                JSONObject json = new JSONObject();
                json.put("state", 1);
                json.put("destPath", destPath);
                NativeCall.getInstance().sendMsgToGame(NativeCmd.COMPRESS_RES_CALLBACK, json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        // The cache copy is stored under zipName, while oldFileName names the asset it is copied
        // from.
        String cachePath = instance.getCacheDir().getAbsolutePath();
        final String filePath = cachePath + "/" + zipName;

        synchronized (NativeCall.class){
            // State 1 means a zip is already in the cache dir from an earlier copy, so this one is
            // unzipped without copying if it is there.
            if (copyState == 1 && new File(filePath).exists()) { //复制到cache目录后直接解压
                doCompressRes(filePath, destPath, password);
            } else { //复制到cache目录
                // Setting these before the copy call matters when a copy is already running in
                // state 2: copyAssetsSingleFile then returns at once, and the running copy unzips
                // to this latest destination and password.
                resDestPath = destPath;
                resPassword = password;
                copyAssetsSingleFile(cachePath, zipName, oldFileName); //这里会触发解压
            }
        }
    }

    /**
     * Holds the class monitor, so checking for state 2 and setting it happen as one step, and a
     * second request during a copy starts no new thread. The worker thread reads asset
     * oldFileName, writes outPath/fileName and then calls doCompressRes with the pending
     * destination.
     */
    private static synchronized void copyAssetsSingleFile(final String outPath, final String fileName, final String oldFileName) {
        if (copyState == 2) {
            return;
        }
        copyState = 2;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Activity instance = AppActivity.getInstance();
                File pathFile = new File(outPath);
                // If the cache directory is missing and cannot be created, the copy ends with the
                // state back at 0 and a failure report.
                if (!pathFile.exists()) {
                    boolean mkdirs = pathFile.mkdirs();
                    if (!mkdirs){
                        synchronized(NativeCall.class) {
                            copyState = 0;
                            try {
                                JSONObject json = new JSONObject();
                                json.put("state", 1);
                                json.put("destPath", resDestPath);
                                NativeCall.getInstance().sendMsgToGame(NativeCmd.COMPRESS_RES_CALLBACK, json.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return;
                    }
                }
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = instance.getAssets().open(oldFileName);
                    File file = new File(pathFile, fileName);
                    fos = new FileOutputStream(file);

                    byte[] buffer = new byte[1024];
                    long lastPostGameTime = 0;
                    int byteCount;

                    // length is taken once from available() before reading and is sent as the
                    // total in every state 4 report.
                    int length = is.available();//字节数
                    int hasReadBytes = 0;
                    while (-1 != (byteCount = is.read(buffer))) {
                        fos.write(buffer, 0, byteCount);
                        hasReadBytes += byteCount;

                        long curr = System.currentTimeMillis();
                        // lastPostGameTime starts at 0, so the first chunk always reports. After
                        // that a report goes out at most every 50 ms, plus one when hasReadBytes
                        // reaches length; for example, a chunk 10 ms after the last report is
                        // skipped unless it completes the copy.
                        if (curr - lastPostGameTime >= POST_GAME_INTERVAL || hasReadBytes == length){
                            try {
                                JSONObject json = new JSONObject();
                                json.put("state", 4);
                                json.put("progress", hasReadBytes);
                                json.put("length", length);
                                NativeCall.getInstance().sendMsgToGame(NativeCmd.COMPRESS_RES_CALLBACK, json.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            lastPostGameTime = curr;
                        }
                    }

                    is.close();
                    fos.flush();
                    fos.close();

                    // copyState becomes 1 before the unzip so that a later request can reuse the
                    // cached zip if the unzip fails; an empty resDestPath here means the
                    // destination was already consumed and no unzip starts.
                    synchronized(NativeCall.class) {
                        copyState = 1;
                        if (!TextUtils.isEmpty(resDestPath)){
                            //开始解压
                            doCompressRes(outPath + "/" + fileName, resDestPath, resPassword);
                        }
                    }

                } catch (Exception e) {
                    // On a failure (a read or write error, or no activity) the state goes back to 0
                    // so a later request can retry. The failure is reported with the pending destPath.
                    e.printStackTrace();
                    synchronized(NativeCall.class) {
                        copyState = 0;
                        try {
                            JSONObject json = new JSONObject();
                            json.put("state", 1);
                            json.put("destPath", resDestPath);
                            NativeCall.getInstance().sendMsgToGame(NativeCmd.COMPRESS_RES_CALLBACK, json.toString());
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                } finally {
                    // Closing again here covers the paths where an exception skipped the closes
                    // above; close errors are ignored.
                    try { if (is != null) is.close(); } catch (IOException ignored) { }
                    try { if (fos != null) fos.close(); } catch (IOException ignored) { }
                }
            }
        }).start();
    }

    /**
     * Clears the pending destination and password first, so a copy that finishes later does not
     * unzip again, then unzips with the given password through ZipHelp. Both callers already hold
     * the class monitor, which this synchronized method re-enters.
     */
    private static synchronized void doCompressRes(final String zipFilePath, final String destPath, final String password){
        resDestPath = "";
        resPassword = "";
        ZipHelp zp = new ZipHelp();
        zp.unzip(new File(zipFilePath), new File(destPath), password, new ZipHelp.OnZipListener() {
            // Throttle clocks for the two progress kinds belong to this one unzip; starting at 0
            // lets the first report of each kind through.
            long lastProgressTime = 0;
            long lastFileProgressTime = 0;

            // Success resets copyState to 0, so the next unCompressResource call copies the asset
            // again instead of reusing the cached zip.
            @Override
            public void onSuccess() {
                try {
                    synchronized (NativeCall.class) {
                        copyState = 0;
                    }
                    JSONObject json = new JSONObject();
                    json.put("state", 0);
                    json.put("zipFilePath", zipFilePath);
                    json.put("destPath", destPath);
                    NativeCall.getInstance().sendMsgToGame(NativeCmd.COMPRESS_RES_CALLBACK, json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failure leaves copyState as it is, so it stays 1 and a later unCompressResource
            // request unzips the cached zip without copying it again.
            @Override
            public void onError(String msg) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("state", 1);
                    json.put("msg", msg);
                    json.put("zipFilePath", zipFilePath);
                    json.put("destPath", destPath);
                    NativeCall.getInstance().sendMsgToGame(NativeCmd.COMPRESS_RES_CALLBACK, json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // State 3 carries onFileProgress values and state 2 carries onProgress values; each
            // kind has its own clock, and the value where progress equals length is always sent.
            @Override
            public void onFileProgress(int progress, int length) {
                long curr = System.currentTimeMillis();
                if (curr - lastFileProgressTime >= POST_GAME_INTERVAL || progress == length){
                    lastFileProgressTime = curr;
                    try {
                        JSONObject json = new JSONObject();
                        json.put("state", 3);
                        json.put("progress", progress);
                        json.put("length", length);
                        json.put("zipFilePath", zipFilePath);
                        json.put("destPath", destPath);
                        NativeCall.getInstance().sendMsgToGame(NativeCmd.COMPRESS_RES_CALLBACK, json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onProgress(int progress, int length) {
                long curr = System.currentTimeMillis();
                if (curr - lastProgressTime >= POST_GAME_INTERVAL || progress == length){
                    lastProgressTime = curr;
                    try {
                        JSONObject json = new JSONObject();
                        json.put("state", 2);
                        json.put("progress", progress);
                        json.put("length", length);
                        json.put("zipFilePath", zipFilePath);
                        json.put("destPath", destPath);
                        NativeCall.getInstance().sendMsgToGame(NativeCmd.COMPRESS_RES_CALLBACK, json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }


    /**
     * 解压压缩包
     * @param zipFilePath 压缩包路径
     * @param destPath 输出解压文件路径
     */
    public static void unCompressZipFile(final String zipFilePath, final String destPath){
        // Unzips a zip without a password and reports on COMPRESS_ZIP_CALLBACK with the same state
        // codes 0 to 3 as the resource path. It touches no static state, so separate calls do not
        // interact; null arguments return without any message to the game.
        ZipHelp zp = new ZipHelp();
        if (zipFilePath == null || destPath == null){
            return;
        }
        zp.unzip(new File(zipFilePath), new File(destPath), new ZipHelp.OnZipListener() {

            // Each call gets its own listener, so throttle clocks are not shared between unzips
            // that run at the same time.
            long lastProgressTime = 0;
            long lastFileProgressTime = 0;
            @Override
            public void onSuccess() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("state", 0);
                    json.put("zipFilePath", zipFilePath);
                    json.put("destPath", destPath);
                    NativeCall.getInstance().sendMsgToGame(NativeCmd.COMPRESS_ZIP_CALLBACK, json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("state", 1);
                    json.put("msg", msg);
                    json.put("zipFilePath", zipFilePath);
                    json.put("destPath", destPath);
                    NativeCall.getInstance().sendMsgToGame(NativeCmd.COMPRESS_ZIP_CALLBACK, json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFileProgress(int progress, int length) {
                long curr = System.currentTimeMillis();
                if (curr - lastFileProgressTime >= POST_GAME_INTERVAL || progress == length){
                    lastFileProgressTime = curr;
                    try {
                        JSONObject json = new JSONObject();
                        json.put("state", 3);
                        json.put("progress", progress);
                        json.put("length", length);
                        json.put("zipFilePath", zipFilePath);
                        json.put("destPath", destPath);
                        NativeCall.getInstance().sendMsgToGame(NativeCmd.COMPRESS_ZIP_CALLBACK, json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onProgress(int progress, int length) {
                long curr = System.currentTimeMillis();
                // Uses the same throttling as onFileProgress: a report is sent when 50 ms have
                // passed since the last one or when progress equals length.
                if (curr - lastProgressTime >= POST_GAME_INTERVAL || progress == length){
                    lastProgressTime = curr;
                    try {
                        JSONObject json = new JSONObject();
                        json.put("state", 2);
                        json.put("progress", progress);
                        json.put("length", length);
                        json.put("zipFilePath", zipFilePath);
                        json.put("destPath", destPath);
                        NativeCall.getInstance().sendMsgToGame(NativeCmd.COMPRESS_ZIP_CALLBACK, json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    /**
     * 跳转网页
     * @param url 网址
     * @param title 标题
     */
    public static void openWeb(String url, String title){
        // openWeb always passes orientation 0 to WebActivity.start; openWeb2 lets the caller
        // choose it.
        Activity activity = AppActivity.getInstance();
        WebActivity.start(activity, url, title, 0);
    }

    /**
     * 跳转网页 并设置横竖屏
     * @param url 网址
     * @param title 标题
     * @param orientation 屏幕方向
     */
    public static void openWeb2(String url, String title, int orientation) {
        Activity activity = AppActivity.getInstance();
        WebActivity.start(activity, url, title, orientation);
    }

    /**
     * Posts to the current activity's UI thread; with no activity the runnable is dropped without
     * notice, and callers get no error.
     */
    private static void runOnUiThread(Runnable runnable){
        Activity activity = AppActivity.getInstance();
        if (activity != null){
            activity.runOnUiThread(runnable);
        }
    }


    /**
     * #region 分享
     */
    public static void shareAndroid(final String title, final String content) {
        // Wraps a plain-text ACTION_SEND intent in a chooser titled with title; a failure to start
        // it is swallowed, so the game gets no result either way.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //分享文本
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND); //设置分享行为
                shareIntent.putExtra(Intent.EXTRA_TEXT, content); //添加分享内容
                shareIntent.setType("text/plain"); //纯文本
                shareIntent = Intent.createChooser(shareIntent, title);
                Activity activity = AppActivity.getInstance();
                if (activity != null){
                    try{
                        activity.startActivity(shareIntent);
                    }catch (Exception e){

                    }
                }
            }
        });
    }

    /**
     * #region 振动
     */
    public static void phoneVibration(){
        // The pattern runs once: wait 500 ms, vibrate 1000 ms, wait 100 ms, vibrate 1000 ms, about
        // 2.6 s in all, and repeat index -1 means no loop.
        Activity activity = AppActivity.getInstance();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        /**
         * 第一个参数时间轴序列，两两 一对，前者为 设定前后待机时间、后者为 振动时间
         第二个参数表示重复第几个参数，假设为1，那就表示从 第三个参数开始无限循环，假设为2，那就表示从第五个参数 无限循环
         （总体上就是 时间轴 先等待 再震动；时间轴有多少对参数运行多少个，不会只执行到落单的参数；可以设定无限循环到单数参数 或者 最后一个参数）
         **/
        vibrator.vibrate(new long[]{500, 1000, 100, 1000}, -1);
    }


    /**
     * #region 电池电量
     */
    public static int getBatteryLevel(){

        return PowerHelp.getInstance().getBatteryLevel(null);
    }

    /**
     * #region 检测app是否安装
     */
    public static boolean isInstalled(String packageName) {
        // Scans the full installed-package list and compares names exactly; a null packageName
        // never matches, so the result is false.
        Activity activity = AppActivity.getInstance();
        List<PackageInfo> packages = activity.getPackageManager()
                .getInstalledPackages(0);

        for (int i = 0; i < packages.size(); i++) {
            if (packages.get(i).packageName.equals(packageName)) {
                Log.d("isInstalled", "isInstalled ok");
                return true;
            }
        }
        Log.d("isInstalled", "isInstalled no");
        return false;
    }

    /**
     * Returns true only when the package has a launch intent and startActivity did not throw; no
     * activity, no launch intent or an exception all give false.
     */
    public static boolean openAppByPackageName(String packageName){
        Activity activity = AppActivity.getInstance();
        if (activity != null){
            try {
                Intent intent = activity.getPackageManager()
                        .getLaunchIntentForPackage(packageName);
                if (intent != null){
                    AppActivity.getInstance().startActivity(intent);
                    return true;
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return false;
    }

    //channel 名
    public static String getChannelName(){

        return CHANNEL_NAME;
    }

    /**
     * Returns the id AppActivity has saved; nothing here generates one.
     */
    public static String getDeviceId(){
        AppActivity activity = AppActivity.getInstance();
        return activity.getSavedDeviceId();
    }

    //渠道号
    public static String getChannel(){
        // No activity or no channel from ChannelReader gives an empty string, so the result is
        // never null.
        String channel =  null;
        Activity activity = AppActivity.getInstance();
        if (activity != null){
            channel = ChannelReader.getChannel(activity) ;
        }
        if (channel == null){
            channel = "";
        }
        return channel;
    }

    public static String getModel(){
        return Build.MODEL;
    }

    /**
     * The Elvirio methods forward straight to ElvirioHelp's singleton with their arguments
     * unchanged.
     */
    public static void showElvirioBanner(int x, int y){
        ElvirioHelp.getInstance().showBanner(x,y);
    }

    public static void hidElvirioBanner() {
        ElvirioHelp.getInstance().hidBanner();
    }

    public static void showElvirioAd(String pid) {
        ElvirioHelp.getInstance().showAd(pid);
    }

    // 获取google play 支付的所有商品
    public static void getGooglepayList(String list){
        // The GooglePayHelp calls forward their string arguments unchanged and return nothing to
        // the caller.
        GooglePayHelp.getInstance().getShopList(list);
    }

    public static void applyBuy(String shopId) {
        GooglePayHelp.getInstance().applyBuy(shopId);
    }

    public static void applyComsume(String token) {
        GooglePayHelp.getInstance().applyComsume(token);
    }

    public static void postGoogleEvent(String sig,String result) {
        //小游戏没有上传谷歌事件
    }

    /**
     * An empty sig logs nothing. addvalue becomes the event value if it parses as a double, and
     * result becomes a Bundle if it parses as a JSON object; the four logEvent branches pick the
     * overload by which of the two parsed. For example, addvalue 2.5 with result {"lv":3} logs sig
     * with 2.5 and lv set to "3", while an unparsable addvalue falls through to the bundle-only
     * call.
     */
    public static void postFacebookEvent(final String sig, final String addvalue, final String result) {
        if (TextUtils.isEmpty(sig)){
            return;
        }
        AppEventsLogger logger = AppEventsLogger.newLogger(AppActivity.getInstance());
        Double value = null;
        try {
            if (!TextUtils.isEmpty(addvalue)){
                value = Double.parseDouble(addvalue);
            }
        }catch (Exception efb){
            efb.printStackTrace();
        }
        Bundle bundle = null;
        try {
            JSONObject params = new JSONObject(result);
            Iterator<String> it = params.keys();
            // The bundle is created only after the JSON parses, so a parse failure leaves it null
            // and keeps it out of the call below.
            bundle = new Bundle();
            while (it.hasNext()){
                String key = it.next();
                // optString stores every value as text, so numbers and nested objects reach the
                // logger as strings.
                String objValue = params.optString(key);
                bundle.putString(key ,objValue);
            }
        }catch (Exception fb){
            fb.printStackTrace();
        }

        if (value != null && bundle != null){
            logger.logEvent(sig, value , bundle);
        }else if (value != null){
            logger.logEvent(sig, value);
        }else if (bundle != null){
            logger.logEvent(sig, bundle);
        }else {
            logger.logEvent(sig);
        }

    }

    public static void postException(final int status, final String title, final String desc, final String eventTime) {
        AnalyticsHelper.logEvent(status, title, desc, eventTime);
    }

    /**
     * getVersion and getVersionString reload while VERSION_STRING is empty, and getPackageName
     * while PACKAGE_NAME is empty; until a load succeeds they return 0 or an empty string and try
     * again on the next call.
     */
    public static int getVersion(){
        if (TextUtils.isEmpty(VERSION_STRING)){
            initVersion();
        }
        return VERSION_CODE;
    }

    public static String getVersionString(){
        if (TextUtils.isEmpty(VERSION_STRING)){
            initVersion();
        }
        return VERSION_STRING;
    }

    public static String getPackageName(){
        if (TextUtils.isEmpty(PACKAGE_NAME)){
            initVersion();
        }
        return PACKAGE_NAME;
    }

    /**
     * With no activity it returns and leaves the cache empty. All three fields come from one
     * PackageInfo lookup, and a null versionName keeps VERSION_STRING empty, so later reads query
     * again.
     */
    private static void initVersion(){
        Activity context = AppActivity.getInstance();
        if (context == null){
            return;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            VERSION_STRING = packageInfo.versionName;
            VERSION_CODE = packageInfo.versionCode;
            PACKAGE_NAME = packageInfo.packageName;
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Returns 1 when some activity can handle the VIEW intent for url, and 0 for an empty url, no
     * activity, no handler or any exception. The start itself is posted to the UI thread, so 1
     * does not prove the activity opened.
     */
    public static int openApp(final String url){
        int isOk = 0;
        if (TextUtils.isEmpty(url)){
            return isOk;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            final Activity activity = AppActivity.getInstance();
            if (activity != null && intent.resolveActivity(activity.getPackageManager()) != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.startActivity(intent);
                    }
                });
                isOk = 1;
            }
        } catch (Exception e){
        }
        return isOk;

    }

    /**
     * A null or empty value from TenjinHelp is returned as an empty string.
     */
    public static String getTenjinData(){
        String data = TenjinHelp.getInstance().getData();
        if (!TextUtils.isEmpty(data)){
            return data;
        }
        return "";
    }

    /**
     * When no referrer is stored yet, this call asks the helper on the UI thread to fetch it and
     * returns an empty string; a later call can return the value once the helper holds it.
     */
    public static String getGoogleInstallReferrer(){
        String referrer = GoogleInstallReferrerHelp.getInstance().getReferrerUrl();
        if (!TextUtils.isEmpty(referrer)) {
            return referrer;
        }else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GoogleInstallReferrerHelp.getInstance().getInstallReferrer(AppActivity.getInstance());
                }
            });
        }
        return "";
    }

    //==========facebook
    public static void faceBookLogin(){
        // The Facebook calls go through runOnUiThread, so with no activity they are dropped.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FaceBookHelp.getInstance().login();
            }
        });
    }

    public static void faceBookShareLink(final String link, final String quote){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FaceBookHelp.getInstance().shareLink(link,quote);
            }
        });
    }

    /**
     * The helper receives quote first and imgurl second, the reverse of this method's parameter
     * order.
     */
    public static void faceBookShareMessenger(final String imgurl, final String quote){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FaceBookHelp.getInstance().shareMessenger(quote,imgurl);
            }
        });
    }

    public static String getAdvertisingId() {
        return AppActivity.getAdvertisingId();
    }

    //==========小米推送
    public static String getMiPushRegId(){
        return MiPushHelp.getInstance().getRegId();
    }

    //判断是否打开通知
    public static void isNotificationEnabled(){
        // Nothing is returned to the caller. If the check throws, isOpened stays false and the
        // settings screen opens as if notifications were off.
        boolean isOpened = false;
        try {
            isOpened = NotificationManagerCompat.from(Cocos2dxActivity.getContext()).areNotificationsEnabled();
        } catch(Exception e) {
            e.printStackTrace();
        }
        if (!isOpened){
            Intent intent = new Intent();

            // Android O and later use EXTRA_APP_PACKAGE; Lollipop through N use the app_package
            // and app_uid extras; older versions open the app details screen for the package URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", AppActivity.getInstance().getApplicationInfo().uid);
            }
            else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            AppActivity.getInstance().startActivity(intent);
        }else{
            // The toast is posted to the UI thread through the current activity, so with no
            // activity it is not shown.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    NativeCall.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Cocos2dxActivity.getContext(), "已开启消息通知", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * These methods forward to AfHelp's singleton without checks; getAFUserId also passes the
     * current activity.
     */
    public static void setAFCustomerId(String customerId) {
        AfHelp.getInstance().setAFCustomerId(customerId);
    }
    public static String getAFUserId() {
        return AfHelp.getInstance().getAFUserId(AppActivity.getInstance());
    }
    public static String getAFData() {
        return AfHelp.getInstance().getAFData();
    }
    public static String getAFChannel() {
        return AfHelp.getInstance().getAFChannel();
    }
    public static void afCostomEvent(final float addValue, final String eventString) {
        AfHelp.getInstance().afCostomEvent(addValue, eventString);
    }

    /**
     * 复制内容
     */
    public static void copyText(String text) {
        // A null activity or text does nothing, and any exception from the clipboard service is
        // printed rather than thrown.
        try {
            Activity activity = AppActivity.getInstance();
            if (activity == null || text == null) {
                return;
            }
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text);
            if (cmb == null) {
                return;
            }
            cmb.setPrimaryClip(clip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
