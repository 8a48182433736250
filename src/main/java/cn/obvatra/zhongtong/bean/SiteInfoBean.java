/*
 * Builds a site either from an organize-service JSON answer or through the setters, keeping the
 * result flag and message in ResultBean.
 */
package cn.obvatra.zhongtong.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One site's details, passed between the site screens. Built from the organize service's answer
 * (Result, Message and Data: the site, or a list whose first entry is the site) or filled from
 * another site bean.
 */
public class SiteInfoBean extends ResultBean implements Serializable {
	private String siteName;
	private String siteCode;
	private String siteAddress;
	private String sitePhone;
	private String siteCity;
	private String siteLatitude;
	private String siteLongitude;
	/**
	 * The JSON constructor does not read this field; it stays 0.0 until setDistance fills it.
	 */
	private double distance;

	/**
	 * Empty bean, to be filled field by field with the setters.
	 */
	public SiteInfoBean() {
	}

	public SiteInfoBean(String json) {
		// A null answer leaves every field unset, and parseResult is never set to true.
		if (json == null) {
			return;
		}
		try {
			JSONObject object = new JSONObject(json);
			// getBoolean throws when Result is missing or is not a boolean, which jumps to the
			// catch and skips setParseResult. Message, by contrast, falls back to an empty string.
			setResult(object.getBoolean("Result"));
			setMessage(object.optString("Message"));
			Object data = object.opt("Data");
			if (data instanceof JSONArray) {
				// An empty array gives null here, which the next check skips, so the site fields
				// stay null.
				data = ((JSONArray) data).opt(0);
			}
			// If Data is absent or of another type, the site fields are skipped, yet the parse
			// still counts as done.
			if (data instanceof JSONObject) {
				JSONObject site = (JSONObject) data;
				// optString gives an empty string for a missing key, so a present site object
				// yields empty strings, never null. For example, an object with only CODE leaves
				// siteName as an empty string.
				siteName = site.optString("FULLNAME");
				siteCode = site.optString("CODE");
				siteAddress = site.optString("ADDRESS");
				sitePhone = site.optString("OUTERPHONE");
				siteCity = site.optString("CITY");
				siteLatitude = site.optString("LATITUDE");
				siteLongitude = site.optString("LONGITUDE");
			}
			setParseResult(true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getSiteCode() {
		return siteCode;
	}

	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}

	public String getSiteAddress() {
		return siteAddress;
	}

	public void setSiteAddress(String siteAddress) {
		this.siteAddress = siteAddress;
	}

	public String getSitePhone() {
		return sitePhone;
	}

	public void setSitePhone(String sitePhone) {
		this.sitePhone = sitePhone;
	}

	public String getSiteCity() {
		return siteCity;
	}

	public void setSiteCity(String siteCity) {
		this.siteCity = siteCity;
	}

	public String getSiteLatitude() {
		return siteLatitude;
	}

	public void setSiteLatitude(String siteLatitude) {
		this.siteLatitude = siteLatitude;
	}

	public String getSiteLongitude() {
		return siteLongitude;
	}

	public void setSiteLongitude(String siteLongitude) {
		this.siteLongitude = siteLongitude;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}
}
