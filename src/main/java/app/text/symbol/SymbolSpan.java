/*
 * Holds one parsed piece of text: its string, start and end offsets, and whether it is a symbol.
 * The symbol flag defaults to true and the positions to -1, so literal spans must call
 * setSymbol(false).
 */
package app.text.symbol;

public class SymbolSpan {
	private boolean isSymbol = true;
	private int startPos = -1;
	private int endPos = -1;
	private String symbolString = null;

	public int getEndPos() {
		return endPos;
	}

	public int getStartPos() {
		return startPos;
	}

	public String getSymbolString() {
		return symbolString;
	}

	public boolean isSymbol() {
		return isSymbol;
	}

	public void setSymbol(boolean isSymbol) {
		this.isSymbol = isSymbol;
	}

	public void setEndPos(int endPos) {
		this.endPos = endPos;
	}

	public void setStartPos(int startPos) {
		this.startPos = startPos;
	}

	public void setSymbolString(String symbolString) {
		this.symbolString = symbolString;
	}

}
