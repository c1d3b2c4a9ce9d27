/*
 * Picks one PushInfo implementation for the device by probing candidate providers in a fixed
 * order, and records which one won as a numeric code in the static providerType.
 */
package app.push.util;

import android.content.Context;

class IdProviderFactory {

  // 0 - Null Id
  // 1 - Miui Id
  // 2 - Huawei Id
  // 3 - Mdid Id
  // 4 - Service Id
  // 5 - Vivo Id
  static int providerType = 0;

  /**
   * Probes run Miui, Huawei, Service, Vivo, then Mdid, so the first match wins even though the
   * type codes are not in that order; providerType is overwritten on every call.
   */
  public static PushInfo create(Context context) {
    if (MiuiIdProvider.isMiuiPlatform(context)) {
      providerType = 1;
      return new MiuiIdProvider(context);
    }

    if (HuaweiIdProvider.isAvailable(context)) {
      providerType = 2;
      return new HuaweiIdProvider(context);
    }

    if (ServiceIdentifierProvider.isServiceInstalled(context)) {
      providerType = 4;
      return new ServiceIdentifierProvider(context);
    }

    if (VivoIdentifierProvider.isProviderInstalled(context)) {
      providerType = 5;
      return new VivoIdentifierProvider(context);
    }

    if (PermissionUtils.isAvailable(context)) {
      providerType = 3;
      return new MdidIdProvider(context);
    }

    // Falls back to a provider that is disabled and returns null values, so create never returns
    // null itself.
    providerType = 0;
    return new NullIdProvider();
  }

}
