/*
 * Empty marker interface that declares no methods for implementers.
 */
package anr.watchdog.wire;

public interface Cacheable {
	
}
