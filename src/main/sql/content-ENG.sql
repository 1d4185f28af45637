-- English course, with German texts (build/databases.sh adds the other reference languages'). Run after
-- schema-content.sql. Ids: courses 1-2, tutorial 201 (progress is kept by tutorial id, so apart from the other
-- languages'), pages 1001-1002, page groups 2001-2002, trainer items 1-5.
-- Images (assets/images/<id>.jpg): items 1-3, 101 for the tutorial. Sounds (assets/sounds/<id>.mp3): items 1-5.

INSERT INTO COURSE (_id, PARENT_ID, SORT_ORDER, NAME, COURSE_TITLE_DEU, COURSE_DESCRIPTION_DEU) VALUES
  (1, 0, 1, 'eng-beginner', 'Anfänger', 'Englisch von Anfang an'),
  (2, 1, 1, 'eng-first-steps', 'Erste Schritte', 'Grüßen und sich vorstellen.');

INSERT INTO TUTORIAL (_id, CONTENT_UUID, IMAGE_ID, COURSE_ID, PARENT_COURSE_ID, SORT_ORDER, TUTORIAL_TITLE_ENG, TUTORIAL_TITLE_DEU, TUTORIAL_TYPE, LEARN_MODE, TUTORIAL_DESCRIPTION_DEU, AVAILABLE, ACCESS_LEVEL) VALUES
  (201, 'b2e1d4c3f5a6b7089923456789010101', 101, 2, 1, 1, 'Greetings', 'Begrüßungen', 'lesson', 'learn', 'Hallo und tschüss', 1, 0);

INSERT INTO TUTORIAL_PAGE (_id, TUTORIAL_ID, SORT_ORDER, TITLE_DEU, TRAINER_MODE, TRAINER_TYPE, TRANSLATION_MODE, INTERACTION_MODE) VALUES
  (1001, 201, 1, 'Ergänze die Lücken', 'Show', 'cube', 'Show', 'FillIn'),
  (1002, 201, 2, 'Bring die Wörter in die richtige Reihenfolge', 'SHOW', 'wordorder', 'Show', 'WordOrder');

INSERT INTO TUTORIAL_PAGE_GROUP (_id, PAGE_ID, SORT_ORDER, TITLE_DEU) VALUES
  (2001, 1001, 1, 'Begrüßungen'),
  (2002, 1002, 1, 'Sich vorstellen');

INSERT INTO TRAINER_ITEM_TO_GROUP (_id, GROUP_ID, ITEM_ID) VALUES
  (1, 2001, 1), (2, 2001, 2), (3, 2001, 3), (4, 2002, 4), (5, 2002, 5);

INSERT INTO TRAINER_ITEM (_id, IMAGE_ID, SOUND_ID, ADD_TO_REFRESH, TYPE, LEARNING_TEXT, REFERENCE_TEXT_DEU, GRAMMAR_TYPE) VALUES
  (1, 1, 1, 1, 1, '((hello))', 'hallo', 'term'),
  (2, 2, 2, 1, 1, '((goodbye))', 'tschüss', 'term'),
  (3, 3, 3, 1, 1, '((good morning))', 'guten Morgen', 'chunk'),
  (4, 0, 4, 3, 2, '((My)) ((name)) ((is)) ((Ana)).', 'Ich heiße Ana.', 'sentence'),
  (5, 0, 5, 3, 2, '((How)) ((are)) ((you?))', 'Wie geht es dir?', 'sentence');

INSERT INTO LANGUAGE_MAP (_id, DEU) VALUES
  (1, 1), (2, 1), (3, 1), (4, 1), (5, 1), (1001, 1), (1002, 1);

INSERT INTO IMAGE_LICENSE (_id, AUTHOR, TITLE, AUTHOR_URL, SOURCE, LICENSE, LICENSE_URL) VALUES
  (1, 'Cydelix', 'Hello', 'https://media.example/credits/1', '', 'CC BY 4.0', ''),
  (2, 'Cydelix', 'Goodbye', 'https://media.example/credits/2', '', 'CC BY 4.0', ''),
  (3, 'Cydelix', 'Good morning', 'https://media.example/credits/3', '', 'CC BY 4.0', ''),
  (101, 'Cydelix', 'Greetings', 'https://media.example/credits/101', '', 'CC BY 4.0', '');
