/*
 * Submits locally stored logging events to the server. onHandleIntent splits pending events into
 * immediate and batched id lists and sends each non-empty list as a blocking request. It then
 * rewrites the pending table with whatever was not sent. The wake lock taken by
 * UnifiedLoggingSubmitReceiver is released at the end of each run.
 */
package com.ixtaren.common.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.ixtaren.common.api.UnifiedLoggingApi;
import com.ixtaren.common.global.UserSession;
import com.ixtaren.data.db.DbHelper;
import com.ixtaren.data.db.UnifiedLoggingTable;
import com.ixtaren.data.db.UnifiedLoggingTable.LoggedEvent;
import com.ixtaren.network.RequestExecutor;
import com.ixtaren.util.ClientCredentials;

import java.util.ArrayList;
import java.util.List;

public class UnifiedLoggingSubmitService extends IntentService {
    public static final String TAG = UnifiedLoggingSubmitService.class.getSimpleName();

    public UnifiedLoggingSubmitService() {
      super(TAG);
    }

      public UnifiedLoggingSubmitService(String message) {
        super(TAG);
        if ( !TextUtils.isEmpty(message)) {
        	
        }
      }

      @Override
      protected void onHandleIntent(Intent intent) {
    	try {    
    	
    			  final ArrayList<LoggedEvent> events = UnifiedLoggingTable.getPendingEvents();
		          // Nothing to send, so the wake lock is released and no request is made.
		          if(events.size() == 0){
		        	  if (intent != null) {
		        		  UnifiedLoggingSubmitReceiver.completeWakefulIntent(intent);
		        	  }
		        	  return;
		          }
		          final List<String> immediateEvents = new ArrayList<String>();
		          final List<String> batchedEvents = new ArrayList<String>();
		          
		          for(LoggedEvent event : events){
		            // Events without an id go into neither list, so they stay in the table after
		            // the rewrite.
		            if (TextUtils.isEmpty(event.getId())) {
		                continue;
		              }
		            if(event.isImmediate()){
		          	  immediateEvents.add(event.getId());
		            } else {
		          	  batchedEvents.add(event.getId());
		            }
		          }
		          
		          final boolean sentRequests;
		
		          sentRequests = immediateEvents.size() > 0;
		          
		          if (sentRequests) {
		              // Immediate events are sent with the client id and secret and marked urgent;
		              // the batched request below carries only the ids and the access token.
		              final UnifiedLoggingApi.SubmitRequest request = new UnifiedLoggingApi.SubmitRequest(immediateEvents, ClientCredentials.getClientId(this), ClientCredentials.getClientSecret(this));
		              
		              request.setUrgent(true);
		              
		              request.setAccessToken(UserSession.getAccessToken(this));
		              RequestExecutor.getInstance().submitBlocking(request);
		          }
		          
		          final boolean sentBatchedRequests;
		          
		          sentBatchedRequests = batchedEvents.size() > 0;
		          
		          if (sentBatchedRequests) {
		    		  final UnifiedLoggingApi.SubmitRequest request = new UnifiedLoggingApi.SubmitRequest(batchedEvents);
		              request.setAccessToken(UserSession.getAccessToken(this));
		              RequestExecutor.getInstance().submitBlocking(request);
		          }
			         
		          // Re-read the pending events, drop the submitted ones and save the rest back.
		          final ArrayList<LoggedEvent> unprocessedEvents = UnifiedLoggingTable.getPendingEvents();
		
		          // The lists hold the sent events' ids, so events are matched by id.
		          if (sentBatchedRequests) {
		            unprocessedEvents.removeIf(event -> batchedEvents.contains(event.getId()));
		          }
		
		          if (sentRequests) {
		            unprocessedEvents.removeIf(event -> immediateEvents.contains(event.getId()));
		          }
		
		          // The whole table is cleared first and refilled only when 1000 or fewer events
		          // remain; with 1001 remaining, all of them are discarded.
		          UnifiedLoggingTable.clearPending();
		          if ( unprocessedEvents.size() <= 1000) {
		            UnifiedLoggingTable.savePending(unprocessedEvents);
		          }
          } catch (Exception e) {
       	   	 	try {
    	   	 		// Any failure in the submit path leads to recreating the logging table; errors
    	   	 		// during that step are reported to Crashlytics.
    	   	 		final UnifiedLoggingTable loggingHelper = new UnifiedLoggingTable();
    	   	 		loggingHelper.createTable(DbHelper.getInstance().getWritableDatabase());
    	   	 			
       	   	 	} catch (Exception e1) {
       	   			Crashlytics.logException(e1);
       	   		}
          } finally {
        	  // Runs after every path, so the receiver's wake lock is released whenever the intent
        	  // is non-null.
        	  if (intent != null) {
        		  UnifiedLoggingSubmitReceiver.completeWakefulIntent(intent);
	          }
	      }
      }
}
