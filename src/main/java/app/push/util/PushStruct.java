/*
 * Contract for structs that serialize themselves to and from a Protocol and order among
 * themselves.
 */
package app.push.util;

import java.io.Serializable;

public interface PushStruct<T extends PushStruct, F> extends Serializable, Comparable<T> {
    void write(Protocol protocol) throws ThriftException;

    void read(Protocol protocol) throws ThriftException;
}
