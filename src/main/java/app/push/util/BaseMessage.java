/*
 * Empty abstract base type; it declares no fields or methods for subclasses to inherit.
 */
package app.push.util;

public abstract class BaseMessage {

}
