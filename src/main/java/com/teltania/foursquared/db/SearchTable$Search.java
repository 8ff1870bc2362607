/*
 * A parcelable record for one row of the search table, holding a numeric type, display name,
 * stored value, rank, history flag and timestamp. Instances come from typed text through
 * createFromQuery, where the value is the raw query, or from a server Suggestion through
 * fromSuggestion, where the value becomes the JSON of a filter object. toFilters turns either form
 * back into a BrowseExploreFilters according to the type. writeToParcel and the Parcel constructor
 * must keep the same field order: type, name, value, rank, history, timestamp.
 */
package com.teltania.foursquared.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.JsonUtils;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Suggestion;
import com.ixtaren.lib.util.ParcelUtils;

import java.util.Date;

public class SearchTable$Search implements Parcelable, FoursquareType {

		private int type;
		private String name;
		private String value;
		/**
		 * Null means no time is known. In a parcel it is written as -1.
		 */
		private Date timestamp;
		private boolean history;
		private int rank;

		public SearchTable$Search (String name, String value) {
			this.name = name;
			this.value = value;
		}

		/**
		 * Reads the fields in the same order that writeToParcel writes them. Any negative time
		 * read back becomes a null timestamp, so a -1 written for null comes back as null.
		 */
		public SearchTable$Search (Parcel src) {
			this.type = src.readInt();
			this.name = ParcelUtils.readString(src);
			this.value = ParcelUtils.readString(src);
			this.rank = src.readInt();
			// Only the value 1 reads as true, and any other integer reads as false.
			this.history = src.readInt() == 1;
			long time = src.readLong();
			this.timestamp = time >= 0 ? new Date(time) : null;
		}

		public void setType (int type) {
			this.type = type;
		}

		public int getType () {
			return type;
		}

		public void setName (String name) {
			this.name = name;
		}

		public String getName () {
			return name;
		}

		public void setRank (int rank) {
			this.rank = rank;
		}

		public int getRank () {
			return rank;
		}

		public void setValue (String value) {
			this.value = value;
		}

		public String getValue () {
			return value;
		}

		public boolean isHistory () {
			return history;
		}

		public void setHistory (boolean history) {
			this.history = history;
		}

		public Date getTimestamp () {
			return timestamp;
		}

		public void setTimestamp (Date timestamp) {
			this.timestamp = timestamp;
		}

		/**
		 * Name and value are both the raw text, and the type is TYPE_QUERY, so toFilters wraps the
		 * value as plain query text instead of parsing it as JSON.
		 */
		public static SearchTable$Search createFromQuery (String query) {
			SearchTable$Search search = new SearchTable$Search(query, query);
			search.setType(SearchTable$Search.TYPE_QUERY);
			return search;
		}

		/**
		 * Uses the message text when a message exists, otherwise the query string, otherwise an
		 * empty string, so the result is never null.
		 */
		private static String getSuggestionText (Suggestion suggestion) {
			return suggestion.getMessage() != null ? suggestion.getMessage().getText() : suggestion.getQueryString() != null ? suggestion
					.getQueryString() : "";
		}

		/**
		 * The rank is kept as given, and the history flag comes from HistoryFilterMatcher run on
		 * the chosen filter. When the suggestion has no filters, a new filter is built from the
		 * text and the name is lowercased; for example "Pizza" gives the name "pizza" while the
		 * filter query stays "Pizza".
		 */
		static SearchTable$Search fromSuggestion (Suggestion suggestion, int rank) {
			String text = getSuggestionText(suggestion);
			SearchTable$Search search = new SearchTable$Search(text, text);
			search.setRank(rank);

			BrowseExploreFilters filter;
			if (suggestion.getFilters() == null) {
				filter = new BrowseExploreFilters();
				// The query is set before the lowercasing below, so the filter keeps the text's
				// original case.
				filter.setQuery(search.getValue());
				search.setName(search.getName().toLowerCase());
				search.setValue(search.getValue().toLowerCase());
			} else {
				filter = suggestion.getFilters();
			}

			// The value is replaced by the filter JSON here, so the lowercased value set above
			// does not survive; only the lowercased name does.
			search.setValue(JsonUtils.toJson(filter));

			HistoryFilterMatcher matcher = new HistoryFilterMatcher(filter);

			search.setHistory(matcher.matches());
			return search;
		}

		/**
		 * For any type other than TYPE_QUERY, the value must hold filter JSON. For TYPE_QUERY, the
		 * value is used directly as the query.
		 */
		public BrowseExploreFilters toFilters () {
			BrowseExploreFilters filter;
			if (getType() != SearchTable$Search.TYPE_QUERY) {
				filter = JsonUtils.fromJson(getValue(), BrowseExploreFilters.class);
			} else {
				filter = new BrowseExploreFilters();
				filter.setQuery(getValue());
			}
			return filter;
		}

		private static final int TYPE_QUERY = 0;

		@Override
		public int describeContents () {
			return 0;
		}

		@Override
		public void writeToParcel (Parcel dest, int flags) {
			dest.writeInt(type);
			ParcelUtils.writeString(dest, name);
			ParcelUtils.writeString(dest, value);
			dest.writeInt(rank);
			dest.writeInt(history ? 1 : 0);
			// Writes -1 for a null timestamp, which the Parcel constructor reads back as null
			// because of its time >= 0 check.
			dest.writeLong(timestamp != null ? timestamp.getTime() : -1);
		}

		public static final Parcelable.Creator<SearchTable$Search> CREATOR = new SearchCreator();

	}
