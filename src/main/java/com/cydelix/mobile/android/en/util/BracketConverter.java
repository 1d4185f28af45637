package com.cydelix.mobile.android.en.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Converter that removes paired double-bracket markers "((" and "))".
 */
public final class BracketConverter {
	/**
	 * Instantiates a new BracketConverter.
	 */
	private BracketConverter() {
	}

	/**
	 * Converts the input string by removing each "((" that is directly followed
	 * by a "))" as the next bracket marker, together with that "))".
	 */
	public static String convert(String input) {
		
		List<Token> tokens = new ArrayList<Token>();
		
		char[] chars = input.toCharArray();
		boolean advance = false;
		
		// advance skips the second character of a doubled bracket. Example: "(((" gives an open
		// marker followed by a text "(".
		for (int i = 0; i < chars.length; i++) {
			if (advance) {
				advance = false;
				continue;
			}

			char current = chars[i];
			// At the last character next stays 0, so a single trailing bracket stays text.
			char next = 0;
			
			if (i < chars.length-1) {
				next = chars[i+1];
			}
			
			if ((current == OpenBracketToken.BRACKET) && (next == OpenBracketToken.BRACKET)) {
				tokens.add(new OpenBracketToken());
				advance = true;
			} 
			else if ((current == CloseBracketToken.BRACKET) && (next == CloseBracketToken.BRACKET)) {
				tokens.add(new CloseBracketToken());
				advance = true;
			} 
			else {
				TextToken text = new TextToken();
				text.setText(String.valueOf(current));
				tokens.add(text);
			}
		}
		
		// Example: "a((b))c" gives "abc". "((a((b))" gives "((ab", because only the inner "((" is
		// directly followed by "))".
		pairBrackets(tokens);
		return joinTokens(tokens);
	}

	private static void pairBrackets(List<Token> tokens) {
		BracketToken lastBracket = null;
		// mark an opening bracket that is followed by a closing one
		for (Token token : tokens) {
			// Text between markers does not matter. Each bracket marker is compared only with the
			// bracket marker before it.
			if (!token.isGroup()) {
				continue;
			}
			BracketToken bracketToken = (BracketToken)token;
			if (lastBracket != null) {
				if ((lastBracket.isOpening()) && (bracketToken.isClosing())) {
					lastBracket.setMarked(true);
					bracketToken.setMarked(true);
				}
			}
			lastBracket = bracketToken;
		}
	}

	private static String joinTokens(List<Token> tokens) {
		StringBuilder sb = new StringBuilder();
		
		for (Token token : tokens) {
			if (token.isGroup()) {
				BracketToken bracketToken = (BracketToken)token;
				// Marked pairs are dropped. Unmatched markers are written back as "((" or "))".
				if (bracketToken.getMarked() == true) {
					continue;
				}
			}
			sb.append(token.getText());
		}
		
		return sb.toString();
	}
}
