/*
 * BlockCanary configuration context passed to BlockCanary.install. Its onBlock override only
 * delegates to the library's default handling.
 */
package app.veldatro.block;

import android.content.Context;

import com.github.moduth.blockcanary.BlockCanaryContext;
import com.github.moduth.blockcanary.internal.BlockInfo;

public class VeldatroBlockHandler extends BlockCanaryContext {
    @Override
    public void onBlock(Context context, BlockInfo block) {
        super.onBlock(context, block);
    }
}
