/*
 * Callback that receives an analytics event id with its string parameter map.
 */
package app.link;


import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

public interface EventListener {


	void onEvent(@NotNull String eventId, @NotNull HashMap<String, String> paramMap);
}
