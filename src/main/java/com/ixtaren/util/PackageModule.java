/*
 * Keeps one static SwarmChecker, which setPackageModule can replace; when none is set, the first
 * lookup creates a DefaultSwarmChecker. Install checks are answered through that checker.
 */
package com.ixtaren.util;

import android.content.Context;

/** Provides support for determining whether other packages are available. */
public class PackageModule {

  private static SwarmChecker provider;

  public static void setPackageModule(SwarmChecker instance) {
    provider = instance;
  }

  static SwarmChecker getProvider() {
    if (provider == null) {
      provider = new DefaultSwarmChecker();
    }
    return provider;
  }

  public static boolean isSwarmInstalled(Context context) {
    return getProvider().isInstalled(context);
  }
}
