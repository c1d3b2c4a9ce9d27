/*
 * WorkManager job that only writes a debug log line and reports success; the messaging service
 * enqueues it once for each incoming message that carries a data payload.
 */
package com.lanberen.luckygame;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {
    public MyWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        Log.d("MyWorker", "Performing long running task in scheduled job");
        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }
}
