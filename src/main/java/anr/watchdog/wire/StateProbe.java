/*
 * Contract for a labeled boolean check that takes a loop flag.
 */
package anr.watchdog.wire;

public interface StateProbe {

    boolean check(boolean loop);

    String getLabel();
}
