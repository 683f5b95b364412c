/*
 * Holds one section's body as raw CRLF text and parses it into IniProperty records the first time
 * a lookup needs them. Each edit rebuilds the text from the line array and then re-parses it, so
 * property positions always match the current lines. setProperty appends a new key after the last
 * non-comment line or rewrites an existing key in place. toString adds the "[name]" header used by
 * IniFile.save.
 */
package app.ini;

import java.util.ArrayList;
import java.util.List;

public class IniSection {
    private final String ENTRY_COMMENT_PREFIX = ";";
    private final String keyValueSeparator = "=";
    private final String spaceSeparator = " ";
    private final String sectionOpen = "[";
    private final String sectionClose = "]";

    private String name;
    private String content;
    private List<IniProperty> properties;
    private String[] lines;

    public IniSection(String name, String content) {
        this.name = name;
        this.content = content;
    }

    /**
     * Called only after findProperty has parsed, so lines is set. Example: lines ["a = 1", ";x"]
     * puts the new comment and key after index 0, keeping the trailing comment below them.
     */
    private void appendProperty(String property, String value, String comment) {
        StringBuffer sb = new StringBuffer();

        int nLastLine = -1;

        //find a insert position
        for (int i = lines.length - 1; i >= 0; i--) {
            String strLine = lines[i];
            if (strLine.trim().startsWith(ENTRY_COMMENT_PREFIX)) {
                continue;
            }
            nLastLine = i;
            break;
        }
        // If every line is a comment, the new entry goes after the last line.
        if (nLastLine == -1) {
            nLastLine = lines.length - 1;
        }

        if (nLastLine != -1) {
            for (int i = 0; i < lines.length; i++) {
                sb.append(lines[i]);
                sb.append("\r\n");

                if (i == nLastLine) {
                    sb.append(ENTRY_COMMENT_PREFIX);
                    sb.append(comment);
                    sb.append("\r\n");

                    sb.append(property).append(spaceSeparator).append(keyValueSeparator).append(spaceSeparator).append(value);
                    sb.append("\r\n");
                }
            }
        }

        content = sb.toString();
        lines = content.split("\r\n");
        parseLines();
    }

    private IniProperty findProperty(String strName) {
        if (properties == null) {
            parseLines();
        }
        for (int i = 0; i < properties.size(); i++) {
            IniProperty property = properties.get(i);
            // Names match without regard to case, and the first match wins when a key appears
            // twice.
            if (strName.equalsIgnoreCase(property.getName())) {
                return property;
            }
        }

        return null;
    }

    private void parseLines() {
        lines = content.split("\r\n");

        if (properties == null) {
            properties = new ArrayList<IniProperty>();
        } else {
            properties.clear();
        }
        for (int i = 0; i < lines.length; i++) {
            parseLine(lines[i], i);
        }
    }

    private void parseLine(String line, int position) {
        line = line.trim();
        if (line.length() == 0) {
            return;
        }
        //comment
        if (line.indexOf(ENTRY_COMMENT_PREFIX) == 0) {
            return;
        }

        // Splitting at the first "=" only lets values contain "=": "url=a=b" gives key "url" and
        // value "a=b". Lines with no "=", or with nothing after it, are skipped.
        String[] kvArray = line.split(keyValueSeparator, 2);

        if (kvArray != null && kvArray.length >= 2 && kvArray[1].length() > 0) {
            String key = kvArray[0].trim();
            String value = kvArray[1].trim();

            IniProperty property = new IniProperty(key, value, position);

            properties.add(property);

        }
    }

    /**
     * Blanks the run of comment lines directly above a key; rebuildContent then drops them,
     * because it skips empty lines.
     */
    private void removeCommentsAbove(int position) {
        for (int i = position - 1; i >= 0; i--) {
            String aboveLine = lines[i];
            if (!aboveLine.trim().startsWith(ENTRY_COMMENT_PREFIX)) {
                break;
            }

            lines[i] = "";
        }
    }

    /**
     * A null value drops the key's line entirely. All blank lines elsewhere are dropped too, so
     * the section comes out compacted.
     */
    private String rebuildContent(int position, String property, String value, String comment) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            if (i == position) {
                if (value != null) {
                    if (comment != null) {
                        sb.append(ENTRY_COMMENT_PREFIX);
                        sb.append(comment);
                        sb.append("\r\n");
                    }
                    sb.append(property).append(spaceSeparator).append(keyValueSeparator).append(spaceSeparator).append(value);
                    sb.append("\r\n");
                }
            } else {
                //skip empty lines
                String currentLine = lines[i];
                if (currentLine.trim().length() == 0) {
                    continue;
                }

                sb.append(lines[i]);
                sb.append("\r\n");
            }
        }
        return sb.toString();
    }

    private void replaceProperty(IniProperty property, String propertyName, String value, String comment) {
        int position = property.getPosition();

        // When only the value changes and no comment is given, the existing comment above the key
        // is kept.
        if (comment != null || value == null) {
            //even if value is null, to remove it, also remove the comment above it
            removeCommentsAbove(position);
        }

        content = rebuildContent(position, propertyName, value, comment);
        // Lines must be refreshed before parseLines so stored positions point into the new text.
        lines = content.split("\r\n");

        parseLines();
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getValue(String strName) {
        if (properties == null) {
            parseLines();
        }

        IniProperty property = findProperty(strName);
        if (property != null) {
            return property.getValue();
        }
        return null;
    }

    public void setProperty(String propertyName, String value, String comment) {
        IniProperty property = findProperty(propertyName);

        //not exist, then append it
        if (property == null) {
            // Removing a key that does not exist does nothing.
            if (value == null) {
                return;
            }
            appendProperty(propertyName, value, comment);
        } else {
            replaceProperty(property, propertyName, value, comment);
        }

    }

    @Override
    public String toString() {
        // The header is rebuilt from the name, while the body keeps the CRLF layout produced by
        // the edits.
        return sectionOpen + name + sectionClose + "\r\n" + content;
    }
}
