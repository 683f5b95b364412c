/*
 * Carries a single category id string, set at construction but publicly mutable.
 */
package app.model;

public class TemplateScrollEvent
{
    public String categoryId;
    public TemplateScrollEvent(String temCategoryId)
    {
        this.categoryId = temCategoryId;
    }
}
