/*
 * Type-level annotation carrying a branch name; CLASS retention keeps it in class files but not
 * for runtime reflection.
 */
package app.route.tree;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface RouteBranch {

    String name();
}
