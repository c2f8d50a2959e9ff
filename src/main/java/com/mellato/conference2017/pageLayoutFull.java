/*
 * Shows one page loaded from the local database: a title, an HTML body in a WebView, an optional
 * image, a row of action buttons and a list of linked speakers and documents. onCreate reads the
 * page row into the static info array, and the button handlers later read their links, times and
 * title from that same array instead of querying again. An optional button is hidden when its flag
 * column is 0; otherwise it opens another activity with values from the row. Picking a document in
 * the list fills docName, url, file and onlineFlag, starts background downloads and opens an
 * options dialog that reads those fields.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdf.MuPDFActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class pageLayoutFull extends Activity {
	/**
	 * pageID and parentID come from string extras; mapID is the top map for this page, and only a
	 * value above 0 shows the map button.
	 */
	Integer pageID, sponsorID, parentID, mapID;
	private ImageButton mapButton, thumbButton, callButton, agendaButton,
			backButton, feedbackButton, questionButton, wwwButton, kvButton;
	SharedPreferences settings;
	// list which is loaded from the database and used to show info
	private static String[] mListContent;
	/**
	 * Rows from getPageText; the UI reads only row 0, by column: 0 body, 3 title, 4/5/8/9/11
	 * button flags, 6/12/18 links, 13/14 start and end timestamps, 15 text prefix, 17 page type,
	 * 19 image path, 20 which times to show. Being static, it is replaced when the list opens
	 * another instance of this class, for every instance still open.
	 */
	private static String[][] info;
	Bundle extras;
	String searchString;

	/**
	 * Result of getOnlineOffline for the chosen document: 0 means no offline record; after the
	 * dialog toggles storage on, it holds the document's sort value.
	 */
	Integer onlineFlag;
	/**
	 * file is the copy under dataPath that both download tasks and the viewer use; filePDF is the
	 * copy in the external pdfInsight2 folder used by showPdf.
	 */
	File file, filePDF;
	String docName;
	AlertDialog dialog;
	String pageInfo;
	private static String[][] checklist;
	AP_ListingSearch fullObject;
	String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// "releaseInfo" also supplies bcToken for the feedback link and eventID for the list
		// queries, briefcase and agenda.
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE); // for user
															// preferences
		extras = getIntent().getExtras();
		// Both extras must be numeric strings; parseInt throws NumberFormatException otherwise,
		// before any view is set up.
		pageID = Integer.parseInt(extras.getString("pageID"));
		sponsorID = 0;
		parentID = Integer.parseInt(extras.getString("parentID"));

		// we have to load the data from the database
		DataBaseHelperNEW db = new DataBaseHelperNEW(this,
				getString(R.string.dataPath));
		// Retrieve the data for that we have one entry which will provide the
		// title, description,
		// image and link to the website or other instances depending on the page
		// they come from.
		// The data are loaded into an array variable
		db.openDataBase();
		// getPageText and getTopMapID both have to run between openDataBase and close.
		info = db.getPageText(pageID);

		mapID = db.getTopMapID(pageID);
		db.close();
		// Column 0 of each row is copied; rows whose column 0 is null leave a null entry.
		mListContent = new String[info.length];

		for (int r = 0; r < info.length; r++) {
			if (info[r][0] != null) {
				mListContent[r] = info[r][0];
			}
		}

		// the layout is loaded
		setContentView(R.layout.pagetextlayout);

		// move main ScrollView to the top
		ScrollView mainScrollView = (ScrollView) findViewById(R.id.ScrollView01);
		// Jumps to the top, then scrolls smoothly to (0,0), so a restored scroll position is not
		// kept.
		mainScrollView.fullScroll(ScrollView.FOCUS_UP);
		mainScrollView.smoothScrollTo(0, 0);

		// navigation buttons
		thumbButton = (ImageButton) findViewById(R.id.thumbButton);
		feedbackButton = (ImageButton) findViewById(R.id.feedbackButton);
		kvButton = (ImageButton) findViewById(R.id.kvButton);
		questionButton = (ImageButton) findViewById(R.id.questionButton);
		wwwButton = (ImageButton) findViewById(R.id.wwwButton);
		ImageButton pdfButton = (ImageButton) findViewById(R.id.pdfButton);
		pdfButton.setVisibility(View.GONE);

		ImageButton scanButton = (ImageButton) findViewById(R.id.scanButton);
		scanButton.setVisibility(View.GONE);

		ImageButton mapTopButton = (ImageButton) findViewById(R.id.mapTopButton);
		// mapID is an Integer, so this comparison unboxes it and needs getTopMapID to return a
		// value.
		if (mapID > 0) {
			mapTopButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// switching activities
					Intent intent = new Intent(pageLayoutFull.this,
							mapPageAll.class);
					intent.putExtra("origin", "page");
					intent.putExtra("mapID", mapID);

					startActivity(intent);
				}
			});
		} else {
			mapTopButton.setVisibility(View.GONE);
		}

		ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
		logoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// switching activities
				Intent intent = new Intent(pageLayoutFull.this,
						insightApp.class);
				startActivity(intent);
				// finish() removes this page from the back stack, so Back from the home screen
				// does not return here.
				finish();
			}
		});

		// twitter buttons
		if (Integer.parseInt(info[0][11]) == 0) {
			// Column 11 set to 0 hides this button; any other number wires it to whatsOn with
			// column 12 as the link.
			wwwButton.setVisibility(View.GONE);
		} else {

			// Looks up the same view already stored in wwwButton above.
			wwwButton = (ImageButton) findViewById(R.id.wwwButton);
			wwwButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// switching activities
					Intent intent = new Intent(pageLayoutFull.this,
							whatsOn.class);
					intent.putExtra("id", "twitter");
					// info is read when the button is tapped, not when the listener is attached.
					intent.putExtra("link", info[0][12]);
					startActivity(intent);
				}
			});
		}

		// postcard button (linking to make a note)
		if (Integer.parseInt(info[0][4]) == 0) {
			// Column 4 controls the note button; the note editor gets this page's id as a string,
			// edit "no", origin "Main" and noteID "0".
			thumbButton.setVisibility(View.GONE);
		} else {

			thumbButton = (ImageButton) findViewById(R.id.thumbButton);
			thumbButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// switching activities
					Intent intent = new Intent(pageLayoutFull.this,
							postcardText.class);
					intent.putExtra("pageID", pageID.toString());
					intent.putExtra("edit", "no");
					intent.putExtra("origin", "Main");
					intent.putExtra("noteID", "0");
					startActivity(intent);
				}
			});
		}

		// Keep Viewed Button
		if (Integer.parseInt(info[0][8]) == 0) {
			// Column 8 controls this button, which opens whatsOn with the link from column 18.
			kvButton.setVisibility(View.GONE);
		} else {

			kvButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// switching activities
					Intent intent = new Intent(pageLayoutFull.this,
							whatsOn.class);
					intent.putExtra("id", "twitter");
					intent.putExtra("link", info[0][18]);

					startActivity(intent);
				}
			});
		}

		// feedback button
		if (Integer.parseInt(info[0][5]) == 0) {
			// Column 5 controls the feedback button.
			feedbackButton.setVisibility(View.GONE);
		} else {

			feedbackButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// switching activities
					Intent intent = new Intent(pageLayoutFull.this,
							whatsOn.class);
					intent.putExtra("id", "twitter");
					// Column 6 gets query parameters appended, e.g. "form" for page 42 with no
					// saved token gives "form?pageID=42&userAPIKey=none".
					intent.putExtra("link", info[0][6] + "?pageID="
							+ pageID.toString() + "&userAPIKey="
							+ settings.getString("bcToken", "none"));

					startActivity(intent);
				}
			});
		}

		// question button
		if (Integer.parseInt(info[0][9]) == 0) {
			// Column 9 controls the question button, which opens emailcontact with qTo "na" and a
			// fixed intro text.
			questionButton.setVisibility(View.GONE);
		} else {

			questionButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// switching activities
					Intent intent = new Intent(pageLayoutFull.this,
							emailcontact.class);
					intent.putExtra("pageID", pageID.toString());
					intent.putExtra("qTo", "na");
					intent.putExtra(
							"info",
							"If you have any particular question that you would like the speaker to answer during this session please let us know by filling in the form below:\n\n");

					startActivity(intent);
				}
			});
		}

		// Title of the page
		TextView ti = (TextView) findViewById(R.id.titleInfo);
		// Column 3, the title, is also the analytics screen name, the agenda title and the
		// calendar event title.
		ti.setText(info[0][3]);

		// google analytics
		Tracker newTracker = CommonUtilities
				.getDefaultTracker(pageLayoutFull.this);
		newTracker.setScreenName(info[0][3]);
		newTracker.send(new HitBuilders.ScreenViewBuilder().build());
		// The style header is opened here; the body content is appended below and the document is
		// closed after the branch.
		String htmlString = "<html><head><meta name='viewport' content='width=device-width' /><style>body{font-family: Helvetica, Arial, 'Lucida Grande', sans-serif; size:18px; color:#005b76; background-color:#ffffff; a:#333333}</style></head><body>";
		// Text of the page
		if (info[0][17].contains("session")) {
			// Dates
			String dateString = "";
			// Session rows only: column 13 is parsed as yyyy-MM-dd HH:mm:ss and shown as weekday,
			// two-digit day, short month name and year in the UK locale.
			String inputPattern = "yyyy-MM-dd HH:mm:ss";
			String outputPattern = "EEEE dd MMM yyyy";

			SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern,
					Locale.UK);
			SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern,
					Locale.UK);

			// SimpleDateFormat.parse declares java.text.ParseException; android.net.ParseException
			// is unchecked. On failure dateString stays empty and the text is still built.
			try {
				Date date = inputFormat.parse(info[0][13]);

				dateString = outputFormat.format(date);
			} catch (ParseException e1) {
				e1.printStackTrace();
			} catch (java.text.ParseException e1) {
				e1.printStackTrace();
			}

			// Column 20 picks the times: "all" shows start and end, "start" shows only start,
			// anything else only end. substring(11, 16) takes HH:mm, so "yyyy-MM-dd 14:30:00"
			// gives "14:30", and columns 13 and 14 must be at least 16 characters long.
			if (info[0][20].contains("all"))
				htmlString += dateString + " " + info[0][13].substring(11, 16)
						+ " - " + info[0][14].substring(11, 16) + " "
						+ info[0][15] + "\n\n" + info[0][0];
			else if (info[0][20].contains("start"))
				htmlString += dateString + " " + info[0][13].substring(11, 16)
						+ " " + info[0][15] + "\n\n" + info[0][0];
			else
				htmlString += dateString + " " + info[0][14].substring(11, 16)
						+ " " + info[0][15] + "\n\n" + info[0][0];

		} else
			htmlString += info[0][15].toString() + "\n\n" + info[0][0];

		htmlString += "</body></html>";

		WebView webview = (WebView) findViewById(R.id.webView);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setSupportZoom(true);
		webview.setBackgroundColor(Color.TRANSPARENT);
		// The page comes from the string rather than a URL, with JavaScript and DOM storage on so
		// that scripts in the body text can run.
		webview.loadDataWithBaseURL("", htmlString, "text/html", "UTF-8", "");

		ImageButton imgB = (ImageButton) findViewById(R.id.profileImage);
		// An image is shown only when column 19 contains "/". Its server folder prefixes are
		// stripped to leave a file name under dataPath.
		if (info[0][19].contains("/")) {

			if (pageID == 21) {

				String profileImage = info[0][19]
						.replace("/img/pages/", "");
				// The two "/img/..." prefixes are removed before "/uploads/"; removing "/uploads/"
				// first would turn "/img/uploads/a.jpg" into "/imga.jpg".
				profileImage = profileImage.replace("/img/uploads/", "");
				profileImage = profileImage.replace("/uploads/", "");
				 
				// createFromPath must decode the file, since d is dereferenced right below.
				Drawable d = BitmapDrawable.createFromPath(getString(R.string.dataPath)
						+ profileImage);
				imgB.setImageDrawable(d);

				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				// Page 21 is scaled to 90% of screen width with aspect kept: on a 1080-pixel
				// screen a 600x400 image gives factor 1.62, so the button is 972 by 648.
				Float factor = (float) (dm.widthPixels * 0.9
						/ d.getIntrinsicWidth());

				imgB.getLayoutParams().height = (int) (d.getIntrinsicHeight() * factor);
				imgB.getLayoutParams().width = (int) (dm.widthPixels * 0.9);

			} else {
				String profileImage = info[0][19]
						.replace("/img/pages/", "");
				profileImage = profileImage.replace("/img/uploads/", "");
				profileImage = profileImage.replace("/uploads/", ""); 
				 
				Drawable d = BitmapDrawable.createFromPath(getString(R.string.dataPath)
						+ profileImage);
				imgB.setImageDrawable(d);

				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);

				// Other pages get a square 30% of screen width, e.g. 324x324 on a 1080-pixel
				// screen, whatever the image's shape.
				imgB.getLayoutParams().height = (int) (dm.widthPixels * 0.3);
				imgB.getLayoutParams().width = (int) (dm.widthPixels * 0.3);

			}
			
		} else
			imgB.setVisibility(View.GONE);

		// Here starts the listview for the search
		ArrayList<AP_ListingSearch> search = GetSearchResults();

		// Hidden when there are no speakers and no documents; the adapter is still set.
		final ListView lv1 = (ListView) findViewById(android.R.id.list);
		if (search.isEmpty()) {
			lv1.setVisibility(View.GONE);
		}

		lv1.setAdapter(new AP_ListingSearchAdapater(this, search));

		// on clicking the item on the list you switch to the page connected
		// with that
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// Origin 99 marks the section headers from GetSearchResults, so taps on them do
				// nothing; origin 3 is a document and origin 1 a speaker.
				Object o = lv1.getItemAtPosition(position);
				fullObject = (AP_ListingSearch) o;
				if (fullObject.getOrigin() != 99) {
					if (fullObject.getOrigin() == 3) {
						SharedPreferences checklistSettings = getSharedPreferences(
								"checklist", MODE_PRIVATE);
						SharedPreferences.Editor prefEditor = checklistSettings
								.edit();
						// The document's sort value is saved as optionID in the "checklist"
						// preferences before anything else.
						prefEditor.putInt("optionID", fullObject.getSort());
						prefEditor.commit();

						url = fullObject.getLink();
						// docName is the last path segment of the link, e.g. ".../files/a12.pdf"
						// gives "a12.pdf"; split drops trailing empty strings, so "a/b/" gives
						// "b".
						String[] documentName = url.split("[/]");
						int lastItem = documentName.length - 1;
						docName = documentName[lastItem];

						file = new File(getString(R.string.dataPath) + docName);

						DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(
								pageLayoutFull.this, getString(R.string.dataPath));
						dbC.openDataBase();
						// With no offline record, a background download starts and the record is
						// inserted at once, so onlineFlag becomes nonzero before the file arrives.
						onlineFlag = dbC
								.getOnlineOffline(fullObject.getSort());
						if (onlineFlag == 0) {
							new downloadPDF4App().execute();
							dbC.insertOnlineOffline(fullObject.getSort(),
									docName);
							onlineFlag = dbC.getOnlineOffline(fullObject
									.getSort());

						}
						dbC.close();

						// AsyncTask.execute uses a serial executor by default, so this task starts
						// after the one above and skips its own download if the file is then
						// present.
						new downloadPDF4Email().execute();
						// now we create the dialog for the options
						AlertDialog.Builder builder = new AlertDialog.Builder(
								pageLayoutFull.this);
						builder.setTitle("Document Options");
						ListView list = new ListView(pageLayoutFull.this);
						// Positions handled below: 0 toggles offline storage, 1 opens the dataPath
						// copy, 2 the external copy, 3 adds to the briefcase and 5 writes a note;
						// any position closes the dialog.
						list.setAdapter(new CustomListAdapter(
								pageLayoutFull.this));
						list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								if (position == 0) {
									DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(
											pageLayoutFull.this,
											getString(R.string.dataPath));
									dbC.openDataBase();
									// A positive flag deletes the record and the local file;
									// otherwise a record is inserted and onlineFlag is set to the
									// sort value, so the next tap deletes.
									if (onlineFlag > 0) {
										dbC.deleteOnlineOffline(fullObject
												.getSort());
										File file = new File(
												getString(R.string.dataPath)
														+ docName);
										file.delete();

									} else {
										dbC.insertOnlineOffline(
												fullObject.getSort(), docName);
										onlineFlag = fullObject.getSort();
									}
									dbC.close();
								} else if (position == 1) {

									// google analytics
									Tracker newTracker = CommonUtilities
											.getDefaultTracker(pageLayoutFull.this);
									newTracker.setScreenName(url);
									newTracker.send(new HitBuilders.ScreenViewBuilder()
											.build());
									file = new File(getString(R.string.dataPath)
											+ docName);

									// When the file is missing it is fetched again, and get()
									// waits for the task so the check below sees the result;
									// exceptions are only logged.
									if (!file.exists()) {

										try{ new downloadPDF4App().execute().get(); }catch(Exception e){e.printStackTrace();}
									}
									// check if file is downloaded and showing it
									// if so
									if (file.exists()) {
										// The URI is parsed from a plain file path with no scheme
										// and handed to MuPDFActivity as ACTION_VIEW data.
										Uri uri = Uri.parse(getString(R.string.dataPath)
												+ docName);
										Intent intent = new Intent(
												pageLayoutFull.this,
												MuPDFActivity.class);
										intent.setAction(Intent.ACTION_VIEW);
										intent.setData(uri);
										startActivity(intent);
									} else {
										Toast.makeText(
												pageLayoutFull.this,
												"You need internet connection to download the document.",
												Toast.LENGTH_SHORT).show();
									}

								} else if (position == 5) {
									Intent intent = new Intent(
											pageLayoutFull.this,
											postcardText.class);
									// The document's sort value is passed negated, e.g. 57 becomes
									// "-57", with origin "doc" and noteID "0".
									intent.putExtra(
											"pageID",
											Integer.toString(-fullObject
													.getSort()));
									intent.putExtra("edit", "no");
									intent.putExtra("noteID", "0");
									intent.putExtra("origin", "doc");
									startActivity(intent);
								} else if (position == 2) {
									// Only a copy already in pdfInsight2 on external storage is
									// opened; mkdir creates the folder if missing, and the file is
									// never written here.
									String extStorageDirectory = Environment
											.getExternalStorageDirectory()
											.toString();
									File folder = new File(extStorageDirectory,
											"pdfInsight2");
									folder.mkdir();
									filePDF = new File(folder, docName);
									if (filePDF.exists()) {
										showPdf();
									} else {
										Toast.makeText(
												pageLayoutFull.this,
												"You need internet connection to download the document.",
												Toast.LENGTH_SHORT).show();
									}
								} else if (position == 3) {
									DataBaseHelperChecklist db = new DataBaseHelperChecklist(
											pageLayoutFull.this,
											getString(R.string.dataPath));
									db.openDataBase();
									// A non-empty result means the document is already in the
									// briefcase; otherwise an analytics event is sent and the
									// entry is inserted with eventID, or 0 if unset.
									Integer[] existing = db
											.getAbstract(fullObject.getSort());
									if (existing.length > 0) {
										Toast.makeText(pageLayoutFull.this,
												"This abstract already exists in your personal documents",
												Toast.LENGTH_SHORT).show();
									} else {
										// google analytics
										Tracker newTracker = CommonUtilities
												.getDefaultTracker(pageLayoutFull.this);

										newTracker
												.send(new HitBuilders.EventBuilder()
														.setCategory(
																"MyBriefcase")
														.setAction(
																"Add to MyBriefcase")
														.setLabel(
																fullObject
																		.getTitle())
														.build());
										db.insertBriefcase(
												fullObject.getSort(),
												settings.getInt("eventID", 0));
										Toast.makeText(pageLayoutFull.this,
												"This entry has been added to your documents",
												Toast.LENGTH_SHORT).show();
									}
									db.close();
								}
								// dialog is assigned before show, so it is set whenever this
								// listener runs.
								if (dialog.isShowing()) {
									dialog.dismiss();

								}
							}
						});

						builder.setView(list);
						dialog = builder.create();
						dialog.setCanceledOnTouchOutside(true);

						dialog.show();
					} else if (fullObject.getSort() > 0) {
						// Any other item with a positive sort opens a page: the speaker layout for
						// origin 1, this class for others, with parentID "0" and source passed on;
						// getInt gives 0 when source is missing.
						Intent intent;
						if (fullObject.getOrigin() == 1) {
							intent = new Intent(pageLayoutFull.this,
									pageLayoutSpeaker.class);
						} else
							intent = new Intent(pageLayoutFull.this,
									pageLayoutFull.class);
						intent.putExtra("pageID", fullObject.getSort()
								.toString());
						intent.putExtra("parentID", "0");
						intent.putExtra("source",
								extras.getInt("source"));
						startActivity(intent);
					}
				}
			}
		});

		// The map and call buttons are always hidden on this layout.
		mapButton = (ImageButton) findViewById(R.id.mapButton);
		mapButton.setVisibility(View.GONE);

		callButton = (ImageButton) findViewById(R.id.callButton);
		callButton.setVisibility(View.GONE);

		// agenda button for sessions
		agendaButton = (ImageButton) findViewById(R.id.agendaButton);
		// Rows whose column 17 contains "page" hide the agenda button; the listener below is
		// attached in every case.
		if (info[0][17].contains("page")) {
			agendaButton.setVisibility(View.GONE);
		}

		// Reads the same "releaseInfo" preferences as the field; it is final so the inner
		// listeners can use it.
		final SharedPreferences settings = getSharedPreferences("releaseInfo",
				MODE_PRIVATE); // for user preferences

		agendaButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(
						pageLayoutFull.this, getString(R.string.dataPath));
				dbC.openDataBase();
				// A null first element means this page is not yet in the personal agenda.
				String[] agendaEntry = dbC.getAgenda(pageID);
				if (agendaEntry[0] != null) {
					Toast.makeText(pageLayoutFull.this,
							"This entry already exists in your personal agenda.",
							Toast.LENGTH_SHORT).show();

				} else {
					// Dates
					String dateString = "";
					// Unlike the page text, this date comes from column 14, the end timestamp,
					// with the full month name.
					String inputPattern = "yyyy-MM-dd HH:mm:ss";
					String outputPattern = "EEEE dd MMMM yyyy";

					SimpleDateFormat inputFormat = new SimpleDateFormat(
							inputPattern, Locale.UK);
					SimpleDateFormat outputFormat = new SimpleDateFormat(
							outputPattern, Locale.UK);

					try {
						Date date = inputFormat.parse(info[0][14]);

						dateString = outputFormat.format(date);
					} catch (ParseException e2) {
						e2.printStackTrace();
					} catch (java.text.ParseException e2) {
						e2.printStackTrace();
					}
					// Passes column 14's HH:mm, then column 13's, the formatted date, type
					// "session", the title, the raw start timestamp and eventID (0 if unset).
					dbC.insertAgenda(pageID,
							info[0][14].substring(11, 16).trim(),
							info[0][13].substring(11, 16).trim(),
							dateString.trim(), "session", info[0][3],
							info[0][13].trim(), settings.getInt("eventID", 0));

					AlertDialog.Builder alert = new AlertDialog.Builder(
							pageLayoutFull.this);

					alert.setTitle("Personal Agenda");
					alert.setIcon(R.drawable.icon);
					// The entry is already stored here, so it stays in the agenda whether YES or
					// NO is pressed.
					alert.setMessage("This has been added to your personal agenda which you can view in the side button on the main screen. Do you also want to add it to the device calendar?");

					alert.setPositiveButton("YES",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// ok button pressed
									Date start = null, end = null;
									// Both timestamps must parse, since start and end are
									// dereferenced when the intent is filled.
									SimpleDateFormat format = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss", Locale.UK);

									String dtStart = info[0][13].trim();
									String dtEnd = info[0][14].trim();

									try {
										start = format.parse(dtStart);
										end = format.parse(dtEnd);
									} catch (Exception e) {
										e.printStackTrace();
									}

									Intent intent = new Intent(
											Intent.ACTION_EDIT);
									// ACTION_EDIT with the event item type opens a calendar editor
									// prefilled with begin and end in milliseconds, the title and
									// the app name.
									intent.setType("vnd.android.cursor.item/event");
									intent.putExtra("beginTime",
											start.getTime());
									intent.putExtra("endTime", end.getTime());
									intent.putExtra("title", info[0][3]);
									intent.putExtra("description",
											getString(R.string.app_name));
									startActivity(intent);
								}
							});
					alert.setNegativeButton("NO",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									return;
								}
							});

					alert.show();
				}

				// Closed on both branches; the dialog callbacks do not use the database.
				dbC.close();
			}
		});

		// back button
		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Resets the "agenda" preference to "none"; commit writes it synchronously before
				// the activity finishes.
				SharedPreferences settings = getSharedPreferences("releaseInfo",
						MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = settings.edit();
				prefEditor.putString("agenda", "none");
				prefEditor.commit();

				finish();

			}
		});

		if (sponsorID == 1) {
			Intent intent = new Intent(this, SponsorScreenFinish.class);
			intent.putExtra("pageID", pageID);
			startActivity(intent);

		}

	}

	/**
	 * True when any network whose type name is WIFI or MOBILE reports itself connected; other
	 * types are ignored.
	 */
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false, haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	private static final float MAX_ZOOM = 1f;
	private static final float MIN_ZOOM = 1f;
	private static final String TAG = "Touch";
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	int mode = NONE;

	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	String newTextString = "";
	int boldCounter = 0;
	int italicCounter = 0;
	int fontCounter = 0;
	boolean exhibitionflag = false;

	/**
	 * When onlineFlag is 0, filePDF is pointed at pdfInsight2/docName and the loop runs until that
	 * file exists. The file opens in an external viewer only if some app handles ACTION_VIEW for
	 * application/pdf; otherwise a toast is shown.
	 */
	public void showPdf() {
		if (onlineFlag == 0) {
			// create pdf archive directory
			String extStorageDirectory = Environment
					.getExternalStorageDirectory().toString();
			File folder = new File(extStorageDirectory, "pdfInsight2");
			folder.mkdir();
			filePDF = new File(folder, docName);

			int x = 0;
			do {
				if (filePDF.exists()) {
					x = 1;
				}
			} while (x == 0);
		}
		PackageManager packageManager = getPackageManager();
		Intent testIntent = new Intent(Intent.ACTION_VIEW);
		testIntent.setType("application/pdf");
		if (packageManager.queryIntentActivities(testIntent,
				PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
			Intent intent1 = new Intent();
			intent1.setAction(android.content.Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(filePDF);
			intent1.setDataAndType(uri, "application/pdf");
			startActivity(intent1);
		} else {
			Toast.makeText(pageLayoutFull.this,
					"No application is installed to view PDF documents.",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Builds the list for this page: a "View speakers:" header (sort -3001, origin 99) followed by
	 * speakers (origin 1, sort from column 0), then a "View documents:" header (-3000) followed by
	 * documents (origin 3, link from column 2). Rows with a null first column are skipped, and a
	 * header appears only if at least one row of its section does.
	 */
	private ArrayList<AP_ListingSearch> GetSearchResults() {
		ArrayList<AP_ListingSearch> results = new ArrayList<AP_ListingSearch>();
		AP_ListingSearch sr1 = new AP_ListingSearch();

		DataBaseHelperNEW db = new DataBaseHelperNEW(this,
				getString(R.string.dataPath));

		db.openDataBase();
		getIntent().getExtras();
		String[][] speakerArray = db.getSpeakerIDs(pageID,
				settings.getInt("eventID", 0));
		db.getSessionIDs(pageID, settings.getInt("eventID", 0));

		String[][] abstractArray = db.getAbstractIDs(pageID);
		db.close();

		int speakerHeaderAdded = 0;
		int documentHeaderAdded = 0;

		if (speakerArray != null) {
			for (int r = 0; r < speakerArray.length; r++) {
				if (speakerArray[r][0] != null) {

					// These two flags only record whether each section's header has been added,
					// so it appears once.
					if (speakerHeaderAdded == 0) {
						sr1.setSort(-3001);
						sr1.setLink("");
						sr1.setTitle("View speakers:");
						sr1.setDes("");
						sr1.setOrigin(99);
						sr1.setSort(-3001);
						results.add(sr1);
						// The list keeps references, so a new object is needed after each add;
						// reusing sr1 would make every entry the same object.
						sr1 = new AP_ListingSearch();
						speakerHeaderAdded = 1;
					}
					// Column 0 must be a numeric string, since it becomes the sort value that
					// opens the target page.
					sr1.setSort(Integer.parseInt(speakerArray[r][0]));
					sr1.setTitle(speakerArray[r][1]);
					sr1.setDes("");
					sr1.setOrigin(1);
					sr1.setLink("none");
					results.add(sr1);
					sr1 = new AP_ListingSearch();

				}
			}
		}

		if (abstractArray != null && abstractArray.length > 0) {
			for (int r = 0; r < abstractArray.length; r++) {
				if (abstractArray[r][0] != null) {

					if (documentHeaderAdded == 0) {
						sr1.setSort(-3000);
						sr1.setLink("");
						sr1.setTitle("View documents:");
						sr1.setDes("");
						sr1.setOrigin(99);
						sr1.setSort(-3000);
						results.add(sr1);
						sr1 = new AP_ListingSearch();
						documentHeaderAdded = 1;
					}
					sr1.setSort(Integer.parseInt(abstractArray[r][0]));
					sr1.setTitle(abstractArray[r][1]);
					sr1.setOrigin(3);
					sr1.setDes("");
					sr1.setLink(abstractArray[r][2]);
					results.add(sr1);
					sr1 = new AP_ListingSearch();

				}
			}
		}
		return results;
	}

	/**
	 * Saves the document through DownloadManager under docName unless it is already there;
	 * failures are only logged, so callers check for the file instead of the result.
	 */
	class downloadPDF4App extends AsyncTask<String, String, String> {
		/**
		 * Reads url and docName at run time, so it uses the values set by the latest document tap;
		 * the result is always "success".
		 */
		@Override
		protected String doInBackground(String... burl) {

			// download the document to local storage
			try {
				if (!new File(getString(R.string.dataPath) + docName).exists()) {
					DownloadManager dm = new DownloadManager();
					dm.DownloadFromUrl(url, docName);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return "success";
		}
	}

	/**
	 * Fetches url over HTTP into the file field when that file is missing, reading 1 KB at a time
	 * until read returns -1.
	 */
	class downloadPDF4Email extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... burl) {

			// download the document into the data path if not present yet
			try {

				if (!file.exists()) {
					FileOutputStream output = null;
					URL u = null;

					// Written under a ".part" name and renamed when complete, so the file exists only whole.
					File part = new File(getString(R.string.dataPath) + docName + ".part");
					output = new FileOutputStream(part);

					u = new URL(url);
					InputStream is = null;
					HttpURLConnection c = (HttpURLConnection) u.openConnection();
					c.setRequestMethod("GET");
					c.setDoOutput(true);
					c.connect();
					// The status is checked before any body is read, so an error page is never
					// written; the exception is caught and logged below.
					if (c.getResponseCode() != HttpURLConnection.HTTP_OK) throw new Exception("HTTP " + c.getResponseCode());

					is = c.getInputStream();
					byte[] buffer = new byte[1024];
					int len1 = 0;
					while ((len1 = is.read(buffer)) > 0) {
						output.write(buffer, 0, len1);
					}
					output.close();
					part.renameTo(file);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return "success";
		}
	}
}
