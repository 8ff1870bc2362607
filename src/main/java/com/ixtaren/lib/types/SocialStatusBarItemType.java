/*
 * Names five social status bar states; Gson maps each constant to and from the string in its
 * SerializedName annotation, which differs from the constant name, so JSON must carry those
 * strings.
 */
package com.ixtaren.lib.types;

import com.google.gson.annotations.SerializedName;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SocialStatusBarItemType {
  @SerializedName("recommendedState") RECOMMENDED,
  @SerializedName("savedState") SAVED,
  @SerializedName("reviewedState") REVIEWED,
  @SerializedName("topRatedState") TOP_RATED,
  @SerializedName("topRecState") TOP_REC;

  /**
   * Built once from values() when the class loads, so every getEntries call returns this same
   * list.
   */
  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<SocialStatusBarItemType> getEntries() {
    return $ENTRIES;
  }
}
