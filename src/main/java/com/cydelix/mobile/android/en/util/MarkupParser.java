package com.cydelix.mobile.android.en.util;

import com.cydelix.mobile.android.en.model.Option;
import com.cydelix.mobile.android.en.model.StyleRange;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the answer markup of item texts. A marked segment is "((option|option|#option))": options
 * are separated by "|", and a leading "#" marks a wrong one. "**bold**" and "*italic*" style the
 * text; the markup itself is never displayed.
 */
public final class MarkupParser {
	/**
	 * Options of one marked segment. Style markers around the brackets, as in "**((a|b))**", apply
	 * to every option.
	 */
	public static List<Option> parseSegments(String text) {
		List<Option> options = new ArrayList<Option>();
		int open = text.indexOf("((");
		int close = text.lastIndexOf("))");
		if (open < 0 || close < open) {
			options.add(new Option(text, true));
			return options;
		}
		String before = text.substring(0, open);
		String after = text.substring(close + 2);
		for (String option : text.substring(open + 2, close).split("\\|", -1)) {
			boolean correct = !option.startsWith("#");
			options.add(new Option(before + (correct ? option : option.substring(1)) + after, correct));
		}
		return options;
	}

	/**
	 * One correct option per word of a plain segment; each word keeps the space before it.
	 */
	public static List<Option> splitWords(String text) {
		List<Option> options = new ArrayList<Option>();
		for (String word : text.split("(?=\\s)")) {
			if (word.length() > 0) {
				options.add(new Option(word, true));
			}
		}
		return options;
	}

	/**
	 * The display text: brackets and style markers dropped, and of a marked segment only its first
	 * option.
	 */
	public static String stripMarkup(String text) {
		StringBuilder result = new StringBuilder();
		scan(text, result, null);
		return result.toString();
	}

	/**
	 * Style ranges with offsets into stripMarkup's result.
	 */
	public static List<StyleRange> parseStyleRanges(String text) {
		List<StyleRange> ranges = new ArrayList<StyleRange>();
		scan(text, new StringBuilder(), ranges);
		return ranges;
	}

	private static void scan(String text, StringBuilder out, List<StyleRange> ranges) {
		int boldStart = -1;
		int italicStart = -1;
		boolean inSegment = false;
		boolean skipOption = false;
		int i = 0;
		while (i < text.length()) {
			if (text.startsWith("((", i)) {
				inSegment = true;
				skipOption = false;
				if (text.startsWith("#", i + 2)) {
					i++;
				}
				i += 2;
			} else if (inSegment && text.startsWith("))", i)) {
				inSegment = false;
				skipOption = false;
				i += 2;
			} else if (inSegment && text.charAt(i) == '|') {
				skipOption = true;
				i++;
			} else if (skipOption) {
				i++;
			} else if (text.startsWith("**", i)) {
				if (boldStart < 0) {
					boldStart = out.length();
				} else {
					addRange(ranges, 0, boldStart, out.length());
					boldStart = -1;
				}
				i += 2;
			} else if (text.charAt(i) == '*') {
				if (italicStart < 0) {
					italicStart = out.length();
				} else {
					addRange(ranges, 1, italicStart, out.length());
					italicStart = -1;
				}
				i++;
			} else {
				out.append(text.charAt(i));
				i++;
			}
		}
	}

	private static void addRange(List<StyleRange> ranges, int type, int start, int end) {
		if (ranges != null && end > start) {
			ranges.add(new StyleRange(type, start, end));
		}
	}
}
