package app.push.channel;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.LinkedList;

/**
 * Delivers the messages for the app's MessageReceiver: requests wait in two queues, urgent ones
 * (from a notification click) first, and each start of this service hands them all on, in order,
 * on the main thread.
 */
public class PushJobService extends Service {

    /** One intent for one receiver. */
    public static class ReceiverRequest {
        final Intent intent;
        final MessageReceiver receiver;

        public ReceiverRequest(Intent intent, MessageReceiver receiver) {
            this.intent = intent;
            this.receiver = receiver;
        }
    }

    private static final LinkedList<ReceiverRequest> urgent = new LinkedList<>();

    private static final LinkedList<ReceiverRequest> normal = new LinkedList<>();

    public static void enqueueUrgent(Context context, ReceiverRequest request) {
        synchronized (urgent) {
            urgent.add(request);
        }
    }

    public static void enqueueNormal(Context context, ReceiverRequest request) {
        synchronized (urgent) {
            normal.add(request);
        }
    }

    /** Starts this service with the intent, to deliver what is queued. */
    public static void enqueue(Context context, Intent intent) {
        context.startService(intent);
    }

    public static void start(Context context) {
        enqueue(context, new Intent(context.getApplicationContext(), PushJobService.class));
    }

    private static ReceiverRequest next() {
        synchronized (urgent) {
            return urgent.isEmpty() ? normal.poll() : urgent.poll();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        for (ReceiverRequest request = next(); request != null; request = next()) {
            request.receiver.onReceive(getApplicationContext(), request.intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
