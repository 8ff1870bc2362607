/*
 * Holds the details of one special offered at a venue, together with a nested Interaction that
 * carries the prompts, input state and URLs for that special. Both classes store plain values
 * through getters and setters with no validation and implement Parcelable by hand. writeToParcel
 * writes every field in a fixed sequence, and a Parcel-taking constructor reached through CREATOR
 * reads them back in that same sequence. Special writes its Interaction as a nested parcelable, so
 * restoring a Special also runs Interaction.CREATOR.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

/**
 * Describes a special at a venue.
 */
public class Special implements FoursquareType, Parcelable {

    /**
     * Values that mType may hold. Nothing in this class checks mType against them, so callers
     * compare with equals and must treat an unlisted or null type themselves.
     */
    public static final String TYPE_FLASH = "flash";
    public static final String TYPE_SWARM = "swarm";
    public static final String TYPE_MAYOR = "mayor";
    public static final String TYPE_FRIENDS = "friends";
    public static final String TYPE_FREQUENCY = "frequency";
    public static final String TYPE_COUNT = "count";
    public static final String TYPE_REGULAR = "regular";
    public static final String TYPE_OTHER = "other";

    /**
     * Values that mState may hold. Comparison is exact, so the spaces in "in progress" and "before
     * start" must match.
     */
    public static final String STATE_TAKEN = "taken";
    public static final String STATE_IN_PROGRESS = "in progress";
    public static final String STATE_UNLOCKED = "unlocked";
    public static final String STATE_IN_BEFORE_START = "before start";

    private String mDescription;
    private String mDetail;
    private String mFinePrint;
    /**
     * Stays null until set. When it is non-null it is parcelled as a nested Group, which compiles
     * only because Group is Parcelable.
     */
    private Group<User> mFriendsHere;
    private String mIcon;
    private ImageUrl mIconUrl;
    private String mId;
    private Interaction mInteraction;
    private String mMessage;
    /**
     * mProgress and mTarget both default to 0 and are stored exactly as given; nothing in this
     * class relates one to the other or bounds either.
     */
    private int mProgress;
    private String mProgressDescription;
    private String mProvider;
    private String mRedemption;
    private String mState;
    private int mTarget;
    private String mTitle;
    private String mType;
    /**
     * Kept apart from mState: setting one never updates the other, so a special can hold
     * STATE_UNLOCKED while this flag is still false.
     */
    private boolean mUnlocked;
    private Venue mVenue;

    /**
     * Leaves every reference field null, both ints at 0 and the flag false until the setters fill
     * them in.
     */
    public Special() {
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getDetail() {
        return mDetail;
    }

    public void setDetail(String detail) {
        mDetail = detail;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public ImageUrl getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(ImageUrl iconUrl) {
        mIconUrl = iconUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getFinePrint() {
        return mFinePrint;
    }

    public void setFinePrint(String finePrint) {
        mFinePrint = finePrint;
    }

    public Group<User> getFriendsHere() {
        return mFriendsHere;
    }

    public void setFriendsHere(Group<User> friendsHere) {
        mFriendsHere = friendsHere;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public Interaction getInteraction() {
        return mInteraction;
    }

    public void setInteraction(Interaction interaction) {
        mInteraction = interaction;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    public String getProgressDescription() {
        return mProgressDescription;
    }

    public void setProgressDescription(String progressDescription) {
        mProgressDescription = progressDescription;
    }

    public String getProvider() {
        return mProvider;
    }

    public void setProvider(String provider) {
        mProvider = provider;
    }

    public String getRedemption() {
        return mRedemption;
    }

    public void setRedemption(String redemption) {
        mRedemption = redemption;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        mState = state;
    }

    public int getTarget() {
        return mTarget;
    }

    public void setTarget(int target) {
        mTarget = target;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public boolean getUnlocked() {
        return mUnlocked;
    }

    public void setUnlocked(boolean unlocked) {
        mUnlocked = unlocked;
    }

    public Venue getVenue() {
        return mVenue;
    }

    public void setVenue(Venue venue) {
        mVenue = venue;
    }

    /**
     * Describes how the user interacts with a special. Its parcel layout is nine strings in field
     * order, with no ints or nested objects.
     */
    public static class Interaction implements FoursquareType, Parcelable {

        /**
         * Values that mInput may hold. As with the outer constants, nothing here enforces them.
         */
        public static final String INPUT_COMPLETE = "complete";
        public static final String INPUT_ACTIVE_RETRY = "active-retry";
        public static final String INPUT_ACTIVE = "active";
        public static final String INPUT_INACTIVE = "inactive";
        public static final String INPUT_LOCKED = "locked";
        private String mEntryUrl;
        private String mExitUrl;
        private String mExplanation;
        private String mInput;
        private String mPrompt;
        private String mPurchaseUrl;
        private String mTimeoutExplanation;
        private String mTimeoutPrompt;
        private String mWaitingPrompt;

        public Interaction() {
        }

        public String getEntryUrl() {
            return mEntryUrl;
        }

        public void setEntryUrl(String entryUrl) {
            mEntryUrl = entryUrl;
        }

        public String getExitUrl() {
            return mExitUrl;
        }

        public void setExitUrl(String exitUrl) {
            mExitUrl = exitUrl;
        }

        public String getExplanation() {
            return mExplanation;
        }

        public void setExplanation(String explanation) {
            mExplanation = explanation;
        }

        public String getInput() {
            return mInput;
        }

        public void setInput(String input) {
            mInput = input;
        }

        public String getPrompt() {
            return mPrompt;
        }

        public void setPrompt(String prompt) {
            mPrompt = prompt;
        }

        public String getPurchaseUrl() {
            return mPurchaseUrl;
        }

        public void setPurchaseUrl(String purchaseUrl) {
            mPurchaseUrl = purchaseUrl;
        }

        public String getTimeoutExplanation() {
            return mTimeoutExplanation;
        }

        public void setTimeoutExplanation(String timeoutExplanation) {
            mTimeoutExplanation = timeoutExplanation;
        }

        public String getTimeoutPrompt() {
            return mTimeoutPrompt;
        }

        public void setTimeoutPrompt(String timeoutPrompt) {
            mTimeoutPrompt = timeoutPrompt;
        }

        public String getWaitingPrompt() {
            return mWaitingPrompt;
        }

        public void setWaitingPrompt(String waitingPrompt) {
            mWaitingPrompt = waitingPrompt;
        }

        /*
         * (non-Javadoc)
         * @see android.os.Parcelable#describeContents()
         */
        public int describeContents() {
            // Zero tells the Parcelable machinery that no file descriptors or other special
            // objects are among the contents.
            return 0;
        }

        /*
         * (non-Javadoc)
         * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
         */
        public void writeToParcel(Parcel out, int flags) {
            // Writes the nine strings in the order that the private constructor reads them.
            // Inserting, removing or swapping a line on only one side shifts every later value
            // into the wrong field.
            ParcelUtils.writeStringToParcel(out, mEntryUrl);
            ParcelUtils.writeStringToParcel(out, mExitUrl);
            ParcelUtils.writeStringToParcel(out, mExplanation);
            ParcelUtils.writeStringToParcel(out, mInput);
            ParcelUtils.writeStringToParcel(out, mPrompt);
            ParcelUtils.writeStringToParcel(out, mPurchaseUrl);
            ParcelUtils.writeStringToParcel(out, mTimeoutExplanation);
            ParcelUtils.writeStringToParcel(out, mTimeoutPrompt);
            ParcelUtils.writeStringToParcel(out, mWaitingPrompt);
        }

        /**
         * Static parcelable interface requirement.
         */
        public static final Creator<Interaction> CREATOR = new Creator<Interaction>() {
            // Called by Parcel.readParcelable when the outer Special restores its mInteraction
            // field.
            public Interaction createFromParcel(Parcel in) {
                return new Interaction(in);
            }

            // Returns an array of the requested size whose slots are all null, as
            // Parcelable.Creator requires.
            public Interaction[] newArray(int size) {
                return new Interaction[size];
            }
        };

        /**
         * Private, so instances come only from the public constructor or from CREATOR. Each read
         * consumes the next value written at the matching step of writeToParcel.
         */
        private Interaction(Parcel in) {
            mEntryUrl = ParcelUtils.readStringFromParcel(in);
            mExitUrl = ParcelUtils.readStringFromParcel(in);
            mExplanation = ParcelUtils.readStringFromParcel(in);
            mInput = ParcelUtils.readStringFromParcel(in);
            mPrompt = ParcelUtils.readStringFromParcel(in);
            mPurchaseUrl = ParcelUtils.readStringFromParcel(in);
            mTimeoutExplanation = ParcelUtils.readStringFromParcel(in);
            mTimeoutPrompt = ParcelUtils.readStringFromParcel(in);
            mWaitingPrompt = ParcelUtils.readStringFromParcel(in);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    public int describeContents() {
        // Zero: neither the strings nor the nested parcelables carry file descriptors.
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    public void writeToParcel(Parcel out, int flags) {
        // Layout: three strings, the friends group, icon string, icon URL, id, interaction,
        // message, progress int, four strings, target int, two strings, unlocked as an int, then
        // venue. The protected constructor mirrors this order step for step.
        ParcelUtils.writeStringToParcel(out, mDescription);
        ParcelUtils.writeStringToParcel(out, mDetail);
        ParcelUtils.writeStringToParcel(out, mFinePrint);
        // writeParcelable records the object's class name before its contents; a null field is
        // written as a null marker and reads back as null.
        out.writeParcelable(mFriendsHere, flags);
        ParcelUtils.writeStringToParcel(out, mIcon);
        out.writeParcelable(mIconUrl, flags);
        ParcelUtils.writeStringToParcel(out, mId);
        out.writeParcelable(mInteraction, flags);
        ParcelUtils.writeStringToParcel(out, mMessage);
        // Ints are written raw, so a negative progress or target value survives the round trip
        // unchanged.
        out.writeInt(mProgress);
        ParcelUtils.writeStringToParcel(out, mProgressDescription);
        ParcelUtils.writeStringToParcel(out, mProvider);
        ParcelUtils.writeStringToParcel(out, mRedemption);
        ParcelUtils.writeStringToParcel(out, mState);
        out.writeInt(mTarget);
        ParcelUtils.writeStringToParcel(out, mTitle);
        ParcelUtils.writeStringToParcel(out, mType);
        // The flag is encoded as an int: true becomes 1 and false becomes 0.
        out.writeInt(mUnlocked ? 1 : 0);
        out.writeParcelable(mVenue, flags);
    }

    /*
     * Parcelable interface requirement to recreate object.
     */
    public static final Special.Creator<Special> CREATOR = new Special.Creator<Special>() {
        // Delegates to the protected constructor, which consumes the parcel in write order.
        public Special createFromParcel(Parcel in) {
            return new Special(in);
        }

        public Special[] newArray(int size) {
            return new Special[size];
        }
    };

    /**
     * Being protected, this constructor can also be called from subclasses and from the same
     * package, and not only through CREATOR.
     */
    protected Special(Parcel in) {
        mDescription = ParcelUtils.readStringFromParcel(in);
        mDetail = ParcelUtils.readStringFromParcel(in);
        mFinePrint = ParcelUtils.readStringFromParcel(in);
        // The class loader given here must be able to load the class name that writeParcelable
        // recorded; with a loader that cannot resolve it, reading fails.
        mFriendsHere = in.readParcelable(Group.class.getClassLoader());
        mIcon = ParcelUtils.readStringFromParcel(in);
        mIconUrl = in.readParcelable(ImageUrl.class.getClassLoader());
        mId = ParcelUtils.readStringFromParcel(in);
        mInteraction = in.readParcelable(Interaction.class.getClassLoader());
        mMessage = ParcelUtils.readStringFromParcel(in);
        mProgress = in.readInt();
        mProgressDescription = ParcelUtils.readStringFromParcel(in);
        mProvider = ParcelUtils.readStringFromParcel(in);
        mRedemption = ParcelUtils.readStringFromParcel(in);
        mState = ParcelUtils.readStringFromParcel(in);
        mTarget = in.readInt();
        mTitle = ParcelUtils.readStringFromParcel(in);
        mType = ParcelUtils.readStringFromParcel(in);
        // Only an exact 1 becomes true, so any other int read at this position yields false.
        mUnlocked = in.readInt() == 1;
        mVenue = in.readParcelable(Venue.class.getClassLoader());
    }
}
