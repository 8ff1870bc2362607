package com.ixtaren.common.util.extension;

import android.os.Parcelable;

public interface BaseParcelable extends Parcelable {
  final class ParcelableDefaults {
    /**
     * Always 0, so no contents are flagged as file descriptors.
     */
    public static int describeContents(BaseParcelable value) {
        return 0;
    }
  }

  /**
   * Kotlin implementors take this default instead of writing their own.
   */
  @Override
  default int describeContents() {
    return ParcelableDefaults.describeContents(this);
  }
}
