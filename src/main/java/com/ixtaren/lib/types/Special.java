/*
 * Models a special offer with its text, progress toward a target, type, state, provider, venue,
 * mute state, page, friends here, interaction details, photos and nearby venues, and parcels all
 * of it. The parcel constructor reads the FoursquareBase part through super, then 25 fields in
 * exactly the order writeToParcel writes them; a mismatch anywhere shifts every later value. The
 * nested Interaction type holds prompt and URL strings parcelled the same way, and the mute
 * accessors come from the Mutable interface.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

@SuppressWarnings("serial")
public class Special extends FoursquareBase implements Parcelable, FoursquareType, Mutable {

    /**
     * String constants for special types. Nothing in this class checks the type field against
     * them, so type may hold any string it is given.
     */
    public static final String TYPE_FREQUENCY = "frequency";
    public static final String TYPE_FRIENDS = "friends";
    public static final String TYPE_FLASH = "flash";
    public static final String TYPE_REGULAR = "regular";
    public static final String TYPE_MAYOR = "mayor";
    public static final String TYPE_COUNT = "count";
    public static final String TYPE_SWARM = "swarm";
    public static final String TYPE_OTHER = "other";

    /**
     * These values include spaces. setState stores any string without checking it against this
     * list.
     */
    public static final String STATE_IN_PROGRESS = "in progress";
    public static final String STATE_UNLOCKED = "unlocked";
    public static final String STATE_TAKEN = "taken";
    public static final String STATE_IN_BEFORE_START = "before start";

    /**
     * Provider names; setProvider likewise stores any string without checking it.
     */
    public static final String PROVIDER_SCOUTMOB = "scoutmob";
    public static final String PROVIDER_AMEX = "amex";

    private String icon;
    private Photo photo;
    private String title;
    private String message;
    /**
     * Parcelled as an int, 1 for true and 0 for false.
     */
    private boolean unlocked;
    /**
     * Target and progress are plain ints with no range check. For example, progress 3 against
     * target 5 is stored as given, and no ratio is computed here.
     */
    private int target;
    private int progress;
    private String type;
    private String state;
    private Venue venue;
    private Mute mute;
    private User page;
    private String description;
    private String detail;
    private String finePrint;
    private Group<User> friendsHere;
    /**
     * Unlike icon, which is a String, iconUrl is a Photo and travels as a nested Parcelable.
     */
    private Photo iconUrl;
    private Interaction interaction;
    private String progressDescription;
    private String provider;
    private String redemption;
    private String text;
    private Group<Photo> photos;
    private Group<Venue> nearbyVenues;
    private String name;

    /**
     * Leaves every field at its default: null references, zero ints and false for unlocked.
     */
    public Special() {
    }

    /**
     * Protected, so a subclass can chain its own parcel reading after these fields. A subclass
     * must read its extras only after this constructor returns, matching a writeToParcel that
     * calls super first.
     */
    protected Special(Parcel in) {
        super(in);
        // description opens this class's part of the stream because writeToParcel writes it first
        // after the base.
        description = ParcelUtils.readString(in);
        detail = ParcelUtils.readString(in);
        finePrint = ParcelUtils.readString(in);
        friendsHere = in.readParcelable(Group.class.getClassLoader());
        icon = ParcelUtils.readString(in);
        iconUrl = in.readParcelable(Photo.class.getClassLoader());
        interaction = in.readParcelable(Interaction.class.getClassLoader());
        message = ParcelUtils.readString(in);
        // progress is read between message and progressDescription, mirroring writeToParcel;
        // moving it would make the next string read consume the int's bytes.
        progress = in.readInt();
        progressDescription = ParcelUtils.readString(in);
        provider = ParcelUtils.readString(in);
        redemption = ParcelUtils.readString(in);
        state = ParcelUtils.readString(in);
        target = in.readInt();
        title = ParcelUtils.readString(in);
        type = ParcelUtils.readString(in);
        // Only a stored 1 gives true; 0 or any other value gives false.
        unlocked = in.readInt() == 1;
        venue = in.readParcelable(Venue.class.getClassLoader());
        mute = in.readParcelable(Mute.class.getClassLoader());
        text = ParcelUtils.readString(in);
        page = in.readParcelable(User.class.getClassLoader());
        // nearbyVenues is read before photos here and written in that order too, even though the
        // fields are declared the other way round.
        this.nearbyVenues = in.readParcelable(Group.class.getClassLoader());
        this.photos = in.readParcelable(Group.class.getClassLoader());
        // name and photo are the last two entries, so a field added at the end of both methods
        // leaves every earlier position intact.
        name = ParcelUtils.readString(in);
        photo = in.readParcelable(Photo.class.getClassLoader());
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the detail
     */
    public String getDetail() {
        return detail;
    }

    /**
     * @param detail the detail to set
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * @return the icon
     */
    public String getIcon() {
        return icon;
    }

    /**
     * @param icon the icon to set
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param interaction the interaction to set
     */
    public void setInteraction(Interaction interaction) {
        this.interaction = interaction;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return the progress
     */
    public int getProgress() {
        return progress;
    }

    /**
     * @param progress the progress to set
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * @return the provider
     */
    public String getProvider() {
        return provider;
    }

    /**
     * @param provider the provider to set
     */
    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * @return the state
     */
    public String getState() {
        return state;
    }

    /**
     * @param state the state to set
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * @return the target
     */
    public int getTarget() {
        return target;
    }

    /**
     * @param target the target to set
     */
    public void setTarget(int target) {
        this.target = target;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return the venue
     */
    public Venue getVenue() {
        return venue;
    }

    /**
     * @param venue the venue to set
     */
    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    /**
     * @return the page
     */
    public User getPage() {
        return page;
    }

    /**
     * @param page the page to set
     */
    public void setPage(User page) {
        this.page = page;
    }

    /**
     * @return the photos
     */
    public Group<Photo> getPhotos() {
        return this.photos;
    }

    /**
     * @param photos the photos to set
     */
    public void setPhotos(Group<Photo> photos) {
        this.photos = photos;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Base fields come first so the layout starts the same way as the super(in) read.
        super.writeToParcel(out, flags);
        ParcelUtils.writeString(out, description);
        ParcelUtils.writeString(out, detail);
        ParcelUtils.writeString(out, finePrint);
        out.writeParcelable(friendsHere, flags);
        ParcelUtils.writeString(out, icon);
        out.writeParcelable(iconUrl, flags);
        out.writeParcelable(interaction, flags);
        ParcelUtils.writeString(out, message);
        out.writeInt(progress);
        ParcelUtils.writeString(out, progressDescription);
        ParcelUtils.writeString(out, provider);
        ParcelUtils.writeString(out, redemption);
        ParcelUtils.writeString(out, state);
        out.writeInt(target);
        ParcelUtils.writeString(out, title);
        ParcelUtils.writeString(out, type);
        // The boolean goes out as 1 or 0 because the constructor tests for == 1.
        out.writeInt(unlocked ? 1 : 0);
        out.writeParcelable(venue, flags);
        out.writeParcelable(mute, flags);
        ParcelUtils.writeString(out, text);
        out.writeParcelable(page, flags);
        out.writeParcelable(nearbyVenues, flags);
        out.writeParcelable(photos, flags);
        ParcelUtils.writeString(out, name);
        out.writeParcelable(photo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Special> CREATOR = new Creator<Special>() {

        @Override
        public Special createFromParcel(Parcel source) {
            return new Special(source);
        }

        @Override
        public Special[] newArray(int size) {
            return new Special[size];
        }
    };

    /**
     * Groups nine strings: prompt and explanation texts, an input value, entry, exit and purchase
     * URLs, and timeout and waiting messages. All nine are parcelled in declaration order, and
     * only some have accessors here.
     */
    public static class Interaction implements Parcelable, FoursquareType {
        private String entryUrl;
        private String exitUrl;
        private String explanation;
        private String input;
        private String prompt;
        private String purchaseUrl;
        private String timeoutExplanation;
        private String timeoutPrompt;
        private String waitingPrompt;

        public Interaction() {
        }

        /**
         * Reads the nine strings in the same sequence writeToParcel writes them. Both sides go
         * through ParcelUtils, so the string encoding matches.
         */
        Interaction(Parcel in) {
            entryUrl = ParcelUtils.readString(in);
            exitUrl = ParcelUtils.readString(in);
            explanation = ParcelUtils.readString(in);
            input = ParcelUtils.readString(in);
            prompt = ParcelUtils.readString(in);
            purchaseUrl = ParcelUtils.readString(in);
            timeoutExplanation = ParcelUtils.readString(in);
            timeoutPrompt = ParcelUtils.readString(in);
            waitingPrompt = ParcelUtils.readString(in);
        }

        /**
         * @param entryUrl the entryUrl to set
         */
        public void setEntryUrl(String entryUrl) {
            // entryUrl has only a setter here; its value leaves the object through writeToParcel.
            this.entryUrl = entryUrl;
        }

        /**
         * @return the explanation
         */
        public String getExplanation() {
            return explanation;
        }

        /**
         * @param explanation the explanation to set
         */
        public void setExplanation(String explanation) {
            this.explanation = explanation;
        }

        /**
         * @return the input
         */
        public String getInput() {
            return input;
        }

        /**
         * @param input the input to set
         */
        public void setInput(String input) {
            this.input = input;
        }

        /**
         * @return the prompt
         */
        public String getPrompt() {
            return prompt;
        }

        /**
         * @param prompt the prompt to set
         */
        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            ParcelUtils.writeString(out, entryUrl);
            ParcelUtils.writeString(out, exitUrl);
            ParcelUtils.writeString(out, explanation);
            ParcelUtils.writeString(out, input);
            ParcelUtils.writeString(out, prompt);
            ParcelUtils.writeString(out, purchaseUrl);
            ParcelUtils.writeString(out, timeoutExplanation);
            ParcelUtils.writeString(out, timeoutPrompt);
            ParcelUtils.writeString(out, waitingPrompt);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Interaction> CREATOR = new Parcelable.Creator<Interaction>() {

            @Override
            public Interaction createFromParcel(Parcel source) {
                return new Interaction(source);
            }

            @Override
            public Interaction[] newArray(int size) {
                return new Interaction[size];
            }
        };
    }

    @Override
    public void setMute(Mute mute) {
        this.mute = mute;
    }

    @Override
    public Mute getMute() {
        return mute;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
