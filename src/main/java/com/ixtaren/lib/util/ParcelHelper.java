package com.ixtaren.lib.util;

/**
 * The name under which part of the code reaches the parcel helpers of ParcelUtils.
 */
public class ParcelHelper extends ParcelUtils {
}
