package app.compose;

import com.dordeno.mobile.component.common.AIPoint;

/**
 * The composeAsync overloads without a range pass null instead of an instance.
 */
public class ComposeRange {
    public AIPoint startPoint; // start point
    public AIPoint endPoint; // end point
}
