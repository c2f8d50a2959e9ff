package com.mellato.conference2017;

/**
 * A chat contact row: a SpeakerListingSearch plus whether the contact is logged in (1) or not (0).
 */
public class ChatListingSearch extends SpeakerListingSearch {
	/**
	 * 0 until set, so a row counts as logged out unless told otherwise.
	 */
	private int logged = 0;

	public void setLogged(int logged) {
		this.logged = logged;
	}
	public int getLogged() {
		return logged;
	}
}
