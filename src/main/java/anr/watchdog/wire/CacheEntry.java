/*
 * Holds the bookkeeping for one cached item and orders items by expiry time, so entries that
 * expire earlier sort first.
 */
package anr.watchdog.wire;

public final class CacheEntry implements Comparable<Object> {

	public long   createdTime = -1;
	public long   expireTime  = -1;
	public String key         = null;
	public boolean loaded    = false;
	public boolean pinned    = false;
	public int     refCount  = 0;

	// 按过期时间排序, null 排在前面
	@Override
	public final int compareTo(Object another) {
		CacheEntry e = (CacheEntry) another;
		if (e == null)
			return 1;
		// The sign of the difference decides the order; for example, 5 versus 8 gives -3, so -1 is
		// returned.
		long diff = expireTime - e.expireTime;
		if (diff <= 0L) {
			if (diff < 0)
				return -1;
			return 0;
		} else
			return 1;
	}

}
