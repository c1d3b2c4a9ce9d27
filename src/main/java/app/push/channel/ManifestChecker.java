/*
 * Runnable that checks the app's own manifest setup by loading its PackageInfo and running the
 * context, package-info and component validations in that order. The first Throwable stops the
 * remaining checks and is only logged.
 */
package app.push.channel;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

class ManifestChecker implements Runnable {

    final Context context;

    ManifestChecker(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 4612);
            ManifestValidator.validateContext(context);
            ManifestValidator.validatePackageInfo(context, packageInfo);
            ManifestValidator.validateComponents(context, packageInfo);
        } catch (Throwable e) {
            Log.e("ManifestChecker", "", e);
        }
    }
}
