/*
 * Carries no data; an instance is a bare signal whose type alone identifies it.
 */
package app.model;

public class LoadMoreCompletedEvent
{
    public LoadMoreCompletedEvent()
    {
    }
}
