/*
 * Mutable holder for one row of the events list, filled field by field through setters. Every
 * string starts empty, so a field whose setter was never called reads as blank text, not null.
 * sort starts null.
 */
package com.mellato.conference2017;

/**
 * One row of the events list; every string defaults to "".
 */
public class eventSearch {
	private String link = "";
	private String date = "";
	private String end = "";
	private String title = "";
	private String des = "";
	private String longDes = "";
	private Integer sort = null;

	public void setSort(Integer info) {
		sort = info;
	}
	public void setLink(String text) {
		link = text;
	}
	public String getLink() {
		return link;
	}
	public void setDate(String text) {
		date = text;
	}
	public String getDate() {
		return date;
	}
	public void setEnd(String text) {
		end = text;
	}
	public String getEnd() {
		return end;
	}
	public void setTitle(String text) {
		title = text;
	}
	public String getTitle() {
		return title;
	}
	public void setDes(String text) {
		des = text;
	}
	public String getDes() {
		return des;
	}
	public void setLongDes(String text) {
		longDes = text;
	}
	public String getLongDes() {
		return longDes;
	}
}
