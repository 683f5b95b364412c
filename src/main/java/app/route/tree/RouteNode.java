/*
 * Type-level, class-retained annotation: leafType must be given, while branch defaults to a
 * RouteBranch with an empty name and name and scheme default to empty strings.
 */
package app.route.tree;

import com.lorlavia.lib.annotation.LeafType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface RouteNode {
    RouteBranch branch() default @RouteBranch(name = "");

    LeafType leafType();

    String name() default "";

    String scheme() default "";
}
