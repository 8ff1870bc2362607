package com.teltania.foursquared;

public final class R {
}
