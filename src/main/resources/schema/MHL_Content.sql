-- MHL_Content.sqlite, read by DataBaseHelper: pages and images as in content.sqlite, plus the
-- registered users.
CREATE TABLE images (image TEXT NOT NULL, pageID INTEGER, eventID INTEGER);
CREATE TABLE pages (pageID INTEGER PRIMARY KEY, pageTitle TEXT, sessionTimeStart TEXT, sessionTimeFinish TEXT,
  locationX INTEGER, locationY INTEGER);
CREATE TABLE registeredUsers (email TEXT, name TEXT, colour TEXT);
