/*
 * Builds the subject and body text for sharing a list or a single list item, as HTML with links or
 * as plain text depending on the mime type passed in. A list type of "created" picks different
 * subject and body strings. The sharer's first name is read from the App's Globals, so it reflects
 * whatever was last set there.
 */
package com.teltania.foursquared.util;

import android.app.Activity;
import android.content.Context;

import com.teltania.foursquare.types.ListItem;
import com.teltania.foursquared.App;
import com.teltania.foursquared.R;

public class ListUtils {

    public static String getListShareSubject(Context context, String type, String title) {
        String subject = null;
        if ("created".equals(type)) {
            subject = context.getString(R.string.tip_list_activity_share_email_title_created, title);

        } else {
            subject = context.getString(R.string.tip_list_activity_share_email_title, title);
        }
        
        return subject;
    }
    
    /**
     * The activity must belong to App, since its application object is cast to reach the globals.
     * The plain-text body is the subject from getListShareSubject followed by the list URL.
     */
    public static String getListShareBody(Activity activity, String list_type, String listUrl, String listName,
            String mimeType) {
        String body = null;
        
        App foursquared = ((App)activity.getApplication());
        StringBuilder sb = new StringBuilder();

        if ("text/html".equals(mimeType)) {
            if ("created".equals(list_type)) {
                sb.append(activity.getString(R.string.tip_list_activity_share_email_body_created));
            } else {
                sb.append(activity.getString(R.string.tip_list_activity_share_email_body));
            }
            
            sb.append("<br/><br/><a href=\"" + listUrl + "\">" + listName + "</a>"); 
            sb.append("<br/><br/>");
            sb.append("- " + foursquared.getGlobals().getLoggedInUserFirstName());
            sb.append("<br/><br/>");
            sb.append(activity.getString(R.string.tip_list_activity_share_footer));
            sb.append(" <a href=\"http://www.ixtaren.com/get\">foursquare</a>");

            body = sb.toString();
        } else {
            sb.append(getListShareSubject(activity, list_type, listName));
            sb.append("\n\n");
            sb.append(listUrl);

            body = sb.toString();
        }
        
        return body;
    }
    
    /**
     * Returns an empty string when the item has a tip without a venue, or when it has no tip and
     * no venue; a photo without a venue also yields an empty subject.
     */
    public static String getListItemShareSubject(Context context, ListItem listItem) {
        StringBuilder sb = new StringBuilder();
        
        if (listItem.getTip() != null) {
            if (listItem.getTip().getVenue() != null) {
                sb.append(context.getString(R.string.tip_list_activity_share_list_item_email_title, 
                        listItem.getTip().getVenue().getName()));
            }
        } else if (listItem.getPhoto() != null || listItem.getVenue() != null) { 
            if (listItem.getVenue() != null) {
                sb.append(context.getString(R.string.tip_list_activity_share_venue_email_title, 
                        listItem.getVenue().getName()));
            }
        }
        
        return sb.toString();
    }
    
    public static String getListItemShareBody(Activity context, ListItem listItem, String mimeType) {
        
        String body = null;
        StringBuilder sb = new StringBuilder();
        App foursquared = ((App)context.getApplication());
        
        // listItem must have a venue, because its name and id are read before any branch; the
        // venue id forms the link URL.
        String listItemName = listItem.getVenue().getName();
        String listItemUrl = "https://ixtaren.com/v/" + listItem.getVenue().getId();
        
        if ("text/html".equals(mimeType)) {

            if (listItem.getTip() != null) {
                sb.append(context.getString(R.string.tip_list_activity_share_list_item_email_body));
            } else if (listItem.getPhoto() != null || listItem.getVenue() != null) {
                sb.append(context.getString(R.string.tip_list_activity_share_venue_email_body));
            }

            sb.append("<br/><br/><a href=\"" + listItemUrl + "\">" + listItemName + "</a>");
            sb.append("<br/><br/>");  
            
            // Tips add their quoted text and, when the tip has an id, a permalink built from that
            // id.
            if (listItem.getTip() != null) {
                sb.append("\"" + listItem.getTip().getText() + "\"");
                sb.append("<br/><br/>");
                
                if (listItem.getTip().getId() != null) {
                    String permalink = "https://ixtaren.com/item/" + listItem.getTip().getId();
                    sb.append("\n\n");
                    sb.append("<a href=\"" + permalink + "\">");
                    sb.append(context.getString(R.string.tip_list_activity_share_tip_html));
                    sb.append("</a>");
                    sb.append("<br/><br/>");
                }
            }
            
            String shareBy = foursquared.getGlobals().getLoggedInUserFirstName();
            // A missing first name leaves out the signature line but keeps the footer.
            if (shareBy != null) {
                sb.append("- " + shareBy);
            }
            sb.append("<br/><br/>");
            sb.append(context.getString(R.string.tip_list_activity_share_footer));
            sb.append(" <a href=\"http://www.ixtaren.com/get\">foursquare</a>");
            body = sb.toString();

        } else {
            // Plain text lists the venue name and its street and cross street. Then it adds either
            // the quoted tip text with its permalink or, for items without a tip, the venue link.
            sb.append(listItem.getVenue().getName());
            sb.append("\n\n");
            sb.append(StringFormatters.getVenueLocationStreetAndCrossStreet(listItem.getVenue()));  
            if (listItem.getTip() != null) {
                sb.append("\n\n");
                sb.append("\"" + listItem.getTip().getText() + "\"");

                if (listItem.getTip().getId() != null) {
                    sb.append("\n\n");
                    sb.append("https://ixtaren.com/item/" + listItem.getTip().getId());
                }
            } else { 
                sb.append("\n\n");
                sb.append(listItemUrl);
            }
            
            body = sb.toString();
        }
        
        return body;
    }
}
