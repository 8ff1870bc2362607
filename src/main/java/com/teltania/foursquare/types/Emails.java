package com.teltania.foursquare.types;

import java.util.ArrayList;

/**
 * A list of email addresses.
 */
public class Emails extends ArrayList<String> implements FoursquareType {

    /** For serializable. */
    private static final long serialVersionUID = 1L;

}
