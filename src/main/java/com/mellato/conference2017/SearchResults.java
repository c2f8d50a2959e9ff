/*
 * Mutable holder for one My Agenda row, filled by setters and read by MyCustomBaseAdapter. The
 * strings default to empty and level to 0, so an unset field draws as blank text. pageID starts
 * null.
 */
package com.mellato.conference2017;

/**
 * One row of My Agenda: level 1 rows are days (date, weekday), level 2 rows are entries of a day.
 */
public class SearchResults {
	private Integer pageID = null;
	private String end = "";
	private String start = "";
	private String date = "";
	private String weekday = "";
	private String title = "";
	/**
	 * The adapter treats only the value 1 as a day row. Every other value, 0 included, draws as an
	 * entry.
	 */
	private int level = 0;

	public void setPageID(Integer pageID) {
		this.pageID = pageID;
	}
	public Integer getPageID() {
		return pageID;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public String getEnd() {
		return end;
	}
	public void setStart(String start) {
		this.start = start;
	}
	public String getStart() {
		return start;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDate() {
		return date;
	}
	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}
	public String getWeekday() {
		return weekday;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getLevel() {
		return level;
	}
}
