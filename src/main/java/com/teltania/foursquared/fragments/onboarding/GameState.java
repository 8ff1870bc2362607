package com.teltania.foursquared.fragments.onboarding;

/**
 * The taste wall game's phases: the intro, the wall itself, and done (back to the app).
 */
enum GameState {
    PREGAME,
    GAME,
    POSTGAME
}
