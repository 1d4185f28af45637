-- Spanish (SPA) reference texts, each beside the German text that it stands for (the texts that the other courses have).
-- build/databases.sh runs this, then reference.sql, for every content database but the Spanish course's own.
CREATE TEMP TABLE REFERENCE (DEU TEXT PRIMARY KEY, TEXT TEXT NOT NULL);
INSERT INTO REFERENCE VALUES
  ('Anfänger', 'Principiante'),
  ('Begrüßungen', 'Saludos'),
  ('Bring die Wörter in die richtige Reihenfolge', 'Ordena las palabras'),
  ('Englisch von Anfang an', 'Inglés desde el principio'),
  ('Ergänze die Lücken', 'Completa los huecos'),
  ('Erste Schritte', 'Primeros pasos'),
  ('Grüßen und sich vorstellen.', 'Saludar y presentarse.'),
  ('Hallo und tschüss', 'Hola y adiós'),
  ('Ich heiße Ana.', 'Me llamo Ana.'),
  ('Sich vorstellen', 'Presentarse'),
  ('Sprechen', 'Hablar'),
  ('Sprich die Grüße', 'Di los saludos'),
  ('Sprich die Wörter', 'Di las palabras'),
  ('Von Anfang an', 'Desde el principio'),
  ('Wie geht es dir?', '¿Cómo estás?'),
  ('guten Morgen', 'buenos días'),
  ('hallo', 'hola'),
  ('tschüss', 'adiós');
