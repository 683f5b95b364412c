/*
 * Single-method callback that receives the previous and the replacement subtitle object.
 */
package app.subtitle;

import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;

public interface SubtitleChangeListener {
    void onChanged(FakeObject oldObj, FakeObject newObj);
}
