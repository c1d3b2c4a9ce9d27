/*
 * Immutable pair of a list's element type code and element count, written before a list and read
 * back to bound the element loop.
 */
package app.push.util;

public final class ListHeader {
    public final byte elementType;
    public final int size;

    public ListHeader(byte elementType, int size) {
        this.elementType = elementType;
        this.size = size;
    }
}
