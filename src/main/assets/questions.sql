CREATE TABLE LEVELS (LEVEL INTEGER PRIMARY KEY, POINTS INTEGER NOT NULL);
CREATE TABLE QUESTIONS (QUESTIONID INTEGER PRIMARY KEY, LEVEL INTEGER NOT NULL, QUESTIONTEXT TEXT NOT NULL, CORRECTANSWERNUM INTEGER NOT NULL, TRUEORFALSE INTEGER NOT NULL);
CREATE TABLE ANSWERS (QUESTIONID INTEGER NOT NULL, ANSWERNUM INTEGER NOT NULL, ANSWERTEXT TEXT NOT NULL);
INSERT INTO LEVELS VALUES (1, 10), (2, 20), (3, 30);
INSERT INTO QUESTIONS VALUES
 (1, 1, 'What is the capital of France?', 1, 0),
 (2, 1, 'How many legs does a spider have?', 2, 0),
 (3, 1, 'The Sun is a star.', 1, 1),
 (4, 2, 'Which planet is known as the Red Planet?', 2, 0),
 (5, 2, 'What is the chemical symbol for gold?', 2, 0),
 (6, 2, 'Who painted the Mona Lisa?', 3, 0),
 (7, 3, 'In which year did the Berlin Wall fall?', 2, 0),
 (8, 3, 'Sound travels faster than light.', 0, 1),
 (9, 3, 'What is the smallest prime number?', 3, 0);
INSERT INTO ANSWERS VALUES
 (1, 1, 'Paris'), (1, 2, 'Rome'), (1, 3, 'Madrid'), (1, 4, 'Berlin'),
 (2, 1, 'Six'), (2, 2, 'Eight'), (2, 3, 'Ten'), (2, 4, 'Four'),
 (4, 1, 'Venus'), (4, 2, 'Mars'), (4, 3, 'Jupiter'), (4, 4, 'Saturn'),
 (5, 1, 'Ag'), (5, 2, 'Au'), (5, 3, 'Gd'), (5, 4, 'Go'),
 (6, 1, 'Michelangelo'), (6, 2, 'Raphael'), (6, 3, 'Leonardo da Vinci'), (6, 4, 'Donatello'),
 (7, 1, '1987'), (7, 2, '1989'), (7, 3, '1991'), (7, 4, '1985'),
 (9, 1, 'Zero'), (9, 2, 'One'), (9, 3, 'Two'), (9, 4, 'Three');
