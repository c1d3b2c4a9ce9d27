/*
 * Background check that, when the database file is larger than Constants.MAX_DB_SIZE, queues a
 * chain of database jobs: delete rows, then count, then cutoff. Only the head job is submitted,
 * and the other jobs run through the setNext links.
 */
package app.push.util;

import app.push.common.log.core.Logger;

import android.content.Context;

import java.lang.ref.WeakReference;

public class DbCleanRunnable implements Runnable {

	private String dbPath;

	/**
	 * Held weakly so a pending run does not keep the Context alive; run returns early once it has
	 * been cleared.
	 */
	private WeakReference<Context> contextRef;

	public DbCleanRunnable(String dbPath, WeakReference<Context> contextRef) {
		this.dbPath = dbPath;
		this.contextRef = contextRef;
	}

	@Override
	public void run() {

		if (contextRef == null) {
			return;
		}
		final Context context = contextRef.get();
		if (context == null) {
			return;
		}

		final long dbSize = FileUtils2.getFileSize(dbPath);
		if (dbSize > Constants.MAX_DB_SIZE) {
			DatabaseManager.DbTask deleteUploaded = DeleteUploadedJob
					.createDeleteJob(dbPath);
			DatabaseManager.DbTask count = CountMessagesJob
					.createCountJob(dbPath);
			deleteUploaded.setNext(count);
			DatabaseManager.DbTask cutoff = MessageCutoffBuilder.buildCutoff(
					context, dbPath, 1000);
			count.setNext(cutoff);

			DatabaseManager.getInstance(context).addTask(deleteUploaded);
		}else{
			Logger.logInfo("=====> do not need clean db");
		}

	}
}
