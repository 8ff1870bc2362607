/*
 * Image variants the handler asks subclasses to load, at requested sizes.
 */
package com.ixtaren.notification;

public enum ImageKind {
    Composite, Large, Thumbnail
}
