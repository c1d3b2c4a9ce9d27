/*
 * Reads identifiers from a platform implementation class that is loaded by reflection. The class,
 * one instance of it and its Context-taking getters are resolved once in the constructor, and each
 * getter then invokes one method on that instance. Any loading failure leaves fields null, so the
 * getters return null rather than throwing.
 */
package app.push.util;

import app.push.common.log.core.Logger;

import android.content.Context;

import java.lang.reflect.Method;

class MiuiIdProvider implements PushInfo {

  private Context appContext;
  private Class<?> providerClass;
  private Object providerInstance;

  private Method getOaidMethod = null;
  private Method getVaidMethod = null;
  private Method getAaidMethod = null;

  private Method getUdidMethod = null;

  public MiuiIdProvider(Context context) {
    appContext = context;
    loadProvider(context);
  }

  /**
   * Returns null when loading failed, when the call throws or when it returns null; a non-String
   * return is caught and logged the same way.
   */
  private String invokeForString(Context context, Method method) {
    try {
      if (providerInstance != null && method != null) {
        Object ret = method.invoke(providerInstance, context);
        if (ret != null) {
          return (String) ret;
        }
      }
    } catch (Exception e) {
      Logger.error("miui invoke error", e);
    }
    return null;
  }

  private void loadProvider(Context context) {
    try {
      // These steps run in order inside one try, so a missing later method leaves the earlier ones
      // set and the rest null; isEnabled checks only the class and the instance.
      providerClass = ComponentLoader.loadClass(context, "com.android.id.impl.IdProviderImpl");
      providerInstance = providerClass.newInstance();

      getUdidMethod = providerClass.getMethod("getUDID", Context.class);
      getOaidMethod = providerClass.getMethod("getOAID", Context.class);
      getVaidMethod = providerClass.getMethod("getVAID", Context.class);
      getAaidMethod = providerClass.getMethod("getAAID", Context.class);
    } catch (Exception e) {
      Logger.error("miui load class error", e);
    }
  }

  /**
   * 当前应用包名是否为 com.xiaomi.xmsf
   */
  public static boolean isMiuiPlatform(Context context) {
    // Matches on the calling application's own package name, not on any device property.
    return ("com.xiaomi.xmsf".equals(context.getPackageName()));
  }

  @Override
  public String getAppid() {
    // Always null: getUdidMethod is never called by any getter here.
    return null;
  }

  @Override
  public boolean isEnabled() {
    return (providerClass != null && providerInstance != null);
  }

  @Override
  public String getPackageName() {
    return invokeForString(appContext, getOaidMethod);
  }

  @Override
  public String getToken() {
    return invokeForString(appContext, getVaidMethod);
  }

  @Override
  public String getSecret() {
    return invokeForString(appContext, getAaidMethod);
  }

}
