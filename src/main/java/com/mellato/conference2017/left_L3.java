/*
 * Shows one level of a conference programme menu as a list and routes each tap by the fields of
 * the tapped row. onCreate loads the child rows of the parent ID passed in the intent into the
 * static info table. GetSearchResults turns each row into a list entry at the same index. The
 * click listener reads info[position] to choose a search dialog, a deeper menu level, a speaker or
 * sponsor list, a document, an external link or a text page. For a PDF abstract it starts two
 * background tasks and offers a dialog of document actions; url, docName, onlineFlag, file and
 * dialog are set by that row tap and read later by the dialog's handlers, showPdf and both tasks,
 * so those must run after a tap on a PDF row.
 */
package com.mellato.conference2017;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.artifex.mupdf.MuPDFActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class left_L3 extends ListActivity{
    /**
     * One row per child item, indexed by list position. Column 3 holds the type text that the
     * click handler tests and column 12 the abstract ID. Being static, it is shared by every
     * instance and replaced by each onCreate.
     */
    private static String[][] info;
    /**
     * Plain-text titles at the same indexes as info; rows with a null title stay null.
     */
    private static String[] mListContent;
    AlertDialog dialog;
    String url, docName, test;
    /**
     * Offline state of the current abstract, read from DataBaseHelperChecklist. Zero sends a PDF
     * row tap into the insert branch and showPdf into the external-copy branch; the dialog's first
     * option treats any positive value as a record to remove.
     */
    Integer onlineFlag;
    SharedPreferences settings;
    /**
     * The PDF that showPdf hands to the viewer. Each PDF row tap sets it to the external
     * pdfInsight copy, and the dialog's second option resets it to the data-path copy.
     */
    File file;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leveltwo);

        // Same preference file that supplies eventID for briefcase entries.
        settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        //get the ID of the parent for this page
        Bundle extras = getIntent().getExtras();
        // The intent must carry parentID as a decimal string; a missing bundle or non-numeric text
        // throws here.
        Integer parentID=Integer.parseInt(extras.getString("parentID"));
        //open the database to get content for this page
        DataBaseHelperNEW db = new DataBaseHelperNEW(this,getString(R.string.dataPath));
        db.openDataBase();
        // Rows are read once and the helper is closed before any tap, so tap branches that need
        // more data open their own helper.
        info = db.getChildList(parentID);
        db.close();
        //Create the array for the list content
        mListContent = new String[info.length];
        for(int r=0;r<info.length;r++){
            if(info[r][0]!=null){
                mListContent[r] = Html.fromHtml(info[r][0]).toString();
            }

        }
        //Get handle for listview object
        ListView lv = (ListView) findViewById(android.R.id.list);
        // Built from the same info table, so adapter position N shows info row N, which the click
        // listener relies on.
        ArrayList<listSearch> search = GetSearchResults();

        ListAdapterLeft2 adapter = new ListAdapterLeft2(this,search);
        lv.setAdapter(adapter);


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Branches are tested in order, so a row titled Search Programme is handled here
                // whatever its type. The title test ignores case, but the later contains tests do
                // not.
                if("Search Programme".equalsIgnoreCase(info[position][0])){
                    // Dialogs and child starts use getParent because this activity is hosted in a
                    // TabGroupActivity, as the casts below rely on.
                    AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
                    alert.setTitle("Search Programme");
                    alert.setIcon(R.drawable.icon);
                    alert.setMessage("Please enter your search term:");
                    final EditText input = new EditText(getParent());
                    alert.setView(input);

                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            Intent intent = new Intent(getParent(), search.class);
                            intent.putExtra("id", "SearchProgramme");
                            intent.putExtra("orig", "main");
                            // The term is lowercased before it is passed, so 'Keynote' reaches the
                            // search screen as 'keynote'.
                            String value = input.getText().toString().toLowerCase();
                            intent.putExtra("info", value);
                            startActivity(intent);
                        }
                    });

                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Canceled.
                        }
                    });
                    alert.show();

                } else if(info[position][3].equalsIgnoreCase("parent")){
                    // Type parent opens the next menu level inside the same tab group, passing the
                    // row's page ID, column 4 as sponsorID, and parent ID.
                    Intent previewMessage = new Intent(getParent(), left_L4.class);
                    previewMessage.putExtra("pageID", info[position][1]);
                    previewMessage.putExtra("sponsorID", info[position][4]);
                    previewMessage.putExtra("parentID", info[position][2]);
                    TabGroupActivity parentActivity = (TabGroupActivity)getParent();
                    parentActivity.startChildActivity("left_L4", previewMessage);
                }else if(info[position][3].contains("list-users")){
                    Intent intent = new Intent(left_L3.this, NavigationFullSpeaker.class);
                    intent.putExtra("parentID", info[position][18]);
                    // Column 18 chooses the title: 4 gives Speakers and any other number gives
                    // Sponsors; a non-numeric value throws.
                    if(Integer.parseInt(info[position][18])==4){
                        intent.putExtra("title", "Speakers");
                    }else{
                        intent.putExtra("title", "Sponsors");
                    }
                    intent.putExtra("backParentID", "-2");
                    intent.putExtra("search", 1);
                    intent.putExtra("searchString", "");
                    startActivity(intent);
                }else if(info[position][3].contains("abstract")){
                    // The abstract ID in column 12 is saved as optionID before anything else, and
                    // it is also the key for the URL lookup below.
                    SharedPreferences checklistSettings = getSharedPreferences("checklist", Context.MODE_PRIVATE);
                    SharedPreferences.Editor prefEditor = checklistSettings.edit();
                    prefEditor.putInt("optionID", Integer.parseInt(info[position][12]));
                    prefEditor.commit();

                    DataBaseHelperNEW db = new DataBaseHelperNEW(left_L3.this, getString(R.string.dataPath));
                    db.openDataBase();
                    // Takes column 2 of the first returned row, and an empty result throws. The
                    // url field is then shared with the dialog and both download tasks.
                    url = db.getAbstractID(Integer.parseInt(info[position][12]), "")[0][2];
                    db.close();

                    //firstly, perform Google Analytics tracking;
                    Tracker t = CommonUtilities.getDefaultTracker(left_L3.this);
                    // Set screen name.
                    t.setScreenName(url);
                    // Send a screen view.
                    t.send(new HitBuilders.ScreenViewBuilder().build());

                    // Only PDF URLs get the document dialog; other abstracts stop after the
                    // analytics hit.
                    if(url.contains(".pdf")){
                        String[] documentName = url.split("[/]");//extract document name from URL
                        int lastItem = documentName.length-1;//get last item of document name
                        // For a URL ending in a/b/talk.pdf, the split on slashes leaves talk.pdf
                        // as the last element.
                        docName = documentName[lastItem];

                        DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(left_L3.this,getString(R.string.dataPath));
                        dbC.openDataBase();
                        onlineFlag = dbC.getOnlineOffline(Integer.parseInt(info[position][12]));
                        // Started before the flag check; it reads url and docName from the fields
                        // when it runs, not when it is created.
                        new downloadPDF4App().execute();
                        // On a first visit (flag 0), a record is inserted and the flag re-read, so
                        // the dialog's first option then takes the removal branch.
                        if(onlineFlag==0){
                            dbC.insertOnlineOffline(Integer.parseInt(info[position][12]), docName);//make abstract available offline
                            onlineFlag = dbC.getOnlineOffline(Integer.parseInt(info[position][12]));
                        }

                        dbC.close();
                        // Points file at the external copy that downloadPDF4Email writes, which
                        // showPdf opens when the flag is non-zero.
                        file = new File(new File(Environment.getExternalStorageDirectory().toString(), "pdfInsight"), docName);
                        new downloadPDF4Email().execute();

                        AlertDialog.Builder builder = new AlertDialog.Builder(left_L3.this.getParent());

                        builder.setTitle("Document Options");

                        // Use an anonymous ListView for the document options
                        ListView list = new ListView(left_L3.this);
                        // Option rows come from CustomListAdapter. The handler below maps
                        // positions 0, 1, 2, 3 and 5 to actions, and any other position only
                        // dismisses the dialog.
                        list.setAdapter(new CustomListAdapter(left_L3.this));

                        // abstract ID of the list item that opened this dialog
                        final String abstractID = info[position][12];
                        // abstractID is captured as final because this handler's position
                        // parameter hides the row position.
                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                if(position==0){
                                    DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(left_L3.this,getString(R.string.dataPath));
                                    dbC.openDataBase();
                                    // A positive flag removes the offline record and deletes the
                                    // data-path copy. Otherwise a record is added and the flag set
                                    // to the abstract ID, so the next tap on this option takes the
                                    // removal branch.
                                    if(onlineFlag>0){
                                        dbC.deleteOnlineOffline(Integer.parseInt(abstractID));
                                        File fileLocal = new File(getString(R.string.dataPath)+docName);
                                        fileLocal.delete();
                                    }else{
                                        dbC.insertOnlineOffline(Integer.parseInt(abstractID), docName);
                                        onlineFlag = Integer.parseInt(abstractID);
                                    }
                                    dbC.close();

                                } else if(position==1){
                                    String[] documentName = url.split("[/]");//extract document name from URL
                                    int lastItem = documentName.length-1;//get last item of document name
                                    docName = documentName[lastItem];//set document name for the download

                                    Log.d("URL", url);
                                    Log.d("docName", docName);

                                    // Opens the data-path copy in the bundled MuPDF viewer.
                                    // Resetting file here changes what showPdf opens later when
                                    // the flag is non-zero.
                                    file = new File(getString(R.string.dataPath)+docName);
                                    // Waits for the download to end, whether it worked or not.
                                    if(!file.exists()){
                                        // get() blocks the UI thread until the task ends.
                                        // Exceptions are only printed, and the viewer is started
                                        // whether or not the file now exists.
                                        try{ new downloadPDF4App().execute().get(); }catch(Exception e){e.printStackTrace();}
                                    }
                                    String link = getString(R.string.dataPath)+docName;
                                    Uri uri = Uri.parse(link);
                                    Intent intent = new Intent(left_L3.this, MuPDFActivity.class);
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }else if(position==5){
                                    Intent intent = new Intent(left_L3.this, postcardText.class);
                                    // The abstract ID is negated for the note's pageID, so
                                    // abstract 42 is passed as -42.
                                    intent.putExtra("pageID", Integer.toString(-Integer.parseInt(abstractID)));
                                    intent.putExtra("edit", "no");
                                    intent.putExtra("noteID", "0");
                                    intent.putExtra("origin", "doc");
                                    startActivity(intent);
                                }else if(position==2){
                                    showPdf();
                                }else if(position==3){
                                    DataBaseHelperChecklist db = new DataBaseHelperChecklist(left_L3.this,getString(R.string.dataPath));
                                    db.openDataBase();
                                    // A non-empty result means the abstract is already in the
                                    // briefcase, so nothing is inserted and no event is sent.
                                    Integer existing[] = db.getAbstract(Integer.parseInt(abstractID));
                                    if(existing.length>0){
                                        Toast.makeText(left_L3.this, "This abstract already exists in your personal briefcase", Toast.LENGTH_SHORT).show();
                                    }else{
                                        // The entry is tied to the stored eventID, or 0 if none
                                        // was saved.
                                        db.insertBriefcase(Integer.parseInt(abstractID), settings.getInt("eventID", 0));

                                        Tracker t = CommonUtilities.getDefaultTracker(left_L3.this);
                                        // Build and send an Event.
                                        t.send(new HitBuilders.EventBuilder().setCategory("MyBriefcase")
                                                .setAction("Add to MyBriefcase").setLabel("").build());

                                        Toast.makeText(left_L3.this, "This entry has been added to your personal briefcase which you can view in the side button called 'Documents'", Toast.LENGTH_LONG).show();
                                    }
                                    db.close();
                                }

                                // dialog is the field assigned at create below, which has run by
                                // the time any option can be tapped.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        builder.setView(list);

                        dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                }else if(info[position][3].contains("external")){
                    // Resets the tweet flag to 0 before opening the link from column 16 in
                    // whatsOn.
                    SharedPreferences releaseInfo = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor prefEditor = releaseInfo.edit();
                    prefEditor.putInt("tweet", 0);
                    prefEditor.commit();

                    Intent intent = new Intent(left_L3.this, whatsOn.class);
                    intent.putExtra("id", "twitter");
                    intent.putExtra("link", info[position][16]);
                    startActivity(intent);
                }else if(Integer.parseInt(info[position][20])>0){
                    SharedPreferences settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);

                    Intent intent = new Intent(left_L3.this, pageLayoutSpeaker.class);
                    intent.putExtra("parentID", info[position][2]);
                    intent.putExtra("pageID", info[position][20]);
                    intent.putExtra("source", 1);
                    startActivity(intent);
                }else{

                    // Fallback for all remaining rows: the text page for the row's page ID opens
                    // only if it has content.
                    DataBaseHelperNEW db = new DataBaseHelperNEW(getParent(), getString(R.string.dataPath));
                    db.openDataBase();
                    String pageText[][] = db.getPageText(Integer.parseInt(info[position][1]));
                    db.close();

                    // The length test runs first, so [0][0] is read only when at least one row
                    // exists.
                    if(pageText.length<1||pageText[0][0]==null){
                        Toast.makeText(getParent(), "No further info available.", Toast.LENGTH_SHORT).show();
                    }else{
                        Intent previewMessage = new Intent(getParent(), pageLayout.class);
                        previewMessage.putExtra("pageID", info[position][1]);
                        previewMessage.putExtra("sponsorID", "0");
                        previewMessage.putExtra("parentID", "0");
                        previewMessage.putExtra("type", "0");
                        TabGroupActivity parentActivity = (TabGroupActivity)getParent();
                        parentActivity.startChildActivity("pageLayout", previewMessage);
                    }
                }
            }
        });
        ImageButton backButton = (ImageButton)findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Builds one listSearch per info row in the same order, with sort from column 7, title from 0,
     * image from 4 and background from 9. A row with a null title still adds an empty entry, which
     * keeps list positions aligned with info.
     */
    private ArrayList<listSearch> GetSearchResults(){
        ArrayList<listSearch> results = new ArrayList<listSearch>();
        listSearch sr1 = new listSearch();

        for(int r=0;r<info.length;r++){
            if(info[r][0]!=null){
                sr1.setSort(Integer.parseInt(info[r][7]));
                sr1.setTitle(Html.fromHtml(info[r][0]).toString());
                sr1.setImage(info[r][4]);
                sr1.setBackground(info[r][9]);
                // Parent rows take their description from column 5. Other rows use column 8,
                // prefixed with a time range when column 10 contains session.
                if(info[r][3].equalsIgnoreCase("parent")){
                    sr1.setDescription(Html.fromHtml(info[r][5]).toString());
                }else{
                    if(info[r][10].contains("session")){
                        // Characters 11 to 15 of columns 5 and 6 are taken as times, so values
                        // with 09:30 and 10:15 at those indexes give '09:30 - 10:15 ' followed by
                        // the column 8 text. A value shorter than 16 characters throws.
                        sr1.setDescription(info[r][5].substring(11, 16)+" - "+info[r][6].substring(11, 16)+" "+Html.fromHtml(info[r][8]).toString());
                    }else{
                        sr1.setDescription(Html.fromHtml(info[r][8]).toString());
                    }
                }
            }
            results.add(sr1);
            // A fresh object per row is needed because the list holds references; reusing one
            // would make every entry identical.
            sr1 = new listSearch();
        }
        return results;
    }
    /**
     * Opens file with an installed app that handles application/pdf, first making sure the
     * external copy exists when the flag is zero.
     */
    public void showPdf()
    {
        // With the flag at zero, the external copy from downloadPDF4Email is shown. Otherwise file
        // keeps the external copy that the tap on the row set.
        if(onlineFlag==0){
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "pdfInsight");
            // mkdir returns false when the folder already exists, and that result is ignored.
            folder.mkdir();
            file = new File(folder, docName);//store in external folder
            // Waits for downloadPDF4Email to end. The copy appears only when it is complete.
            if(!file.exists()){
                try{ new downloadPDF4Email().execute().get(); }catch(Exception e){e.printStackTrace();}
            }
        }

        PackageManager packageManager = getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        // Checks for any activity matching a typed ACTION_VIEW, and shows a toast instead of
        // launching when there is none.
        if(packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).size()>0){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/pdf");
            startActivity(intent);
        }else{
            Toast.makeText(left_L3.this, "No application is installed to view PDF documents.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Fetches the data-path copy used by the MuPDF option when it is absent, handing the current
     * url and docName fields to DownloadManager.DownloadFromUrl.
     */
    class downloadPDF4App extends AsyncTask<String, String, String> {
        protected String doInBackground(String... burl) {

            try {
                File file = new File(getString(R.string.dataPath)+docName);
                if(!file.exists()){
                    DownloadManager dm = new DownloadManager();
                    dm.DownloadFromUrl(url, docName);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is success in every case, including after a caught exception.
            return "success";
        }
    }
    /**
     * Fetches the document of the same name from the CMS uploads path, not from url, into the
     * external pdfInsight folder that showPdf reads.
     */
    class downloadPDF4Email extends AsyncTask<String, String, String> {
        protected String doInBackground(String... burl) {

            try {
                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                File folder = new File(extStorageDirectory, "pdfInsight");
                folder.mkdir();
                // A local of its own: the field that showPdf reads is set on the UI thread.
                File file = new File(folder, docName);//store in external folder
                if(!file.exists()){
                    // Written under a ".part" name and renamed when complete, so a failed download
                    // leaves no file of this name and a later one tries again.
                    File part = new File(folder, docName+".part");
                    FileOutputStream f = new FileOutputStream(part);
                    // Joins the CMS_URL string, /uploads/ and docName, so talk.pdf gives
                    // CMS_URL/uploads/talk.pdf.
                    URL u = new URL(getString(R.string.CMS_URL)+"/uploads/"+docName);
                    HttpURLConnection c = (HttpURLConnection) u.openConnection();
                    // Redirects are not followed, so a redirect response counts as a failure.
                    c.setInstanceFollowRedirects(false);
                    c.setRequestMethod("GET");
                    c.setDoOutput(false);
                    c.connect();
                    // Any status other than 200 throws before the body is read, leaving only the
                    // .part file.
                    if (c.getResponseCode() != HttpURLConnection.HTTP_OK) throw new Exception("HTTP " + c.getResponseCode());
                    InputStream in = c.getInputStream();
                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    while ( (len1 = in.read(buffer)) != -1) {
                        f.write(buffer,0, len1);
                    }
                    f.flush();
                    // Forces the bytes to disk before closing.
                    f.getFD().sync();
                    f.close();
                    // The rename publishes the finished copy under the name that the exists()
                    // checks look for.
                    part.renameTo(file);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "success";
        }
    }
}
