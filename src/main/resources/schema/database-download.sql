-- database-download.sqlite, read by DataBaseHelperNEW.
CREATE TABLE events (eventID INTEGER PRIMARY KEY, appID INTEGER, eventStatus INTEGER, eventName TEXT, eventShortDescription TEXT,
  eventDescription TEXT, eventTwitter TEXT, eventTwitterMessage TEXT, eventFacebook TEXT, eventLinkedIn TEXT, eventYouTube TEXT,
  eventFlickr TEXT, FeedbackFormURL TEXT, welcomeMessage TEXT, eventWebsite TEXT, ActivationMessage TEXT, eventHoldingURL TEXT,
  eventAPIKey TEXT, eventStartDateTime TEXT, eventEndDateTime TEXT);
CREATE TABLE pages (pageID INTEGER PRIMARY KEY, pageTitle TEXT, pageSubTitle TEXT, pageType TEXT, pageContent TEXT,
  pageMainImgURL TEXT, sessionTimeStart TEXT, sessionTimeFinish TEXT, enableNotes INTEGER, enableFeedback INTEGER,
  feedbackFormURL TEXT, enableVoting INTEGER, votingFormURL TEXT, enableQuestion INTEGER, addWebsite INTEGER, addWebsiteURL TEXT);
CREATE TABLE menus (menuID INTEGER PRIMARY KEY, eventID INTEGER, menuName TEXT, menuDescription TEXT, menuPosition TEXT);
CREATE TABLE menuItems (menuItemID INTEGER PRIMARY KEY, menuID INTEGER, parentID INTEGER, pageID INTEGER, itemOrder INTEGER,
  showOnApp INTEGER, menuItemType TEXT, itemTitle TEXT, itemSubTitle TEXT, itemExternalLink TEXT, itemBG TEXT, itemImage TEXT,
  AppButtonID TEXT NOT NULL DEFAULT '', abstractID INTEGER, abstractType TEXT, feedbackFormID INTEGER, userID INTEGER,
  userType TEXT, showTimeType TEXT);
CREATE TABLE users (id INTEGER PRIMARY KEY, firstName TEXT, lastName TEXT, email TEXT, userTags TEXT, userAPIKey TEXT,
  registrationStatus INTEGER, ChatDisplay INTEGER, company TEXT NOT NULL DEFAULT '', companyDescription TEXT, jobTitle TEXT,
  companyWebsite TEXT, workPhoneNumber TEXT, phoneNumber TEXT, aboutMe TEXT, twitter TEXT, facebook TEXT, linkedIn TEXT,
  tweetHandle TEXT, deviceID TEXT, pictureURL TEXT, locationX REAL, locationY REAL);
CREATE TABLE usersToEvents (userID INTEGER, eventID INTEGER);
CREATE TABLE role_user (user_id INTEGER, role_id INTEGER);
CREATE TABLE abstracts (abstractID INTEGER PRIMARY KEY, eventID INTEGER, abstractTitle TEXT, abstractAuthor TEXT,
  abstractContent TEXT, abstractType TEXT, abstractSearchOne TEXT, abstractSearchTwo TEXT, abstractPageOrder INTEGER,
  allowingSharing INTEGER, internalURL TEXT);
CREATE TABLE abstractsToPages (abstractID INTEGER, pageID INTEGER);
CREATE TABLE abstractsToUsers (abstractID INTEGER, userID INTEGER);
CREATE TABLE speakersToPages (userID INTEGER, pageID INTEGER);
CREATE TABLE attendiesToPages (userID INTEGER, pageID INTEGER);
CREATE TABLE maps (mapID INTEGER PRIMARY KEY);
CREATE TABLE mapsToPages (mapID INTEGER, pageID INTEGER);
CREATE TABLE venues (venueID INTEGER PRIMARY KEY, venueName TEXT, addressLine1 TEXT, venueLat REAL, venueLong REAL);
CREATE TABLE mapsToVenues (mapID INTEGER, venueID INTEGER);
