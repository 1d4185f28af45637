/*
 * One segment of marked text: either plain text split into word options or a marked group parsed
 * into answer options. match scores typed input against the correct options with a
 * primary-strength collator and stores the winner in resolvedOption. getResolvedOption returns
 * that option, or the first correct one when match has not set it. The fields bestScore,
 * optionIndex and bestIndex are reset at the start of every match call.
 */
package com.cydelix.mobile.android.en.model;

import com.cydelix.mobile.android.en.util.MarkupParser;

import java.text.Collator;
import java.text.ParseException;
import java.text.RuleBasedCollator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class TextPart {
	private String displayText;
	private boolean plain = true;
	private String rawText;
	private List<Option> options;
	public List<StyleRange> tokens;
    private int bestScore = 0;
    private int optionIndex = 0;
	private int bestIndex = 0;
	private Option resolvedOption;

	/**
	 * Returns the first correct option in list order, or an empty Option when none is marked
	 * correct.
	 */
	public final Option findCorrectOption() {
		Option result = null;
		for (Option o : this.options) {
			if (o.isCorrect()) {
				result = o;
				break;
			}
		}
		if (result == null) {
			result = new Option();
		}
		return result;
	}
	
	public final MatchResult match(final String after) {
		/* selects option index and scores (match progression) */
		this.bestScore = 0;
		this.optionIndex = 0;
		this.bestIndex = 0;
		
		final String defaultCollationRules = "<a=\u00e6=\u00e5=\u00e4=\u00e0=\u00e2=\u0105=\u00e3=\u00e1,A=\u00c6=\u00c5=\u00c4=\u00c0=\u00c2=\u0104=\u00c3=\u00c1<c=\u00e7=\u0107,C=\u00c7=\u0106<e=\u00e8=\u00e9=\u00ea=\u00eb=\u0119,E=\u00c8=\u00c9=\u00ca=\u00cb=\u0118<g=\u011f,G=\u011e<i=\u00ee=\u00ef=\u00ec=\u00ed=\u0131=\u03ca,I=\u00ce=\u00cf=\u00cc=\u00cd=\u0130<l=\u0142,L=\u0141<n=\u0144=\u00f1,N=\u0143=\u00d1<o=\u00f8=\u00f6=\u00f4=\u0153=\u00f2=\u00f3=\u00f5,O=\u00d8=\u00d6=\u00d4=\u0152=\u00d2=\u00d3=\u00d5<s=\u015b=\u015f,S=\u015a=\u015e<ss=\u00df,SS=\u00df<u=\u00f9=\u00fb=\u00fc=\u00fa,U=\u00d9=\u00db=\u00dc=\u00da<y=\u00ff,Y=\u0178<z=\u017a=\u017c,Z=\u0179=\u017b";
		String lang = LanguageManager.getLearningLanguage().getIsoCode();
		// Norwegian is looked up as Bokmål
		if (lang.compareTo("no") == 0) {
			lang = "nb";
		}
		// If the rule string cannot be parsed, createCollator falls back to the collator for lang.
		Collator coll = createCollator(lang, defaultCollationRules);
		
		List<Option> options = this.getCorrectOptions();
		for (Option o : options) {
			String optionText = o.getText().trim();

			if (coll.compare(optionText, after) == 0) {
				// Integer.MIN_VALUE marks an exact match, and the loop stops here, so later
				// options are not scored.
				this.bestScore = Integer.MIN_VALUE;
				this.resolvedOption = o;
				this.bestIndex = this.optionIndex;
				break;
			}
			// Example: option "house" and input "hose" agree on two characters, so the score is 2.
			// This option wins unless a later one scores higher; on a tie the earlier option is
			// kept.
			int i = countMatchingPrefix(after, coll, optionText);
			/* neither string is matched completely, but more characters match than before */
			if (!(i >= optionText.length() && i >= after.length()) && i > this.bestScore) {
				this.bestScore = i;
				this.resolvedOption = o;
				this.bestIndex = this.optionIndex;
			}
			// optionIndex counts correct options only, so bestIndex points into
			// getCorrectOptions(), not getOptions().
			optionIndex++;
		}
		
		boolean match = this.bestScore == Integer.MIN_VALUE;
		
		return new MatchResult(this, this.bestIndex, this.bestScore, match);
	}

	/* number of leading characters that are equal under the collator */
	private static int countMatchingPrefix(String after, Collator coll, String optionText) {
		int i;
		// Each character is compared on its own. The loop stops at the first pair the collator
		// treats as different, or at the end of the shorter string.
		for (i = 0; i < optionText.length() && i < after.length()
				&& coll.compare(String.valueOf(optionText.charAt(i)), String.valueOf(after.charAt(i))) == 0; i++) {
		}
		return i;
	}

	private static Collator createCollator(String lang, String collationOptions) {
		Collator coll;
		try {
			coll = new RuleBasedCollator(collationOptions);
		} catch (ParseException e) {
			coll = Collator.getInstance(new Locale(lang));
		}
		// At primary strength only primary differences count, such as different base letters.
		coll.setStrength(Collator.PRIMARY);
		return coll;
	}

	public final String getText() {
		return this.displayText;
	}
	
	public final List<Option> getCorrectOptions() {
		List<Option> correct = new ArrayList<Option>();
		for (Option o : this.options) {
			if (o.isCorrect()) {
				correct.add(o);
			}
		}
		return correct;
	}
	
	public final boolean isPlain() {
		return this.plain;
	}
	
	public final List<Option> getOptions() {
		return this.options;
	}
	
	/**
	 * Falls back to the first correct option when match has not chosen one.
	 */
	public final Option getResolvedOption() {
		if (this.resolvedOption == null) {
			this.resolvedOption = findCorrectOption();
		}
		return this.resolvedOption;
	}
	
	public TextPart() {
		this.displayText = "";
	}
	
	/**
	 * Marked parts get their options from MarkupParser.parseSegments. Plain parts get one option
	 * per word plus style ranges, so tokens stays null for marked parts.
	 */
	public TextPart(final String text, final boolean plain) {
		this.rawText = text;
		this.plain = plain;
		if (!this.plain) {
			this.options = MarkupParser.parseSegments(text);
		} else {
			this.options = MarkupParser.splitWords(text);
			this.tokens = MarkupParser.parseStyleRanges(text);
			
		}
		this.displayText = MarkupParser.stripMarkup(text);
	}

	public final String getRaw() {
		return this.rawText;
	}
	
	@Override
	public final String toString() {
		return options.toString();
	}
	
}
