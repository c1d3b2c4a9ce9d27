/*
 * Callback pair invoked at the start and end of a cleanup, each receiving a Context.
 */
package app.push.util;

import android.content.Context;

public interface CleanupCallback {
	void onCleanStart(Context context);

	void onCleanFinish(Context context);
}
