package com.teltania.foursquared.state.prompts;

import android.app.Activity;

import com.ixtaren.lib.types.Prompt;
import com.ixtaren.lib.types.Prompts;
import com.ixtaren.lib.types.Venue;

import java.util.Iterator;

/**
 * Keeps the prompts a venue carries (the questions the opinionator asks about it) in step with
 * what the user has done there: a prompt asking for something the user has just given is dropped.
 */
public final class VenuePrompts {

    private static final String MODULE_TYPE_TIP = "tip";

    private static final VenuePrompts INSTANCE = new VenuePrompts();

    private VenuePrompts() {
    }

    public static VenuePrompts get() {
        return INSTANCE;
    }

    /**
     * The user added a tip at the venue: its prompts asking for a tip are removed, so the
     * opinionator does not ask for one again.
     */
    public void onTipAdded(Activity activity, Venue venue) {
        if (venue == null) {
            return;
        }
        Prompts prompts = venue.getPrompts();
        if (prompts == null || prompts.getItems() == null) {
            return;
        }
        Iterator<Prompt> it = prompts.getItems().iterator();
        while (it.hasNext()) {
            if (MODULE_TYPE_TIP.equals(it.next().getModuleType())) {
                it.remove();
            }
        }
    }
}
