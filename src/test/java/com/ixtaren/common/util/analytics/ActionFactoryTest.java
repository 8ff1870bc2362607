/*
 * Checks how ActionFactory fills an Action from its arguments. It covers the name fields, the
 * details map and the web id, as well as the fixed client type, initiator and timestamp. Null and
 * negative inputs leave fields unset rather than storing empty or placeholder values. The tests
 * run as plain JUnit, with no Android runner.
 */
package com.ixtaren.common.util.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixtaren.unifiedlogging.models.gen.Action;
import com.ixtaren.unifiedlogging.models.gen.ActionInitiator;
import com.ixtaren.unifiedlogging.models.gen.ClientType;
import com.ixtaren.lib.types.Venue;

import org.junit.Test;

public class ActionFactoryTest {

    @Test
    public void buildNamesTheActionAndLeavesMissingPartsUnset() {
        // The arguments are, in order, view, section, component, element and action, and the
        // section here is null.
        Action action = ActionFactory.build("batman-venue-page", null, "actions", "save", "click");
        assertEquals(ClientType.ANDROID, action.getName().getClient());
        assertEquals(ActionInitiator.USER, action.getInitiator());
        assertTrue(action.isSetTimestamp());
        assertEquals("batman-venue-page", action.getName().getView());
        // The null section is left unset rather than set to an empty value.
        assertFalse(action.getName().isSetSection());
        assertEquals("actions", action.getName().getComponent());
        assertEquals("save", action.getName().getElement());
        assertEquals("click", action.getName().getAction());
        // No details were passed, so the map itself is unset.
        assertFalse(action.isSetDetails());
    }

    @Test
    public void detailsSkipNullsAndIndexesSkipNegatives() {
        Action action = ActionFactory.VenuePage.saveClick("v1", null);
        assertEquals("v1", action.getDetails().get("venueId"));
        // The null request id leaves its key out entirely instead of mapping it to null.
        assertFalse(action.getDetails().containsKey("requestId"));

        Action card = ActionFactory.createCardAction("like-card", 3, "like", "click");
        assertEquals(3, card.getName().getComponentIndex());
        // An index of -1 means no index, so componentIndex stays unset. For this factory, the
        // first argument becomes the section.
        Action noIndex = ActionFactory.createComponentAction("opinionator", "venue", -1, "save", "click");
        assertFalse(noIndex.getName().isSetComponentIndex());
        assertEquals("opinionator", noIndex.getName().getSection());
    }

    @Test
    public void parametersNameTheParts() {
        Action tab = ActionFactory.createTabAction(7, "history");
        assertEquals("history", tab.getName().getTabName());
        // The integer tab id 7 goes into the details as the string "7".
        assertEquals("7", tab.getDetails().get("tabId"));

        Action rated = ActionFactory.History.venueRated("v2", Venue.RateOption.LIKED);
        // The rate option is stored under "rating" in lower case.
        assertEquals("liked", rated.getDetails().get("rating"));

        Action toggled = ActionFactory.backgroundLocationToggled(false);
        // false becomes the action "status-off".
        assertEquals("status-off", toggled.getName().getAction());

        Action web = ActionFactory.fromWsid("ws-1");
        assertEquals("ws-1", web.getWebId());
        // A null id leaves the web id null.
        assertNull(ActionFactory.fromWsid(null).getWebId());
    }
}
