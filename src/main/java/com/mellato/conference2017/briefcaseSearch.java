/*
 * Holds one search result as plain fields set and read through paired accessors. The string fields
 * start empty, so their getters never return null unless a setter passes null.
 */
package com.mellato.conference2017;

/*
 * Each search item/result is described by this class
 */

public class briefcaseSearch {
	private String des="";
	private String link="";
	private String title="";
	private String meta="";
	/**
	 * Unlike the string fields, both Integer fields stay null until their setter runs, so callers
	 * must allow for null.
	 */
	private Integer sort=null; 
	private Integer add=null;
	
	public void setDes(String text) {
		des = text;
    }
	@SuppressWarnings("unused")
	public String getDes() {
		return des;
    }
	public void setMeta(String text) {
		meta = text;
    }
	public String getMeta() {
		return meta;
    }
	public void setLink(String text) {
		link = text;
    }
	public String getLink() {
		return link;
    }
	public void setAdd(Integer info) {
		add = info;
    }
	public Integer getAdd() {
		return add;
    }
	@SuppressWarnings("unused")
	public void setSort(Integer info) {
		sort = info;
    }
	public Integer getSort() {
		return sort;
    }
	public void setTitle(String text) {
		title = text;
    }
	public String getTitle() {
		return title;
    }

}
