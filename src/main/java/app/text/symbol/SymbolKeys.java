/*
 * Holds string keys naming symbol kinds. SymbolFormatter compares its input against several of
 * them with exact, case-sensitive equals, so the spelling and case here must match the symbol text
 * exactly.
 */
package app.text.symbol;

public class SymbolKeys {

	public static final String LOCATION = "location";
	public static final String POI = "POI";
	public static final String CITY = "City";
	public static final String EN_CITY = "EnCity";
	public static final String PROVINCE = "Province";
	public static final String COUNTRY = "Country";
	public static final String NICKNAME = "nickname";
	public static final String FILM_NAME = "filmname";
	public static final String WEATHER = "weather";
	public static final String SELF_DEF = "selfdef";
	public static final String PS = "PS";

	public static final String FILM_MAKER = "filmmaker";
	public static final String DIRECTOR = "director";
	public static final String SCREENWRITER = "screenwriter";
	public static final String ACTOR = "actor";
	public static final String EDITOR = "editor";
	public static final String PHOTOGRAPHER = "photographer";
}
