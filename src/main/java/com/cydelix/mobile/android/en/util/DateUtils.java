/*
 * Converts between Date and the text form of sync dates, and parsing also accepts a date without
 * its time part.
 */
package com.cydelix.mobile.android.en.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Sync dates as the API writes them: "yyyy-MM-dd HH:mm:ss" in UTC.
 */
public final class DateUtils {
    public static String formatDate(Date date) {
    	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df.format(date);
    }
    
    public static Date parseDate(String dateText) {
    	SimpleDateFormat df;
    	// Text longer than 10 characters is read with its time; 10 or fewer as a date alone, at
    	// midnight UTC.
    	if(dateText.length() > 10) {
    		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	}
    	else {
    		df = new SimpleDateFormat("yyyy-MM-dd");
    	}
    	
    	df.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return df.parse(dateText);
		} catch (ParseException e) {
			ErrorReporter.report(e);
			// Unparsable text is reported and yields the epoch, Date(0), so callers get a Date
			// rather than null.
			return new Date(0);
		}
    }
}
