package com.cydelix.mobile.android.en.daomodel;

import a.a.a.o;

/**
 * Properties of entity TutorialPage.<br/>
 * Can be used for referencing column names.
*/
public class TutorialPageDao$Properties {
        /**
         * Each number equals the cursor offset in TutorialPageDao.b and is one less than its bind
         * index. The last string is the SQL column name; for the key it is _id, and only id
         * carries true.
         */
        public final static o id = new o(0, Long.class, "id", true, "_id");
        public final static o soundId = new o(1, Integer.class, "soundId", false, "SOUND_ID");
        public final static o imageId = new o(2, Integer.class, "imageId", false, "IMAGE_ID");
        public final static o tutorialId = new o(3, Long.class, "tutorialId", false, "TUTORIAL_ID");
        public final static o sortOrder = new o(4, Integer.class, "sortOrder", false, "SORT_ORDER");
        public final static o titleEng = new o(5, String.class, "titleEng", false, "TITLE_ENG");
        public final static o titleQae = new o(6, String.class, "titleQae", false, "TITLE_QAE");
        public final static o titleSpa = new o(7, String.class, "titleSpa", false, "TITLE_SPA");
        public final static o titleFra = new o(8, String.class, "titleFra", false, "TITLE_FRA");
        public final static o titleDeu = new o(9, String.class, "titleDeu", false, "TITLE_DEU");
        public final static o titleIta = new o(10, String.class, "titleIta", false, "TITLE_ITA");
        public final static o titlePor = new o(11, String.class, "titlePor", false, "TITLE_POR");
        public final static o titleSwe = new o(12, String.class, "titleSwe", false, "TITLE_SWE");
        public final static o trainerMode = new o(13, String.class, "trainerMode", false, "TRAINER_MODE");
        public final static o trainerType = new o(14, String.class, "trainerType", false, "TRAINER_TYPE");
        public final static o translationMode = new o(15, String.class, "translationMode", false, "TRANSLATION_MODE");
        public final static o interactionMode = new o(16, String.class, "interactionMode", false, "INTERACTION_MODE");
}
