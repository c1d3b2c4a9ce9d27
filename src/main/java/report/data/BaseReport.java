/*
 * Holds the fields common to all reports and builds their JSON form. Subclasses extend
 * toJsonObject and add their keys to the object it returns.
 */
package report.data;

import app.push.util.DeviceUtils;
import app.push.util.ReportUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.push.common.log.core.Logger;

public class BaseReport {

	public int production;

	public int reportType;

	public String clientInterfaceId;

	private String os;

	private String miuiVersion;

	private String pkgName;

	private String sdkVersion;
	/**
	 * The OS and device version strings are captured once, at construction.
	 */
	public BaseReport() {
		this.os = ReportUtils.getOsVersion();
		this.miuiVersion = String.valueOf(DeviceUtils.getMiuiVersion());
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setSdkVersion(String version) {
		this.sdkVersion = version;
	}

	/**
	 * Returns null if a put fails. org.json drops a key whose value is null, so an unset pkgName
	 * or sdkVersion is simply left out.
	 */
	public JSONObject toJsonObject() {
		JSONObject parent = new JSONObject();
		try {
			parent.put("production", production);
			parent.put("reportType", reportType);
			parent.put("clientInterfaceId", clientInterfaceId);
			parent.put("os", os);
			parent.put("miuiVersion", miuiVersion);
			parent.put("pkgName", pkgName);
			parent.put("sdkVersion", sdkVersion);
			return parent;
		} catch (JSONException e) {
			Logger.error(e);
		}
		return null;
	}

	/**
	 * Calls the overridable toJsonObject, so subclass fields are included. Returns an empty string
	 * when that gives null.
	 */
	public String toJsonString() {
		JSONObject jsonObject = toJsonObject();
		String result = "";
		if (jsonObject != null) {
			result = jsonObject.toString();
		}
		return result;
	}

}
