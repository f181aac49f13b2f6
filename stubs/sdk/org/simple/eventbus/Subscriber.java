/*
 * Replacement of AndroidEventBus (org.simple.eventbus), which no registry serves: marks a method that
 * EventBus delivers posted events to. Only the members this app calls are here.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /** Events posted with this tag reach the method; post(Object) uses the default tag. */
    String tag() default EventBus.DEFAULT_TAG;
}
