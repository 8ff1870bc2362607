// Stand-in for the HTC BlinkFeed plugin SDK (no public artifact is served). It holds only what the
// plugin code calls, plus the small host side that finds a plugin through its annotation, injects
// the context and asks its providers for the account and the timeline.
package com.htc.blinkfeed.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A provider field the host fills; the only name it supplies is "context". */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Inject {
    String name();
}
