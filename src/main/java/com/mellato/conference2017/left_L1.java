/*
 * Shows one tab's menu for the current event, built from local database rows, under a header image
 * scaled to the screen width. Each tap is routed by the row's title or by its type column to one
 * of several places: a search dialog, a web screen, a sub-menu or content page opened inside the
 * hosting tab group, a user or document list, or a popup of options for an abstract's PDF. The
 * abstract tap sets the shared fields url, docName, file and onlineFlag before it starts the two
 * download tasks and the popup, which read them later. Downloaded PDFs go to the app data path or
 * to a "pdfInsight" folder on external storage. A separate login dialog saves member details,
 * copies the personal agenda and registers the member for chat.
 */
package com.mellato.conference2017;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.artifex.mupdf.MuPDFActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DelayInformation;

/**
 * Runs as a child of a TabGroupActivity, because getParent() is cast to one for navigation and
 * back handling.
 */
public class left_L1 extends ListActivity {

	/**
	 * Plain-text titles with the HTML removed, one per row of info, left null where a row has no
	 * title.
	 */
	private static String[] mListContent;
	/**
	 * Menu rows from getMenu; the code reads column 0 as title, 1 as page ID, 2 as parent ID, 3 as
	 * type and sort order, 4 as sponsor ID, 5 as type tag, 6 and 7 as image and background, 11 as
	 * description, 12 as abstract ID, 16 as link, 17 and 18 as extras for list screens.
	 */
	private static String[][] info, infoText;
	private static String[] welcomeText,  agenda;
	private static String imInfo;
	
	/**
	 * Loaded once in onCreate and shown by both the header button and the enlarged button.
	 */
	private Drawable d;
	private ImageButton imBig;

	//Email/PDf
	String url;
	/**
	 * Holds the document options popup so that its item handler can dismiss it after any choice.
	 */
	AlertDialog dialog;
	String docName;
	File file;
	/**
	 * abstractID and onlineFlag are set by the abstract tap; onlineFlag 0 means no offline record
	 * exists for that abstract.
	 */
	Integer abstractID, onlineFlag;

	/**
	 * The "releaseInfo" preferences; eventID is read with default 1 when loading the menu and with
	 * default 0 when adding to the briefcase.
	 */
	SharedPreferences settings;
	DataBaseHelperContent dbCon;
	EditText input;
	String test;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.levelone);

		// Database
		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		db.openDataBase();
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		// The event ID picks both the welcome text and the "Bottom left" menu rows for this
		// screen.
		welcomeText = db.getWelcomeInfo(settings.getInt("eventID", 1));
		info = db.getMenu(settings.getInt("eventID", 1), "Bottom left");
		mListContent = new String[info.length];
		for (int r = 0; r < info.length; r++) {
			// A row with a null title leaves a null slot, so indices still match info.
			if (info[r][0] != null) {
				mListContent[r] = Html.fromHtml(info[r][0]).toString();
			}
		}
		imInfo = "11123icon512.png";
		db.close();

		// Get metrics for resolution
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		ImageButton img = (ImageButton) findViewById(R.id.infoImage);
		DataBaseHelperContent dbCON = new DataBaseHelperContent(this, getString(R.string.dataPath));
		dbCON.openDataBase();
		// Wide screens get image -99 and a height of 426 scaled by width/1536; for example, 1080
		// px gives round(426 × 0.703) = 300. Screens of 640 px or less, including exactly 640, get
		// image -98 and 213 scaled by width/640; for example, 480 px gives round(159.75) = 160.
		if (dm.widthPixels > 640) {
			imInfo = dbCON.getInfoImage(1, -99);
			img.getLayoutParams().height = Math.round(426 * (dm.widthPixels / 1536f));
			
		} else {
			imInfo = dbCON.getInfoImage(1, -98);
			img.getLayoutParams().height = Math.round(213 * (dm.widthPixels / 640f));
		}
		img.getLayoutParams().width = dm.widthPixels;
		dbCON.close();
		// createFromPath returns null if the file cannot be decoded, and both buttons are then
		// given no image.
		d = BitmapDrawable.createFromPath(getString(R.string.dataPath) + imInfo);
		img.setImageDrawable(d);
		
		imBig=(ImageButton)findViewById(R.id.sectionBig);
		imBig.setImageDrawable(d);
		// The enlarged image starts hidden, and a tap on either button sets it hidden.
		imBig.setVisibility(View.GONE);
		
		imBig.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				imBig.setVisibility(View.GONE);
			}
		});
		
		img.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				imBig.setVisibility(View.GONE);
			}
		});

		// Get list view
		ListView lv = (ListView) findViewById(android.R.id.list);
		// Get the search list
		ArrayList<listSearch> search = GetSearchResults();

		lv.setAdapter(new ListAdapterLeft(this, search));

		lv.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The title checks for search and voting come before the type-tag checks, so a row
				// with either title ignores its column 5. The later checks use contains, so a tag
				// that matches several branches takes the first one.
				if ("Search Programme".equalsIgnoreCase(info[position][0])) {
					// The tab group parent is used as the dialog context, since this activity is
					// hosted inside it.
					AlertDialog.Builder alert = new AlertDialog.Builder(getParent());

					alert.setTitle("Search Programme");
					alert.setIcon(R.drawable.icon);
					alert.setMessage("Please enter your search term:");

					// Set an EditText view to get user input
					final EditText input = new EditText(getParent());
					alert.setView(input);

					alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							Intent intent = new Intent(getParent(), search.class);
							intent.putExtra("id", "SearchProgramme");
							intent.putExtra("orig", "main");
							// The search term is lower-cased before it is handed to the search
							// screen.
							intent.putExtra("info", input.getText().toString().toLowerCase());
							startActivity(intent);
						}
					});

					alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Canceled.
						}
					});

					alert.show();
				} else if ("Voting".equalsIgnoreCase(info[position][0])){
					// Resets "tweet" to 0 before opening the web screen on the link in column 16.
					SharedPreferences.Editor prefEditor = getSharedPreferences("releaseInfo", MODE_PRIVATE).edit();
					prefEditor.putInt("tweet", 0);
					prefEditor.commit();
					
					Intent intent = new Intent(left_L1.this, whatsOn.class);
					intent.putExtra("id", "twitter");
					intent.putExtra("link", info[position][16]);
					startActivity(intent);
				} else if (info[position][5].equalsIgnoreCase("parent")) {
					// Parent rows push the sub-menu onto the tab group's own stack so it opens
					// inside the same tab.
					Intent previewMessage = new Intent(getParent(), left_L2.class);
					previewMessage.putExtra("pageID", info[position][1]);
					previewMessage.putExtra("parentID", info[position][2]);
					previewMessage.putExtra("sponsorID", info[position][4]);
					previewMessage.putExtra("type", info[position][3]);
					TabGroupActivity parentActivity = (TabGroupActivity) getParent();
					parentActivity.startChildActivity("left_L2", previewMessage);
				} else if (info[position][5].contains("list-users")) {
					Intent intent = new Intent(left_L1.this, NavigationFullSpeaker.class);
					intent.putExtra("parentID", info[position][18]);
					// Column 18 must parse as an integer; 4 gives the title "Speakers" and any
					// other number gives "Sponsors".
					if (Integer.parseInt(info[position][18]) == 4){
						intent.putExtra("title", "Speakers");
					} else {
						intent.putExtra("title", "Sponsors");
					}
					intent.putExtra("backParentID", "-2");
					intent.putExtra("search", 1);
					intent.putExtra("searchString", "");

					startActivity(intent);
				} else if (info[position][5].contains("list-documents")) {
					Intent intent = new Intent(left_L1.this, briefcase.class);
					intent.putExtra("id", "bottom");
					intent.putExtra("orig", info[position][17]);
					intent.putExtra("info", "");
					startActivity(intent);
				} else if (info[position][5].contains("abstract")) {
					// Records the tapped page ID as "optionID" in the "checklist" preferences.
					SharedPreferences.Editor prefEditor = getSharedPreferences("checklist", MODE_PRIVATE).edit();
					prefEditor.putInt("optionID", Integer.parseInt(info[position][1]));
					prefEditor.commit();
					
					// Open the database
					DataBaseHelperNEW db = new DataBaseHelperNEW(left_L1.this, getString(R.string.dataPath));
					db.openDataBase();
					// Takes column 2 of the first row returned for the abstract ID, so it expects
					// at least one row.
					url = db.getAbstractID(Integer.parseInt(info[position][12]), "")[0][2];
					db.close();
					//Google Analytics
					Tracker newTracker = CommonUtilities.getDefaultTracker(left_L1.this);
					newTracker.setScreenName(url);
					newTracker.send(new HitBuilders.ScreenViewBuilder().build());
					
					// Open the popup menu
					if (url.contains(".pdf")) {
						// The file name is the last segment after "/", so "x/uploads/report.pdf"
						// gives "report.pdf".
						String[] documentName = url.split("[/]");
						int lastItem = documentName.length - 1;
						docName = documentName[lastItem];
						abstractID = Integer.parseInt(info[position][12]);

						DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(left_L1.this, getString(R.string.dataPath));
						dbC.openDataBase();
						// A missing offline record is inserted here and then read back, so
						// onlineFlag holds the stored value from then on.
						onlineFlag = dbC.getOnlineOffline(Integer.parseInt(info[position][12]));
						// Runs in the background and reads url and docName when it runs, so both
						// are set before this call.
						new downloadPDF4App().execute();
						if (onlineFlag == 0) {
							dbC.insertOnlineOffline(Integer.parseInt(info[position][12]), docName);
							onlineFlag = dbC.getOnlineOffline(Integer.parseInt(info[position][12]));	
						}
						dbC.close();
						// file points at the external copy that downloadPDF4Email writes and that
						// showPdf opens.
						file = new File(new File(Environment.getExternalStorageDirectory().toString(), "pdfInsight"), docName);
						new downloadPDF4Email().execute();

						AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
						builder.setTitle("Document Options");
						ListView list = new ListView(left_L1.this);

						// The handler below acts on options 0, 1, 2, 3 and 5; any other position
						// only dismisses the popup.
						list.setAdapter(new CustomListAdapter(left_L1.this));
		  
						list.setOnItemClickListener(new OnItemClickListener() {

							public void onItemClick(AdapterView<?> arg0, View arg1, int positionPopup, long arg3) {

								// Option 0 toggles offline storage: if a record exists it is
								// deleted along with the internal copy, otherwise a record is
								// inserted.
								if (positionPopup == 0) {
									DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(left_L1.this, getString(R.string.dataPath));
									dbC.openDataBase();
									if (onlineFlag > 0) {
										dbC.deleteOnlineOffline(Integer.parseInt(info[position][12]));
										// Now delete the file to free up space
										File fileLocal = new File(getString(R.string.dataPath) + docName);
										fileLocal.delete();
									} else {
										dbC.insertOnlineOffline(Integer.parseInt(info[position][12]), docName);
										onlineFlag = Integer.parseInt(info[position][12]);
									}
									dbC.close();
								} else if (positionPopup == 1) {
									// docName is taken from url again because the fields may have
									// changed since the popup opened.
									String[] documentName = url.split("[/]");
									int lastItem = documentName.length - 1;
									docName = documentName[lastItem];
									Log.d("URL", url);
									Log.d("docName", docName);
									file = new File(getString(R.string.dataPath) + docName);
									if (!file.exists()) {
										// get() blocks until the task's doInBackground returns, so
										// the viewer opens only after the internal copy has been
										// written.
										try{ new downloadPDF4App().execute().get(); }catch(Exception e){e.printStackTrace();}
									}

									Uri uri = Uri.parse(getString(R.string.dataPath) + docName);
									Intent intent = new Intent(left_L1.this, MuPDFActivity.class);
									intent.setAction(Intent.ACTION_VIEW);
									intent.setData(uri);

									startActivity(intent);
								} else if (positionPopup == 5) {
									Intent intent = new Intent(left_L1.this, postcardText.class);
									// The page ID is the abstract ID negated, so abstract 57 is
									// sent as "-57".
									intent.putExtra("pageID", Integer.toString(-Integer.parseInt(info[position][12])));
									intent.putExtra("edit", "no");
									intent.putExtra("noteID", "0");
									intent.putExtra("origin", "doc");
									startActivity(intent);
								} else if (positionPopup == 2) {
									showPdf();
								} else if (positionPopup == 3) {
									DataBaseHelperChecklist db = new DataBaseHelperChecklist(left_L1.this, getString(R.string.dataPath));
									db.openDataBase();
									// A non-empty result means the abstract is already in the
									// briefcase, and nothing is inserted.
									Integer[] existing = db.getAbstract(abstractID);
									if (existing.length > 0) {
										Toast toast = Toast.makeText(left_L1.this, "This abstract already exists in your personal briefcase", Toast.LENGTH_SHORT);
										toast.show();
									} else {
										db.insertBriefcase(abstractID, settings.getInt("eventID", 0));

										// Analytics
										Tracker newTracker2 = CommonUtilities.getDefaultTracker(left_L1.this);
										newTracker2.send(new HitBuilders.EventBuilder().setCategory("MyBriefcase").setAction("Add to MyBriefcase").setLabel(url).build());

										Toast toast = Toast.makeText(left_L1.this, "This entry has been added to your personal briefcase which you can view in the side button called 'Abstracts'", Toast.LENGTH_LONG);
										toast.show();
									}
									db.close();
								}
								// Runs after every option so the popup closes once a choice is
								// made.
								if (dialog.isShowing()){
									dialog.dismiss();
								}
							}
						});
						builder.setView(list);
						// builder.show() returns the dialog, which is kept in the field so the
						// item handler can reach it.
						dialog = builder.show();
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();
					}

				} else if (info[position][5].contains("external")) {
					SharedPreferences.Editor prefEditor = getSharedPreferences("releaseInfo", MODE_PRIVATE).edit();
					prefEditor.putInt("tweet", 0);
					prefEditor.commit();
					Intent intent = new Intent(left_L1.this, whatsOn.class);
					intent.putExtra("id", "twitter");
					intent.putExtra("link", info[position][16]);
					startActivity(intent);
				} else {
					// Any other row opens its content page, but only if getPageText returns at
					// least one row with a non-null first cell.
					DataBaseHelperNEW db = new DataBaseHelperNEW(getParent(), getString(R.string.dataPath));
					db.openDataBase();
					String[][] text = db.getPageText(Integer.parseInt(info[position][1]));
					db.close();
					// The length test runs first, so text[0] is only read when a row exists.
					if (text.length < 1 || text[0][0] == null) {
						Toast toast = Toast.makeText(getParent(), "No further info available.", Toast.LENGTH_SHORT);
						toast.show();
					} else {
						Intent previewMessage = new Intent(getParent(), pageLayout.class);
						previewMessage.putExtra("pageID", info[position][1]);
						previewMessage.putExtra("parentID", "0");
						previewMessage.putExtra("sponsorID", "0");
						previewMessage.putExtra("type", "0");
						TabGroupActivity parentActivity = (TabGroupActivity) getParent();
						parentActivity.startChildActivity("pageLayout", previewMessage);
					}
				}
			}
		});

		ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Go to previous page
				finish();
			}
		});

	}

	/**
	 * Converts each info row into a list entry with sort order, title, description, image and
	 * background. Column 3 must parse as an integer, and any "<br>" left after the HTML is
	 * converted is removed from the title.
	 */
	private ArrayList<listSearch> GetSearchResults() {
		ArrayList<listSearch> results = new ArrayList<listSearch>();

		listSearch sr1 = new listSearch();
		for (int r = 0; r < info.length; r++) {
			if (info[r][0] != null) {
				sr1.setSort(Integer.parseInt(info[r][3])); // Sort order
				sr1.setTitle(Html.fromHtml(info[r][0]).toString().replace("<br>", "")); // Page title
				sr1.setDescription(info[r][11].toString()); // Description
				sr1.setImage(info[r][6]);
				sr1.setBackground(info[r][7]);
			}

			// Added outside the null check, so a row without a title still gets an empty entry and
			// positions stay aligned with info.
			results.add(sr1);
			sr1 = new listSearch();
		}
		return results;
	}

	/* Back key is consumed here and handled on key up */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key is passed to the tab group parent on release, so it navigates within the
		// tab instead of closing this screen alone.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			TabGroupActivity parentActivity = (TabGroupActivity) getParent();
			parentActivity.onBackPressed();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	/**
	 * Asks for a login and a passcode and looks the member up in the content database. On a match
	 * it saves the member details, copies the personal agenda and registers for chat, and on no
	 * match it shows the same dialog again.
	 */
	public void dialogBox(String message) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Activation");
		alert.setIcon(R.drawable.icon);
		alert.setMessage(message);

		LinearLayout ll = new LinearLayout(this);
		
		// Set an EditText view to get user input
		final EditText input = new EditText(this);
		input.setHint("Your login");
		input.setLines(1);
		ll.addView(input);

		// Set an EditText view to get user input
		final EditText pw = new EditText(this);
		pw.setHint("Your passcode");
		pw.setLines(1);
		ll.addView(pw);

		ll.setOrientation(LinearLayout.VERTICAL);
		alert.setView(ll);

		alert.setPositiveButton("Login", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dbCon = new DataBaseHelperContent(left_L1.this, getString(R.string.dataPath));
				dbCon.openDataBase();
				String[] memberInfo;
				// The lookup key is the trimmed, lower-cased login followed directly by the
				// trimmed, lower-cased passcode, so "Ann " and " 1234" give "ann1234".
				memberInfo = dbCon.getMemberID(input.getText().toString().toLowerCase().trim() + pw.getText().toString().toLowerCase().trim());
				dbCon.close();				
				// A null first field means no member matched the key.
				if (!(memberInfo[0] == null)) {
					SharedPreferences.Editor prefEditor = settings.edit();
					prefEditor.putString("userName", memberInfo[0] + " " + memberInfo[1]);
					prefEditor.putString("firstname", memberInfo[0]);
					prefEditor.putString("lastname", memberInfo[1]);
					prefEditor.putString("userEmail", memberInfo[2]);
					prefEditor.putString("userLogin", memberInfo[5]);
					prefEditor.putString("bcToken", memberInfo[8]);
					prefEditor.putString("chatIDComplete", memberInfo[4]);
					// memberInfo[3] and memberInfo[7] must parse as integers, or the commit below
					// is never reached.
					prefEditor.putInt("bcID", Integer.parseInt(memberInfo[3]));
					// Keeps only the part of the chat ID before the first "@".
					prefEditor.putString("chatIDLogin", memberInfo[4].split("@")[0]);
					prefEditor.putString("memberID", "yes");
					prefEditor.putString("chatAdd", "yes");
					prefEditor.putInt("delegateID", Integer.parseInt(memberInfo[7]));
					prefEditor.commit();

					//Update local personal agenda
					dbCon.openDataBase();
					String[] result = dbCon.getPersonalAgenda(settings.getString("chatIDComplete", "no"));
					dbCon.close();
					DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(left_L1.this, getString(R.string.dataPath));
					dbC.openDataBase();
					for (int r=0; r<result.length; r++){	
						// Check wether it already exists
						if (dbC.getAgenda(Integer.parseInt(result[r]))[0] == null) {
							DataBaseHelper db = new DataBaseHelper(left_L1.this, getString(R.string.dataPath));
							db.openDataBase();
							agenda = db.getAgenda(Integer.parseInt(result[r]));
							if (!(agenda[0] == null)){
								dbC.insertAgenda(Integer.parseInt(agenda[0]), agenda[1], agenda[2], agenda[3], agenda[4], agenda[5]); 
							}
							db.close();
						}
					}
					dbC.close();
					
					//* Now register the user to our chat group
					registerChat();
					
					startActivity(new Intent(left_L1.this, insightApp.class));
				} else {
					Toast toast = Toast.makeText(left_L1.this, "Your login has not been recognised. Please try again.", Toast.LENGTH_SHORT);
					toast.show();
					// Shows the dialog again with the original message, so the user stays in the
					// login loop until a match or Cancel.
					dialogBox(message);
				}
			}

			// Starts the chat registration in the background, with the URL taken from the
			// chatRegister string resource.
			private void registerChat (){
				String url = getString(R.string.chatRegister);
								
				removeChatAsync process = new removeChatAsync();
				process.execute(url);		
			}
			
			// doInBackground posts the member's login to the registration URL and then opens the
			// chat connection if the device is online. onPostExecute then adds a listener that
			// stores incoming chat messages.
			class removeChatAsync extends AsyncTask<String, String, String> {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();

				}

				@Override
				protected String doInBackground(String... aurl) {

					SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
					// http post
					HttpClient hc = new DefaultHttpClient();
					HttpPost postMethod = new HttpPost(aurl[0]);

					// Data
					List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(1);
					// The form field named "email" carries the saved "userLogin" value, or "none"
					// if that value is absent.
					nameValuePairs.add(new BasicNameValuePair("email", settings.getString("userLogin", "none")));

					try {
						postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
						// The server's response is not read; only whether the call throws matters.
						hc.execute(postMethod);
						
						//* Now register the user to our chat group
						ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
						// SmackAndroid.init runs before setConnection, and only when the device
						// reports an internet connection.
						if (cd.isConnectingToInternet()) {
						   SmackAndroid.init(left_L1.this);
						   settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
						   CommonUtilities.setConnection(left_L1.this, settings.getString("chatIDLogin", "none"));             					   
						}

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// Always returns null; failures are only printed.
					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
					if (cd.isConnectingToInternet()) {
						//New for passive listener
						PacketFilter filter = new MessageTypeFilter(org.jivesoftware.smack.packet.Message.Type.chat);
						CommonUtilities.connection.addPacketListener(new PacketListener() {
							public void processPacket(Packet packet) {
								//We will now write all messages to the local database
								org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message)packet;
								
								// Packets without a body are not stored.
								if (message.getBody() != null){
									String fromName = StringUtils.parseBareAddress(message.getFrom());
									String Body = message.getBody();
									DelayInformation inf = null;
									try {
										// Looks up the delay extension; an exception leaves inf
										// null and the current time is used.
										inf = (DelayInformation) packet.getExtension("x","jabber:x:delay");
									} catch(Exception e) { }

									SimpleDateFormat formatter = new SimpleDateFormat ("dd-MM-yyyy HH:mm");
									String pattern = "dd-MM-yyyy HH:mm";
									
									// The timestamp defaults to now, formatted as day-month-year
									// with 24-hour time, and is replaced by the delay stamp when
									// one exists.
									String s = formatter.format(Calendar.getInstance().getTime());
									
									if (inf != null) {
										Date date = inf.getStamp();
										formatter = new SimpleDateFormat(pattern);
										s = formatter.format(date);
									} 
									DataBaseHelperChecklist db = new DataBaseHelperChecklist(left_L1.this, getString(R.string.dataPath));
									db.openDataBase();
									// Each message is written to both the history table and the
									// offline messages table, marked "notYou" as the sender side.
									db.insertHistory(s, Body, fromName, "notYou");
									db.insertOfflineMessages(s, Body, fromName, "notYou");
									db.close();
									
									CommonUtilities.CreateNotificacion(left_L1.this);
									// The toast is posted with runOnUiThread because processPacket
									// may run off the UI thread.
									runOnUiThread(new Runnable() { public void run() {
										Toast toast = Toast.makeText(left_L1.this, "You have new chat messages", Toast.LENGTH_SHORT);
										toast.show();
									} });
								}
							}
						},filter);
					}
				}
			}
		});

		// Help opens a chooser of email apps with a prefilled subject and body.
		alert.setNeutralButton("Help", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent email = new Intent(Intent.ACTION_SEND);

				email.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@appsupport.example" });

				email.putExtra(Intent.EXTRA_SUBJECT, "Login Help: " + getString(R.string.app_name));
				email.putExtra(Intent.EXTRA_TEXT, "Please confirm your login details here and we will get back to you as soon as possible:");

				// only email apps should handle this
				email.setType("message/rfc822");

				startActivity(Intent.createChooser(email, "Choose an Email client :"));
			}
		});

		// Cancel leaves login and opens the main screen, closing this one.
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				startActivity(new Intent(left_L1.this, insightApp.class));
				finish();
			}
		});
		alert.show();
	}

	/**
	 * When onlineFlag is 0, makes sure the external copy exists, waiting for the download if
	 * needed. It then opens that file in an installed PDF viewer, or shows a toast when no viewer
	 * exists.
	 */
	public void showPdf() {
		// Check if file is downloaded
		if (onlineFlag == 0) {
			String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
			File folder = new File(extStorageDirectory, "pdfInsight");
			// mkdir returns false if the folder already exists, and the code goes on regardless.
			folder.mkdir();
			file = new File(folder, docName);
			if (!file.exists()) {
				try{ new downloadPDF4Email().execute().get(); }catch(Exception e){e.printStackTrace();}
			}
		}

		PackageManager packageManager = getPackageManager();
		Intent testIntent = new Intent(Intent.ACTION_VIEW);
		testIntent.setType("application/pdf");
		// Checks that at least one activity can view "application/pdf" before it starts the
		// intent.
		if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// file is the external copy of the tapped document, set on a tap of its row or here.
			Uri uri = Uri.fromFile(file);
			intent.setDataAndType(uri, "application/pdf");

			startActivity(intent);
		} else {
			Toast.makeText(left_L1.this, "No application is installed to view PDF documents.", Toast.LENGTH_SHORT).show();
		}
	}

	/** Background Async Task to download file */
	class downloadPDF4App extends AsyncTask<String, String, String> {

		/** Downloading file in background thread */
		@Override
		protected String doInBackground(String... burl) {
			try {
				// docName
				File file = new File(getString(R.string.dataPath) + docName);

				// Downloads only when the internal copy is missing, so a repeat run does nothing.
				if (!file.exists()) {
					DownloadManager dm = new DownloadManager();
					dm.DownloadFromUrl(url, docName); // Download in our local folder

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Returns "success" even when the download threw.
			return "success";
		}
	}

	class downloadPDF4Email extends AsyncTask<String, String, String> {

		/** Downloading file in background thread */
		@Override
		protected String doInBackground(String... burl) {
			try {
				String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
				File folder = new File(extStorageDirectory, "pdfInsight");
				folder.mkdir();
				// A local of its own: showPdf reads the field, which the UI thread sets.
				File file = new File(folder, docName);

				if (!file.exists()) {
					// Written under a ".part" name and renamed when complete, so the file exists only whole.
					File part = new File(folder, docName + ".part");

					FileOutputStream f = new FileOutputStream(part);

					// Builds the address from the CMS_URL resource and docName instead of the url
					// field.
					URL u = new URL(getString(R.string.CMS_URL) + "/uploads/" + docName);

					HttpURLConnection c = (HttpURLConnection) u.openConnection();
					// With redirects not followed, a 3xx reply has a status other than 200 and
					// fails the check below.
					c.setInstanceFollowRedirects(false);
					c.setRequestMethod("GET");
					c.setDoOutput(false);
					c.connect();
					// Any status other than 200 throws, which skips the rename, so no file appears
					// under the final name.
					if (c.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + c.getResponseCode());
					byte[] buffer = new byte[1024];

					int len1 = 0;
					InputStream in = c.getInputStream();
					while ((len1 = in.read(buffer)) != -1) {
						f.write(buffer, 0, len1);
					}

					f.flush();

					// Force UI / sdcard to update
					f.getFD().sync();
					// Close streams
					f.close();
					part.renameTo(file);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return "success";
		}
	}
	
}
