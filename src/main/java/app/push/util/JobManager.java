/*
 * Runs background jobs on one scheduler thread and keeps at most one future per job key.
 * scheduleOnce wraps a job in RemoveJobTask, which frees the key after the run.
 * scheduleRepeatingFull wraps it in TimestampRecorder and may shorten the first delay using a
 * last-run time kept in preferences. All map access goes through lock.
 */
package app.push.util;

import app.push.common.log.core.Logger;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 管理周期性的后台任务
 */
public class JobManager {
    private volatile static JobManager instance;
    /**
     * A single thread, so jobs run one after another and a long run delays the rest.
     */
    private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    SharedPreferences prefs;
    Map<String, ScheduledFuture> jobs = new HashMap();
    Object lock = new Object();

    private JobManager(Context ctx) {
        this.prefs = ctx.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked on a volatile field. The first Context wins and later ones are ignored.
     */
    public static JobManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (JobManager.class) {
                if (instance == null) {
                    instance = new JobManager(ctx);
                }
            }
        }
        return instance;
    }

    private static String getLastJobTimeKey(String jobKey) {
        return "last_job_time" + jobKey;
    }

    private ScheduledFuture getFuture(JobManager.JobItem job) {
        synchronized (lock) {
            return jobs.get(job.getKey());
        }
    }

    public boolean scheduleNow(JobItem paramJobItem) {
        return scheduleOnce(paramJobItem, 0);
    }

    public void post(Runnable job) {
        this.postDelayed(job, 0);
    }

    public void postDelayed(Runnable job, int delaySeconds) {
        executor.schedule(job, delaySeconds, TimeUnit.SECONDS);
    }

    /**
     * @param job 后台任务目标
     * @param seconds 配置任务执行周期，单位：秒
     * @return boolean 是否设置成功
     */
    public boolean scheduleRepeating(JobItem job, int seconds) {
        return scheduleRepeatingWithDelay(job, seconds, 0);
    }

    public boolean scheduleRepeatingWithDelay(JobItem job, int seconds, int delaySeconds) {
        return scheduleRepeatingFull(job, seconds, delaySeconds, false);
    }

    /**
     * @param job          后台任务目标
     * @param seconds      配置任务执行周期，单位：秒
     * @param delaySeconds 是否需要延时后启动任务，
     * @param ignoreRecord 忽略上次任务执行的时间，从当前开始计时；若false：则从上次执行时间开始计时，满一个周期后任务才会执行
     * @return boolean 是否设置成功
     */
    public boolean scheduleRepeatingFull(JobItem job, int seconds, int delaySeconds, boolean ignoreRecord) {
        // This unlocked check is only a shortcut. The containsKey test under lock decides
        // duplicates.
        if (job != null && this.getFuture(job) == null) {
            String lastJobTimeKey = getLastJobTimeKey(job.getKey());
            TimestampRecorder recorder = new TimestampRecorder(this, job, ignoreRecord, lastJobTimeKey);
            int finalDelay = delaySeconds;
            if (!ignoreRecord) {
                long lastJobTime = this.prefs.getLong(lastJobTimeKey, 0L);
                // Math.abs counts a clock moved backwards as elapsed time. A missing record reads
                // as 0, which gives a huge gap, so delaySeconds is kept.
                long timeDistance = Math.abs(System.currentTimeMillis() - lastJobTime) / 1000L;
                // Example: with a period of 3600 and a delay of 60, a last run 1000 s ago gives
                // 1000 < 3540, so the first run waits 3600 - 1000 = 2600 s. A last run 3590 s ago
                // fails the test, and the delay stays 60.
                if (timeDistance < (long) (seconds - delaySeconds)) {
                    finalDelay = (int) ((long) seconds - timeDistance);
                }
            }

            try {
                synchronized (lock) {
                    if (jobs.containsKey(job.getKey())) {
                        return false;
                    }
                    // Throws for a non-positive period, which the catch below reports as false.
                    ScheduledFuture future = executor.scheduleAtFixedRate(recorder, finalDelay, seconds, TimeUnit.SECONDS);
                    jobs.put(job.getKey(), future);
                }
            } catch (Exception ex) {
                Logger.error(ex);
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    public boolean scheduleOnce(JobItem job, int delaySeconds) {
        if (job != null && this.getFuture(job) == null) {
            RemoveJobTask removeJobTask = new RemoveJobTask(this, job);
            synchronized (lock) {
                if (jobs.containsKey(job.getKey())) {
                    return false;
                }
                // The key stays in jobs until RemoveJobTask runs, so the same key cannot be queued
                // twice in the meantime.
                ScheduledFuture future = executor.schedule(removeJobTask, delaySeconds, TimeUnit.SECONDS);
                jobs.put(job.getKey(), future);
            }
            return true;
        } else {
            return false;
        }
    }

    public boolean cancel(String jobKey) {
        ScheduledFuture f;
        synchronized (lock) {
            f = jobs.get(jobKey);
            if (f != null) {
                jobs.remove(jobKey);
            } else {
                return false;
            }
        }
        // The key is dropped under lock, but cancel(false) lets a run already in progress finish.
        // The result is false if the future had already completed.
        return f.cancel(false);
    }

    public static abstract class JobItem implements Runnable {

        public JobItem() {
        }

        /**
         * Keys identify jobs in the map, so two JobItems with equal keys count as the same job.
         */
        public abstract String getKey();
    }

    static class JobRunnable implements Runnable {
        JobItem job;

        public JobRunnable(JobItem job) {
            this.job = job;
        }

        void onStart() {
        }

        void onFinish() {

        }

        @Override
        public void run() {
            // onFinish runs only if job.run returns normally; an exception skips it.
            onStart();
            job.run();
            onFinish();
        }
    }
}
