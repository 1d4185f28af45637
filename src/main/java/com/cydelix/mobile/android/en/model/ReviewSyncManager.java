/*
 * Synchronizes the user's scored trainer items with the server and recomputes scoring locally.
 * sync runs in order on the calling thread: it deletes locally deleted or undisplayable items on
 * the server, pushes the scoring history and clears it, pages through item states, fetches content
 * missing locally, preloads media for up to ten due items, starts ReviewSpottingManager on the
 * main thread and stores the new sync date. A failed request or a cancelled callback makes sync
 * return false and skip the remaining steps. performLocalSync separately replays history since the
 * last local sync to update knowledge states and review dates.
 */
package com.cydelix.mobile.android.en.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cydelix.mobile.android.en.api.ApiRequest;
import com.cydelix.mobile.android.en.api.ApiResponse;
import com.cydelix.mobile.android.en.daomodel.LanguageMap;
import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.database.ContentDatabase;
import com.cydelix.mobile.android.en.database.TrainerItemDatabase;
import com.cydelix.mobile.android.en.util.DateUtils;
import com.cydelix.mobile.android.en.util.ErrorReporter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReviewSyncManager {
	/**
	 * Created on the first getInstance call; the Context of that first call is kept for all later
	 * calls.
	 */
	private static ReviewSyncManager instance;
	
	/**
	 * Task whose isCancelled flag is polled between and within sync steps; replaced by each sync
	 * call.
	 */
	private LocalSyncTask callback;
	private Context context;
	/**
	 * Server timestamp from the item-state pull in space-separated form, written to preferences at
	 * the end of sync; it stays on the singleton across sync calls.
	 */
	private String lastSyncDate;
	/**
	 * Latest response recorded by the pull steps, or the value performLocalSync sets.
	 */
	private ApiResponse lastResult;
	
	public static ReviewSyncManager getInstance(Context context) {
		if(instance == null) {
			instance = new ReviewSyncManager(context);
		}
		
		return instance;
	}
	
	public final int getLastResultCode() {
		// Returns 1 before anything has been recorded.
		return (lastResult == null ? 1 : lastResult.getStatus());
	}

	private ReviewSyncManager(Context context) {
		this.context = context;
	}
	
    /**
     * Main sync routine. In the first step we delete items on the server which have been deleted locally.
     * Second step is to push the scoring history. Third step is to download all item ids for
     * the user. In the last step we download all items not already in our local database and
     * save them.
     * 
     * Notes: - the method runs synchronously
     */
    public final boolean sync(LocalSyncTask callback) {
    	this.callback = callback;
    	
    	// collect items deleted since the last sync and items that can no longer be displayed
    	List<Integer> deletedItems = TrainerItemDatabase.getInstance().getDeletedItemIdsSince(UserPreferences.getInstance().getLastSyncDate());
    	
    	// The list from getDeletedItemIdsSince is extended in place below, so it has to be
    	// modifiable.
    	List<Integer> scores = TrainerItemDatabase.getInstance().getScoredItemIds();
		List<TrainerItem> scoredItems = ContentDatabase.getInstance(context).getTrainerItems(scores);
		for(TrainerItem item : scoredItems) {
			if(!item.isDisplayable()) {
				deletedItems.add(item.getId().intValue());
			}
		}
    	
    	if(deletedItems.size() != 0) {
    		JSONArray deleteItemsJSON = new JSONArray();
    		for (Integer itemId : deletedItems) {
    			deleteItemsJSON.put((int) itemId);
    		}
    		
    		String deleteItemsString = deleteItemsJSON.toString();
    		List<NameValuePair> postArgs = new ArrayList<NameValuePair>();
    		postArgs.add(new BasicNameValuePair("learning_language", LanguageManager.getLearningLanguage().getIsoCode()));
    		postArgs.add(new BasicNameValuePair("reference_language", LanguageManager.getReferenceLanguage().getIsoCode()));
    		postArgs.add(new BasicNameValuePair("item_ids", deleteItemsString));
    		// The server deletion must succeed before deleteLanguageItems runs; on a non-zero
    		// status sync stops and nothing local is removed.
    		ApiResponse deleteResponse = ApiRequest.delete("api2/user_trainer_item_states/current", postArgs);
    		if(deleteResponse.getStatus() != 0) return false;
    		Log.d("SYNC", "deleted items json: " + deleteItemsJSON.toString());
    		
    		TrainerItemDatabase.getInstance().deleteLanguageItems();
    	}
    	
    	// push all item states that are changed on the client
    	if(!pushItemStates()) return false;		
    
    	Log.d("SYNC", "cancelled: " + isCancelled());
    	if(isCancelled()) return false;
    	
    	// History is cleared only after the push succeeded, so a failed push leaves it to be sent
    	// on the next sync.
    	TrainerItemDatabase.getInstance().clearHistory();
    	
    	Log.d("SYNC", "cancelled: " + isCancelled());
    	if(isCancelled()) return false;
    	
    	// pull all item ids that are changed on the server
    	List<Integer> itemIds = pullItemIds();
    	// null stands for a failed request, a parse error or cancellation inside pullItemIds.
    	if(itemIds == null) return false;
    	
    	Log.d("SYNC", "cancelled: " + isCancelled());
    	if(isCancelled()) return false;
    	
    	// pull the scored items that are not already in our local database
    	if(!pullTrainerItems()) return false;
    	
    	Log.d("SYNC", "cancelled: " + isCancelled());
    	if(isCancelled()) return false;
    	
    	// download the media for the first 10 due items of the deck
        List<Integer> dueItemIds = TrainerItemDatabase.getInstance().getDueItemIds();
        // Math.min keeps the subList in range when fewer than ten items are due.
        if(dueItemIds.size() > 0) {
        	loadMedia(dueItemIds.subList(0, Math.min(10, dueItemIds.size())));
        }
        // The spotting manager's state belongs to the main thread, where its other calls come from.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Skipping while a check or download is pending keeps this toggle from cancelling
                // that work; the runnable runs later, possibly after sync has returned.
                if (!ReviewSpottingManager.getInstance().hasPendingWork()) ReviewSpottingManager.getInstance().toggleSpotting(null);
            }
        });
        
        // The spotting toggle was posted before this check, so it still runs if sync returns false
        // here.
        Log.d("SYNC", "cancelled: " + isCancelled());
    	if(isCancelled()) return false;
    	
    	// set new lastSyncDate for language pair
    	if(lastSyncDate != null) {
    		UserPreferences.getInstance();
    		String syncDateText = lastSyncDate;
    		String learningLanguage = LanguageManager.getLearningLanguage().getApiCode();
    		String referenceLanguage = LanguageManager.getReferenceLanguage().getApiCode();
    		// Stored per language pair under LastSyncDate_ plus the API codes, while the requests
    		// send the ISO codes.
    		SharedPreferences.Editor editor = UserPreferences.appContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
    		// stored one second after the server timestamp
    		Date syncDate = DateUtils.parseDate(syncDateText);
    		String storedSyncDate = DateUtils.formatDate(new Date(syncDate.getTime() + 1000L));
    		editor.putString("LastSyncDate_" + referenceLanguage + "_" + learningLanguage, storedSyncDate);
    		// commit writes synchronously, so the date is stored before sync returns true.
    		editor.commit();
        	Log.d("SYNC", "new last sync date: " + lastSyncDate);	
    	}
    	
		return true;
    }
    
    /**
     * Pushes all changed item states. Items the server reports as failed are removed
     * from the local scored items.
     */
    private static boolean pushItemStates() {
		// Uses the same start timestamp performLocalSync falls back to; an empty history returns
		// true without a request.
		List<ScoreItem> bestElements = TrainerItemDatabase.getInstance().getHistorySince("1970-01-01 00:00:00");
		if (bestElements.size() == 0) {
	    	return true;
		}

		try {
			// generate json multipart body request
			JSONArray jsonArray = new JSONArray();
	    	Log.d("SCORING", "items count: " + bestElements.size());
	        for (ScoreItem scoredItem : bestElements) {
	        	Log.d("SCORING", "item to score: " + scoredItem.toString());
	        	jsonArray.put(scoredItem.toJson());
	        }
    
	        String jsonStringItems = jsonArray.toString();
	        List<NameValuePair> postArgs = new ArrayList<NameValuePair>();
	        postArgs.add(new BasicNameValuePair("learning_language", LanguageManager.getLearningLanguage().getIsoCode()));
	        postArgs.add(new BasicNameValuePair("reference_language", LanguageManager.getReferenceLanguage().getIsoCode()));
	        postArgs.add(new BasicNameValuePair("items", jsonStringItems));
	        postArgs.add(new BasicNameValuePair("_method", "POST"));
	                
		    // execute push item states api request
	        ApiResponse apiResponse = ApiRequest.post("api2/user_trainer_item_states", postArgs);
	        if(apiResponse.getStatus() != 0) {
		    	Log.d("SCORING", "error in push items: " + apiResponse.getMessage());
		    	return false;
		    }
		    
		    // The body must be a JSON object with a failed_items array; any other shape throws
		    // into the catch, so sync stops before clearHistory.
		    JSONObject jsonContent = (JSONObject) apiResponse.getBody();
		    JSONArray failedItemsJSON = (JSONArray) jsonContent.get("failed_items");
		    Log.d("SCORING", "failed_items: " + failedItemsJSON.length());
		    List<Long> failedItemIds = new ArrayList<Long>();
		    
		    for(int i = 0; i < failedItemsJSON.length(); i = i + 1) {
		    	// Read as longs to match deleteScoredItemsById.
		    	failedItemIds.add(failedItemsJSON.getLong(i));
		    }
		    
		    // delete all failed item ids from the scored items
		    TrainerItemDatabase.getInstance().deleteScoredItemsById(failedItemIds);
		    
		    return true;
		} catch(Exception e) {
			ErrorReporter.report(e);
			// return false on error -> no history is cleared
			return false;
		}    
    }
    
    /**
     * Load item ids from api server. Repeat until all items are downloaded.
     */
    private List<Integer> pullItemIds() {
    	TrainerState trainerState;
	    int total;
	    String latestTimestamp = null;
    	
    	List<Integer> itemIds = new ArrayList<Integer>();
    	// Page size; the loop keeps requesting while a page comes back full.
    	int batchSize = 150;
    	
    	latestTimestamp = UserPreferences.getInstance().getLastSyncDate();
    	int progress = 0;
    	Log.d("SYNC", "latest timestamp used for pullItems: " + latestTimestamp);
    	do {
    		// The stored last sync date is read again for each page, while only the offset is
    		// advanced by the loop.
    		String lastSyncDate = UserPreferences.getInstance().getLastSyncDate();
    		List<NameValuePair> getArgs = new ArrayList<NameValuePair>();
    		getArgs.add(new BasicNameValuePair("last_sync_date", lastSyncDate));
    		getArgs.add(new BasicNameValuePair("learning_language", LanguageManager.getLearningLanguage().getIsoCode()));
    		getArgs.add(new BasicNameValuePair("reference_language", LanguageManager.getReferenceLanguage().getIsoCode()));
    		getArgs.add(new BasicNameValuePair("item_type[0]", "Phrase"));
    		getArgs.add(new BasicNameValuePair("item_type[1]", "Word"));
    		getArgs.add(new BasicNameValuePair("limit", Integer.toString(batchSize)));
    		// offset is the running count of items received: 0, then 150, then 300 for consecutive
    		// full pages.
    		getArgs.add(new BasicNameValuePair("offset", Integer.toString(progress)));
    		
    	    // execute http request
		    ApiResponse apiResponse = ApiRequest.get("api2/user_trainer_item_states", getArgs);
		    // Recorded before the status check, so getLastResultCode also reports a failing page.
		    this.lastResult = apiResponse;
		    
		    if(apiResponse.getStatus() != 0) {
		    	return null;
	        }
		    
	    	try {
	    		// parse respond
			    JSONObject jsonObject = (JSONObject) apiResponse.getBody();
			    
			    trainerState = TrainerState.fromJson(jsonObject);
			    // Each page is saved as it arrives, so pages before a later failure stay stored.
			    trainerState.saveAll();
			    
			    itemIds.addAll(trainerState.getTrainerItemIds());
			    progress += trainerState.getItemCount();
			    latestTimestamp = trainerState.getLatestTimestamp();
			    total = trainerState.getTotalItems();
			    // A total of zero ends the pull at once with this page's ids, after recording its
			    // timestamp.
			    if(total == 0) {
			    	if(latestTimestamp != null) {
			    		// Turns the server's T and Z form into the space-separated form that sync
			    		// later parses with DateUtils.
			    		this.lastSyncDate = latestTimestamp.replace("T", " ").replace("Z", "");
			    	}
			    	
			    	return itemIds;
			    }
	    	} catch(Exception e) {
	    		ErrorReporter.report(e);
	    		
			    return null;
	    	}
		    
		    if(isCancelled()) {
		    	return null;
		    }	    
		    
		    // A page with fewer than 150 items ends the loop: 320 items take pages of 150, 150 and
		    // 20, while exactly 300 need a third, short request.
		    Thread.yield();
	    } while(trainerState.getItemCount() >= batchSize);
    	
    	// Only the last page's timestamp counts; if it is null, lastSyncDate keeps its previous
    	// value.
    	if(latestTimestamp != null) {
    		this.lastSyncDate = latestTimestamp.replace("T", " ").replace("Z", "");
    	}
    	
		return itemIds;
    }
    
    /**
     * Load trainer items from api server if needed.
     */
    private boolean pullTrainerItems() {
    	List<Integer> itemIds;
	    int total;
    	
    	List<Integer> historyItemIds = TrainerItemDatabase.getInstance().getScoredItemIds();    	
    	// getMissingIds is given every scored id; null or an empty result means nothing to fetch.
    	itemIds = ContentDatabase.getInstance(context).getMissingIds(historyItemIds);
    	
    	if(itemIds == null || itemIds.size() == 0) {
    		return true;
    	}
    	
    	List<TrainerItem> itemsToDelete = new ArrayList<TrainerItem>();
    	int batchSize = 100;
    	total = 0;
    	do {
    		if(isCancelled()) {
    			return false;
    		}
    		
    		// Takes ids from total*100 up to 100 further, cut at the list end: for 250 ids the
    		// ranges are 0-100, 100-200 and 200-250.
    		List<Integer> batch = itemIds.subList(total*batchSize, Math.min(batchSize, itemIds.size() - (total*batchSize)) + (total*batchSize));
    		List<NameValuePair> getArgs = new ArrayList<NameValuePair>();
    		getArgs.add(new BasicNameValuePair("learning_language", LanguageManager.getLearningLanguage().getIsoCode()));
    		getArgs.add(new BasicNameValuePair("reference_language", LanguageManager.getReferenceLanguage().getIsoCode()));
    		// The ids go out in List.toString form, such as [1, 2, 3].
    		getArgs.add(new BasicNameValuePair("item_ids", batch.toString()));
    		
    	    // execute http request
		    ApiResponse apiResponse = ApiRequest.get("api2/trainer_items", getArgs);
		    this.lastResult = apiResponse;
		    
		    if(apiResponse.getStatus() != 0) {
		    	return false;
	        }
		    
		    Thread.yield();
	    	JSONObject jsonObject = (JSONObject) apiResponse.getBody();
	    	if(jsonObject != null) {
	    		JSONArray jsonArray;
				try {
					// A body without trainer_items is reported and handled as an empty batch
					// instead of stopping the sync.
					jsonArray = (JSONArray) jsonObject.get("trainer_items");
				} catch (JSONException e1) {
					jsonArray = new JSONArray();
					ErrorReporter.report(e1);
				}
	    	
			    for(int i = 0; i < jsonArray.length(); i = i + 1) {
			    	
			    	if(isCancelled()) {
			    		return false;
			    	}
			    	
			    	TrainerItem trainerItem;
					try {
						// An entry that fails to parse is reported and skipped; the rest of the
						// batch continues.
						trainerItem = new TrainerItem((JSONObject) jsonArray.get(i));
					} catch (JSONException e) {
						ErrorReporter.report(e);
						continue;
					}
					
			    	LanguageMap translatedItem = new LanguageMap(trainerItem);
			    	
			    	// insert only items that have a valid translation
			    	if(trainerItem.hasReferenceText()) {
			    		// Both the item and its link are saved; the LanguageMap is built for every
			    		// item but only used here.
			    		ContentDatabase.getInstance(context).saveTrainerItem(trainerItem);
			    		ContentDatabase.getInstance(context).saveLink(translatedItem);
			    	}
			    	else {
			    		// Collected and removed from the scored items only after all batches
			    		// succeed; a cancellation or failed request discards the list.
			    		itemsToDelete.add(trainerItem);
			    	}
		    	}
	    	}
		    
		    // The loop runs while ids are left, so 250 ids make three requests and 200 make two.
		    total = total + 1;
		    
    	} while(total * batchSize < itemIds.size());
    	
    	// delete any invalid items from scored list
    	Log.d("SYNC", "number of invalid items: " + itemsToDelete.size());
    	if(itemsToDelete.size() > 0) {
    		TrainerItemDatabase.getInstance().deleteScoredItems(itemsToDelete);
    	}
    	
		return true;
    }
    
    /**
     * Loads the sound and image media for the given items and waits until both tasks are done.
     */
    private void loadMedia(List<Integer> itemIds) {
    	if (itemIds == null || itemIds.size() == 0) {
    		return;
    	}
    	
        long startTime = System.currentTimeMillis();
        
        List<TrainerItem> listItems = ContentDatabase.getInstance(context).getTrainerItems(itemIds);
        // Two tasks over the same items, one per media type, running in parallel on the shared
        // pool.
        DeleteMediaTask soundDeleteTask = new DeleteMediaTask(this, listItems);
        DeleteMediaTask imageDeleteTask = new DeleteMediaTask(this, listItems);
        
        // Not on AsyncTaskExecutor's pools: this sync may hold their only thread while it waits.
        soundDeleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new MediaType[]{MediaType.SOUND});
        imageDeleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new MediaType[]{MediaType.IMAGE});
        
        try {
			// get blocks the calling thread until each task finishes; the sound task is awaited
			// first while both keep running, and a failure or interruption is only reported, so
			// sync carries on.
			soundDeleteTask.get();
			imageDeleteTask.get();
		} catch (InterruptedException | ExecutionException e) {
			ErrorReporter.report(e);
		}
        
        long endTime = System.currentTimeMillis();
        Log.d("SYNC", "Load Media: " + (endTime - startTime) + " ms");
    }
    
    /**
     * Replays the scoring history recorded since the last local sync for this language pair,
     * rewrites each scored item's knowledge state, review date, update time, repeat count and
     * mistakes, then stores the current time as the new last local sync date.
     */
    public final void performLocalSync() {
    	UserPreferences.getInstance();

        String referenceLanguage = LanguageManager.getReferenceLanguage().getApiCode();
        String learningLanguage = LanguageManager.getLearningLanguage().getApiCode();
    	
        TrainerItemDatabase trainerItemDatabase = TrainerItemDatabase.getInstance();
        // Falls back to the same start timestamp as pushItemStates when no local sync date is
        // stored for the pair.
        List<ScoreItem> history = trainerItemDatabase.getHistorySince(UserPreferences.appContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
        		.getString("LastLocalSyncDate_" + referenceLanguage + "_" + learningLanguage, "1970-01-01 00:00:00"));

        Date updatedOn;
        Date reviewDate;

        int difficulty;
        int knowledgeState;
        int previousKnowledgeState;
        int mistakes;
        String nextReview;

        // Source vars
        String scoringText;
        Date scoredAt;

        long interval;

		for(ScoreItem item : history) {
			Log.d("SCORING", "perform local sync, item: " + item.getScoringDate() + ", " + item.getDifficulty() + ", " + item.getKnowledgeState() + ", " + item.getMistakes() + ", " + item.getOldMistakes() + ", " + item.getPackageId() + ", " + item.getRepeated() + ", " + item.getReviewDate() + ", " + item.getTrainerItemId() + ", " + item.getUpdatedOn());
			
			// Fills the history item with its stored state before its fields are read below.
			trainerItemDatabase.loadScoredItemState(item);

			knowledgeState = item.getKnowledgeState();
			mistakes = item.getMistakes();
			difficulty = item.getDifficulty();
			
			updatedOn = DateUtils.parseDate(item.getUpdatedOn());
			reviewDate = DateUtils.parseDate(item.getReviewDate());
			// rescore only if there were mistakes, or if the knowledge state is below the cap
			// for the difficulty and at least a quarter of the review interval has passed
			if(difficulty != 0) {
				// The quarter test compares the time since the last update with a quarter of the
				// gap between that update and the review date, using integer milliseconds.
				if(mistakes != 0 || 
						((difficulty != 1 || knowledgeState <= 3) && 
						(difficulty != 2 || knowledgeState <= 4) && 
						( ((new Date()).getTime() - updatedOn.getTime()) >= ((reviewDate.getTime() - updatedOn.getTime()) / 4) ))) {
					// State 2 with no mistakes becomes 3, state 4 with 2 mistakes becomes 3, and
					// state 1 with 3 mistakes gives -1, clamped to 0; difficulty 0 never changes
					// the state.
					knowledgeState = knowledgeState - mistakes + 1;
					
					if(knowledgeState < 0) {
						knowledgeState = 0;
					}
					else if(knowledgeState > 5) {
						knowledgeState = 5;
					}
				}
			}
			
			// compute the next review date
			scoringText = item.getScoringDate();
	        nextReview = item.getUpdatedOn();

	        mistakes = item.getMistakes();
	        // The state before the rescoring above, so the interval follows the old state.
	        previousKnowledgeState = item.getKnowledgeState();

	        updatedOn = DateUtils.parseDate(nextReview);
	        scoredAt = DateUtils.parseDate(scoringText);

			// the review interval depends on the mistakes and the knowledge state
	        if (!updatedOn.after(scoredAt)) {
	            // Only a scoring no older than the last update gets a new review date; otherwise
	            // the old updatedOn becomes the review date.
	            interval = 0;

	            // Two or more mistakes leave the interval at zero, so the item is due at the
	            // scoring time; one mistake gives one day.
	            if (mistakes <= 1) {
	                if (mistakes > 0) {
	                    interval = 1000 * 60 * 60 * 24;
	                } else {
	                	long[] intervals = { 1000L * 86400, 1000L * 86400 * 4, 1000L * 86400 * 7, 1000L * 86400 * 14, 1000L * 86400 * 60, 1000L * 86400 * 180 };
		                if (previousKnowledgeState >= 0 && previousKnowledgeState <= 5) {
		                    // With no mistakes, states 0 to 5 pick 1, 4, 7, 14, 60 or 180 days, so
		                    // state 3 is due 14 days after scoring; a state outside 0 to 5 keeps
		                    // 0.
		                    interval = intervals[previousKnowledgeState];
		                }
	                }
	            }

	            // reviewDate is the scoring date plus the interval
	            nextReview = DateUtils.formatDate(new Date(scoredAt.getTime() + interval));
	        }
	        
	        item.setKnowledgeState(knowledgeState);
			item.setReviewDate(nextReview);
			// updatedOn moves to the scoring date so the next pass measures from this scoring; old
			// mistakes are added onto the current ones.
			item.setUpdatedOn(item.getScoringDate());
			item.setRepeated(item.getRepeated() + 1);
			item.setMistakes(item.getMistakes() + item.getOldMistakes());
				
			trainerItemDatabase.updateScoredItem(item);
		}
		
		// set new last local sync date
		UserPreferences.getInstance();
		// The device's current time, not a server timestamp.
		String localSyncDate = DateUtils.formatDate(new Date());
		SharedPreferences.Editor prefeditor = UserPreferences.appContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
		prefeditor.putString("LastLocalSyncDate_" + referenceLanguage + "_" + learningLanguage, localSyncDate);
		prefeditor.commit();
		
		this.lastResult = new ApiResponse(1, "", null);
    }
    
    private boolean isCancelled() {
    	// Without a callback the sync is never treated as cancelled.
    	if(callback != null) {
    		return callback.isCancelled();
    	}
    	
    	return false;
    }
}
