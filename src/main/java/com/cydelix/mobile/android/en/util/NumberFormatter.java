package com.cydelix.mobile.android.en.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NumberFormatter {
	/**
	 * Candidate delimiters for numbers. Which ones are used for grouping and
	 * for decimals is learned by parsing the number string.
	 */
	private static final String[] separators = { ",", ".", " ", "'" };

	/**
	 * Patterns for formatting numbers. Number is either wrapped in special
	 * currency characters or some other text. The parse routine will test both
	 * to find a match
	 */
	private static final String[] patterns = {
			"(^[^0-9]*)([0-9]{0,3}[%s]?[0-9]{1,3}%s[0-9]{%d}$)",
			"(^[0-9]{0,3}[%s]?[0-9]{1,3}%s[0-9]{%d})([^0-9]*$)" };

	/**
	 * Index of matched pattern
	 */
	private int patternIndex;

	/**
	 * Character used for separating groups of hundreds. We learn this while
	 * parsing the number string
	 */
	private String groupSeparator;

	/**
	 * Character used for separating decimal places. We learn this while parsing
	 * the number string
	 */
	private String decimalSeparator;

	/**
	 * Precision after decimal point.
	 */
	private int decimalPlaces;

	/**
	 * Parsed number value.
	 */
	private float value;

	/**
	 * The non-numeric part of the currency.
	 */
	private String affix;

	/** Constructor */
	public NumberFormatter() {
		decimalPlaces = 0;
		value = 0;
		affix = "";
	}

	public final boolean parse(String numberStr) {
		try {
			// Pattern 0 expects the affix before the number, pattern 1 after it.
			for (int i = 0; i <= 1; i++) { // Try both patterns
				for (String group : separators) {
					for (String decimal : separators) {
						// Every ordered pair of different separators is tried. The first pattern
						// that matches wins, so the loop order settles ambiguous input.
						if (!group.equals(decimal)) { // All combinations
							// Only 2 or 3 decimal places are accepted. A string with no decimal
							// part, or with more than one group separator, never matches, so the
							// limit is 999,999.
							for (int tries = 2; tries <= 3; tries++) {
								// The four backslashes become "\\." in the string. replaceFirst's
								// replacement syntax turns that into "\." in the regex, which is a
								// literal dot.
								String groupPattern = group.equalsIgnoreCase(".") ? "\\\\."
										: group;
								String decimalPattern = decimal.equalsIgnoreCase(".") ? "\\\\."
										: decimal;
								String patTemp = patterns[i].replaceFirst("%s",
										groupPattern).replaceFirst("%s", decimalPattern)
										.replaceFirst("%d", tries + "");
								Pattern pattern = Pattern.compile(patTemp);
								Matcher matcher = pattern.matcher(numberStr);
								if (matcher.find()) {
									patternIndex = i;
									groupSeparator = group;
									decimalSeparator = decimal;
									decimalPlaces = tries;
									String stringValue = i == 0 ? matcher.group(
											2).toString() : matcher.group(1)
											.toString();
									affix = i == 0 ? matcher.group(1).toString()
											: matcher.group(2).toString();
									// Example: "$1,234.56" gives affix "$", group ",", decimal
									// ".", 2 places and value 1234.56.
									value = Float.parseFloat(stringValue
											.replace(groupSeparator, "").replace(
													decimalSeparator, "."));
									return true;
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			// Any exception is reported and parse() returns false.
			ErrorReporter.report(ex);
		}
		return false;
	}

	/**
	 * Formats a float value for display
	 */
	public final String format(Float value) {
		// Call this after a successful parse(); the separators are still null before that.
		try {
			String valueStr = value.toString();
			String intPart = valueStr.split("\\.")[0];
			String fracPart = valueStr.split("\\.")[1];
			// Only one group separator is inserted. Example: 12345.5 gives "12,345".
			if (intPart.length() > 3) { // Add group separator
				intPart = intPart.substring(0, intPart.length() - 3)
						+ groupSeparator
						+ intPart.substring(intPart.length() - 3);
			}
			valueStr = intPart;
			// The fraction is padded with zeros or cut without rounding. Example: after
			// "$1,234.56", 9876.5 formats as "$9,876.50", and 1.125 as "$1.12".
			if (fracPart.length() < decimalPlaces) { // Pad or trim decimal
				valueStr += decimalSeparator + fracPart;
				while (fracPart.length() < decimalPlaces) {
					valueStr += "0";
					fracPart = fracPart + "0";
				}
			} else
				valueStr += decimalSeparator
						+ fracPart.substring(0, decimalPlaces);
			// The affix goes back on the side where parse() found it.
			return patternIndex == 0 ? affix + valueStr : valueStr + affix;
		} catch (Exception e) {
			// Every failure, including a null value, becomes NumberFormatException.
			throw new NumberFormatException();
		}
	}

	/**
	 * After {@link #parse(String)} is called, the parsed number value as a
	 * float object.
	 */
	public final float getValue() {
		return value;

	}

	/**
	 * The currency prefix or suffix string
	 */
	public final String getAffix() {
		return affix;

	}
}
