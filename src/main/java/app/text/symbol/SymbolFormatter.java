/*
 * Turns a symbol string into display text. It first tries the fixed-symbol lookup. Otherwise it
 * uses the string as a SimpleDateFormat pattern applied to the current time, optionally passing
 * the result through numeral localization. A null result means the string was null or not a usable
 * pattern.
 */
package app.text.symbol;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SymbolFormatter {
	public static final String PERCENT = "%";
	public static final String LOC_PREFIX = "locN ";

	// translate numerals(e.g. digits) to locale-specific form or not
	public static String resolveSymbol(String symbolStr, Locale loc,
			boolean bTransNumberForm) {
		if (symbolStr == null) {
			return null;
		}

		// first check which fixed symbol is used
		String fixedParsingStr = resolveFixedSymbol(symbolStr, loc);

		if (fixedParsingStr != null) {
			return fixedParsingStr;
		}

		// not fixed symbols, try date symbols
		String str = formatDate(symbolStr, loc);

		// Numeral translation runs only on a successful date result; a null from an invalid
		// pattern is returned as is.
		if (bTransNumberForm && str != null) {
			str = localizeNumerals(str, loc);
		}

		return str;
	}

	private static String localizeNumerals(String inputStr, Locale loc) {
		return inputStr;
	}

	private static boolean isPlaceholderSymbol(String symbolStr) {
		return false;
	}

	private static boolean isDateSymbol(String symbolStr) {
		return true;
	}

	private static String formatDate(String symbolStr, Locale loc) {
		if (symbolStr == null || !isDateSymbol(symbolStr)) {
			return null;
		}

		SimpleDateFormat formater = null;
		try {
			// Without a locale the formatter uses the default locale.
			if (loc != null) {
				formater = new SimpleDateFormat(symbolStr, loc);
			} else {
				formater = new SimpleDateFormat(symbolStr);
			}
		} catch (IllegalArgumentException e) {
			// Unknown pattern letters or an unclosed quote make the constructor throw, and that is
			// reported as null. For example, "yyyy-MM-dd" formats today's date, but "location"
			// fails because 'l' is not a pattern letter.
			return null;
		}
		// The formatter gets a fresh calendar and formats that calendar's own time, which is the
		// moment of the call.
		Calendar calendar = Calendar.getInstance();
		formater.setCalendar(calendar);

		return formater.format(calendar.getTime());
	}

	/*
	 * Formatter for fixed symbols. No fixed symbol is resolved, so this
	 * always returns null.
	 */
	private static String resolveFixedSymbol(String symbolStr, Locale loc) {
		if (symbolStr == null) {
			return null;
		}

		if (symbolStr.equals(SymbolKeys.LOCATION)) {
			return null;
		} else if (symbolStr.equals(SymbolKeys.NICKNAME)) {
			return null;
		} else if (symbolStr.equals(SymbolKeys.FILM_NAME)) {
			return null;
		} else if (symbolStr.equals(SymbolKeys.WEATHER)) {
			return null;
		} else if (symbolStr.equals(SymbolKeys.SELF_DEF)) {
			return null;
		} else if (symbolStr.equals(SymbolKeys.PS)) {
			return null;
		}
		return null;
	}

}
