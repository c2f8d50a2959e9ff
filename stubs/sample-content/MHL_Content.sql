INSERT INTO images VALUES ('banner.png', -3002, 1);
INSERT INTO pages VALUES (1, 'Opening Keynote', '2017-10-12 09:00:00', '2017-10-12 10:00:00', 40, 30);
INSERT INTO pages VALUES (2, 'Imaging Workshop', '2017-10-12 11:00:00', '2017-10-12 12:30:00', 100, 60);
INSERT INTO registeredUsers VALUES ('ben@example.org', 'Ben Brown', '#1e5aa0');
