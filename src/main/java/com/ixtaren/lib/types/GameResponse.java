/*
 * Holds a snippet, a leaderboard, challenges, sticker ids and achievements, any of which may be
 * null, and moves them through a Parcel. The getters unwrap these containers: the scoreboard
 * getters ask the leaderboard for its current or previous week, the list getters return the items
 * of challenges or stickers, and each returns null when its container is null. Stickers travel as
 * a plain string list, and the Parcel constructor rebuilds the container from that list. The
 * nested Snippet pairs a title and a target and parcels them the same way.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Data type representing the gamification data
 */
public class GameResponse implements Parcelable, FoursquareType {
    /**
     * All five fields start null. The only constructor reads from a Parcel, so a field stays null
     * whenever null was written for it.
     */
    private Snippet snippet = null;
    private ScoreboardResponse leaderboard = null;
    private FSListResponseImpl<ChallengesResponse.Challenge> challenges = null;
    private FSListResponseImpl<String> stickers = null;
    private MayorshipsResponse achievements = null;

    protected GameResponse(Parcel in) {
        snippet = in.readParcelable(Snippet.class.getClassLoader());
        leaderboard = in.readParcelable(ScoreboardResponse.class.getClassLoader());
        achievements = in.readParcelable(MayorshipsResponse.class.getClassLoader());
        challenges = in.readParcelable(ChallengesResponse.class.getClassLoader());
        // createStringArrayList returns null when a null list was written, which happens when
        // stickers was null. The check then keeps stickers null. A list of two ids yields a new
        // container holding those two items, and an empty list yields a container with no items.
        List<String> stickerIds = in.createStringArrayList();
        if (stickerIds != null) {
            stickers = new FSListResponseImpl<>();
            stickers.setItems(stickerIds);
        }
    }

    /**
     * Parcel order is snippet, leaderboard, achievements, challenges, sticker ids. Keep the Parcel constructor
     * reading in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(snippet, flags);
        dest.writeParcelable(leaderboard, flags);
        dest.writeParcelable(achievements, flags);
        dest.writeParcelable(challenges, flags);
        // Goes through getStickerIds, so a null stickers container writes a null list.
        dest.writeStringList(getStickerIds());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    public Scoreboard getCurrentScoreboard() {
        // Returns null when the leaderboard is absent, otherwise whatever getCurrentWeek returns.
        return leaderboard != null ? leaderboard.getCurrentWeek() : null;
    }

    public Scoreboard getPreviousScoreboard() {
        return leaderboard != null ? leaderboard.getPreviousWeek() : null;
    }

    public List<ChallengesResponse.Challenge> getChallenges() {
        return challenges != null ? challenges.getItems() : null;
    }

    public List<String> getStickerIds() {
        return stickers != null ? stickers.getItems(): null;
    }

    public MayorshipsResponse getAchievements() {
        return achievements;
    }

    public static final Creator<GameResponse> CREATOR = new Creator<GameResponse>() {
        public GameResponse createFromParcel(Parcel source) {
            return new GameResponse(source);
        }

        public GameResponse[] newArray(int size) {
            return new GameResponse[size];
        }
    };

    public static class Snippet implements Parcelable, FoursquareType {
        TextEntities title;
        Target target;

        /**
         * Snippet is built only from a Parcel, and title is read before target to match its
         * writeToParcel.
         */
        protected Snippet(Parcel in) {
            title = in.readParcelable(TextEntities.class.getClassLoader());
            target = in.readParcelable(Target.class.getClassLoader());
        }

        public TextEntities getTitle() {
            return title;
        }

        public Target getTarget() {
            return target;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(title, flags);
            dest.writeParcelable(target, flags);
        }

        public static final Creator<Snippet> CREATOR = new Creator<Snippet>() {
            public Snippet createFromParcel(Parcel source) {
                return new Snippet(source);
            }

            public Snippet[] newArray(int size) {
                return new Snippet[size];
            }
        };
    }
}
