package lib.router.core.route.mapping;

/**
 * Types of a route's extras; a route without ExtraTypes entries passes every query parameter as a
 * String.
 */
public class ExtraTypes {
}
