/*
 * Performance report that adds a code, a count and a latency to the base JSON fields.
 */
package report.data;

import org.json.JSONException;
import org.json.JSONObject;

import app.push.common.log.core.Logger;

public class PerfReport extends BaseReport {
	public int code;

	/**
	 * Stays -1 until set. ReportManager.getPerfCount sums this field, so a report left unset
	 * subtracts one from the total.
	 */
	public long perfCounts = -1;

	/**
	 * Stays -1 until set, and is written to JSON as -1 in that case.
	 */
	public long perfLatencies = -1;

	public static PerfReport create() {
		return new PerfReport();
	}

	@Override
	public JSONObject toJsonObject() {
		try {
			JSONObject parent = super.toJsonObject();
			if (parent != null) {
				parent.put("code", code);
				parent.put("perfCounts", perfCounts);
				parent.put("perfLatencies", perfLatencies);
				return parent;
			}

		} catch (JSONException e) {
			Logger.error(e);
		}
		return null;
	}

	@Override
	public String toJsonString() {
		return super.toJsonString();
	}

}
