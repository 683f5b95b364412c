// Stand-in for BlockCanary's BlockCanaryContext (not served here): the settings and the block
// callback an app overrides.
package com.github.moduth.blockcanary;

import android.content.Context;

import com.github.moduth.blockcanary.internal.BlockInfo;

public class BlockCanaryContext {

    /** A message that runs at least this long (ms) counts as a block. */
    public int provideBlockThreshold() {
        return 1000;
    }

    public void onBlock(Context context, BlockInfo blockInfo) {
    }
}
