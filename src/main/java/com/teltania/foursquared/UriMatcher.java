package com.teltania.foursquared;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches an app-scheme link (scheme://host/segment/...) against registered patterns and gives the
 * result registered for the first pattern that fits. A pattern is the host followed by the path
 * segments, separated by '/'; a '*' segment stands for any one segment (an id).
 */
public class UriMatcher {

    public interface ResultFactory {
        UriMatcherResult create();
    }

    private static class Route {
        final String[] parts;
        final ResultFactory factory;

        Route(String pattern, ResultFactory factory) {
            this.parts = pattern.split("/");
            this.factory = factory;
        }

        boolean matches(List<String> segments) {
            if (segments.size() != parts.length) {
                return false;
            }
            for (int i = 0; i < parts.length; i++) {
                if (!"*".equals(parts[i]) && !parts[i].equalsIgnoreCase(segments.get(i))) {
                    return false;
                }
            }
            return true;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    /**
     * Registers a pattern; patterns are tried in the order they were added.
     */
    public UriMatcher add(String pattern, ResultFactory factory) {
        routes.add(new Route(pattern, factory));
        return this;
    }

    /**
     * The result for the first pattern that fits the uri's host and path, or null when none does.
     */
    public UriMatcherResult match(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.getHost())) {
            return null;
        }
        List<String> segments = new ArrayList<>();
        segments.add(uri.getHost());
        segments.addAll(uri.getPathSegments());
        for (Route route : routes) {
            if (route.matches(segments)) {
                return route.factory.create();
            }
        }
        return null;
    }
}
