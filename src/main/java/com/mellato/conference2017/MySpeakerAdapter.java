/*
 * Builds one list row per speaker entry, picks a highlighted layout for negative contact ids,
 * tints the row by type, and shows a two-state agenda toggle when the entry has an agenda id. The
 * toggle reads and writes a personal agenda through DataBaseHelperChecklist, copying session times
 * and title from DataBaseHelperNEW, and then offers to open the device calendar's event editor.
 * Every getView call inflates a new row instead of reusing convertView. The db and dbM fields are
 * shared by all rows and listeners, and each use assigns a fresh helper before opening it.
 */
package com.mellato.conference2017;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ParseException;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MySpeakerAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list itself, and updateResults replaces the whole reference; positions
	 * passed to getView index straight into it.
	 */
	private ArrayList<SpeakerListingSearch> searchArrayList;
	private Context	context;

	private LayoutInflater mInflater;
	/**
	 * Shared by every row and click listener, so any code that uses it opens a new helper here
	 * first rather than relying on an earlier one.
	 */
	DataBaseHelperChecklist db;
	DataBaseHelperNEW dbM;

	public MySpeakerAdapter(Context context, ArrayList<SpeakerListingSearch> results) {
		searchArrayList = results;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return searchArrayList.size();
	}

	public Object getItem(int position) {
		return searchArrayList.get(position);
	}

	/**
	 * The id is just the position, so ids shift whenever updateResults swaps in a list with a
	 * different order.
	 */
	public long getItemId(int position) {
		return position;
	}
	/**
	 * notifyDataSetChanged makes the list view call getView again against the new list.
	 */
	public void updateResults(ArrayList<SpeakerListingSearch> results) {
	    searchArrayList = results;
	    notifyDataSetChanged();
	}    

	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		// This starting value never survives: both branches below inflate a new view, since the
		// layout depends on the sign of the contact id.
		View newView = convertView;
		final ViewHolder holder;
		// a negative contact id marks a highlighted entry
		if(searchArrayList.get(position).getContactID()<0){
			newView = mInflater.inflate(R.layout.speakeritemhighlightview, null);
			}else{
				newView = mInflater.inflate(R.layout.speakeritemview, null);
		}
		holder = new ViewHolder();
		holder.llayout = (LinearLayout) newView.findViewById(R.id.linearLayoutNav);
		holder.txtLink = (TextView) newView.findViewById(R.id.link);
		holder.txtTitle = (TextView) newView.findViewById(R.id.infoText);
		holder.image = (ImageView) newView.findViewById(R.id.profileImage);
		holder.agendaImg = (ImageButton) newView.findViewById(R.id.agendaImg);
		holder.agendaImgOn = (ImageButton) newView.findViewById(R.id.agendaImgOn);
		holder.txtDes = (TextView) newView.findViewById(R.id.infoDescription);
		holder.txtID = (TextView) newView.findViewById(R.id.ID);

		newView.setTag(holder);

		holder.txtLink.setText(searchArrayList.get(position).getCompany());
		holder.txtTitle.setText(searchArrayList.get(position).getName());
		holder.txtDes.setText(searchArrayList.get(position).getPosition());
		
		// Types 1 to 5 each map to a colour resource; any other type keeps the background from the
		// inflated layout.
		if(searchArrayList.get(position).getType()==1){
			holder.llayout.setBackgroundColor(context.getResources().getColor(R.color.type1));
		}else if(searchArrayList.get(position).getType()==2){
			holder.llayout.setBackgroundColor(context.getResources().getColor(R.color.type2));
		}else if(searchArrayList.get(position).getType()==3){
			holder.llayout.setBackgroundColor(context.getResources().getColor(R.color.type3));
		}else if(searchArrayList.get(position).getType()==4){
			holder.llayout.setBackgroundColor(context.getResources().getColor(R.color.type4));
		}else if(searchArrayList.get(position).getType()==5){
			holder.llayout.setBackgroundColor(context.getResources().getColor(R.color.type5));
		}
		// An agenda id of 0 hides both toggles and attaches no listeners or sizing.
		if(searchArrayList.get(position).getAgendaID()==0){
			holder.agendaImg.setVisibility(View.GONE);
			holder.agendaImgOn.setVisibility(View.GONE);
		}else{
			db = new DataBaseHelperChecklist(context, context.getResources().getString(R.string.dataPath));
			db.openDataBase();
			// A non-null first element from the checklist database means this contact is already
			// in the personal agenda, so the filled toggle shows.
			if (db.getAgenda(searchArrayList.get(position).getContactID())[0]!=null){
				holder.agendaImgOn.setVisibility(View.VISIBLE);
				holder.agendaImg.setVisibility(View.GONE);
			}else{
				holder.agendaImgOn.setVisibility(View.GONE);
				holder.agendaImg.setVisibility(View.VISIBLE);
			}
			// Both toggles get their listener, as each one shows the other on the same row.
			holder.agendaImgOn.setOnClickListener(new View.OnClickListener() {
				// Removes the entry by contact id, then swaps the toggles back; position and
				// holder are captured from this getView call, so the click always acts on its own
				// row.
				public void onClick(View v) {
					db = new DataBaseHelperChecklist(context, context.getResources().getString(R.string.dataPath));
					db.openDataBase();
					db.deleteAgenda(searchArrayList.get(position).getContactID());
					db.close();
					holder.agendaImg.setVisibility(View.VISIBLE);
					holder.agendaImgOn.setVisibility(View.GONE);
				}
			});
				holder.agendaImg.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					holder.agendaImg.setVisibility(View.GONE);
					holder.agendaImgOn.setVisibility(View.VISIBLE);
					db = new DataBaseHelperChecklist(context, context.getResources().getString(R.string.dataPath));
					db.openDataBase();
					dbM = new DataBaseHelperNEW(context, context.getResources().getString(R.string.dataPath));
					dbM.openDataBase();
					
					// dateString starts empty so that insertAgenda still gets a value when parsing
					// fails.
					String dateString ="",outputPattern ="",inputPattern="";
					inputPattern = "yyyy-MM-dd HH:mm:ss";
					outputPattern = "EEEE dd MMMM yyyy";
					
					SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
					SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);
					
					try {
						// Column 1 of the agenda row is the start time as "yyyy-MM-dd HH:mm:ss";
						// e.g. "2017-03-14 09:30:00" becomes "Tuesday 14 March 2017". If parsing fails,
						// dateString stays empty and is stored as such.
						Date date = inputFormat.parse(dbM.getAgenda(searchArrayList.get(position).getContactID())[1]);
						 dateString = outputFormat.format(date);
					} catch (ParseException e1) {
						e1.printStackTrace();
					} catch (java.text.ParseException e) {
						e.printStackTrace();
					}
					
					// substring(11, 16) takes the HH:mm part of the stored timestamp, e.g. "09:30"
					// from "2017-03-14 09:30:00"; this needs at least 16 characters, or it throws.
					// Column 2 is the end time and column 1 the start time, which is also stored as
					// the location that the agenda sorts on; column 5 is the title.
					db.insertAgenda(
							searchArrayList.get(position).getContactID(),
							dbM.getAgenda(searchArrayList.get(position).getContactID())[2].substring(11, 16).trim(),
							dbM.getAgenda(searchArrayList.get(position).getContactID())[1].substring(11, 16).trim(),
							dateString.trim(),
							"session",
							dbM.getAgenda(searchArrayList.get(position).getContactID())[5],
							dbM.getAgenda(searchArrayList.get(position).getContactID())[1],
							searchArrayList.get(position).getEventID());
					// The dialog's buttons run after this listener has already closed db and dbM
					// at its end, which is why the YES handler opens its own dbM.
					AlertDialog.Builder alert = new AlertDialog.Builder(context);
					alert.setTitle("My Agenda");
					alert.setIcon(R.drawable.icon);
					alert.setMessage("This item has been added to your personal programme, would you also want to add it to the device calendar?");
					alert.setPositiveButton("YES",
							new DialogInterface.OnClickListener() {
								// Reads the start and end timestamps again from columns 1 and 2
								// and parses them with the same pattern as the stored agenda.
								public void onClick(DialogInterface dialog, int whichButton) {
								dbM = new DataBaseHelperNEW(context, context.getResources().getString(R.string.dataPath));
								dbM.openDataBase();
							    Date dtStart = null;
							    Date edEnd = null;
								SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
								String dtStartD= dbM.getAgenda(searchArrayList.get(position).getContactID())[1].trim();
								String edEndD = dbM.getAgenda(searchArrayList.get(position).getContactID())[2].trim();
								try
								{
								    dtStart = format.parse(dtStartD);
								    edEnd = format.parse(edEndD);
								}
								catch (Exception e){
								    e.printStackTrace();
								}
							    Calendar cal = Calendar.getInstance();
							    // ACTION_EDIT with the event item type asks a calendar app to open
							    // its editor prefilled with begin and end times in epoch
							    // milliseconds, the session title from column 5 and the app name
							    // as description.
							    Intent intent = new Intent(Intent.ACTION_EDIT);
							    intent.setType("vnd.android.cursor.item/event");
							    intent.putExtra("beginTime", dtStart.getTime());
							    intent.putExtra("endTime", edEnd.getTime());
							    intent.putExtra("title",dbM.getAgenda(searchArrayList.get(position).getContactID())[5]);
							    intent.putExtra("description",context.getResources().getString(R.string.app_name));
							    context.startActivity(intent);
							    dbM.close();
								}
							});
					alert.setNegativeButton("NO",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							});
					alert.show();
					db.close();
					dbM.close();
				}
			});
			// Closes the helper opened for the visibility check; each listener opens its own when
			// clicked.
			db.close();
			
			// Both toggles become squares one tenth of the screen width, e.g. 1080 px wide gives
			// 108 by 108.
			DisplayMetrics dm = context.getResources().getDisplayMetrics();			
			holder.agendaImg.getLayoutParams().height = (int)(dm.widthPixels*.10);
			holder.agendaImg.getLayoutParams().width = (int)(dm.widthPixels*.10);
			holder.agendaImgOn.getLayoutParams().height = (int)(dm.widthPixels*.10);
			holder.agendaImgOn.getLayoutParams().width = (int)(dm.widthPixels*.10);
		}
		// A slash marks a stored image path; the known upload prefixes are stripped and the file
		// name is loaded from the app's data directory, e.g. "/img/profiles/ab.jpg" becomes
		// "data/data/<package>/ab.jpg".
		if(searchArrayList.get(position).getImage().contains("/")){
		 String propic = searchArrayList.get(position).getImage().replace("/img/profiles/", "").replace("/img/uploads/", "").replace("/uploads/", "");
		 holder.image.setImageDrawable(BitmapDrawable.createFromPath("data/data/"+context.getPackageName()+"/"+propic));

		DisplayMetrics dm = context.getResources().getDisplayMetrics();			
		// The photo is a square one fifth of the screen width, e.g. 216 px on a 1080 px screen.
		holder.image.getLayoutParams().height = (int)(dm.widthPixels*.20);
		holder.image.getLayoutParams().width = (int)(dm.widthPixels*.20);
		}else{
		// Without a slash there is no photo, so the view is removed from the layout.
		holder.image.setVisibility(View.GONE);
		}
		// getContactID returns an object here, so toString renders it, including negative ids of
		// highlighted rows.
		holder.txtID.setText(searchArrayList.get(position).getContactID().toString());

		return newView;

	}

	/**
	 * Caches one row's child views; the click listeners capture it to flip the two toggles on
	 * their own row.
	 */
	static class ViewHolder {
		TextView txtLink;
		TextView txtTitle;
		TextView txtDes;
		TextView txtID;
		ImageView image;
		ImageButton agendaImg;
		ImageButton agendaImgOn;
		LinearLayout llayout;
	}
}
