/*
 * Shows a welcome screen for the stored event. If the checklist database reports a conference
 * entry for that event, it greets the saved user and moves on to SponsorScreen after a delay;
 * otherwise it opens an activation dialog. Tapping Login runs sendNotesAsync, which sends the
 * typed email to the CMS auth-check endpoint. On a reply containing "userAPIKey" it copies the
 * user's profile into the "releaseInfo" preferences, rebuilds the personal agenda locally, starts
 * removeChatAsync and opens SponsorScreen. removeChatAsync reports the registration, connects chat
 * through CommonUtilities, and saves and announces each incoming chat message.
 */
package com.mellato.conference2017;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.json.JSONException;
import org.json.JSONObject;

public class welcome extends Activity { 

	/**
	 * Read only by the polling loop in DownloadFilesTask; while it is true, each 100 ms sleep
	 * counts toward the wait.
	 */
	protected boolean _active = true;
	/**
	 * Milliseconds before leaving the screen on the returning-user path, and the polling limit in
	 * DownloadFilesTask; 4000 is four seconds.
	 */
	protected int _dbDownloadTime = 4000;
	/**
	 * Holds the page rows of the agenda item being copied in sendNotesAsync.onPostExecute,
	 * overwritten on each pass of its loop.
	 */
	private static String [] [] info;
	private static String [] agenda ;
	DataBaseHelperNEW db;
	DataBaseHelperContent dbCon;
	/**
	 * The "releaseInfo" preferences holding eventID, the user profile and chat credentials that
	 * the tasks below read and write.
	 */
	SharedPreferences settings;
	Intent mainIntent;
	EditText memberID = null;
	/**
	 * Replaced on every dialogBox call; sendNotesAsync reads its text from a background thread, so
	 * dialogBox must run before checkAuth.
	 */
	EditText input =null;
	EditText pw = null;
	TextView welcomeView= null;
	ImageButton submitButton=null;
	ImageButton noregButton=null;
	/**
	 * Kept so a failed login can reopen the dialog with the same text.
	 */
	String welcomeMessage= null;
	JSONObject loginData=null;

	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		setContentView(R.layout.welcome);
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		
		db = new DataBaseHelperNEW(this,getString(R.string.dataPath));
		dbCon= new DataBaseHelperContent(this,getString(R.string.dataPath));
		db.openDataBase();
		
		// eventID falls back to 1 when never stored; elements 0, 10 and 12 of this row drive the
		// text below.
		String [] welcomeText = db.getWelcomeInfo(settings.getInt("eventID", 1));
		db.close();
		
		welcomeView = (TextView) findViewById(R.id.welcomeDefault);
		memberID = (EditText) findViewById(R.id.membershipID);
		
		submitButton = (ImageButton) findViewById(R.id.submitbutton);
		noregButton = (ImageButton) findViewById(R.id.noregbutton);
		RelativeLayout rl33 = (RelativeLayout) this.findViewById(R.id.rl33);
		rl33.setVisibility(View.GONE);
		
		DataBaseHelperChecklist dbCheck = new DataBaseHelperChecklist(this,getString(R.string.dataPath));
		dbCheck.openDataBase();
		
		Integer access=dbCheck.getConference(settings.getInt("eventID", 1));
		dbCheck.close();

		// A value above zero takes the returning-user path; zero or less hides all inputs and asks
		// for activation.
		if(access>0)
		{
		
			memberID.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);
			noregButton.setVisibility(View.GONE);
			String both;
			
			// Element 0 equal to "off" gives a bare greeting; otherwise an HTML heading is
			// followed by element 10. userName falls back to "none".
			if(welcomeText[0].equals("off"))
			{
				both=("Welcome"+settings.getString("userName", "none"));
			}
			else
			{
				both=("<h2>Welcome "+settings.getString("userName", "none")+" </h2>"+welcomeText[10]);
			}
			
			welcomeView.setText(Html.fromHtml(both));
			
			// Runs on the main thread after _dbDownloadTime ms: it sets opening to "yes", starts
			// SponsorScreen and finishes this activity so Back does not return here.
			new Handler().postDelayed(new Runnable(){
	            @Override
	            public void run() {
	            	new DownloadFilesTask().execute();
	            	
	        		SharedPreferences.Editor prefEditor = settings.edit();
	        		prefEditor.putString("opening", "yes");

	        		prefEditor.commit();
	            	Intent mainIntent = new Intent(welcome.this,
							SponsorScreen.class);
					welcome.this.startActivity(mainIntent);
					welcome.this.finish();
	            
	            }
	        }, _dbDownloadTime);
		}
		
		else
		{
			submitButton.setVisibility(View.GONE);
			noregButton.setVisibility(View.GONE);
			memberID.setVisibility(View.GONE);
			welcomeView.setText("Welcome to the conference - your data is currently loading.");
			// Element 12 of the welcome row becomes the dialog message and is reused after a
			// failed login.
			welcomeMessage=welcomeText[12];
			dialogBox(welcomeMessage);
		}
	}
	
	/**
	 * Builds a fresh dialog each time, so input and pw always point at the latest fields. Cancel
	 * calls this again with the same message, so the dialog keeps returning until Login or Help is
	 * chosen.
	 */
	public void dialogBox(final String message)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Activation");
		alert.setIcon(R.drawable.icon);
		alert.setMessage(message);

		// Set an EditText view to get user input 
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

		// AlertDialog buttons dismiss the dialog, so a failed check must reopen it; sendNotesAsync
		// does so.
		alert.setPositiveButton("Login", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			checkAuth();
		}
		});
		
		//CREATE NEUTRAL HELP BUTTON
		alert.setNeutralButton("Help", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				
				// The message/rfc822 type limits the chooser to mail apps; the subject carries the
				// app name from resources.
				Intent Email = new Intent(Intent.ACTION_SEND);
		        Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
		        Email.putExtra(Intent.EXTRA_SUBJECT, "Login Help: "+getString(R.string.app_name));
		        Email.putExtra(Intent.EXTRA_TEXT, "Please confirm your login details here and we will get back to you as soon as possible:");
		        Email.setType("message/rfc822");
		        startActivity(Intent.createChooser(Email, "Choose an Email client :"));
				
			}
			});
		
		
		//CREATE NEGATIVE BUTTON, which shows the dialog again

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			dialogBox(message);
		  }
		});
		alert.show();
	
	}
	
	/**
	 * removeChatAsync builds its request URL from CMS_URL and the stored bcID and bcToken rather
	 * than from this argument.
	 */
	private void registerChat(){
		String url=getString(R.string.chatRegister);
		new removeChatAsync().execute(url);
	}
	
	/**
	 * sendNotesAsync builds its own auth-check URL from CMS_URL and the dialog's input, not from
	 * this argument.
	 */
	private void checkAuth(){
		String url= getString(R.string.CMS_URL);
		new sendNotesAsync().execute(url);
	}
	/**
	 * doInBackground only builds the thread object and returns null.
	 */
	private class DownloadFilesTask extends AsyncTask<Object, Object, Object>{
		protected Object doInBackground(final Object... args) {
			// The thread is created but never started
			Thread splashTread = new Thread() {
				@Override
				public void run() {

					// waited grows only while _active is true, so clearing _active ends the loop;
					// at 4000 ms the loop makes 40 sleeps.
					int waited = 0;
					try {
						// Splash screen pause time
						while (_active && (waited < _dbDownloadTime)) {
							sleep(100);
							if (_active) {
								waited += 100;
							}
						}
					} catch (InterruptedException e) {
						// do nothing
						return;
					} finally {
						// finally runs after a normal loop exit and also after the return in the
						// interrupt handler, so the handoff to SponsorScreen happens in both
						// cases.
						SharedPreferences settings =getSharedPreferences("releaseInfo", MODE_PRIVATE);
		        		SharedPreferences.Editor prefEditor = settings.edit();
		        		prefEditor.putString("opening", "yes");

		        		prefEditor.commit();
		            	Intent mainIntent = new Intent(welcome.this,
								SponsorScreen.class);
						welcome.this.startActivity(mainIntent);
						welcome.this.finish();
						
					}
					
				};
			};
			
			return null;
			
		}
	
	}
	
	class removeChatAsync extends AsyncTask<String,String,String>{
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		protected String doInBackground(String... aurl) {
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();

				// With bcID 42 and token abc this yields
				// CMS_URL/device/user/update/42/abc/registrationStatus/1; the defaults 0 and
				// "none" apply before any login.
				String url=getString(R.string.CMS_URL)+"/device/user/update/" +settings.getInt("bcID", 0)+"/"+settings.getString("bcToken", "none")+"/registrationStatus/1";
				DataLoader dl = new DataLoader();
				HttpResponse response = dl.secureLoadData(url);
				
				BufferedReader in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));

				StringBuffer sb = new StringBuffer("");
				String line = "";
				String NL = System.getProperty("line.separator");
				// readLine strips line endings, so each line is re-joined with the platform
				// separator; the body is only logged.
				while ((line = in.readLine()) != null) {
					sb.append(line + NL);
				}
				in.close();
				String result = sb.toString();
				Log.v("My Response :: ", result);

				// Reached only when the request above threw nothing, since every listed exception
				// jumps to its catch. The connection uses chatIDLogin, the part of the chat ID
				// before "@".
				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				if (cd.isConnectingToInternet()) {
					SmackAndroid.init(welcome.this);
					settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
					CommonUtilities.setConnection(welcome.this, settings.getString("chatIDLogin", "none"));
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			} catch (UnrecoverableKeyException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (KeyStoreException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			// The result is always null; onPostExecute does not use it.
			return null;
		}

		protected void onPostExecute(String result) {
			
			 // Runs on the UI thread and registers the listener on CommonUtilities.connection,
			 // which doInBackground set up on the same connectivity condition.
			 ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
			 if (cd.isConnectingToInternet()){  
		PacketFilter filter = new MessageTypeFilter(Message.Type.chat);
		CommonUtilities.connection.addPacketListener(new PacketListener() {
			public void processPacket(Packet packet) {
				Message message = (Message) packet;
				// Chat packets without a body are ignored.
				if (message.getBody() != null) {
					String fromName = StringUtils.parseBareAddress(message
							.getFrom());

					String Body = message.getBody();
					
					   DelayInformation inf = null;
					   try {
				            // When the message carries a jabber:x:delay extension, its stamp
				            // replaces the current time, so stored messages keep their send time;
				            // any failure leaves inf null and the current time is kept.
				            inf = (DelayInformation)packet.getExtension( "x", "jabber:x:delay" );
				        } catch (Exception e) {
				        	
				        }

				        // Two-digit day, short month name, four-digit year and 24-hour time.
				        Format formatter = new SimpleDateFormat("dd MMM yyyy HH:mm");
				        Date date = Calendar.getInstance().getTime();
				        String date2 = formatter.format(date);
				       
				     if ( inf != null ) {
				         date = inf.getStamp();
				         date2 = formatter.format(date);
				      }

					DataBaseHelperChecklist db = new DataBaseHelperChecklist(
							welcome.this,getString(R.string.dataPath));
					db.openDataBase();

					// Each message goes to both the history and offline tables, with "notYou"
					// marking the other party as sender, before a notification is raised.
					db.insertHistory(date2, Body, fromName, "notYou");
					db.insertOfflineMessages(date2, Body, fromName, "notYou");
					db.close();
					CommonUtilities.CreateNotificacion(welcome.this);
					// Smack calls this on its own thread: the toast is shown on the UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(welcome.this,
									"You have new chat messages", Toast.LENGTH_SHORT).show();
						}
					});

				}
			}

		}, filter);
			 }
		}
	}
	class sendNotesAsync extends AsyncTask<String,String,String>{
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		protected String doInBackground(String... aurl) {
					
			// This local copy shadows the field for the request below.
			SharedPreferences settings =getSharedPreferences("releaseInfo", MODE_PRIVATE);
			try{
			DefaultHttpClient httpClient = new DefaultHttpClient();
			String url=getString(R.string.CMS_URL)+"/device/api/auth-check/email?eventAPIKey="+ settings.getString("eventAPIKey", "off") + "&email="+URLEncoder.encode(input.getText().toString().trim(), "UTF-8");

			DataLoader dl = new DataLoader();
			HttpResponse response = dl.secureLoadData(url);

			BufferedReader in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));

			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			in.close();
			String s = sb.toString();
			Log.v("My Response :: ", s);
			// Returns the whole body; any listed exception leads to null, which onPostExecute
			// treats as a failed login.
			return s;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		return null;
		}

		protected void onPostExecute(String resultString) {
			
			
			
			// Success is a plain substring test for "userAPIKey" before the body is parsed as
			// JSON.
			if(resultString != null && resultString.contains("userAPIKey")){
				
				db = new DataBaseHelperNEW(welcome.this,getString(R.string.dataPath));
				db.openDataBase();
				

				try {
					loginData = new JSONObject(resultString);
					// userID arrives as a string and keys the local user row; its elements 0, 1,
					// 2, 4, 5, 7 and 10 fill the preferences below.
					String [] userInfo = db.getUserLoginInfo(Integer.parseInt(loginData.getString("userID")));
					db.close();
					
					SharedPreferences.Editor prefEditor = settings.edit();
					prefEditor.putString("userName", userInfo[0]+" "+userInfo[1]);
					prefEditor.putString("firstname", userInfo[0]);
					prefEditor.putString("lastname", userInfo[1]);
					prefEditor.putString("userEmail", userInfo[2]);
					prefEditor.putString("userLogin", userInfo[5]);
					prefEditor.putString("bcToken", loginData.getString("userAPIKey"));
					prefEditor.putString("chatIDComplete", userInfo[4]);
					prefEditor.putString("userType", userInfo[10]);
					prefEditor.putInt("bcID", Integer.parseInt(loginData.getString("userID")));
					// A chat ID such as "user7@host" is stored as "user7" for the chat login.
					prefEditor.putString("chatIDLogin", userInfo[4].split("@")[0]);
					prefEditor.putString("memberID", "yes");
					prefEditor.putString("chatAdd","no");
					prefEditor.putString("bookAdd","no");

					prefEditor.putString("chatAdd","yes");
					prefEditor.putString("bookAdd","yes");
					prefEditor.putString("registered","yes");
					prefEditor.putInt("delegateID",Integer.parseInt(userInfo[7]));
					
					// commit writes synchronously, so the bcID read back from settings below
					// already holds the new value.
					prefEditor.commit();
					
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				
				
				
				
				// The field helper was closed after reading the user row and is reopened for the
				// agenda query.
				db.openDataBase();
				String result[]=db.getPersonalAgenda(settings.getInt("bcID", 0));
				
				DataBaseHelperChecklist dbC =new DataBaseHelperChecklist(welcome.this,getString(R.string.dataPath));
				dbC.openDataBase();
				// Records the conference for this event and user; both fall back to 0 when
				// missing.
				dbC.insertConference(settings.getInt("eventID", 0), settings.getInt("bcID", 0));
				
				// Copies each personal-agenda item ID into the checklist agenda, one page row per
				// item.
				for(int r=0;r<result.length;r++)
				{
					DataBaseHelperNEW db = new DataBaseHelperNEW(welcome.this,getString(R.string.dataPath));
					db.openDataBase();		
							
					info= db.getPageText(Integer.parseInt(result[r]));
					db.close();
								
					String dateString="";
			       final String inputPattern = "yyyy-MM-dd HH:mm:ss";
				    final String outputPattern = "EEEE dd MMMM yyyy";
				    final SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
				    final SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);
				    try {
				            // Element 14 is expected as yyyy-MM-dd HH:mm:ss and is reformatted to
				            // weekday, day, full month and year in UK style; a parse failure
				            // leaves dateString empty.
				            final Date date = inputFormat.parse(info[0][14]);
				             dateString = outputFormat.format(date);
				    } catch (Exception e) {
				          
				    }
		           
				
					if(info[0] !=null)
					{
					// substring(11,16) takes the HH:mm part of each timestamp, e.g. "09:30" from
					// "yyyy-MM-dd 09:30:00"; rows with a null first entry are skipped.
					dbC.insertAgenda(Integer.parseInt(result[r]), info[0][14].substring(11,16).trim(), info[0][13].substring(11,16).trim(), dateString, "session",info[0][3], info[0][13].trim(), settings.getInt("eventID", 0));
				
					}
					
				}

				dbC.close();
				db.close();
				// Chat registration starts before this activity hands over to SponsorScreen with
				// opening set to "yes".
				registerChat();
				
				
				
	    		SharedPreferences.Editor prefTwoEditor = settings.edit();
	    		prefTwoEditor.putString("opening", "yes");
	    		prefTwoEditor.commit();
	            Intent mainIntent = new Intent(welcome.this,
							SponsorScreen.class);
					welcome.this.startActivity(mainIntent);
					welcome.this.finish();
			}else{
				// Clears the hidden membership field and reopens the dialog with the stored
				// welcome message.
				memberID.setText("");
				Toast.makeText(welcome.this,
						"Your login has not been recognised. Please try again.", Toast.LENGTH_SHORT)
						.show();
				dialogBox(welcomeMessage);
			}
				
		}

	}

}
