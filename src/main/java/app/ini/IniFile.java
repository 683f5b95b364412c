/*
 * Loads an INI-style text file through FileUtil and splits it into sections, kept in file order
 * with a map from section name to list index. Text before the first "[" header is stored as a
 * preamble. Reads and edits go to the matching IniSection, and save writes the preamble and each
 * section back to the same path. Edits reach the disk only when save is called.
 */
package app.ini;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IniFile {
    private final String commentPrefix = ";";
    private final String keyValueSeparator = "=";
    private final String spaceSeparator = " ";
    private final String sectionOpen = "[";
    private final String sectionClose = "]";

    private String filePath;
    private String content;

    /**
     * With duplicate section names the later index wins, so lookups find the last section while
     * save still writes both.
     */
    private HashMap<String, Integer> sectionIndex;
    private List<IniSection> sections = new ArrayList<IniSection>();

    private String preamble;

    public IniFile(String filePath) {
        try {

            this.filePath = filePath;
            content = FileUtil.readFile(filePath);

            sectionIndex = new HashMap<String, Integer>();

            if (content == null || content.length() == 0) {
                return;
            }

            parse();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private IniSection findSection(String section) {
        Integer integer = sectionIndex.get(section);
        if (integer == null) {
            return null;
        }

        int index = integer.intValue();
        return sections.get(index);
    }

    private void parse() {
        // The regex matches one or more CRLFs, optional whitespace, then "["; matcher.end()-1 is
        // the "[" position, which ends one chunk and starts the next. Example: "a=1\r\n[s]\r\nk=v"
        // gives "a=1\r\n" (preamble) and then "[s]\r\nk=v".
        Pattern pattern = Pattern.compile("(\r\n)+[\\s]*\\[");
        Matcher matcher = pattern.matcher(content);

        int nPosStart = 0;
        int endDebug = 0;
        while (matcher.find()) {
            int matcherCharStartPos = matcher.end();
            int subsectionStart = matcherCharStartPos - 1;
            parseSection(content.substring(nPosStart, subsectionStart));
            nPosStart = subsectionStart;
            endDebug = subsectionStart;
        }

        parseSection(content.substring(endDebug));
    }

    private void parseSection(String subsection) {

        if (subsection.length() == 0) {
            return;
        }

        int startPos = subsection.indexOf(sectionOpen);
        // Any chunk that does not start with "[" is taken as the preamble; only the text before
        // the first header can fall here.
        if (startPos != 0) {
            preamble = subsection;
            return;
        }

        int endPos = subsection.indexOf(sectionClose);
        String name = subsection.substring(startPos + 1, endPos);

        //ini section
        int propertyStart = endPos + 3;
        String subSectionProperty = propertyStart < subsection.length() ? subsection.substring(propertyStart) : "";
        IniSection subSection = new IniSection(name, subSectionProperty);
        Integer integer = sections.size();
        sectionIndex.put(name, integer);
        sections.add(subSection);
    }

    public void removeKey(String section, String key) {
        // A null value tells IniSection to remove the line and the comment lines just above it.
        setValue(section, key, null, null);
    }

    public String getValue(String section, String key) {
        IniSection subSection = findSection(section);
        if (subSection == null) {
            return null;
        }

        return subSection.getValue(key);
    }

    /**
     * Each section is trimmed and followed by a blank line; the preamble goes first when present.
     */
    public void save() {
        StringBuffer sb = new StringBuffer();

        if (preamble != null) {
            sb.append(preamble.trim());
            sb.append("\r\n");
        }

        for (int i = 0; i < sections.size(); i++) {
            String sectionBody = sections.get(i).toString();
            sb.append(sectionBody.trim());
            sb.append("\r\n");
            sb.append("\r\n");
        }
        FileUtil.writeFile(filePath, sb.toString());
    }

    public void setValue(String section, String key, String value, String comments) {
        IniSection subSection = findSection(section);

        if (subSection == null) {
            // A missing section is created only for a non-empty value, so removing a key from a
            // missing section does nothing.
            if (value == null || value.length() == 0) {
                return;
            }

            StringBuffer sb = new StringBuffer();
            // A new section's body is a comment line and then "key = value", the same layout
            // IniSection uses when it appends.
            sb.append(commentPrefix).append(comments).append("\r\n")
                    .append(key).append(spaceSeparator).append(keyValueSeparator).append(spaceSeparator).append(value).append("\r\n");

            subSection = new IniSection(section, sb.toString());
            Integer integer = sections.size();
            sectionIndex.put(section, integer);
            sections.add(subSection);
        } else {
            subSection.setProperty(key, value, comments);
        }
        System.out.println(subSection);
    }


}
