/*
 * Declares an empty abstract base type, with no members or behavior.
 */
package app.mipush.config;

public abstract class BaseCommand {

}
