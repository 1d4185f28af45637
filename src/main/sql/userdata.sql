-- User progress database (databases/user/userdata.sqlite), used by TrainerItemDatabase. Dates are
-- UTC text 'yyyy-MM-dd HH:mm:ss'; languages are API codes such as 'ENG'.
CREATE TABLE scored_trainer_items (
  trainer_item_id INTEGER NOT NULL,
  updated_on TEXT,
  review_date TEXT,
  repeated INTEGER NOT NULL DEFAULT 0,
  mistakes INTEGER NOT NULL DEFAULT 0,
  knowledge_state INTEGER NOT NULL DEFAULT 0,
  reference_language TEXT NOT NULL,
  learning_language TEXT NOT NULL,
  UNIQUE (trainer_item_id, reference_language, learning_language)
);
CREATE TABLE deleted_trainer_items (
  trainer_item_id INTEGER NOT NULL,
  created_on TEXT,
  reference_language TEXT NOT NULL,
  learning_language TEXT NOT NULL,
  UNIQUE (trainer_item_id, reference_language, learning_language)
);
CREATE TABLE trainer_items_history (
  trainer_item_id INTEGER NOT NULL,
  mistakes INTEGER NOT NULL DEFAULT 0,
  difficulty INTEGER NOT NULL DEFAULT 0,
  package_id INTEGER NOT NULL DEFAULT 0,
  created_on TEXT,
  reference_language TEXT,
  learning_language TEXT
);
