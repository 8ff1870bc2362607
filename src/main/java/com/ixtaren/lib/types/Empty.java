/*
 * Carries no data; it implements the shared type interface and nothing else.
 */
package com.ixtaren.lib.types;

public class Empty implements FoursquareType {

}
