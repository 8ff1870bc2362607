/*
 * Defines the SQLite "search" table and the static operations on it: saving typed searches and
 * server suggestions, listing recent history, and finding stored rows that match typed text.
 * Suggestions come in through saveSuggestions, which ranks them by list position, trims old rows
 * and inserts the batch in one transaction. Matches go out through getSearchSuggestions, which
 * runs a UNION of per-type SELECTs and puts the typed text first. Timestamps are stored in seconds
 * and turned back into Dates in cursorToSearch, which reads columns by their position in the
 * CREATE TABLE order.
 */
package com.teltania.foursquared.db;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.ixtaren.data.db.DatabaseManager;
import com.ixtaren.data.db.DatabaseTable;
import com.ixtaren.data.db.StatementUtils;
import com.ixtaren.lib.types.Suggestion;
import com.ixtaren.core.Logger;

import rx.Observable;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Wrapper for data tables containing users search query/keeps track of which
 * searches were previously made to prompt user for query completion
 */
public class SearchTable extends DatabaseTable {

	private final static String TAG = SearchTable.class.getSimpleName();

	/**
	 * The order of this list only sets the order of the OR terms in the filtered query. The order
	 * of results comes from the outer ORDER BY in buildSearchQuery.
	 */
	public final static List<Integer> SUGGESTION_TYPES = Arrays.asList(4, 5, 6, 7, 3, 8);

	/**
	 * Doubled to 20 for the suggestion-type branch in buildSearchQuery.
	 */
	private static final int MAX_SUGGESTIONS = 10;
	/**
	 * Applies only to type 8 rows and is checked by trimExcessSuggestions before a new batch is
	 * inserted.
	 */
	private static final int MAX_ROWS = 500;
	public static final String TABLE_NAME = "search";

	// The table is created in the app's database the first time it is used.
	static {
		DatabaseManager.getInstance().registerTable(new SearchTable());
	}

	public interface SearchColumns extends BaseColumns {
		String TYPE = "type";
		String NAME = "name";
		String VALUE = "value";
		String TIMESTAMP = "timestamp";
		String RANK = "rank";
		String HISTORY = "history";
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getCreateTableSql() {
		// Name is UNIQUE and compared without case, and value is also UNIQUE. Together with INSERT
		// OR REPLACE, a new row whose name or value collides with an older row replaces it. The
		// column order here must match the indexes read in cursorToSearch: id 0, type 1, name 2,
		// value 3, timestamp 4, rank 5, history 6.
		return "CREATE TABLE " + TABLE_NAME + "(" + SearchColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ SearchColumns.TYPE + " INTEGER, " + SearchColumns.NAME + " TEXT COLLATE NOCASE UNIQUE, "
				+ SearchColumns.VALUE + " TEXT UNIQUE, " + SearchColumns.TIMESTAMP + " INTEGER, " + SearchColumns.RANK
				+ " INTEGER, " + SearchColumns.HISTORY + " INTEGER);";
	}

	@Override
	public int getVersion() {
		return 12;
	}

	/**
	 * Returns the newest 25 history rows, newest first, leaving out type 1.
	 */
	private static String getRecentHistoryQuery() {
		return "SELECT * FROM " + TABLE_NAME + " WHERE " + SearchColumns.HISTORY + "=1 AND " + SearchColumns.TYPE
				+ "!= 1" + " ORDER BY " + SearchColumns.TIMESTAMP + " DESC LIMIT 25";
	}

	/**
	 * Each branch is limited separately: type 2 to 4 rows, type 1 to 5 rows, and the suggestion
	 * types to 20 rows. The combined rows are then sorted by type ascending, history rows first,
	 * then lower rank first. UNION also drops rows repeated across branches.
	 */
	private static String buildSearchQuery(String text) {
		return buildTypeQuery(text, 2, 4) + " UNION " + buildTypeQuery(text, 1, 5) + " UNION "
				+ buildFilteredQuery(text, SUGGESTION_TYPES, MAX_SUGGESTIONS * 2) + " ORDER BY " + SearchColumns.TYPE
				+ " ASC, " + SearchColumns.HISTORY + " DESC, " + SearchColumns.RANK + " ASC";
	}

	private static String buildTypeQuery(String text, int type, int maxResults) {
		List<Integer> types = Arrays.asList(type);
		return buildFilteredQuery(text, types, maxResults);
	}

	/**
	 * Matches a name that starts with the text or has a word starting with it after a space; for
	 * example "piz" matches "pizza" and "best pizza" but not "spizza". The text is put straight
	 * into the SQL literal, so callers must double its single quotes first. Wrapping the inner
	 * SELECT as TAB1 lets its ORDER BY and LIMIT sit inside a UNION member, which SQLite does not
	 * allow directly.
	 */
	private static String buildFilteredQuery(String text, List<Integer> types, int maxResults) {
		String typeSelection = "(";
		for (int i = 0; i < types.size(); i++) {
			if (i > 0) {
				typeSelection += " OR ";
			}
			typeSelection += (SearchColumns.TYPE + " = " + String.valueOf(types.get(i)));
		}
		typeSelection += ")";

		return "SELECT * FROM (SELECT * FROM " + TABLE_NAME + " WHERE " + typeSelection + " AND ("
				+ SearchColumns.NAME + " LIKE '" + text + "%' OR " + SearchColumns.NAME + " LIKE '% " + text + "%') "
				+ "ORDER BY " + SearchColumns.HISTORY + " DESC, " + SearchColumns.RANK + " ASC LIMIT " + maxResults
				+ ") AS TAB1";

	}

	public synchronized static void clearOldSuggestions() {
		// Delete all rows that are not part of the search history
		int count = getWritableDb().delete(TABLE_NAME, SearchColumns.HISTORY + "=0", null);
		Logger.debug(TAG, "Cleared out old query suggestions for newer ones. Num rows deleted: " + count);
	}

	/**
	 * One compiled statement is reused for every row, and its bindings are cleared after each
	 * execute. If any row throws, the error is logged and the transaction ends without being
	 * marked successful, so the whole batch is rolled back.
	 */
	public static void insertSearches(List<SearchTable$Search> suggestions) {
		Logger.verbose(TAG, "Total row count " + getRowCount());
		SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
		db.beginTransaction();
		try {
			String sql = "INSERT OR REPLACE INTO " + TABLE_NAME + " (" + SearchColumns.TYPE + ", "
					+ SearchColumns.NAME + ", " + SearchColumns.VALUE + ", " + SearchColumns.RANK + ", "
					+ SearchColumns.HISTORY + ", " + SearchColumns.TIMESTAMP + ")" + "VALUES (?, ?, ?, ?, ?, ?)";

			SQLiteStatement statement = db.compileStatement(sql);
			for (SearchTable$Search suggestion : suggestions) {
				statement.bindLong(1, suggestion.getType());
				StatementUtils.bind(statement, 2, suggestion.getName());
				StatementUtils.bind(statement, 3, suggestion.getValue());
				statement.bindLong(4, suggestion.getRank());
				StatementUtils.bind(statement, 5, suggestion.isHistory());
				// Stored in seconds from the current time, not from the object's own timestamp.
				// cursorToSearch multiplies it back by 1000.
				statement.bindLong(6, (int) (System.currentTimeMillis() / 1000));

				statement.execute();
				statement.clearBindings();
			}

			db.setTransactionSuccessful();

		} catch (Exception e) {
			Logger.error(TAG, "Error inserting search", e);
		} finally {
			db.endTransaction();
		}
		Logger.verbose(TAG, "Total row count after " + getRowCount());
	}

	/**
	 * Remove suggestions of type 8 above the max rows amount, highest rank first.
	 */
	private static void trimExcessSuggestions() {
		Cursor c = null;
		try {
			String[] columns = new String[] { SearchColumns._ID };
			String selection = SearchColumns.TYPE + "  = ?";
			String[] selectionArgs = new String[] { Integer.toString(8) };
			String sortOrder = SearchColumns.RANK + " DESC";

			c = getWritableDb().query(TABLE_NAME, columns, selection, selectionArgs, null, null, sortOrder);

			// Rows arrive sorted by descending rank, so the loop deletes from the front one id at
			// a time. For example, 503 type 8 rows lose their first three, leaving 500.
			int rowCount = c.getCount();
			if (rowCount > MAX_ROWS) {
				c.moveToFirst();
				while (rowCount > MAX_ROWS) {
					Logger.verbose(TAG, "Removing excess suggested query");
					String idString = c.getString(0);
					String selection2 = SearchColumns._ID + "  = ?";
					String[] selectionArgs2 = new String[] { idString };
					getWritableDb().delete(TABLE_NAME, selection2, selectionArgs2);
					rowCount--;
					c.moveToNext();
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	public static void saveSearch(SearchTable$Search search) {
		// A single search takes the same transactional insert path as a batch.
		insertSearches(new SingleSearchList(search));
	}

	/**
	 * fromCallable defers the insert until subscription and subscribeOn runs it on the IO
	 * scheduler, so nothing is written unless the observable is subscribed.
	 */
	public static Observable<Void> saveSearchAsync(final SearchTable$Search search) {
		return Observable.fromCallable(new SaveSearchTask(search)).subscribeOn(Schedulers.io());
	}

	public static Observable<Void> saveSuggestionsAsync(final ArrayList<Suggestion> suggestions) {
		return Observable.fromCallable(new SaveSuggestionsTask(suggestions)).subscribeOn(Schedulers.io());
	}

	/**
	 * Does nothing, not even the trim, for a null or empty list. Rank is the list position, so the
	 * first suggestion gets rank 0 and sorts first. The trim runs before the insert, so its count
	 * does not include this batch.
	 */
	public static void saveSuggestions(ArrayList<Suggestion> suggestions) {
		if (suggestions != null && suggestions.size() > 0) {
			int rank;
			List<SearchTable$Search> objectSuggestions = new ArrayList<SearchTable$Search>();
			for (rank = 0; rank < suggestions.size(); rank++) {
				objectSuggestions.add(SearchTable$Search.fromSuggestion(suggestions.get(rank), rank));
			}
			trimExcessSuggestions();
			insertSearches(objectSuggestions);
		}
	}

	public static ArrayList<SearchTable$Search> getRecentSearches() {
		ArrayList<SearchTable$Search> recentSearches = new ArrayList<SearchTable$Search>();

		String recentHistoryQuery = getRecentHistoryQuery();
		Cursor cursor = getReadableDb().rawQuery(recentHistoryQuery, null);

		// On an empty result, isAfterLast is already true, so the loop is skipped and an empty
		// list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			SearchTable$Search search = cursorToSearch(cursor);
			recentSearches.add(search);
			cursor.moveToNext();
		}
		cursor.close();
		return recentSearches;
	}

	/**
	 * True when at least one type 2 row exists that is not marked as history.
	 */
	public static boolean hasUnsavedSuggestions() {
		long count = DatabaseUtils.queryNumEntries(getWritableDb(), TABLE_NAME, SearchColumns.TYPE + " = 2 AND "
				+ SearchColumns.HISTORY + " = 0");
		return count > 0;
	}

	private static long getRowCount() {
		return DatabaseUtils.queryNumEntries(getWritableDb(), TABLE_NAME);
	}

	public static ArrayList<SearchTable$Search> getSearchSuggestions(String text) {
		ArrayList<SearchTable$Search> searchSuggestions = new ArrayList<SearchTable$Search>();
		if (!TextUtils.isEmpty(text)) {
			// Single quotes are doubled because the text is placed inside SQL string literals; for
			// example "joe's" becomes "joe''s".
			String searchQuery = buildSearchQuery(text.replace("'", "''"));
			Cursor cursor = getReadableDb().rawQuery(searchQuery, null);

			cursor.moveToFirst();

			// The typed text, as a query, is the default first entry. A stored row whose name
			// equals the text ignoring case replaces it and is left out of the list body, so that
			// text appears only once, at position 0.
			SearchTable$Search search = SearchTable$Search.createFromQuery(text);

			while (!cursor.isAfterLast()) {
				SearchTable$Search suggestion = cursorToSearch(cursor);
				if (text.equalsIgnoreCase(suggestion.getName())) {
					search = suggestion;
				} else {
					searchSuggestions.add(suggestion);
				}
				cursor.moveToNext();
			}
			cursor.close();

			// Limit search query suggestions to 4
			searchSuggestions.add(0, search);
			// Types 2 and 0 are counted from the front, including the first entry, and from the
			// fifth one on they are removed; other types are always kept. For example, a query
			// first entry followed by four type 2 rows loses the last of those rows.
			int counter = 0;
			for (Iterator<SearchTable$Search> iter = searchSuggestions.iterator(); iter.hasNext();) {
				SearchTable$Search suggestionSearch = iter.next();
				if (suggestionSearch.getType() == 2 || suggestionSearch.getType() == 0) {
					counter++;
					if (counter > 4) {
						iter.remove();
					}
				}
			}

		}

		return searchSuggestions;
	}

	/**
	 * Columns are read by position in CREATE TABLE order, and the _id at index 0 is not used.
	 */
	private static SearchTable$Search cursorToSearch(Cursor cursor) {
		String name = cursor.getString(2);
		String value = cursor.getString(3);
		SearchTable$Search search = new SearchTable$Search(name, value);
		search.setType(cursor.getInt(1));
		int timestamp = cursor.getInt(4);
		// Timestamps are stored in seconds
		search.setTimestamp(new Date(timestamp * 1000L));
		search.setRank(cursor.getInt(5));
		search.setHistory(cursor.getInt(6) == 1);
		return search;

	}

}
