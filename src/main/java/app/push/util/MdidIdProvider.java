/*
 * Reads device identifiers from an optional identifier SDK entirely through reflection. The
 * constructor resolves the SDK's classes and methods, then starts an init call that passes a
 * dynamic proxy of the SDK's listener interface, backed by this object. When the SDK calls back,
 * invoke reads the IDs from the supplier argument into an IdResult, publishes the first usable one
 * and wakes waiters on lock. Each getter first blocks in waitForResult, which may re-run init and
 * may wait up to three seconds, with initTime shared between threads and negated to mark a failed
 * init.
 */
package app.push.util;

import app.push.common.log.core.Logger;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class MdidIdProvider implements PushInfo, InvocationHandler {

  /**
   * Candidate listener and supplier class-name pairs, tried in order; the first pair whose two
   * classes both load is used.
   */
  private final static String[][] sdkClassPairs = new String[][] {
      new String[] {"com.bun.supplier.IIdentifierListener", "com.bun.supplier.IdSupplier"},
      new String[] {"com.bun.miitmdid.core.IIdentifierListener", "com.bun.miitmdid.supplier.IdSupplier"},
  };

  private Context appContext;
  private Class mdidSdkClass = null;
  private Class listenerClass = null;

  private Method initSdkMethod = null;

  private Method getUdidMethod = null;
  private Method getOaidMethod = null;
  private Method getVaidMethod = null;
  private Method getAaidMethod = null;

  private Method isSupportedMethod = null;
  private Method shutDownMethod = null;

  private final Object lock = new Object();
  /**
   * retryCount caps re-inits at three. initTime holds the elapsed-realtime of the last init or
   * callback, negated when init failed. result is published once by invoke and read by every
   * getter.
   */
  private volatile int retryCount = 0;
  private volatile long initTime = 0L;
  private volatile IdResult result = null;

  /**
   * resolveMethods must run before initSdk, because initSdk needs listenerClass and initSdkMethod;
   * the application context is kept for later retries.
   */
  public MdidIdProvider(Context context) {
    appContext = context.getApplicationContext();

    resolveMethods(context);
    initSdk(context);
  }

  private static void logDebug(String tag) {
    Logger.debug("mdid:" + tag);
  }

  /**
   * Any Throwable, including linkage errors, becomes null, so callers just see a missing class.
   */
  private static Class<?> loadClassSafely(Context context, String className) {
    try {
      return ComponentLoader.loadClass(context, className);
    } catch (Throwable error) {
      return null;
    }
  }

  /**
   * Returns null for a null method, a null return value or any exception; the cast is unchecked,
   * so a wrong return type surfaces at the caller's assignment.
   */
  private static <T> T invokeSafely(Method method, Object obj, Object... args) {
    if (method != null) {
      try {
        Object ret = method.invoke(obj, args);
        if (ret != null) {
          return (T) ret;
        }
      } catch (Throwable error) {
        // nothing
      }
    }
    return null;
  }

  /**
   * getMethod finds only public methods, inherited ones included; a null class or a missing method
   * yields null.
   */
  private static Method findMethodSafely(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
    if (clazz != null) {
      try {
        return clazz.getMethod(methodName, parameterTypes);
      } catch (Throwable error) {
        return null;
      }
    } else {
      return null;
    }
  }

  /**
   * Wakes every thread blocked in waitForResult, and runs after each callback whether or not an ID
   * was found.
   */
  private void notifyWaiters() {
    synchronized (lock) {
      try {
        lock.notifyAll();
      } catch (Exception e) {
        // nothing
      }
    }
  }

  /**
   * If more than 3000 ms have passed since the last init or callback and fewer than three retries
   * were made, init is re-run once under lock. Rechecking initTime and retryCount there stops two
   * threads that saw the same stale state from both retrying. After that it waits at most 3000 ms,
   * but only if init did not fail, the last init is at most 3000 ms old and the caller is off the
   * main looper.
   */
  private void waitForResult(String tag) {
    // check before wait
    if (result != null) {
      return;
    }

    long lastInitTime = initTime;
    // Math.abs lets a failed init's negated time still measure elapsed time: an init at 10000 that
    // fails stores -10000, and at 14000 the gap is 4000, which allows a retry.
    long curTimeToLast = SystemClock.elapsedRealtime() - Math.abs(lastInitTime);

    // maybe no result, check time passed
    final int currentCount = retryCount;
    boolean needWait = (curTimeToLast > 3000L && currentCount < 3);
    if (needWait) {
      synchronized (lock) {
        if (initTime == lastInitTime && retryCount == currentCount) {
          logDebug("retry, current count is " + currentCount);
          ++retryCount;
          initSdk(appContext);
          // reset time
          lastInitTime = initTime;
          curTimeToLast = SystemClock.elapsedRealtime() - Math.abs(lastInitTime);
        }
      }
    }

    // check result again
    if (result != null) {
      return;
    }

    // check if need to wait
    final long checkInitTime = lastInitTime;
    final long curTimeToStart = curTimeToLast;
    // A negative initTime means init failed, so there is nothing to wait for; the main looper
    // thread never blocks here.
    needWait = (result == null && checkInitTime >= 0 && curTimeToStart <= 3000L && (Looper.myLooper() != Looper.getMainLooper()));
    if (!needWait) {
      return;
    }

    // wait 3 seconds
    synchronized (lock) {
      // should NOT check retry
      if (result == null) {
        // The wait can end early on notifyAll from any callback, even one without an ID, and the
        // result is not rechecked afterwards, so the getter may still see null.
        try {
          logDebug(tag + " wait...");
          lock.wait(3000L);
        } catch (Exception e) {
          // nothing
        }
      }
    }
  }

  private void resolveMethods(Context context) {
    // The SDK class name is fixed, while listener and supplier come from the pair loop. If no pair
    // fully loads, the last attempted values remain and may be half null, which leaves the
    // dependent methods null.
    Class mdidSdkClass= loadClassSafely(context, "com.bun.miitmdid.core.MdidSdk");
    Class idListener = null;
    Class idSupplier = null;
    for (int i = 0, size = sdkClassPairs.length; i < size; ++i) {
      String[] classPair = sdkClassPairs[i];
      idListener = loadClassSafely(context, classPair[0]);
      idSupplier = loadClassSafely(context, classPair[1]);
      if (idListener != null && idSupplier != null) {
        logDebug("found class in index " + i);
        break;
      }
    }

    this.mdidSdkClass = mdidSdkClass;
    // The listener class is the second parameter type, so InitSdk resolves only when the listener
    // class loaded.
    this.initSdkMethod = findMethodSafely(mdidSdkClass, "InitSdk", Context.class, idListener);

    this.listenerClass = idListener;

    // 以下方法都不会有参数，因此不需要类型限制
    this.getUdidMethod = findMethodSafely(idSupplier, "getUDID");
    this.getOaidMethod = findMethodSafely(idSupplier, "getOAID");
    this.getVaidMethod = findMethodSafely(idSupplier, "getVAID");
    this.getAaidMethod = findMethodSafely(idSupplier, "getAAID");
    this.isSupportedMethod =findMethodSafely(idSupplier, "isSupported");
    this.shutDownMethod = findMethodSafely(idSupplier, "shutDown");
  }

  /**
   * Lets invoke skip primitive-valued callback arguments and probe only object arguments as
   * suppliers.
   */
  private static boolean isBoxedPrimitive(Object object) {
    return ((object instanceof Boolean) || (object instanceof Character) || (object instanceof Byte) || (object instanceof Short)
        || (object instanceof Integer) || (object instanceof Long) || (object instanceof Float) || (object instanceof Double));
  }

  private void initSdk(Context context) {
    // The local value shadows the field, and the field is written once at the end, so readers
    // never see an intermediate value.
    long initTime = SystemClock.elapsedRealtime();
    // a negative time marks a failed init
    final long failedTime = -initTime;
    if (listenerClass != null) {
      try {
        ClassLoader classLoader = listenerClass.getClassLoader();
        if (classLoader == null) {
          classLoader = context.getClassLoader();
        }
        // The proxy uses the listener's own class loader, falling back to the context's loader
        // when that is null.
        Object listener = Proxy.newProxyInstance(
            classLoader,
            new Class[] {listenerClass},
            this);

        // newInstance needs an accessible no-arg constructor. A failure here or while building the
        // proxy marks init as failed, but an exception inside InitSdk is swallowed by invokeSafely
        // and still counts as a started init.
        Object mdidSdk = mdidSdkClass.newInstance();
        invokeSafely(initSdkMethod, mdidSdk, context, listener);
      } catch (Throwable error) {
        logDebug("call init sdk error:" + error);
        initTime = failedTime;
      }
    } else {
      initTime = failedTime;
    }

    this.initTime = initTime;
  }

  /**
   * Each getter maps one field of the shared result: getAppid gives udid, getPackageName oaid,
   * getToken vaid and getSecret aaid.
   */
  @Override
  public String getAppid() {
    waitForResult("getUDID");
    return result == null ? null : result.udid;
  }

  @Override
  public boolean isEnabled() {
    // True only when a result exists and its supported flag is TRUE, which hasId forces when any
    // ID is non-empty.
    waitForResult("isSupported");
    return (result != null && Boolean.TRUE.equals(result.supported));
  }

  @Override
  public String getPackageName() {
    waitForResult("getOAID");
    return result == null ? null : result.oaid;
  }

  @Override
  public String getToken() {
    waitForResult("getVAID");
    return result == null ? null : result.vaid;
  }

  @Override
  public String getSecret() {
    waitForResult("getAAID");
    return result == null ? null : result.aaid;
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) {
    // Any call on the proxy counts as a callback, whatever the listener method. It refreshes
    // initTime, which restarts the 3000 ms window and clears a failed-init mark.
    initTime = SystemClock.elapsedRealtime();

    if (args != null) {
      IdResult ret = new IdResult();
      boolean hasCache = false;
      // Each non-null, non-primitive argument is treated as a supplier; the loop stops at the
      // first one that yields an ID or a supported flag.
      for (Object object : args) {
        if (object == null || isBoxedPrimitive(object)) {
          continue;
        }
        ret.udid = invokeSafely(getUdidMethod, object);
        ret.oaid = invokeSafely(getOaidMethod, object);
        ret.vaid = invokeSafely(getVaidMethod, object);
        ret.aaid = invokeSafely(getAaidMethod, object);
        ret.supported = invokeSafely(isSupportedMethod, object);
        // shutDown is called on every probed supplier after reading, whatever the outcome.
        invokeSafely(shutDownMethod, object);

        if (ret.hasId()) {
          logDebug("has get succ, check duplicate:" + ((result != null) || hasCache));
          // Only the first successful callback publishes its result; later ones are logged as
          // duplicates and dropped. This block locks the class object rather than lock, so waking
          // waiters is a separate step.
          synchronized (MdidIdProvider.class) {
            if (result == null) {
              result = ret;
            }
          }
          break;
        }
      }
    }

    notifyWaiters();
    return null;
  }

  private class IdResult {

    Boolean supported = null;
    String udid = null;
    String oaid = null;
    String vaid = null;
    String aaid = null;

    /**
     * Any non-empty ID forces supported to TRUE. With no ID, the result still counts if the SDK
     * reported a flag, so a FALSE flag alone publishes an ID-less result.
     */
    boolean hasId() {
      if (!(TextUtils.isEmpty(udid) &&
          TextUtils.isEmpty(oaid) &&
          TextUtils.isEmpty(vaid) &&
          TextUtils.isEmpty(aaid))) {
        supported = Boolean.TRUE;
      }
      return supported != null;
    }

  }

}
