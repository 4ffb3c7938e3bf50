// Stand-in for the afinal library's @ViewInject: marks an activity field that FinalActivity fills
// with the view of the given id, optionally wiring a click handler method by name.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    /** The view id looked up in the content view. */
    int id();

    /** Name of a method of the activity taking one View, called when the view is clicked. */
    String click() default "";
}
