/*
 * Holds one trainer item: media ids, flags, the learning text with its ((...)) segment markup, and
 * reference text, phrase and info text stored once per language code (ENG, QAE, SPA, FRA, DEU,
 * ITA, POR, SWE). An item comes from an API JSON object, from the full constructor, or from a
 * toJson snapshot through fromJson. The API path normalizes the learning text and fills only the
 * current reference language. The per-language getters read LanguageManager's reference language
 * on every call, so one item answers differently once that language changes. Display and prompt
 * texts are derived through MarkedText.
 */
package com.cydelix.mobile.android.en.daomodel;

import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.MarkedText;
import com.cydelix.mobile.android.en.util.ErrorReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainerItem {
    /**
     * Null after the default constructor until setId or fromJson assigns it;
     * getStrippedLearningText uses it as the textCache key.
     */
    private Long id;

    /**
     * Numeric fields start at 0 and text fields at "", so getters return these values for anything
     * no constructor assigned.
     */
    private Integer imageId = 0;
    private Integer soundId = 0;
    private Integer phraseSoundId = 0;
    /**
     * The JSON constructor sets 0 when add_to_refresh is false, 1 for a single-segment learning
     * text and 3 when hasMultipleSegments finds several segments.
     */
    private Integer addToRefresh = 0;
    /**
     * The JSON constructor stores 1 for type "word" and 2 for every other type; isDisplayable
     * rejects 3.
     */
    private Integer type = 0;

    private String speakerRole = "";
    private String learningText = "";

    private String referenceTextEng = "";
    private String referenceTextQae = "";
    private String referenceTextSpa = "";
    private String referenceTextFra = "";
    private String referenceTextDeu = "";
    private String referenceTextIta = "";
    private String referenceTextPor = "";
    private String referenceTextSwe = "";

    private String learningPhrase = "";

    private String referencePhraseEng = "";
    private String referencePhraseQae = "";
    private String referencePhraseSpa = "";
    private String referencePhraseFra = "";
    private String referencePhraseDeu = "";
    private String referencePhraseIta = "";
    private String referencePhrasePor = "";
    private String referencePhraseSwe = "";

    private String infoTextEng = "";
    private String infoTextQae = "";
    private String infoTextSpa = "";
    private String infoTextFra = "";
    private String infoTextDeu = "";
    private String infoTextIta = "";
    private String infoTextPor = "";
    private String infoTextSwe = "";

    private String grammarType = "";

    /**
     * Lazy cache for getPlainLearningText, null until its first call; toJson does not store it, so
     * fromJson items rebuild it.
     */
    private String plainLearningText = null;

    // the filtered words are stored in a static map.
    // so they need to be filtered and cached only once.
    public static Map<Long, String> textCache = new HashMap<Long, String>();


    /**
     * Leaves id null and every other field at its default; fromJson fills the fields directly
     * afterwards.
     */
    public TrainerItem() {

    }

    /**
     * Assigns every argument as given, nulls included; the language-selecting getters turn a null
     * text into "", while plain getters such as getLearningText return the null unchanged.
     */
    public TrainerItem(Long id,
                       Integer imageId,
                       Integer soundId,
                       Integer phraseSoundId,
                       Integer addToRefresh,
                       Integer type,
                       String speakerRole,
                       String learningText,
                       String referenceTextEng,
                       String referenceTextQae,
                       String referenceTextSpa,
                       String referenceTextFra,
                       String referenceTextDeu,
                       String referenceTextIta,
                       String referenceTextPor,
                       String referenceTextSwe,
                       String learningPhrase,
                       String referencePhraseEng,
                       String referencePhraseQae,
                       String referencePhraseSpa,
                       String referencePhraseFra,
                       String referencePhraseDeu,
                       String referencePhraseIta,
                       String referencePhrasePor,
                       String referencePhraseSwe,
                       String infoTextEng,
                       String infoTextQae,
                       String infoTextSpa,
                       String infoTextFra,
                       String infoTextDeu,
                       String infoTextIta,
                       String infoTextPor,
                       String infoTextSwe,
                       String grammarType) {

        this.id = id;
        this.imageId = imageId;
        this.soundId = soundId;
        this.phraseSoundId = phraseSoundId;
        this.addToRefresh = addToRefresh;
        this.type = type;
        this.speakerRole = speakerRole;
        this.learningText = learningText;
        this.referenceTextEng = referenceTextEng;
        this.referenceTextQae = referenceTextQae;
        this.referenceTextSpa = referenceTextSpa;
        this.referenceTextFra = referenceTextFra;
        this.referenceTextDeu = referenceTextDeu;
        this.referenceTextIta = referenceTextIta;
        this.referenceTextPor = referenceTextPor;
        this.referenceTextSwe = referenceTextSwe;
        this.learningPhrase = learningPhrase;
        this.referencePhraseEng = referencePhraseEng;
        this.referencePhraseQae = referencePhraseQae;
        this.referencePhraseSpa = referencePhraseSpa;
        this.referencePhraseFra = referencePhraseFra;
        this.referencePhraseDeu = referencePhraseDeu;
        this.referencePhraseIta = referencePhraseIta;
        this.referencePhrasePor = referencePhrasePor;
        this.referencePhraseSwe = referencePhraseSwe;
        this.infoTextEng = infoTextEng;
        this.infoTextQae = infoTextQae;
        this.infoTextSpa = infoTextSpa;
        this.infoTextFra = infoTextFra;
        this.infoTextDeu = infoTextDeu;
        this.infoTextIta = infoTextIta;
        this.infoTextPor = infoTextPor;
        this.infoTextSwe = infoTextSwe;
        this.grammarType = grammarType;
    }

    /**
     * Builds an item from an API record with the keys id, image_id, sound_id, l2_text,
     * add_to_refresh, type and translations; a missing id, l2_text, add_to_refresh, type or
     * translations raises JSONException.
     */
    public TrainerItem(JSONObject data) throws JSONException {
        this.id = data.getLong("id");

        // An absent key and an explicit JSON null both leave the id at 0; the same holds for
        // sound_id below.
        if (data.has("image_id") && !data.isNull("image_id")) {
            this.imageId = data.getInt("image_id");
        } else {
            this.imageId = 0;
        }
        if (data.has("sound_id") && !data.isNull("sound_id")) {
            this.soundId = data.getInt("sound_id");
        } else {
            this.soundId = 0;
        }

        // A non-string l2_text raises ClassCastException. The brace flags below are taken from the
        // untrimmed text, while the rewrites work on the trimmed copy.
        String rawLearningText = (String) data.get("l2_text");
        String learningText = rawLearningText.trim();
        // indexOf(...) > 0 ignores a brace at index 0. Both flags can be true at once, so the
        // space form is tested first below and wins.
        Boolean hasSpaceCurly = rawLearningText.indexOf(" {") > 0;
        Boolean hasCurly = rawLearningText.indexOf("{") > 0;


        // Text that already holds "((" anywhere is stored as the trimmed input, with no wrapping
        // and no brace move.
        if (!learningText.matches(".*\\(\\(.*")) {
            // A leading parenthesis is treated as a prefix: "(to) go" splits into "to", " " and
            // "go" and becomes "to ((go))". The greedy first group runs to the last ")" in the
            // text.
            if (learningText.matches("^\\(.*")) {
                // special case for text starting with (...):
                // drop those brackets and wrap the rest in (())
                learningText = learningText.replaceAll("\\((.*)\\)(\\s*)(.*)", "$1$2(($3))");
            } else {
                // Otherwise the whole text becomes one segment, e.g. "house" becomes "((house))".
                learningText = "((" + learningText + "))";
            }
            // move the {...} part behind the closing ))
            if (hasSpaceCurly) {
                // Example: "go {irregular}" was wrapped to "((go {irregular}))"; the groups are
                // "((go", " {irregular}" and "))", so the result is "((go)) {irregular}".
                learningText = learningText.replaceAll("(.*)(\\s\\{.*)(\\)\\))", "$1$3$2");
            } else if (hasCurly) {
                // Same move without a space: "go{x}" becomes "((go)){x}".
                learningText = learningText.replaceAll("(.*)(\\{.*)(\\)\\))", "$1$3$2");
            }
        }
        this.learningText = learningText;

        this.addToRefresh = 0;
        // getBoolean raises JSONException when add_to_refresh is missing. hasMultipleSegments
        // reads this.learningText, so the normalized text must be assigned above first; e.g.
        // "((a)) ((b))" gives 3 and "((a))" gives 1.
        if (data.getBoolean("add_to_refresh")) {
            if (hasMultipleSegments()) {
                this.addToRefresh = 3;
            } else {
                this.addToRefresh = 1;
            }
        }


        // Compared ignoring case, so "Word" also maps to 1.
        this.type = (((String) data.get("type")).equalsIgnoreCase("word")) ? 1 : 2;

        // Only the first entry of translations is used; an empty array or a missing l1_text raises
        // JSONException.
        String referenceText = (String) ((JSONObject) ((JSONArray) data.get("translations")).get(0)).get("l1_text");
        String referenceLanguageCode = LanguageManager.getReferenceLanguage().getApiCode();
        // The text lands only in the field for the reference language active at parse time; with a
        // code outside these eight, every reference field stays empty. Phrase, info, speaker and
        // grammar fields and phraseSoundId keep their defaults.
        if (referenceLanguageCode.equals("ENG")) this.referenceTextEng = referenceText;
        else if (referenceLanguageCode.equals("QAE")) this.referenceTextQae = referenceText;
        else if (referenceLanguageCode.equals("SPA")) this.referenceTextSpa = referenceText;
        else if (referenceLanguageCode.equals("FRA")) this.referenceTextFra = referenceText;
        else if (referenceLanguageCode.equals("DEU")) this.referenceTextDeu = referenceText;
        else if (referenceLanguageCode.equals("ITA")) this.referenceTextIta = referenceText;
        else if (referenceLanguageCode.equals("POR")) this.referenceTextPor = referenceText;
        else if (referenceLanguageCode.equals("SWE")) this.referenceTextSwe = referenceText;
    }

    // Getter and Setter

    public final Long getId() {
        return id;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final Integer getImageId() {
        return imageId;
    }

    public final Integer getSoundId() {
        return soundId;
    }

    public final Integer getPhraseSoundId() {
        return phraseSoundId;
    }

    public final Integer getAddToRefresh() {
        return addToRefresh;
    }

    public final Integer getType() {
        return type;
    }

    public final String getSpeakerRole() {
        return speakerRole;
    }

    public final String getLearningText() {
        return learningText;
    }

    public final String getReferenceTextEng() {
        return referenceTextEng;
    }

    public final String getReferenceTextQae() {
        return referenceTextQae;
    }

    public final String getReferenceTextSpa() {
        return referenceTextSpa;
    }

    public final String getReferenceTextFra() {
        return referenceTextFra;
    }

    public final String getReferenceTextDeu() {
        return referenceTextDeu;
    }

    public final String getReferenceTextIta() {
        return referenceTextIta;
    }

    public final String getReferenceTextPor() {
        return referenceTextPor;
    }

    public final String getReferenceTextSwe() {
        return referenceTextSwe;
    }

    public final String getLearningPhrase() {
        return learningPhrase;
    }

    public final String getReferencePhraseEng() {
        return referencePhraseEng;
    }

    public final String getReferencePhraseQae() {
        return referencePhraseQae;
    }

    public final String getReferencePhraseSpa() {
        return referencePhraseSpa;
    }

    public final String getReferencePhraseFra() {
        return referencePhraseFra;
    }

    public final String getReferencePhraseDeu() {
        return referencePhraseDeu;
    }

    public final String getReferencePhraseIta() {
        return referencePhraseIta;
    }

    public final String getReferencePhrasePor() {
        return referencePhrasePor;
    }

    public final String getReferencePhraseSwe() {
        return referencePhraseSwe;
    }

    public final String getInfoTextEng() {
        return infoTextEng;
    }

    public final String getInfoTextQae() {
        return infoTextQae;
    }

    public final String getInfoTextSpa() {
        return infoTextSpa;
    }

    public final String getInfoTextFra() {
        return infoTextFra;
    }

    public final String getInfoTextDeu() {
        return infoTextDeu;
    }

    public final String getInfoTextIta() {
        return infoTextIta;
    }

    public final String getInfoTextPor() {
        return infoTextPor;
    }

    public final String getInfoTextSwe() {
        return infoTextSwe;
    }

    public final String getGrammarType() {
        return grammarType;
    }

    /**
     * Chooses the field for LanguageManager's reference language on every call; an unknown code or
     * a null field yields "", so the result is never null.
     */
    public final String getReferenceText() {
        String result = "";
        String referenceLanguageCode = LanguageManager.getReferenceLanguage().getApiCode();
        if (referenceLanguageCode.equals("ENG")) result = referenceTextEng;
        else if (referenceLanguageCode.equals("QAE")) result = referenceTextQae;
        else if (referenceLanguageCode.equals("SPA")) result = referenceTextSpa;
        else if (referenceLanguageCode.equals("FRA")) result = referenceTextFra;
        else if (referenceLanguageCode.equals("DEU")) result = referenceTextDeu;
        else if (referenceLanguageCode.equals("ITA")) result = referenceTextIta;
        else if (referenceLanguageCode.equals("POR")) result = referenceTextPor;
        else if (referenceLanguageCode.equals("SWE")) result = referenceTextSwe;
        return (result == null)? "" : result;
    }

    /**
     * Same language selection as getReferenceText, applied to the phrase fields; never returns
     * null.
     */
    public final String getReferencePhrase() {
        String result = "";
        String referenceLanguageCode = LanguageManager.getReferenceLanguage().getApiCode();
        if (referenceLanguageCode.equals("ENG")) result = referencePhraseEng;
        else if (referenceLanguageCode.equals("QAE")) result = referencePhraseQae;
        else if (referenceLanguageCode.equals("SPA")) result = referencePhraseSpa;
        else if (referenceLanguageCode.equals("FRA")) result = referencePhraseFra;
        else if (referenceLanguageCode.equals("DEU")) result = referencePhraseDeu;
        else if (referenceLanguageCode.equals("ITA")) result = referencePhraseIta;
        else if (referenceLanguageCode.equals("POR")) result = referencePhrasePor;
        else if (referenceLanguageCode.equals("SWE")) result = referencePhraseSwe;
        return (result == null)? "" : result;
    }

    /**
     * Same language selection for the info texts; never returns null.
     */
    public final String getInfoText() {
        String result = "";
        String referenceLanguageCode = LanguageManager.getReferenceLanguage().getApiCode();
        if (referenceLanguageCode.equals("ENG")) result = infoTextEng;
        else if (referenceLanguageCode.equals("QAE")) result = infoTextQae;
        else if (referenceLanguageCode.equals("SPA")) result = infoTextSpa;
        else if (referenceLanguageCode.equals("FRA")) result = infoTextFra;
        else if (referenceLanguageCode.equals("DEU")) result = infoTextDeu;
        else if (referenceLanguageCode.equals("ITA")) result = infoTextIta;
        else if (referenceLanguageCode.equals("POR")) result = infoTextPor;
        else if (referenceLanguageCode.equals("SWE")) result = infoTextSwe;
        return (result == null)? "" : result;
    }

    /**
     * getReferenceText never returns null, so only a null learningText makes this false; an empty
     * reference text still gives true.
     */
    public final boolean hasReferenceText() {
        return this.learningText != null && this.getReferenceText() != null;
    }

    /**
     * Searches for "))" followed by optional whitespace and "((", i.e. a second segment: "((a))
     * ((b))" and "((a))((b))" match, "((a)) b" does not. The pattern is compiled on every call.
     */
    public final boolean hasMultipleSegments() {
        String input = this.learningText;

        String patternString = "\\)\\)\\s*\\(\\(";
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(input);

        return matcher.find();
    }

    /**
     * False for type 3, or when the learning text or the current reference text is null or empty;
     * equalsIgnoreCase("") matches only the empty string. The reference text is looked up twice,
     * each time by the current language.
     */
    public final boolean isDisplayable() {
        return !this.type.equals(3) &&
                this.learningText != null && !this.learningText.equalsIgnoreCase("") &&
                this.getReferenceText() != null && !this.getReferenceText().equalsIgnoreCase("");
    }

    /**
     * Parses the current reference text through MarkedText on every call; nothing is cached here.
     */
    public final String getPlainReferenceText() {
        MarkedText markedText = new MarkedText(this.getReferenceText());
        return markedText.getDisplayText();
    }

    public final String getPlainLearningText() {

        // Computes the MarkedText display text once and stores it in plainLearningText; later
        // calls return the stored value without parsing again.
        return (!(this.plainLearningText == null)) ? this.plainLearningText :
                (this.plainLearningText = new MarkedText(this.learningText).getDisplayText());
    }

    /**
     * Removes - ' : . , ; ! ? ¡ ¿ from the plain learning text, e.g. "¿Qué tal?" gives "Qué tal".
     * The result lives in the static textCache keyed by id and shared by all instances, so the
     * first item computed for an id decides the text for every later item with that id.
     */
    public final String getStrippedLearningText() {
        if (!textCache.containsKey(this.id)) {
            String text = this.getPlainLearningText().replaceAll("[-':.,;!?¡¿]", "");
            textCache.put(this.id, text);
        }
        return textCache.get(this.id);

    }

    /**
     * Returns a new map with the keys translation, question and answer. Only trainerType
     * "conjugation" (any case) takes the split path; every other value uses the MarkedText
     * segments. A null trainerType throws NullPointerException.
     */
    public final Map<String, String> getPrompts(String trainerType) {

        Map<String, String> prompts = new HashMap();
        if (trainerType.equalsIgnoreCase("conjugation")) {
            prompts.put("translation", this.getReferenceText());

            /* remove () where nothing is inside
             * and collapse runs of whitespace to a single space
             */
            String text = Pattern.compile("\\(\\)").matcher(this.learningText).replaceAll("");
            // Removing "()" can leave double spaces, which this collapses: "a () b" becomes "a  b"
            // and then "a b".
            text = Pattern.compile("\\s{2,}").matcher(text).replaceAll(" ");

            String textQuestion = "";
            String textAnswer = "";

            // question and answer are separated by "_", otherwise by the first " "
            if (text.contains("_")) {
                // The parts before the first and second "_" become question and answer, and
                // anything after a second "_" is dropped; e.g. "I_((go))" gives "I" and "((go))".
                // A text ending in its only "_" splits into one part, so index 1 throws.
                textQuestion = text.split("_")[0];
                textAnswer = text.split("_")[1];
            } else {
                int textFullLength = text.length();
                // Without "_", the split falls at the first space: "((ich gehe))" gives question
                // "((ich" and answer "gehe))", repaired by the two steps below. A text with no
                // space makes indexOf return -1, and substring throws.
                int textSplitterPosition = text.indexOf(" ");

                textQuestion = text.substring(0, textSplitterPosition);
                textAnswer = text.substring(textSplitterPosition + 1, textFullLength);
            }

            // drop an unclosed "((" from the question
            if (textQuestion.contains("((") && !textQuestion.contains("))")) {
                // Continuing the example, "((ich" holds "((" without "))" and becomes "ich";
                // replaceAll strips every "((" in the question.
                textQuestion = Pattern.compile("\\(\\(").matcher(textQuestion).replaceAll("");
            }


            // Make sure the answer has enough ((.
            if (textAnswer.contains("))") &&
                    !textAnswer.contains("((")) {
                // And "gehe))" gets its opening back as "((gehe))", so MarkedText below sees a
                // complete segment.
                textAnswer = "((" + textAnswer;
            }

            List<String> questionStringParts = new ArrayList<>();
            questionStringParts.add(0, textQuestion);
            questionStringParts.add(1, textAnswer);

            prompts.put("question", questionStringParts.get(0));
            // The question keeps its raw text, while the answer is reduced to MarkedText display
            // text.
            prompts.put("answer", new MarkedText(questionStringParts.get(1)).getDisplayText());

        } else {
            MarkedText markedText = new MarkedText(this.learningText);

            // With two or more marked segments, the first option of segment 0 is the question and
            // the first option of segment 1 the answer, with the reference text as translation;
            // segments after the second are ignored.
            if (markedText.getMarkedSegments().size() > 1) {
                prompts.put("translation", this.getReferenceText());
                prompts.put("question", markedText.getMarkedSegments().get(0).getOptions().get(0).getText());
                prompts.put("answer", markedText.getMarkedSegments().get(1).getOptions().get(0).getText());
            } else {
                // With one segment or none, the whole display text is asked and the reference text
                // is the expected answer, with an empty translation.
                prompts.put("translation", "");
                prompts.put("question", new MarkedText(this.learningText).getDisplayText());
                prompts.put("answer", this.getReferenceText());
            }
        }

        return prompts;
    }

    @Override
    public String toString() {
        // Prints only id, learning text and the two media ids; the language fields are left out.
        return "TrainerItem{" +
                "id=" + this.id +
                ", learningText='" + this.learningText + '\'' +
                ", imageId=" + this.imageId +
                ", soundId=" + this.soundId +
                '}';
    }

    /**
     * Writes every field under its camelCase field name, the format fromJson reads back, which
     * differs from the API keys the JSON constructor reads. org.json drops a key whose value is
     * null, so a snapshot of an item with null fields lacks those keys.
     */
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("id", id);
            json.put("imageId", imageId);
            json.put("soundId", soundId);
            json.put("phraseSoundId", phraseSoundId);
            json.put("addToRefresh", addToRefresh);
            json.put("type", type);
            json.put("speakerRole", speakerRole);
            json.put("learningText", learningText);
            json.put("referenceTextEng", referenceTextEng);
            json.put("referenceTextQae", referenceTextQae);
            json.put("referenceTextSpa", referenceTextSpa);
            json.put("referenceTextFra", referenceTextFra);
            json.put("referenceTextDeu", referenceTextDeu);
            json.put("referenceTextIta", referenceTextIta);
            json.put("referenceTextPor", referenceTextPor);
            json.put("referenceTextSwe", referenceTextSwe);
            json.put("learningPhrase", learningPhrase);
            json.put("referencePhraseEng", referencePhraseEng);
            json.put("referencePhraseQae", referencePhraseQae);
            json.put("referencePhraseSpa", referencePhraseSpa);
            json.put("referencePhraseFra", referencePhraseFra);
            json.put("referencePhraseDeu", referencePhraseDeu);
            json.put("referencePhraseIta", referencePhraseIta);
            json.put("referencePhrasePor", referencePhrasePor);
            json.put("referencePhraseSwe", referencePhraseSwe);
            json.put("infoTextEng", infoTextEng);
            json.put("infoTextQae", infoTextQae);
            json.put("infoTextSpa", infoTextSpa);
            json.put("infoTextFra", infoTextFra);
            json.put("infoTextDeu", infoTextDeu);
            json.put("infoTextIta", infoTextIta);
            json.put("infoTextPor", infoTextPor);
            json.put("infoTextSwe", infoTextSwe);
            json.put("grammarType", grammarType);

        } catch (JSONException e) {
            // A failure is reported and the partly filled object is still returned.
            ErrorReporter.report(e);
        }

        return json;
    }

    /**
     * Reverses toJson on a new item from the default constructor. Every key is required: a missing
     * key, or a value getLong or getInt cannot convert, makes this return null instead of
     * throwing.
     */
    public static TrainerItem fromJson(JSONObject json) {

        TrainerItem result;

        try {
            result = new TrainerItem();
            result.id = json.getLong("id");
            result.imageId = json.getInt("imageId");
            result.soundId = json.getInt("soundId");
            result.phraseSoundId = json.getInt("phraseSoundId");
            result.addToRefresh = json.getInt("addToRefresh");
            result.type = json.getInt("type");
            result.speakerRole = json.getString("speakerRole");
            result.learningText = json.getString("learningText");
            result.referenceTextEng = json.getString("referenceTextEng");
            result.referenceTextQae = json.getString("referenceTextQae");
            result.referenceTextSpa = json.getString("referenceTextSpa");
            result.referenceTextFra = json.getString("referenceTextFra");
            result.referenceTextDeu = json.getString("referenceTextDeu");
            result.referenceTextIta = json.getString("referenceTextIta");
            result.referenceTextPor = json.getString("referenceTextPor");
            result.referenceTextSwe = json.getString("referenceTextSwe");
            result.learningPhrase = json.getString("learningPhrase");
            result.referencePhraseEng = json.getString("referencePhraseEng");
            result.referencePhraseQae = json.getString("referencePhraseQae");
            result.referencePhraseSpa = json.getString("referencePhraseSpa");
            result.referencePhraseFra = json.getString("referencePhraseFra");
            result.referencePhraseDeu = json.getString("referencePhraseDeu");
            result.referencePhraseIta = json.getString("referencePhraseIta");
            result.referencePhrasePor = json.getString("referencePhrasePor");
            result.referencePhraseSwe = json.getString("referencePhraseSwe");
            result.infoTextEng = json.getString("infoTextEng");
            result.infoTextQae = json.getString("infoTextQae");
            result.infoTextSpa = json.getString("infoTextSpa");
            result.infoTextFra = json.getString("infoTextFra");
            result.infoTextDeu = json.getString("infoTextDeu");
            result.infoTextIta = json.getString("infoTextIta");
            result.infoTextPor = json.getString("infoTextPor");
            result.infoTextSwe = json.getString("infoTextSwe");
            result.grammarType = json.getString("grammarType");

        } catch (JSONException e) {
            result = null;
        }

        return result;
    }

}
