/*
 * Contract for any object that can supply its TreeLeaf description on request.
 */
package app.route.tree;

public interface LeafProvider {
    TreeLeaf getLeaf();
}
