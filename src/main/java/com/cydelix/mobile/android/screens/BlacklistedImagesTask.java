/*
 * Downloads the image blacklist for the current learning language and parses it into a map from
 * image id to replacement id, held in ImageBlacklist.blacklist. It then calls
 * ImageBlacklist.saveBlacklist on the main thread. A failed request or an unparsable response
 * leaves the previous map in place, and the save still runs.
 */
package com.cydelix.mobile.android.screens;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import com.cydelix.mobile.android.en.api.ApiRequest;
import com.cydelix.mobile.android.en.api.ApiResponse;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.util.ErrorReporter;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

final class BlacklistedImagesTask extends AsyncTask
{
    protected final Object doInBackground(Object params[])
    {
        return loadBlacklistedImages();
    }

    protected final void onPostExecute(Object result)
    {
        ImageBlacklist.saveBlacklist();
    }

    private BlacklistedImagesTask()
    {
    }

    /**
     * The byte argument is ignored; this just delegates to the private constructor.
     */
    BlacklistedImagesTask(byte unused)
    {
        this();
    }

    private static Boolean loadBlacklistedImages()
    {
        ArrayList arraylist = new ArrayList();
        arraylist.add(new BasicNameValuePair("learning_language", LanguageManager.getLearningLanguage().getIsoCode()));
        ApiResponse apiresponse = ApiRequest.get("api2/blacklisted_images", arraylist);
        // A nonzero status is treated as failure, and nothing is replaced.
        if(apiresponse.getStatus() != 0)
            new StringBuilder().append(ImageBlacklist.class);
        else
            try
            {
                JSONArray jsonarray = (JSONArray)((JSONObject)apiresponse.getBody()).get("blacklisted_images");
                // Maps each blacklisted image id to its replacement id, or 0 when there is none.
                HashMap<Integer, Integer> hashmap = new HashMap<Integer, Integer>(jsonarray.length());
                for(int i = 0; i < jsonarray.length(); i++)
                {
                    JSONObject json = (JSONObject)jsonarray.get(i);
                    int imageId = json.getInt("image_id");
                    // Only an Integer value is kept, so a JSON null or a non-integer replacement
                    // maps to 0. For example, {"image_id":12,"replacement_image_id":null} stores
                    // 12 to 0, and a repeated image_id keeps its last entry.
                    Object replacement = json.get("replacement_image_id");
                    int replacementId = 0;
                    if(replacement instanceof Integer)
                        replacementId = ((Integer)replacement).intValue();
                    hashmap.put(Integer.valueOf(imageId), Integer.valueOf(replacementId));
                }

                // Assigned only after the whole array has parsed, so an error partway through
                // leaves the old map untouched.
                ImageBlacklist.blacklist = hashmap;
            }
            catch(Exception exception)
            {
                new StringBuilder().append(ImageBlacklist.class);
                ErrorReporter.report(exception);
            }
        // Always true, even after a failure, so onPostExecute saves whatever map is current.
        return Boolean.valueOf(true);
    }
}
