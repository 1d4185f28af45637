/*
 * Builds Language objects from two fixed tables, one mapping locale strings to three-letter API
 * codes and one mapping them back. forLocale turns one locale string into a Language. getAll
 * builds one Language per API code on its first call and returns that same cached list afterwards,
 * so changes a caller makes to the list are seen by later callers. The two tables hold the same
 * pairs in opposite directions, so a new language has to be added to both.
 */
package com.cydelix.mobile.android.en.model;

import com.cydelix.mobile.android.en.util.UnsupportedFeatureException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LanguageFactory extends Language {
	private static Map<String, String> localeToCode;

	static {
		localeToCode = new HashMap<String, String>();
		localeToCode.put("es", "SPA");
		localeToCode.put("fr", "FRA");
		localeToCode.put("en_GB", "ENG");
		localeToCode.put("en_US", "QAE");
		localeToCode.put("it", "ITA");
		localeToCode.put("pt", "POR");
		localeToCode.put("sv", "SWE");
		localeToCode.put("de", "DEU");
	};
	private static Map<String, String> codeToLocale;

	static {
		codeToLocale = new HashMap<String, String>();
		codeToLocale.put("SPA", "es");
		codeToLocale.put("FRA", "fr");
		codeToLocale.put("ENG", "en_GB");
		codeToLocale.put("QAE", "en_US");
		codeToLocale.put("ITA", "it");
		codeToLocale.put("POR", "pt");
		codeToLocale.put("SWE", "sv");
		codeToLocale.put("DEU", "de");
	};

	/**
	 * Only exact keys match: "en_GB" yields apiCode "ENG", while "en" has no entry and throws
	 * UnsupportedFeatureException.
	 */
	public static Language forLocale(String isoCode) {
		if (localeToCode.containsKey(isoCode)) {
			Language l = new LanguageFactory();
			l.isoCode = isoCode;
			l.apiCode = localeToCode.get(isoCode);
			return l;
		} else {
			throw new UnsupportedFeatureException(isoCode);
		}
	}

	private static List<Language> languages;

	public static List<Language> getAll() {
		if (languages == null) {
			languages = new ArrayList<Language>();

			for (String apiCode : codeToLocale.keySet()) {
				if (!codeToLocale.containsKey(apiCode)) {
					throw new UnsupportedFeatureException(apiCode);
				}
				Language l = new LanguageFactory();
				l.apiCode = apiCode;
				l.isoCode = codeToLocale.get(apiCode);
				languages.add(l);
			}
		}
		
		return languages;
	}
}
