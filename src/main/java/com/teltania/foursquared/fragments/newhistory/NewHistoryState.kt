package com.teltania.foursquared.fragments.newhistory

/** The state the history screen draws: the view model's HistoryResult. */
typealias NewHistoryState = HistoryResult
