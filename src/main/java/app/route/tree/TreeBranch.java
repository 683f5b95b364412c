/*
 * Holds one branch name fixed at construction and prints it in toString as TreeBranch{name='...'}.
 */
package app.route.tree;

public class TreeBranch {
    private String name;

    public TreeBranch(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "TreeBranch{" +
                "name='" + name + '\'' +
                '}';
    }
}
