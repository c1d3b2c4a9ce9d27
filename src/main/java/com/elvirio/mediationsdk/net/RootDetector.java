package com.elvirio.mediationsdk.net;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RootDetector {
    // Rotating counters; the parity of some of them selects branches below.
    private static int stateA = 1;
    private static char[] xorChars = {};
    private static long xorKey = 6248647629709414536L;
    private static byte[][] rootPaths = new byte[][]{};
    private static byte[] suffixSu = new byte[]{(byte) 115, (byte) 117};
    private static byte[] pathSuffixA = new byte[]{};
    private static byte[] commandA = new byte[]{};
    private static byte[] commandB = new byte[]{};
    private static byte[] keywordsA = new byte[]{};
    private static byte[] keywordsB = new byte[]{};
    private static byte[] classNameA = new byte[]{};
    private static byte[] fieldNameA = new byte[]{};
    private static byte[] packageNameA = new byte[]{};
    private static byte[] commandC = new byte[]{};
    private static byte[] pidFilePath = new byte[]{};
    private static byte[] lineKeyword = new byte[]{};
    private static byte[] classNameB = new byte[]{};
    private static byte[] methodNameA = new byte[]{};
    private static byte[] propArgA = new byte[]{};
    private static byte[] propArgB = new byte[]{};
    private static byte[] propValueA = new byte[]{};
    private static int stateB;

    static {
        stateB = (1 + 63) % 128;
    }

    private static boolean isDebuggable(Context context) {
        stateB = (stateA + 99) % 128;
        boolean rs = true;
        int r3;
        try {
            if (((2 & context.getApplicationInfo().flags) != 0 ? '3' : (char) 1) == '3') {
                r3 = 1;
            } else {
                r3 = 0;
            }
        } catch (Exception e) {
            decodeString('\u0000', 19, 119).intern();
            StringCipher.warmUpThird();
            return false;
        }
        if (!(r3 != 0)) {
            stateB = (stateA + 121) % 128;
            if ((r3 ^ 1) != 0) {
                rs = false;
            }
        }
        if (!rs) {
            return rs;
        }
        NetworkUtils.sdkMode = 1;
        return rs;
    }

    private static String decodeString(char key, int len, int offset) {
        stateB = (stateA + 121) % 128;
        char[] sb = new char[len];
        int i = 0;
        while (true) {
            int i2 = 28;
            if (i < len) {
                i2 = 'E';
            }
            if (i2 == 28) {
                return new String(sb);
            }
            sb[i] = (char) (((long) key) ^ ((((long) i) * xorKey) ^ ((long) xorChars[i + offset])));
            i++;
            stateB = (stateA + 35) % 128;
        }
    }

    private static boolean isClassFieldReadable() {
        boolean found = false;
        try {
            Class<?> targetClass = ClassLoader.getSystemClassLoader().loadClass(new String(classNameA));
            Field field = targetClass.getDeclaredField(new String(fieldNameA));
            field.setAccessible(true);
            field.get(null);
            found = true;
            NetworkUtils.buffer[2] = 1;
        } catch (Exception e) {
            stateB = (stateA + 19) % 128;
            return found;
        }
        stateB = (stateA + 73) % 128;
        stateB = (stateA + 19) % 128;
        return found;
    }

    @SuppressLint("MissingPermission")
    private static boolean isVpnActive(Context context) {
        if (!(context != null)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(decodeString('\u0000', 12, 141).intern());
                if (!(cm != null)) {
                    return false;
                }
                stateA = (stateB + 71) % 128;
                Network[] networks = cm.getAllNetworks();
                for (int i = 0; i < networks.length; i++) {
                    int counter = stateB + 81;
                    stateA = counter % 128;
                    NetworkCapabilities caps = cm.getNetworkCapabilities(networks[i]);
                    boolean z = caps.hasTransport(4);
                    if (z && !caps.hasCapability(15)) {
                        NetworkUtils.buffer[1] = 1;
                        stateB = (stateA + 71) % 128;
                        return true;
                    }
                }
                return false;
            } catch (Throwable th) {
                decodeString('\u0000', 26, 153).intern();
                StringCipher.warmUpThird();
            }
        } else if (Build.VERSION.SDK_INT < 16) {
            return false;
        } else {
            try {
                List<String> interfaceList = new ArrayList<>();
                Iterator it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
                while (true) {
                    if (!(false | it.hasNext())) {
                        break;
                    }
                    NetworkInterface intf = (NetworkInterface) it.next();
                    if (intf.isUp()) {
                        interfaceList.add(intf.getName());
                    }
                }
                if (!interfaceList.contains(decodeString('\uff39', 4, 179).intern())) {
                    return false;
                }
                stateB = (stateA + 43) % 128;
                NetworkUtils.buffer[1] = 1;
                return true;
            } catch (Throwable th2) {
                decodeString('\u0000', 26, 153).intern();
                StringCipher.warmUpThird();
            }
        }
        return false;
    }

    private static boolean fileExists(String path) {
        boolean exists;
        try {
            exists = new File(path).exists();
        } catch (Exception e) {
            decodeString('\u0000', 19, 119).intern();
            StringCipher.warmUpThird();
            return false;
        }
        if (exists) {
            stateB = (stateA + 25) % 128;
        }
        stateA = (stateB + 83) % 128;
        return exists;
    }

    private static boolean hasSuBinary() {
        int counter = stateB + 9;
        stateA = counter % 128;
        boolean found = false;
        byte[][] paths = rootPaths;
        for (int i = 0; i < paths.length; i++) {
            if (fileExists(new String(paths[i]) + new String(suffixSu))) {
                found = true;
                break;
            }
        }
        stateA = (stateB + 107) % 128;
        return found;
    }

    private static boolean isCommandFlagSet() {
        boolean r0 = false;
        try {
            if ((Integer.parseInt(runCommand(new String(commandC))) == 1 ? 1 : 0) != 0) {
                stateB = (stateA + 61) % 128;
                NetworkUtils.sdkMode = 1;
                r0 = true;
            }
        } catch (Exception e) {
            decodeString('\u0000', 19, 119).intern();
            StringCipher.warmUpThird();
        }
        stateB = (stateA + 21) % 128;
        return r0;
    }

    private static String runCommand(String command) {
        StringBuilder sb = new StringBuilder();
        try {
            Process process = Runtime.getRuntime().exec(command);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stateA = (stateB + 15) % 128;
                sb.append(line);
            }
            bufferedReader.close();
            process.destroy();
        } catch (Exception e) {
            decodeString('\u0000', 19, 119).intern();
            StringCipher.warmUpThird();
        }
        String result = sb.toString();
        stateA = (stateB + 123) % 128;
        return result;
    }

    private static boolean hasPathWithSuffix() {
        boolean rs = false;
        for (byte[] path : rootPaths) {
            int i = 5;
            if (fileExists(new String(path) + new String(pathSuffixA))) {
                i = 7;
            }
            if (i != 5) {
                rs = true;
                break;
            }
            stateA = (stateB + 77) % 128;
        }
        stateB = (stateA + 31) % 128;
        return rs;
    }

    public static boolean isRiskyEnvironment() {
        stateA = (stateB + 89) % 128;
        boolean risk = true;
        Application app = DeviceInfoMap.getInstance().getApplication();
        try {
            long start = System.currentTimeMillis();
            if (!(app != null)) {
                return false;
            }
            boolean risky;
            if (hasUnexpectedProperty()) {
                decodeString('\u0000', 9, 0).intern();
                StringCipher.warmUpFourth();
                risky = true;
            } else {
                risky = false;
            }
            if (isVpnActive(app)) {
                stateA = (stateB + 49) % 128;
                decodeString('\u0000', 3, 9).intern();
                StringCipher.warmUpFourth();
                stateA = (stateB + 11) % 128;
                risky = true;
            }
            if (isDebuggable(app)) {
                stateA = (stateB + 15) % 128;
                decodeString('\u0000', 10, 12).intern();
                StringCipher.warmUpFourth();
                risky = true;
            }
            if (isCommandFlagSet()) {
                decodeString('\u0000', 12, 22).intern();
                StringCipher.warmUpFourth();
                risky = true;
            }
            if (hasNonZeroPidFileValue()) {
                decodeString('\uc70e', 11, 34).intern();
                StringCipher.warmUpFourth();
                risky = true;
            }
            if ((hasSuBinary() ? 1 : 0) != 0) {
                decodeString('\uace1', 6, 45).intern();
                StringCipher.warmUpFourth();
                risky = true;
            }
            if (hasPathWithSuffix()) {
                stateA = (stateB + 101) % 128;
                decodeString('\u0000', 7, 51).intern();
                StringCipher.warmUpFourth();
                risky = true;
            }
            if (!TextUtils.isEmpty(runCommand(new String(commandA)))) {
                decodeString('\u1624', 8, 58).intern();
                StringCipher.warmUpFourth();
                risky = true;
            }
            if (!TextUtils.isEmpty(runCommand(new String(commandB)))) {
                decodeString('\u0000', 13, 66).intern();
                StringCipher.warmUpFourth();
                risky = true;
            }
            if (hasInstalledPackage(app, new String(packageNameA))) {
                decodeString('\u0559', 9, 79).intern();
                StringCipher.warmUpFourth();
                risky = true;
            }
            if (stackTraceHasKeyword()) {
                stateB = (stateA + 5) % 128;
                decodeString('\u0000', 9, 88).intern();
                StringCipher.warmUpFourth();
                risky = true;
            }
            if (isClassFieldReadable()) {
                stateB = (stateA + 103) % 128;
                decodeString('\u6bf2', 11, 97).intern();
                StringCipher.warmUpFourth();
                risky = true;
            }
            // The checks themselves taking too long also counts as a risk
            if (System.currentTimeMillis() - start > 3000) {
                stateA = (stateB + 95) % 128;
                risky = true;
            }
            TaskExecutor2.getInstance().schedule(new Runnable() {
                private static int runCounter;
                private static int runState = 1;

                @Override
                public final void run() {
                    runState = (runCounter + 1) % 128;
                    ConfigManager.uploadLog();
                    runCounter = (runState + 111) % 128;
                }
            }, new Random().nextInt(50) + 10, TimeUnit.SECONDS);
            return risky;
        } catch (Exception e) {
            CrashReporter.reportAsync(e);
            decodeString('\u4a7c', 11, 108).intern();
            StringCipher.warmUpThird();
            return risk;
        }
    }

    private static boolean hasInstalledPackage(Context context, String packageName) {
        Iterator<PackageInfo> it;
        try {
            it = context.getPackageManager().getInstalledPackages(0).iterator();
        } catch (Exception e) {
            decodeString('\u0000', 19, 119).intern();
            StringCipher.warmUpThird();
            return false;
        }
        try {
            while (it.hasNext()) {
                stateA = (stateB + 43) % 128;
                if ((it.next().packageName.equals(packageName) ? '4' : 'N') != 'N') {
                    int counter = stateA + 7;
                    stateB = counter % 128;
                    try {
                        NetworkUtils.buffer[2] = 1;
                    } catch (Exception e) {
                        decodeString('\u0000', 19, 119).intern();
                        StringCipher.warmUpThird();
                    }
                    return true;
                }
            }
            return false;
        } catch (Exception e2) {
            decodeString('\u0000', 19, 119).intern();
            StringCipher.warmUpThird();
            return false;
        }
    }

    private static boolean stackTraceHasKeyword() throws IOException {
        stateA = (stateB + 107) % 128;
        try {
            // Parsing "[]" always fails and yields a fresh stack trace to inspect
            Integer.valueOf(Arrays.toString(new byte[]{}));
            return false;
        } catch (Exception e) {
            Throwable throwable = e;
            String stackTrace;
            while (true) {
                if (throwable == null) {
                    StringWriter writer = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(writer);
                    e.printStackTrace(printWriter);
                    printWriter.flush();
                    stackTrace = writer.toString();
                    break;
                }
                if (!(throwable instanceof UnknownHostException)) {
                    throwable = throwable.getCause();
                    continue;
                }
                stateA = (stateB + 3) % 128;
                stackTrace = "";
                break;
            }
            String lowerCaseTrace = stackTrace.toLowerCase();
            if (!lowerCaseTrace.contains(new String(keywordsB)) && !lowerCaseTrace.contains(new String(keywordsA))) {
                return false;
            }
            NetworkUtils.buffer[2] = 1;
            return true;
        }
    }

    private static boolean hasUnexpectedProperty() {
        boolean ret = false;
        try {
            Class<?> c = ClassLoader.getSystemClassLoader().loadClass(new String(classNameB));
            Method getMethod = c.getMethod(new String(methodNameA), new Class[]{String.class});
            String firstProperty = String.valueOf(getMethod.invoke(null, new Object[]{new String(propArgA)}));
            String secondProperty = String.valueOf(getMethod.invoke(null, new Object[]{new String(propArgB)}));
            if (!TextUtils.isEmpty(firstProperty) && !firstProperty.equals(new String(propValueA))) {
                ret = true;
            } else if (!TextUtils.isEmpty(secondProperty) && !secondProperty.equals(new String(propValueA))) {
                ret = true;
            }
        } catch (Exception e) {
            decodeString('\u0000', 19, 119).intern();
            StringCipher.warmUpThird();
            stateA = (stateB + 91) % 128;
            return false;
        }
        if (ret) {
            try {
                NetworkUtils.buffer[0] = 1;
            } catch (Exception e) {
                decodeString('\u0000', 19, 119).intern();
                StringCipher.warmUpThird();
                stateA = (stateB + 91) % 128;
                return true;
            }
        }
        stateB = (stateA + 59) % 128;
        stateA = (stateB + 91) % 128;
        return ret;
    }

    private static boolean hasNonZeroPidFileValue() {
        InputStream propInputStream = null;
        InputStreamReader streamReader = null;
        BufferedReader bufferedReader = null;
        try {
            int pid = android.os.Process.myPid();
            // Every '0' in the path template is replaced with this process id
            File pidFile = new File(new String(pidFilePath).replaceAll("0", String.valueOf(pid)));
            propInputStream = new FileInputStream(pidFile);
            streamReader = new InputStreamReader(propInputStream);
            bufferedReader = new BufferedReader(streamReader);
            String matchedLine = "";
            String keyword = new String(lineKeyword);
            String tempString;
            while ((tempString = bufferedReader.readLine()) != null) {
                int counter = stateB + 47;
                stateA = counter % 128;
                if (tempString.toLowerCase().contains(keyword)) {
                    matchedLine = tempString;
                    break;
                }
            }
            boolean flag = false;
            if (!TextUtils.isEmpty(matchedLine)) {
                stateA = (stateB + 99) % 128;
                Matcher matcher = Pattern.compile(decodeString('\u8930', 3, 138).intern()).matcher(matchedLine);
                if ((matcher.find() ? 29 : 84) == 29 && Integer.parseInt(matcher.group(0)) != 0) {
                    NetworkUtils.sdkMode = 1;
                    flag = true;
                }
            }
            try {
                bufferedReader.close();
                propInputStream.close();
                streamReader.close();
            } catch (Exception e) {
                decodeString('\u0000', 19, 119).intern();
                StringCipher.warmUpThird();
                return flag;
            }
            stateB = (stateA + 111) % 128;
            return flag;
        } catch (Exception e) {
            decodeString('\u0000', 19, 119).intern();
            StringCipher.warmUpThird();
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (!(propInputStream == null)) {
                    propInputStream.close();
                }
                if (streamReader != null) {
                    streamReader.close();
                }
            } catch (Exception e2) {
                decodeString('\u0000', 19, 119).intern();
                StringCipher.warmUpThird();
            }
            return false;
        } catch (Throwable th) {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (!(propInputStream == null)) {
                    propInputStream.close();
                }
                if (streamReader != null) {
                    streamReader.close();
                    stateA = (stateB + 79) % 128;
                }
            } catch (Exception e2) {
                decodeString('\u0000', 19, 119).intern();
                StringCipher.warmUpThird();
            }
            throw th;
        }
    }
}
