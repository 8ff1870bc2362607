/*
 * Lists the two request methods; Gson writes and reads each constant under the string in its
 * SerializedName annotation.
 */
package com.ixtaren.lib.types;

import com.google.gson.annotations.SerializedName;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MethodType {
  @SerializedName("POST") POST,
  @SerializedName("GET")  GET;

  /**
   * Built once from values() when the class loads, so every getEntries call returns this same
   * list.
   */
  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<MethodType> getEntries() {
    return $ENTRIES;
  }
}
