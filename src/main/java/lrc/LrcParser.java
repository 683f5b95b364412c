/*
 * Turns LRC lyric text into LrcRow entries sorted by start time in milliseconds. parse feeds each
 * line to parseLine, which returns one row per leading timestamp, then sorts the rows and sets
 * each row's end to the next row's start. Lines without a leading timestamp, such as tag lines,
 * are dropped.
 */
package lrc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class LrcParser {
    public static final String TAG = "LrcBuilder";

    /**
     * Takes one timestamp without brackets: "01:02.50" becomes "01:02:50", giving 1*60000 + 2*1000
     * + 50 = 62050 ms, because the third part is added exactly as written.
     */
    private static long parseTime(String timestamp) {
        // “[00:00.00]”，
        timestamp = timestamp.replace('.', ':');
        // 划分为3个部分：分、秒、毫秒
        String[] times = timestamp.split(":");
        // 解析
        return (Integer.valueOf(times[0]) * 60 * 1000) + (Integer.valueOf(times[1]) * 1000) + Integer.valueOf(times[2]);
    }

    /**
     * Returns null when the line fails the pattern or a timestamp does not parse. For
     * "[00:01.00][00:05.00]Hi" the split gives "", "00:01.00", "", "00:05.00"; the blanks are
     * skipped, which yields two rows with text "Hi" and end 0.
     */
    public List<LrcRow> parseLine(String standardLrcLine) {
        try {
            if (Pattern.matches("^\\[([0-9]+):([0-9]+).([0-9]+)\\].*", standardLrcLine)) {
                // 0、解析内容时间，并且解析出第一句非时间的内容起始位置 ====================
                int begin = standardLrcLine.lastIndexOf("]") + 1;

                // 1、内容
                String content = standardLrcLine.substring(begin, standardLrcLine.length());

                // 2、一句内容可能有很多个时间（这里适配的规则是，一句内容出现的所有时间均展示一次），进行替换操作，此时分隔符为"-"
                String newString = standardLrcLine.substring(0, begin).replace("[", "-").replace("]", "-");

                // 3、列表字符串
                String[] arrsString = newString.split("-");

                // 4、赋值操作
                List<LrcRow> listS = new ArrayList<>();

                for (String string : arrsString) {
                    if (string.trim().length() == 0) {
                        continue;
                    }
                    LrcRow time = new LrcRow(content, parseTime(string), 0);
                    listS.add(time);
                }
                return listS;
            }
        } catch (Exception e) {
            // 格式错误时返回 null
        }
        return null;
    }

    /**
     * Returns null for null or empty input or on any exception; otherwise it returns a list that
     * may be empty.
     */
    public List<LrcRow> parse(String rawLrc) {
        if (rawLrc == null || rawLrc.length() == 0) {
            return null;
        }
        StringReader reader = new StringReader(rawLrc);
        BufferedReader br = new BufferedReader(reader);
        String line = null;
        List<LrcRow> list = new ArrayList<>();
        List<LrcRow> timeList;

        try {
            do {
                // 1、一行一行处理
                line = br.readLine();

                // 2、解析行，如果有多个时间，一行可以解析出多个时间，此处可参考parseLine方法进行理解
                if (line != null && line.length() > 0) {
                    timeList = parseLine(line);
                    if (timeList != null && timeList.size() > 0) {
                        // 2.1、如果能够解析出时间，说明是歌词信息，则归档
                        list.addAll(timeList);
                    } else {
                        // 2.2、否则可能是歌手、歌名等信息，先不用管
                    }
                }
            } while (line != null);

            // 3、对歌词排序， 毫秒时间早的在前
            if (list.size() > 0) {
                // Collections.sort is stable, so rows with equal start times keep their file
                // order.
                Collections.sort(list);
            }
            // The last row keeps the end of 0 set by parseLine.
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    list.get(i).end = list.get(i + 1).start;
                }
            }

        } catch (Exception e) {
            return null;
        } finally {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            reader.close();
        }
        return list;
    }
}
