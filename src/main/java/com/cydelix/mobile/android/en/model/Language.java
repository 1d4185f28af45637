/*
 * Base type for a language that holds an ISO code and an API code. Ordering uses the display name
 * from LanguageManager, equality needs both codes to match, and getLocale turns an ISO code such
 * as "pt_BR" into a Locale.
 */
package com.cydelix.mobile.android.en.model;

import java.util.Locale;

public abstract class Language implements Comparable<Object>
{
	protected String isoCode;
	protected String apiCode;

	@Override
	public int compareTo(Object other)
	{
		Language l = (Language) other;
		return LanguageManager.getLanguageName(this).compareTo(LanguageManager.getLanguageName(l));
	}

	public final String getIsoCode()
	{
		return isoCode;
	}

	public final String getApiCode()
	{
		return apiCode;
	}
	
	public final boolean matchesIsoPrefix(Language other)
	{
		// Only the other language's first two characters are compared, so "pt_BR" matches "pt"; an
		// ISO code on the other side shorter than two characters throws.
		return isoCode.startsWith(other.isoCode.substring(0, 2));
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (o instanceof Language) 
        {
			Language l = (Language)o;
			
			return isoCode.equals(l.isoCode) && apiCode.equals(l.apiCode);
        }
		
		return false;
	}
	
	public final Locale getLocale()
	{
		Locale ret;
		// "pt_BR" splits into language "pt" and country "BR", while "pt" alone yields a
		// language-only Locale; any part after the second underscore is ignored.
		String[] parts = isoCode.split("_");
		
		if(parts.length == 1)
			ret = new Locale(parts[0]);
		else
			ret = new Locale(parts[0], parts[1]);
		
		return ret;
	}
}
