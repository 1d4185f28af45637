package com.cydelix.mobile.android.en.daomodel;

import a.a.a.o;

/**
 * Properties of entity Tutorial.<br/>
 * Can be used for referencing column names.
*/
public class TutorialDao$Properties {
        /**
         * The first number of each entry equals the cursor offset used in TutorialDao.b and is one
         * less than its bind index. The last string is the SQL column name, which for the key is
         * _id rather than ID. Only id carries true.
         */
        public final static o id = new o(0, Long.class, "id", true, "_id");
        public final static o contentUUID = new o(1, String.class, "contentUUID", false, "CONTENT_UUID");
        public final static o imageId = new o(2, Integer.class, "imageId", false, "IMAGE_ID");
        public final static o courseId = new o(3, Long.class, "courseId", false, "COURSE_ID");
        public final static o parentCourseId = new o(4, Long.class, "parentCourseId", false, "PARENT_COURSE_ID");
        public final static o sortOrder = new o(5, Integer.class, "sortOrder", false, "SORT_ORDER");
        public final static o tutorialTitleEng = new o(6, String.class, "tutorialTitleEng", false, "TUTORIAL_TITLE_ENG");
        public final static o tutorialTitleQae = new o(7, String.class, "tutorialTitleQae", false, "TUTORIAL_TITLE_QAE");
        public final static o tutorialTitleSpa = new o(8, String.class, "tutorialTitleSpa", false, "TUTORIAL_TITLE_SPA");
        public final static o tutorialTitleFra = new o(9, String.class, "tutorialTitleFra", false, "TUTORIAL_TITLE_FRA");
        public final static o tutorialTitleDeu = new o(10, String.class, "tutorialTitleDeu", false, "TUTORIAL_TITLE_DEU");
        public final static o tutorialTitleIta = new o(11, String.class, "tutorialTitleIta", false, "TUTORIAL_TITLE_ITA");
        public final static o tutorialTitlePor = new o(12, String.class, "tutorialTitlePor", false, "TUTORIAL_TITLE_POR");
        public final static o tutorialTitleSwe = new o(13, String.class, "tutorialTitleSwe", false, "TUTORIAL_TITLE_SWE");
        public final static o tutorialType = new o(14, String.class, "tutorialType", false, "TUTORIAL_TYPE");
        public final static o learnMode = new o(15, String.class, "learnMode", false, "LEARN_MODE");
        public final static o tutorialDescriptionEng = new o(16, String.class, "tutorialDescriptionEng", false, "TUTORIAL_DESCRIPTION_ENG");
        public final static o tutorialDescriptionQae = new o(17, String.class, "tutorialDescriptionQae", false, "TUTORIAL_DESCRIPTION_QAE");
        public final static o tutorialDescriptionSpa = new o(18, String.class, "tutorialDescriptionSpa", false, "TUTORIAL_DESCRIPTION_SPA");
        public final static o tutorialDescriptionFra = new o(19, String.class, "tutorialDescriptionFra", false, "TUTORIAL_DESCRIPTION_FRA");
        public final static o tutorialDescriptionDeu = new o(20, String.class, "tutorialDescriptionDeu", false, "TUTORIAL_DESCRIPTION_DEU");
        public final static o tutorialDescriptionIta = new o(21, String.class, "tutorialDescriptionIta", false, "TUTORIAL_DESCRIPTION_ITA");
        public final static o tutorialDescriptionPor = new o(22, String.class, "tutorialDescriptionPor", false, "TUTORIAL_DESCRIPTION_POR");
        public final static o tutorialDescriptionSwe = new o(23, String.class, "tutorialDescriptionSwe", false, "TUTORIAL_DESCRIPTION_SWE");
        public final static o tutorialTextEng = new o(24, String.class, "tutorialTextEng", false, "TUTORIAL_TEXT_ENG");
        public final static o tutorialTextQae = new o(25, String.class, "tutorialTextQae", false, "TUTORIAL_TEXT_QAE");
        public final static o tutorialTextSpa = new o(26, String.class, "tutorialTextSpa", false, "TUTORIAL_TEXT_SPA");
        public final static o tutorialTextFra = new o(27, String.class, "tutorialTextFra", false, "TUTORIAL_TEXT_FRA");
        public final static o tutorialTextDeu = new o(28, String.class, "tutorialTextDeu", false, "TUTORIAL_TEXT_DEU");
        public final static o tutorialTextIta = new o(29, String.class, "tutorialTextIta", false, "TUTORIAL_TEXT_ITA");
        public final static o tutorialTextPor = new o(30, String.class, "tutorialTextPor", false, "TUTORIAL_TEXT_POR");
        public final static o tutorialTextSwe = new o(31, String.class, "tutorialTextSwe", false, "TUTORIAL_TEXT_SWE");
        /**
         * Declared Boolean here, although TutorialDao writes it as the integer 1 or 0 and reads
         * any nonzero value as true. Its number 32 is the last column position, so the row spans
         * 33 columns, 0 through 32.
         */
        public final static o available = new o(32, Boolean.class, "available", false, "AVAILABLE");
}
