/*
 * Mutable holder for one notes row, filled through setters. pageID and checklistID start null and
 * the two strings start empty. NotesCustomBaseAdapter reads pageID to choose a header or a note
 * layout, then shows checklistSession and checklist.
 */
package com.mellato.conference2017;

/**
 * One row of the notes list; page ids -3000..-3002 are group headers.
 */
public class NotesSearchResults {
	private Integer pageID = null;
	private Integer checklistID = null;
	private String checklistSession = "";
	private String checklist = "";

	public void setPageID(Integer pageID) {
		this.pageID = pageID;
	}
	public Integer getPageID() {
		return pageID;
	}
	public void setChecklistID(Integer checklistID) {
		this.checklistID = checklistID;
	}
	public Integer getChecklistID() {
		return checklistID;
	}
	public void setChecklistSession(String checklistSession) {
		this.checklistSession = checklistSession;
	}
	public String getChecklistSession() {
		return checklistSession;
	}
	public void setChecklist(String checklist) {
		this.checklist = checklist;
	}
	public String getChecklist() {
		return checklist;
	}
}
