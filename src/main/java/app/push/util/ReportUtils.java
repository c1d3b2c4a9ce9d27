/*
 * Helpers for event reporting: an OS version string, a persisted random report key, a file size
 * check, listing of data files, and moving files between external app directories under per-file
 * locks. Listing and moving both skip ".lock" companions through LockFileFilter.
 */
package app.push.util;

import app.push.common.log.core.Logger;
import app.event.upload.ReportManager;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.Arrays;

public class ReportUtils {
	/**
	 * 获取OS版本
	 */
	public static String getOsVersion() {
		StringBuilder build = new StringBuilder();
		build.append(Build.VERSION.RELEASE).append("-")
				.append(Build.VERSION.INCREMENTAL);
		String version = build.toString();

		return version;
	}

	/**
	 * 获取本地保存的上报秘钥，没有则生成并保存
	 */
	public static String getReportKey(Context ctx) {
		String key = PrefsHelper.getInstance(ctx).getString(
				"sp_client_report_status",
				"sp_client_report_key", "");
		// On first use the stored key is empty, so a 20-character random string is made and saved;
		// later calls return the saved value.
		if (TextUtils.isEmpty(key)) {
			key = StringUtils.randomString(20);
			PrefsHelper.getInstance(ctx).putString(
					"sp_client_report_status",
					"sp_client_report_key", key);
		}

		return key;
	}

	public static void moveAndClearFiles(Context context, String src, String dst) {
		final File dstFile = context.getExternalFilesDir(dst);
		if (dstFile == null) {
			return;
		}
		if (!dstFile.exists()) {
			dstFile.mkdirs();
		}

		final File srcFile = context.getExternalFilesDir(src);
		if (srcFile == null)
			return;

		if (!srcFile.exists()) {
			srcFile.mkdirs();
			return;
		}

		final File[] files = srcFile.listFiles(new LockFileFilter());
		// Returns when the listing fails (null) or the directory holds only lock files.
		if (files == null || files.length <= 0)
			return;

		// Taken once, so every file moved in this call gets the same suffix: "events.log" with
		// timeStamp 123 becomes "events.log123".
		final long timeStamp = System.currentTimeMillis();
		for (File file : files) {
			if (file == null) {
				continue;
			}
			File lock = null;
			RandomAccessFile raf = null;
			FileLock lockFile = null;
			try {
				if (TextUtils.isEmpty(file.getAbsolutePath())) {
					continue;
				}
				lock = new File(file.getAbsolutePath() + ".lock");
				FileUtils.createFileIfAbsent(lock);
				raf = new RandomAccessFile(lock, "rw");
				// Waits for an exclusive lock on the sibling .lock file before copying.
				lockFile = raf.getChannel().lock();

				final String dstFilName = dstFile.getAbsolutePath()
						+ File.separator + file.getName() + timeStamp;

				File dstLogFile = new File(dstFilName);
				try {
					FileUtils.copyFile(file, dstLogFile);
				} catch (IOException e) {
					e.printStackTrace();
					// When the copy fails, both the source and the partial copy are removed, so
					// that data is dropped rather than retried.
					file.delete();
					dstLogFile.delete();
				}

				file.delete();

			} catch (Exception e) {
				Logger.logError(e);

			} finally {
				if (lockFile != null && lockFile.isValid()) {
					try {
						lockFile.release();
					} catch (IOException e) {
						Logger.logError(e);
					}
				}
				FileUtils.closeQuietly(raf);
				if (lock != null) {
					lock.delete();
				}
			}
		}

	}

	public static boolean isFileSizeAllowed(Context context, String filePath) {
		File file = new File(filePath);
		long maxFileSize = ReportManager.getInstance(context).getConfig()
				.getMaxFileLength();
		// A file longer than the configured maximum, or one whose length cannot be read, is
		// refused; a missing file is created and allowed.
		if (file.exists()) {
			try {
				if (file.length() > maxFileSize)
					return false;
			} catch (Exception e) {
				Logger.logError(e);
				return false;
			}
		} else {
			FileUtils.createFileIfAbsent(file);
		}

		return true;
	}

	public static File[] listDataFiles(Context context, String dir) {
		final File file = context.getExternalFilesDir(dir);
		if (file != null) {
			return file.listFiles(new LockFileFilter());
		}

		return null;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static byte[] createKeyBytes(String key) {

		// copyOf truncates or zero-pads the decoded bytes to exactly 16, and then the first and
		// last bytes are overwritten.
		final byte[] results = Arrays.copyOf(Base64Codec.decodeToBytes(key), 16);

		results[0] = 'D';
		results[15] = 'T';

		return results;
	}
}
