/*
 * A fixed set of fourteen languages held in two maps, ISO code to API code and back. fromIsoCode
 * builds one language from an ISO code, and getLanguages builds the full list once from the
 * API-code map and then caches it.
 */
package com.cydelix.mobile.android.en.model;

import com.cydelix.mobile.android.en.util.UnsupportedFeatureException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* SupportedLanguage: contains the languages that are supported
 * 
 *  isoCode = the 2 character language code
 *  apiCode = the 3 character language code used by the API
 */

public final class SupportedLanguage extends Language
{
	private static List<Language> languages = null;
	/**
	 * Both maps must list the same pairs; a pair present in only one map is reachable through only
	 * one of the two factories.
	 */
	private static Map<String, String> isoToApiCode = new HashMap<String, String>();
	private static Map<String, String> apiToIsoCode = new HashMap<String, String>();

	static
	{
		isoToApiCode.put("es", "SPA");		
		isoToApiCode.put("fr", "FRA");
		isoToApiCode.put("en", "ENG");
		isoToApiCode.put("it", "ITA");

		isoToApiCode.put("pt", "POR");
		isoToApiCode.put("sv", "SWE");
		isoToApiCode.put("de", "DEU");
		isoToApiCode.put("pl", "POL");
		
		isoToApiCode.put("nl", "NLD");
		isoToApiCode.put("tr", "TUR");
		isoToApiCode.put("id", "IND");
		isoToApiCode.put("da", "DAN");

		isoToApiCode.put("no", "NOR");
		isoToApiCode.put("ru", "RUS");	

		apiToIsoCode.put("SPA", "es");		
		apiToIsoCode.put("FRA", "fr");
		apiToIsoCode.put("ENG", "en");
		apiToIsoCode.put("ITA", "it");

		apiToIsoCode.put("POR", "pt");
		apiToIsoCode.put("SWE", "sv");
		apiToIsoCode.put("DEU", "de");
		apiToIsoCode.put("POL", "pl");
		
		apiToIsoCode.put("NLD", "nl");
		apiToIsoCode.put("TUR", "tr");
		apiToIsoCode.put("IND", "id");
		apiToIsoCode.put("DAN", "da");

		apiToIsoCode.put("NOR", "no");
		apiToIsoCode.put("RUS", "ru");		
	}

	/*
	 * Creates the language for the given ISO code
	 */
	public static Language fromIsoCode(String isoCode)
	{
		// The lookup is exact and case-sensitive: "es" works, while "ES" or "es_MX" throws
		// UnsupportedFeatureException.
		if(!isoToApiCode.containsKey(isoCode))
			throw new UnsupportedFeatureException(isoCode);

		Language l = new SupportedLanguage();
		l.isoCode = isoCode;
		l.apiCode = isoToApiCode.get(isoCode);
		return l;
	}

	/*
	 * Returns a list of supported languages
	 */
	public static List<Language> getLanguages()
	{
		// The list is built on the first call and the same list is returned afterwards. Its order
		// follows HashMap iteration, not the alphabet, so callers sort it when they need an order.
		if(languages == null)
		{
			languages = new ArrayList<Language>();
			for(String apiCode : apiToIsoCode.keySet())
			{
				if(!apiToIsoCode.containsKey(apiCode))
					throw new UnsupportedFeatureException(apiCode);

				Language l = new SupportedLanguage();
				l.apiCode = apiCode;
				l.isoCode = apiToIsoCode.get(apiCode);
				languages.add(l);
			}
		}
		
		return languages;
	}
}
