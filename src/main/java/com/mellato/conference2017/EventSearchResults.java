/*
 * A plain holder with a setter for every field and getters only for pageID, appInfo, weekday,
 * eventAPIKey and title. end, start and date can be set here but not read back.
 */
package com.mellato.conference2017;

/**
 * One row of the event selection list; pageID is the event id (-1000 for the section headers).
 */
public class EventSearchResults {
	/**
	 * Null until setPageID is called, so unboxing getPageID on an unset row throws.
	 */
	private Integer pageID = null;
	/**
	 * Strings start as "", so getters return null only if null was set.
	 */
	private String end = "";
	private String start = "";
	private String date = "";
	private String appInfo = "";
	private String weekday = "";
	private String eventAPIKey = "";
	private String title = "";

	public void setPageID(Integer pageID) {
		this.pageID = pageID;
	}
	public Integer getPageID() {
		return pageID;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public void setStart(String start) {
		this.start = start;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setAppInfo(String appInfo) {
		this.appInfo = appInfo;
	}
	public String getAppInfo() {
		return appInfo;
	}
	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}
	public String getWeekday() {
		return weekday;
	}
	public void setEventAPIKey(String eventAPIKey) {
		this.eventAPIKey = eventAPIKey;
	}
	public String getEventAPIKey() {
		return eventAPIKey;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
}
