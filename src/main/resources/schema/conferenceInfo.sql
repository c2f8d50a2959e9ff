-- conferenceInfo.sqlite, the user's own data, read and written by DataBaseHelperChecklist.
CREATE TABLE conference (appID INTEGER, bcID INTEGER);
CREATE TABLE notes (ID INTEGER PRIMARY KEY, pageID INTEGER, notes TEXT, appID INTEGER);
CREATE TABLE personalAgenda (pageID INTEGER, starttime TEXT, endtime TEXT, date TEXT, weekday TEXT, title TEXT, location TEXT,
  appID INTEGER);
CREATE TABLE briefcase (abstractID INTEGER, appID INTEGER);
CREATE TABLE onlineOffline (pageID INTEGER, pdf TEXT);
CREATE TABLE abstractsRead (abstractID INTEGER);
CREATE TABLE Thumbs (pageID INTEGER);
CREATE TABLE Voting (abstractID INTEGER, metaTwo TEXT, surname TEXT, title TEXT);
CREATE TABLE rewardCardLog (rewardID INTEGER);
CREATE TABLE history (deleteID INTEGER PRIMARY KEY, chatID TEXT, time TEXT, message TEXT, user TEXT, fromUser TEXT);
CREATE TABLE offlineMessage (deleteID INTEGER PRIMARY KEY, time TEXT, message TEXT, user TEXT, fromUser TEXT);
CREATE TABLE personalBC (firstname TEXT, surname TEXT, company TEXT, position TEXT, department TEXT, email TEXT, phone TEXT,
  mobile TEXT, web TEXT, twitter TEXT, facebook TEXT, linkedin TEXT, description TEXT, qrcodeString TEXT);
CREATE TABLE contacts (contactID INTEGER PRIMARY KEY, firstname TEXT, surname TEXT, company TEXT, position TEXT, department TEXT,
  email TEXT, phone TEXT, mobile TEXT, web TEXT, twitter TEXT, facebook TEXT, linkedin TEXT, description TEXT, notes TEXT);
CREATE TABLE exhibitors (contactID INTEGER PRIMARY KEY, firstname TEXT, surname TEXT, company TEXT, position TEXT, department TEXT,
  email TEXT, phone TEXT, mobile TEXT, web TEXT, twitter TEXT, facebook TEXT, linkedin TEXT, description TEXT, notes TEXT);
