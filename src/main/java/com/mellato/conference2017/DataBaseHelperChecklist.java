/*
 * Reads and writes a conference app's local SQLite file for notes, votes, reward stamps, read
 * abstracts, a briefcase, chat history, offline messages, contacts, exhibitors, a personal
 * business card and an agenda. The constructor records a directory, and openDataBase opens that
 * directory plus a fixed file name into myDataBase. Every query and write method then uses that
 * handle, so openDataBase must run before any of them and close releases it. Reads run rawQuery,
 * copy each row into String or Integer arrays, then close the cursor. Writes run execSQL with no
 * return value. onCreate and onUpgrade do nothing, so the helper never builds or migrates tables,
 * and the file must already hold them.
 */
package com.mellato.conference2017;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Extends SQLiteOpenHelper with version 1, but all data access goes through the handle opened
 * directly in openDataBase, not through getReadableDatabase or getWritableDatabase.
 */
public class DataBaseHelperChecklist extends SQLiteOpenHelper {

	/**
	 * Static, so each constructor call overwrites it for every instance; openDataBase on any
	 * instance uses the path passed to the most recently constructed helper.
	 */
	private static String DB_PATH;

	/**
	 * Appended straight onto DB_PATH with no separator, so the directory must end in one: "dir/"
	 * gives "dir/conferenceInfo.sqlite", while "dir" gives "dirconferenceInfo.sqlite".
	 */
	private static String DB_NAME = "conferenceInfo.sqlite";

	/**
	 * Stays null until openDataBase runs, and every data method dereferences it without a check,
	 * so calling one earlier throws NullPointerException.
	 */
	private SQLiteDatabase myDataBase;

	private final Context myContext;

	/**
	 * Passes the fixed name and version 1 to the superclass, which opens nothing until asked, so
	 * constructing the helper touches no file.
	 */
	public DataBaseHelperChecklist(Context context, String DBPath) {

		super(context, DB_NAME, null, 1);

		this.myContext = context;

		DB_PATH = DBPath;

	}

	public void openDataBase() throws SQLException {
		// Built from the static path, so it reflects whichever constructor ran last.
		String myPath = DB_PATH + DB_NAME;
        // The flags carry no CREATE_IF_NECESSARY, so a missing file makes this throw instead of
        // creating an empty database; NO_LOCALIZED_COLLATORS skips setting up the locale collator.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	@Override
	public synchronized void close() {

		if(myDataBase != null)
			myDataBase.close();

		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {}

    /**
     * Returns a one-element array holding the matched pageID as text, or {null} when no Thumbs row
     * matches. Because the filter is on pageID, a hit always echoes the argument: getThumb(7)
     * gives {"7"} if a row exists.
     */
    public String[] getThumb(Integer pageID){
        // The id is concatenated into the SQL; a null Integer becomes the text null, giving
        // "pageID = null", which matches no row.
        final String MY_QUERY = "SELECT * FROM Thumbs WHERE pageID = " + pageID + " ;" ;
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
        String[] result = new String[1];

        int i = 0;
        if (mCursor.moveToFirst()) {
            do {
                // Each matching row rewrites slot 0, so duplicate rows for the same pageID still
                // give one value.
                result[0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
                i++;
            } while (mCursor.moveToNext());
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;
    }

    /**
     * Returns one row per note of the event, ordered by pageID, each as [pageID, ID, notes text].
     * This is a different slot order from getNote, which puts ID first.
     */
    public String[][]  getNotes(Integer eventID){
        final String MY_QUERY = "SELECT * FROM notes WHERE appID = " + eventID + " ORDER BY pageID ASC;" ;
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
        // Sized from getCount before iterating, so i never runs past the end, and an event with no
        // notes yields a zero-length array, not null.
        String[][] result = new String[mCursor.getCount()][3];

        int i = 0;
        if (mCursor.moveToFirst()) {
            do {
                result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
                result[i][1] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("ID")));
                result[i][2] = mCursor.getString(mCursor.getColumnIndex("notes"));
                i++;
            } while (mCursor.moveToNext());
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;
    }

    /**
     * Counts every row in abstractsRead, duplicates included; three rows give 3 and an empty table
     * gives 0, because the count is read only once moveToFirst succeeds.
     */
    public int getDocCount(){
        final String MY_QUERY = "SELECT *  FROM abstractsRead;" ;
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
        int result = 0;

        if (mCursor.moveToFirst()) {
            result = mCursor.getCount();
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;
    }

    /**
     * Returns 1 if at least one rewardCardLog row has this rewardID and 0 otherwise; the loop only
     * sets the flag, so two matching rows still give 1.
     */
    public Integer getReward(Integer reward){
        final String MY_QUERY = "SELECT * FROM rewardCardLog WHERE rewardID =  " + reward+ "; ";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
        Integer result = 0;

        if (mCursor.moveToFirst()) {
            do {
                result = 1;
            } while (mCursor.moveToNext());
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;
    }

    /**
     * Same presence test as getReward, applied to abstractsRead: 1 once insertReadDoc has stored
     * this id, else 0.
     */
    public Integer getReadAbstract(Integer abstractID){
        final String MY_QUERY = "SELECT * FROM abstractsRead WHERE abstractID =  " + abstractID+ "; ";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
        Integer result = 0;

        if (mCursor.moveToFirst()) {
            do {
                result = 1;
            } while (mCursor.moveToNext());
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;
    }

    /**
     * Each row overwrites slots 0 to 3, so the returned fields come from the last row the cursor
     * yields. The array length depends on the row count: one row gives 4 slots, and six rows give
     * 6 slots with slots 4 and 5 left null.
     */
    public String[] getVotes(Integer abstractID){
        final String MY_QUERY = "SELECT * FROM Voting WHERE abstractID = " + abstractID+ "; ";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
        // four fields are filled in whenever at least one row exists
        String[] result = new String[mCursor.getCount() > 0 ? Math.max(mCursor.getCount(), 4) : 0];

        if (mCursor.moveToFirst()) {
            do {
                // Slot order is [abstractID, metaTwo, surname, title], matching the other getVotes
                // overload.
                result[0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
                result[1] = mCursor.getString(mCursor.getColumnIndex("metaTwo"));
                result[2] = mCursor.getString(mCursor.getColumnIndex("surname"));
                result[3] = mCursor.getString(mCursor.getColumnIndex("title"));
            } while (mCursor.moveToNext());
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return result;
    }

    /**
     * Always returns four slots. With no match all of them are null; otherwise they hold the row
     * with the highest abstractID in the category, because rows come in ascending abstractID order
     * and each one overwrites the last. Rows with abstractIDs 3 and 9 give slot 0 = "9".
     */
    public String[] getVotes(String category){
        final String MY_QUERY = "SELECT * FROM Voting WHERE metaTwo = ? ORDER BY abstractID ASC; ";
        // The category is bound as an argument, not concatenated. String.valueOf turns a null
        // category into the text "null", which matches only rows whose metaTwo holds that literal
        // text.
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(category) });
        String[] result = new String[4];

        if (mCursor.moveToFirst()) {
            do {
                result[0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
                result[1] = mCursor.getString(mCursor.getColumnIndex("metaTwo"));
                result[2] = mCursor.getString(mCursor.getColumnIndex("surname"));
                result[3] = mCursor.getString(mCursor.getColumnIndex("title"));
            } while (mCursor.moveToNext());
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return result;
    }

    /**
     * Lists every logged rewardID as text in ascending order, one entry per row, so a reward
     * logged twice appears twice.
     */
    public String[] getRewardIDs(){
        final String MY_QUERY = "SELECT * FROM rewardCardLog ORDER BY rewardID ASC; ";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
        // A zero-row table gives a zero-length array.
        String[] result = new String[mCursor.getCount()];

        int i = 0;
        if (mCursor.moveToFirst()) {
            do {

                result[i] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("rewardID")));
                i++;

            } while (mCursor.moveToNext());
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return result;
    }

    /**
     * Looks up notes by their own ID, and returns rows as [ID, pageID, notes]. Callers switching
     * from getNotes must swap indexes 0 and 1.
     */
    public String[][]  getNote(Integer noteID){
        final String MY_QUERY = "SELECT * FROM notes WHERE ID = " + noteID + " ORDER BY pageID ASC;" ;
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
        String[][] result = new String[mCursor.getCount()][3];

        int i = 0;
        if (mCursor.moveToFirst()) {
            do {
                result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("ID")));
                result[i][1] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
                result[i][2] = mCursor.getString(mCursor.getColumnIndex("notes"));
                i++;
            } while (mCursor.moveToNext());
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;
    }

    /**
     * Removes every Voting row for the abstract, however many there are.
     */
    public void deleteVotes(Integer abstractID){
        final String MY_QUERY = "DELETE FROM Voting WHERE abstractID =  " + abstractID+ "; ";
        myDataBase.execSQL(MY_QUERY);
    }

    /**
     * The three text values are bound and abstractID is concatenated. String.valueOf stores a null
     * text argument as the text "null", not as SQL NULL.
     */
    public void insertVotes(String metaTwo, String surname, String title, Integer abstractID){
        final String MY_QUERY = "INSERT INTO Voting ( metaTwo, surname, title, abstractID) VALUES (?, " +
                "?, ?, " + abstractID + "); ";
        myDataBase.execSQL(MY_QUERY, new Object[] { String.valueOf(metaTwo), String.valueOf(surname), String.valueOf(title) });
    }

    /**
     * pageID is left out of the column list, so getNotes, which sorts on pageID, orders these
     * notes by whatever that column holds by default.
     */
    public void insertNotes(String note, Integer eventID){
        final String MY_QUERY = "INSERT INTO notes ( notes, appID) VALUES (?, " + eventID + "); ";
        myDataBase.execSQL(MY_QUERY, new Object[] { String.valueOf(note) });
    }

    /**
     * Adds a row on every call, even for an id already present. getReadAbstract still returns 1,
     * but getDocCount grows with each repeat.
     */
    public void insertReadDoc(Integer abstractID){
        final String MY_QUERY = "INSERT INTO abstractsRead ( abstractID) VALUES (" + abstractID + "); ";
        myDataBase.execSQL(MY_QUERY);
    }

    /**
     * The file name is bound as a parameter and the pageID is concatenated. No check for an
     * existing row is made, so repeated calls add duplicate rows for one page.
     */
    public void insertOnlineOffline(Integer pageID, String fileName){
        final String MY_QUERY = "INSERT INTO onlineOffline ( pageID, pdf) VALUES ("+ pageID + ", ?); ";
        myDataBase.execSQL(MY_QUERY, new Object[] { String.valueOf(fileName) });
    }

    /**
     * Clears every onlineOffline row for the page, so it also removes duplicates added by repeated
     * insertOnlineOffline calls.
     */
    public void deleteOnlineOffline(Integer pageID){
        final String MY_QUERY = "DELETE FROM onlineOffline WHERE pageID =  " + pageID+ "; ";
        myDataBase.execSQL(MY_QUERY);
    }

    /**
     * Returns the stored pageID when a row exists, or 0 otherwise. Since the filter echoes the
     * argument, getOnlineOffline(12) gives 12 or 0, and a page whose id is 0 cannot be told apart
     * from a miss.
     */
    public Integer getOnlineOffline(Integer pageID){

        final String NEW_MY_QUERY = "SELECT * FROM onlineOffline WHERE pageID = " + pageID + " ;" ;
        Integer result = 0;
        Cursor mCursor = myDataBase.rawQuery(NEW_MY_QUERY, null);
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            result = mCursor.getInt(mCursor.getColumnIndex("pageID"));
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;
    }

    /**
     * Inserts a chat line and then reads back a deleteID, which the caller can later pass to
     * deleteHistory.
     */
    public Integer  insertHistory (String  time,   String  message, String user, String fromUser){

        final String MY_QUERY = "INSERT INTO history (time, message, user, fromUser)  VALUES (?, ?,?,?); " ;
        myDataBase.execSQL(MY_QUERY, new Object[] { String.valueOf(time), String.valueOf(message), String.valueOf(user), String.valueOf(fromUser) });

        // returns the highest deleteID, i.e. the row just added
        final String NEW_MY_QUERY = "SELECT MAX(deleteID) FROM history ;" ;
        Integer result = 0;
        Cursor mCursor = myDataBase.rawQuery(NEW_MY_QUERY, null);
        // An aggregate query always yields exactly one row, so this branch runs every time; the
        // row is never empty after the insert just made.
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            // With no alias, SQLite names the result column after the expression text, which is
            // why the index is looked up by the literal "MAX(deleteID)".
            result = mCursor.getInt(mCursor.getColumnIndex("MAX(deleteID)"));
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;
    }

    /**
     * Same as the two-argument insertNotes, but also records the page, which getNotes uses for
     * ordering.
     */
    public void insertNotes(String note, Integer pageID, Integer eventID){
        final String MY_QUERY = "INSERT INTO notes ( notes, pageID, appID) VALUES (?, " + pageID + ", "+ eventID+ "); ";
        myDataBase.execSQL(MY_QUERY, new Object[] { String.valueOf(note) });
    }

    /**
     * Queued messages get a deleteID in the table; getOfflineMessages returns it in slot 0 for
     * deleteOfflineMessage.
     */
    public void insertOfflineMessages(String time, String message, String user, String fromUser){
        final String MY_QUERY = "INSERT INTO offlineMessage (time, message, user, fromUser)  VALUES (?, ?,?,?); ";
        myDataBase.execSQL(MY_QUERY, new Object[] { String.valueOf(time), String.valueOf(message), String.valueOf(user), String.valueOf(fromUser) });
    }

    /**
     * Unlike the other inserts, the id is wrapped in single quotes here, so SQL receives it as a
     * text literal.
     */
    public void insertReward(Integer rewardID){
        final String MY_QUERY = "INSERT INTO rewardCardLog ( rewardID) VALUES ('"+ rewardID + "'); ";
        myDataBase.execSQL(MY_QUERY);
    }

    /**
     * Returns the id when a rewardCardLog row holds it, or 0 otherwise, mirroring
     * getOnlineOffline. A reward id of 0 reads as absent.
     */
    public Integer getRewardID(Integer rewardID){

        final String NEW_MY_QUERY = "SELECT rewardID FROM rewardCardLog WHERE rewardID = " + rewardID + " ;" ;
        Integer result = 0;
        Cursor mCursor = myDataBase.rawQuery(NEW_MY_QUERY, null);
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            result = mCursor.getInt(mCursor.getColumnIndex("rewardID"));
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;
    }

    /**
     * Returns the user field of the offline message with this deleteID. It is "" when no row
     * matches, or null when the row's user column is NULL.
     */
    public String getChatID(Integer deleteID){

        final String NEW_MY_QUERY = "SELECT user FROM offlineMessage WHERE deleteID = " + deleteID + " ;" ;
        String result = "";
        Cursor mCursor = myDataBase.rawQuery(NEW_MY_QUERY, null);
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            result = mCursor.getString(mCursor.getColumnIndex("user"));
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;
    }

    public void deleteNotes(Integer noteID){

        // Matched against the note's ID column, so this deletes one note by its own ID, not
        // the notes of a page.
        final String MY_QUERY = "DELETE FROM notes WHERE ID = "+noteID;
        myDataBase.execSQL(MY_QUERY);
    }

    /**
     * deleteID values come from insertHistory's return or from slot 4 of getChatInfo.
     */
    public void deleteHistory(Integer deleteID){

        final String MY_QUERY = "DELETE FROM history WHERE deleteID = "+deleteID;
        myDataBase.execSQL(MY_QUERY);
    }

    /**
     * deleteID values come from slot 0 of getOfflineMessages.
     */
    public void deleteOfflineMessage(Integer deleteID){

        final String MY_QUERY = "DELETE FROM offlineMessage WHERE deleteID = "+deleteID;
        myDataBase.execSQL(MY_QUERY);
    }

    /**
     * Filters on the chatID column, not on user as getHistory does, and has no ORDER BY, so row
     * order is whatever SQLite returns. Each row is [time, message, user, fromUser, deleteID].
     */
    public String[][]  getChatInfo(String chatInfoUser){
        final String MY_QUERY = "SELECT * FROM history WHERE chatID = ?;" ;
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(chatInfoUser) });
        String[][] result = new String[mCursor.getCount()][5];

        int i = 0;
        if (mCursor.moveToFirst()) {
            do {
                result[i][0] = mCursor.getString(mCursor.getColumnIndex("time"));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("message"));
                result[i][2] = mCursor.getString(mCursor.getColumnIndex("user"));
                result[i][3] = mCursor.getString(mCursor.getColumnIndex("fromUser"));
                result[i][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("deleteID")));
                i++;
            } while (mCursor.moveToNext());
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;
    }

    /**
     * Removes the abstract from the briefcase of every event, since appID is not part of the
     * filter.
     */
    public void deleteBriefcase(Integer abstractID){
        final String MY_QUERY = "DELETE FROM briefcase WHERE abstractID = " + abstractID;
        myDataBase.execSQL(MY_QUERY);
    }

    /**
     * No existence check is made, so adding the same abstract twice stores two rows; getAbstract
     * then returns two entries and deleteBriefcase removes both.
     */
    public void insertBriefcase(Integer abstractID, Integer eventID){
        final String MY_QUERY = "INSERT INTO briefcase ( abstractID, appID) VALUES (" + abstractID + ", "+ eventID+"); ";
        myDataBase.execSQL(MY_QUERY);
    }

    /**
     * Returns one entry per briefcase row for this abstract, each equal to the argument. Callers
     * can treat a length above zero as "in the briefcase".
     */
    public Integer[] getAbstract(Integer abstractID){
        final String MY_QUERY = "SELECT * FROM briefcase WHERE abstractID = " +abstractID +";" ;
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
        Integer[] result = new Integer[mCursor.getCount()];

        int i = 0;
        if (mCursor.moveToFirst()) {
            do {
                result[i] = mCursor .getInt(mCursor.getColumnIndex("abstractID"));
                i++;
            } while (mCursor.moveToNext());
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;
    }

    //This is where you get the info from the current conference
    public Integer[] getBriefcase(Integer eventID){
        // Collects the abstractIDs saved under this event, in no set order, with duplicates kept.
        final String MY_QUERY = "SELECT * FROM briefcase WHERE appID = " + eventID +";" ;
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
        Integer[] result = new Integer[mCursor.getCount()];

        int i = 0;
        if (mCursor.moveToFirst()) {
            do {
                result[i] = mCursor .getInt(mCursor.getColumnIndex("abstractID"));
                i++;
            } while (mCursor.moveToNext());
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;
    }

    /**
     * Returns 14 slots in the order firstname, surname, company, position, department, email,
     * phone, mobile, web, twitter, facebook, linkedin, description, qrcodeString. They are all
     * null when personalBC is empty; otherwise they hold the last row, which updatePersonalDetails
     * keeps as the only row.
     */
    public String[] getPersonalInfo(){
        final String MY_QUERY = "SELECT * FROM personalBC;" ;
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
        String[] result = new String[14];

        int i = 0;
        if (mCursor.moveToFirst()) {
            do {
                // Slot order here is position before department, while the insert statements list
                // department before position; the slots are read by column name, so the order of
                // the insert lists does not matter.
                result[0] = mCursor .getString(mCursor.getColumnIndex("firstname"));
                result[1] = mCursor .getString(mCursor.getColumnIndex("surname"));
                result[2] = mCursor .getString(mCursor.getColumnIndex("company"));
                result[3] = mCursor .getString(mCursor.getColumnIndex("position"));
                result[4] = mCursor .getString(mCursor.getColumnIndex("department"));
                result[5] = mCursor .getString(mCursor.getColumnIndex("email"));
                result[6] = mCursor .getString(mCursor.getColumnIndex("phone"));
                result[7] = mCursor .getString(mCursor.getColumnIndex("mobile"));
                result[8] = mCursor .getString(mCursor.getColumnIndex("web"));
                result[9] = mCursor .getString(mCursor.getColumnIndex("twitter"));
                result[10] = mCursor .getString(mCursor.getColumnIndex("facebook"));
                result[11] = mCursor .getString(mCursor.getColumnIndex("linkedin"));
                result[12] = mCursor .getString(mCursor.getColumnIndex("description"));
                result[13] = mCursor .getString(mCursor.getColumnIndex("qrcodeString"));
                i++;
            } while (mCursor.moveToNext());
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;
    }

    /**
     * Same layout as getPersonalInfo minus qrcodeString, giving 13 slots. All are null when no
     * contact has this id.
     */
    public String[] getContacts(Integer contactID){
        final String MY_QUERY = "SELECT * FROM contacts WHERE contactID = "+contactID +";" ;
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
        String[] result = new String[13];
        int i = 0;
        if (mCursor.moveToFirst()) {
            do {
                result[0] = mCursor .getString(mCursor.getColumnIndex("firstname"));
                result[1] = mCursor .getString(mCursor.getColumnIndex("surname"));
                result[2] = mCursor .getString(mCursor.getColumnIndex("company"));
                result[3] = mCursor .getString(mCursor.getColumnIndex("position"));
                result[4] = mCursor .getString(mCursor.getColumnIndex("department"));
                result[5] = mCursor .getString(mCursor.getColumnIndex("email"));
                result[6] = mCursor .getString(mCursor.getColumnIndex("phone"));
                result[7] = mCursor .getString(mCursor.getColumnIndex("mobile"));
                result[8] = mCursor .getString(mCursor.getColumnIndex("web"));
                result[9] = mCursor .getString(mCursor.getColumnIndex("twitter"));
                result[10] = mCursor .getString(mCursor.getColumnIndex("facebook"));
                result[11] = mCursor .getString(mCursor.getColumnIndex("linkedin"));
                result[12] = mCursor .getString(mCursor.getColumnIndex("description"));
                i++;
            } while (mCursor.moveToNext());
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;
    }

    /**
     * Returns the event's appID if a conference row exists, else 0, so callers can test before
     * insertConference to avoid a second row.
     */
    public Integer getConference(Integer eventID){

        //Get conference ID
        final String NEW_MY_QUERY = "SELECT * FROM conference WHERE appID = " + eventID + " ;" ;
        Integer result = 0;
        Cursor mCursor = myDataBase.rawQuery(NEW_MY_QUERY, null);
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            result = mCursor.getInt(mCursor.getColumnIndex("appID"));
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;
    }

    /**
     * Both ids are concatenated as numbers, and no uniqueness check is made here.
     */
    public void insertConference(Integer eventID, Integer  bcID){
        final String MY_QUERY = "INSERT INTO conference (appID, bcID) VALUES (" + eventID + " , " + bcID + "); ";
        myDataBase.execSQL(MY_QUERY);
    }

    /**
     * Same 13-slot layout and null-on-miss behaviour as getContacts(Integer), read from the
     * exhibitors table.
     */
    public String[] getExhibitorContact(Integer contactID){
        final String MY_QUERY = "SELECT * FROM exhibitors WHERE contactID = "+contactID +";" ;
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
        String[] result = new String[13];
        int i = 0;
        if (mCursor.moveToFirst()) {
            do {
                result[0] = mCursor .getString(mCursor.getColumnIndex("firstname"));
                result[1] = mCursor .getString(mCursor.getColumnIndex("surname"));
                result[2] = mCursor .getString(mCursor.getColumnIndex("company"));
                result[3] = mCursor .getString(mCursor.getColumnIndex("position"));
                result[4] = mCursor .getString(mCursor.getColumnIndex("department"));
                result[5] = mCursor .getString(mCursor.getColumnIndex("email"));
                result[6] = mCursor .getString(mCursor.getColumnIndex("phone"));
                result[7] = mCursor .getString(mCursor.getColumnIndex("mobile"));
                result[8] = mCursor .getString(mCursor.getColumnIndex("web"));
                result[9] = mCursor .getString(mCursor.getColumnIndex("twitter"));
                result[10] = mCursor .getString(mCursor.getColumnIndex("facebook"));
                result[11] = mCursor .getString(mCursor.getColumnIndex("linkedin"));
                result[12] = mCursor .getString(mCursor.getColumnIndex("description"));
                i++;
            } while (mCursor.moveToNext());
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;
    }

    //Agenda
    public String [][] getLevelOneAgenda(Integer eventID){
		//Get list of the level one menu from the SQL database
		final String MY_QUERY = "SELECT DISTINCT date FROM personalAgenda WHERE appID = " + eventID + " ORDER by location ASC;";
		// Each distinct date becomes its own one-element row, so the result is N by 1 rather than
		// a flat array.
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
		String result[][] = new String[mCursor.getCount()][1];
		int i = 0;
		if (mCursor.moveToFirst()) {
			do {
				// The returned date text is what getAgenda(String) expects; insertAgenda with a
				// location trims dates, so these values carry no surrounding spaces when they come
				// from it.
				result[i][0] = mCursor.getString(mCursor.getColumnIndex("date"));
				i++;
			} while (mCursor.moveToNext());
		}
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		return result;
	}

    /**
     * Returns every agenda entry on that date, ordered by location. Each row is [pageID, endtime,
     * starttime, date, weekday, title], with endtime ahead of starttime.
     */
    public String [][] getAgenda (String dateString){
        final String MY_QUERY = "SELECT * FROM personalAgenda WHERE date = ? ORDER by location ASC;";
        // Matched as exact text, so a date stored untrimmed by the six-argument insertAgenda will
        // not match a trimmed argument.
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(dateString) });
        String result[][] = new String[mCursor.getCount()][6];
        int i = 0;
        if (mCursor.moveToFirst()) {
            do {
                result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("endtime"));
                result[i][2]  = mCursor.getString(mCursor.getColumnIndex("starttime"));
                result[i][3] = mCursor.getString(mCursor.getColumnIndex("date"));
                result[i][4] = mCursor.getString(mCursor.getColumnIndex("weekday"));
                result[i][5] = mCursor.getString(mCursor.getColumnIndex("title"));
                i++;
            } while (mCursor.moveToNext());
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;
    }

    /**
     * Same six-slot rows as getAgenda(String), but covers every entry, sorted by date and then
     * starttime.
     */
    public String [][] getAgenda(){
        final String MY_QUERY =  "SELECT * FROM personalAgenda ORDER by date, starttime ASC;";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
        String result[][] = new String[mCursor.getCount()][6];
        int i = 0;
        if (mCursor.moveToFirst()) {
            do {
                result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("endtime"));
                result[i][2]  = mCursor.getString(mCursor.getColumnIndex("starttime"));
                result[i][3] = mCursor.getString(mCursor.getColumnIndex("date"));
                result[i][4] = mCursor.getString(mCursor.getColumnIndex("weekday"));
                result[i][5] = mCursor.getString(mCursor.getColumnIndex("title"));
                i++;
            } while (mCursor.moveToNext());
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;
    }

    /**
     * Rows are ten slots: [contactID, firstname, surname, company, position, department, mobile,
     * phone, description, email]. Mobile comes before phone here, unlike the single-record
     * getters.
     */
    public String [][] getExhibitors (){
		final String MY_QUERY = "SELECT * FROM exhibitors ORDER BY surname, firstname ASC;";
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
		String result[][] = new String[mCursor.getCount()][10];
		int i = 0;
		if (mCursor.moveToFirst()) {
			do {
				result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("contactID")));
				result[i][1]  = mCursor.getString(mCursor.getColumnIndex("firstname"));
				result[i][2] = mCursor.getString(mCursor.getColumnIndex("surname"));
				result[i][3] = mCursor.getString(mCursor.getColumnIndex("company"));
                result[i][4] = mCursor.getString(mCursor.getColumnIndex("position"));
				result[i][5] = mCursor.getString(mCursor.getColumnIndex("department"));
				result[i][6] = mCursor.getString(mCursor.getColumnIndex("mobile"));
				result[i][7] = mCursor.getString(mCursor.getColumnIndex("phone"));
				result[i][8] = mCursor.getString(mCursor.getColumnIndex("description"));
                result[i][9] = mCursor.getString(mCursor.getColumnIndex("email"));
				i++;
			} while (mCursor.moveToNext());
		}
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		return result;
	}

    /**
     * A shorter listing than getExhibitors: six slots ending at department, with no phone, email
     * or description.
     */
    public String [][] getContacts (){
        final String MY_QUERY = "SELECT * FROM contacts ORDER BY surname, firstname ASC;";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
        String result[][] = new String[mCursor.getCount()][6];
        int i = 0;
        if (mCursor.moveToFirst()) {
            do {
                result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("contactID")));
                result[i][1]  = mCursor.getString(mCursor.getColumnIndex("firstname"));
                result[i][2] = mCursor.getString(mCursor.getColumnIndex("surname"));
                result[i][3] = mCursor.getString(mCursor.getColumnIndex("company"));
                result[i][4] = mCursor.getString(mCursor.getColumnIndex("position"));
                result[i][5] = mCursor.getString(mCursor.getColumnIndex("department"));
                i++;
            } while (mCursor.moveToNext());
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;
    }
        
    /**
     * Filters on user and removes identical time, message, user and fromUser combinations, so two
     * equal lines collapse into one. Rows come newest first by deleteID.
     */
    public String[][] getHistory(String chatID){
		final String MY_QUERY = "SELECT DISTINCT time, message, user, fromUser FROM history WHERE user = ? ORDER BY deleteID DESC;";
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(chatID) });
		String result[][] = new String[mCursor.getCount()][5];
		int i = 0;
		if (mCursor.moveToFirst()) {
			do {
				// Slot 0 is the constant "0", not the row's deleteID, so these rows cannot feed
				// deleteHistory; getChatInfo supplies real ids.
				result[i][0]  = "0";
				result[i][1] = mCursor.getString(mCursor.getColumnIndex("time"));
				result[i][2]  = mCursor.getString(mCursor.getColumnIndex("message"));
				result[i][3]  = mCursor.getString(mCursor.getColumnIndex("user"));
				result[i][4]  = mCursor.getString(mCursor.getColumnIndex("fromUser"));
				i++;
			} while (mCursor.moveToNext());
		}
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		return result;
	}

    /**
     * Newest first; each row is [deleteID, time, message, user, fromUser], and slot 0 feeds
     * deleteOfflineMessage.
     */
    public String[][] getOfflineMessages(){
        final String MY_QUERY = "SELECT * FROM offlineMessage ORDER BY deleteID desc;";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
        String result[][] = new String[mCursor.getCount()][5];
        int i = 0;
        if (mCursor.moveToFirst()) {
            do {
                result[i][0]  = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("deleteID")));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("time"));
                result[i][2]  = mCursor.getString(mCursor.getColumnIndex("message"));
                result[i][3]  = mCursor.getString(mCursor.getColumnIndex("user"));
                result[i][4]  = mCursor.getString(mCursor.getColumnIndex("fromUser"));
                i++;
            } while (mCursor.moveToNext());
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;
    }

    /**
     * Returns the highest exhibitor contactID as text, found by sorting descending and reading
     * only the first row, or {null} when the table is empty.
     */
    public String[] getExhibitorID(){
        final String MY_QUERY =  "SELECT contactID FROM exhibitors ORDER BY contactID DESC;";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
        String[] result = new String[1];
        if (mCursor.moveToFirst()) {
            result[0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("contactID")));
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;
    }

    //Agenda
    public void insertAgenda(Integer pageID, String endtime,   String starttime, String date, String weekday,String title, String location, Integer appID){
        //add to agenda database
        final String MY_QUERY = "INSERT INTO personalAgenda (pageID, endtime, starttime, date, weekday, title, location, appID) " +
                "VALUES ("+pageID+" , ? , ? , ? , ? , ? , ?, "+ appID + "); ";
        // date and weekday are trimmed, so a null date or weekday throws NullPointerException
        // here. The other text fields go through String.valueOf and are stored as "null".
        myDataBase.execSQL(MY_QUERY, new Object[] { String.valueOf(endtime), String.valueOf(starttime), date.trim(), weekday.trim(),
                String.valueOf(title), String.valueOf(location) });
    }

    /**
     * Same highest-id lookup as getExhibitorID, applied to contacts.
     */
    public String[] getContactID(){
        final String MY_QUERY =  "SELECT contactID FROM contacts ORDER BY contactID DESC;";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
        String[] result = new String[1];
        if (mCursor.moveToFirst()) {
            result[0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("contactID")));
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;
    }

    /**
     * Returns the earliest entry for the page, by date then starttime, in six slots. All slots are
     * null when the page has no agenda entry.
     */
    public String[] getAgenda(Integer pageID){
        final String MY_QUERY =  "SELECT * FROM personalAgenda WHERE pageID = " + pageID+" ORDER BY date, starttime ASC ;";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
        String[] result = new String[6];
        if (mCursor.moveToFirst()) {
            result[0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
            result[1] = mCursor.getString(mCursor.getColumnIndex("endtime"));
            result[2]  = mCursor.getString(mCursor.getColumnIndex("starttime"));
            result[3] = mCursor.getString(mCursor.getColumnIndex("date"));
            result[4] = mCursor.getString(mCursor.getColumnIndex("weekday"));
            result[5] = mCursor.getString(mCursor.getColumnIndex("title"));
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;
    }

    /**
     * Keeps adding rows; updatePersonalDetails is the variant that first clears the table.
     */
    public void insertPersonalDetails(String firstname, String surname, String company, String position, String department,
                                      String email, String phone, String mobile, String web, String twitter, String facebook,
                                      String linkedin, String description, String qrcodeString) {
		// The bound values follow this column list, with department before position and mobile
		// near the end, not the parameter order. Any change to one list must be mirrored in the
		// other.
		final String MY_INSERT = "INSERT INTO personalBC (firstname, surname, company, department, position, email, phone, web, twitter, facebook," +
                " linkedin, description, mobile, qrcodeString) VALUES (? , ? , ? , ? , ? , ?, "
                + "? , ? , ? , ? , ?, ?, ?  , ?  ); ";
		myDataBase.execSQL(MY_INSERT, new Object[] { String.valueOf(firstname), String.valueOf(surname), String.valueOf(company),
                String.valueOf(department), String.valueOf(position), String.valueOf(email), String.valueOf(phone), String.valueOf(web),
                String.valueOf(twitter), String.valueOf(facebook), String.valueOf(linkedin), String.valueOf(description),
                String.valueOf(mobile), String.valueOf(qrcodeString) });
    }

    /**
     * The parameter order puts mobile last, unlike insertContact and insertPersonalDetails, where
     * mobile follows phone. Callers must match this signature.
     */
    public void insertExhibitor(String firstname, String surname, String company, String position, String department,
                                String email, String phone, String web, String twitter, String facebook,
                                String linkedin, String description, String mobile){
        // Thirteen placeholders are bound and the notes column is set to the literal empty string
        // in SQL.
        final String MY_INSERT = "INSERT INTO exhibitors (firstname, surname, company, department, position, email, phone, web, twitter, facebook, linkedin, description, mobile, notes) VALUES (? , ? , ? , " +
                "? , ? , ?, "
                + "? , ? , ? , " +
                "? , ?, ?, ?  , ''  ); ";
        myDataBase.execSQL(MY_INSERT, new Object[] { String.valueOf(firstname), String.valueOf(surname), String.valueOf(company),
                String.valueOf(department), String.valueOf(position), String.valueOf(email), String.valueOf(phone), String.valueOf(web),
                String.valueOf(twitter), String.valueOf(facebook), String.valueOf(linkedin), String.valueOf(description),
                String.valueOf(mobile) });
    }

    /**
     * The bound array follows this column list, position then department, so it matches the
     * parameter order for those two fields.
     */
    public void insertContact(String firstname, String surname, String company, String position, String department,
                                String email, String phone, String mobile, String web, String twitter, String facebook,
                                String linkedin, String description){
        final String MY_INSERT = "INSERT INTO contacts (firstname, surname, company, position, department, email, phone, web, twitter, facebook, linkedin, description, mobile, notes) VALUES (? , ? , ? , " +
                "? , ? , ?, "
                + "? , ? , ? , ? , ?, ?, ?  , ''  ); ";
        myDataBase.execSQL(MY_INSERT, new Object[] { String.valueOf(firstname), String.valueOf(surname), String.valueOf(company),
                String.valueOf(position), String.valueOf(department), String.valueOf(email), String.valueOf(phone), String.valueOf(web),
                String.valueOf(twitter), String.valueOf(facebook), String.valueOf(linkedin), String.valueOf(description),
                String.valueOf(mobile) });
    }

    /**
     * Replaces an exhibitor by deleting the row with this contactID and inserting a new one.
     */
    public void updateExhibitor(Integer contactID, String firstname, String surname, String company, String position, String department,
                                String email, String phone, String mobile, String web, String twitter, String facebook,
                                String linkedin, String description, String qrcodeString){

        final String MY_QUERY = "DELETE FROM exhibitors WHERE contactID = "+contactID +";";
        myDataBase.execSQL(MY_QUERY);

        // contactID is not in the column list, so the new row does not reuse the caller's id. The
        // fourteenth bound value, qrcodeString, lands in the notes column.
        final String MY_INSERT = "INSERT INTO exhibitors (firstname, surname, company, department, position, email, phone, web, twitter, facebook, linkedin, description, mobile, notes) VALUES (? , ? , ? , ? , ? , ?, "
                + "? , ? , ? , ? , ?, ?, ?  , ?  ); ";
        myDataBase.execSQL(MY_INSERT, new Object[] { String.valueOf(firstname), String.valueOf(surname), String.valueOf(company),
                String.valueOf(department), String.valueOf(position), String.valueOf(email), String.valueOf(phone), String.valueOf(web),
                String.valueOf(twitter), String.valueOf(facebook), String.valueOf(linkedin), String.valueOf(description),
                String.valueOf(mobile), String.valueOf(qrcodeString) });
    }

    /**
     * Empties personalBC before inserting, so afterwards the table holds exactly this one card,
     * which getPersonalInfo reads back.
     */
    public void updatePersonalDetails(String firstname, String surname, String company, String position, String department,
                                      String email, String phone, String mobile, String web, String twitter, String facebook,
                                      String linkedin, String description, String qrcodeString ){
		String deleteQuery = "DELETE FROM personalBC";
		myDataBase.execSQL(deleteQuery);
        final String MY_INSERT = "INSERT INTO personalBC (firstname, surname, company, department, position, email, phone, web, twitter, facebook, linkedin, description, mobile, qrcodeString) VALUES (? , ? , ? , ? , ? , ?, "
                + "? , ? , ? , ? , ?, ?, ?  , ?  ); ";
        myDataBase.execSQL(MY_INSERT, new Object[] { String.valueOf(firstname), String.valueOf(surname), String.valueOf(company),
                String.valueOf(department), String.valueOf(position), String.valueOf(email), String.valueOf(phone), String.valueOf(web),
                String.valueOf(twitter), String.valueOf(facebook), String.valueOf(linkedin), String.valueOf(description),
                String.valueOf(mobile), String.valueOf(qrcodeString) });
    }

    /**
     * Only the note text is bound; the id is concatenated, so a null id gives "ID = null", which
     * updates no row.
     */
    public void updateNote(String note, Integer noteID){
        final String MY_QUERY = "UPDATE notes SET notes = ? WHERE ID = " + noteID+";";
        myDataBase.execSQL(MY_QUERY, new Object[] { String.valueOf(note) });
    }

    /**
     * Unlike the eight-argument insertAgenda, this leaves location and appID out of the column
     * list and does not trim date or weekday. Rows from it rely on the column defaults for
     * getLevelOneAgenda's appID filter and location sort.
     */
    public void insertAgenda(Integer pageID, String endtime,   String starttime, String date, String weekday,String title){
        //add to agenda database
        final String MY_QUERY = "INSERT INTO personalAgenda (pageID, endtime, starttime, date, weekday, title) " +
                "VALUES ("+pageID+" , ? , ? , ? , ? , ? ); ";
        myDataBase.execSQL(MY_QUERY, new Object[] { String.valueOf(endtime), String.valueOf(starttime), String.valueOf(date),
                String.valueOf(weekday), String.valueOf(title) });
    }

    /**
     * Pairs with getThumb, which then reports this pageID. Repeated calls add duplicate rows.
     */
    public void insertThumb(Integer pageID){
        final String MY_QUERY = "INSERT INTO Thumbs (pageID) VALUES ("+pageID+"); ";
        myDataBase.execSQL(MY_QUERY);
    }

    /**
     * Removes every agenda entry for the page at once, so an entry cannot be removed on its own.
     */
    public void deleteAgenda(Integer pageID){
        final String MY_QUERY = "DELETE FROM personalAgenda WHERE pageID = "+pageID;
        myDataBase.execSQL(MY_QUERY);
    }

    /**
     * Removes the exhibitor row, whose id comes from getExhibitors slot 0 or getExhibitorID.
     */
    public void deleteExhibtor(Integer contactID){
        final String MY_QUERY = "DELETE FROM exhibitors WHERE contactID = "+contactID;
        myDataBase.execSQL(MY_QUERY);
    }

    /**
     * Removes the contact row, whose id comes from getContacts slot 0 or getContactID.
     */
    public void deleteContacts(Integer contactID){
        final String MY_QUERY = "DELETE FROM contacts WHERE contactID = "+contactID;
        myDataBase.execSQL(MY_QUERY);
    }

	@Override
	public void onUpgrade (SQLiteDatabase  db,   int  oldVersion,   int  newVersion) {}

}
