/*
 * Models a stream of tips split into buckets. TipStream holds a TipBucketGroup and two marker
 * strings; the group holds a Group of TipBucket values plus an index; each bucket holds summary
 * text, TipBucketItem entries, optional suggestion groups and a "more" request. Every nested type
 * is Parcelable and restores its fields in exactly the order its writeToParcel emits them, so a
 * new field has to be added at the same position in both places. getTipBuckets and getMoreRequest
 * each unwrap one level and yield null when the wrapper is absent.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class TipStream implements Parcelable, FoursquareType {

    /**
     * Can be null after setTipBuckets(null) or after unparceling a null value, which is why
     * getTipBuckets guards it.
     */
    private TipBucketGroup tipBuckets;
    private String trailingMarker;
    /**
     * The two markers are written after tipBuckets, leading first and trailing second, and the
     * Parcel constructor reads them back in that same order.
     */
    private String leadingMarker;

    @SuppressWarnings("UnusedDeclaration")
    public TipStream() {
        // Starting with an empty group means a new TipStream returns an empty Group from
        // getTipBuckets rather than null.
        tipBuckets = new TipBucketGroup();
    }

    /**
     * Private, so CREATOR is the only way to build a stream from a Parcel.
     */
    private TipStream(Parcel in) {
        tipBuckets = in.readParcelable(TipBucketGroup.class.getClassLoader());
        leadingMarker = in.readString();
        trailingMarker = in.readString();
    }

    public Group<TipBucket> getTipBuckets() {
        // Returns the inner Group rather than the wrapper, so mostRelevantSectionIndex can't be
        // reached through this getter.
        return tipBuckets != null ? tipBuckets.getBuckets() : null;
    }

    public void setTipBuckets(TipBucketGroup tipBuckets) {
        this.tipBuckets = tipBuckets;
    }

    @SuppressWarnings("UnusedDeclaration")
    public String getTrailingMarker() {
        return trailingMarker;
    }

    public void setTrailingMarker(String trailingMarker) {
        this.trailingMarker = trailingMarker;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order here (bucket group, leadingMarker, trailingMarker) must match the reads in the
        // private Parcel constructor.
        out.writeParcelable(tipBuckets, flags);
        out.writeString(leadingMarker);
        out.writeString(trailingMarker);
    }

    public static final Creator<TipStream> CREATOR = new Creator<TipStream>() {
        @Override
        public TipStream createFromParcel(Parcel source) {
            return new TipStream(source);
        }

        @Override
        public TipStream[] newArray(int size) {
            return new TipStream[size];
        }
    };

    /**
     * Represents a group of tips.
     */
    public static class TipBucket implements Parcelable, FoursquareType {
        private TextEntities summary;
        private Group<TipBucketItem> items;
        private FollowSuggestionGroup followSuggestions;
        private TasteSuggestionGroup tasteSuggestions;
        /**
         * Holds the CallbackUri for loading more of this bucket; getMoreRequest unwraps it.
         */
        private TipBucketMoreRequest more;
        private String text;
        private String bucketType;

        /**
         * Reads five parcelables and then bucketType before text. This mirrors writeToParcel, even
         * though text is declared before bucketType.
         */
        private TipBucket(Parcel in) {
            summary = in.readParcelable(TextEntities.class.getClassLoader());
            items = in.readParcelable(Group.class.getClassLoader());
            followSuggestions = in.readParcelable(Group.class.getClassLoader());
            tasteSuggestions = in.readParcelable(Group.class.getClassLoader());
            more = in.readParcelable(TipBucketMoreRequest.class.getClassLoader());
            bucketType = in.readString();
            text = in.readString();
        }

        public TextEntities getSummary() {
            return summary;
        }

        public void setSummary(TextEntities summary) {
            this.summary = summary;
        }

        public Group<TipBucketItem> getItems() {
            return items;
        }

        public void setItems(Group<TipBucketItem> items) {
            this.items = items;
        }

        /**
         * Returns the FollowSuggestionGroup under its SuggestionGroup base type, so callers get
         * its suggestions and isInline without the concrete class.
         */
        public SuggestionGroup<FollowSuggestion> getFollowSuggestions() {
            return followSuggestions;
        }

        public void setFollowSuggestions(FollowSuggestionGroup followSuggestions) {
            this.followSuggestions = followSuggestions;
        }

        /**
         * Yields null in two cases: when no more object is present, or when one is present but its
         * request is null.
         */
        public CallbackUri getMoreRequest() {
            return more != null ? more.getRequest() : null;
        }

        public TipBucketMoreRequest getMore() {
            return more;
        }

        public void setMore(TipBucketMoreRequest more) {
            this.more = more;
        }

        public String getBucketType() {
            return bucketType;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(summary, flags);
            out.writeParcelable(items, flags);
            out.writeParcelable(followSuggestions, flags);
            out.writeParcelable(tasteSuggestions, flags);
            out.writeParcelable(more, flags);
            // bucketType is written before text; if this order is swapped, the constructor has to
            // be swapped too or the two strings would be exchanged.
            out.writeString(bucketType);
            out.writeString(text);
        }

        public static final Creator<TipBucket> CREATOR = new Creator<TipBucket>() {
            @Override
            public TipBucket createFromParcel(Parcel source) {
                return new TipBucket(source);
            }

            @Override
            public TipBucket[] newArray(int size) {
                return new TipBucket[size];
            }
        };
    }

    public static class TipBucketGroup implements Parcelable, FoursquareType {
        private Group<TipBucket> buckets;
        /**
         * Parceled as a plain int after the bucket group; it is 0 for a group made by the no-arg
         * constructor.
         */
        private int mostRelevantSectionIndex;


        @SuppressWarnings("UnusedDeclaration")
        public TipBucketGroup() {
            // An empty Group, rather than null, keeps getBuckets non-null for a freshly built
            // group until setBuckets replaces it.
            buckets = new Group<TipBucket>();
            mostRelevantSectionIndex = 0;
        }

        private TipBucketGroup(Parcel in) {
            buckets = in.readParcelable(Group.class.getClassLoader());
            // Reads the int after the buckets, which is the same order writeToParcel uses.
            mostRelevantSectionIndex = in.readInt();
        }

        public Group<TipBucket> getBuckets() {
            return buckets;
        }

        public void setBuckets(Group<TipBucket> buckets) {
            this.buckets = buckets;
        }

        @SuppressWarnings("UnusedDeclaration")
        public int getMostRelevantSectionIndex() {
            return mostRelevantSectionIndex;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(buckets, flags);
            out.writeInt(mostRelevantSectionIndex);
        }

        public static final Creator<TipBucketGroup> CREATOR = new Creator<TipBucketGroup>() {
            @Override
            public TipBucketGroup createFromParcel(Parcel source) {
                return new TipBucketGroup(source);
            }

            @Override
            public TipBucketGroup[] newArray(int size) {
                return new TipBucketGroup[size];
            }
        };
    }

    public static class TipBucketItem implements Parcelable, FoursquareType {
        /**
         * Written before target and read back in the same order.
         */
        private String referralId;
        private Target target;

        @SuppressWarnings("UnusedDeclaration")
        public TipBucketItem() {
        }

        private TipBucketItem(Parcel in) {
            referralId = in.readString();
            target = in.readParcelable(Target.class.getClassLoader());
        }

        public String getReferralId() {
            return referralId;
        }

        public void setReferralId(String referralId) {
            this.referralId = referralId;
        }

        public Target getTarget() {
            return target;
        }

        public void setTarget(Target target) {
            this.target = target;
        }

        /**
         * Returns the target's object only when it is a Tip. A missing target, a null object
         * (where instanceof is false) or any other object type all give null, so callers must
         * handle null even when the item exists.
         */
        public Tip getTip() {
            if (target != null && target.getObject() instanceof Tip) {
                return (Tip)target.getObject();
            } else {
                return null;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(referralId);
            out.writeParcelable(target, flags);
        }

        public static final Creator<TipBucketItem> CREATOR = new Creator<TipBucketItem>() {
            @Override
            public TipBucketItem createFromParcel(Parcel source) {
                return new TipBucketItem(source);
            }

            @Override
            public TipBucketItem[] newArray(int size) {
                return new TipBucketItem[size];
            }
        };
    }

    /**
     * Fixes T to FollowSuggestion so the class has its own CREATOR; its parcel layout is inherited
     * entirely from SuggestionGroup.
     */
    public static class FollowSuggestionGroup extends SuggestionGroup<FollowSuggestion> {
        private FollowSuggestionGroup(Parcel in) {
            super(in);
        }

        public static final Creator<FollowSuggestionGroup> CREATOR = new Creator<FollowSuggestionGroup>() {
            @Override
            public FollowSuggestionGroup createFromParcel(Parcel source) {
                return new FollowSuggestionGroup(source);
            }

            @Override
            public FollowSuggestionGroup[] newArray(int size) {
                return new FollowSuggestionGroup[size];
            }
        };
    }

    /**
     * Same pattern for Taste suggestions: the inherited parcel layout plus a concrete CREATOR.
     */
    public static class TasteSuggestionGroup extends SuggestionGroup<Taste> {
        private TasteSuggestionGroup(Parcel in) {
            super(in);
        }

        public static final Creator<TasteSuggestionGroup> CREATOR = new Creator<TasteSuggestionGroup>() {
            @Override
            public TasteSuggestionGroup createFromParcel(Parcel source) {
                return new TasteSuggestionGroup(source);
            }

            @Override
            public TasteSuggestionGroup[] newArray(int size) {
                return new TasteSuggestionGroup[size];
            }
        };
    }

    /**
     * Represents a group of suggested items.
     *
     * The style field indicates how the group should be presented; isInline() checks for "inline".
     */
    public static abstract class SuggestionGroup<T extends FoursquareType & Parcelable>
            implements Parcelable, FoursquareType {
        /**
         * Protected so that subclasses can reach the fields; they add no state of their own and
         * depend on the base read and write order.
         */
        protected Group<T> suggestions;
        protected String style;

        @SuppressWarnings("UnusedDeclaration")
        public SuggestionGroup() {
        }

        /**
         * Reads suggestions and then style; the concrete subclasses call this through super(in).
         */
        protected SuggestionGroup(Parcel in) {
            suggestions = in.readParcelable(Group.class.getClassLoader());
            style = in.readString();
        }

        public Group<T> getSuggestions() {
            return suggestions;
        }

        public void setSuggestions(Group<T> suggestions) {
            this.suggestions = suggestions;
        }

        /**
         * The constant-first equals means a null style gives false instead of throwing.
         */
        public boolean isInline() {
            return "inline".equals(style);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(suggestions, flags);
            out.writeString(style);
        }
    }

    /**
     * Holds a single CallbackUri; its only constructor reads from a Parcel, so instances here come
     * from CREATOR.
     */
    public static class TipBucketMoreRequest implements Parcelable, FoursquareType {
        private CallbackUri request;

        private TipBucketMoreRequest(Parcel in) {
            request = in.readParcelable(CallbackUri.class.getClassLoader());
        }

        public CallbackUri getRequest() {
            return request;
        }

        public void setRequest(CallbackUri request) {
            this.request = request;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(request, flags);
        }

        public static final Creator<TipBucketMoreRequest> CREATOR = new Creator<TipBucketMoreRequest>() {
            @Override
            public TipBucketMoreRequest createFromParcel(Parcel source) {
                return new TipBucketMoreRequest(source);
            }

            @Override
            public TipBucketMoreRequest[] newArray(int size) {
                return new TipBucketMoreRequest[size];
            }
        };
    }
}
