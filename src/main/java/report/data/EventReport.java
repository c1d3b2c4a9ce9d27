/*
 * Event report that adds id, type, time and content keys to the base JSON fields.
 */
package report.data;

import org.json.JSONException;
import org.json.JSONObject;

import app.push.common.log.core.Logger;

public class EventReport extends BaseReport {
	public String eventId;

	public int eventType;

	public long eventTime;

	public String eventContent;

	@Override
	public JSONObject toJsonObject() {
		try {
			JSONObject parent = super.toJsonObject();
			if (parent != null) {
				parent.put("eventId", eventId);
				parent.put("eventType", eventType);
				parent.put("eventTime", eventTime);
				// A null content becomes an empty string, so the eventContent key is always
				// written.
				String content = eventContent;
				if (null == content) {
					content = "";
				}
				parent.put("eventContent", content);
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
