package com.mellato.conference2017;

/**
 * Plain holder for one menu row of the ListAdapter* lists; strings default to "", so rows added
 * without values still draw.
 */
public class listSearch {
	private String title = "";
	private String description = "";
	private String image = "";
	private String background = "";
	private String highlightImage = "";
	/**
	 * sort and highlightImage have setters only, so no row display reads them.
	 */
	private Integer sort = null;

	public void setSort(Integer sort) {
		this.sort = sort;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	// image and background come from nullable columns (itemBG), so null is kept as ""
	public void setImage(String image) {
		this.image = image == null ? "" : image;
	}
	public String getImage() {
		return image;
	}
	public void setBackground(String background) {
		this.background = background == null ? "" : background;
	}
	public String getBackground() {
		return background;
	}
	public void setHighlightImage(String highlightImage) {
		// Kept as passed, null included, unlike image and background.
		this.highlightImage = highlightImage;
	}
}
