/*
 * Counts the rows of one table by querying the single column count(*). readRow takes column 0 of
 * each cursor row, onResult keeps only the first value, and getExtra hands it out, so the count
 * can only be read after the result has been delivered.
 */
package app.push.util;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class CountMessagesJob extends DatabaseManager.QueryTask<Long> {

	private String description;

	/**
	 * Stays 0 when onResult gets a null context or a null or empty result list.
	 */
	private long count = 0;

	public CountMessagesJob(String tableName, List<String> columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, int limit, String description) {
		super(tableName, columns, selection, selectionArgs, groupBy, having,
				orderBy, limit);

		this.description = description;

	}

	public static CountMessagesJob createCountJob(String tableName) {

		List<String> colums = new ArrayList<String>();
		colums.add("count(*)");
		return new CountMessagesJob(tableName, colums, null, null, null, null,
				null, 0, "job to get count of all message");

	}

	@Override
	public Long readRow(Context context, Cursor cursor) {

		long count = cursor.getLong(0);
		return count;
	}

	@Override
	public void onResult(Context context, List<Long> results) {
		if (context == null || results == null || results.size() <= 0) {
			return;
		}
		count = results.get(0);
	}

	@Override
	public Object getExtra() {

		return count;
	}

}
