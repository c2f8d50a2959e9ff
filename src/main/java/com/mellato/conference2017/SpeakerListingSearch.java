/*
 * Plain holder for one list entry: each setter stores a value and the matching getter returns it.
 * String fields start empty, so their getters return "" until set, while the Integer fields start
 * null and stay null until set.
 */
package com.mellato.conference2017;

public class SpeakerListingSearch {
	/**
	 * Empty defaults mean getters only return null if a setter was given null.
	 */
	private String name = "";
    private String company = "";
    private String position = "";
    private String menuType = "";
	/**
	 * Null until set; unboxing an unset id into an int would throw.
	 */
	private Integer contactID = null;
	private Integer eventID = null;
	private Integer menuID = null;
    private Integer type = null;
    private Integer agendaID = null;

    
    private String image = "";
    private String pdf = "";
    
    public void setName(String name) {
    	this.name = name;
    }
    
    public String getName() {
    	return name;
    }
    
    public void setMenuType(String menuType) {
    	this.menuType = menuType;
    }
    
    public String getMenuType() {
    	return menuType;
    }
    
	public void setCompany(String company) {
		this.company = company;
	}

	public String getCompany() {
		return company;
	}
	
	public void setPDF(String pdf) {
		this.pdf = pdf;
	}

	public String getPDF() {
		return pdf;
	}
	
	public void setAgendaID(Integer agendaID) {
		this.agendaID = agendaID;
	}

	public Integer getAgendaID() {
		return agendaID;
	}
	
	public void setEventID(Integer eventID) {
		this.eventID = eventID;
	}

	public Integer getEventID() {
		return eventID;
	}
	
	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return type;
	}
	
	public void setMenuID(Integer menuID) {
		this.menuID = menuID;
	}

	public Integer getMenuID() {
		return menuID;
	}
	
	public void setContactID(Integer contactID) {
		this.contactID = contactID;
	}

	public Integer getContactID() {
		return contactID;
	}
	
	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}
	
	public void setPosition(String position) {
		this.position = position;
	}

	public String getPosition() {
		return position;
	}
}
