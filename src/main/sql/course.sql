-- The course of each learning language that has no content-<API code>.sql: build/databases.sh runs this
-- after schema-content.sql with @code set to the language's API code, in the words of its WORD row.
-- A free lesson (greetings, then two sentences to put in order) and a paid one, with English and German
-- texts (build/databases.sh adds the other reference languages'), the shipped pictures 1-3, 101 and 102
-- and sounds 1-5.
CREATE TEMP TABLE WORD (CODE TEXT PRIMARY KEY, HELLO TEXT, GOODBYE TEXT, MORNING TEXT, NAME TEXT, HOW TEXT);
INSERT INTO WORD VALUES
  ('FRA', 'salut', 'au revoir', 'bonjour', '((Je)) ((m''appelle)) ((Ana)).', '((Comment)) ((ça)) ((va ?))'),
  ('ITA', 'ciao', 'arrivederci', 'buongiorno', '((Mi)) ((chiamo)) ((Ana)).', '((Come)) ((stai?))'),
  ('POR', 'olá', 'adeus', 'bom dia', '((Eu)) ((me)) ((chamo)) ((Ana)).', '((Como)) ((vai?))'),
  ('SWE', 'hej', 'hej då', 'god morgon', '((Jag)) ((heter)) ((Ana)).', '((Hur)) ((mår)) ((du?))'),
  ('DEU', 'hallo', 'tschüss', 'guten Morgen', '((Ich)) ((heiße)) ((Ana)).', '((Wie)) ((geht)) ((es)) ((dir?))'),
  ('POL', 'cześć', 'do widzenia', 'dzień dobry', '((Mam)) ((na)) ((imię)) ((Ana)).', '((Jak)) ((się)) ((masz?))'),
  ('NLD', 'hallo', 'tot ziens', 'goedemorgen', '((Ik)) ((heet)) ((Ana)).', '((Hoe)) ((gaat)) ((het?))'),
  ('TUR', 'merhaba', 'güle güle', 'günaydın', '((Benim)) ((adım)) ((Ana)).', '((Sen)) ((nasılsın?))'),
  ('IND', 'halo', 'selamat tinggal', 'selamat pagi', '((Nama)) ((saya)) ((Ana)).', '((Apa)) ((kabar?))'),
  ('DAN', 'hej', 'farvel', 'godmorgen', '((Jeg)) ((hedder)) ((Ana)).', '((Hvordan)) ((har)) ((du)) ((det?))'),
  ('NOR', 'hei', 'ha det', 'god morgen', '((Jeg)) ((heter)) ((Ana)).', '((Hvordan)) ((har)) ((du)) ((det?))'),
  ('RUS', 'привет', 'до свидания', 'доброе утро', '((Меня)) ((зовут)) ((Ана)).', '((Как)) ((дела?))');

INSERT INTO COURSE (_id, PARENT_ID, SORT_ORDER, NAME, COURSE_TITLE_ENG, COURSE_TITLE_DEU, COURSE_DESCRIPTION_ENG, COURSE_DESCRIPTION_DEU) VALUES
  (1, 0, 1, lower(@code) || '-beginner', 'Beginner', 'Anfänger', 'From the start', 'Von Anfang an'),
  (2, 1, 1, lower(@code) || '-first-steps', 'First steps', 'Erste Schritte', 'Greet and introduce yourself.', 'Grüßen und sich vorstellen.');

-- CONTENT_UUID: the API code in hex, then the tutorial id. ACCESS_LEVEL 0 = free.
INSERT INTO TUTORIAL (_id, CONTENT_UUID, IMAGE_ID, COURSE_ID, PARENT_COURSE_ID, SORT_ORDER, TUTORIAL_TITLE_ENG, TUTORIAL_TITLE_DEU, TUTORIAL_TYPE, LEARN_MODE, TUTORIAL_DESCRIPTION_ENG, TUTORIAL_DESCRIPTION_DEU, AVAILABLE, ACCESS_LEVEL) VALUES
  (101, lower(hex(@code)) || printf('%026d', 101), 101, 2, 1, 1, 'Greetings', 'Begrüßungen', 'lesson', 'learn', 'Hello and goodbye', 'Hallo und tschüss', 1, 0),
  (102, lower(hex(@code)) || printf('%026d', 102), 102, 2, 1, 2, 'Speaking', 'Sprechen', 'lesson', 'learn', 'Say the greetings', 'Sprich die Grüße', 1, 1);

INSERT INTO TUTORIAL_PAGE (_id, TUTORIAL_ID, SORT_ORDER, TITLE_ENG, TITLE_DEU, TRAINER_MODE, TRAINER_TYPE, TRANSLATION_MODE, INTERACTION_MODE) VALUES
  (1001, 101, 1, 'Fill in the gaps', 'Ergänze die Lücken', 'Show', 'cube', 'Show', 'FillIn'),
  (1002, 101, 2, 'Put the words in order', 'Bring die Wörter in die richtige Reihenfolge', 'SHOW', 'wordorder', 'Show', 'WordOrder'),
  (1003, 102, 1, 'Say the words', 'Sprich die Wörter', 'Show', 'cubespeak', 'Show', 'Speak');

INSERT INTO TUTORIAL_PAGE_GROUP (_id, PAGE_ID, SORT_ORDER, TITLE_ENG, TITLE_DEU) VALUES
  (2001, 1001, 1, 'Greetings', 'Begrüßungen'),
  (2002, 1002, 1, 'Introducing yourself', 'Sich vorstellen'),
  (2003, 1003, 1, 'Greetings', 'Begrüßungen');

INSERT INTO TRAINER_ITEM_TO_GROUP (_id, GROUP_ID, ITEM_ID) VALUES
  (1, 2001, 1), (2, 2001, 2), (3, 2001, 3), (4, 2002, 4), (5, 2002, 5), (6, 2003, 1), (7, 2003, 2), (8, 2003, 3);

INSERT INTO TRAINER_ITEM (_id, IMAGE_ID, SOUND_ID, ADD_TO_REFRESH, TYPE, LEARNING_TEXT, REFERENCE_TEXT_ENG, REFERENCE_TEXT_DEU, GRAMMAR_TYPE)
  SELECT 1, 1, 1, 1, 1, '((' || HELLO || '))', 'hello', 'hallo', 'term' FROM WORD WHERE CODE = @code
  UNION ALL SELECT 2, 2, 2, 1, 1, '((' || GOODBYE || '))', 'goodbye', 'tschüss', 'term' FROM WORD WHERE CODE = @code
  UNION ALL SELECT 3, 3, 3, 1, 1, '((' || MORNING || '))', 'good morning', 'guten Morgen', 'chunk' FROM WORD WHERE CODE = @code
  UNION ALL SELECT 4, 0, 4, 3, 2, NAME, 'My name is Ana.', 'Ich heiße Ana.', 'sentence' FROM WORD WHERE CODE = @code
  UNION ALL SELECT 5, 0, 5, 3, 2, HOW, 'How are you?', 'Wie geht es dir?', 'sentence' FROM WORD WHERE CODE = @code;

INSERT INTO LANGUAGE_MAP (_id, ENG, DEU) VALUES
  (1, 1, 1), (2, 1, 1), (3, 1, 1), (4, 1, 1), (5, 1, 1), (1001, 1, 1), (1002, 1, 1), (1003, 1, 1);

-- Tutorial ids are the package ids that progress is kept under, which all languages share: 101 and 102 become
-- 200 + 10 * the language's WORD row + 1 and 2, apart from every other language's.
UPDATE TUTORIAL SET _id = _id + 100 + 10 * (SELECT rowid FROM WORD WHERE CODE = @code);
UPDATE TUTORIAL_PAGE SET TUTORIAL_ID = TUTORIAL_ID + 100 + 10 * (SELECT rowid FROM WORD WHERE CODE = @code);

INSERT INTO IMAGE_LICENSE (_id, AUTHOR, TITLE, AUTHOR_URL, SOURCE, LICENSE, LICENSE_URL) VALUES
  (1, 'Cydelix', 'Hello', 'https://media.example/credits/1', '', 'CC BY 4.0', ''),
  (2, 'Cydelix', 'Goodbye', 'https://media.example/credits/2', '', 'CC BY 4.0', ''),
  (3, 'Cydelix', 'Good morning', 'https://media.example/credits/3', '', 'CC BY 4.0', ''),
  (101, 'Cydelix', 'Greetings', 'https://media.example/credits/101', '', 'CC BY 4.0', ''),
  (102, 'Cydelix', 'Talking', 'https://media.example/credits/102', '', 'CC BY 4.0', '');
