/*
 * Package-private class with only an empty constructor and no other members.
 */
package app.push.util;

class PlaceholderStub {
    PlaceholderStub() {
    }
}
