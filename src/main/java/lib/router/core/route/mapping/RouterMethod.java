package lib.router.core.route.mapping;

/**
 * Method a route may run instead of starting its target.
 */
public interface RouterMethod {
}
