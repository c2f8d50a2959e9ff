/*
 * Lets the user build a personal agenda entry from a date, a start time, an end time and a title,
 * save it to the local database, and optionally pass it to the device calendar. Three picker
 * buttons open date and time dialogs. Their listeners write padded text into the labels and update
 * the shared Calendar, which supplies each dialog's initial value. The send handler reads those
 * labels back, so a date must be picked before saving. It then takes the next negative agenda id
 * from preferences and decrements it.
 */
package com.mellato.conference2017;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyAgendaOwnAppointment extends Activity implements View.OnClickListener
{

	ImageButton btn1,btn2,btn3;
	/**
	 * Built in onCreate and handed to the dialogs in onClick; timepick fills the start label and
	 * timepick_end fills the end label.
	 */
	DatePickerDialog.OnDateSetListener dialogpick;
	TimePickerDialog.OnTimeSetListener timepick,timepick_end;
	TextView dateLBL=null,startLbL=null,endLbL=null;
	EditText _title=null,_des=null;
	
	/**
	 * Hour and Min are scratch fields that both time listeners overwrite; dtStart and dtEnd keep
	 * the last start and end time as "HH:mm".
	 */
	String Month="00",Day="00",Hour="00",Min="00",dtStart="00:00",dtEnd="00:00";
	/**
	 * Supplies the initial values of every dialog, and the listeners write each picked date or
	 * time back into it.
	 */
	Calendar cal = Calendar.getInstance();
	DateFormat dt = DateFormat.getDateTimeInstance();
	/**
	 * Weekday name of the picked date, such as "Sunday"; it stays null until a date is picked,
	 * which the save handler checks.
	 */
	String weekday = null;

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate(Bundle savedInstanceState)
		{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ownappointment);
        
       ImageButton backButton=(ImageButton)findViewById(R.id.backButton);
        
        backButton.setOnClickListener(new OnClickListener()
        	{
				public void onClick(View v) 
					{
					// Returns to the agenda listing with level 1 and finishes, so this screen is
					// not left on the back stack.
					Intent intent1 = new Intent(MyAgendaOwnAppointment.this,MyAgendaListing.class);
					intent1.putExtra("level", 1);
					startActivity(intent1);
					finish();
					}
        	});
        
        dateLBL=(TextView)findViewById(R.id.Date);
        startLbL=(TextView)findViewById(R.id.Start);
        endLbL=(TextView)findViewById(R.id.End);
    	_title=(EditText)findViewById(R.id.TitleInput);
    	_des=(EditText)findViewById(R.id.message);
        
    	btn1=(ImageButton)findViewById(R.id.btn1);
    	btn2=(ImageButton)findViewById(R.id.btn2);
    	btn3=(ImageButton)findViewById(R.id.btn3);
    	
    	// All three picker buttons share onClick below, which also attaches the send listener.
    	btn1.setOnClickListener(this);
    	btn2.setOnClickListener(this);
    	btn3.setOnClickListener(this);
    	
    	  dialogpick = new OnDateSetListener(){
              @Override
              public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            	  // cal.setTime further down then resets the Calendar to midnight of the picked
            	  // day, so a time dialog opened next starts at 00:00.
            	  cal.set(Calendar.YEAR, year);
            	  cal.set(Calendar.MONTH, monthOfYear);
            	  cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    	    	  @SuppressLint("SimpleDateFormat")
    	    	  SimpleDateFormat formatter = new SimpleDateFormat("dd mm yyyy",Locale.UK);
            	  
            	  // monthOfYear is zero-based
            	  if(monthOfYear<9)
            		  Month="0"+Integer.toString(monthOfYear+1);
            	 else 
            		 Month=Integer.toString(monthOfYear+1);
            	 if(dayOfMonth<10)
            		 Day="0"+Integer.toString(dayOfMonth);
            	 else 
            		 Day=Integer.toString(dayOfMonth);
            	// This local dtStart shadows the field, so the stored start time is untouched.
            	// Example: 5 March 2017 (monthOfYear 2) gives Month "03", Day "05" and "05 03
            	// 2017".
            	String dtStart = Day + " " + Month + " " +Integer.toString(year);
            	
            	try 
            		{
            		// The parsed result is discarded; a failure is only printed and the method
            		// carries on.
            		formatter.parse(dtStart);
             		} 
            	catch (ParseException e) 
	     			{
            		e.printStackTrace();
	     			}
             
	     		 @SuppressLint("SimpleDateFormat")
	     		 SimpleDateFormat newformat=new SimpleDateFormat("dd MMMM yyyy",Locale.UK);
	     		 @SuppressLint("SimpleDateFormat")
	     		 SimpleDateFormat oldformat=new SimpleDateFormat("dd MM yyyy",Locale.UK);
		     	
	     		 String dateText = null;
	     		 Date myDate;
		     	try {
		     		// Continuing the example, "05 03 2017" becomes "05 March 2017" for the label
		     		// and weekday "Sunday".
		     		myDate = oldformat.parse(dtStart);
		     		 dateText = newformat.format(myDate);
		     	    cal.setTime(myDate);
		     		// Stored later both as is and in upper case.
		     		weekday = new SimpleDateFormat("EEEE",Locale.UK).format(myDate).toString();
		     	} catch (ParseException e) {
		     		e.printStackTrace();
		     	}
		     	
                // If parsing failed, dateText is still null and this line throws.
                dateLBL.setText(dateText.toString());
	          }
	            
         
         private void updateText() {
	           
	          }
	  };
	  
	  timepick = new OnTimeSetListener(){

          @Override
          public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        	  // Updating the shared Calendar makes both time dialogs open at the last time picked,
        	  // whether start or end.
        	  cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        	  cal.set(Calendar.MINUTE, minute);
	    	  @SuppressLint("SimpleDateFormat")
	    	  SimpleDateFormat formatter = new SimpleDateFormat("HH:mm",Locale.UK);
        	  
        	  // Pads to two digits, e.g. 9:05 gives Hour "09", Min "05" and dtStart "09:05", the
        	  // form that the send handler and the calendar parse expect.
        	  if(hourOfDay<10)
        		  Hour="0"+Integer.toString(hourOfDay);
        	 else 
        		 Hour=Integer.toString(hourOfDay);
        	 if(minute<10)
        		 Min="0"+Integer.toString(minute);
        	 else 
        		 Min=Integer.toString(minute);
        	 dtStart=Hour + ":" + Min;
        	
        	try 
        		{
        		formatter.parse(dtStart);
         		} 
        	catch (ParseException e) 
     			{
        		e.printStackTrace();
     			}
         
	          // The send handler reads the label, not the field.
	          startLbL.setText(dtStart);
          }
        
	 private void updateText() {
	           
	          }
	  };
	  
	  timepick_end = new OnTimeSetListener(){

          @Override
          public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        	  // Same as the start listener, but it writes dtEnd and the end label; Hour and Min
        	  // are overwritten here too.
        	  cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        	  cal.set(Calendar.MINUTE, minute);
	    	  @SuppressLint("SimpleDateFormat")
	    	  SimpleDateFormat formatter = new SimpleDateFormat("HH:mm",Locale.UK);
        	  
        	  if(hourOfDay<10)
        		  Hour="0"+Integer.toString(hourOfDay);
        	 else 
        		 Hour=Integer.toString(hourOfDay);
        	 if(minute<10)
        		 Min="0"+Integer.toString(minute);
        	 else 
        		 Min=Integer.toString(minute);
        	 dtEnd=Hour + ":" + Min;
        	
        	try 
        		{
        		formatter.parse(dtEnd);
         		} 
        	catch (ParseException e) 
     			{
        		e.printStackTrace();
     			}
	          
	          endLbL.setText(dtEnd);
          }
        
	 private void updateText() {
	           
	          }
	  };
	  
	}

	@Override
	public void onClick(View v)
		{
		// Each picker opens at the Calendar's current fields; the month is zero-based, as the date
		// listener expects.
		if(v.getId()==R.id.btn1)
			{
			new DatePickerDialog(MyAgendaOwnAppointment.this, dialogpick, //the date Listener which will be called  
	            // when the user sets the Date  
	            cal.get(Calendar.YEAR), 
	            cal.get(Calendar.MONTH), 
	            cal.get(Calendar.DAY_OF_MONTH) ).show();
			}
		
		else if(v.getId()==R.id.btn2)
			{
			// false selects the 12-hour clock layout; the listener still receives hourOfDay from 0
			// to 23.
			new TimePickerDialog(MyAgendaOwnAppointment.this, timepick, //the time Listener which will be called  
			    // when the user sets the start time  
			    cal.get(Calendar.HOUR_OF_DAY), 
			    cal.get(Calendar.MINUTE), 
			    false).show();
			}
		else if(v.getId()==R.id.btn3)
		{
		new TimePickerDialog(MyAgendaOwnAppointment.this, timepick_end, //the time Listener which will be called  
		    // when the user sets the end time  
		    cal.get(Calendar.HOUR_OF_DAY), 
		    cal.get(Calendar.MINUTE), 
		    false).show();
		}
		
		 // The send button gets its listener only here, so it has none until one of the three
		 // picker buttons is clicked, and each click replaces the listener with a new one.
		 ImageButton sendButton=(ImageButton)findViewById(R.id.sendbutton);
         
         OnClickListener sendFeedback=new OnClickListener() 
 		{

 			@Override
 			public void onClick(View arg0) 
 				{
 			   // weekday is null until a date has been picked; without a date nothing is saved.
 			   if (weekday == null) {
 				   Toast.makeText(MyAgendaOwnAppointment.this, "Please pick a date first.", Toast.LENGTH_SHORT).show();
 				   return;
 			   }
 			   // Opened for each save and closed after the insert.
 			   DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(MyAgendaOwnAppointment.this,getString(R.string.dataPath));
 			   
		    	dbC.openDataBase();
		    	
		    	// "agendaID" counts down from -1, as the launcher stores it, so personal entries get
		    	// ids -1, -2 and so on, which keeps them apart from page ids (0 and up).
		    	SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
			    	
 				   @SuppressLint("SimpleDateFormat")
				SimpleDateFormat oldFormat=new SimpleDateFormat("dd MMMM yyyy",Locale.UK);
				   @SuppressLint({ "SimpleDateFormat", "SimpleDateFormat" })
				SimpleDateFormat newFormat=new SimpleDateFormat("yyyy-MM-dd",Locale.UK);
		     	// Converts the label back to ISO form, e.g. "05 March 2017" to "2017-03-05"; if
		     	// parsing fails, isoDate stays null.
		     	String isoDate = null;
		     	try {
		     		Date myDate = oldFormat.parse(dateLBL.getText().toString());
		     		// With start "09:05", the timestamp argument below becomes "2017-03-05
		     		// 09:05:00", the date column gets "Sunday 05 March 2017" and the day column
		     		// gets "SUNDAY".
		     		isoDate = newFormat.format(myDate);
		     	} catch (ParseException e) {
		     		e.printStackTrace();
		     	}
		     	
				// The end and start times go in before the date; weekday is set, since a date has
				// been picked.
				dbC.insertAgenda(
						settings.getInt("agendaID", -1), 
						endLbL.getText().toString(), 
						startLbL.getText().toString(),weekday+" "+dateLBL.getText().toString().trim(), 
						weekday.toUpperCase(), 
						_title.getText().toString(), 
						isoDate+" "+startLbL.getText().toString()+":00",
						settings.getInt("eventID", 0));
								    	
				dbC.close();
				
				// Moves the counter one step down, e.g. -1 to -2, so the next entry gets a new id;
				// commit writes it synchronously before the dialog appears.
				SharedPreferences.Editor prefEditor = settings.edit();
				
				 //entry id update
			    prefEditor.putInt("agendaID", settings.getInt("agendaID", -1)-1);
			      
			    // Apply the edits!
			    prefEditor.commit();
				
				
		     	
		    	// The entry is already saved; both buttons only decide whether the device calendar
		    	// is also offered the entry.
		    	AlertDialog.Builder alert = new AlertDialog.Builder(MyAgendaOwnAppointment.this);
	
		    alert.setTitle("My Agenda");
		    alert.setIcon(R.drawable.icon);
		    alert.setMessage("This has been added to your personal agenda which you can view in the side button on the main screen. Do you also want to add it to the device calendar?");
		    alert.setPositiveButton("Add", new DialogInterface.OnClickListener()
		    	{
		      public void onClick(DialogInterface dialog, int whichButton) 
			  		{
		    	  Date start = null,end = null;
		    	  // These locals shadow the fields and join the date label with each time label.
		    	  String dtStart, dtEnd;
				  // When parsing, MMM also accepts the full month name, so "05 March 2017 09:05"
				  // parses.
				  @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy HH:mm",Locale.UK);
					dtStart = dateLBL.getText().toString() +" "+startLbL.getText().toString();
					dtEnd = dateLBL.getText().toString() +" "+endLbL.getText().toString();
					try 
					{
				start = format.parse(dtStart);
				end = format.parse(dtEnd);
				
					} 
					catch (ParseException e) 
					{
						// A start or end time that was not picked leaves its label empty.
						e.printStackTrace();
						Toast.makeText(MyAgendaOwnAppointment.this, "Please pick a start and end time to add this to the device calendar.", Toast.LENGTH_SHORT).show();
						return;
					}
					
					
					  Calendar c = Calendar.getInstance();

					  	Intent intent = null;
								
								 // ACTION_EDIT with the event item type opens a calendar event
								 // editor prefilled from the extras; the times are epoch
								 // milliseconds parsed in the default time zone.
								 intent = new Intent(Intent.ACTION_EDIT);
					              
					            	intent .setType("vnd.android.cursor.item/event");
					                
					            	// Both parses succeeded, so start and end are set.
					            	intent.putExtra("beginTime", start.getTime());
					                intent.putExtra("endTime", end.getTime());
					                intent.putExtra("title", _title.getText().toString());
					                intent.putExtra("description", "");
					              
					              startActivity(intent);

			  			}
		    });
	
		    // Leaves the entry saved locally and only closes the dialog.
		    alert.setNegativeButton("Don't Add",
		    	new DialogInterface.OnClickListener()
		    		{
			      public void onClick(DialogInterface dialog, int whichButton) 
					      {
					      // Canceled.
					      }
		    		});
	
		    alert.show();
				    	 
 				}
 			
 		} ;
 	
 		sendButton.setOnClickListener(sendFeedback);
       
		}


	}
