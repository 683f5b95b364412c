/*
 * Holds a category name, a nullable template id and a show flag; create is the only way to build
 * one, though the fields stay public.
 */
package app.model;

public class CategoryItem
{
    public String category;
    public Long templateId;
    public boolean show;

    private CategoryItem(boolean isShow, Long ttid, String category) {
        this.show = isShow;
        this.templateId = ttid;
        this.category = category;
    }

    public static CategoryItem create(boolean isShow, Long ttid, String category) {
        return new CategoryItem(isShow, ttid, category);
    }
}
