/*
 * Represents one share of a venue or tip, with its users, photo, text, comments and flags. Its
 * type and state are kept as lowercase strings that the getters and setters map to and from the
 * Type and State enums. Unrecognised input to either kind of setter is stored as "unknown", so
 * getType and getState then report UNKNOWN. getAssociatedVenue uses the type to choose between the
 * tip's venue and the share's own. All sixteen fields cross Parcels in one fixed order, shared by
 * writeToParcel and the private Parcel constructor.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class Share implements Parcelable, FoursquareType {

    private Venue venue;
    private Tip tip;
    private long sharedAt;
    private String text;
    private String state;
    private User user;
    private Photo photo;
    private String type;
    private User fromUser;
    /**
     * Starts at -1 for shares built with the no-argument constructor, and the parcel carries
     * whatever value is held.
     */
    private int index = -1;
    private int orderDelta;
    private boolean isNew;
    private String id;
    private boolean saved;
    private boolean like;
    private ArrayList<ListItemComment> comments;

    /**
     * Differs from every Type string, so passing it to setType(String) stores "unknown".
     */
    public static final String TYPE_SELF_SHARE = "self";

    public Share() {
    }

    private Share(Parcel in) {
        venue = in.readParcelable(Venue.class.getClassLoader());
        tip = in.readParcelable(Tip.class.getClassLoader());
        sharedAt = in.readLong();
        text = in.readString();
        state = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
        photo = in.readParcelable(Photo.class.getClassLoader());
        type = in.readString();
        fromUser = in.readParcelable(User.class.getClassLoader());
        index = in.readInt();
        orderDelta = in.readInt();
        isNew = in.readInt() == 1;
        id = in.readString();
        saved = in.readInt() == 1;
        like = in.readInt() == 1;
        // createTypedArrayList returns null when the writer passed a null list, so comments can be
        // null after unparcelling.
        comments = in.createTypedArrayList(ListItemComment.CREATOR);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public Photo getPhoto() {
        return photo;
    }

    public Type getType() {
        // Compares the stored lowercase string with Type's toString values; a null or "unknown"
        // type gives UNKNOWN.
        if (Type.TIP.toString().equals(type))
            return Type.TIP;
        else if (Type.VENUE.toString().equals(type))
            return Type.VENUE;
        else
            return Type.UNKNOWN;
    }

    public void setType(Type type) {
        if(type != null) {
            this.type = type.toString();
        } else {
            this.type = Type.UNKNOWN.toString();
        }
    }

    /**
     * Keeps only the exact strings "tip" and "venue"; any other value, including "TIP" or null, is
     * stored as "unknown".
     */
    public void setType(String type) {
        if(Type.TIP.toString().equals(type)) {
            this.type = type;
        } else if(Type.VENUE.toString().equals(type))
            this.type = type;
        else
            this.type = Type.UNKNOWN.toString();
    }

    public State getState() {
        // The stored state is lowercase, so only "inbox" and "saved" map to an enum value;
        // "unknown" or a null state gives UNKNOWN.
        if ("inbox".equals(state))
            return State.INBOX;
        else if ("saved".equals(state))
            return State.SAVED;
        return State.UNKNOWN;
    }

    public void setState(String state) {
        // Matches against State's uppercase toString values and then stores the lowercase form.
        // "SAVED" becomes "saved", while "saved" itself is not matched and becomes "unknown". A
        // null argument throws NullPointerException because equals is called on it.
        if (state.equals(Share.State.SAVED.toString())) {
            this.state = "saved";
        } else if (state.equals(State.INBOX.toString())) {
            this.state = "inbox";
        } else {
            this.state = "unknown";
        }
    }

    public void setState(State state) {
        if (state == State.SAVED) {
            this.state = "saved";
        } else if (state == State.INBOX) {
            this.state = "inbox";
        } else {
            this.state = "unknown";
        }
    }

    public boolean getLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    /**
     * If getType() == TIP then venue maybe null,
     * use getAssociatedVenue()
     */
    public Venue getVenue() {
        return venue;
    }

    /**
     * Returns the correct venue based
     * on the type of share
     */
    public Venue getAssociatedVenue() {
        // For a TIP share the venue comes from the tip, so the tip must be set; VENUE and UNKNOWN
        // shares return the share's own venue field.
        return getType() == Type.TIP ? getTip().getVenue() : venue;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public Tip getTip() {
        return tip;
    }

    public void setTip(Tip tip) {
        this.tip = tip;
    }

    public long getSharedAt() {
        return sharedAt;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public User getFromUser() {
        return fromUser;
    }

    public int getIndex() {
        return index;
    }

    public int getOrderDelta() {
        return orderDelta;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean hasTip() {
        return getTip() != null;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setIsSaved(boolean saved) {
        this.saved = saved;
    }

    /**
     * Returns the list item comments that have
     * non-empty text and a user or anonymous user
     */
    public ArrayList<ListItemComment> getComments() {
        // A null or empty list is returned as the stored reference itself. Otherwise a new list is
        // built holding only comments that have non-empty text and at least one of user or
        // anonymous user. For example, of three comments where one has empty text and one has
        // neither user, only one is returned.
        ArrayList<ListItemComment> crisp = comments;
        if(crisp != null && !crisp.isEmpty()) {
            crisp = new ArrayList<ListItemComment>();
            for (ListItemComment comment : comments) {
                boolean emptyComment = TextUtils.isEmpty(comment.getComment());
                boolean nullUser = comment.getUser() == null;
                boolean nullAnon = comment.getAnonymousUser() == null;
                if(!emptyComment && (!nullAnon || !nullUser))
                crisp.add(comment);
            }
        }
        return crisp;
    }

    public void setComments(ArrayList<ListItemComment> comments) {
        this.comments = comments;
    }

    /**
     * Each constant's toString gives the lowercase string that the type field stores and that
     * getType compares against.
     */
    public enum Type {
        TIP {
            public String toString() {
                return "tip";
            }
        }, VENUE {
            public String toString() {
                return "venue";
            }
        }, UNKNOWN {
            public String toString() {
                return "unknown";
            }
        }
    }

    /**
     * toString gives uppercase names, unlike the lowercase strings kept in state, which is why
     * setState(String) expects the uppercase form.
     */
    public enum State {
        INBOX {
            public String toString() {
                return "INBOX";
            }
        }, SAVED {
            public String toString() {
                return "SAVED";
            }
        }, UNKNOWN {
            public String toString() {
                return "UNKNOWN";
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(venue, flags);
        dest.writeParcelable(tip, flags);
        dest.writeLong(sharedAt);
        dest.writeString(text);
        dest.writeString(state);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(photo, flags);
        dest.writeString(type);
        dest.writeParcelable(fromUser, flags);
        dest.writeInt(index);
        dest.writeInt(orderDelta);
        // Booleans go out as ints of 1 or 0 and are read back with == 1.
        dest.writeInt(isNew ? 1 : 0);
        dest.writeString(id);
        dest.writeInt(saved ? 1 : 0);
        dest.writeInt(like ? 1 : 0);
        // Written last with writeTypedList so that the constructor's createTypedArrayList, also
        // last, reads it back in step.
        dest.writeTypedList(comments);
    }

    public static final Creator<Share> CREATOR = new Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel in) {
            return new Share(in);
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }
    };
}
