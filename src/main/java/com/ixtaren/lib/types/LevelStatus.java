/*
 * Holds a user's level and coin progress as four ints and copies them to and from an Android
 * Parcel in a fixed order: level, total coins, coins needed, then coins earned towards the next
 * level. The Parcel constructor and writeToParcel must keep that same order, because Parcel fields
 * carry no names.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class LevelStatus implements FoursquareType, Parcelable {
  private int level;
  private int totalCoinsEarned;
  private int coinsNeededForNextLevel;
  private int coinsEarnedTowardsNextLevel;

public int getLevel() {
    return level;
}

public int getTotalCoinsEarned() {
    return totalCoinsEarned;
}

public int getCoinsNeededForNextLevel() {
    return coinsNeededForNextLevel;
}

public int getCoinsEarnedTowardsNextLevel() {
    return coinsEarnedTowardsNextLevel;
}

/**
 * Derives the remaining coins by subtraction. For example, needed 100 and earned 35 gives 65. The
 * result is not clamped, so it follows the two stored values as they are.
 */
public int getCoinsNeededToLevelUp() {
    return coinsNeededForNextLevel - coinsEarnedTowardsNextLevel;
}

/**
 * Reads the four ints in exactly the order writeToParcel writes them.
 */
protected LevelStatus(Parcel in) {
    this.level = in.readInt();
    this.totalCoinsEarned = in.readInt();
    this.coinsNeededForNextLevel = in.readInt();
    this.coinsEarnedTowardsNextLevel = in.readInt();
}

@Override
public int describeContents() {
    return 0;
}

@Override
public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.level);
    dest.writeInt(this.totalCoinsEarned);
    dest.writeInt(this.coinsNeededForNextLevel);
    dest.writeInt(this.coinsEarnedTowardsNextLevel);
}

public static final Parcelable.Creator<LevelStatus> CREATOR = new Parcelable.Creator<LevelStatus>() {
    @Override
    public LevelStatus createFromParcel(Parcel source) {
        return new LevelStatus(source);
    }

    @Override
    public LevelStatus[] newArray(int size) {
        return new LevelStatus[size];
    }
};
}
