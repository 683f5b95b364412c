package app.device.identity;

import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\u0016\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\u0010\u000e\n\u0000\n\u0002\u0010\b\n\u0002\b\u0005\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002¢\u0006\u0004\b\u0007\u0010\bJ\u0017\u0010\u0005\u001a\u00020\u00042\b\u0010\u0003\u001a\u0004\u0018\u00010\u0002¢\u0006\u0004\b\u0005\u0010\u0006¨\u0006\t"}, d2 = {"Lc/s/c/e/l/n/a;", "", "", "origin", "", "a", "(Ljava/lang/String;)I", "<init>", "()V", "media_source_release"}, k = 1, mv = {1, 5, 1})
public final class SafeIntParser {
    @NotNull
    public static final SafeIntParser INSTANCE = new SafeIntParser();

    private SafeIntParser() {
    }

    // Returns 0 for null, empty or non-digit input.
    public final int parseDigits(@Nullable String origin) {
        boolean isEmpty = origin == null || origin.length() == 0;
        if (isEmpty || !TextUtils.isDigitsOnly(origin)) {
            return 0;
        }
        try {
            return Integer.parseInt(origin);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
