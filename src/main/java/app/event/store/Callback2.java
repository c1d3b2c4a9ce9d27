package app.event.store;

/**
 * Upload hook; the event and perf caches use it to upload and delete their stored files.
 */
public interface Callback2 {
    void uploadFiles();
}
