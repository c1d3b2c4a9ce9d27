/*
 * An empty package-private class that declares no state or behavior.
 */
package app.mipush.config;

class EmptyConfigMarker {
}
