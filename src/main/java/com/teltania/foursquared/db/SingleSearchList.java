package com.teltania.foursquared.db;

import java.util.ArrayList;

/**
 * A list holding the one search given, for {@link SearchTable#saveSearch}.
 */
class SingleSearchList extends ArrayList<SearchTable$Search> {

    SingleSearchList(SearchTable$Search search) {
        add(search);
    }
}
