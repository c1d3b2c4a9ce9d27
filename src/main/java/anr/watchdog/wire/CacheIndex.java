/*
 * Plain mutable record describing one cached resource; unset fields stay null or -1.
 */
package anr.watchdog.wire;

import java.util.Map;

public final class CacheIndex {

	public String key = null;
	
	public Map<String, String> headers = null;
	
	public long  size = -1;
	
	public String  mimeType = null;
	
	public String  version = null;
	
	public String  path  = null;
	
	public String  title = null;
	
}
