/*
 * Callback contract that handles a push action notification together with its result and meta
 * info, identified by a tag.
 */
package app.push.util;

public interface PushHandler {

    void handle(PushActionNotification notification, PushResult result, MetaInfo info);

    String getTag();
}
