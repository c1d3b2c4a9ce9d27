package app.event.store;

/**
 * Completion hook; FileEventCache uses it to upload and delete cached files.
 */
public interface Callback2 {
    void onComplete();
}
