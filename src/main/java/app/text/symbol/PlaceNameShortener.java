/*
 * Builds a short form of a Chinese place name from the target text of the type-2 tokens that
 * PinyinConverter returns. Tokens whose source is a listed suffix are dropped unless the whole
 * input is at most two characters long. Results are memoized in a static map keyed by the original
 * input.
 */
package app.text.symbol;

import android.text.TextUtils;

import app.asset.PinyinConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlaceNameShortener {
	/**
	 * Filled only when tokenizing gives at least one token, so empty input and failed conversions
	 * are recomputed on every call.
	 */
	private static final Map<String, String> CACHE = new HashMap<>();
	private static final ArrayList<String> ADMIN_SUFFIXES = new ArrayList<String>();

	static {
		ADMIN_SUFFIXES.add("省");
		ADMIN_SUFFIXES.add("市");
		ADMIN_SUFFIXES.add("县");
		ADMIN_SUFFIXES.add("乡");
		ADMIN_SUFFIXES.add("村");
	}

	public static String shortenPlaceName(String strHanzi) {
		StringBuilder builder = new StringBuilder();

		if (!TextUtils.isEmpty(strHanzi)) {

			if (CACHE.containsKey(strHanzi)) {
				return CACHE.get(strHanzi);
			}

			// The length of the whole input, not of the token, decides whether a suffix survives:
			// a two-character name ending in a listed suffix keeps it.
			final int srcCount = strHanzi.length();

			final ArrayList<PinyinConverter.Token> segments = 
				PinyinConverter.getInstance().getTokens(strHanzi);
			if (null != segments) {
				final int count = segments.size();
				if (count > 0) {
					PinyinConverter.Token seg = null;
					for (int i = 0; i < count; ++i) {
						seg = segments.get(i);
						if (null != seg && seg.type == 2) {
							// drop administrative suffixes unless the name is very short
							if (!ADMIN_SUFFIXES.contains(seg.source)
									|| srcCount <= 2) {
								builder.append(seg.target);
							}
						}
					}
					CACHE.put(strHanzi, builder.toString());
				}
			}
		}
		return builder.toString();
	}
}
