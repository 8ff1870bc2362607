/*
 * Turns text edits into taste autocomplete requests and shows only the response to the most recent
 * one. onTextChanged checks the query, clears old suggestions, submits an AutoCompleteRequest with
 * the shared callback and stores the callback's request id in the inherited requestId field. The
 * callback switches the listener's loading state on and off around each request. On success it
 * passes data to the listener only when the part after the last colon of the stored id matches the
 * same part of the response's id, so responses to older keystrokes are dropped.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.lib.types.TasteSuggestionsResponse;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.Foursquare;
import com.ixtaren.core.Logger;

public class TasteAutoCompleteEditText extends SuggestionEditText {
  private static final String TAG = TasteAutoCompleteEditText.class.getName();

  private ApiCallback<TasteSuggestionsResponse> suggestionCallback =
      new ApiCallback<TasteSuggestionsResponse>() {
        @Override
        public void onRequestStarted(String requestId) {
          if (listener != null) {
            listener.setLoading(true);
          }
        }

        @Override
        public void onSuccess(
            TasteSuggestionsResponse data,
            ApiResponse<TasteSuggestionsResponse> apiResponse
        ) {
          if (data != null) {
            // Only show suggestions whose request id suffix matches the latest request
            String latestId = TasteAutoCompleteEditText.this.requestId;
            // When there is no colon, lastIndexOf returns -1 and the whole id is kept. For
            // example, "x:y:7" has its last colon at index 3 and yields "7".
            int startRespId = latestId.lastIndexOf(':');
            int endRespId = latestId.length();
            CharSequence respId = latestId.subSequence(startRespId + 1, endRespId);

            CharSequence reqId = apiResponse.getRequestId();
            startRespId = reqId.toString().lastIndexOf(':');
            endRespId = reqId.length();
            reqId = reqId.subSequence(startRespId + 1, endRespId);

            // On a mismatch the data is dropped without notice, but onRequestFinished still clears
            // the loading state.
            if (respId.toString().equals(reqId.toString())) {
              if (listener != null) {
                listener.showSuggestions(data);
              }
            }
          }
        }

        @Override
        public void onRequestFinished(String requestId) {
          if (listener != null) {
            listener.setLoading(false);
          }
        }

        @Override
        public Context getContext() {
          return TasteAutoCompleteEditText.this.getContext();
        }
      };

  public TasteAutoCompleteEditText(Context context) {
    this(context, null);
  }

  public TasteAutoCompleteEditText(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TasteAutoCompleteEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void onTextChanged(String query) {
    if (isValidQuery(query)) {
      if (hasSuggestions()) {
        clearSuggestions();
      }
      ApiRequests.AutoCompleteRequest request = new ApiRequests.AutoCompleteRequest(query);
      Foursquare.getInstance().submit(request, suggestionCallback);
      // The id is read from the callback after submit, because the same callback object serves
      // every request and holds the id of the one just submitted.
      requestId = suggestionCallback.getRequestId();

      if (listener != null) {
        listener.onAutoCompleteStart(query);
      }
      Logger.log(TAG, "Auto completing: " + currentQuery);
    }
  }

  public String getRequestId() {
    return requestId;
  }

  @Override
  public boolean isValidQuery(String query) {
    // This accepts any non-null, non-empty string except a single space: " " is rejected, while
    // "a" and "  " are accepted.
    return query != null && query.length() >= 1 && !(query.length() == 1 && query.contains(" "));
  }
}
