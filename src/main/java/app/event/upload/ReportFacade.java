/*
 * Static entry points that send configuration, events and performance reports to the single
 * ReportManager for the given context. init must run first so the manager has its config and
 * caches. Upload scheduling starts only when init runs in the main process. The add and update
 * calls drop null arguments before they reach the manager.
 */
package app.event.upload;

import report.data.EventReport;
import report.data.PerfReport;
import report.data.ReportConfig;

import app.event.store.BatchCache;
import app.event.store.EventCache;
import app.push.util.PackageStatsLoader;

import android.content.Context;

import app.push.common.log.core.Logger;

public class ReportFacade {
	public static void init(Context context, ReportConfig config, BatchCache eventCache, EventCache perfCache) {
		Logger.info("init in process " + PackageStatsLoader.getProcessName(context) + " pid :" +
				android.os.Process.myPid() +
				" threadId: " +
				Thread.currentThread().getId());
		ReportManager.getInstance(context).init(config, eventCache, perfCache);
		// Other processes still get the config and caches, but no repeating upload jobs are armed
		// for them.
		if (PackageStatsLoader.isMainProcess(context)) {
			Logger.info("init in process　start scheduleJob");
			ReportManager.getInstance(context).scheduleUploads();
		}
	}

	public static void addEvent(Context context, EventReport event) {
		if (event == null) {
			return;
		}
		ReportManager.getInstance(context).addEvent(event);
	}

	public static void addPerf(Context context, PerfReport report) {
		if (report == null) {
			return;
		}
		ReportManager.getInstance(context).addPerf(report);
	}

	public static void updateConfig(Context context, ReportConfig config){
		if (config == null) {
			return;
		}
		ReportManager.getInstance(context).updateConfig(config.isEventUploadSwitchOpen(), config.isPerfUploadSwitchOpen(), config.getEventUploadFrequency(), config.getPerfUploadFrequency());
	}
}
