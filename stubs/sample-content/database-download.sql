-- Sample event 1 (eventID 1, eventAPIKey = R.string.EventAPIKey).
INSERT INTO events VALUES (1, 1, 1, 'Conference 2017', 'Annual meeting', '<p>Three days of talks and workshops.</p>',
  'https://twitter.com/conference', '#conf2017', 'https://facebook.com/conference', 'https://linkedin.com/conference', '', '',
  'http://127.0.0.1:18765/feedback/view/1', '<p>Welcome to Conference 2017.</p>', 'https://conference.example',
  'Please enter your registration e-mail.', 'http://127.0.0.1:18765/web/event/1', 'event2017key',
  '2017-10-12 09:00:00', '2017-10-14 17:00:00');

-- pageID, pageTitle, pageSubTitle, pageType, pageContent, pageMainImgURL, sessionTimeStart, sessionTimeFinish, enableNotes,
-- enableFeedback, feedbackFormURL, enableVoting, votingFormURL, enableQuestion, addWebsite, addWebsiteURL
INSERT INTO pages VALUES (1, 'Opening Keynote', 'Main Hall', 'session', '<p>The year in review.</p>', '',
  '2017-10-12 09:00:00', '2017-10-12 10:00:00', 1, 1, 'http://127.0.0.1:18765/feedback/view/2', 0, '', 1, 0, '');
INSERT INTO pages VALUES (2, 'Imaging Workshop', 'Room B', 'session', '<p>Hands-on imaging.</p>', '',
  '2017-10-12 11:00:00', '2017-10-12 12:30:00', 1, 0, '', 0, '', 0, 0, '');
INSERT INTO pages VALUES (10, 'Venue', 'How to get there', 'page', '<p>Congress Centre, 1 Main Street.</p>', '', '', '', 1, 0, '', 0, '', 0, 0, '');
INSERT INTO pages VALUES (11, 'Wi-Fi', 'Network and password', 'page', '<p>Network: conf2017, password: welcome.</p>', '', '', '', 0, 0, '', 0, '', 0, 0, '');
INSERT INTO pages VALUES (12, 'Registration desk', 'Opening hours', 'page', '<p>Open daily from 08:00.</p>', '', '', '', 0, 0, '', 0, '', 0, 0, '');

INSERT INTO menus VALUES (1, 1, 'Programme', 'Sessions and documents', 'Bottom left');
INSERT INTO menus VALUES (2, 1, 'Information', 'About the event', 'Bottom right');

-- menuItemID, menuID, parentID, pageID, itemOrder, showOnApp, menuItemType, itemTitle, itemSubTitle, itemExternalLink, itemBG,
-- itemImage, AppButtonID, abstractID, abstractType, feedbackFormID, userID, userType, showTimeType
INSERT INTO menuItems VALUES (1, 1, 0, NULL, 1, 1, 'parent', 'Programme', '', '', '', '', '', 0, '', 0, 0, '', '');
INSERT INTO menuItems VALUES (2, 2, 0, NULL, 1, 1, 'parent', 'Information', '', '', '', '', '', 0, '', 0, 0, '', '');
INSERT INTO menuItems VALUES (3, 2, 2, NULL, 1, 1, 'parent', 'Useful Information', 'Venue, Wi-Fi, desk', '', '', '', '', 0, '', 0, 0, '', '');
INSERT INTO menuItems VALUES (4, 1, 1, NULL, 1, 1, 'parent', 'Thursday 12 October', 'Day one', '', '', '', '', 0, '', 0, 0, '', '');
INSERT INTO menuItems VALUES (5, 1, 1, NULL, 2, 1, 'list-documents', 'Presentations', 'Slides', '', '', '', '', 0, 'presentation', 0, 0, '', '');
INSERT INTO menuItems VALUES (6, 2, 2, NULL, 2, 1, 'list-users', 'Speakers', 'Who is talking', '', '', '', '', 0, '', 0, 0, '4', '');
INSERT INTO menuItems VALUES (7, 1, 4, 1, 1, 1, 'page', 'Opening Keynote', '', '', '', '', '', 0, '', 2, 0, '', 'time');
INSERT INTO menuItems VALUES (8, 1, 4, 2, 2, 1, 'page', 'Imaging Workshop', '', '', '', '', '', 0, '', 0, 0, '', 'time');
INSERT INTO menuItems VALUES (10, 2, 3, 10, 1, 1, 'page', 'Venue', '', '', '', '', '', 0, '', 0, 0, '', '');
INSERT INTO menuItems VALUES (11, 2, 3, 11, 2, 1, 'page', 'Wi-Fi', '', '', '', '', '', 0, '', 0, 0, '', '');
INSERT INTO menuItems VALUES (12, 2, 3, 12, 3, 1, 'page', 'Registration desk', '', '', '', '', '', 0, '', 0, 0, '', '');
INSERT INTO menuItems VALUES (13, 2, 3, NULL, 4, 1, 'list-users', 'Exhibitors', 'Stands', '', '', '', '', 0, '', 0, 0, '5', '');
INSERT INTO menuItems VALUES (15, 2, 3, NULL, 5, 1, 'list-users', 'Our speakers', 'Who is talking', '', '', '', '', 0, '', 0, 0, '4', '');
INSERT INTO menuItems VALUES (16, 2, 2, NULL, 3, 1, 'list-users', 'Sponsors', 'Our partners', '', '', '', '', 0, '', 0, 0, '6', '');
-- Documents in the right menu, at each of its levels (right_L1, L2, L3, L4 and a fourth-level list under it): the keynote
-- slides and slides whose PDF the CMS does not have (abstract 2601, event 2 so that event 1's document lists leave it out).
INSERT INTO menuItems VALUES (2601, 2, 2, NULL, 4, 1, 'abstract', 'Opening slides', 'PDF', '', '', '', '', 1, 'presentation', 0, 0, '', '');
INSERT INTO menuItems VALUES (2602, 2, 2, NULL, 5, 1, 'abstract', 'Poster slides', 'PDF', '', '', '', '', 2601, 'presentation', 0, 0, '', '');
INSERT INTO menuItems VALUES (2603, 2, 2, NULL, 6, 1, 'parent', 'Documents', 'Slides', '', '', '', '', 0, '', 0, 0, '', '');
INSERT INTO menuItems VALUES (2604, 2, 2603, NULL, 1, 1, 'abstract', 'Opening slides', 'PDF', '', '', '', '', 1, 'presentation', 0, 0, '', '');
INSERT INTO menuItems VALUES (2605, 2, 2603, NULL, 2, 1, 'abstract', 'Poster slides', 'PDF', '', '', '', '', 2601, 'presentation', 0, 0, '', '');
INSERT INTO menuItems VALUES (2606, 2, 2603, NULL, 3, 1, 'parent', 'More documents', 'Slides', '', '', '', '', 0, '', 0, 0, '', '');
INSERT INTO menuItems VALUES (2607, 2, 2606, NULL, 1, 1, 'abstract', 'Opening slides', 'PDF', '', '', '', '', 1, 'presentation', 0, 0, '', '');
INSERT INTO menuItems VALUES (2608, 2, 2606, NULL, 2, 1, 'abstract', 'Poster slides', 'PDF', '', '', '', '', 2601, 'presentation', 0, 0, '', '');
INSERT INTO menuItems VALUES (2609, 2, 2606, NULL, 3, 1, 'parent', 'Archive', 'Slides', '', '', '', '', 0, '', 0, 0, '', '');
INSERT INTO menuItems VALUES (2610, 2, 2609, NULL, 1, 1, 'abstract', 'Opening slides', 'PDF', '', '', '', '', 1, 'presentation', 0, 0, '', '');
INSERT INTO menuItems VALUES (2611, 2, 2609, NULL, 2, 1, 'abstract', 'Poster slides', 'PDF', '', '', '', '', 2601, 'presentation', 0, 0, '', '');
INSERT INTO menuItems VALUES (2612, 2, 2609, NULL, 3, 1, 'parent', 'Older', 'Pages', '', '', '', '', 0, '', 0, 0, '', '');
INSERT INTO menuItems VALUES (2613, 2, 2612, 10, 1, 1, 'page', 'Venue', '', '', '', '', '', 0, '', 0, 0, '', '');
INSERT INTO abstracts VALUES (2601, 2, 'Poster slides', 'Ben Brown', 'Slides of the poster walk.', 'presentation', 'Imaging', '',
  1, 1, '/uploads/poster.pdf');

-- id, firstName, lastName, email, userTags (the login), userAPIKey, registrationStatus, ChatDisplay, company, companyDescription,
-- jobTitle, companyWebsite, workPhoneNumber, phoneNumber, aboutMe, twitter, facebook, linkedIn, tweetHandle, deviceID,
-- pictureURL, locationX, locationY
INSERT INTO users VALUES (1, 'Anna', 'Adams', 'anna@example.org', 'anna@example.org', 'key-anna-1', 1, 1, 'City Hospital', '',
  'Radiologist', '', '', '', 'Anna leads the imaging group.', '', '', '', '@anna', '', '/uploads/avatar.png', 0, 0);
INSERT INTO users VALUES (2, 'Ben', 'Brown', 'ben@example.org', 'ben@example.org', 'key-ben-2', 0, 1, 'Westside Clinic', '',
  'Nurse', '', '', '', 'Ben runs the clinic.', '', '', '', '', '', '/uploads/avatar.png', 0, 0);
INSERT INTO users VALUES (3, 'Carla', 'Cruz', 'carla@example.org', 'carla@example.org', 'key-carla-3', 0, 0, 'North Labs', '',
  'Researcher', '', '', '', '', '', '', '', '', '', '/uploads/avatar.png', 0, 0);
INSERT INTO users VALUES (4, 'Acme', 'Medical', 'stand@acme.example', 'stand@acme.example', 'key-acme-4', 0, 0, 'Acme Medical',
  'Scanners and imaging software.', 'Exhibitor', 'https://acme.example', '+44 20 0000 0000', '', '', '', '', '', '', '',
  '/uploads/avatar.png', 120, 80);
-- a second speaker and a second exhibitor (their surname and login orders differ from their company order).
INSERT INTO users VALUES (5, 'Dora', 'Diaz', 'dora@example.org', 'dora@example.org', 'key-dora-5', 0, 0, 'South Hospital', '',
  'Surgeon', '', '', '', 'Dora teaches surgery.', '', '', '', '', '', '/uploads/avatar.png', 0, 0);
INSERT INTO users VALUES (6, 'Zeta', 'Imaging', 'stand@zeta.example', 'stand@zeta.example', 'key-zeta-6', 0, 0, 'Zeta Imaging',
  'Imaging software.', 'Exhibitor', '', '', '', '', '', '', '', '', '', '/uploads/avatar.png', 160, 80);
INSERT INTO usersToEvents VALUES (5, 1);
INSERT INTO usersToEvents VALUES (6, 1);
INSERT INTO role_user VALUES (5, 4);
INSERT INTO role_user VALUES (6, 5);
-- two sponsors (role 6); userTags holds their level, which orders them apart from their surnames.
INSERT INTO users VALUES (7, 'Alba', 'Zorn', 'alba@zest.example', 'gold', 'key-alba-7', 0, 0, 'Zest Foods', 'Catering.', 'Sponsor',
  '', '', '', '', '', '', '', '', '', '/uploads/avatar.png', 0, 0);
INSERT INTO users VALUES (8, 'Bo', 'Adler', 'bo@yarrow.example', 'silver', 'key-bo-8', 0, 0, 'Yarrow Bank', 'Banking.', 'Sponsor',
  '', '', '', '', '', '', '', '', '', '/uploads/avatar.png', 0, 0);
INSERT INTO usersToEvents VALUES (7, 1);
INSERT INTO usersToEvents VALUES (8, 1);
INSERT INTO role_user VALUES (7, 6);
INSERT INTO role_user VALUES (8, 6);
INSERT INTO usersToEvents VALUES (1, 1);
INSERT INTO usersToEvents VALUES (2, 1);
INSERT INTO usersToEvents VALUES (3, 1);
INSERT INTO usersToEvents VALUES (4, 1);
-- Roles: 4 speaker, 7 attendee, 5 exhibitor, 6 sponsor.
INSERT INTO role_user VALUES (1, 4);
INSERT INTO role_user VALUES (2, 7);
INSERT INTO role_user VALUES (3, 7);
INSERT INTO role_user VALUES (4, 5);
INSERT INTO speakersToPages VALUES (1, 1);
INSERT INTO attendiesToPages VALUES (2, 1);
INSERT INTO attendiesToPages VALUES (2, 2);

INSERT INTO abstracts VALUES (1, 1, 'Keynote slides', 'Anna Adams', 'Slides of the opening keynote.', 'presentation', 'Imaging', '',
  1, 1, '/uploads/keynote.pdf');
INSERT INTO abstractsToPages VALUES (1, 1);
INSERT INTO abstractsToUsers VALUES (1, 1);

INSERT INTO maps VALUES (1);
INSERT INTO venues VALUES (1, 'Congress Centre', '1 Main Street', 51.5033, -0.1196);
INSERT INTO venues VALUES (2, 'Conference Hotel', '5 River Road', 51.5007, -0.1246);
INSERT INTO mapsToVenues VALUES (1, 1);
INSERT INTO mapsToVenues VALUES (1, 2);
INSERT INTO mapsToPages VALUES (1, 1);

-- abstracts without a PDF (one by Anna Adams, one by Carla Cruz).
INSERT INTO abstracts VALUES (701, 1, 'Imaging in practice', 'Anna Adams', 'A three-year imaging study.', 'presentation', 'Imaging', '',
  2, 1, '/abstracts/701');
INSERT INTO abstracts VALUES (702, 1, 'Lab automation', 'Carla Cruz', 'Robots in the lab.', 'presentation', 'Research', '',
  3, 1, '/abstracts/702');
-- the feedback form's transport choice (qa lists getQA(93): pages under menu item 93).
INSERT INTO menuItems VALUES (93, 0, 0, NULL, 1, 0, 'parent', 'Transport', '', '', '', '', '', 0, '', 0, 0, '', '');
INSERT INTO menuItems VALUES (801, 0, 93, 801, 1, 0, 'page', 'Train', '', '', '', '', '', 0, '', 0, 0, '', '');
INSERT INTO pages VALUES (801, 'Train', '', 'page', '', '', '', '', 0, 0, '', 0, '', 0, 0, '');

-- My agenda: a session on the second day.
INSERT INTO pages VALUES (601, 'Poster Walk', 'Hall C', 'session', '<p>Posters of day two.</p>', '',
  '2017-10-13 14:00:00', '2017-10-13 15:00:00', 0, 0, '', 0, '', 0, 0, '');
INSERT INTO menuItems VALUES (601, 0, 0, 601, 1, 0, 'page', 'Poster Walk', '', '', '', '', '', 0, '', 0, 0, '', 'time');

-- the workshop listed under "Venue Information" (parent 14, opened from AtAGlance).
INSERT INTO menuItems VALUES (50, 2, 14, 2, 1, 1, 'page', 'Venue workshop', '', '', '', '', '', 0, '', 0, 0, '', 'time');

-- "Extras" in the left menu: a document, an external link and a third level (a page, a row without one).
INSERT INTO menuItems VALUES (401, 1, 1, NULL, 3, 1, 'parent', 'Extras', 'Slides and links', '', '', '', '', 0, '', 0, 0, '', '');
INSERT INTO menuItems VALUES (402, 1, 401, NULL, 1, 1, 'abstract', 'Keynote slides', 'PDF', '', '', '', '', 1, 'presentation', 0, 0, '', '');
INSERT INTO menuItems VALUES (403, 1, 401, NULL, 2, 1, 'external', 'Event website', 'Online', 'http://127.0.0.1:18765/web/event/1', '', '', '', 0, '', 0, 0, '', '');
INSERT INTO menuItems VALUES (404, 1, 401, NULL, 3, 1, 'parent', 'More', 'Further pages', '', '', '', '', 0, '', 0, 0, '', '');
INSERT INTO menuItems VALUES (405, 1, 404, 10, 1, 1, 'page', 'Venue', '', '', '', '', '', 0, '', 0, 0, '', '');
INSERT INTO menuItems VALUES (406, 1, 404, NULL, 2, 1, 'label', 'Coming soon', '', '', '', '', '', 0, '', 0, 0, '', '');
