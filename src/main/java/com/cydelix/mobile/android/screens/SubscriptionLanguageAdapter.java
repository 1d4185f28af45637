/*
 * Renders one row per `Language` in a subscription list, showing the language name and how long
 * the premium access lasts. The expiry comes from the "userInfo" preferences under
 * "PremiumValidUntil" plus the language's API code. A value equal to "unlimited" in any case shows
 * "Unlimited". Any other value is parsed as yyyy-MM-dd and shown after a localized prefix in the
 * default locale's date style. A missing or unparseable value leaves the time blank, and the parse
 * error is reported.
 */
package com.cydelix.mobile.android.screens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cydelix.mobile.android.en.model.Language;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.util.ErrorReporter;
import com.cydelix.mobile.android.id.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class SubscriptionLanguageAdapter extends ArrayAdapter<Language> {

	private Context context;
	private ArrayList<Language> languages;
	
	public SubscriptionLanguageAdapter(Context context, int textViewResourceId, ArrayList<Language> languages) {
		// Rows never come from the resource passed to `super`, because `getView` below always
		// inflates `R.layout.subscription_list_item` itself.
		super(context, R.id.subscription_list_item_language, languages);
		this.context = context;
		this.languages = languages;
	}	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View listItem = convertView;
		
		if (listItem == null)
		{
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated only when there is no recycled row; a recycled row keeps its views and gets
			// new text below.
			listItem = vi.inflate(R.layout.subscription_list_item, null);
		}
		
		Language language = languages.get(position);
		
		if (language != null) 
        {
                TextView tvLanguage = (TextView) listItem.findViewById(R.id.subscription_list_item_language);
                TextView tvTime = (TextView) listItem.findViewById(R.id.subscription_list_item_time);

                if (tvLanguage != null)
                {
                		tvLanguage.setText(LanguageManager.getLanguageName(language));
                }
                
                if (tvTime != null)
                { 
                	String prefix = (String) context.getText(R.string.settings_subscription_valid_until_text);
        			// A missing key yields an empty string, which goes down the parse path, fails
        			// with a `ParseException` and ends as a blank time.
        			String validUntil = UserPreferences.getInstance().appContext
        					.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
        					.getString("PremiumValidUntil" + language.getApiCode(), "");
        			// `equalsIgnoreCase` also matches "Unlimited" and "UNLIMITED".
        			if(!validUntil.equalsIgnoreCase("unlimited")){
        				Date date = null;
        				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        				try {
        					date = sdf.parse(validUntil);
        				} catch (ParseException e) {
        					ErrorReporter.report(e);
        				} 				
        				if (date != null) {
        					// The parsed date is re-formatted with the default `DateFormat` style
        					// for the device locale, so the stored yyyy-MM-dd layout is not shown
        					// as stored.
        					tvTime.setText(prefix + " " + DateFormat.getDateInstance().format(date));
        				} else {
        					tvTime.setText("");
        				}
         			}else{
        				// Fixed text without the "valid until" prefix.
        				tvTime.setText("Unlimited");
        			}
                }
        }
		
		
		return listItem;
	}
}
