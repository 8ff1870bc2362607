package com.ixtaren.core.services;

import android.text.TextUtils;

import com.ixtaren.core.api.Request;
import com.ixtaren.lib.types.Empty;
import com.teltania.foursquared.model.RefinementGroupType;

import java.util.ArrayList;
import java.util.List;

/**
 * The browse screen's actions as requests to the action log: the filters drawer opened (with the
 * filter sections it shows) or closed, and the results map opened, each for the browsed intent.
 */
public final class BrowseActions {

    private BrowseActions() {
    }

    public static Request filtersOpened(String intent, List<RefinementGroupType> sections) {
        List<String> names = new ArrayList<>();
        for (RefinementGroupType section : sections) {
            names.add(section.getGroupType());
        }
        ActionRequest request = new ActionRequest("filters-opened", intent);
        request.put("sections", TextUtils.join(",", names));
        return request;
    }

    public static Request filtersClosed(String intent) {
        return new ActionRequest("filters-closed", intent);
    }

    public static Request mapOpened(String intent) {
        return new ActionRequest("map-opened", intent);
    }

    static final class ActionRequest extends Request {
        ActionRequest(String action, String intent) {
            super("/private/log", Empty.class);
            putParam("action", action);
            putParam("intent", intent);
        }

        void put(String name, String value) {
            putParam(name, value);
        }
    }
}
