/*
 * Splits text containing ((...)) groups into an ordered list of TextPart segments. Ordinary text
 * becomes plain parts, and each marked group, with any ** or quote characters around it, becomes a
 * non-plain part. The list is built once in the constructor and read through the getters.
 * getDisplayText joins the segments back into one string, using the first correct option of each
 * marked part.
 */
package com.cydelix.mobile.android.en.model;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MarkedText {
	private String text;
	private List<TextPart> segments;
	private boolean singlePart;
	private boolean hasMarkup;
	
	public MarkedText(String text_raw) {
		// Every {popup} marker is removed before parsing, then one leading "()" pair is dropped.
		text = text_raw.replaceAll("\\{popup\\}", "");
		if (text.startsWith("()")) {
			text = text.substring(2);
		}
		this.segments = MarkedText.parseSegments(text);
		singlePart = (segments.size() == 1) && segments.get(0).isPlain();
		String stripped = text.replaceAll("\\(\\(.*?\\)\\)", "");
		if (stripped.length() != 0) {
			hasMarkup = true;
		}
	}
	
	public final List<TextPart> getMarkedSegments() {
		List<TextPart> marked = new ArrayList<TextPart>();
		for (TextPart m : this.segments) {
			if (!m.isPlain()) {
				marked.add(m);
			}
		}
		return marked;
	}
	
	public final List<TextPart> getSegments() {
		return this.segments;
	}
	
	public final String getDisplayText() {
		String result = "";
		for (TextPart m : this.segments) {
			String txt = (m.isPlain()) ? m.getText() : m.findCorrectOption().getText();
			result += txt;
		}
		return result;
	}
	
	public final boolean isSinglePart() {
		return singlePart;
	}
	
	private static List<TextPart> parseSegments(final String text) {
		List<TextPart> segments = new ArrayList<TextPart>();

		// Each find covers the text up to and including one marked group, and the inner pattern
		// splits that into leading text, the group and trailing text, skipping empty pieces.
		// Example: "I ((x)) here" gives plain "I " and marked "((x))", and the final pattern below
		// adds " here".
		Pattern macro = Pattern.compile(".*?[^\\(\\(]*?((?:\\*\\*|\")*\\(\\(.*?\\){2,3}(?:\\*\\*|\")*)");
		Matcher m = macro.matcher(text);

		if (m.lookingAt()) {
			m.reset();
			while (m.find()) {
				Pattern engMacro = Pattern.compile("(.*?)((?:\\*\\*|\")*\\(\\(.*\\)\\)(?:\\*\\*|\")*)(.*)");
				Matcher n = engMacro.matcher(m.group(0));
				if (n.matches()) {
					if (n.group(1) != null && !n.group(1).isEmpty()) {
						segments.add(new TextPart(n.group(1), true)); //plain text, a.k.a. unmarked segment
					}
					if (n.group(2) != null && !n.group(2).isEmpty()) {
						segments.add(new TextPart(n.group(2), false));
					}
					if (n.group(3) != null && !n.group(3).isEmpty()) {
						segments.add(new TextPart(n.group(3), true));
					}
				}
			}
		} else {
			segments.add(new TextPart(text.trim(), true));
		}

		m = Pattern.compile(".*(?:\\*\\*|\")*\\(\\(.*\\)\\)(?:\\*\\*|\")*(.*)$").matcher(text);
		if (m.matches() && !m.group(1).isEmpty()) {
				segments.add(new TextPart(m.group(1), true));
		}

		return segments;
	}
	
	@Override
	public final String toString() {
		return segments.toString();
	}
	

}
