-- Spanish course, with English and German texts (build/databases.sh adds the other reference languages').
-- Run after schema-content.sql.
-- Ids: courses 1-2, tutorials 101-103, pages 1001-1007, page groups 2001-2007, trainer items 1-16.
-- Images (assets/images/<id>.jpg): items 1-3 and 14-16, tutorials 101-103. Sounds
-- (assets/sounds/<id>.mp3): one per trainer item, same id.

INSERT INTO COURSE (_id, PARENT_ID, SORT_ORDER, NAME, COURSE_TITLE_ENG, COURSE_TITLE_DEU, COURSE_DESCRIPTION_ENG, COURSE_DESCRIPTION_DEU) VALUES
  (1, 0, 1, 'spa-beginner', 'Beginner', 'Anfänger', 'Spanish from the start', 'Spanisch von Anfang an'),
  (2, 1, 1, 'spa-first-steps', 'First steps', 'Erste Schritte', 'Greet, introduce yourself and order a coffee.', 'Grüßen, sich vorstellen und einen Kaffee bestellen.');

-- ACCESS_LEVEL 0 = free. AVAILABLE 1 = its media can be downloaded on its own. Greetings has one of the
-- uuids for which the lesson end page offers the bot to German speakers (LessonEndPageActivity).
INSERT INTO TUTORIAL (_id, CONTENT_UUID, IMAGE_ID, COURSE_ID, PARENT_COURSE_ID, SORT_ORDER, TUTORIAL_TITLE_ENG, TUTORIAL_TITLE_DEU, TUTORIAL_TYPE, LEARN_MODE, TUTORIAL_DESCRIPTION_ENG, TUTORIAL_DESCRIPTION_DEU, AVAILABLE, ACCESS_LEVEL) VALUES
  (101, '89d7e755998098d6ef84ac04f5044316', 101, 2, 1, 1, 'Greetings', 'Begrüßungen', 'lesson', 'learn', 'Hello and goodbye', 'Hallo und tschüss', 1, 0),
  (102, 'a1f0c3d2e4b5a6978812345678900102', 102, 2, 1, 2, 'Verbs: hablar', 'Verben: hablar', 'lesson', 'learn', 'I speak, you speak', 'Ich spreche, du sprichst', 1, 1),
  (103, 'a1f0c3d2e4b5a6978812345678900103', 103, 2, 1, 3, 'At the café', 'Im Café', 'lesson', 'learn', 'Ordering a drink', 'Ein Getränk bestellen', 1, 1);

-- TITLE_<language> is the page's instruction; TRAINER_MODE is the prompt mode, TRANSLATION_MODE the
-- display mode (Show, Icon, Hide) and INTERACTION_MODE the exercise type (FillIn, PuzzleHelper,
-- ChoiceButtons, Speak, ...).
INSERT INTO TUTORIAL_PAGE (_id, TUTORIAL_ID, SORT_ORDER, TITLE_ENG, TITLE_DEU, TRAINER_MODE, TRAINER_TYPE, TRANSLATION_MODE, INTERACTION_MODE) VALUES
  (1001, 101, 1, 'Fill in the gaps', 'Ergänze die Lücken', 'Show', 'cube', 'Show', 'FillIn'),
  (1002, 101, 2, 'Say the words', 'Sprich die Wörter', 'Show', 'cubespeak', 'Show', 'Speak'),
  (1003, 101, 3, 'Put the words in order', 'Bring die Wörter in die richtige Reihenfolge', 'SHOW', 'wordorder', 'Show', 'WordOrder'),
  (1004, 102, 1, 'Conjugate hablar', 'Konjugiere hablar', 'Show', 'conjugation', 'Show', 'FillIn'),
  (1005, 102, 2, 'Write about yourself', 'Schreib über dich', 'Show', 'writingexercise', 'Show', 'FillIn'),
  (1006, 103, 1, 'Complete the dialogue', 'Vervollständige den Dialog', 'Show', 'dialog', 'Show', 'FillIn'),
  (1007, 103, 2, 'Choose the right word', 'Wähle das richtige Wort', 'Show', 'cube', 'Show', 'ChoiceButtons');

INSERT INTO TUTORIAL_PAGE_GROUP (_id, PAGE_ID, SORT_ORDER, TITLE_ENG, TITLE_DEU) VALUES
  (2001, 1001, 1, 'Greetings', 'Begrüßungen'),
  (2002, 1002, 1, 'Greetings', 'Begrüßungen'),
  (2003, 1003, 1, 'Introducing yourself', 'Sich vorstellen'),
  (2004, 1004, 1, 'hablar', 'hablar'),
  (2005, 1005, 1, 'Write your name and where you are from.', 'Schreib deinen Namen und woher du kommst.'),
  (2006, 1006, 1, 'At the café', 'Im Café'),
  (2007, 1007, 1, 'Drinks', 'Getränke');

INSERT INTO TRAINER_ITEM_TO_GROUP (_id, GROUP_ID, ITEM_ID) VALUES
  (1, 2001, 1), (2, 2001, 2), (3, 2001, 3),
  (4, 2002, 1), (5, 2002, 2), (6, 2002, 3),
  (7, 2003, 4), (8, 2003, 5),
  (9, 2004, 6), (10, 2004, 7), (11, 2004, 8),
  (12, 2005, 9), (13, 2005, 10),
  (14, 2006, 11), (15, 2006, 12), (16, 2006, 13),
  (17, 2007, 14), (18, 2007, 15), (19, 2007, 16);

-- ((...)) marks the part the learner fills in.
INSERT INTO TRAINER_ITEM (_id, IMAGE_ID, SOUND_ID, ADD_TO_REFRESH, TYPE, SPEAKER_ROLE, LEARNING_TEXT, REFERENCE_TEXT_ENG, REFERENCE_TEXT_DEU, INFO_TEXT_ENG, INFO_TEXT_DEU, GRAMMAR_TYPE) VALUES
  (1, 1, 1, 1, 1, '', '((hola))', 'hello', 'hallo', '', '', 'term'),
  (2, 2, 2, 1, 1, '', '((adiós))', 'goodbye', 'tschüss', '', '', 'term'),
  (3, 3, 3, 1, 1, '', '((buenos días))', 'good morning', 'guten Morgen', '', '', 'chunk'),
  (4, 0, 4, 3, 2, '', '((Me)) ((llamo)) ((Ana)).', 'My name is Ana.', 'Ich heiße Ana.', '', '', 'sentence'),
  (5, 0, 5, 3, 2, '', '((¿Cómo)) ((estás?))', 'How are you?', 'Wie geht es dir?', '', '', 'sentence'),
  (6, 0, 6, 1, 1, '', 'yo ((hablo))', 'I speak', 'ich spreche', '', '', 'term'),
  (7, 0, 7, 1, 1, '', 'tú ((hablas))', 'you speak', 'du sprichst', '', '', 'term'),
  (8, 0, 8, 1, 1, '', 'él ((habla))', 'he speaks', 'er spricht', '', '', 'term'),
  (9, 0, 9, 0, 2, '', 'Me llamo ((Ana)).', 'My name is Ana.', 'Ich heiße Ana.', '', '', 'sentence'),
  (10, 0, 10, 0, 2, '', 'Soy de ((Madrid)).', 'I am from Madrid.', 'Ich komme aus Madrid.', '', '', 'sentence'),
  (11, 0, 11, 0, 2, 'M1', '((Hola)), ¿qué desea?', 'Hello, what would you like?', 'Hallo, was möchten Sie?', '', '', 'sentence'),
  (12, 0, 12, 0, 2, 'F1', 'Un ((café)), por favor.', 'A coffee, please.', 'Einen Kaffee, bitte.', '', '', 'sentence'),
  (13, 0, 13, 0, 2, 'M1', '((Aquí)) tiene.', 'Here you are.', 'Bitte sehr.', '', '', 'sentence'),
  (14, 14, 14, 1, 1, '', '((el café))', 'the coffee', 'der Kaffee', 'café is masculine.', 'café ist maskulin.', 'term'),
  (15, 15, 15, 1, 1, '', '((el té))', 'the tea', 'der Tee', '', '', 'term'),
  (16, 16, 16, 1, 1, '', '((el agua))', 'the water', 'das Wasser', 'agua is feminine but takes el.', 'agua ist feminin, steht aber mit el.', 'term');

INSERT INTO LANGUAGE_MAP (_id, ENG, DEU) VALUES
  (1, 1, 1), (2, 1, 1), (3, 1, 1), (4, 1, 1), (5, 1, 1), (6, 1, 1), (7, 1, 1), (8, 1, 1),
  (9, 1, 1), (10, 1, 1), (11, 1, 1), (12, 1, 1), (13, 1, 1), (14, 1, 1), (15, 1, 1), (16, 1, 1),
  (1001, 1, 1), (1002, 1, 1), (1003, 1, 1), (1004, 1, 1), (1005, 1, 1), (1006, 1, 1), (1007, 1, 1);

-- Credits for the bundled images, in ImageLicenseDao's column order: AUTHOR is the licensor shown
-- in the list, TITLE the image's title, AUTHOR_URL the link a row opens, LICENSE the licence text.
INSERT INTO IMAGE_LICENSE (_id, AUTHOR, TITLE, AUTHOR_URL, SOURCE, LICENSE, LICENSE_URL) VALUES
  (1, 'Cydelix', 'Hello', 'https://media.example/credits/1', '', 'CC BY 4.0', ''),
  (2, 'Cydelix', 'Goodbye', 'https://media.example/credits/2', '', 'CC BY 4.0', ''),
  (3, 'Cydelix', 'Good morning', 'https://media.example/credits/3', '', 'CC BY 4.0', ''),
  (14, 'Cydelix', 'Coffee', 'https://media.example/credits/14', '', 'CC BY 4.0', ''),
  (15, 'Cydelix', 'Tea', 'https://media.example/credits/15', '', 'CC BY 4.0', ''),
  (16, 'Cydelix', 'Water', 'https://media.example/credits/16', '', 'CC BY 4.0', ''),
  (101, 'Cydelix', 'Greetings', 'https://media.example/credits/101', '', 'CC BY 4.0', ''),
  (102, 'Cydelix', 'Talking', 'https://media.example/credits/102', '', 'CC BY 4.0', ''),
  (103, 'Cydelix', 'Café', 'https://media.example/credits/103', '', 'CC BY 4.0', '');

-- ===== trainers1: pages for the memory, card, dictate, text dictate, playback, single phrase
-- translation, vocabulary (memory stage) and vocabulary2 (sentence gap stage) trainers.
-- Ids: tutorials 111-112, pages 1101-1108, page groups 2101-2108, trainer items 101-108, item links 101-122.
INSERT INTO TUTORIAL (_id, CONTENT_UUID, IMAGE_ID, COURSE_ID, PARENT_COURSE_ID, SORT_ORDER, TUTORIAL_TITLE_ENG, TUTORIAL_TITLE_DEU, TUTORIAL_TYPE, LEARN_MODE, TUTORIAL_DESCRIPTION_ENG, TUTORIAL_DESCRIPTION_DEU, AVAILABLE, ACCESS_LEVEL) VALUES
  (111, 'a1f0c3d2e4b5a6978812345678900111', 102, 2, 1, 4, 'Listen and write', 'Hören und schreiben', 'lesson', 'learn', 'Dictations and translations', 'Diktate und Übersetzungen', 1, 0),
  (112, 'a1f0c3d2e4b5a6978812345678900112', 103, 2, 1, 5, 'Food and drinks', 'Essen und Trinken', 'lesson', 'learn', 'Pairs and sentences', 'Paare und Sätze', 1, 0);

INSERT INTO TUTORIAL_PAGE (_id, TUTORIAL_ID, SORT_ORDER, TITLE_ENG, TITLE_DEU, TRAINER_MODE, TRAINER_TYPE, TRANSLATION_MODE, INTERACTION_MODE) VALUES
  (1101, 111, 1, 'Write what you hear', 'Schreib, was du hörst', 'Show', 'dictate', 'Hide', 'DictateFillIn'),
  (1102, 111, 2, 'Listen to the text and fill in the gaps', 'Hör den Text und füll die Lücken', 'Show', 'textdictate', 'Hide', 'DictateFillIn'),
  (1103, 111, 3, 'Listen to the dialogue', 'Hör den Dialog', 'Show', 'playback', 'Show', ''),
  (1104, 111, 4, 'Translate the phrase', 'Übersetze den Satz', 'Show', 'singlephrasetranslation', 'Show', 'FillIn'),
  (1105, 111, 5, 'Numbers', 'Zahlen', 'Show', 'card', 'Show', 'FillIn'),
  (1106, 112, 1, 'Find the pairs', 'Finde die Paare', 'Show', 'memory', 'Show', ''),
  (1107, 112, 2, 'Greetings', 'Begrüßungen', 'Memory', 'vocabulary', 'Show', ''),
  (1108, 112, 3, 'Drinks', 'Getränke', 'Show', 'vocabulary2', 'Show', '');

INSERT INTO TUTORIAL_PAGE_GROUP (_id, PAGE_ID, SORT_ORDER, TITLE_ENG, TITLE_DEU) VALUES
  (2101, 1101, 1, 'Greetings', 'Begrüßungen'),
  (2102, 1102, 1, 'About me', 'Über mich'),
  (2103, 1103, 1, 'At the café', 'Im Café'),
  (2104, 1104, 1, 'Saying goodbye', 'Sich verabschieden'),
  (2105, 1105, 1, 'Numbers', 'Zahlen'),
  (2106, 1106, 1, 'Drinks', 'Getränke'),
  (2107, 1107, 1, 'Greetings', 'Begrüßungen'),
  (2108, 1108, 1, 'Drinks', 'Getränke');

INSERT INTO TRAINER_ITEM_TO_GROUP (_id, GROUP_ID, ITEM_ID) VALUES
  (101, 2101, 1), (102, 2101, 2), (103, 2101, 3),
  (104, 2102, 9), (105, 2102, 10),
  (106, 2103, 11), (107, 2103, 12), (108, 2103, 13),
  (109, 2104, 107), (110, 2104, 108),
  (111, 2105, 104), (112, 2105, 105), (113, 2105, 106),
  (114, 2106, 14), (115, 2106, 15), (116, 2106, 16),
  (117, 2107, 1), (118, 2107, 2), (119, 2107, 3),
  (120, 2108, 101), (121, 2108, 102), (122, 2108, 103);

-- LEARNING_PHRASE: a sample sentence whose marked part is the word, for the sentence gap stage.
INSERT INTO TRAINER_ITEM (_id, IMAGE_ID, SOUND_ID, ADD_TO_REFRESH, TYPE, SPEAKER_ROLE, LEARNING_TEXT, REFERENCE_TEXT_ENG, REFERENCE_TEXT_DEU, LEARNING_PHRASE, REFERENCE_PHRASE_ENG, REFERENCE_PHRASE_DEU, GRAMMAR_TYPE) VALUES
  (101, 14, 14, 1, 1, '', '((el café))', 'the coffee', 'der Kaffee', 'Quiero ((el café)).', 'I want the coffee.', 'Ich möchte den Kaffee.', 'term'),
  (102, 15, 15, 1, 1, '', '((el té))', 'the tea', 'der Tee', '¿Tienes ((el té))?', 'Do you have the tea?', 'Hast du den Tee?', 'term'),
  (103, 16, 16, 1, 1, '', '((el agua))', 'the water', 'das Wasser', 'Bebo ((el agua)).', 'I drink the water.', 'Ich trinke das Wasser.', 'term'),
  (104, 0, 0, 0, 2, '', 'uno, dos, ((tres))', 'one, two, three', 'eins, zwei, drei', '', '', '', 'sentence'),
  (105, 0, 0, 0, 2, '', 'cuatro, ((cinco))', 'four, five', 'vier, fünf', '', '', '', 'sentence'),
  (106, 0, 0, 0, 2, '', 'La semana tiene siete días.', 'The week has seven days.', 'Die Woche hat sieben Tage.', '', '', '', 'sentence'),
  (107, 0, 0, 0, 2, '', '((Buenas noches.))', 'Good night.', 'Gute Nacht.', '', '', '', 'sentence'),
  (108, 0, 0, 0, 2, '', '((Hasta mañana.))', 'See you tomorrow.', 'Bis morgen.', '', '', '', 'sentence');

INSERT INTO LANGUAGE_MAP (_id, ENG, DEU) VALUES
  (101, 1, 1), (102, 1, 1), (103, 1, 1), (104, 1, 1), (105, 1, 1), (106, 1, 1), (107, 1, 1), (108, 1, 1),
  (1101, 1, 1), (1102, 1, 1), (1103, 1, 1), (1104, 1, 1), (1105, 1, 1), (1106, 1, 1), (1107, 1, 1), (1108, 1, 1);
-- ===== end trainers1

-- ===== trainers2: pages for the group sort, matching, sort list and comprehension trainers.
-- Ids: tutorial 9001, pages 9101-9105, page groups 9201-9207, item links 9301-9327, trainer items
-- 9401-9409; the pages also reuse items 1-3 and 11-16. Comprehension pages: TRAINER_MODE
-- 'AudioDialog' scores the items of TYPE 3 (questions on the dialog heard from the others), 'Text'
-- the items with marked parts (questions on the text the others make up); ((right|#wrong)) gives a
-- question's choices.
INSERT INTO TUTORIAL (_id, CONTENT_UUID, IMAGE_ID, COURSE_ID, PARENT_COURSE_ID, SORT_ORDER, TUTORIAL_TITLE_ENG, TUTORIAL_TITLE_DEU, TUTORIAL_TYPE, LEARN_MODE, TUTORIAL_DESCRIPTION_ENG, TUTORIAL_DESCRIPTION_DEU, AVAILABLE, ACCESS_LEVEL) VALUES
  (9001, 'a1f0c3d2e4b5a6978812345678909001', 101, 2, 1, 6, 'Practice: sort, match, listen, read', 'Übung: sortieren, zuordnen, hören, lesen', 'lesson', 'learn', 'Greetings, drinks and days', 'Grüße, Getränke und Tage', 1, 0);

INSERT INTO TUTORIAL_PAGE (_id, TUTORIAL_ID, SORT_ORDER, TITLE_ENG, TITLE_DEU, TRAINER_MODE, TRAINER_TYPE, TRANSLATION_MODE, INTERACTION_MODE) VALUES
  (9101, 9001, 1, 'Drag each word into its group', 'Zieh jedes Wort in seine Gruppe', 'Show', 'groupsort', 'Show', ''),
  (9102, 9001, 2, 'Match the words and their translations', 'Ordne die Wörter ihren Übersetzungen zu', 'Show', 'matching', 'Show', ''),
  (9103, 9001, 3, 'Tap the lines in the right order', 'Tippe die Zeilen in der richtigen Reihenfolge an', 'Show', 'sortlist', 'Show', ''),
  (9104, 9001, 4, 'Listen to the dialogue and answer', 'Hör dir den Dialog an und antworte', 'AudioDialog', 'comprehension', 'Show', 'ChoiceButtons'),
  (9105, 9001, 5, 'Read the text and answer', 'Lies den Text und antworte', 'Text', 'comprehension', 'Show', 'ChoiceButtons');

INSERT INTO TUTORIAL_PAGE_GROUP (_id, PAGE_ID, SORT_ORDER, IMAGE_ID, TITLE_ENG, TITLE_DEU) VALUES
  (9201, 9101, 1, 1, 'Greetings', 'Begrüßungen'),
  (9202, 9101, 2, 14, 'Drinks', 'Getränke'),
  (9203, 9102, 1, 0, 'Greetings and drinks', 'Grüße und Getränke'),
  (9204, 9103, 1, 0, 'At the café', 'Im Café'),
  (9205, 9103, 2, 0, 'Days of the week', 'Wochentage'),
  (9206, 9104, 1, 0, 'At the café', 'Im Café'),
  (9207, 9105, 1, 0, 'Ana', 'Ana');

INSERT INTO TRAINER_ITEM_TO_GROUP (_id, GROUP_ID, ITEM_ID) VALUES
  (9301, 9201, 1), (9302, 9201, 2), (9303, 9201, 3), (9304, 9202, 14), (9305, 9202, 15), (9306, 9202, 16),
  (9307, 9203, 1), (9308, 9203, 2), (9309, 9203, 3), (9310, 9203, 14), (9311, 9203, 15), (9312, 9203, 16),
  (9313, 9204, 11), (9314, 9204, 12), (9315, 9204, 13), (9316, 9205, 9401), (9317, 9205, 9402), (9318, 9205, 9403),
  (9319, 9206, 11), (9320, 9206, 12), (9321, 9206, 13), (9322, 9206, 9404), (9323, 9206, 9405),
  (9324, 9207, 9406), (9325, 9207, 9407), (9326, 9207, 9408), (9327, 9207, 9409);

INSERT INTO TRAINER_ITEM (_id, IMAGE_ID, SOUND_ID, ADD_TO_REFRESH, TYPE, SPEAKER_ROLE, LEARNING_TEXT, REFERENCE_TEXT_ENG, REFERENCE_TEXT_DEU, INFO_TEXT_ENG, INFO_TEXT_DEU, GRAMMAR_TYPE) VALUES
  (9401, 0, 0, 1, 1, '', 'lunes', 'Monday', 'Montag', '', '', 'term'),
  (9402, 0, 0, 1, 1, '', 'martes', 'Tuesday', 'Dienstag', '', '', 'term'),
  (9403, 0, 0, 1, 1, '', 'miércoles', 'Wednesday', 'Mittwoch', '', '', 'term'),
  (9404, 0, 0, 0, 3, '', '¿Qué pide la mujer? ((Un café|#Un té|#Agua))', 'What does the woman order?', 'Was bestellt die Frau?', '', '', 'sentence'),
  (9405, 0, 0, 0, 3, '', '¿Quién habla primero? ((El camarero|#La mujer))', 'Who speaks first?', 'Wer spricht zuerst?', '', '', 'sentence'),
  (9406, 0, 0, 0, 2, '', 'Ana es de Madrid. Vive en Berlín y trabaja en un café.', 'Ana is from Madrid. She lives in Berlin and works in a café.', 'Ana kommt aus Madrid. Sie wohnt in Berlin und arbeitet in einem Café.', '', '', 'sentence'),
  (9407, 0, 0, 0, 2, '', 'Por la mañana bebe un té.', 'In the morning she drinks a tea.', 'Morgens trinkt sie einen Tee.', '', '', 'sentence'),
  (9408, 0, 0, 0, 2, '', '¿De dónde es Ana? ((De Madrid|#De Berlín|#De Roma))', 'Where is Ana from?', 'Woher kommt Ana?', '', '', 'sentence'),
  (9409, 0, 0, 0, 2, '', '¿Dónde trabaja Ana? ((En un café|#En un banco))', 'Where does Ana work?', 'Wo arbeitet Ana?', '', '', 'sentence');

INSERT INTO LANGUAGE_MAP (_id, ENG, DEU) VALUES
  (9101, 1, 1), (9102, 1, 1), (9103, 1, 1), (9104, 1, 1), (9105, 1, 1),
  (9401, 1, 1), (9402, 1, 1), (9403, 1, 1), (9404, 1, 1), (9405, 1, 1), (9406, 1, 1), (9407, 1, 1), (9408, 1, 1), (9409, 1, 1);
-- ===== end trainers2
