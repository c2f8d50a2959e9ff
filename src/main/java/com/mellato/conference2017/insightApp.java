/*
 * Serves as a conference app's home screen: onCreate reads splash background images and welcome
 * links for the stored eventID from local SQLite helpers, shows today's date and wires image
 * buttons that open other screens, several of them finishing this one. SharedPreferences named
 * "releaseInfo" carry state between the screen, its dialogs and its background tasks. The two
 * dialogBox variants look a member up locally, commit the member's details to those preferences
 * and then start a task that posts the login to a server, opens a Smack chat connection through
 * CommonUtilities and, if the device is online, adds a listener that stores incoming chat messages
 * and raises a notification. sendDeviceTokenAsync runs the same connection and listener steps
 * without the POST, while other tasks re-download databases and images or slide the buttons. A DOM
 * helper parses XML strings with DOCTYPE declarations refused.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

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
import org.jivesoftware.smackx.packet.DelayInformation;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Fields below are shared by onCreate, the click listeners and the inner tasks; the inner classes
 * reach them through the enclosing instance, so background tasks touch the same objects as the UI
 * thread.
 */
public class insightApp extends Activity{

	/**
	 * Assigned in onCreate before any listener is set; the Login handlers write member details
	 * through it, and sendDeviceTokenAsync reassigns it on its background thread to the same named
	 * preferences.
	 */
	SharedPreferences settings;
	
		//widgets
		private ImageButton buttonOne,buttonTwo,buttonThree,buttonFour,buttonFive,buttonSix,buttonSeven, buttonEight,buttonNine,buttonTen,buttonEleven, buttonTwelve;
		/**
		 * Replaced each time a dialogBox variant builds its dialog; the Login handlers read these
		 * fields when clicked, so they see the fields of the dialog built last.
		 */
		private EditText input, pw;
		private Thread downloadThread;
		
		
	    protected boolean _active = true;
	    protected int _splashTime = 1500;
	    protected int _flag=0; 
	    /**
	     * Opened in onCreate just long enough to read welcomeText, then closed.
	     */
	    private DataBaseHelperNEW db;
	    /**
	     * Set in onCreate and replaced by each Login handler; DownloadFilesTask reopens whichever
	     * helper is current, so it needs onCreate to have run first.
	     */
	    DataBaseHelperContent dbCon;
	    DataBaseHelperChecklist dbConf; 
	    AlertDialog dialog;
	    int docCount, docConfCount;
	    ProgressBar Progress;
	    /**
	     * animationNames holds file names relative to the dataPath resource; welcomeText is read
	     * by listeners at click time at indexes 3, 5 and 9, so it must hold at least ten entries
	     * or those clicks throw ArrayIndexOutOfBoundsException.
	     */
	    String[] animationNames, welcomeText, info, agenda;
	    String[][] notifications;
	    /**
	     * Built by MyRunnable; moveRightToLeft is one instance shared by ten buttons.
	     */
	    TranslateAnimation moveRightToLeft,moveOut;
		Boolean moveFlag = false;
		AnimationDrawable splashAnimation;
		/**
		 * Static, and used by MyThread to post MyRunnable back to the thread it belongs to; it
		 * must be set before a MyThread runs, or the post throws NullPointerException, which
		 * MyThread catches and prints.
		 */
		private static Handler handler;
		File newFile;
		DownloadManager dm;
	 
	    /**
	     * Order matters: the layout is set before any findViewById, and settings is fetched before
	     * the two database reads that key on its eventID.
	     */
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.insight);  
				      
			Progress=(ProgressBar) findViewById(R.id.ProgressBar);
	 		// Starts hidden; refreshDB's onPostExecute hides it again when its downloads end.
	 		Progress.setVisibility(View.GONE);
			   
			// Every screen and task here reads and writes the same "releaseInfo" file.
			settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
	 	    
			
			// Splash animation
			      dbCon = new DataBaseHelperContent(this, getString(R.string.dataPath));
	 		      dbCon.openDataBase();
	 		      // eventID falls back to 1 when none is stored; the helper is closed right after
	 		      // this read, and the same key selects the welcome info below.
	 		      animationNames = dbCon.getBackgroundImages(settings.getInt("eventID", 1));  
	 		      dbCon.close();
	 		      
	 		      
	 		     TextView dateInfo = (TextView)findViewById(R.id.dateInfo);
	 		    Calendar c = Calendar.getInstance();   
	 		    // Day, month and two-digit year, each zero-padded and slash-separated, taken in
	 		    // the device's default time zone.
	 		    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yy");
	 			String formattedDate = df.format(c.getTime());
	 		    dateInfo.setText(formattedDate);
	 		    
	 		    
	    	//setup buttons
	    	buttonOne = (ImageButton)findViewById(R.id.slideButtonOne);
	    	buttonTwo = (ImageButton)findViewById(R.id.slideButtonTwo);
	    	buttonThree = (ImageButton)findViewById(R.id.slideButtonThree);
	    	buttonFour =(ImageButton)findViewById(R.id.slideButtonFour);
	    	buttonFive =(ImageButton)findViewById(R.id.slideButtonFive);
	    	buttonSix =(ImageButton)findViewById(R.id.slideButtonSix);
	    	buttonSeven =(ImageButton)findViewById(R.id.slideButtonSeven);
	    	buttonEight =(ImageButton)findViewById(R.id.slideButtonEight);
	    	buttonNine = (ImageButton)findViewById(R.id.slideButtonNine);
	    	buttonTen = (ImageButton)findViewById(R.id.slideButtonTen);
	    	buttonEleven = (ImageButton)findViewById(R.id.slideButtonEleven);
	    	buttonTwelve = (ImageButton)findViewById(R.id.slideButtonTwelve);
	    	
	      	moveFlag = false;
	      	
	    	
	      	
	        ImageView imgView = (ImageView)findViewById(R.id.splash_anim_view);
		 		    // With no stored background names the view keeps whatever the layout gives it;
		 		    // otherwise one Drawable is built per name, and a null name leaves its slot
		 		    // null in the array handed to Animation.
		 		    if (animationNames.length > 0){
		 		    	// Any exception while building or starting the animation is caught here,
		 		    	// and onCreate carries on to the buttons.
		 		    	try{
							Drawable[] animationDrawable = new Drawable[animationNames.length];
							for(int i=0; i<animationNames.length; i++){

								if(animationNames[i]!=null){
									// Each path is the dataPath resource followed by the stored
									// name, so stored names must be relative to that folder.
									animationDrawable[i] = BitmapDrawable.createFromPath(getString(R.string.dataPath) + animationNames[i]);
								}
							}
								Animation animation = new Animation(animationDrawable);			
								imgView.setImageDrawable(animation);
								animation.startTransition(1000,3000);
							}
							catch(Exception e){
							}
		 		    }
		 		    
		 		    
	 		    
			     db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
			     db.openDataBase();
		        
		
	 		   // Reads the same eventID as the splash images; the listeners below index into this
	 		   // array only when clicked.
	 		   welcomeText = db.getWelcomeInfo(settings.getInt("eventID", 1));
	 		   db.close();
	 		   
	    	
	    	// Hidden, but its listener is still attached, so making it visible again restores the
	    	// behaviour.
	    	buttonOne.setVisibility(View.GONE);
	    	//twitter button
	    	buttonOne.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(insightApp.this, whatsOn.class);
					intent.putExtra("id", "twitter");
	    			// The link is welcomeText[9] with the stored bcToken appended as a userAPIKey
	    			// query; before any login stores bcToken the query ends in userAPIKey=none.
	    			intent.putExtra("link", welcomeText[9]+"?userAPIKey="+settings.getString("bcToken", "none"));
					startActivity(intent);
				}
			});
	    	//attendee listing button
	    	buttonTwo.setOnClickListener(new View.OnClickListener() {
	    		public void onClick(View v) {
	    			// Shadows the field with the same named preferences; keypad is set to 0 and
	    			// committed synchronously, so the value is on disk before the next screen
	    			// starts.
	    			SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE); 
	            	SharedPreferences.Editor prefEditor = settings.edit();
	            	prefEditor.putInt("keypad", 0);
	            	prefEditor.commit(); 
	    			Intent intent = new Intent(insightApp.this, NavigationFull.class);
	    			   // parentID and backParent travel as Strings while search travels as an int,
	    			   // so the receiving screen has to read each with the matching typed getter.
	    			   intent.putExtra("parentID", "7");
	    			   intent.putExtra("backParent", "-1");
	    			   intent.putExtra("title", "Attendee Listing");
	    	  		 	intent.putExtra("search", 1);
		    		 	intent.putExtra("searchString","");
	        		 	 startActivity(intent);
	    			// finish removes this screen from the back stack, so Back from the attendee
	    			// listing does not return here; listeners that skip finish, such as
	    			// buttonFive's, leave it underneath.
	    			finish();
	    		}
	    	});
	    	//business cards button
	    	buttonThree.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(insightApp.this, BusinessCardDetails.class);
					startActivity(intent);
					finish();
				}
			});
	    	//speakers button
	    	buttonFour.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
		 		   Intent previewMessage;
			    	previewMessage = new Intent(insightApp.this,NavigationFullSpeaker.class);
			 		// Same extras as the listing screens plus a pageID of "0", sent to the speaker
			 		// navigation screen with search enabled.
			 		previewMessage.putExtra("pageID", "0");
			 		previewMessage.putExtra("parentID", "4");
			 		previewMessage.putExtra("backParent", "-1");
			 		previewMessage.putExtra("search", 1);
			 		previewMessage.putExtra("searchString","");
			 		previewMessage.putExtra("title", "Speakers");
			        startActivity(previewMessage);
					finish();
					db.close();
				}
			});
	    	//tweets button
	    	buttonFive.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE); 
	            	SharedPreferences.Editor prefEditor = settings.edit();
	            	// tweet 1 together with welcomeText[3] is what separates this entry from
	            	// secondButton's, which writes tweet 0 and links welcomeText[5]; webButton
	            	// repeats this exact pair.
	            	prefEditor.putInt("tweet", 1);
	            	prefEditor.commit(); 
					Intent intent = new Intent(insightApp.this, whatsOn.class);
					intent.putExtra("id", "twitter");
					intent.putExtra("link", welcomeText[3]);
					startActivity(intent);				
				}
			});
	    	// Opens the same screen and link as buttonOne but without the userAPIKey query, and
	    	// keeps this screen on the back stack.
	    	buttonSix.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(insightApp.this, whatsOn.class);
					intent.putExtra("id", "twitter");
	    			intent.putExtra("link", welcomeText[9]);
					startActivity(intent);
				}
			});
	    	//floorplans button
	    	buttonSeven.setOnClickListener(new View.OnClickListener() {
	    		public void onClick(View v) {
					Intent intent = new Intent(insightApp.this, FloorplanSelector.class);
					startActivity(intent);
	        		finish();
	        	}
			});
	    	//countdown button
	    	buttonEight.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE); 
	            	SharedPreferences.Editor prefEditor = settings.edit();
	            	// Resets keypad the same way as the attendee and exhibitor buttons before the
	            	// countdown screen opens.
	            	prefEditor.putInt("keypad", 0);
	            	prefEditor.commit(); 
					Intent intent = new Intent(insightApp.this, HolidayCountdown.class);
					intent.putExtra("orig", "presentation");
					startActivity(intent);
					finish();
				}
			});
	    	//useful information button
	    	buttonNine.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
			    	Intent previewMessage = new Intent(insightApp.this,NavigationFull.class);
			 		previewMessage.putExtra("pageID", "0");
			 		previewMessage.putExtra("parentID", "3");
			 		previewMessage.putExtra("backParent", "-1");
			 		// search is 0 here, unlike the attendee, exhibitor and speaker listings, which
			 		// pass 1.
			 		previewMessage.putExtra("search", 0);
			 		previewMessage.putExtra("searchString","");
			 		previewMessage.putExtra("title", "Useful Information");
			        startActivity(previewMessage);
					finish();
				}
			});
	    	//my agenda button
	    	buttonTen.setOnClickListener(new View.OnClickListener() {
	    		public void onClick(View v) {
					Intent intent = new Intent(insightApp.this, MyAgendaListing.class);
					// level is sent as an int, not a String.
					intent.putExtra("level", 1);
					startActivity(intent);
					finish();
	        	}
			});
	    	//exibitors button
	    	buttonEleven.setVisibility(View.GONE);
	    	// Hidden by the call above; when shown it opens the same navigation screen as the
	    	// attendee button, with parentID "5" in place of "7".
	    	buttonEleven.setOnClickListener(new View.OnClickListener() {
	    		public void onClick(View v) {
	    			SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE); 
	            	SharedPreferences.Editor prefEditor = settings.edit();
	            	prefEditor.putInt("keypad", 0);
	            	prefEditor.commit(); 
	    			Intent intent = new Intent(insightApp.this, NavigationFull.class);
	    			   intent.putExtra("parentID", "5");
	    			   intent.putExtra("backParent", "-1");
	    			   intent.putExtra("title", "Exhibitors");
	    	  		 	intent.putExtra("search", 1);
		    		 	intent.putExtra("searchString","");
	        		 	 startActivity(intent);
	    			finish();
	    		}
	    	});
	    	//social media button
	    	buttonTwelve.setVisibility(View.GONE);	    	
	    	// Hidden by the call above; its listener still opens SocialMedia and finishes this
	    	// screen.
	    	buttonTwelve.setOnClickListener(new View.OnClickListener() {
	    		public void onClick(View v) {
	    			Intent intent = new Intent(insightApp.this, SocialMedia.class);
					startActivity(intent);
					finish();		    			
				}
			});
	    	
	    	//setup left menu button on the action bar
	    	Button buttonLeft = (Button)findViewById(R.id.leftMenuButton); 
	    	// Both action-bar menu buttons open tabView, choosing the tab by the String extra "0"
	    	// or "1", and neither finishes this screen, so Back returns here.
	    	buttonLeft.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(insightApp.this, tabView.class);
					intent.putExtra("tabID", "0");
					startActivity(intent);
				}
			});
	    	//setup right menu button on the action bar
	    	Button buttonRight = (Button)findViewById(R.id.rightMenuButton); 
	    	buttonRight.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(insightApp.this, tabView.class);
					intent.putExtra("tabID", "1");
					startActivity(intent);
				}
			});
	    	//setup logo button on action bar
	    	final ImageButton logoButton = (ImageButton)findViewById(R.id.infoButton);
	    	logoButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
				}
			});
	    	
			final ImageButton webButton = (ImageButton)findViewById(R.id.webButton);
			// Hidden; when shown it behaves exactly like buttonFive.
			webButton.setVisibility(View.GONE);
			webButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE); 
	            	SharedPreferences.Editor prefEditor = settings.edit();
	            	prefEditor.putInt("tweet", 1);
	            	prefEditor.commit(); 
					Intent intent = new Intent(insightApp.this, whatsOn.class);
					intent.putExtra("id", "twitter");
					intent.putExtra("link", welcomeText[3]);
					startActivity(intent);				
				}
			});
	    	
			 final ImageButton secondButton = (ImageButton)findViewById(R.id.secondButton);
			 // Hidden; writes tweet 0 before opening welcomeText[5], the counterpart to
			 // buttonFive's tweet 1.
			 secondButton.setVisibility(View.GONE);
				 secondButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE); 
		            	SharedPreferences.Editor prefEditor = settings.edit();
		            	prefEditor.putInt("tweet", 0);
		            	prefEditor.commit(); 
		            	Intent intent = new Intent(insightApp.this, whatsOn.class);
						intent.putExtra("id", "twitter");
						intent.putExtra("link", welcomeText[5]);
						startActivity(intent);				
					}
				});
	    }
	    
	    
	     public static String getXML(){
	         return null;
	     }
	     
	     /**
	      * Parses a whole XML string into a DOM Document. Any ParserConfigurationException,
	      * SAXException or IOException is printed to standard output and turned into a null
	      * return, so callers must check for null; a null xml argument makes StringReader throw
	      * NullPointerException, which is not caught here.
	      */
	     public Document XMLfromString(String xml){
	         Document doc = null;
	         DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	         try {
	             // refuse DOCTYPE declarations so external entities are never resolved
	             dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	         } catch (ParserConfigurationException e) {
	             // parser does not support this feature
	         }
	         // If the parser rejected the DOCTYPE feature above, parsing goes on without it; with
	         // the feature set, a document containing a DOCTYPE ends in SAXException and a null
	         // return.
	         try {
	             DocumentBuilder db = dbf.newDocumentBuilder();
	             InputSource is = new InputSource();
	             // The input is read as characters from the string, so the encoding named in an
	             // XML declaration plays no part.
	             is.setCharacterStream(new StringReader(xml));
	             doc = db.parse(is); 
	         } catch (ParserConfigurationException e) {
	             System.out.println("XML parse error: " + e.getMessage());
	             return null;
	         } catch (SAXException e) {
	             System.out.println("Wrong XML file structure: " + e.getMessage());
	             return null;
	         } catch (IOException e) {
	             System.out.println("I/O exeption: " + e.getMessage());
	             return null;
	         }
	         return doc;
	 }
	     
	     /**
	      * Starts sendDeviceTokenAsync with the registerURL resource; the task connects using the
	      * chatIDLogin stored in preferences.
	      */
	     private void connectChat() {
			
			String url = getString(R.string.registerURL);
	    	
	    	new sendDeviceTokenAsync().execute(url);
			
		}
	
	
		private void checkNotNull(Object reference, String name) {
			
		}
	    
		 /**
		  * Login-only variant of the activation dialog. Login looks the trimmed, lowercased login
		  * up on its own; Cancel opens the one-argument variant, which also asks for a passcode,
		  * and a failed lookup falls through to that variant too.
		  */
		 public void dialogBox(String message, final int originID){  	
			   
				 //set the AlertDialog
					AlertDialog.Builder alert = new AlertDialog.Builder(this);
					//set title
					alert.setTitle("Activation");
					//set icon
					alert.setIcon(R.drawable.icon);
					//set message
					alert.setMessage(message);

					//add some different entry fields for the diferent screens
					    //for sign in page
					    input = new EditText(this);
						input.setHint("Your login");
						input.setLines(1);
						
						pw = new EditText(this);
						pw.setHint("Your passcode");
						pw.setLines(1);
						
						LinearLayout ll = new LinearLayout(this);
						ll.setOrientation(LinearLayout.VERTICAL);
						ll.addView(input);
					    alert.setView(ll);

					
					//set positive button
					alert.setPositiveButton("Login", new DialogInterface.OnClickListener() {
						  // Runs on the UI thread: the database lookup and preference commit
						  // happen here, and only the network work moves to removeChatAsync.
						  public void onClick(DialogInterface dialog, int whichButton) {

						  //check to see if the login entered matches one in the database
						  //if matched then store the member details and restart this screen
							  
							  dbCon = new DataBaseHelperContent(insightApp.this, getString(R.string.dataPath));
								dbCon.openDataBase();
							 // The key is the login alone, trimmed and lowercased: " User01 "
							 // becomes "user01".
							 String[] memberInfo = dbCon.getMemberID(input.getText().toString().toLowerCase().trim());          
							dbCon.close();
							
			            	
							  // A non-null first name is the match test, so getMemberID has to
							  // return an array, with a null first slot when nothing matches.
							  if (memberInfo[0] != null) {
								 	// Member columns map as 0 first name, 1 last name, 2 email, 3
								 	// bcID, 4 full chat ID, 5 login, 7 delegateID and 8 bcToken;
								 	// index 6 is not stored.
								 	final SharedPreferences.Editor prefEditor = settings.edit();
								 	prefEditor.putString("userName", memberInfo[0]+" "+memberInfo[1]);
								 	prefEditor.putString("firstname", memberInfo[0]);
							    	prefEditor.putString("lastname", memberInfo[1]);
							    	prefEditor.putString("userEmail", memberInfo[2]);
							    	prefEditor.putString("userLogin", memberInfo[5]);
							    	prefEditor.putString("bcToken", memberInfo[8]);
							    	prefEditor.putString("chatIDComplete", memberInfo[4]);
							    	// parseInt throws NumberFormatException on a non-numeric
							    	// value; edits are only written by commit, so a throw here or
							    	// at delegateID leaves all of these keys unwritten.
							    	prefEditor.putInt("bcID", Integer.parseInt(memberInfo[3]));
							    	// Keeps the part before the first '@'; a value without '@' is
							    	// stored whole.
							    	prefEditor.putString("chatIDLogin", memberInfo[4].split("@")[0]);
					            	prefEditor.putString("memberID", "yes");
					            	prefEditor.putString("chatAdd", "yes");
					            	prefEditor.putInt("delegateID", Integer.parseInt(memberInfo[7]));   	
					            	// commit writes synchronously, so userLogin and chatIDLogin
					            	// are in place before removeChatAsync reads them on its
					            	// background thread.
					            	prefEditor.commit();
					            	
					            	registerChat();
									
					            	// A new instance of this screen starts so onCreate reruns with
					            	// the stored member; this instance is not finished and stays
					            	// beneath it.
					            	startActivity(new Intent(insightApp.this, insightApp.class));
								
							}
							else{
								Toast.makeText(insightApp.this, "Your login has not been recognised. Please try again.", Toast.LENGTH_SHORT).show();	
								// A failed lookup shows the toast and opens the two-field variant,
								// which asks for a passcode as well.
								dialogBox(message);
							}							
						  }


						// Looks up the chatRegister resource and hands it to removeChatAsync as
						// its only parameter.
						private void registerChat() {
			    			
			            	String url = getString(R.string.chatRegister);
					    	
					    	new removeChatAsync().execute(url);
						}


						// Posts the login to the chat registration URL in the background, then, if
						// the device is online, initialises Smack and opens the connection;
						// onPostExecute attaches the message listener back on the UI thread.
						class removeChatAsync extends AsyncTask<String, String, String> {
					    	 
							@Override
					    	protected void onPreExecute() {
					            super.onPreExecute();
					        }
					    	 
					    	@Override
					    	protected String doInBackground(String... aurl) {
					    		// Reads preferences afresh rather than capturing memberInfo,
					    		// relying on the commit made before this task started.
					    		SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
					    		HttpClient hc = new DefaultHttpClient();  
					    	    HttpPost postMethod = new HttpPost(aurl[0]);  

					    	    // One form field, email, carrying the stored login rather than
					    	    // userEmail; it is "none" if nothing is stored.
					    	    List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(1);
					    	    nameValuePairs.add(new BasicNameValuePair("email",settings.getString("userLogin", "none")));

				    	    	try {
								    	postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));  
								  
								    	hc.execute(postMethod);
								    	
								    	// This step runs only if the POST returned without
								    	// exception; an IOException from it skips the connection
								    	// and jumps to the catch below.
								    	ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
								    	if (cd.isConnectingToInternet()) {
								    		// Smack is initialised for Android before
								    		// CommonUtilities.setConnection opens a connection for
								    		// the part of the chat ID before '@'.
								    		SmackAndroid.init(insightApp.this);
									    	settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
											CommonUtilities.setConnection(insightApp.this, settings.getString("chatIDLogin", "none"));
											
								    	}
				    	    		}
								    catch (UnsupportedEncodingException e) {
				    	    			e.printStackTrace();
				    	    		}
				    	    		catch (IOException e) {
				    	    			e.printStackTrace();
				    	    		}
							    	return null;
							    }
					    	 
							    @Override
							    protected void onPostExecute(String result) {
							    	
							    	// Connectivity is checked again on the UI thread; when online
							    	// the listener goes onto the static
							    	// CommonUtilities.connection, so that field must hold a
							    	// connection by now.
							    	ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
							    	
					        	
						        	if (cd.isConnectingToInternet()) {
						        		
						        		// Only chat-type messages pass; group chat, headline and
						        		// normal messages never reach the listener.
						        		PacketFilter filter = new MessageTypeFilter(org.jivesoftware.smack.packet.Message.Type.chat);
										
										
										
										CommonUtilities.connection.addPacketListener(new PacketListener() {
									        
											@Override
											public void processPacket(Packet packet) {
									            org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) packet;
									            // Messages without a body are skipped, so only text
									            // messages are stored or announced.
									            if (message.getBody() != null) {
									                // The bare address drops the resource after '/', so
									                // messages from any of a contact's devices share one
									                // sender value.
									                String fromName = org.jivesoftware.smack.util.StringUtils.parseBareAddress(message.getFrom());
									                String Body = message.getBody();
									                DelayInformation inf = null;
									                try{
									                	// jabber:x:delay is the legacy delayed-delivery
									                	// extension; when it is absent, or the cast fails,
									                	// inf stays null and the arrival time is kept.
									                	inf =  (DelayInformation)packet.getExtension( "x","jabber:x:delay" );
									                }catch(Exception e){
									                }
									                
									                // Both the fallback time and a delay stamp go
									                // through this day-first, 24-hour pattern in the
									                // device's default time zone.
									                Format formatter = new  SimpleDateFormat("dd-MM-yyyy HH:mm");
									    			String s = formatter.format(Calendar.getInstance().getTime());
									                
									                if( inf!=null )
									                {   
									                    
									                    Date date = inf.getStamp();
									                    s = formatter.format(date);
									                    
									                }  	
									                
								                    // A fresh helper is opened and closed for every
								                    // message, on Smack's thread rather than the UI
								                    // thread.
								                    DataBaseHelperChecklist db = new DataBaseHelperChecklist(insightApp.this, getString(R.string.dataPath));
											    	db.openDataBase();
											    	// The same time, text and sender go into both the
											    	// history and the offline-message tables, tagged
											    	// "notYou".
											    	db.insertHistory(s, Body, fromName, "notYou");
											    	db.insertOfflineMessages(s, Body, fromName, "notYou");
									    			db.close();
									    			
									    			CommonUtilities.CreateNotificacion(insightApp.this);
									                 
									                 // Smack calls this on its own thread: the toast is shown on the UI thread.
									                 runOnUiThread(new Runnable() {
									                 	public void run() {
									                 		Toast.makeText(insightApp.this, "You have new chat messages", Toast.LENGTH_SHORT).show();
									                 	}
									                 });
									            } 
										 
											}}, filter);
						        	
						        }
							}
					}  
				}); 
					//set neutral button
					alert.setNeutralButton("Help", new DialogInterface.OnClickListener() {
						  public void onClick(DialogInterface dialog, int whichButton) {

						  //go to help and send email to support
							Intent email = new Intent(Intent.ACTION_SEND);
							email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
							email.putExtra(Intent.EXTRA_SUBJECT, "Login Help: "+getString(R.string.app_name));
							email.putExtra(Intent.EXTRA_TEXT, "Please confirm your login details here and we will get back to you as soon as possible:");
							email.setType("message/rfc822");
							startActivity(Intent.createChooser(email, "Choose an Email client :"));
					  
						  }
					});
					
					//set negative button
					alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						  public void onClick(DialogInterface dialog, int whichButton) {
								dialogBox(message);
						  }
					});
					
					//create and show dialog
					alert.show();
								    	   			   	        			   	    	 
			 }
		 
		 
		 /**
		  * Two-field variant of the activation dialog: the login and passcode are joined into one
		  * lookup key. Cancel just dismisses it, and a failed lookup reopens this same variant.
		  */
		 public void dialogBox(String message){    
				 
				 //set the AlertDialog
					AlertDialog.Builder alert = new AlertDialog.Builder(this);
					//set title
					alert.setTitle("Activation");
					//set icon
					alert.setIcon(R.drawable.icon);
					//set message
					alert.setMessage(message);

					//add some different entry fields for the diferent screens
					    
					    input = new EditText(this);
						input.setHint("Your login");
						input.setLines(1);
						
						pw = new EditText(this);
						pw.setHint("Your passcode");
						pw.setLines(1);
						
						LinearLayout ll = new LinearLayout(this);
						ll.setOrientation(LinearLayout.VERTICAL);
						ll.addView(input);
						// Unlike the login-only variant, the passcode field is added below the
						// login.
						ll.addView(pw);
					    alert.setView(ll);

					
					//set positive button
					alert.setPositiveButton("Login", new DialogInterface.OnClickListener() {
						  public void onClick(DialogInterface dialog, int whichButton) {
              
						  //check to see if the login entered matches one in the database
						  //if matched then store the member details and restart this screen
							  
							  dbCon = new DataBaseHelperContent(insightApp.this, getString(R.string.dataPath));
								dbCon.openDataBase();
							 // Each field is trimmed and lowercased, then joined with no
							 // separator: login " User01 " and passcode "Ab9" give "user01ab9".
							 String[] memberInfo = dbCon.getMemberID(input.getText().toString().toLowerCase().trim()+pw.getText().toString().toLowerCase().trim());          
							dbCon.close();
							
							  // Same match rule and column mapping as the login-only variant: a
							  // null first name means no member.
							  if (memberInfo[0] != null) {
								 		//store value
								 	final SharedPreferences.Editor prefEditor = settings.edit();
								 	prefEditor.putString("userName", memberInfo[0]+" "+memberInfo[1]);
								 	prefEditor.putString("firstname", memberInfo[0]);
							    	prefEditor.putString("lastname", memberInfo[1]);
							    	prefEditor.putString("userEmail", memberInfo[2]);
							    	prefEditor.putString("userLogin", memberInfo[5]);
							    	prefEditor.putString("bcToken", memberInfo[8]);
							    	prefEditor.putString("chatIDComplete", memberInfo[4]);
							    	prefEditor.putInt("bcID", Integer.parseInt(memberInfo[3]));
							    	prefEditor.putString("chatIDLogin", memberInfo[4].split("@")[0]);
					            	prefEditor.putString("memberID", "yes");
					            	prefEditor.putString("chatAdd", "yes");
					            	prefEditor.putInt("delegateID", Integer.parseInt(memberInfo[7]));   	
					            	// Commit comes before registerChat for the same reason as in
					            	// the login-only variant: the task reads these keys back from
					            	// preferences.
					            	prefEditor.commit();
					            	
					            	registerChat();
									
					            	// Starts this screen again as a new instance over the current
					            	// one.
					            	startActivity(new Intent(insightApp.this, insightApp.class));
									
								
								
							}
							else{
								Toast.makeText(insightApp.this, "Your login has not been recognised. Please try again.", Toast.LENGTH_SHORT).show();	
								// Calls itself, so the user keeps getting the two-field dialog
								// until a lookup succeeds or they cancel.
								dialogBox(message);
							}			
							
						  }	
						  
						  

						  // Each dialog's positive listener carries its own copy of registerChat
						  // and removeChatAsync; a change to one copy has to be made in the other.
						  private void registerChat() {
				    			
				            	String url = getString(R.string.chatRegister);
						    	
						    	new removeChatAsync().execute(url);
							}


							// Same steps as the login-only variant's task: POST the login, connect
							// if online, then attach the listener.
							class removeChatAsync extends AsyncTask<String, String, String> {
						    	 
								@Override
						    	protected void onPreExecute() {
						            super.onPreExecute();
						        }
						    	 
						    	@Override
						    	protected String doInBackground(String... aurl) {
						    		SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE); 
						    		HttpClient hc = new DefaultHttpClient();  
						    	    HttpPost postMethod = new HttpPost(aurl[0]);  

						    	    List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(1);
						    	    // The registration POST sends the committed userLogin, not the
						    	    // entered passcode.
						    	    nameValuePairs.add(new BasicNameValuePair("email",settings.getString("userLogin", "none")));

					    	    	try {
									    	postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));  
									  
									    	hc.execute(postMethod);
									    	
									    	ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
									    	if (cd.isConnectingToInternet()) {
									    		SmackAndroid.init(insightApp.this);
										    	settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
												CommonUtilities.setConnection(insightApp.this, settings.getString("chatIDLogin", "none"));
												
									    	}
					    	    		}
									    catch (UnsupportedEncodingException e) {
					    	    			e.printStackTrace();
					    	    		}
					    	    		catch (IOException e) {
					    	    			e.printStackTrace();
					    	    		}
								    	return null;
								    }
						    	 
								    @Override
								    protected void onPostExecute(String result) {
								    	
								    	ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
								    	
						        	
							        	if (cd.isConnectingToInternet()) {
							        		
							        		PacketFilter filter = new MessageTypeFilter(org.jivesoftware.smack.packet.Message.Type.chat);
											
											
											
											CommonUtilities.connection.addPacketListener(new PacketListener() {
										        
												@Override
												public void processPacket(Packet packet) {
										            org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) packet;
										            if (message.getBody() != null) {
										                String fromName = org.jivesoftware.smack.util.StringUtils.parseBareAddress(message.getFrom());
										                String Body = message.getBody();
										                DelayInformation inf = null;
										                try{
										                	inf =  (DelayInformation)packet.getExtension( "x","jabber:x:delay" );
										                }catch(Exception e){
										                }
										                
										                // Same dd-MM-yyyy HH:mm formatting as the other two
										                // listeners, so all stored times share one format.
										                Format formatter = new  SimpleDateFormat("dd-MM-yyyy HH:mm");
										    			String s = formatter.format(Calendar.getInstance().getTime());
										                
										                if( inf!=null )
										                {   
										                    
										                    Date date = inf.getStamp();
										                    s = formatter.format(date);
										                    
										                }  	
										                
									                    // Each message is written to history and to offline
									                    // messages before the notification and toast follow.
									                    DataBaseHelperChecklist db = new DataBaseHelperChecklist(insightApp.this, getString(R.string.dataPath));
												    	db.openDataBase();
												    	db.insertHistory(s, Body, fromName, "notYou");
												    	db.insertOfflineMessages(s, Body, fromName, "notYou");
										    			db.close();
										    			
										    			CommonUtilities.CreateNotificacion(insightApp.this);
										                 
										                 // Smack calls this on its own thread: the toast is shown on the UI thread.
										                 runOnUiThread(new Runnable() {
										                 	public void run() {
										                 		Toast.makeText(insightApp.this, "You have new chat messages", Toast.LENGTH_SHORT).show();
										                 	}
										                 });
										            } 
											 
												}}, filter);
							        	
							        }
								}
						    }
						  
						  

					});
					//set neutral button
					alert.setNeutralButton("Help", new DialogInterface.OnClickListener() {
						  public void onClick(DialogInterface dialog, int whichButton) {

						  //go to help and send email to support
							Intent email = new Intent(Intent.ACTION_SEND);
							email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
							email.putExtra(Intent.EXTRA_SUBJECT, "Login Help: "+getString(R.string.app_name));
							email.putExtra(Intent.EXTRA_TEXT, "Please confirm your login details here and we will get back to you as soon as possible:");
							email.setType("message/rfc822");
							startActivity(Intent.createChooser(email, "Choose an Email client :"));
					  
						  }
					});
					
					//set negative button
					alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						  // Cancel only dismisses this variant; the login-only variant's Cancel
						  // instead opens this one.
						  public void onClick(DialogInterface dialog, int whichButton) {
								
						  }
					});
					
					//create and show dialog
					alert.show();
								    	   			   	        			   	    	 
			 }
		 
		 
		
		
		/**
		 * Raw AsyncTask that refreshes content.sqlite and then the images it lists, all in
		 * doInBackground with no UI callbacks; it uses the dbCon field, so onCreate must have set
		 * it.
		 */
		private class DownloadFilesTask extends AsyncTask {

			protected Object doInBackground(Object ... param) {

					DownloadManager dm = new DownloadManager();
					// Runs before the image list is read below.
					dm.DownloadFromUrl(getString(R.string.contentURL), "content.sqlite");
					//update database variables
					dbCon.openDataBase();
						String[] info = dbCon.getImages();
					dbCon.close();
					
					// For each listed name: names containing "agenda" or "plan" are re-fetched
					// every run, other missing files are fetched, and missing names containing
					// "pdf" are skipped unless they match the first rule. For example
					// "hall_plan.png" is deleted and downloaded again, a present "logo.png" is
					// kept, and a missing "guide.pdf" stays missing.
					for (int i =0; i<info.length; i++){

  		    				//check to see if file exists	  		    				
  		    				File file = new File(getString(R.string.dataPath)+info[i]);
  		    				
  		    				if (info[i].contains("agenda") || info[i].contains("plan")){
	  		    				if(file.exists())
	  		    					file.delete();
	  		    				
	  		    				String url = getString(R.string.imageURL)+info[i];
	  		    				
	  		    				dm.DownloadFromUrl(url, info[i]);
  		    				}
  		    				
  		    				// exists() checks the disk again, so after the agenda or plan branch
  		    				// this fires only if no file is at the dataPath plus the name by then.
  		    				if (!file.exists() && !info[i].contains("pdf")){
	  		    				String url = getString(R.string.imageURL)+info[i];
	  		    				
	  		    				dm.DownloadFromUrl(url, info[i]);
  		    				}
  		    			}  	

				return null;
			}
		}
		
		/**
		 * Waits half a second off the UI thread, then posts MyRunnable through the static handler
		 * so the button animation starts on the handler's thread.
		 */
		private class MyThread extends Thread {
	  	    
	  	    public void run() {
	  	    	
	  	        try {
	  	        	
	  	        	try {
	  	    			new Thread();
						// An interrupt only prints its stack trace; the post below still happens.
						Thread.sleep(500);
	  	    			
	  	    		} catch (InterruptedException e) {
	  	    			e.printStackTrace();
	  	    		}

	  	        	handler.post(new MyRunnable());
	  	        	
	  	        } catch (Exception e) {
	  	            e.printStackTrace();
	  	        }
	  	    }
	  	}
	  	
	  	/**
	  	 * Slides buttons One to Ten left by three quarters of buttonOne's drawable width over one
	  	 * second; Eleven and Twelve are not animated.
	  	 */
	  	private class MyRunnable implements Runnable {
	  		
	  		@Override
	  	    public void run() {
	  			
	  			// Get display metrics
	  			DisplayMetrics dm = new DisplayMetrics();
	  		    getWindowManager().getDefaultDisplay().getMetrics(dm);
	  			
	  		    // Integer division runs first: a 250-pixel width gives 250/100 = 2, times 75 =
	  		    // 150, so a shift of -150; any width under 100 gives 0 and no movement.
	  		    int transform = -(buttonOne.getDrawable().getBounds().width()/100)*75;
	  		    
	  		    moveRightToLeft = new TranslateAnimation(0f, transform, 0f, 0f); 
					moveRightToLeft.setDuration(1000);
					// fillAfter keeps the buttons drawn at the shifted place after the animation
					// ends, but a view animation moves only the drawing, so touches still land on
					// the layout positions.
					moveRightToLeft.setFillAfter(true);
					
					moveOut = new TranslateAnimation(0f, 0f, 0f, 0f); 
					moveOut.setDuration(1000);
					moveOut.setFillAfter(true);
					
					// One shared TranslateAnimation instance drives all ten buttons, so they start
					// and end together.
					buttonOne.startAnimation(moveRightToLeft);
					buttonTwo.startAnimation(moveRightToLeft);
					buttonThree.startAnimation(moveRightToLeft);
					buttonFour.startAnimation(moveRightToLeft);
					buttonFive.startAnimation(moveRightToLeft);
					buttonSix.startAnimation(moveRightToLeft);
					buttonSeven.startAnimation(moveRightToLeft);
					buttonEight.startAnimation(moveRightToLeft);
					buttonNine.startAnimation(moveRightToLeft);
					buttonTen.startAnimation(moveRightToLeft);
					
	  		    }
	  	    

	  	}
		
		/**
		 * Starts splashAnimation when run, so that field must already hold an AnimationDrawable or
		 * run throws NullPointerException.
		 */
		class Starter implements Runnable {
			    public void run() {
			                        splashAnimation.start(); 
			                     
			    }
			    
		   }
		
		/**
		 * Downloads three database files in the background and returns "success" only when all
		 * three calls return without throwing; the first exception skips the rest and leaves
		 * "error".
		 */
		private class refreshDB extends AsyncTask<String, String, String> {
	    	 
	    	@Override
	    	protected void onPreExecute() {
	            super.onPreExecute();
	        }
	    	 
	    	@Override
	    	protected String doInBackground(String... params) {
	    		String returnval = "error";
	    		
	    		try{
	    			// One DownloadManager serves all three downloads, which run one after another
	    			// in the order written.
	    			DownloadManager dm = new DownloadManager();
	    			//content management
	        		dm.DownloadFromUrl(getString(R.string.databaseURL), "MHL_Content.sqlite");
	        		dm.DownloadFromUrl(getString(R.string.contentURL), "content.sqlite");
	        		dm.DownloadFromUrl(getString(R.string.newDatabaseURL), "database-download.sqlite");
	        		returnval = "success";            
	    		} catch(Exception e){
	    		}
	    		return returnval;

	    	}
	    	 
	    	protected void onPostExecute(String result) {
	    		 // Runs on the UI thread after the downloads end, hiding the progress bar and
	    		 // showing the up-to-date toast.
	    		 Progress.setVisibility(View.GONE);
	    		 
	    		 Toast.makeText(insightApp.this, "The data is up to date.", Toast.LENGTH_LONG).show();
	    }
	    }
		
		/**
		 * Connects to chat with the stored chatIDLogin and, back on the UI thread, listens for
		 * incoming chat messages; unlike removeChatAsync it posts nothing first.
		 */
		class sendDeviceTokenAsync extends AsyncTask<String, String, String> {
	    	 
	    	@Override
	    	protected void onPreExecute() {
	            super.onPreExecute();
	        }
	    	 
	    	@Override
	    	protected String doInBackground(String... aurl) {
	    		
	    		
	    		// Any exception while connecting is caught and printed, and onPostExecute still
	    		// runs.
	    		try{
	    			//create the chat
		    		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		    	
		        	
		        	// No connectivity means no Smack setup at all; onPostExecute repeats the check
		        	// before touching CommonUtilities.connection.
		        	if (cd.isConnectingToInternet()) {
		        	
					
				        SmackAndroid.init(insightApp.this);       
					    // Reassigns the activity's settings field from this background thread;
					    // chatIDLogin falls back to "none" when no login has been stored.
					    settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
						CommonUtilities.setConnection(insightApp.this, settings.getString("chatIDLogin", "none"));
						

		        	}
	    		}
	    		catch(Exception e){
	    			e.printStackTrace();
	    	    		
	    		}
				return null;
		    }
	    	 
			    @Override
			    protected void onPostExecute(String result) {
			    	
			    	ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
			    	
	        	
		        	if (cd.isConnectingToInternet()) {
		        		
		        		PacketFilter filter = new MessageTypeFilter(org.jivesoftware.smack.packet.Message.Type.chat);
						
						
						
						// Same listener as in the login tasks: bodiless messages are skipped, and
						// stored times come from the delay stamp if present, otherwise from now.
						CommonUtilities.connection.addPacketListener(new PacketListener() {
					 
							@Override
							public void processPacket(Packet packet) {
					            org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) packet;
					            if (message.getBody() != null) {
					                String fromName = org.jivesoftware.smack.util.StringUtils.parseBareAddress(message.getFrom());
					                String Body = message.getBody();
					                DelayInformation inf = null;
					                try{
					                	inf =  (DelayInformation)packet.getExtension( "x","jabber:x:delay" );
					                }catch(Exception e){
					                }
					                
					                Format formatter = new  SimpleDateFormat("dd-MM-yyyy HH:mm");
					    			String s = formatter.format(Calendar.getInstance().getTime());
					                
					                if( inf!=null )
					                {   
					                    
					                    Date date = inf.getStamp();
					                    s = formatter.format(date);
					                    
					                }  	
					                
					                // Stored as received: insertHistory and insertOfflineMessages bind
					                // the text as a parameter, so quotes need no doubling.
					                
	
				                    DataBaseHelperChecklist db = new DataBaseHelperChecklist(insightApp.this, getString(R.string.dataPath));
						    		// Opened and closed within each message, so no helper is held
						    		// between messages.
						    		db.openDataBase();
						    		db.insertHistory(s, Body, fromName, "notYou");
						    		db.insertOfflineMessages(s, Body, fromName, "notYou");
						    		db.close();
					    			
						    		// The notification is raised from Smack's thread before the
						    		// toast is queued to the UI thread.
						    		CommonUtilities.CreateNotificacion(insightApp.this);
					                 
					                 // Smack calls this on its own thread: the toast is shown on the UI thread.
					                 runOnUiThread(new Runnable() {
					                 	public void run() {
					                 		Toast.makeText(insightApp.this, "You have new chat messages", Toast.LENGTH_SHORT).show();
					                 	}
					                 });
					            } 
						 
							}}, filter);
		        	
		        }
	    	
		}
		}
}
