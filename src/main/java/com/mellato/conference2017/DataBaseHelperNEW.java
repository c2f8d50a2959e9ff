/*
 * Reads conference content (events, menus, pages, sessions, abstracts, users and maps) from a
 * prepared SQLite file and returns each query's rows mostly as String arrays whose slot positions
 * callers index by number. A caller builds the helper with the directory holding the file, calls
 * openDataBase, runs any query method, and finally calls close. Every query method reads the
 * shared myDataBase field, so calling one before openDataBase throws NullPointerException. Each
 * query method builds its SQL, runs rawQuery, copies columns into fixed slots, closes the cursor
 * and returns the result. Only updateMenuItemsPageID writes to the database.
 */
package com.mellato.conference2017;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ParseException;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Extends SQLiteOpenHelper with database version 1, but all queries go through the separately
 * opened myDataBase rather than the helper's own getReadableDatabase or getWritableDatabase.
 */
public class DataBaseHelperNEW extends SQLiteOpenHelper{
	/**
	 * Static, so every instance shares it. Each constructor call overwrites it, and openDataBase
	 * on any instance uses the directory passed to the most recently constructed helper.
	 */
	private static String DB_PATH;
 
    /**
     * openDataBase appends this file name to DB_PATH, and it is also passed to the superclass as
     * the helper's database name.
     */
    private static String DB_NAME = "database-download.sqlite";
 
    /**
     * Opened by openDataBase and released by close. It stays null until openDataBase succeeds, and
     * every query method dereferences it.
     */
    private SQLiteDatabase myDataBase;
 
    /**
     * Kept to resolve R.string.CMS_URL, which several abstract queries put in front of
     * internalURL.
     */
    private final Context myContext;
 
    public DataBaseHelperNEW(Context context, String DBPath) {
 
        // Version 1 and a null CursorFactory. This class never calls getReadableDatabase or
        // getWritableDatabase, so the code shown does not trigger onCreate or onUpgrade.
        super(context, DB_NAME, null, 1);
        this.myContext = context;
        // DBPath must end with a path separator, because openDataBase joins it directly to
        // DB_NAME.
        DB_PATH = DBPath;
    }	
 
    /**
     * Opens the database
     */
    public void openDataBase() throws SQLException {
 
        //Open the database
        String myPath = DB_PATH + DB_NAME;
        // The flags do not include OPEN_READONLY, so the file is opened for reading and writing,
        // which updateMenuItemsPageID needs. NO_LOCALIZED_COLLATORS skips setting up the locale
        // collator. If the file is missing or unreadable, openDatabase throws SQLiteException and
        // myDataBase keeps its previous value.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
 
    }
 
    /**
     * Closes the database
     */
    @Override
	public synchronized void close() {
        // myDataBase is opened directly rather than through the helper, so super.close alone would
        // not release it. The null check lets close run even before openDataBase. The field still
        // holds the closed handle afterwards, so openDataBase must run again before any further
        // query.
        if(myDataBase != null)
            myDataBase.close();
        super.close();
	}
 
    /**
     * Empty because the schema comes with the prepared file that openDataBase opens.
     */
    @Override
	public void onCreate(SQLiteDatabase db) {}
 
    /**
     * Empty; the helper stays at version 1 and has no upgrade step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
      
    /**
     * Reads the events row for eventID into fifteen slots. Slot 0 is the name, 1 and 2 both hold
     * eventDescription, 3 and 4 the Twitter fields, 5 to 8 other social links, 9 FeedbackFormURL,
     * 10 welcomeMessage, 11 the website, 12 ActivationMessage, 13 the holding URL and 14 the API
     * key. The do-while rewrites the same slots for each row, so with several matches the last
     * row's values remain, and with none every slot stays null.
     */
    public String[] getWelcomeInfo(Integer eventID){
    	// eventID is concatenated into the SQL, so a null Integer becomes the text null. The
    	// comparison eventID = null then matches no row.
    	String MY_QUERY = "SELECT * FROM events WHERE eventID = " + eventID + ";";
    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
    	int count = 0;
    	String[] result = new String[15];
       	if (mCursor.moveToFirst()) {
    		do {
    			result[0] = mCursor.getString(mCursor.getColumnIndex("eventName")); 
    			result[1] = mCursor.getString(mCursor.getColumnIndex("eventDescription")); 
    			result[2] = mCursor.getString(mCursor.getColumnIndex("eventDescription")); 
    			result[3] = mCursor.getString(mCursor.getColumnIndex("eventTwitter")); 
    			result[4] = mCursor.getString(mCursor.getColumnIndex("eventTwitterMessage")); 
    			result[5] = mCursor.getString(mCursor.getColumnIndex("eventFacebook")); 
    			result[6] = mCursor.getString(mCursor.getColumnIndex("eventLinkedIn")); 
    			result[7] = mCursor.getString(mCursor.getColumnIndex("eventYouTube")); 
    			result[8] = mCursor.getString(mCursor.getColumnIndex("eventFlickr")); 
    			result[9] = mCursor.getString(mCursor.getColumnIndex("FeedbackFormURL")); 
    			result[10] = mCursor.getString(mCursor.getColumnIndex("welcomeMessage")); 
    			result[11] = mCursor.getString(mCursor.getColumnIndex("eventWebsite")); 
    			result[12] = mCursor.getString(mCursor.getColumnIndex("ActivationMessage")); 
    			result[13] = mCursor.getString(mCursor.getColumnIndex("eventHoldingURL")); 
    			result[14] = mCursor.getString(mCursor.getColumnIndex("eventAPIKey")); 
    			count++;
    		} while (mCursor.moveToNext());
    	}
       	
      	// The cursor is closed before returning so its window is released; the same close step
      	// ends every query method here.
      	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
      	
      	return result;
    }	 
    /**
     * Builds an agenda entry from the first pages row with this pageID. Slot 0 is pageID, 1
     * sessionTimeStart, 2 and 3 sessionTimeFinish and 5 pageTitle. The other slots get fixed
     * values: "session" in 4, "none" in 8, and "0" in 6, 7, 9 and 10. Only moveToFirst is used, so
     * extra rows are ignored, and with no row all eleven slots stay null.
     */
    public String[] getAgenda(Integer pageID){
    	String MY_QUERY = "SELECT * FROM pages WHERE pageID = " + pageID + " ;";
    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
    	String[] result = new String[11];

    	if (mCursor.moveToFirst()) {
    			// getInt reads the stored pageID as a number and Integer.toString turns it back
    			// into text, so a stored 7 becomes "7" and a NULL becomes "0".
    			result[0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));    			
    			result[1] = mCursor.getString(mCursor.getColumnIndex("sessionTimeStart")); 
    			result[2] = mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish")); 
    			result[3] = mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish")); 
    			result[4] = "session"; 
    			result[5] = mCursor.getString(mCursor.getColumnIndex("pageTitle")); 
    			result[6] = "0"; 
    			result[7] = "0"; 
    			result[8] = "none";
    			result[9] = "0"; 
    			result[10] = "0"; 
    	}
       	
      	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
      	return result;
    }	 
    /**
     * Looks up a single abstract title after negating the incoming id. With no matching row,
     * result[0] stays null.
     */
    public String[] getAbstractTitle(Integer abstractID){
    	// The caller passes the id with the opposite sign: -12 queries abstractID 12, and 12
    	// queries -12. A null argument throws NullPointerException on unboxing.
    	int IDToTake = - abstractID;
    	String MY_QUERY = "SELECT * FROM abstracts WHERE abstractID = " + IDToTake + ";";
    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
    	int count = 0;
    	// Holds one title only, so the query must match at most one row. A second row would write
    	// index 1 and throw ArrayIndexOutOfBoundsException.
    	String[] result = new String[1];
       	if (mCursor.moveToFirst()) {
    		do {
    			result[count] = mCursor.getString(mCursor.getColumnIndex("abstractTitle")); 
    			count++;
    		} while (mCursor.moveToNext());
    	}
       	
      	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
      	
      	return result;
    }	   
    /**
     * Returns the title of the first page with this pageID, or "General Notes" when no page
     * matches. If a matching row has a NULL pageTitle, the method returns null rather than the
     * default.
     */
    public String getPageTitle(Integer pageID){
    	String MY_QUERY="SELECT pageTitle FROM pages WHERE pageID=" + pageID;
    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
   		String result = "General Notes";
   		if (mCursor.moveToFirst()) {
   			result = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
   		}
   		if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
   		return result;
    }
    /**
     * Lists every venue linked to the map through mapsToVenues, one row per venue. Slot 0 is
     * venueName, 1 addressLine1, 2 longitude and 3 latitude, both coordinates as decimal text. An
     * unknown mapID gives a zero-length array.
     */
    public String[][] getMaps(Integer mapID) {
    	String MY_QUERY = "SELECT c.* FROM maps a INNER JOIN mapsToVenues b ON a.mapID = b.mapID INNER JOIN venues c ON b.venueID = c.venueID WHERE a.mapID =  " + mapID + ";";  
    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
    	// getCount runs the query to its end, so the array is sized exactly to the rows copied
    	// below; the other listing methods use the same pattern.
    	String[][] result = new String[mCursor.getCount()][4];
       	int count = 0;
       	if (mCursor.moveToFirst()) {
    		do {
   				result[count][0] = mCursor.getString(mCursor.getColumnIndex("venueName")); 
   				result[count][1] = mCursor.getString(mCursor.getColumnIndex("addressLine1")); 
   				// Longitude comes before latitude, and callers rely on that slot order. A NULL
   				// coordinate reads as 0.0 and becomes "0.0".
   				result[count][2] = Double.toString(mCursor.getDouble(mCursor.getColumnIndex("venueLong"))); 
   				result[count][3] = Double.toString(mCursor.getDouble(mCursor.getColumnIndex("venueLat"))); 
    			count++;
    		} while (mCursor.moveToNext());
       	}
       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
       	return result;
    }    
    /**
     * Returns every map id in ascending order, or an empty array when the maps table is empty.
     */
    public Integer[] getMapIDs() {
    	Cursor mCursor = myDataBase.rawQuery("SELECT mapID FROM maps ORDER BY mapID;", null);
    	Integer[] result = new Integer[mCursor.getCount()];
    	// A fresh cursor sits before the first row, so moveToNext alone visits every row. r stops
    	// growing when the cursor runs out, which keeps it below getCount. Column 0 is mapID, the
    	// only column selected.
    	for (int r = 0; mCursor.moveToNext(); r++)
    		result[r] = mCursor.getInt(0);
    	mCursor.close();
    	return result;
    }
    /**
     * Lists the menu items under parentID in the menus of eventID, ordered by itemOrder, joining
     * in the linked page when there is one. Each row fills fifteen slots. Slot 14 holds pageType
     * for page items and "menu" otherwise, slot 9 holds the raw menuItemType, and slots 1 to 3 all
     * carry itemTitle.
     */
    public String[][] getInfoListing(Integer parentID, Integer eventID) {
    	// The LEFT JOIN keeps items that have no page. Their page columns come back NULL, which
    	// getInt turns into 0 and getString into null.
    	String MY_QUERY = "SELECT * FROM menuItems a INNER JOIN menus c ON a.menuID = c.menuID LEFT JOIN pages b ON a.pageID = b.pageID WHERE a.parentID = " + parentID + " AND c.eventID = " + eventID + "  ORDER BY a.itemOrder ASC;"; 
    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
    	String[][] result = new String[mCursor.getCount()][15];
       	int count = 0;
       	if (mCursor.moveToFirst()) {
    		do {    			
    			// Any menuItemType that contains "page" takes this branch. contains is called on
    			// the value directly, so menuItemType must not be NULL in any row.
    			if (mCursor.getString(mCursor.getColumnIndex("menuItemType")).contains("page")) { 
    				result[count][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
    				result[count][4] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
    				result[count][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
    				result[count][6] = mCursor.getString(mCursor.getColumnIndex("pageMainImgURL")); 
    				result[count][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageSubTitle"))); 
    				result[count][14] = mCursor.getString(mCursor.getColumnIndex("pageType"));
    				// pageType must be non-null for page items. For session pages, slot 8 holds
    				// either the bare subtitle (when the item's parentID is 60) or a time range
    				// followed by the subtitle.
    				if(mCursor.getString(mCursor.getColumnIndex("pageType")).contains("session")) {
    					if(mCursor.getInt(mCursor.getColumnIndex("parentID")) == 60)
        				{
        					result[count][8] = mCursor.getString(mCursor.getColumnIndex("pageSubTitle")); 
        				} else
        				{
        					// substring(11,16) takes the five characters starting at index 11,
        					// which is the HH:mm part of a yyyy-MM-dd HH:mm:ss value. A start
        					// ending "09:30:00", a finish ending "10:15:00" and subtitle "Hall A"
        					// give "09:30 - 10:15 Hall A". A time shorter than 16 characters
        					// throws StringIndexOutOfBoundsException.
        					result[count][8] = mCursor.getString(mCursor.getColumnIndex("sessionTimeStart")).substring(11,16).trim() + " - " + mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish")).substring(11,16).trim() + " " + mCursor.getString(mCursor.getColumnIndex("pageSubTitle")); 
        				}
        			} else {
        				result[count][8] = mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
        			}
    			} else {
    				// Non-page items have no page id, so slot 0 is "0" and slot 7 carries the id
    				// the caller acts on instead.
    				result[count][0] = "0";
    				result[count][4] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
    				// For items whose type contains "list-users", slot 7 holds userType rather
    				// than the menu item id.
    				if(mCursor.getString(mCursor.getColumnIndex("menuItemType")).contains("list-users")) {
    					result[count][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("userType")));
    				} else {
    					result[count][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("menuItemID")));	
    				}    				
    				result[count][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("itemSubTitle")));
    				result[count][14] = "menu";    				
   					result[count][8] = mCursor.getString(mCursor.getColumnIndex("itemSubTitle"));
    				// "off" fills slot 6, where page items carry pageMainImgURL.
    				result[count][6] = "off";
    			}
   				result[count][1] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
   				result[count][2] = mCursor.getString(mCursor.getColumnIndex("itemTitle")); 
   				result[count][3] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
   				result[count][9] = mCursor.getString(mCursor.getColumnIndex("menuItemType")); 
   				result[count][10] = mCursor.getString(mCursor.getColumnIndex("itemExternalLink"));    					   				
   				// abstractID, feedbackFormID and AppButtonID are read with getInt, so NULL values
   				// become "0".
   				result[count][11] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID"))); 
   				result[count][12] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("feedbackFormID"))); 
   				result[count][13] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("AppButtonID"))); 
    			count++;
    		} while (mCursor.moveToNext());
       	}
       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
       	return result;
    }
    /**
     * Searches session pages whose content, title or subtitle contains search, ignoring case,
     * sorted by start time and then title. Slots 0 and 1 both hold the title, slot 2 holds pageID,
     * and slot 3 holds a line made of the date, start time and subtitle.
     */
    public String[][] getSearchResult(String search){
    	// All four ? placeholders get the same search text, and upper on both sides makes the
    	// match ignore case. An empty search gives the pattern '%%', which matches any non-NULL
    	// field. DISTINCT collapses the duplicate rows that the abstractsToPages join would
    	// otherwise produce.
    	String MY_QUERY = "SELECT DISTINCT a.pageTitle, a.pageID, a.pageType, a.sessionTimeStart, a.pageSubTitle FROM pages a LEFT JOIN abstractsToPages b ON a.pageID = b.pageID WHERE (upper(pageContent) LIKE upper('%' || ? || '%') OR upper(pageTitle) LIKE upper('%' || ? || '%') OR upper(pageContent) LIKE upper('%' || ? || '%') OR upper(pageSubTitle) LIKE upper('%' || ? || '%')) AND pageType = 'session' ORDER BY sessionTimeStart, pageTitle ASC;"; 
    	// String.valueOf turns a null search into the text "null", so the query searches for that
    	// word instead of failing on a null bind argument.
    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(search), String.valueOf(search), String.valueOf(search), String.valueOf(search) });
    	String[][] result = new String[mCursor.getCount()][4];
       	int count = 0;
       	if (mCursor.moveToFirst()) {
    		do {
   				result[count][0] = mCursor.getString(mCursor.getColumnIndex("pageTitle")); 
   				result[count][1] = mCursor.getString(mCursor.getColumnIndex("pageTitle")); 
   				result[count][2] = mCursor.getString(mCursor.getColumnIndex("pageID")); 
   				if(mCursor.getString(mCursor.getColumnIndex("pageType")).contains("session")) {
   					String dateString = "";
   					String inputPattern = "yyyy-MM-dd HH:mm:ss";
   					String outputPattern = "dd MMM yyyy";
   					// Locale.UK fixes the month names used by MMM, so the output is "dd MMM yyyy"
   					// with English month abbreviations on any device locale.
   					SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
   					SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);
   					// If the start time does not match yyyy-MM-dd HH:mm:ss, parse throws
   					// java.text.ParseException. The stack trace is printed, dateString stays "",
   					// and slot 3 then begins with a space. The android.net.ParseException catch
   					// covers the other imported type of that name.
   					try {
   				        Date date = inputFormat.parse(mCursor.getString(mCursor.getColumnIndex("sessionTimeStart")));
   				        dateString = outputFormat.format(date);
   				     
   				    } catch (ParseException e) {
   				        e.printStackTrace();
   				    } catch (java.text.ParseException e) {
   				        e.printStackTrace();
   				    }
   					// Slot 3 joins the date, the HH:mm from characters 11 to 15 of
   					// sessionTimeStart, and the subtitle with single spaces. A NULL subtitle
   					// appears as the text null.
   					result[count][3] = dateString + " " + mCursor.getString(mCursor.getColumnIndex("sessionTimeStart")).substring(11,16) + " " +  mCursor.getString(mCursor.getColumnIndex("pageSubTitle")); 
   				} else {
   					result[count][3] =  mCursor.getString(mCursor.getColumnIndex("pageSubTitle")); 
   				}
   				count++;
    		} while (mCursor.moveToNext());
    	}
       	
      	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
      	
      	return result;
    }	   
        /**
         * Collects pageMainImgURL from every page, one slot per row in the order SQLite returns
         * them, keeping nulls and duplicates.
         */
        public String[] getPageImages(){
        	String MY_QUERY="SELECT pageMainImgURL FROM pages;";
        	Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
           	int count = 0;
        	String[] result = new String[mCursor.getCount()];
           	if (mCursor.moveToFirst()) {
        		do {
        			result[count] = mCursor.getString(mCursor.getColumnIndex("pageMainImgURL"));
        			count++;
        		} while (mCursor.moveToNext());
        	}
        	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
        	return result;
        }	  
//////////////////////////////////////
// THIS IS USED TO GET THE QA LIST
//////////////////////////////////////      
        public String[] getQA(Integer menuItemID){
        	// Returns the page titles of the child menu items under the given menu item ID.
        	String MY_QUERY="SELECT b.pageTitle FROM menuItems a INNER JOIN pages b ON a.pageID = b.pageID INNER JOIN menuItems c ON c.menuItemID = a.parentID WHERE c.menuItemID = " + menuItemID + ";";
        	// The INNER JOIN on pages drops child items that have no page. With no ORDER BY, the
        	// titles come back in whatever order SQLite yields, and an unknown menuItemID gives an
        	// empty array.
        	Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
           	int count = 0;
        	String[] result = new String[mCursor.getCount()];
           	if (mCursor.moveToFirst()) {
        		do {
        			result[count] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
        			count++;
        		} while (mCursor.moveToNext());
        	}
        	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
        	return result;
        }	 
//////////////////////////////////////
// END - THIS IS USED TO GET THE QA LIST
////////////////////////////////////// 
//////////////////////////////////////
// THIS IS USED TO GET THE CORRECT PAGEID WITH THE NAME OF THE PAGE
//////////////////////////////////////       
        public String getPageID(String pageTitle){
         // Binds pageTitle as a parameter and returns the first matching page's id as text, or ""
         // when no page has exactly that title. SQLite's default BINARY collation makes the
         // comparison case-sensitive.
         String MY_QUERY="SELECT * FROM pages WHERE pageTitle = ?;";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(pageTitle) });
        String result = "";
       	int count = 0;
       	if (mCursor.moveToFirst()) {
        	result = String.valueOf(mCursor.getInt(mCursor.getColumnIndex("pageID")));
            	count++;
       		}
       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
       	return result;
        }
//////////////////////////////////////
// END - THIS IS USED TO GET THE CORRECT PAGEID WITH THE NAME OF THE PAGE
////////////////////////////////////// 
//////////////////////////////////////
// THIS IS USED TO GET THE LIST OF PEOPLE
//////////////////////////////////////    
        public String[][] getCompanyListing(Integer parentID, String search,Integer eventID) {
        	// Lists users who hold role parentID, belong to eventID, and whose company,
        	// companyDescription or jobTitle contains search; all three ? placeholders get the
        	// search text. Rows sort by userTags, then first name ignoring case, then last name.
        	// The seventeen slots hold id, names, company, pictureURL, role_id and jobTitle, then
        	// fixed markers ("users", "off", "0"), deviceID in 15 and userTags in 16.
        	String MY_QUERY = "SELECT * FROM users a INNER JOIN usersToEvents e ON a.id = e.userID INNER JOIN role_user b ON a.id = b.user_ID WHERE b.role_ID = " + parentID + " AND ( a.company LIKE '%' || ? || '%' OR a.companyDescription LIKE '%' || ? || '%' OR a.jobTitle LIKE '%' || ? || '%') AND e.eventID = " + eventID + " ORDER BY a.userTags, UPPER(a.firstName), a.lastName ASC;"; 
        	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(search), String.valueOf(search), String.valueOf(search) });
        	String[][] result = new String[mCursor.getCount()][17];
        	int count = 0;
        	if (mCursor.moveToFirst()) {
        		do {
        			// There is no DISTINCT, so a user who matches more than one usersToEvents or
        			// role_user row appears once per match.
        			result[count][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
        			result[count][1] = mCursor.getString(mCursor.getColumnIndex("firstName"));
        			result[count][2] = mCursor.getString(mCursor.getColumnIndex("lastName"));
        			result[count][3] =  mCursor.getString(mCursor.getColumnIndex("firstName")); 
       				result[count][4] =  mCursor.getString(mCursor.getColumnIndex("company"));
        			result[count][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("firstName")));
        			result[count][6] = mCursor.getString(mCursor.getColumnIndex("pictureURL"));
        			result[count][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("role_id")));
        			result[count][8] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));
        			result[count][9] = "users";
        			result[count][10] = "off"; 
        			result[count][11] = "0";  
        			result[count][12] = "0"; 
        			result[count][13] = "0";  
        			result[count][14] = "0"; 
        			result[count][15] = mCursor.getString(mCursor.getColumnIndex("deviceID")); 
        			result[count][16] = mCursor.getString(mCursor.getColumnIndex("userTags"));   			
        			count++;
        		} while (mCursor.moveToNext());
        	}
        	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
        	return result;
        }

        public String[][] getSpeakerListing(Integer parentID,String search,Integer eventID) {
        	// Same shape as getCompanyListing, with differences. search is matched against first
        	// name, last name, company and jobTitle. Rows sort by last name ignoring case, then
        	// first name. Slot 7 repeats the user id, slot 9 is "user" and slot 15 is "0".
        	String MY_QUERY = "SELECT * FROM users a INNER JOIN usersToEvents e ON a.id = e.userID INNER JOIN role_user b ON a.id = b.user_ID WHERE b.role_ID = " + parentID + " AND ( a.firstName LIKE '%' || ? || '%' OR a.company LIKE '%' || ? || '%' OR a.jobTitle LIKE '%' || ? || '%' OR a.lastName LIKE '%' || ? || '%')  AND e.eventID = " + eventID + " ORDER BY UPPER(a.lastName), a.firstName ASC;"; 
        	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(search), String.valueOf(search), String.valueOf(search), String.valueOf(search) });
        	String[][] result = new String[mCursor.getCount()][17];
        	int count = 0;
        	if (mCursor.moveToFirst()) {
        		do {
        			result[count][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
        			result[count][1] = mCursor.getString(mCursor.getColumnIndex("firstName"));
        			result[count][2] = mCursor.getString(mCursor.getColumnIndex("lastName"));
        			result[count][3] =  mCursor.getString(mCursor.getColumnIndex("firstName")); 
       				result[count][4] =  mCursor.getString(mCursor.getColumnIndex("company"));
        			result[count][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("firstName")));
        			result[count][6] = mCursor.getString(mCursor.getColumnIndex("pictureURL"));
        			result[count][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
        			result[count][8] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));
        			result[count][9] = "user";
        			result[count][10] = "off"; 
        			result[count][11] = "0";  
        			result[count][12] = "0"; 
        			result[count][13] = "0";  
        			result[count][14] = "0"; 
        			result[count][15] = "0";   
        			result[count][16] = mCursor.getString(mCursor.getColumnIndex("userTags")); 
        			count++;
        		} while (mCursor.moveToNext());
        	}
        	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
        	return result;
        }
//////////////////////////////////////
// END - THIS IS USED TO GET THE LIST OF PEOPLE
////////////////////////////////////// 
//////////////////////////////////////
// THIS IS USED TO GET THE LIST ASSOCIATED WITH PEOPLE
//////////////////////////////////////    
        public String[][] getAbstractSpeakerIDs(Integer userID) {
        	// DISTINCT keeps each abstract once even if the user is linked to it more than once.
        	String MY_QUERY = "SELECT DISTINCT b.* FROM abstractsToUsers a INNER JOIN abstracts b ON a.abstractID = b.abstractID WHERE a.userID = " + userID + " ;"; 
            	// Uses the same query and slot layout as getAbstractUserIDs. Each row gives
            	// abstractID, abstractTitle, and the R.string.CMS_URL text read through myContext
            	// followed by internalURL; a NULL internalURL leaves that prefix followed by null.
            	Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
            	String[][] result = new String[mCursor.getCount()][3];
               	int count = 0;
               	if (mCursor.moveToFirst()) {
            		do {
            			result[count][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID"))); 
            			result[count][1] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
            			result[count][2] = myContext.getString(R.string.CMS_URL) + mCursor.getString(mCursor.getColumnIndex("internalURL"));
            			count++;
            		} while (mCursor.moveToNext());
               	}
               	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
               	return result;
            }	 
//////////////////////////////////////
// END - THIS IS USED TO GET THE LIST ASSOCIATED WITH PEOPLE
//////////////////////////////////////     
//////////////////////////////////////
// THIS IS USED TO GET THE LOGIN INFO FOR A USER ID
//////////////////////////////////////  
        public String[] getUserLoginInfo(Integer userID){
			// Reads login details for a user id from users joined to role_user and usersToEvents.
			// A user with no row in either link table is not found, and all fourteen slots stay
			// null. LOWER on both sides turns the id comparison into text, so id 42 matches when
			// both sides read as "42".
			String MY_QUERY = "SELECT * FROM users a INNER JOIN role_user b ON a.id = b.user_id INNER JOIN usersToEvents c ON a.id = c.userID WHERE LOWER(a.id) = LOWER(" + userID + ");";  
			Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
			int count = 0;
			String[] result = new String[14];
			// Only the first row is read; the remaining rows are skipped
			if (mCursor.moveToFirst()) {
					result[0] = mCursor.getString(mCursor.getColumnIndex("firstName")); 
					result[1] = mCursor.getString(mCursor.getColumnIndex("lastName")); 
					result[2] = mCursor.getString(mCursor.getColumnIndex("email")); 
					result[3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
					// The chat id is the numeric user id placed between a fixed prefix and a fixed
					// suffix; getName parses this same shape back into the id.
					result[4] = "event2017-" + Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id"))) + "@chat.example"; 
					result[5] = mCursor.getString(mCursor.getColumnIndex("email")); 
					// registrationStatus and role_id are read as integers, so NULL becomes "0".
					// Slot 5 repeats the email from slot 2, and slot 10 is set to "".
					result[6] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("registrationStatus"))); 
					result[7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("role_id")));  
					result[8] = mCursor.getString(mCursor.getColumnIndex("userAPIKey")); 
					result[9] = mCursor.getString(mCursor.getColumnIndex("company")); 
					result[10] = ""; 
					result[11] = mCursor.getString(mCursor.getColumnIndex("jobTitle")); 
					result[12] = mCursor.getString(mCursor.getColumnIndex("workPhoneNumber")); 
					result[13] =  mCursor.getString(mCursor.getColumnIndex("phoneNumber"));
					count++;
			}
			while (mCursor.moveToNext()) {}
       		if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
       		return result;
		}
//////////////////////////////////////
// END - THIS IS USED TO GET THE LOGIN INFO FOR A USER ID
//////////////////////////////////////    
//////////////////////////////////////
// THIS IS USED TO GET THE LIST ASSOCIATED WITH PEOPLE
//////////////////////////////////////    
        public String[][] getAbstractUserIDs(Integer userID) {
        	// Same query and layout as getAbstractSpeakerIDs: the distinct abstracts linked to
        	// userID, each as id, title, and the R.string.CMS_URL text followed by internalURL.
        	String MY_QUERY = "SELECT DISTINCT b.* FROM abstractsToUsers a INNER JOIN abstracts b ON a.abstractID = b.abstractID WHERE a.userID = " + userID + " ;"; 
            	Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
            	String[][] result = new String[mCursor.getCount()][3];
               	int count = 0;
               	if (mCursor.moveToFirst()) {
            		do {
            			result[count][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID"))); 
            			result[count][1] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
            			result[count][2] = myContext.getString(R.string.CMS_URL) + mCursor.getString(mCursor.getColumnIndex("internalURL"));
            			count++;
            		} while (mCursor.moveToNext());
               	}
               	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
               	return result;
            }	 
//////////////////////////////////////
// END - THIS IS USED TO GET THE LIST ASSOCIATED WITH PEOPLE
//////////////////////////////////////     
//////////////////////////////////////
// THIS IS USED TO GET THE CORRECT PAGEID WITH THE NAME OF THE PAGE
//////////////////////////////////////       
        public String getPageID(Integer eventID, String defaultPageID, String title){
            // Finds a page with exactly this title in a menu of eventID and returns its id as
            // text. When nothing matches, defaultPageID comes back unchanged, so the caller
            // chooses the fallback. With several matches, the first row returned wins.
            String MY_QUERY="SELECT a.pageID FROM menuItems a INNER JOIN pages b ON a.pageID = b.pageID INNER JOIN menus c ON a.menuID = c.menuID WHERE b.pageTitle = ? AND c.eventID = " + eventID + ";";
            Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(title) });
            String result = defaultPageID;
           	if (mCursor.moveToFirst()) {
            	result = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
           	}
           	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
           	return result;
        }
//////////////////////////////////////
// END - THIS IS USED TO GET THE CORRECT PAGEID WITH THE NAME OF THE PAGE
//////////////////////////////////////   
//////////////////////////////////////
// THIS IS USED TO GET THE MENU ITEM ID WITH THE TITLE OF THE ITEM
//////////////////////////////////////       
        public String getMenuItemID(Integer eventID, String defaultPageID, String title){
         // Matches itemTitle on the menu items themselves, so items without a page are found too.
         // defaultPageID is returned as given when no item in eventID's menus matches.
         String MY_QUERY="SELECT a.menuItemID FROM menuItems a INNER JOIN menus c ON a.menuID = c.menuID WHERE a.itemTitle = ? AND c.eventID = " + eventID + ";";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(title) });
        String result = defaultPageID;
       	if (mCursor.moveToFirst()) {
        	result = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("menuItemID")));
       		}
       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
       	return result;
        }
//////////////////////////////////////
// END - THIS IS USED TO GET THE MENU ITEM ID WITH THE TITLE OF THE ITEM
////////////////////////////////////// 
//////////////////////////////////////
// THIS IS USED TO GET THE EXTERNAL URL FOR A MENU ITEM
//////////////////////////////////////       
        public String getMenuItemExternalURL(Integer menuID){
         // Returns itemExternalLink for the menu item whose menuItemID equals menuID. It returns
         // "" when no item matches, and null when the item exists but its link is NULL.
         String MY_QUERY="SELECT * FROM menuItems WHERE menuItemID = " + menuID + ";";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
        String result = "";
       	if (mCursor.moveToFirst()) {
        	result = mCursor.getString(mCursor.getColumnIndex("itemExternalLink"));
       		}
       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
       	return result;
        }
//////////////////////////////////////
// END - THIS IS USED TO GET THE EXTERNAL URL FOR A MENU ITEM
//////////////////////////////////////
//////////////////////////////////////
// THIS IS USED TO GET PERSONAL AGENDA LINKED TO USER ID
//////////////////////////////////////        
        public String[] getPersonalAgenda(Integer userID){
            // Returns the pageID of each attendiesToPages row for the user, as text. Duplicates
            // are kept, and a user with no saved pages gets an empty array.
            String MY_QUERY = "SELECT * FROM attendiesToPages WHERE userID = " + userID + ";";  
            Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
            String[] result = new String[mCursor.getCount()];
            int count = 0;
        	if (mCursor.moveToFirst()) {
        		do {
        			result[count] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
        			count++;
        		} while (mCursor.moveToNext());
        	}
        	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
        	return result;
        }
//////////////////////////////////////
// END - THIS IS USED TO GET PERSONAL AGENDA LINKED TO USER ID
////////////////////////////////////// 
        
//////////////////////////////////////
// THIS IS USED TO GET THE CHILD ITEMS OF A MENU ITEM
//////////////////////////////////////        
        public String[][] getChildList(Integer menuIndicator){
         	// Lists the items whose parentID is menuIndicator, ordered by itemOrder, joining in
         	// page columns when the item has a page. Page items take title, times, subtitle, type
         	// and image from the page, with "0" in slot 20. Other items take their own title,
         	// subtitle and image, "parent" as the type, and userID in slot 20. Slots 13 to 15
         	// repeat the times and type for pages and are "" otherwise.
         	String MY_QUERY = "SELECT a.*, b.pageTitle, b.sessionTimeStart, b.sessionTimeFinish, b.pageSubTitle, b.pageType, b.pageMainImgURL FROM menuItems a LEFT JOIN pages b ON a.pageID = b.pageID WHERE a.parentID="+ menuIndicator+" ORDER BY a.itemOrder ASC;"; 
        	Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
        	String[][] result = new String[mCursor.getCount()][21];
       		int count = 0;
        	
       		if (mCursor.moveToFirst()) {
        		do {
        			// Here only a menuItemType equal to "page", ignoring case, takes the page
        			// branch, whereas getInfoListing accepts any type that contains "page".
        			if(mCursor.getString(mCursor.getColumnIndex("menuItemType")).equalsIgnoreCase("page")){
    					result[count][0] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
    					result[count][5] = mCursor.getString(mCursor.getColumnIndex("sessionTimeStart"));
    					result[count][6] = mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish"));
    					result[count][8] =  mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
    					result[count][10] = mCursor.getString(mCursor.getColumnIndex("pageType"));
    					result[count][13] =  mCursor.getString(mCursor.getColumnIndex("sessionTimeStart"));
    					result[count][14] = mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish"));
    					result[count][15] = mCursor.getString(mCursor.getColumnIndex("pageType"));
    					result[count][19] = mCursor.getString(mCursor.getColumnIndex("pageMainImgURL"));
    					result[count][20] = "0";
    				}else{
    					result[count][0] =  mCursor.getString(mCursor.getColumnIndex("itemTitle"));
    					result[count][5] =  mCursor.getString(mCursor.getColumnIndex("itemSubTitle"));
    					result[count][6] = "";
   						result[count][8] =  mCursor.getString(mCursor.getColumnIndex("itemSubTitle"));
    					result[count][10] = "parent";
    					result[count][13] = "";
     					result[count][14] = "";
    					result[count][15] = "";
    					result[count][19] = mCursor.getString(mCursor.getColumnIndex("itemImage"));
    					result[count][20] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("userID")));
        			}
        			// For items with no page the LEFT JOIN gives a NULL pageID, which getInt
        			// reports as 0, so slot 1 is "0".
        			result[count][1] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
        			result[count][2] =  Integer.toString(mCursor.getInt(mCursor.getColumnIndex("menuItemID")));
        			result[count][3] =  mCursor.getString(mCursor.getColumnIndex("menuItemType"));
        			result[count][4] = "off";
        			result[count][7] = "0";
        			result[count][9] =   mCursor.getString(mCursor.getColumnIndex("itemBG"));
        			// AppButtonID is read as text and must not be NULL, because length is called
        			// on it. An empty value is replaced by "0", so slot 11 is never empty.
        			if(mCursor.getString(mCursor.getColumnIndex("AppButtonID")).length() > 0) {
        				result[count][11] =  mCursor.getString(mCursor.getColumnIndex("AppButtonID"));
        			} else {
        				result[count][11] =  "0";
        			}    			
    				result[count][12] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
    				result[count][16] =  mCursor.getString(mCursor.getColumnIndex("itemExternalLink"));
     				result[count][17] =  mCursor.getString(mCursor.getColumnIndex("abstractType"));
    				result[count][18] =  mCursor.getString(mCursor.getColumnIndex("userType"));
        			count++;
        		} while (mCursor.moveToNext());
            }
        	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
    		return result;
        }	 
//////////////////////////////////////
// END - THIS IS USED TO GET THE CHILD ITEMS OF A MENU ITEM
//////////////////////////////////////     
//////////////////////////////////////
// THIS IS USED TO LOG IN AND RETURN YOUR ACCOUNT INFORMATION
//////////////////////////////////////     
        public String[] getUserInfo(String inEmail, String inPass){
        	// Matches the login and passcode joined on userTags, ignoring case, as the
        	// activation dialogs key getMemberID, and binds both inputs as parameters. With no
        	// match every slot stays null.
        	String MY_QUERY = "SELECT * FROM users a INNER JOIN role_user b ON a.id = b.user_id INNER JOIN usersToEvents c ON a.id = c.userID WHERE LOWER(a.userTags) = LOWER(? || ?);";  
        	// String.valueOf turns a null email or passcode into the text "null" before the two
        	// are joined. The twelve slots hold names, the email twice, id, chat id,
        	// registrationStatus, role_id, userAPIKey and company, with "" in slot 10 and
        	// companyWebsite in slot 11.
        	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(inEmail), String.valueOf(inPass) });
        	int count = 0;
        	String[] result = new String[12];
        	// Only the first row is read; the remaining rows are skipped
        	if (mCursor.moveToFirst()) {
        			result[0] = mCursor.getString(mCursor.getColumnIndex("firstName")); 
        			result[1] = mCursor.getString(mCursor.getColumnIndex("lastName")); 
        			result[2] = mCursor.getString(mCursor.getColumnIndex("email")); 
        			result[3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
        			result[4] = "event2017-" + Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id"))) + "@chat.example"; 
        			result[5] = mCursor.getString(mCursor.getColumnIndex("email")); 
        			result[6] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("registrationStatus"))); 
        			result[7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("role_id")));  
        			result[8] = mCursor.getString(mCursor.getColumnIndex("userAPIKey")); 
        			result[9] = mCursor.getString(mCursor.getColumnIndex("company")); 
        			result[11] = mCursor.getString(mCursor.getColumnIndex("companyWebsite")); 
        			result[10] = "";  
        			count++;
        	}
        	while (mCursor.moveToNext()) {}
        	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
        	return result;
        }
//////////////////////////////////////
// END - THIS IS USED TO LOG IN AND RETURN YOUR ACCOUNT INFORMATION
////////////////////////////////////// 

        public String[][] getMenu(Integer eventID,String side){
            // Returns only items whose parent is a top-level item (parentID 0 or NULL), where both
            // that parent and the item have showOnApp = 1. The items must also belong to the
            // event's menu at the given position (the side).
            String MY_QUERY = "SELECT a.*, b.menuName, b.menuDescription, c.pageTitle, c.pageSubTitle FROM menuItems a INNER JOIN menuItems e ON a.parentID = e.menuItemID INNER JOIN menus b ON a.menuID = b.menuID LEFT JOIN pages c ON a.pageID = c.pageID WHERE b.eventID = " + eventID + " AND (e.parentID  = 0 OR e.parentID is NULL) AND e.showOnApp = 1 AND a.showOnApp = 1 AND b.menuPosition = ? ORDER BY a.itemOrder ASC;"; 
            	// Slots 0 (title) and 11 (subtitle) come from the page when the item's type
            	// contains "page", and from the item otherwise. Slot 1 is pageID, 2 menuItemID, 5
            	// the type, 7 itemBG and 10 AppButtonID (or "0" when empty). Slot 12 is
            	// abstractID, 14 and 15 the menu name and description, 16 the external link, 17
            	// abstractType and 18 userType as text. Slots 3, 4, 6 and 13 hold fixed markers.
            	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(side) });
            	String[][] result = new String[mCursor.getCount()][19];
               	int count = 0;
               	if (mCursor.moveToFirst()) {
            		do {
            			// For a page item whose page row is missing, the title here is null,
            			// because the LEFT JOIN leaves pageTitle NULL.
            			if(mCursor.getString(mCursor.getColumnIndex("menuItemType")).contains("page")) {	
            				result[count][0] = mCursor.getString(mCursor.getColumnIndex("pageTitle")); 
            				result[count][11] = mCursor.getString(mCursor.getColumnIndex("pageSubTitle")); 
            				result[count][1] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID"))); 
            				result[count][2] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("menuItemID")));    							
            			} else {
            				result[count][0] = mCursor.getString(mCursor.getColumnIndex("itemTitle")); 
            				result[count][11] = mCursor.getString(mCursor.getColumnIndex("itemSubTitle")); 
            				result[count][1] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID"))); 
            				result[count][2] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("menuItemID")));
            			}
           				result[count][3] = "0"; 
           				result[count][4] = "0"; 
           				result[count][5] = mCursor.getString(mCursor.getColumnIndex("menuItemType")); 
           		    	result[count][6] = "off";
           				result[count][7] = mCursor.getString(mCursor.getColumnIndex("itemBG"));
           				result[count][8] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("userType")));
           				result[count][9] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("itemImage")));
           				// AppButtonID must be non-null for every returned item, since length is
           				// called on it directly.
           				if(mCursor.getString(mCursor.getColumnIndex("AppButtonID")).length() > 0) {
           					result[count][10] =  mCursor.getString(mCursor.getColumnIndex("AppButtonID"));
            			} else {
            				result[count][10] =  "0";
            			}  
           				result[count][12] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
           				result[count][13] = "0";
           				result[count][14] = mCursor.getString(mCursor.getColumnIndex("menuName"));
           				result[count][15] = mCursor.getString(mCursor.getColumnIndex("menuDescription"));
           				result[count][16] = mCursor.getString(mCursor.getColumnIndex("itemExternalLink"));
            			result[count][17] = mCursor.getString(mCursor.getColumnIndex("abstractType"));	
            			result[count][18] = mCursor.getString(mCursor.getColumnIndex("userType"));	            			
            			count++;
            		} while (mCursor.moveToNext());
            	}
               	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
            	return result;
            }	 
	    /**
	     * Returns eight contact fields for a user: id, first and last name, jobTitle, company,
	     * email, pictureURL, and a chat id built from the id. If several rows come back, the last
	     * one's values remain; with none, every slot is null.
	     */
	    public String[] getChatContact(Integer contactID) {
	    	String MY_QUERY = "SELECT * FROM users WHERE id = " + contactID + "; " + contactID + ";";  
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
	       	int count = 0;
	        	String[] result = new String[8];
	       	if (mCursor.moveToFirst()) {
	    		do {
	    			result[0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id"))); 
	    			result[1] = mCursor.getString(mCursor.getColumnIndex("firstName")); 
	    			result[2] = mCursor.getString(mCursor.getColumnIndex("lastName")); 
	    			result[3] = mCursor.getString(mCursor.getColumnIndex("jobTitle")); 
	    			result[4] = mCursor.getString(mCursor.getColumnIndex("company")); 
	    			result[5] = mCursor.getString(mCursor.getColumnIndex("email")); 
	    			result[6] = mCursor.getString(mCursor.getColumnIndex("pictureURL")); 
	    			result[7] = "event2017-" + Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id"))) + "@chat.example"; 
	    			count++;
	    		} while (mCursor.moveToNext());
	       	}
	       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
	       	return result;
	    }	
	    /**
	     * Reverses the chat id shape. The text before the first "@" is split on "-", and the
	     * second piece is bound as the user id, so "p-42@h" looks up id 42. The part before "@"
	     * must contain exactly one "-" ahead of the id, or idStr[1] is the wrong piece or throws
	     * ArrayIndexOutOfBoundsException.
	     */
	    public String[] getName(String chatID) {
	        String[] separated = chatID.split("@");
	        String[] idStr = separated[0].split("-");
	    	String MY_QUERY = "SELECT * FROM users WHERE id = ?;";  
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { idStr[1] });
	       	int count = 0;
	        String[] result = new String[1];
	       	if (mCursor.moveToFirst()) {
	    		do {
	    			// Joins first and last name with a space. With several matching rows the last
	    			// one wins, and with none the single slot stays null.
	    			result[0] = mCursor.getString(mCursor.getColumnIndex("firstName")) + " " + mCursor.getString(mCursor.getColumnIndex("lastName")); 
	    			count++;
	    		} while (mCursor.moveToNext());
	       	}
	       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
	       	return result;
	    }	
	    /**
	     * Finds abstracts in eventID whose abstractType equals orig and whose author, title or
	     * content contains author; all four LIKE placeholders get author. Results sort by
	     * abstractPageOrder. The ten slots hold author, title, the CMS URL, id and
	     * allowingSharing, followed by the title, the id as stored text, the author, the title and
	     * the content.
	     */
	    public String[][] getFreeSearchAbstracts(String author,String orig,Integer eventID) {
	    	String MY_QUERY = "SELECT * FROM abstracts WHERE (abstractAuthor LIKE '%' || ? || '%' OR abstractTitle LIKE '%' || ? || '%' OR abstractTitle LIKE '%' || ? || '%' OR abstractContent LIKE '%' || ? || '%') AND abstractType = ? AND eventID = " + eventID + "  ORDER BY abstractPageOrder ASC;" ; 
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(author), String.valueOf(author), String.valueOf(author), String.valueOf(author), String.valueOf(orig) });
	    	String[][] result = new String[mCursor.getCount()][10];
	       	int count = 0;
	       	if (mCursor.moveToFirst()) {
	    		do {
	    			result[count][0] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor")); 
	   				result[count][1] = mCursor.getString(mCursor.getColumnIndex("abstractTitle")); 
	   				result[count][2] = myContext.getString(R.string.CMS_URL) + mCursor.getString(mCursor.getColumnIndex("internalURL")); 
	   				result[count][3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID"))); 
	   				result[count][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing"))); 
	    			result[count][5] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));	            			
	    			result[count][6] = mCursor.getString(mCursor.getColumnIndex("abstractID"));	            			
	    			result[count][7] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
	    			result[count][8] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
	    			result[count][9] = mCursor.getString(mCursor.getColumnIndex("abstractContent"));
	    			count++;
	    		} while (mCursor.moveToNext());
	       	}
	       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
	       	return result;
	    }	
	    /**
	     * Returns eight business-card fields. Slot 1 joins first and last name with a space, so a
	     * NULL part shows as null. The last matching row wins, and with no match every slot stays
	     * null.
	     */
	    public String[] getBusinessCard(Integer contactID) {
	    	String MY_QUERY = "SELECT * FROM users WHERE id = " + contactID + ";";  
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
	       	int count = 0;
	        	String[] result = new String[8];
	       	if (mCursor.moveToFirst()) {
	    		do {
	    			result[0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id"))); 
	    			result[1] = mCursor.getString(mCursor.getColumnIndex("firstName")) + " " + mCursor.getString(mCursor.getColumnIndex("lastName")); 
	    			result[2] = mCursor.getString(mCursor.getColumnIndex("jobTitle")); 
	    			result[3] = mCursor.getString(mCursor.getColumnIndex("company")); 
	    			result[4] = mCursor.getString(mCursor.getColumnIndex("pictureURL")); 
	    			result[5] = mCursor.getString(mCursor.getColumnIndex("companyDescription")); 
	    			result[6] = mCursor.getString(mCursor.getColumnIndex("aboutMe")); 
	    			result[7] = mCursor.getString(mCursor.getColumnIndex("email")); 
	    			count++;
	    		} while (mCursor.moveToNext());
	       	}
	       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
	       	return result;
	    }	
	    /**
	     * Lists users with ChatDisplay = 1 whose last name, first name, company or job title
	     * contains delegatename, across all events. A user in several events or roles appears once
	     * per combination. Results sort by last name and then first name, ignoring case, into
	     * eleven slots that include the chat id, registrationStatus, role_id and userTags.
	     */
	    public String[][] getChatContacts(String delegatename) {
	    	String MY_QUERY = "SELECT * FROM users a INNER JOIN role_user b ON a.id = b.user_id INNER JOIN usersToEvents c ON c.userID = a.id WHERE a.ChatDisplay = 1 AND (upper(lastName) LIKE upper('%' || ? || '%') OR upper(firstName) LIKE upper('%' || ? || '%') OR UPPER(company) LIKE upper('%' || ? || '%') OR UPPER(jobTitle) LIKE upper('%' || ? || '%')) ORDER BY UPPER(a.lastName), UPPER(a.firstName) ASC;";  
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(delegatename), String.valueOf(delegatename), String.valueOf(delegatename), String.valueOf(delegatename) });
	    	String[][] result = new String[mCursor.getCount()][11];
	       	int count = 0;
	       	if (mCursor.moveToFirst()) {
	    		do {
	    			result[count][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id"))); 
	    			result[count][1] = mCursor.getString(mCursor.getColumnIndex("firstName")); 
	    			result[count][2] = mCursor.getString(mCursor.getColumnIndex("lastName")); 
	    			result[count][3] = mCursor.getString(mCursor.getColumnIndex("jobTitle")); 
	    			result[count][4] = mCursor.getString(mCursor.getColumnIndex("company")); 
	    			result[count][5] = mCursor.getString(mCursor.getColumnIndex("email")); 
	    			result[count][6] = mCursor.getString(mCursor.getColumnIndex("pictureURL")); 
	    			result[count][7] = "event2017-" + Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id"))) + "@chat.example"; 
	    			result[count][8] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("registrationStatus"))); 
	    			result[count][9] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("role_id"))); 
	    			result[count][10] = mCursor.getString(mCursor.getColumnIndex("userTags")); 
	    			count++;
	    		} while (mCursor.moveToNext());
	       	}
	       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
	       	return result;
	    }	  
	    /**
	     * Returns the user's registrationStatus, or 0 when no row matches; a NULL status also
	     * reads as 0. With several rows, the last one read wins.
	     */
	    public Integer getLogged(Integer bcID) {
	    	String MY_QUERY = "SELECT * FROM users WHERE id = " + bcID + ";";  
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
	    	Integer result = 0 ;
	       	if (mCursor.moveToFirst()) {
	    		do {
	    			result = mCursor.getInt(mCursor.getColumnIndex("registrationStatus"));
	    		} while (mCursor.moveToNext());
	       	}
	       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
	       	return result;
	    }	    
	    /**
	     * Collects every users.pictureURL, one slot per row, including nulls.
	     */
	    public String[] getUserImages() {
	    	String MY_QUERY = "SELECT pictureURL FROM users;";  
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
	    	String[] result = new String[mCursor.getCount()];
	       	int count = 0;
	       	if (mCursor.moveToFirst()) {
	    		do {
	    			result[count] = mCursor.getString(mCursor.getColumnIndex("pictureURL"));
	    			count++;
	    		} while (mCursor.moveToNext());
	       	}
	       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
	       	return result;
	    }	
	    /**
	     * Collects every menuItems.itemImage as text, one slot per row, including nulls.
	     */
	    public String[] getItemImages() {
	    	String MY_QUERY = "SELECT itemImage FROM menuItems;";  
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
	    	String[] result = new String[mCursor.getCount()];
	       	int count = 0;
	       	if (mCursor.moveToFirst()) {
	    		do {
	    			result[count] = mCursor.getString(mCursor.getColumnIndex("itemImage"));
	    			count++;
	    		} while (mCursor.moveToNext());
	       	}
	       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
	       	return result;
	    }	    
	    /**
	     * Returns a mapID linked to the page, or 0 when none is linked. With several distinct maps
	     * the loop keeps the last one the cursor yields, and without ORDER BY that order is up to
	     * SQLite.
	     */
	    public Integer getTopMapID(Integer pageID) {
	    	String MY_QUERY = "SELECT DISTINCT mapID FROM mapsToPages WHERE pageID = " + pageID + ";";  
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
	    	Integer mapID = 0;
	       	if (mCursor.moveToFirst()) {
	    		do {
	    			mapID = mCursor.getInt(mCursor.getColumnIndex("mapID")); 
	    		} while (mCursor.moveToNext());
	    	}
	       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
	       	return mapID;
	    }	    	    	    
	    /**
	     * Returns page details for pageID, one entry per menu item that points at the page,
	     * ordered by start time; with no such item the LEFT JOIN still gives one entry with a NULL
	     * showTimeType. The twenty-one slots hold content, id, title, the enable flags as numbers,
	     * form and website URLs, times, subtitle, type, image and showTimeType. Slots 2, 7 and 16
	     * are fixed at "0", and slots 9 and 10 both hold enableQuestion.
	     */
	    public String[][] getPageText(Integer pageID) {
	    	String MY_QUERY = "SELECT a.*, b.showTimeType FROM pages a LEFT JOIN menuItems b ON a.pageID = b.pageID WHERE a.pageID="+ pageID + " ORDER by a.sessionTimeStart ASC" ;
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
	    	// Starts as a zero-length array, so a missing page returns an empty result rather than
	    	// null; it is replaced once rows exist.
	    	String[][] result = new String[0][21];
	       	int count = 0;
	       	if (mCursor.moveToFirst()){
	       		result = new String[mCursor.getCount()][21];
	    		do {
	    			result[count][0] =  mCursor.getString(mCursor.getColumnIndex("pageContent"));
	    			result[count][1] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
	    			result[count][2] = "0"; 	    		
	    			result[count][3] =  mCursor.getString(mCursor.getColumnIndex("pageTitle")); //   -- sets the page title for the text page
	    			result[count][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableNotes"))); //    -- enables the notes on the text view page
	    			result[count][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableFeedback"))); //   -- enables the feedback on the text view page
	    			result[count][6] = mCursor.getString(mCursor.getColumnIndex("feedbackFormURL")); //   -- indicates the feedback form URL
	        		result[count][7] = "0"; 
	    			result[count][8] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableVoting"))); 
	    			result[count][9] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableQuestion"))); 
	    			result[count][10] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableQuestion"))); 
	    			result[count][11] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("addWebsite"))); 
	    			result[count][12] = mCursor.getString(mCursor.getColumnIndex("addWebsiteURL")); 
	    			result[count][13] =  mCursor.getString(mCursor.getColumnIndex("sessionTimeStart"));
	    			result[count][14] = mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish"));
	    			result[count][15] = mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
	    			result[count][16] =  "0";
	    			result[count][17] = mCursor.getString(mCursor.getColumnIndex("pageType"));
	    			result[count][18] = mCursor.getString(mCursor.getColumnIndex("votingFormURL"));
	    			result[count][19] = mCursor.getString(mCursor.getColumnIndex("pageMainImgURL"));
	    			result[count][20] = mCursor.getString(mCursor.getColumnIndex("showTimeType"));
	    			count++;
	    		} while (mCursor.moveToNext());
	    	}
	       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
	       	return result;
	    }	
	    /**
	     * Returns null, not an empty array, when the user has no row or no role_user row. Each
	     * role row produces one entry of twenty-one slots, and slot 19 is never filled.
	     */
	    public String[][] getUserInfo(Integer userID) {
	    	String MY_QUERY = "SELECT * FROM users a INNER JOIN role_user b ON a.id = b.user_id WHERE id = " + userID;  
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
	    	String[][] result = null;
	       	int count = 0;
	       	if (mCursor.moveToFirst()) {
	       		result = new String[mCursor.getCount()][21];
	    		do {
	    			// For a role_id other than 3, 4, 7, 9 and 10, the entry shows the company:
	    			// description, company name, and "" in slot 16. For those five roles it shows
	    			// the person: aboutMe, full name, and slot 16 set to "jobTitle, company", or
	    			// jobTitle alone when company is empty. In that branch company must be
	    			// non-null because length is called on it; jobTitle "Chair" with company "Org"
	    			// gives "Chair, Org".
	    			if(mCursor.getInt(mCursor.getColumnIndex("role_id")) != 4 && mCursor.getInt(mCursor.getColumnIndex("role_id")) != 3 && mCursor.getInt(mCursor.getColumnIndex("role_id")) != 9 && mCursor.getInt(mCursor.getColumnIndex("role_id")) != 10 && mCursor.getInt(mCursor.getColumnIndex("role_id")) != 7) {
		    			result[count][0] = mCursor.getString(mCursor.getColumnIndex("companyDescription")); 
		    			result[count][1] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id"))); 
		    			result[count][3] = mCursor.getString(mCursor.getColumnIndex("company"));
		    			result[count][16] = "";
	    			} else {
	    				result[count][0] = mCursor.getString(mCursor.getColumnIndex("aboutMe")); 
		    			result[count][1] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id"))); 
		    			result[count][3] =  mCursor.getString(mCursor.getColumnIndex("firstName")) + " " + mCursor.getString(mCursor.getColumnIndex("lastName")); 
		    			if(mCursor.getString(mCursor.getColumnIndex("company")).length() > 0) {
		    				result[count][16] =  mCursor.getString(mCursor.getColumnIndex("jobTitle")) + ", " + mCursor.getString(mCursor.getColumnIndex("company")); 
		    			} else {
		    				result[count][16] =  mCursor.getString(mCursor.getColumnIndex("jobTitle")); 
		    			}
	    			}
	    			result[count][2] = "0"; 
	    			result[count][4] =  mCursor.getString(mCursor.getColumnIndex("phoneNumber")); 
	    			result[count][5] =  mCursor.getString(mCursor.getColumnIndex("companyWebsite"));
	        		result[count][6] =   mCursor.getString(mCursor.getColumnIndex("twitter")); 
	        		result[count][7] =   mCursor.getString(mCursor.getColumnIndex("facebook")); 
	        		result[count][8] =   mCursor.getString(mCursor.getColumnIndex("linkedIn")); 
	        		result[count][9] =  mCursor.getString(mCursor.getColumnIndex("tweetHandle")); 
	        		result[count][10] = mCursor.getString(mCursor.getColumnIndex("pictureURL"));
	        		result[count][11] = mCursor.getString(mCursor.getColumnIndex("workPhoneNumber"));
	        		result[count][12] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));
	    			result[count][13] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("role_id")));
	    			// locationX and locationY are read as floats, so a NULL gives "0.0".
	    			result[count][14] = Float.toString(mCursor.getFloat(mCursor.getColumnIndex("locationX")));
	    			result[count][15] = Float.toString(mCursor.getFloat(mCursor.getColumnIndex("locationY")));
	    			result[count][17] = mCursor.getString(mCursor.getColumnIndex("userTags")); 
	    			result[count][18] = mCursor.getString(mCursor.getColumnIndex("company")); 
	    			result[count][20] = mCursor.getString(mCursor.getColumnIndex("email")); 
		        	count++;
	    		} while (mCursor.moveToNext());
	    	}
	       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
	       	return result;
	    }		    
	    /**
	     * Searches chat contacts within one event: users whose last name, company or first name
	     * contains searchTerm, with chatDisplay = 1 and membership of eventID, sorted by last name
	     * ignoring case. A user with several role_user rows appears once per role.
	     */
	    public String[][] getChatContacts(String searchTerm, Integer eventID) {
        	String MY_QUERY = "SELECT a.*, c.role_id FROM users a INNER JOIN usersToEvents b ON a.id = b.userID INNER JOIN role_user c ON a.id = c.user_id WHERE (a.lastName LIKE '%' || ? || '%' OR a.company LIKE '%' || ? || '%' OR a.firstName LIKE '%' || ? || '%' ) AND a.chatDisplay = 1  AND b.eventID = " +eventID + "  ORDER BY UPPER(a.lastName) ASC;";  
        	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(searchTerm), String.valueOf(searchTerm), String.valueOf(searchTerm) });
        	String[][] result = new String[mCursor.getCount()][11];
           	int count = 0;
           	if (mCursor.moveToFirst()) {
        		do {
        			result[count][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id"))); 
        			result[count][1] = mCursor.getString(mCursor.getColumnIndex("firstName")); 
        			result[count][2] = mCursor.getString(mCursor.getColumnIndex("lastName")); 
        			result[count][3] = mCursor.getString(mCursor.getColumnIndex("jobTitle")); 
        			result[count][4] = mCursor.getString(mCursor.getColumnIndex("company")); 
        			result[count][5] = mCursor.getString(mCursor.getColumnIndex("email")); 
        			// Removes every "/uploads/" occurrence from pictureURL, so "/uploads/a.png"
        			// becomes "a.png". pictureURL must be non-null for every listed user.
        			result[count][6] = mCursor.getString(mCursor.getColumnIndex("pictureURL")).replace("/uploads/", "");  
        			result[count][7] = "event2017-" + Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id"))) + "@chat.example"; 
        			result[count][8] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("registrationStatus"))); 
        			result[count][9] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("role_id")));  
        			result[count][10] = mCursor.getString(mCursor.getColumnIndex("userTags")); 
        			count++;
        		} while (mCursor.moveToNext());
        	}
        	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
        	return result;
        }
	    /**
	     * Lists events with eventStatus = 1, earliest start first. Slots 3 and 4 hold eventID and
	     * appID as stored text, 5 and 6 the start and end values, 7 the holding URL and 8 the API
	     * key.
	     */
	    public String[][] getEvents() {
	        	String MY_QUERY = "SELECT * FROM events WHERE eventStatus = 1 ORDER BY eventStartDateTime ASC;";
	        	Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
	        	String[][] result = new String[mCursor.getCount()][9];
	           	int count = 0;
	           	if (mCursor.moveToFirst()) {
	        		do {
	        			result[count][0] = mCursor.getString(mCursor.getColumnIndex("eventName")); 
	        			result[count][1] = mCursor.getString(mCursor.getColumnIndex("eventShortDescription"));
	        			result[count][2] = mCursor.getString(mCursor.getColumnIndex("eventLinkedIn"));
	        			result[count][3] =  mCursor.getString(mCursor.getColumnIndex("eventID")); 
	        			result[count][4] =  mCursor.getString(mCursor.getColumnIndex("appID")); 
	        			result[count][5] =  mCursor.getString(mCursor.getColumnIndex("eventStartDateTime")); 
	        			result[count][6] =  mCursor.getString(mCursor.getColumnIndex("eventEndDateTime")); 
	           			result[count][7] = mCursor.getString(mCursor.getColumnIndex("eventHoldingURL")); 
	        			result[count][8] = mCursor.getString(mCursor.getColumnIndex("eventAPIKey")); 
	        			count++;
	        		} while (mCursor.moveToNext());
	        	}
	           	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
	           	return result;
	        }	    	    	    	    	    	    	    	
	    /**
	     * The first ? (compared with abstractType) is bound to searchString, and the second (the
	     * abstractSearchOne pattern, matched ignoring case) to orig. Results are limited to
	     * eventID and sorted by title. Slots 2, 5 and 6 all hold the R.string.CMS_URL text
	     * followed by internalURL.
	     */
	    public String[][] getPoster(String orig,String searchString, Integer eventID) {
	    	String MY_QUERY = "SELECT * FROM abstracts WHERE abstractType = ? AND LOWER(abstractSearchOne) LIKE LOWER('%' || ? || '%') AND eventID = " + eventID + " ORDER BY abstractTitle ASC"; 
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(searchString), String.valueOf(orig) });
	    	String[][] result = new String[mCursor.getCount()][10];
	       	int count = 0;
	       	if (mCursor.moveToFirst()) {
	    		do {
	    			result[count][0] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor")); 
	   				result[count][1] = mCursor.getString(mCursor.getColumnIndex("abstractTitle")); 
	   				result[count][2] = myContext.getString(R.string.CMS_URL) + mCursor.getString(mCursor.getColumnIndex("internalURL")); 
	   				result[count][3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID"))); 
	   				result[count][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing"))); 
	   				result[count][5] = myContext.getString(R.string.CMS_URL) + mCursor.getString(mCursor.getColumnIndex("internalURL"));
	   				result[count][6] = myContext.getString(R.string.CMS_URL) + mCursor.getString(mCursor.getColumnIndex("internalURL")); 
	    			result[count][7] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
	    			result[count][8] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
	    			result[count][9] = mCursor.getString(mCursor.getColumnIndex("abstractContent"));
	    			count++;
	    		} while (mCursor.moveToNext());
	    	}
	       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
	       	return result;
	    }	
	    /**
	     * Binds in the same order as getPoster, but matches abstractSearchTwo and sorts by
	     * abstractPageOrder. It fills seven slots, with the title first and the author second.
	     */
	    public String[][] getKey(String orig,String searchString, Integer eventID) {
	    	String MY_QUERY = "SELECT * FROM abstracts WHERE abstractType = ? AND LOWER(abstractSearchTwo) LIKE LOWER('%' || ? || '%') AND eventID = " + eventID + " ORDER BY abstractPageOrder ASC;"; 
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(searchString), String.valueOf(orig) });
	    	String[][] result = new String[mCursor.getCount()][7];
	       	int count = 0;
	       	if (mCursor.moveToFirst()) {
	    		do {
	    			result[count][0] = mCursor.getString(mCursor.getColumnIndex("abstractTitle")); 
	   				result[count][1] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor")); 
	   				result[count][2] = myContext.getString(R.string.CMS_URL) + mCursor.getString(mCursor.getColumnIndex("internalURL")); 
	   				result[count][3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID"))); 
	   				result[count][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing"))); 
	   				result[count][5] = myContext.getString(R.string.CMS_URL) + mCursor.getString(mCursor.getColumnIndex("internalURL"));
	   				result[count][6] = myContext.getString(R.string.CMS_URL) + mCursor.getString(mCursor.getColumnIndex("internalURL")); 
	    			count++;
	    		} while (mCursor.moveToNext());
	    	}
	       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
	       	return result;
	    }	    
	    /**
	     * Here orig is bound to abstractType and searchString to the title pattern, so an empty
	     * searchString lists every abstract of that type in the event. The slot layout matches
	     * getPoster.
	     */
	    public String[][] getAllAbstracts(String orig,String searchString,Integer eventID) {
	    	String MY_QUERY = "SELECT * FROM abstracts WHERE abstractType = ? AND abstractTitle LIKE '%' || ? || '%' AND eventID = " + eventID + " ORDER BY abstractPageOrder ASC;" ; 
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(orig), String.valueOf(searchString) });
	    	String[][] result = new String[mCursor.getCount()][10];
	       	int count = 0;
	       	if (mCursor.moveToFirst()) {
	    		do {
	    			result[count][0] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor")); 
	   				result[count][1] = mCursor.getString(mCursor.getColumnIndex("abstractTitle")); 
	   				result[count][2] = myContext.getString(R.string.CMS_URL) + mCursor.getString(mCursor.getColumnIndex("internalURL")); 
	   				result[count][3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID"))); 
	   				result[count][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing"))); 
	    			result[count][5] = myContext.getString(R.string.CMS_URL) + mCursor.getString(mCursor.getColumnIndex("internalURL"));	            			
	    			result[count][6] = myContext.getString(R.string.CMS_URL) + mCursor.getString(mCursor.getColumnIndex("internalURL"));	            			
	    			result[count][7] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
	    			result[count][8] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
	    			result[count][9] = mCursor.getString(mCursor.getColumnIndex("abstractContent"));
	    			count++;
	    		} while (mCursor.moveToNext());
	    	}
	       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
	       	return result;
	    }	    
	    /**
	     * Returns id, jobTitle, "first last" and pictureURL for the user; no matching row gives an
	     * empty array.
	     */
	    public String[][] getUserName(Integer userID) {
	    	String MY_QUERY = "SELECT DISTINCT a.* FROM users a WHERE a.id = " + userID + " ;"; 
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
	    	String[][] result = new String[mCursor.getCount()][4];
	       	int count = 0;
	       	if (mCursor.moveToFirst()) {
	    		do {
	    			result[count][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id"))); 
	    			result[count][1] = mCursor.getString(mCursor.getColumnIndex("jobTitle")); 
	    			result[count][2] = mCursor.getString(mCursor.getColumnIndex("firstName")) + " " + mCursor.getString(mCursor.getColumnIndex("lastName")); 
	    			result[count][3] = mCursor.getString(mCursor.getColumnIndex("pictureURL")); 
	    			count++;
	    		} while (mCursor.moveToNext());
	    	}
	       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
	       	return result;
	    }	    
	    /**
	     * Returns the distinct abstracts linked to a page through abstractsToPages, each as id,
	     * title, and the R.string.CMS_URL text followed by internalURL. A page with no linked
	     * abstracts gives an empty array.
	     */
	    public String[][] getAbstractIDs(Integer pageID) {
	    	String MY_QUERY = "SELECT DISTINCT b.* FROM abstractsToPages a INNER JOIN abstracts b ON a.abstractID = b.abstractID WHERE a.pageID = " + pageID + " ;"; 
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
	    	String[][] result = new String[mCursor.getCount()][3];
	       	int count = 0;
	       	if (mCursor.moveToFirst()) {
	    		do {
	    			result[count][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID"))); 
	    			result[count][1] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
	    			result[count][2] = myContext.getString(R.string.CMS_URL) + mCursor.getString(mCursor.getColumnIndex("internalURL"));
	    			count++;
	    		} while (mCursor.moveToNext());
	    	}
	       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
	       	return result;
	    }	    	    
	    /**
	     * Returns the first menu item id whose title equals name within eventID's menus, or 0 when
	     * none matches. Unlike the String overload, this one has a fixed fallback.
	     */
	    public int getMenuItemID(String name,Integer eventID) {
	    	String MY_QUERY = "SELECT a.menuItemID  FROM menuItems a INNER JOIN menus b ON a.menuID = b.menuID WHERE a.itemTitle = ? AND b.eventID = " + eventID + "  ;"; 
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(name) });
	    	int result = 0;
	    	if (mCursor.moveToFirst()) {
	    		result =  mCursor.getInt(mCursor.getColumnIndex("menuItemID")); 
	    	}
	       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
	       	return result;
	    }	    
	    /**
	     * Returns the name of the first menu at position side for the event, or "" when there is
	     * none.
	     */
	    public String getMenuName(String side,Integer eventID) {
	    	String MY_QUERY = "SELECT menuName FROM menus WHERE eventID = " + eventID + " AND menuPosition = ? ;"; 
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(side) });
            String result = "";
           	if (mCursor.moveToFirst()) {
            	result = mCursor.getString(mCursor.getColumnIndex("menuName"));
           		}
           	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
	       	return result;
	    }	    
	    /**
	     * Builds a picker list: slot 0 is a fixed prompt, followed by each distinct
	     * abstractSearchOne for matching abstract types. Three keywords give a four-slot array,
	     * and none gives just the prompt. SQLite's LIKE already ignores ASCII case, so LOWER on
	     * the pattern leaves the match unchanged for ASCII text, and orig only needs to appear
	     * somewhere within abstractType.
	     */
	    public String[] getKeywords(String orig,Integer eventID) {
	    	String MY_QUERY = "SELECT DISTINCT abstractSearchOne FROM abstracts WHERE abstractType LIKE LOWER('%' || ? || '%') AND eventID = " + eventID + " ORDER BY abstractSearchOne ASC"; 
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(orig) });
           	int count = 0;
        	String[] result = new String[mCursor.getCount() + 1];
        	result[0] = "Search by Keyword";
           	if (mCursor.moveToFirst()) {
        		do {
        			// count + 1 keeps slot 0 reserved for the prompt.
        			result[count + 1] =  mCursor.getString(mCursor.getColumnIndex("abstractSearchOne")); 
        			count++;
        		} while (mCursor.moveToNext());
           	}
           	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
        	return result;
	    }	    	    
	    /**
	     * Runs the same query as getKeywords; only the prompt in slot 0 differs.
	     */
	    public String[] getPosters(String orig,Integer eventID) {
	    	String MY_QUERY = "SELECT DISTINCT abstractSearchOne FROM abstracts WHERE abstractType LIKE LOWER('%' || ? || '%') AND eventID = " + eventID + " ORDER BY abstractSearchOne ASC" ;
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(orig) });
           	int count = 0;
        	String[] result = new String[mCursor.getCount() + 1];
        	result[0] = "Search by category";
           	if (mCursor.moveToFirst()) {
        		do {
        			result[count + 1] =  mCursor.getString(mCursor.getColumnIndex("abstractSearchOne")); 
        			count++;
        		} while (mCursor.moveToNext());
           	}
           	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
        	return result;
	    }	    		    
	    public String[] getPageTitle(String orig,Integer eventID) {
	    	 // Returns distinct titles of pages linked to abstracts of a matching type in the
	    	 // event, after a prompt in slot 0. The single ON clause carries both join conditions,
	    	 // so the two INNER JOINs act as one three-table join.
	    	 String MY_QUERY = "SELECT DISTINCT pageTitle FROM abstracts a INNER JOIN abstractsToPages b INNER JOIN pages c ON a.abstractID = b.abstractID AND b.pageID = c.pageID WHERE a.abstractType LIKE LOWER('%' || ? || '%') AND a.eventID = " + eventID + "  ORDER BY pageTitle ASC";
	    	 Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(orig) });
           	 int count = 0;
        	 String[] result = new String[mCursor.getCount() + 1];
        	 result[0] = "Search by title";
           	 if (mCursor.moveToFirst()) {
        		do {
        			result[count + 1] =  mCursor.getString(mCursor.getColumnIndex("pageTitle")); 
        			count++;
        		} while (mCursor.moveToNext());
           	 }
           	 if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
        	 return result;
	    }	    	    
	    /**
	     * Returns distinct abstract titles of matching types in the event, sorted, after a prompt
	     * in slot 0.
	     */
	    public String[] getTitle(String orig,Integer eventID) {
	    	 String MY_QUERY = "SELECT DISTINCT abstractTitle FROM abstracts WHERE abstractType LIKE LOWER('%' || ? || '%') AND eventID = " + eventID + " ORDER BY abstractTitle ASC";
	    	 Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(orig) });
           	 int count = 0;
        	 String[] result = new String[mCursor.getCount() + 1];
        	 result[0] = "Search by title";
           	 if (mCursor.moveToFirst()) {
        		do {
        			result[count + 1] =  mCursor.getString(mCursor.getColumnIndex("abstractTitle")); 
        			count++;
        		} while (mCursor.moveToNext());
           	 }
           	 if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
        	 return result;
	    }	    	    	    
	    /**
	     * orig only needs to appear within abstractType; the ten slots follow the
	     * getFreeSearchAbstracts layout.
	     */
	    public String[][] getTitle(String title, String orig,Integer eventID) {
	    	// The first parameter is compared to abstractTitle exactly.
	    	String MY_QUERY = "SELECT * FROM abstracts WHERE abstractTitle = ? AND abstractType LIKE LOWER('%' || ? || '%') AND eventID = " + eventID + "  ORDER BY abstractPageOrder ASC;" ; 
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(title), String.valueOf(orig) });
	    	String[][] result = new String[mCursor.getCount()][10];
	       	int count = 0;
	       	if (mCursor.moveToFirst()) {
	    		do {
	    			result[count][0] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor")); 
	   				result[count][1] = mCursor.getString(mCursor.getColumnIndex("abstractTitle")); 
	   				result[count][2] = myContext.getString(R.string.CMS_URL) + mCursor.getString(mCursor.getColumnIndex("internalURL")); 
	   				result[count][3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID"))); 
	   				result[count][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing"))); 
	    			result[count][5] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));	            			
	    			result[count][6] = mCursor.getString(mCursor.getColumnIndex("abstractID"));	  
	    			result[count][7] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));	            			
	    			result[count][8] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));	 
	    			result[count][9] = mCursor.getString(mCursor.getColumnIndex("abstractContent"));	 
	    			count++;
	    		} while (mCursor.moveToNext());
	    	}
	       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
	       	return result;
	    }	    	    
	    /**
	     * Returns abstracts linked to pages with exactly this title, within eventID and with a
	     * type containing orig, ordered by abstractID. With no DISTINCT, an abstract linked to
	     * several such pages appears once for each.
	     */
	    public String[][] getPageTitles(String pageTitle, String orig,Integer eventID) {
	    	String MY_QUERY = "SELECT a.* FROM abstracts a INNER JOIN abstractsToPages b INNER JOIN pages c ON a.abstractID = b.abstractID AND b.pageID = c.pageID WHERE c.pageTitle = ? AND a.eventID = " + eventID + " AND abstractType LIKE '%' || ? || '%' ORDER BY a.abstractID ASC;" ; 
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(pageTitle), String.valueOf(orig) });
	    	String[][] result = new String[mCursor.getCount()][10];
	       	int count = 0;
	       	if (mCursor.moveToFirst()) {
	    		do {
	    			result[count][0] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor")); 
	   				result[count][1] = mCursor.getString(mCursor.getColumnIndex("abstractTitle")); 
	   				result[count][2] = myContext.getString(R.string.CMS_URL) + mCursor.getString(mCursor.getColumnIndex("internalURL")); 
	   				result[count][3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID"))); 
	   				result[count][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing"))); 
	    			result[count][5] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));	            			
	    			result[count][6] = mCursor.getString(mCursor.getColumnIndex("abstractID"));	  
	    			result[count][7] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));	            			
	    			result[count][8] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));	 
	    			result[count][9] = mCursor.getString(mCursor.getColumnIndex("abstractContent"));	 
	    			count++;
	    		} while (mCursor.moveToNext());
	    	}
	       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
	       	return result;
	    }	    	    
	    /**
	     * Returns distinct authors of matching abstract types after a prompt in slot 0, so the
	     * array is one longer than the number of authors.
	     */
	    public String[] getAuthors(String orig,Integer eventID) {
	    	String MY_QUERY = "SELECT DISTINCT abstractAuthor FROM abstracts WHERE abstractType LIKE LOWER('%' || ? || '%') AND eventID = " + eventID + " ORDER BY abstractAuthor ASC";
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(orig) });
           	int count = 0;
        	String[] result = new String[mCursor.getCount() + 1];
        	result[0] = "Search by author";
           	if (mCursor.moveToFirst()) {
        		do {
        			result[count + 1] =  mCursor.getString(mCursor.getColumnIndex("abstractAuthor")); 
        			count++;
        		} while (mCursor.moveToNext());
           	}
           	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
        	return result;
	    }	    	    
	    /**
	     * Matches the author exactly. Here slot 5 holds abstractContent rather than the title used
	     * by the other ten-slot layouts, and slot 9 repeats it.
	     */
	    public String[][] getAuthor(String author,String orig,Integer eventID) {
	    	String MY_QUERY = "SELECT * FROM abstracts WHERE abstractAuthor = ? AND abstractType LIKE '%' || ? || '%' AND eventID = " + eventID + " ORDER BY abstractID ASC;" ; 
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(author), String.valueOf(orig) });
	    	String[][] result = new String[mCursor.getCount()][10];
	       	int count = 0;
	       	if (mCursor.moveToFirst()) {
	    		do {
	    			result[count][0] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor")); 
	   				result[count][1] = mCursor.getString(mCursor.getColumnIndex("abstractTitle")); 
	   				result[count][2] = myContext.getString(R.string.CMS_URL) + mCursor.getString(mCursor.getColumnIndex("internalURL")); 
	   				result[count][3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID"))); 
	   				result[count][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing"))); 
	    			result[count][5] = mCursor.getString(mCursor.getColumnIndex("abstractContent"));	            			
	    			result[count][6] = mCursor.getString(mCursor.getColumnIndex("abstractID"));	  
	    			result[count][7] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));	            			
	    			result[count][8] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));	 
	    			result[count][9] = mCursor.getString(mCursor.getColumnIndex("abstractContent"));	 
	    			count++;
	    		} while (mCursor.moveToNext());
	    	}
	       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
	       	return result;
	    }	    
	    /**
	     * Returns null rather than an empty array when the user has no sessions in the event;
	     * otherwise it returns one [pageID, pageTitle] pair per session.
	     */
	    public String[][] getSessionIDs(Integer userID,Integer eventID) {
	    	// Returns the distinct sessions that the speaker is linked to within the event.
	    	String MY_QUERY = "SELECT DISTINCT b.pageID, b.pageTitle FROM speakersToPages a INNER JOIN pages b ON a.pageID = b.pageID INNER JOIN usersToEvents c ON a.userID = c.userID WHERE c.userID = " + userID + " AND c.eventID = " + eventID + ";" ; 
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
	    	String[][] result = null;
	       	int count = 0;
	       	if (mCursor.moveToFirst()) {
	    		// Allocated only after moveToFirst succeeds, which is why no rows gives null.
	    		result = new String[mCursor.getCount()][2];	    		
		    	do {
	    			result[count][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID"))); 
	    			result[count][1] = mCursor.getString(mCursor.getColumnIndex("pageTitle")); 
	    			count++;
	    		} while (mCursor.moveToNext());
	    	}
	       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
	       	return result;
	    }	    	    	    	    	    
	    /**
	     * Returns the distinct speakers of a page within the event as [userID, "last, first"], or
	     * null when there are none.
	     */
	    public String[][] getSpeakerIDs(Integer pageID,Integer eventID) {
	    	String MY_QUERY = "SELECT DISTINCT a.userID, b.lastName, b.firstName FROM speakersToPages a INNER JOIN users b ON a.userID = b.id INNER JOIN usersToEvents c ON b.id = c.userID WHERE pageID = " + pageID + " AND c.eventID = " + eventID + " ;"; 
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY,null);
	    	String[][] result = null;
	       	int count = 0;
	       	if (mCursor.moveToFirst()) {
	    		result = new String[mCursor.getCount()][2];
	    		do {
	    			result[count][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("userID"))); 
	   				result[count][1] = mCursor.getString(mCursor.getColumnIndex("lastName")) + ", " + mCursor.getString(mCursor.getColumnIndex("firstName")); 
	    			count++;
	    		} while (mCursor.moveToNext());
	    	}
	       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
	       	return result;
	    }	  
	    /**
	     * Returns the abstract with this id only if its title or author contains searchString; an
	     * empty searchString matches any non-NULL title or author. Slot 4 holds the author, and
	     * slots 5 and 6 stay null.
	     */
	    public String[][] getAbstractID(Integer abstractID, String searchString) {
	    	String MY_QUERY = "SELECT * FROM abstracts WHERE abstractID = " + abstractID + " AND (abstractTitle LIKE '%' || ? || '%' OR abstractAuthor LIKE '%' || ? || '%');"; 
	    	Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { String.valueOf(searchString), String.valueOf(searchString) });
	    	String[][] result = new String[mCursor.getCount()][10];
	       	int count = 0;
	       	if (mCursor.moveToFirst()) {
	    		do {
	    			result[count][0] = mCursor.getString(mCursor.getColumnIndex("abstractTitle")); 
	   				result[count][1] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor")); 
	   				result[count][2] = myContext.getString(R.string.CMS_URL) + mCursor.getString(mCursor.getColumnIndex("internalURL")); 
	   				result[count][3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID"))); 
	   				result[count][4] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
	    			result[count][7] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
	    			result[count][8] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
	    			result[count][9] = mCursor.getString(mCursor.getColumnIndex("abstractContent"));
	   				count++;
	    		} while (mCursor.moveToNext());
	    	}
	       	if(mCursor!= null && !mCursor.isClosed()){ mCursor.close(); }
	       	return result;
	    }
	    /**
	     * Points every menu item that references page origID at destID instead, running one UPDATE
	     * through execSQL on the read-write handle from openDataBase. When origID equals destID
	     * nothing visibly changes. A null destID writes NULL, and a null origID matches no row.
	     */
	    public void updateMenuItemsPageID(Integer origID, Integer destID) {
	    	String MY_QUERY = "UPDATE menuItems SET pageID = " + destID + " WHERE pageID = " + origID + ";" ; 
	        myDataBase.execSQL(MY_QUERY);
	    }
}
