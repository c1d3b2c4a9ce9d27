/*
 * Holds no members of its own; CrashApi.CrashOptions extends it and is passed into initialization.
 */
package app.crash;

public class CrashSupport {

  public static class Listener {

  }

}
