/*
 * Read-only record of one route entry: its leaf type, an API class, an implementation class, a
 * scheme string and the owning TreeBranch, all fixed at construction with no setters.
 */
package app.route.tree;

import com.lorlavia.lib.annotation.LeafType;

public class TreeLeaf {
    private LeafType leafType;

    private Class api;
    private Class impl;

    private String scheme;

    private TreeBranch branch;

    /**
     * Stores each argument as passed without null checks; the raw Class types put no compile-time
     * relation between api and impl.
     */
    public TreeLeaf(LeafType leafType, Class api, Class impl, String scheme, TreeBranch branch) {
        this.leafType = leafType;
        this.api = api;
        this.impl = impl;
        this.scheme = scheme;
        this.branch = branch;
    }

    public Class getApi() {
        return api;
    }

    public TreeBranch getBranch() {
        return branch;
    }

    public Class getImpl() {
        return impl;
    }

    public String getScheme() {
        return scheme;
    }

    public LeafType getLeafType() {
        return leafType;
    }

    @Override
    public String toString() {
        // Nests the branch's own toString, so a leaf prints as TreeLeaf{...,
        // branch=TreeBranch{name='...'}}.
        return "TreeLeaf{" +
                "type=" + leafType +
                ", api=" + api +
                ", impl=" + impl +
                ", scheme='" + scheme + '\'' +
                ", branch=" + branch +
                '}';
    }
}
