package com.mellato.conference2017;

/**
 * One row of the related-items list under a page: origin 99 = heading, 1 = speaker, 2 = session,
 * 3 = document; sort holds the item id.
 */
public class AP_ListingSearch {
	private String des = "";
	private String link = "";
	private String title = "";
	/**
	 * Null until set; adapters read it as the id of the speaker, session or document named by
	 * origin.
	 */
	private Integer sort = null;
	/**
	 * 0 until set, which is none of the listed origins, so such a row draws with the light layout.
	 */
	private int origin = 0;

	public void setDes(String text) {
		des = text;
	}
	public String getDes() {
		return des;
	}
	public void setLink(String text) {
		link = text;
	}
	public String getLink() {
		return link;
	}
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
	public void setOrigin(int info) {
		origin = info;
	}
	public int getOrigin() {
		return origin;
	}
}
