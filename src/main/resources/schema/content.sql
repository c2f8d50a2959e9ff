-- content.sqlite, read by DataBaseHelperContent: the image files (keyed by a negative pageID and
-- the eventID) and the columns it reads from events, users and pages.
CREATE TABLE images (image TEXT NOT NULL, pageID INTEGER, eventID INTEGER);
CREATE TABLE events (eventID INTEGER PRIMARY KEY, appID INTEGER, eventStatus INTEGER, eventName TEXT, eventShortDescription TEXT,
  eventDescription TEXT, eventHoldingURL TEXT, eventStartDateTime TEXT, eventEndDateTime TEXT);
CREATE TABLE users (id INTEGER PRIMARY KEY, firstName TEXT, lastName TEXT, email TEXT, userTags TEXT, userAPIKey TEXT,
  registrationStatus INTEGER, ChatDisplay INTEGER, company TEXT, jobTitle TEXT, aboutMe TEXT, pictureURL TEXT);
CREATE TABLE role_user (user_id INTEGER, role_id INTEGER);
CREATE TABLE usersToEvents (userID INTEGER, eventID INTEGER);
CREATE TABLE attendiesToPages (userID INTEGER, pageID INTEGER);
CREATE TABLE pages (pageID INTEGER PRIMARY KEY, pageTitle TEXT, sessionTimeStart TEXT, sessionTimeFinish TEXT,
  locationX INTEGER, locationY INTEGER);
