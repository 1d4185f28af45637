package com.cydelix.mobile.android.en.daomodel;

import a.a.a.o;

/**
 * Ordinals 0 to 33 must match cursor offsets n + k in TrainerItemDao.b and bind indexes k + 1 in
 * its bind method. Inserting a column in the middle shifts every later index in both places.
 */
public class TrainerItemDao$Properties {
    /**
     * id is the only entry with true and maps to column _id. Every other entry uses false and an
     * upper-case column name.
     */
    public static final o id = new o(0, Long.class, "id", true, "_id");
    public static final o imageId = new o(1, Integer.class, "imageId", false, "IMAGE_ID");
    public static final o soundId = new o(2, Integer.class, "soundId", false, "SOUND_ID");
    public static final o phraseSoundId = new o(3, Integer.class, "phraseSoundId", false, "PHRASE_SOUND_ID");
    public static final o addToRefresh = new o(4, Integer.class, "addToRefresh", false, "ADD_TO_REFRESH");
    public static final o type = new o(5, Integer.class, "type", false, "TYPE");
    public static final o speakerRole = new o(6, String.class, "speakerRole", false, "SPEAKER_ROLE");
    public static final o learningText = new o(7, String.class, "learningText", false, "LEARNING_TEXT");
    /**
     * The language groups repeat in the order Eng, Qae, Spa, Fra, Deu, Ita, Por, Swe: reference
     * text at 8 to 15, reference phrase at 17 to 24, info text at 25 to 32.
     */
    public static final o referenceTextEng = new o(8, String.class, "referenceTextEng", false, "REFERENCE_TEXT_ENG");
    public static final o referenceTextQae = new o(9, String.class, "referenceTextQae", false, "REFERENCE_TEXT_QAE");
    public static final o referenceTextSpa = new o(10, String.class, "referenceTextSpa", false, "REFERENCE_TEXT_SPA");
    public static final o referenceTextFra = new o(11, String.class, "referenceTextFra", false, "REFERENCE_TEXT_FRA");
    public static final o referenceTextDeu = new o(12, String.class, "referenceTextDeu", false, "REFERENCE_TEXT_DEU");
    public static final o referenceTextIta = new o(13, String.class, "referenceTextIta", false, "REFERENCE_TEXT_ITA");
    public static final o referenceTextPor = new o(14, String.class, "referenceTextPor", false, "REFERENCE_TEXT_POR");
    public static final o referenceTextSwe = new o(15, String.class, "referenceTextSwe", false, "REFERENCE_TEXT_SWE");
    /**
     * learningPhrase at 16 separates the first two language groups.
     */
    public static final o learningPhrase = new o(16, String.class, "learningPhrase", false, "LEARNING_PHRASE");
    public static final o referencePhraseEng = new o(17, String.class, "referencePhraseEng", false, "REFERENCE_PHRASE_ENG");
    public static final o referencePhraseQae = new o(18, String.class, "referencePhraseQae", false, "REFERENCE_PHRASE_QAE");
    public static final o referencePhraseSpa = new o(19, String.class, "referencePhraseSpa", false, "REFERENCE_PHRASE_SPA");
    public static final o referencePhraseFra = new o(20, String.class, "referencePhraseFra", false, "REFERENCE_PHRASE_FRA");
    public static final o referencePhraseDeu = new o(21, String.class, "referencePhraseDeu", false, "REFERENCE_PHRASE_DEU");
    public static final o referencePhraseIta = new o(22, String.class, "referencePhraseIta", false, "REFERENCE_PHRASE_ITA");
    public static final o referencePhrasePor = new o(23, String.class, "referencePhrasePor", false, "REFERENCE_PHRASE_POR");
    public static final o referencePhraseSwe = new o(24, String.class, "referencePhraseSwe", false, "REFERENCE_PHRASE_SWE");
    public static final o infoTextEng = new o(25, String.class, "infoTextEng", false, "INFO_TEXT_ENG");
    public static final o infoTextQae = new o(26, String.class, "infoTextQae", false, "INFO_TEXT_QAE");
    public static final o infoTextSpa = new o(27, String.class, "infoTextSpa", false, "INFO_TEXT_SPA");
    public static final o infoTextFra = new o(28, String.class, "infoTextFra", false, "INFO_TEXT_FRA");
    public static final o infoTextDeu = new o(29, String.class, "infoTextDeu", false, "INFO_TEXT_DEU");
    public static final o infoTextIta = new o(30, String.class, "infoTextIta", false, "INFO_TEXT_ITA");
    public static final o infoTextPor = new o(31, String.class, "infoTextPor", false, "INFO_TEXT_POR");
    public static final o infoTextSwe = new o(32, String.class, "infoTextSwe", false, "INFO_TEXT_SWE");
    /**
     * grammarType, ordinal 33, is the last column and is bound at index 34.
     */
    public static final o grammarType = new o(33, String.class, "grammarType", false, "GRAMMAR_TYPE");
}
