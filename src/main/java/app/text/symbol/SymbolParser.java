/*
 * Splits text into spans, where each pair of percent signs encloses a symbol and the text around
 * them becomes literal spans. parseSymbols scans with findSymbolAt, resuming after each closing
 * percent, then interleaves literal spans in order. A symbol span's positions point at its two
 * percent signs. hasBalancedSymbols only counts percent signs.
 */
package app.text.symbol;

import android.text.TextUtils;

import java.util.ArrayList;

public class SymbolParser {

	private static final String PERCENT = "%";
	private static final String LOC_PREFIX = "locN ";


	public static ArrayList<SymbolSpan> parseSymbols(String symbolStr) {
		ArrayList<SymbolSpan> spanList = new ArrayList<SymbolSpan>();

		// Null or empty input gives an empty list.
		if (TextUtils.isEmpty(symbolStr)) {
			return spanList;
		}

		ArrayList<SymbolSpan> symList = new ArrayList<SymbolSpan>();

		int pos = 0;
		int nlen = symbolStr.length();
		while (pos < nlen) {
			SymbolSpan sym = findSymbolAt(symbolStr, pos);
			// An unmatched final percent ends the scan and stays inside the trailing literal text.
			if (sym == null) {
				break;
			}
			// Resuming after the closing percent makes "%a%%b%" yield "a" and "b", not an empty
			// symbol between them.
			pos = sym.getEndPos() + 1;
			symList.add(sym);
		}

		if (symList.size() > 0) {
			int lastPos = 0;
			SymbolSpan sym = null;
			for (int i = 0; i < symList.size(); ++i) {
				sym = symList.get(i);
				if (sym != null) {
					// For "x%d%y", the symbol spans 1 to 3, so "x" becomes a literal span from 0
					// to 1 and "y" is added after the last symbol.
					if (sym.getStartPos() > lastPos) {
						String str = symbolStr.substring(lastPos,
								sym.getStartPos());
						SymbolSpan span = new SymbolSpan();
						span.setStartPos(lastPos);
						span.setEndPos(sym.getStartPos());
						span.setSymbolString(str);
						span.setSymbol(false);
						spanList.add(span);
					}
					spanList.add(sym);
					if (i == symList.size() - 1) {
						if (sym.getEndPos() + 1 < nlen) {
							String str = symbolStr.substring(
									sym.getEndPos() + 1, nlen);
							SymbolSpan span = new SymbolSpan();
							span.setStartPos(sym.getEndPos());
							span.setEndPos(nlen);
							span.setSymbolString(str);
							span.setSymbol(false);
							spanList.add(span);
						}
					} else {
						lastPos = sym.getEndPos() + 1;
					}
				}
			}
		} else {
			// With no complete pair, the whole string becomes one literal span.
			SymbolSpan span = new SymbolSpan();
			span.setStartPos(0);
			span.setEndPos(nlen);
			span.setSymbolString(symbolStr);
			span.setSymbol(false);
			spanList.add(span);
		}

		return spanList;
	}

	/*
	 * Determine if symbols are matched/balanced. i.e. "%abc" is not
	 */
	public static boolean hasBalancedSymbols(String symbolStr) {
		if (null == symbolStr) {
			return false;
		}

		boolean bIsBalance = true;

		int nSymCount = 0;
		int pos = symbolStr.indexOf(PERCENT, 0);
		while (-1 != pos) {
			nSymCount += 1;
			pos = pos + 1;
			pos = symbolStr.indexOf(PERCENT, pos);
		}

		// True only for a nonzero even count; order is not checked, so "a%b%" passes while "%abc"
		// fails.
		bIsBalance = 0 == nSymCount % 2 && nSymCount > 0;

		return bIsBalance;
	}

	public static SymbolSpan findSymbolAt(String symbolStr, int startPos) {
		if (symbolStr == null) {
			return null;
		}

		SymbolSpan result = null;
		int pos0 = symbolStr.indexOf(PERCENT, startPos);
		if (-1 == pos0) {
			return null;
		}

		int pos1 = pos0 + 1;
		pos1 = symbolStr.indexOf(PERCENT, pos1);
		// Without a closing percent, null is returned and the opening percent is left unmatched.
		if (-1 != pos1 && pos1 > pos0) {
			result = new SymbolSpan();
			result.setStartPos(pos0);
			result.setEndPos(pos1);
			result.setSymbolString(symbolStr.substring(pos0 + 1, pos1));
		}

		return result;
	}

}
