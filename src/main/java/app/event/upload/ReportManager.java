/*
 * Buffers event and performance reports, decides when to flush them, and schedules periodic
 * uploads. The public add calls check the current config switch and queue work on one
 * single-thread executor, so storing, counting and flushing run one at a time. A store flushes at
 * once when ten items are counted; otherwise it posts a one-shot job after retryDelay. init must
 * supply the config and caches first, scheduleUploads arms the repeating jobs, and updateConfig
 * cancels or re-arms them when settings change.
 */
package app.event.upload;

import report.data.BaseReport;
import report.data.EventReport;
import report.data.PerfReport;
import report.data.ReportConfig;

import app.event.store.BatchCache;
import app.event.store.EventCache;
import app.push.util.DeviceUtils;
import app.push.util.EventUploadTask;
import app.push.util.JobManager;
import app.push.util.PerfUploadTask;
import app.push.util.PrefsHelper;
import app.push.util.ReportSendTask;
import app.push.util.ReportUtils;
import app.push.util.StringUtils;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.push.common.log.core.Logger;

public class ReportManager {
	private static volatile ReportManager instance;

	private BatchCache eventUploader;

	private EventCache perfUploader;

	private ReportConfig config;

	private Context context;

	/**
	 * Performance reports grouped per key. They are passed to the perf cache in init, and this
	 * class only reads them, in getPerfCount.
	 */
	private HashMap<String, HashMap<String, BaseReport>> perfReports;

	/**
	 * Event report lists grouped per key. They are passed to the event cache in init, and this
	 * class only reads them, in eventCount.
	 */
	private HashMap<String, ArrayList<BaseReport>> eventReports;

	private String sdkVersion;

	/**
	 * Single worker thread, so queued tasks run one at a time in submission order. EventUploadJob
	 * also submits work here.
	 */
	ExecutorService executor = null;

	/**
	 * Delay for the one-shot jobs, fixed at class load: 30 when DeviceUtils.isInternational() is
	 * true, otherwise 10.
	 */
	private static final int retryDelay = DeviceUtils.isInternational() ? 30 : 10;

	private ReportManager(Context context) {
		executor = Executors.newSingleThreadExecutor();
		perfReports = new HashMap<String, HashMap<String, BaseReport>>();
		eventReports = new HashMap<String, ArrayList<BaseReport>>();
		this.context = context;
	}

	/**
	 * The context from the first call is kept, and later calls get the same instance whatever
	 * context they pass.
	 */
	public static ReportManager getInstance(Context context) {
		if (instance == null) {
			synchronized (ReportManager.class) {
				if (instance == null) {
					instance = new ReportManager(context);
				}
			}
		}
		return instance;
	}

	private void postJob(JobManager.JobItem job, int delayMinute){
        JobManager.getInstance(context).scheduleOnce(job, delayMinute);
    }

	/**
	 * Treats a null list as zero. For example, lists of 3 and 6 give 9, one short of the flush
	 * threshold in storeEvent.
	 */
	final int eventCount() {
		int count = 0;
		if (eventReports != null) {
			Set<String> keys = eventReports.keySet();
			for (String key : keys) {
				ArrayList<BaseReport> reports = eventReports.get(key);
				count += reports != null ? reports.size() : 0;
			}
		}
		return  count;
	}

	/**
	 * Only PerfReport values add to the total. Counts of 4 and 7 give 11, which reaches the
	 * threshold of 10; a report whose perfCounts was never set adds -1.
	 */
	final int getPerfCount() {
		int perfCount = 0;
		if (perfReports != null) {
			Set<String> keys = perfReports.keySet();
			for (String key : keys) {
				HashMap<String, BaseReport> perfData = perfReports.get(key);
				if (perfData != null) {
					Set<String> codes = perfData.keySet();
					for (String code : codes) {
						BaseReport report = perfData.get(code);
						if (report instanceof PerfReport) {
							perfCount += ((PerfReport) report).perfCounts;
						}
					}
				}
			}
		}
		return perfCount;
	}

	/**
	 * Any exception from the flush, including a null cache before init, is logged and swallowed.
	 */
	final void flushEvents() {
        try {
            eventUploader.flush();
        } catch (Exception e) {
            Logger.warn("we: " + e.getMessage());
        }
	}

	/**
	 * Does nothing until init supplies the cache. At 10 or more counted items it flushes and
	 * cancels the job keyed 100889; otherwise it posts a ReportJob after retryDelay.
	 */
	final void storePerf(PerfReport perfReport){
		if(perfUploader != null){
			perfUploader.onRecord(perfReport);
			if (getPerfCount() >= 10) {
				flushPerfReports();
				JobManager.getInstance(context).cancel("100889");
			} else {
				postJob(new ReportJob(this), retryDelay);
			}
		}
	}

	/**
	 * Example: with 9 events counted, recording the 10th flushes at once and cancels the pending
	 * EventUploadJob (key 100888). Below 10, a new EventUploadJob is posted after retryDelay.
	 */
	final void storeEvent(EventReport event){
		if (eventUploader != null) {
			eventUploader.onRecord(event);
			if (eventCount() >= 10) {
				//事件数达到阈值, 立即上报
				flushEvents();
				JobManager.getInstance(context).cancel("100888");
			} else {
				postJob(new EventUploadJob(this), retryDelay);
			}
		}
	}

	final void flushPerfReports() {
        try {
            perfUploader.flush();
        } catch (Exception e) {
            Logger.warn("wp: " + e.getMessage());
        }
	}

	/**
	 * The frequency is in seconds and is raised to at least 1800, so 600 becomes 1800 while the
	 * default 86400 is kept.
	 */
	private void scheduleEventUpload() {
		if (!getConfig().isEventUploadSwitchOpen()) {
			return;
		}
		EventUploadTask task = new EventUploadTask(context);
		int frequency = (int) (getConfig().getEventUploadFrequency());
		if (frequency < 30 * 60) {
			frequency = 30 * 60;
		}

		// A missing timestamp reads as 0, so the elapsed time is the whole clock value and a first
		// run always posts the one-off upload.
		long lastEventUploadTime = PrefsHelper.getInstance(context).getLong("sp_client_report_status", "event_last_upload_time", 0L);
		if (System.currentTimeMillis() - lastEventUploadTime > frequency * 1000) {
			JobManager.getInstance(context).postDelayed(new WrappedRunnable(this, task), 10);
		}
		// The class lock stops this schedule-cancel-reschedule sequence from interleaving with
		// another caller's. On a false result, key 100886 is cancelled and scheduling is tried
		// once more.
		synchronized (ReportManager.class) {
			if (!JobManager.getInstance(context).scheduleRepeating(task, frequency)) {
				JobManager.getInstance(context).cancel("100886");
				JobManager.getInstance(context).scheduleRepeating(task, frequency);
			}
		}
	}

	/**
	 * Follows the same steps as scheduleEventUpload, but for the perf switch, frequency and
	 * timestamp, with key 100887 and a delay of 15.
	 */
	private void schedulePerfUpload() {
		if (!getConfig().isPerfUploadSwitchOpen()) {
			return;
		}
		PerfUploadTask task = new PerfUploadTask(context);
		int frequency = (int) (getConfig().getPerfUploadFrequency());
		if (frequency < 30 * 60) {
			frequency = 30 * 60;
		}
		long lastPerfUploadTime = PrefsHelper.getInstance(context).getLong("sp_client_report_status", "perf_last_upload_time", 0L);
		if (System.currentTimeMillis() - lastPerfUploadTime > frequency * 1000) {
			JobManager.getInstance(context).postDelayed(new WrappedTask(this, task), 15);
		}
		synchronized (ReportManager.class) {
			if (!JobManager.getInstance(context).scheduleRepeating(task, frequency)) {
				JobManager.getInstance(context).cancel("100887");
				JobManager.getInstance(context).scheduleRepeating(task, frequency);
			}
		}
	}


	/**
	 * Dropped silently when the switch is off, which includes any call before init, since the
	 * default config has both switches off.
	 */
	public void addEvent(EventReport event) {
		if (getConfig().isEventUploadSwitchOpen()) {
			executor.execute(new AddEventTask(this, event));
		}
	}

	/**
	 * 初始化后才有config, 没有则使用默认的config
	 */
	public synchronized ReportConfig getConfig() {
		if (config == null) {
			config = ReportConfig.createDefault(context);
		}
		return config;
	}

	/**
	 * The id is a random 6-character string, and sdkVersion stays null until setSdkVersion is
	 * called.
	 */
	public EventReport createEventReport(int eventType, String content) {
		EventReport event = new EventReport();
		event.eventContent = content;
		event.eventTime = System.currentTimeMillis();
		event.eventType = eventType;
		event.eventId = StringUtils.randomString(6);
		event.production = 1000;
		event.reportType = 1001;
		event.clientInterfaceId = "E100004";
		event.setPkgName(context.getPackageName());
		event.setSdkVersion(this.sdkVersion);

		return event;
	}

	public void scheduleUploads() {
		scheduleEventUpload();
		schedulePerfUpload();
	}

	/**
	 * Must run before events or perf reports are stored or flushed. A null cache throws here on
	 * setCacheMap.
	 */
	public void init(ReportConfig config, BatchCache eventCache, EventCache perfCache) {
		this.config = config;
		this.eventUploader = eventCache;
		this.perfUploader = perfCache;
		this.eventUploader.setCacheMap(eventReports);
		this.perfUploader.setCacheMap(perfReports);
	}

	public void addPerf(PerfReport report) {
		if (getConfig().isPerfUploadSwitchOpen()) {
			executor.execute(new FlushDispatchTask(this, report));
		}
	}

	public void setSdkVersion(String version) {
		this.sdkVersion = version;
	}

	public void updateConfig(boolean eventUploadSwitchOpen, boolean perfUploadSwitchOpen, long eventUploadFrequency, long perfUploadFrequency) {
		// No effect until a config exists, from init or getConfig, and at least one of the four
		// values differs from it.
		if(config!=null && (
				eventUploadSwitchOpen != config.isEventUploadSwitchOpen() ||
						perfUploadSwitchOpen != config.isPerfUploadSwitchOpen() ||
						eventUploadFrequency != config.getEventUploadFrequency() ||
						perfUploadFrequency != config.getPerfUploadFrequency()
		)){
			long oldEventFreq = config.getEventUploadFrequency();
			boolean oldEventSwitch = config.isEventUploadSwitchOpen();
			long oldPerfFreq = config.getPerfUploadFrequency();
			boolean oldPerfSwitch = config.isPerfUploadSwitchOpen();
			// The encryption flag is kept, and the key comes from ReportUtils.getReportKey. Max
			// file length is left unset, so it falls back to 1 MB.
			ReportConfig newConfig = ReportConfig.builder()
					.setAesKey(ReportUtils.getReportKey(context))
					.setEventEncrypted(config.isEventEncrypted())

					.setEventUploadSwitch(eventUploadSwitchOpen)
					.setEventUploadFrequency(eventUploadFrequency)
					.setPerfUploadSwitch(perfUploadSwitchOpen)
					.setPerfUploadFrequency(perfUploadFrequency)
					.build(context);
			// From here on, config is the new object, and the saved old values decide the job
			// changes. Example: turning events from off to on at the same frequency reschedules
			// them.
			this.config = newConfig;
			// Closed switch cancels its job; an open switch reschedules when it was closed before or
			// on a frequency change.
			if(!config.isEventUploadSwitchOpen()){
				JobManager.getInstance(context).cancel("100886");
			} else if(!oldEventSwitch || oldEventFreq !=  config.getEventUploadFrequency()){
				Logger.info(context.getPackageName() +"reset event job " + config.getEventUploadFrequency());
				scheduleEventUpload();
			}

			if(!config.isPerfUploadSwitchOpen()){
				JobManager.getInstance(context).cancel("100887");
			} else if(!oldPerfSwitch || oldPerfFreq !=  config.getPerfUploadFrequency()){
				Logger.info(context.getPackageName() + " reset perf job " + config.getPerfUploadFrequency());
				schedulePerfUpload();
			}
		}
	}

	public void startEventUpload(){
		if(getConfig().isEventUploadSwitchOpen()){
			ReportSendTask task = new ReportSendTask();
			task.setContext(context);
			task.setUploader(eventUploader);
			executor.execute(task);
		}
	}

	public void startPerfUpload(){
		if(getConfig().isPerfUploadSwitchOpen()){
			ReportSendTask task = new ReportSendTask();
			task.setUploader(perfUploader);
			task.setContext(context);
			executor.execute(task);
		}
	}
}
