package app.push.util;

/**
 * Name of a struct as it begins on the wire; the binary encoding writes nothing for it.
 */
public class StructDescriptor {
    public final String name;

    public StructDescriptor(String name) {
        this.name = name;
    }
}
