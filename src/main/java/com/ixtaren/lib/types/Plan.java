/*
 * Models a plan thread with a user, text, comments, an interest summary, entities, venues and both
 * kinds of participant, plus four string constants for its type. It can be built empty, as a local
 * placeholder from a millisecond timestamp, or from a Parcel, and writeToParcel and the Parcel
 * constructor must list fields in exactly the same order. isUnread and getLastUpdated both look
 * only at the last comment in comments. equals compares every field while hashCode uses only id,
 * so equal plans still share a hash. Interested and UserInterestedEvent are nested parcelable
 * holders for the summary and for each interested user.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class Plan implements Parcelable, FoursquareType

{
    public static final String TYPE_BROADCAST = "broadcast";
    public static final String TYPE_GROUP = "group";
    public static final String TYPE_1TO1 = "1to1";
    public static final String TYPE_1TO1_FOAF = "1to1foaf";
    private String id;
    private long createdAt; //in seconds
    /**
     * No setter is shown for respondBy; the Parcel constructor is the one place here that fills
     * it.
     */
    private long respondBy;
    private String text;
    private String type;
    private User user;
    private Group<Comment> comments;
    private Interested interested;
    private Group<Entity> entities;
    private Group<Venue> venues;
    private List<User> participants;
    private List<OffNetworkUser> offNetworkParticipants;
    private List<String> deletedCommentIds;
    private String readMarker;
    private String muteState;
    /**
     * True for placeholders built by Plan(long); it crosses the Parcel as a single byte.
     */
    private boolean isFake;
    private TextEntities readReceipt;

    public Plan() {
    }

    /**
     * Builds a placeholder in which the millisecond timestamp becomes the id as text and,
     * truncated to whole seconds, createdAt; for example, 12345 gives id "12345" and createdAt 12.
     */
    public Plan(long timestamp) {
        id = String.valueOf(timestamp);
        createdAt = TimeUnit.MILLISECONDS.toSeconds(timestamp);
        isFake = true;
    }

    /**
     * Reads fields in the exact sequence writeToParcel writes them, from id through type; a new
     * field must sit at the same position on both sides, or every later read picks up the wrong
     * bytes.
     */
    protected Plan(Parcel in) {
        id = in.readString();
        createdAt = in.readLong();
        text = in.readString();
        respondBy = in.readLong();
        user = in.readParcelable(User.class.getClassLoader());
        interested = in.readParcelable(Interested.class.getClassLoader());
        entities = in.readParcelable(Group.class.getClassLoader());
        comments = in.readParcelable(Group.class.getClassLoader());
        // Lists come back as new ArrayLists; the two participant lists are rebuilt with each
        // element type's CREATOR, which is why the write side uses writeTypedList.
        deletedCommentIds = in.createStringArrayList();
        participants = in.createTypedArrayList(User.CREATOR);
        offNetworkParticipants = in.createTypedArrayList(OffNetworkUser.CREATOR);
        readMarker = in.readString();
        // Any nonzero byte reads back as true; writeToParcel writes 1 for true and 0 for false.
        isFake = in.readByte() != 0;
        readReceipt = in.readParcelable(TextEntities.class.getClassLoader());
        muteState = in.readString();
        venues = in.readParcelable(Group.class.getClassLoader());
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(createdAt);
        dest.writeString(text);
        dest.writeLong(respondBy);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(interested, flags);
        dest.writeParcelable(entities, flags);
        dest.writeParcelable(comments, flags);
        dest.writeStringList(deletedCommentIds);
        dest.writeTypedList(participants);
        dest.writeTypedList(offNetworkParticipants);
        dest.writeString(readMarker);
        dest.writeByte((byte) (isFake ? 1 : 0));
        dest.writeParcelable(readReceipt, flags);
        dest.writeString(muteState);
        dest.writeParcelable(venues, flags);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getRespondBy() {
        return respondBy;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Interested getInterested() {
        return interested;
    }

    public void setInterested(Interested interested) {
        this.interested = interested;
    }

    public Group<Entity> getEntities() {
        return entities;
    }

    public void setEntities(Group<Entity> entities) {
        this.entities = entities;
    }

    public Group<Comment> getComments() {
        return comments;
    }

    public void setComments(Group<Comment> comments) {
        this.comments = comments;
    }

    public List<String> getDeletedCommentIds() {
        return deletedCommentIds;
    }

    public void setDeletedCommentIds(List<String> deletedCommentIds) {
        this.deletedCommentIds = deletedCommentIds;
    }

    public List<User> getParticipants() {
        return participants;
    }

    public List<OffNetworkUser> getOffNetworkParticipants() {
        return offNetworkParticipants;
    }

    public void setParticipants(List<User> participants) {
        this.participants = participants;
    }

    public void setOffNetworkParticipants(List<OffNetworkUser> offNetworkParticipants) {
        this.offNetworkParticipants = offNetworkParticipants;
    }

    public boolean isFake() {
        return isFake;
    }

    public void setFake(boolean fake) {
        isFake = fake;
    }

    public String getReadMarker() {
        return readMarker;
    }

    public void setReadMarker(String readMarker) {
        this.readMarker = readMarker;
    }

    public TextEntities getReadReceipt() {
        return readReceipt;
    }

    public String getMuteState() {
        return muteState;
    }

    public void setMuteState(String muteState) {
        this.muteState = muteState;
    }

    public Group<Venue> getVenues() {
        return venues;
    }

    public void setVenues(Group<Venue> venues) {
        this.venues = venues;
    }

    /**
     * Unlike the other setters, it takes plain text and replaces readReceipt with a new
     * TextEntities carrying that text, discarding any earlier receipt object.
     */
    public void setReadReceipt(String text) {
        readReceipt = new TextEntities();
        readReceipt.setText(text);
    }

    public String getType() {
        // Gives "" in place of null, so callers can compare the result with the TYPE_ constants
        // without a null check.
        return type != null ? type : "";
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * True only when me is non-null, there is at least one comment, the last comment has no user
     * or was not written by me, and the read marker is empty or differs from that comment's id.
     * Example: if the last comment c9 is by another user, readMarker c9 gives false and c7 gives
     * true; if me wrote c9, the result is false whatever the marker.
     */
    public boolean isUnread(User me) {
        return me != null
                && getComments() != null
                && !getComments().isEmpty()
                && (getComments().get(getComments().size() - 1).getUser() == null || !me.getId().equals(getComments().get(getComments().size() - 1).getUser().getId()))
                && (TextUtils.isEmpty(getReadMarker()) || !getReadMarker().equals(getComments().get(getComments().size() - 1).getId()));
    }

    /**
     * Takes the createdAt of the last comment by position, not the largest value, or the plan's
     * own createdAt when there are no comments; comments at 100 then 250 give 250.
     */
    public long getLastUpdated() {
        return comments != null && !comments.isEmpty() ? comments.get(comments.size() - 1).getCreatedAt() : createdAt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Plan plan = (Plan) o;

        // Primitive fields are compared first, then each reference field, with null counted as
        // equal only to null.
        if (createdAt != plan.createdAt) return false;
        if (respondBy != plan.respondBy) return false;
        if (isFake != plan.isFake) return false;
        if (id != null ? !id.equals(plan.id) : plan.id != null)
            return false;
        if (text != null ? !text.equals(plan.text) : plan.text != null)
            return false;
        if (user != null ? !user.equals(plan.user) : plan.user != null)
            return false;
        if (interested != null ? !interested.equals(plan.interested) : plan.interested != null)
            return false;
        if (entities != null ? !entities.equals(plan.entities) : plan.entities != null)
            return false;
        if (comments != null ? !comments.equals(plan.comments) : plan.comments != null)
            return false;
        if (deletedCommentIds != null ? !deletedCommentIds.equals(plan.deletedCommentIds) : plan.deletedCommentIds != null)
            return false;
        if (participants != null ? !participants.equals(plan.participants) : plan.participants != null)
            return false;
        if (offNetworkParticipants != null ? !offNetworkParticipants.equals(plan.offNetworkParticipants) : plan.offNetworkParticipants != null)
            return false;
        if (readMarker != null ? !readMarker.equals(plan.readMarker) : plan.readMarker != null)
            return false;
        if (readReceipt != null ? !readReceipt.equals(plan.readReceipt) : plan.readReceipt != null)
            return false;
        if (muteState != null ? !muteState.equals(plan.muteState) : plan.muteState != null)
            return false;
        if (venues != null ? !venues.equals(plan.venues) : plan.venues != null)
            return false;
        return type != null ? type.equals(plan.type) : plan.type == null;
    }

    @Override
    public int hashCode() {
        // Hashes only id; because equals requires matching ids, equal plans always share a hash,
        // while plans that differ only in other fields collide.
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Holds a count, a summary string and a group of UserInterestedEvent items, parcelled as an
     * int, a string and then the group.
     */
    public static class Interested implements Parcelable, FoursquareType {
        private int count;
        private String summary;
        private Group<UserInterestedEvent> items;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public Group<UserInterestedEvent> getItems() {
            return items;
        }

        public void setItems(Group<UserInterestedEvent> items) {
            this.items = items;
        }

        public Interested() {
        }

        /**
         * Reads count, summary and items in the order writeToParcel writes them.
         */
        private Interested(Parcel in) {
            count = in.readInt();
            summary = in.readString();
            items = in.readParcelable(Group.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(count);
            dest.writeString(summary);
            dest.writeParcelable(items, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Interested> CREATOR = new Creator<Interested>() {
            @Override
            public Interested createFromParcel(Parcel in) {
                return new Interested(in);
            }

            @Override
            public Interested[] newArray(int size) {
                return new Interested[size];
            }
        };
    }

    /**
     * Pairs one user with a createdAt value; the user is parcelled first, then the long.
     */
    public static class UserInterestedEvent implements Parcelable, FoursquareType {
        private User user;
        private long createdAt;

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }

        public UserInterestedEvent() {
        }

        private UserInterestedEvent(Parcel in) {
            user = in.readParcelable(User.class.getClassLoader());
            createdAt = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(user, flags);
            dest.writeLong(createdAt);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<UserInterestedEvent> CREATOR = new Creator<UserInterestedEvent>() {
            @Override
            public UserInterestedEvent createFromParcel(Parcel in) {
                return new UserInterestedEvent(in);
            }

            @Override
            public UserInterestedEvent[] newArray(int size) {
                return new UserInterestedEvent[size];
            }
        };
    }

    /**
     * Lets Parcel.readParcelable rebuild a Plan through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Plan> CREATOR
            = new Parcelable.Creator<Plan>() {
        @Override
        public Plan createFromParcel(Parcel in) {
            return new Plan(in);
        }

        @Override
        public Plan[] newArray(int size) {
            return new Plan[size];
        }
    };
}
