/*
 * Resolves the change event's path through the compose context and, when the result is non-empty,
 * records it as a name in the crop collector. It holds nothing to release.
 */
package image.process;

import android.text.TextUtils;

import app.compose.ComposeContext;
import app.compose.crop.CropCollector;
import app.compose.rule.ProcessEvent;

public class SourceLoader implements Releasable {
    public int loadSource(CropCollector cropCollector, ProcessEvent event) {
        if (event == null || event.changeEvent == null || TextUtils.isEmpty(event.changeEvent.path)) {
            return 521;
        }
        String baseDir = ComposeContext.resolvePath(event.changeEvent.path);
        if (TextUtils.isEmpty(baseDir)) {
            return 522;
        }
        cropCollector.addName(baseDir);
        return 0;
    }

    @Override
    public void release() {

    }
}
