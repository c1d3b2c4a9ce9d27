/*
 * Caches the active network's ConnectivityManager type in a static volatile field, querying lazily
 * on first read and again on demand through refreshNetworkType.
 */
package app.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetworkState
{
	private static String defaultTag = "";
	private static MainThreadHelper fileLogger = new MainThreadHelper(true);
	private static volatile int cachedNetworkType = -1;
	private static long initTime = System.currentTimeMillis();
	private static final Object lock = new Object();
	private static List<?> pendingCallbacks = Collections.synchronizedList(new ArrayList<>());

	public static int getNetworkType(Context context)
	{
		// -1 marks both an unset cache and a failed or absent network, so while offline every call
		// queries again.
		if (cachedNetworkType == -1)
		{
			cachedNetworkType = queryNetworkType(context);
		}

		return cachedNetworkType;
	}

	public static void refreshNetworkType(Context context)
	{
		// Overwrites the cache unconditionally, including with -1 when no network is active.
		cachedNetworkType = queryNetworkType(context);
	}

	private static int queryNetworkType(Context context)
	{
		try
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
			if (connectivityManager == null)
			{
				return -1;
			}

			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo == null)
			{
				return -1;
			}

			// This is a ConnectivityManager TYPE_ constant.
			return networkInfo.getType();
		}
		catch (Exception e)
		{
			return -1;
		}
	}
}
