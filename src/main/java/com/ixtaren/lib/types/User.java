/*
 * Models a user profile as a mutable set of fields that can be written to and rebuilt from an
 * Android Parcel, compared for equality and sorted. writeToParcel and the Parcel constructor walk
 * the same fields in the same order, so a field added to one must be put at the same position in
 * the other. The nested parcelable types RatingsCount, SharesCount, PageInfo and its Link follow
 * the same write-then-read pairing on a smaller scale. Three static comparators order users by
 * first name, by last name, or by mutual-friend count with last name breaking ties. FallbackUser
 * carries a smaller set of profile fields, which the User(FallbackUser) constructor copies across
 * while every other field keeps its default.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Equality compares most fields, while the hash uses only the id. Two equal users therefore always
 * hash alike, but users sharing an id can still be unequal when any compared field differs.
 */
public class User implements Parcelable, FoursquareType, Cloneable {

    /**
     * These are the expected string values for relationship. Nothing in this class checks them, so
     * setRelationship stores any string as given.
     */
    public static final String RELATIONSHIP_FRIEND = "friend";
    public static final String RELATIONSHIP_PENDING = "pending";
    public static final String RELATIONSHIP_SELF = "self";

    public static final String TYPE_CHAIN = "chain";
    public static final String TYPE_VENUE_PAGE = "venuePage";

    /**
     * These are the expected values for checkinPings, which is held as a plain string.
     * setCheckinPings accepts any value without comparing it to these.
     */
    public static final String PING_ALWAYS = "always";
    public static final String PING_NEARBY = "nearby";
    public static final String PING_OFF = "off";

    /**
     * MUTUAL_FRIENDS_COMPARATOR matches TYPE_MUTUAL_FRIENDS against the type of each group in a
     * user's friends to find that user's mutual-friend count.
     */
    final public static String TYPE_MUTUAL_FRIENDS = "friends";
    final public static String TYPE_OTHER_FRIENDS = "others";

    /**
     * Parcelable requires this field. readParcelable and similar calls use it to rebuild a User
     * through the Parcel constructor, and newArray lets the platform create typed User arrays.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Orders users by first name, or by last name when the first name is null or empty, ignoring
     * case. A user with neither name sorts as the empty string, which comes before every non-empty
     * name.
     */
    public static final Comparator<User> NAME_COMPARATOR = new Comparator<User>() {
        @Override
        public int compare(User lhs, User rhs) {
            // compareToIgnoreCase folds case character by character, so "ax" and "AX" compare as 0
            // and are treated as equal by any sort.
            return getName(lhs).compareToIgnoreCase(getName(rhs));
        }

        // TextUtils.isEmpty is true for both null and "", so a null name never reaches append.
        // Example: a user with a null first name and last name "Zed" yields "Zed", and one with
        // first name "bo" yields "bo"; ignoring case, b comes before z, so "bo" sorts first.
        private String getName(User user) {
            final StringBuilder name = new StringBuilder();
            if (!TextUtils.isEmpty(user.getFirstname())) {
                name.append(user.getFirstname());
            } else if (!TextUtils.isEmpty(user.getLastname())) {
                name.append(user.getLastname());
            }
            return name.toString();
        }
    };

    /**
     * Mirrors NAME_COMPARATOR with the fields swapped: last name first, then first name when the
     * last name is null or empty, then the empty string.
     */
    public static final Comparator<User> LAST_NAME_COMPARATOR = new Comparator<User>() {
        @Override
        public int compare(User lhs, User rhs) {
            // Example: last names "lee" and "Ng" reduce to "lee" and "Ng", and case-insensitive
            // comparison puts "lee" first because l comes before n.
            return getName(lhs).compareToIgnoreCase(getName(rhs));
        }

        private String getName(User user) {
            final StringBuilder name = new StringBuilder();
            if (!TextUtils.isEmpty(user.getLastname())) {
                name.append(user.getLastname());
            } else if (!TextUtils.isEmpty(user.getFirstname())) {
                name.append(user.getFirstname());
            }
            return name.toString();
        }
    };

    /**
     * Puts users with more mutual friends first. Users whose counts are equal, including two users
     * with no friends data, are then ordered by LAST_NAME_COMPARATOR.
     */
    public static final Comparator<User> MUTUAL_FRIENDS_COMPARATOR = new Comparator<User>() {

        @Override
        public int compare(User lhs, User rhs) {
            // Integer.compareTo returns only -1, 0 or 1, so negating it cannot overflow. Example:
            // lhs has 5 and rhs has 2, so compareTo gives 1, which is negated to -1 and puts lhs
            // first, giving descending order.
            int result = Integer.valueOf(getMutualFriends(lhs)).compareTo(getMutualFriends(rhs));
            if (result != 0) {
                return -result;
            }
            // Tied counts are ordered by last name, so users with the same number of mutual
            // friends still appear in a predictable order.
            return LAST_NAME_COMPARATOR.compare(lhs, rhs);
        }

        // Returns the count of the first friends group whose type is TYPE_MUTUAL_FRIENDS. A null
        // friends value, or no matching group, counts as 0. The count is read from the group's
        // getCount, not from the number of users it holds.
        private int getMutualFriends(User user) {
            Groups<User> friends = user.getFriends();
            if (friends != null) {
                for (Group<User> groupUsers : friends) {
                    // The constant is on the left of equals, so a group with a null type is
                    // skipped instead of throwing.
                    if (TYPE_MUTUAL_FRIENDS.equals(groupUsers.getType())) {
                        return groupUsers.getCount();
                    }
                }
            }
            return 0;
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. The parcel holds no field
     * names, so one read out of step shifts every later value into the wrong field or the wrong
     * type. Each readParcelable is given the class loader of the field's declared type so the
     * nested class can be found when unmarshalling.
     */
    protected User(Parcel in) {
        bio = in.readString();
        checkins = in.readParcelable(CheckinList.class.getClassLoader());
        contact = in.readParcelable(Contact.class.getClassLoader());
        firstName = in.readString();
        friends = in.readParcelable(Groups.class.getClassLoader());
        followers = in.readParcelable(Groups.class.getClassLoader());
        // birthday is read back as the raw stored long, with no unit conversion, matching the
        // writeLong call.
        birthday = in.readLong();
        gender = in.readString();
        homeCity = in.readString();
        id = in.readString();
        lastName = in.readString();
        mayorships = in.readParcelable(Group.class.getClassLoader());
        pageInfo = in.readParcelable(PageInfo.class.getClassLoader());
        photo = in.readParcelable(Photo.class.getClassLoader());
        // Each boolean travels as one byte, written as 1 for true and 0 for false. Any non-zero
        // byte reads back as true.
        pings = in.readByte() != 0;
        checkinPings = in.readString();
        relationship = in.readString();
        followingRelationship = in.readString();
        blockedStatus = in.readString();
        friendDisabled = in.readByte() != 0;
        tips = in.readParcelable(TipGroup.class.getClassLoader());
        todos = in.readParcelable(Group.class.getClassLoader());
        type = in.readString();
        photos = in.readParcelable(Group.class.getClassLoader());
        lastPassive = in.readParcelable(PassiveLocation.class.getClassLoader());
        requests = in.readParcelable(Groups.class.getClassLoader());
        following = in.readParcelable(Groups.class.getClassLoader());
        saves = in.readParcelable(Groups.class.getClassLoader());
        inbox = in.readParcelable(Group.class.getClassLoader());
        lists = in.readParcelable(Groups.class.getClassLoader());
        muted = in.readByte() != 0;
        venueCount = in.readInt();
        superuser = in.readInt();
        canMessage = in.readByte() != 0;
        messagesBlocked = in.readByte() != 0;
        messagingContext = in.readParcelable(TextEntities.class.getClassLoader());
        createdAt = in.readLong();
        status = in.readString();
        shares = in.readParcelable(SharesCount.class.getClassLoader());
        tastes = in.readParcelable(Group.class.getClassLoader());
        // Pairs with writeTypedList. A null list is written as a length of -1 and comes back as
        // null, not as an empty list.
        lenses = in.createTypedArrayList(Lens.CREATOR);
        publisherLogo = in.readParcelable(Image.class.getClassLoader());
        isAnonymous = in.readByte() != 0;
        allowsFullProfileView = in.readByte() != 0;
        ratings = in.readParcelable(RatingsCount.class.getClassLoader());
        coinBalance = in.readInt();
        coinLifetimeTotal = in.readInt();
        unusuallyNearby = in.readByte() != 0;
        swarmCreatedAt = in.readLong();
        limitedStatsProfileView = in.readByte() != 0;
        limitedMapProfileView = in.readByte() != 0;
        publicFriendsList = in.readByte() != 0;
        // currency is the last field on both sides. primaryDevice and showAndroidBetaPrompt are
        // never read here, so a User rebuilt from a parcel has both set to false.
        currency = in.readString();
    }

    /**
     * Starts with an empty Contact so that getContact is non-null for a freshly built User, while
     * every other object field stays null until set. Users built from a parcel or from a
     * FallbackUser take their contact from that source instead, and it may be null there.
     */
    public User() {
        contact = new Contact();
    }

    private String id;

    private String firstName;

    private String lastName;

    private Photo photo;

    private String gender;

    private Groups<User> friends;

    private Groups<User> followers;

    private long birthday;

    private String homeCity;

    private String followingRelationship;

    private Contact contact;

    private CheckinList checkins;

    private Group<Photo> photos;

    private Group<Empty> todos;

    private String relationship;

    private String type;

    private String bio;

    private String status;

    private Groups<User> requests;

    private Groups<User> following;

    private Groups<Share> saves;

    private Group<Share> inbox;

    private Groups<TipList> lists;

    private int venueCount;

    private boolean pings;

    private String checkinPings;

    private Group<Venue> mayorships;

    private TipGroup tips;

    private PassiveLocation lastPassive;

    private PageInfo pageInfo;

    private boolean friendDisabled;

    private String blockedStatus;

    /** Symbol of the user's currency, e.g. "$" or "€", used for price tiers. */
    private String currency;

    private boolean muted;

    private int superuser = 0;

    private boolean canMessage;

    private boolean messagesBlocked;

    private TextEntities messagingContext;

    private long createdAt;

    private SharesCount shares;

    private Group<Taste> tastes;

    private List<Lens> lenses;

    private Image publisherLogo;

    private boolean isAnonymous;

    private boolean allowsFullProfileView;

    private RatingsCount ratings;

    private int coinBalance;

    private int coinLifetimeTotal;

    private boolean unusuallyNearby;

    /** Whether this device is the user's primary one, as its push registration answered. */
    private boolean primaryDevice;

    private boolean limitedStatsProfileView;

    private boolean limitedMapProfileView;

    private boolean publicFriendsList;

    /** Whether the server asks to invite this user to the app's beta; read from the user JSON, not parcelled. */
    private boolean showAndroidBetaPrompt;

    private long swarmCreatedAt;

    public CheckinList getCheckins() {
        return checkins;
    }

    public void setCheckins(CheckinList checkins) {
        this.checkins = checkins;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public String getFirstname() {
        return firstName;
    }

    public void setFirstname(String firstName) {
        this.firstName = firstName;
    }

    public Groups<User> getFriends() {
        return friends;
    }

    /**
     * Replacing friends also changes the mutual-friend count that MUTUAL_FRIENDS_COMPARATOR reads
     * for this user.
     */
    public void setFriends(Groups<User> friends) {
        this.friends = friends;
    }

    public Groups<User> getFollowers() {
        return followers;
    }

    public void setFollowers(Groups<User> followers) {
        this.followers = followers;
    }

    // birthday is stored in seconds
    public Date getBirthday() {
        // The multiplication is done in long because birthday is a long, so large second counts do
        // not wrap as int arithmetic would. Example: a stored value of 86400 becomes new
        // Date(86400000), one day after the epoch.
        return new Date(birthday * 1000);
    }

    public void setBirthday(Date birthday) {
        // Integer division drops any milliseconds: a Date of 1500 ms stores 1 and reads back as
        // 1000 ms, and -1500 ms stores -1 because the division truncates toward zero. Passing a
        // null Date throws NullPointerException at getTime.
        this.birthday = birthday.getTime() / 1000;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHomeCity() {
        return homeCity;
    }

    public void setHomeCity(String homeCity) {
        this.homeCity = homeCity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLastname() {
        return lastName;
    }

    public void setLastname(String lastName) {
        this.lastName = lastName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public boolean getPings() {
        return pings;
    }

    public void setPings(boolean pings) {
        this.pings = pings;
    }

    public String getCheckinPings() {
        return checkinPings;
    }

    public void setCheckinPings(String checkinPings) {
        this.checkinPings = checkinPings;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setFollowingRelationship(String followingRelationship) {
        this.followingRelationship = followingRelationship;
    }

    public String getFollowingRelationship() {
        return followingRelationship;
    }

    /**
     * This class has no setter for currency, and within it the field is assigned only by the
     * Parcel constructor.
     */
    public String getCurrency() {
        return currency;
    }

    public String getBlockedStatus() {
        return blockedStatus;
    }

    public void setBlockedStatus(String blockedStatus) {
        this.blockedStatus = blockedStatus;
    }

    public boolean isFriendDisabled() {
        return friendDisabled;
    }

    public void setFriendDisabled(boolean friendDisabled) {
        this.friendDisabled = friendDisabled;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public TipGroup getTips() {
        return tips;
    }

    public void setTips(TipGroup tips) {
        this.tips = tips;
    }

    public Group<Empty> getTodos() {
        return todos;
    }

    public void setTodos(Group<Empty> todos) {
        this.todos = todos;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setPhotos(Group<Photo> photos) {
        this.photos = photos;
    }

    public Group<Photo> getPhotos() {
        return photos;
    }

    public Groups<User> getRequests() {
        return requests;
    }

    public void setRequests(Groups<User> requests) {
        this.requests = requests;
    }

    public void setFollowing(Groups<User> following) {
        this.following = following;
    }

    public Groups<User> getFollowing() {
        return following;
    }

    public Group<Share> getInbox() {
        return inbox;
    }

    public void setInbox(Group<Share> inbox) {
        this.inbox = inbox;
    }

    public Groups<TipList> getLists() {
        return lists;
    }

    public void setLists(Groups<TipList> lists) {
        this.lists = lists;
    }

    public Groups<Share> getSaves() {
        return saves;
    }

    public void setSaves(Groups<Share> saves) {
        this.saves = saves;
    }

    public int getVenueCount() {
        return venueCount;
    }

    public void setVenueCount(int venueCount) {
        this.venueCount = venueCount;
    }

    public int getSuperuser() {
        return superuser;
    }

    public void setSuperuser(int superuser) {
        this.superuser = superuser;
    }

    public boolean canMessage() {
        return canMessage;
    }

    public void setCanMessage(boolean canMessage) {
        this.canMessage = canMessage;
    }

    public boolean isMessagesBlocked() {
        return messagesBlocked;
    }

    public void setMessagesBlocked(boolean messagesBlocked) {
        this.messagesBlocked = messagesBlocked;
    }

    public TextEntities getMessagingContext() {
        return messagingContext;
    }

    public PassiveLocation getLastPassive() {
        return lastPassive;
    }



    public void setShares(SharesCount shares) {
        this.shares = shares;
    }

    public SharesCount getShares() {
        return shares;
    }

    public boolean isAnonymous(){
        return isAnonymous;
    }

    public void setAnonymous(boolean isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public boolean isAllowsFullProfileView(){
        return allowsFullProfileView;
    }

    /**
     * A missing ratings object counts as 0, so callers get a plain number without a null check.
     */
    public int getRatingsCount(){
        return ratings == null ? 0 : ratings.getCount();
    }

    /**
     * A user with no photo at all is treated as having the default avatar; otherwise the photo's
     * own flag decides.
     */
    public boolean isDefaultAvatar(){
        return getPhoto() == null ? true : getPhoto().isDefaultAvatar();
    }

    public void setTastes(Group<Taste> tastes) {
        this.tastes = tastes;
    }
    public Group<Taste> getTastes() {
        return tastes;
    }

    public Image getPublisherLogo(){
        return publisherLogo;
    }
    
    public int getCoinBalance() {
        return coinBalance;
    }

    public void setCoinBalance(int coinBalance) {
        this.coinBalance = coinBalance;
    }

    public int getCoinLifetimeTotal() {
        return coinLifetimeTotal;
    }

    public void setCoinLifetimeTotal(int coinLifetimeTotal) {
        this.coinLifetimeTotal = coinLifetimeTotal;
    }

    public boolean isUnusuallyNearby() { return unusuallyNearby; }

    public void setUnusuallyNearby(boolean unusuallyNearby) {
        this.unusuallyNearby = unusuallyNearby;
    }

    public boolean isPrimaryDevice() { return primaryDevice; }

    public boolean shouldShowAndroidBetaPrompt() { return showAndroidBetaPrompt; }

    public void setPrimaryDevice(boolean primaryDevice) {
        this.primaryDevice = primaryDevice;
    }

    public boolean isLimitedStatsProfileView() { return limitedStatsProfileView; }

    public void setLimitedStatsProfileView(boolean limitedStatsProfileView) {
        this.limitedStatsProfileView = limitedStatsProfileView;
    }

    public boolean isLimitedMapProfileView() { return limitedMapProfileView; }

    public void setLimitedMapProfileView(boolean limitedMapProfileView) {
        this.limitedMapProfileView = limitedMapProfileView;
    }

    public boolean isPublicFriendsList() { return publicFriendsList; }

    public void setPublicFriendsList(boolean publicFriendsList) {
        this.publicFriendsList = publicFriendsList;
    }

    public long getSwarmCreatedAt() { return swarmCreatedAt; }

    public void setSwarmCreatedAt(long swarmCreatedAt) { this.swarmCreatedAt = swarmCreatedAt; }

    /**
     * getClass must match exactly, so an instance of a subclass never equals a plain User.
     * Primitive fields are compared first, then each object field, where null equals only null.
     * currency, primaryDevice and showAndroidBetaPrompt play no part, so users that differ only in
     * those fields are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        if (birthday != user.birthday) return false;
        if (pings != user.pings) return false;
        if (friendDisabled != user.friendDisabled) return false;
        if (muted != user.muted) return false;
        if (venueCount != user.venueCount) return false;
        if (superuser != user.superuser) return false;
        if (canMessage != user.canMessage) return false;
        if (messagesBlocked != user.messagesBlocked) return false;
        if (createdAt != user.createdAt) return false;
        if (isAnonymous != user.isAnonymous) return false;
        if (allowsFullProfileView != user.allowsFullProfileView) return false;
        // The same null-safe pattern repeats for every object field: if this side is null, the
        // other must be null too; otherwise that field's own equals decides. The result for nested
        // groups such as friends or checkins therefore depends on how those types define equality.
        if (bio != null ? !bio.equals(user.bio) : user.bio != null) return false;
        if (checkins != null ? !checkins.equals(user.checkins) : user.checkins != null)
            return false;
        if (contact != null ? !contact.equals(user.contact) : user.contact != null) return false;
        if (firstName != null ? !firstName.equals(user.firstName) : user.firstName != null)
            return false;
        if (friends != null ? !friends.equals(user.friends) : user.friends != null) return false;
        if (followers != null ? !followers.equals(user.followers) : user.followers != null)
            return false;
        if (gender != null ? !gender.equals(user.gender) : user.gender != null) return false;
        if (homeCity != null ? !homeCity.equals(user.homeCity) : user.homeCity != null)
            return false;
        if (id != null ? !id.equals(user.id) : user.id != null) return false;
        if (lastName != null ? !lastName.equals(user.lastName) : user.lastName != null)
            return false;
        if (mayorships != null ? !mayorships.equals(user.mayorships) : user.mayorships != null)
            return false;
        if (pageInfo != null ? !pageInfo.equals(user.pageInfo) : user.pageInfo != null)
            return false;
        if (photo != null ? !photo.equals(user.photo) : user.photo != null) return false;
        if (checkinPings != null ? !checkinPings.equals(user.checkinPings) : user.checkinPings != null)
            return false;
        if (relationship != null ? !relationship.equals(user.relationship) : user.relationship != null)
            return false;
        if (followingRelationship != null ? !followingRelationship.equals(user.followingRelationship) : user.followingRelationship != null)
            return false;
        if (blockedStatus != null ? !blockedStatus.equals(user.blockedStatus) : user.blockedStatus != null)
            return false;
        if (tips != null ? !tips.equals(user.tips) : user.tips != null) return false;
        if (todos != null ? !todos.equals(user.todos) : user.todos != null) return false;
        if (type != null ? !type.equals(user.type) : user.type != null) return false;
        if (photos != null ? !photos.equals(user.photos) : user.photos != null) return false;
        if (lastPassive != null ? !lastPassive.equals(user.lastPassive) : user.lastPassive != null)
            return false;
        if (requests != null ? !requests.equals(user.requests) : user.requests != null)
            return false;
        if (following != null ? !following.equals(user.following) : user.following != null)
            return false;
        if (saves != null ? !saves.equals(user.saves) : user.saves != null) return false;
        if (inbox != null ? !inbox.equals(user.inbox) : user.inbox != null) return false;
        if (lists != null ? !lists.equals(user.lists) : user.lists != null) return false;
        if (messagingContext != null ? !messagingContext.equals(user.messagingContext) : user.messagingContext != null)
            return false;
        if (status != null ? !status.equals(user.status) : user.status != null) return false;
        if (shares != null ? !shares.equals(user.shares) : user.shares != null) return false;
        if (tastes != null ? !tastes.equals(user.tastes) : user.tastes != null) return false;
        if (lenses != null ? !lenses.equals(user.lenses) : user.lenses != null) return false;
        if (publisherLogo != null ? !publisherLogo.equals(user.publisherLogo) : user.publisherLogo != null)
            return false;
        if (ratings != null ? !ratings.equals(user.ratings) : user.ratings != null)
            return false;
        if (coinBalance != user.coinBalance)
            return false;
        if (coinLifetimeTotal != user.coinLifetimeTotal)
            return false;
        if (unusuallyNearby != user.unusuallyNearby)
            return false;
        if (limitedStatsProfileView != user.limitedStatsProfileView)
            return false;
        if (limitedMapProfileView != user.limitedMapProfileView)
            return false;
        if (publicFriendsList != user.publicFriendsList)
            return false;
        // The last comparison returns its result directly, so reaching this line means every
        // earlier check matched.
        return swarmCreatedAt == user.swarmCreatedAt;

    }

    /**
     * Using only the id keeps the hash consistent with equals, because equal users always have
     * equal ids. The id must be non-null, since getId().hashCode() throws NullPointerException for
     * a user without one, for example when it is added to a HashSet or used as a HashMap key.
     */
    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    /**
     * The write order here defines the parcel layout that the Parcel constructor reads. flags is
     * passed on to each nested writeParcelable. A null nested object is written as a null marker
     * and is read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bio);
        dest.writeParcelable(checkins, flags);
        dest.writeParcelable(contact, flags);
        dest.writeString(firstName);
        dest.writeParcelable(friends, flags);
        dest.writeParcelable(followers, flags);
        // birthday is written as the stored count of seconds, not as a Date, so no precision is
        // lost between the two sides.
        dest.writeLong(birthday);
        dest.writeString(gender);
        dest.writeString(homeCity);
        dest.writeString(id);
        dest.writeString(lastName);
        dest.writeParcelable(mayorships, flags);
        dest.writeParcelable(pageInfo, flags);
        dest.writeParcelable(photo, flags);
        dest.writeByte((byte) (pings ? 1 : 0));
        dest.writeString(checkinPings);
        dest.writeString(relationship);
        dest.writeString(followingRelationship);
        dest.writeString(blockedStatus);
        dest.writeByte((byte) (friendDisabled ? 1 : 0));
        dest.writeParcelable(tips, flags);
        dest.writeParcelable(todos, flags);
        dest.writeString(type);
        dest.writeParcelable(photos, flags);
        dest.writeParcelable(lastPassive, flags);
        dest.writeParcelable(requests, flags);
        dest.writeParcelable(following, flags);
        dest.writeParcelable(saves, flags);
        dest.writeParcelable(inbox, flags);
        dest.writeParcelable(lists, flags);
        dest.writeByte((byte) (muted ? 1 : 0));
        dest.writeInt(venueCount);
        dest.writeInt(superuser);
        dest.writeByte((byte) (canMessage ? 1 : 0));
        dest.writeByte((byte) (messagesBlocked ? 1 : 0));
        dest.writeParcelable(messagingContext, flags);
        dest.writeLong(createdAt);
        dest.writeString(status);
        dest.writeParcelable(shares, flags);
        dest.writeParcelable(tastes, flags);
        // writeTypedList writes each Lens through its own writeToParcel without recording class
        // names, which is why the reading side needs Lens.CREATOR.
        dest.writeTypedList(lenses);
        dest.writeParcelable(publisherLogo, flags);
        dest.writeByte((byte)(isAnonymous ? 1 : 0));
        dest.writeByte((byte) (allowsFullProfileView ? 1 : 0));
        dest.writeParcelable(ratings, flags);
        dest.writeInt(coinBalance);
        dest.writeInt(coinLifetimeTotal);
        dest.writeByte((byte) (unusuallyNearby ? 1 : 0));
        dest.writeLong(swarmCreatedAt);
        dest.writeByte((byte) (limitedStatsProfileView ? 1 : 0));
        dest.writeByte((byte) (limitedMapProfileView ? 1 : 0));
        dest.writeByte((byte) (publicFriendsList ? 1 : 0));
        dest.writeString(currency);
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors. The nested types below
     * return 0 for the same reason.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The output begins with ", " and covers only bio, first name and photos, with each photo on
     * its own indented line. A null bio or first name prints as the word null through string
     * concatenation.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", Bio: " + bio);
        stringBuilder.append(", FirstName: " + firstName);
        if (photos != null) {
            stringBuilder.append(", Photos: ");
            // toString is called on each element, so every Photo in the group must be non-null for
            // this loop to finish.
            for (Photo photo : photos) {
                stringBuilder.append("\n   " + photo.toString());
            }
        }
        return stringBuilder.toString();
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * setAnonymous and setIsAnonymous both write the same isAnonymous field, so either one can be
     * used.
     */
    public void setIsAnonymous(boolean isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public void setAllowsFullProfileView(boolean allowsFullProfileView) {
        this.allowsFullProfileView = allowsFullProfileView;
    }

    /**
     * Holds a single count. Its only constructor is private and reads from a parcel, so within
     * this file an instance can be created only through CREATOR.
     */
    public static class RatingsCount implements Parcelable, FoursquareType {
        private int count;

        public int getCount() {
            return count;
        }

        private RatingsCount(Parcel in){
            count = in.readInt();
        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(count);
        }

        public static final Creator<RatingsCount> CREATOR = new Creator<RatingsCount>() {
            @Override
            public RatingsCount createFromParcel(Parcel source) {
                return new RatingsCount(source);
            }

            @Override
            public RatingsCount[] newArray(int size) {
                return new RatingsCount[size];
            }
        };
    }

    /**
     * Carries one int, saveCount, which is written and read as a single int. As with RatingsCount,
     * its private parcel constructor leaves CREATOR as the only way this file creates one.
     */
    public static class SharesCount implements Parcelable, FoursquareType {
        private int saveCount;

        private SharesCount(Parcel in) {
            saveCount = in.readInt();
        }

        public static final Parcelable.Creator<SharesCount> CREATOR = new Parcelable.Creator<SharesCount>() {
            public SharesCount createFromParcel(Parcel in) {
                return new SharesCount(in);
            }

            public SharesCount[] newArray(int size) {
                return new SharesCount[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(saveCount);
        }
    }

    /**
     * Holds a banner string, a description string and a group of links, parcelled in that order.
     * Only description has accessors in this class.
     */
    public static class PageInfo implements Parcelable, FoursquareType {
        /**
         * A title and URL pair, parcelled with the title first. Its public no-argument constructor
         * and setters allow one to be built in code, unlike the outer classes, which can be
         * created only from a parcel.
         */
        public static class Link implements Parcelable, FoursquareType {
            public String title;
            public String url;

            public Link() {
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            private Link(Parcel in) {
                title = in.readString();
                url = in.readString();
            }

            public static final Creator<Link> CREATOR = new Creator<Link>() {
                public Link createFromParcel(Parcel in) {
                    return new Link(in);
                }

                public Link[] newArray(int size) {
                    return new Link[size];
                }
            };

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(title);
                dest.writeString(url);
            }
        }

        private String banner;
        private String description;
        private Group<Link> links;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(banner);
            dest.writeString(description);
            // links goes through writeParcelable, so the reading side must call readParcelable
            // with a class loader that can find the concrete Group class.
            dest.writeParcelable(links, flags);
        }

        private PageInfo(Parcel in) {
            banner = in.readString();
            description = in.readString();
            links = in.readParcelable(Group.class.getClassLoader());
        }

        public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
            public PageInfo createFromParcel(Parcel in) {
                return new PageInfo(in);
            }

            public PageInfo[] newArray(int size) {
                return new PageInfo[size];
            }
        };

    }

    /**
     * A reduced user record with no accessors. The enclosing User class can still read these
     * fields directly, as User(FallbackUser) does, because an outer class has access to its nested
     * class's members.
     */
    public static class FallbackUser implements FoursquareType {
        protected String id;
        protected String firstName;
        protected String lastName;
        protected String gender;
        protected String followingRelationship;
        protected String homeCity;
        protected String bio;
        protected String type;
        protected String blockedStatus;
        protected long createdAt;
        protected int superuser = 0;
        protected Contact contact;
        protected Photo photo;
    }

    /**
     * Copies the thirteen fallback fields one to one, and every other field keeps its default of
     * null, 0 or false, so friends, photos and the coin and venue counts stay empty. Unlike
     * User(), this constructor does not replace a null contact with an empty Contact. A null
     * fallbackUser throws NullPointerException on the first field read.
     */
    public User(FallbackUser fallbackUser) {
        id = fallbackUser.id;
        firstName = fallbackUser.firstName;
        lastName = fallbackUser.lastName;
        gender = fallbackUser.gender;
        followingRelationship = fallbackUser.followingRelationship;
        homeCity = fallbackUser.homeCity;
        bio = fallbackUser.bio;
        type = fallbackUser.type;
        blockedStatus = fallbackUser.blockedStatus;
        createdAt = fallbackUser.createdAt;
        superuser = fallbackUser.superuser;
        contact = fallbackUser.contact;
        photo = fallbackUser.photo;
    }

    /**
     * Stores a reference to the caller's list rather than a copy, so later changes to that list
     * show through getLenses and are written by writeToParcel.
     */
    public void setLenses(List<Lens> lenses) {
        this.lenses = lenses;
    }

    public List<Lens> getLenses() {
        return lenses;
    }
}
