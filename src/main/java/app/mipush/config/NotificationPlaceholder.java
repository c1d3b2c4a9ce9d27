/*
 * Declares an empty package-private class with no fields or methods.
 */
package app.mipush.config;

class NotificationPlaceholder {
}
