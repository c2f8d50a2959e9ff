-- Images: -1 home backgrounds, -99..-96 menu banners, -3 sponsors, -999 exhibition floor plan.
INSERT INTO images VALUES ('banner.png', -1, 1);
INSERT INTO images VALUES ('banner.png', -99, 1);
INSERT INTO images VALUES ('banner.png', -98, 1);
INSERT INTO images VALUES ('banner.png', -97, 1);
INSERT INTO images VALUES ('banner.png', -96, 1);
INSERT INTO images VALUES ('banner.png', -3, 1);
INSERT INTO images VALUES ('floorplan.png', -999, 1);
INSERT INTO events VALUES (1, 1, 1, 'Conference 2017', 'Annual meeting', '<p>Three days of talks and workshops.</p>',
  'http://127.0.0.1:18765/web/event/1', '2017-10-12 09:00:00', '2017-10-14 17:00:00');
INSERT INTO users VALUES (1, 'Anna', 'Adams', 'anna@example.org', 'anna@example.org', 'key-anna-1', 1, 1, 'City Hospital',
  'Radiologist', 'Anna leads the imaging group.', '/uploads/avatar.png');
INSERT INTO users VALUES (2, 'Ben', 'Brown', 'ben@example.org', 'ben@example.org', 'key-ben-2', 0, 1, 'Westside Clinic',
  'Nurse', 'Ben runs the clinic.', '/uploads/avatar.png');
INSERT INTO role_user VALUES (1, 4);
INSERT INTO role_user VALUES (2, 7);
INSERT INTO usersToEvents VALUES (1, 1);
INSERT INTO usersToEvents VALUES (2, 1);
INSERT INTO attendiesToPages VALUES (2, 1);
INSERT INTO attendiesToPages VALUES (2, 2);
-- Pin positions (pixels) of the sessions on the floor plan.
INSERT INTO pages VALUES (1, 'Opening Keynote', '2017-10-12 09:00:00', '2017-10-12 10:00:00', 40, 30);
INSERT INTO pages VALUES (2, 'Imaging Workshop', '2017-10-12 11:00:00', '2017-10-12 12:30:00', 100, 60);
-- first- and second-floor plans (-998, -997) and the offline exhibition page (key 0: no screen reads it by key).
INSERT INTO images VALUES ('floorplan1.png', -998, 1);
INSERT INTO images VALUES ('floorplan2.png', -997, 1);
INSERT INTO images VALUES ('exhibition.html', 0, 1);
