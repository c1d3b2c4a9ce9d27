/*
 * Holds one process-wide Proxy in a mutable static field.
 */
package anr.watchdog.wire;

import java.net.Proxy;

public final class ProxyHolder {
    public static Proxy proxy;
}
