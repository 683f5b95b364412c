/*
 * Plain enum with no fields or methods, only three constants in fixed order.
 */
package com.lorlavia.lib.annotation;

/**
 * Kind of a route tree leaf declared with RouteNode.
 */
public enum LeafType {
    ACTIVITY, FRAGMENT, SERVICE
}
