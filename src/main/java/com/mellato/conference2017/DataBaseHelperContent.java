package com.mellato.conference2017;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads content.sqlite: the image table (file names under the data path, keyed by a negative
 * pageID and the eventID), and events, users and pages as in database-download.sqlite.
 */
public class DataBaseHelperContent extends SQLiteOpenHelper {
	/**
	 * Shared by all instances: building any helper changes the folder every other helper opens
	 * next.
	 */
	private static String DB_PATH;

	private final String DB_NAME;

	private SQLiteDatabase myDataBase;

	public DataBaseHelperContent(Context context, String DBPath) {
		this(context, DBPath, "content.sqlite");
	}

	DataBaseHelperContent(Context context, String DBPath, String name) {
		super(context, name, null, 1);
		DB_NAME = name;
		// DBPath must end with a path separator; static, as in DataBaseHelperNEW.
		DB_PATH = DBPath;
	}

	public void openDataBase() throws SQLException {
		// Opens the file at DB_PATH + DB_NAME directly, so the file must already exist there.
		// NO_LOCALIZED_COLLATORS means no android_metadata locale table is required.
		myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	@Override
	public synchronized void close() {
		// Works whether or not openDataBase ran.
		if (myDataBase != null)
			myDataBase.close();
		super.close();
	}

	/**
	 * The schema comes with the downloaded file, so nothing is created or migrated here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

	/** Every row of the query, each holding the selected columns in order. */
	String[][] rows(String query, Object... args) {
		// Each argument is bound as text; a null argument becomes the string "null".
		String[] bind = new String[args.length];
		for (int i = 0; i < args.length; i++)
			bind[i] = String.valueOf(args[i]);
		Cursor mCursor = myDataBase.rawQuery(query, bind);
		// Sized from getCount up front; every cell is read as a string and SQL NULL stays null.
		String[][] result = new String[mCursor.getCount()][mCursor.getColumnCount()];
		for (int r = 0; mCursor.moveToNext(); r++)
			for (int c = 0; c < result[r].length; c++)
				result[r][c] = mCursor.getString(c);
		mCursor.close();
		return result;
	}

	/** The first row, or width nulls when nothing matches. */
	String[] row(int width, String query, Object... args) {
		String[][] rows = rows(query, args);
		// width must equal the query's column count, so callers can index slots with no length
		// check.
		return rows.length > 0 ? rows[0] : new String[width];
	}

	/** The first column of every row. */
	String[] column(String query, Object... args) {
		String[][] rows = rows(query, args);
		String[] result = new String[rows.length];
		for (int r = 0; r < rows.length; r++)
			result[r] = rows[r][0];
		return result;
	}

	/** Every image file to fetch from R.string.imageURL. */
	public String[] getImages() {
		return column("SELECT DISTINCT image FROM images;");
	}

	/** The home screen's background images are stored under pageID -1. */
	public String[] getBackgroundImages(Integer eventID) {
		return column("SELECT image FROM images WHERE pageID = -1 AND eventID = ?;", eventID);
	}

	public String getInfoImage(Integer eventID, Integer pageID) {
		// Slot 0 of the empty row, so null when no image matches.
		return row(1, "SELECT image FROM images WHERE eventID = ? AND pageID = ?;", eventID, pageID)[0];
	}

	public String[] getSponsorImages(Integer pageID) {
		return column("SELECT image FROM images WHERE pageID = ?;", pageID);
	}

	public String[] getPageImages(Integer pageID, Integer eventID) {
		return column("SELECT image FROM images WHERE pageID = ? AND eventID = ?;", pageID, eventID);
	}

	/** The login key is users.userTags; slots as DataBaseHelperNEW.getUserInfo. */
	public String[] getMemberID(String key) {
		return row(9, "SELECT a.firstName, a.lastName, a.email, a.id, 'event2017-' || a.id || '@chat.example', a.email, a.registrationStatus, b.role_id, a.userAPIKey FROM users a INNER JOIN role_user b ON a.id = b.user_id WHERE LOWER(a.userTags) = LOWER(?);", key);
	}

	/** The pageIDs saved by the user with this chat JID. */
	public String[] getPersonalAgenda(String chatIDComplete) {
		// Rebuilds the same JID form as getMemberID, so chatIDComplete must match it exactly.
		return column("SELECT pageID FROM attendiesToPages WHERE 'event2017-' || userID || '@chat.example' = ?;", chatIDComplete);
	}

	public Integer getLogged(Integer contactID) {
		String status = row(1, "SELECT registrationStatus FROM users WHERE id = ?;", contactID)[0];
		// A missing user or NULL status counts as 0; non-numeric text throws
		// NumberFormatException.
		return status == null ? 0 : Integer.parseInt(status);
	}

	public String[][] getChatContacts() {
		// An empty search makes every pattern '%%', so each contact with any of the four fields
		// set is listed.
		return getChatContacts("");
	}

	/** Slots as DataBaseHelperNEW.getChatContacts: 0 id, 1 first, 2 last, 3 job, 4 company, 6 picture, 7 JID. */
	public String[][] getChatContacts(String search) {
		// ?1 binds the one argument into all four LIKE clauses. The joins give one row per role
		// and event of a user.
		return rows("SELECT a.id, a.firstName, a.lastName, a.jobTitle, a.company, a.email, a.pictureURL, 'event2017-' || a.id || '@chat.example', a.registrationStatus, b.role_id, a.userTags FROM users a INNER JOIN role_user b ON a.id = b.user_id INNER JOIN usersToEvents c ON c.userID = a.id WHERE a.ChatDisplay = 1 AND (UPPER(a.lastName) LIKE UPPER('%' || ?1 || '%') OR UPPER(a.firstName) LIKE UPPER('%' || ?1 || '%') OR UPPER(a.company) LIKE UPPER('%' || ?1 || '%') OR UPPER(a.jobTitle) LIKE UPPER('%' || ?1 || '%')) ORDER BY UPPER(a.lastName), UPPER(a.firstName);", search);
	}

	/** 0 title, 1 start "dd/MM/yyyy", 2 link or "off", 3 id, 6 description or "off", 7 end "dd/MM/yyyy", 8 long description. */
	public String[][] getEvents() {
		// Ordered by the raw start, not the dd/MM/yyyy text, which would sort by day first.
		return rows("SELECT eventName, strftime('%d/%m/%Y', eventStartDateTime), IFNULL(eventHoldingURL, 'off'), eventID, appID, eventStartDateTime, IFNULL(eventShortDescription, 'off'), strftime('%d/%m/%Y', eventEndDateTime), eventDescription FROM events WHERE eventStatus = 1 ORDER BY eventStartDateTime;");
	}

	/**
	 * 0 pageID, 1 end "HH:mm", 2 start "HH:mm", 3 date "dd MMMM yyyy", 4 weekday, 5 title,
	 * 6 and 7 the pin position on the floor plan. Slot 0 is null when the page is absent.
	 */
	public String[] getAgenda(Integer pageID) {
		// substr(…, 12, 5) takes the HH:mm part of "yyyy-MM-dd HH:mm:ss". Slot 4 starts NULL and
		// is filled below.
		String[] result = row(8, "SELECT pageID, substr(sessionTimeFinish, 12, 5), substr(sessionTimeStart, 12, 5), sessionTimeStart, NULL, pageTitle, locationX, locationY FROM pages WHERE pageID = ?;", pageID);
		if (result[0] != null) {
			try {
				// Locale.UK keeps month and weekday names English on every device. If parsing
				// fails, slot 3 keeps the raw start and slot 4 stays null.
				Date start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK).parse(result[3]);
				result[3] = new SimpleDateFormat("dd MMMM yyyy", Locale.UK).format(start);
				result[4] = new SimpleDateFormat("EEEE", Locale.UK).format(start);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/** 1 name, 2 job title, 3 company, 4 description, 6 picture file under the data path. */
	public String[] getSpeaker(Integer userID) {
		// Strips the folder prefixes, so slot 6 is just the file name under the data path.
		return row(7, "SELECT id, firstName || ' ' || lastName, jobTitle, company, aboutMe, email, replace(replace(replace(pictureURL, '/img/profiles/', ''), '/img/uploads/', ''), '/uploads/', '') FROM users WHERE id = ?;", userID);
	}

	/** 0 name, 1 job title, 2 company, 3 bio; empty strings when the user is absent. */
	public String[] getProfile(Integer bcID) {
		// The LEFT JOIN onto the one-row SELECT 1 always yields one row, so IFNULL turns an absent
		// user into empty strings.
		return row(4, "SELECT IFNULL(firstName || ' ' || lastName, ''), IFNULL(jobTitle, ''), IFNULL(company, ''), IFNULL(aboutMe, '') FROM (SELECT 1) LEFT JOIN users ON id = ?;", bcID);
	}
}
