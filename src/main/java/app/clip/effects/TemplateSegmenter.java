/*
 * Splits text into an ordered list of plain-text and placeholder segments, where a placeholder is
 * the text between a pair of '%' delimiters. splitSegments first collects placeholders left to
 * right with findPlaceholder, resuming each search just after the previous closing delimiter. It
 * then walks them to insert the plain text before, between and after them. hasPairedDelimiters is
 * a separate check that counts delimiters.
 */
package app.clip.effects;

import android.text.TextUtils;

import java.util.ArrayList;

import app.clip.editor.engine.model.text.TemplateSegment;

public class TemplateSegmenter {
    private static final String DELIMITER = "%";
    private static final String LOC_PREFIX = "locN ";

    // 案例一：%文字一%文字二
    public static ArrayList<TemplateSegment> splitSegments(String sensitiveText) {
        ArrayList<TemplateSegment> segments = new ArrayList<TemplateSegment>();
        if(TextUtils.isEmpty(sensitiveText)) {
            return segments;
        }
        ArrayList<TemplateSegment> dic1_segs = new ArrayList<TemplateSegment>();
        int plain_start = 0;
        int search_start = 0;
        int len = sensitiveText.length();
        while(search_start < len) {
            TemplateSegment seg = findPlaceholder(sensitiveText, search_start);
            if(seg == null) {// 全部没有找到
                break;
            }

            // The next search resumes after this closing '%', so delimiters pair up in order. For
            // example, "%a%%b%" yields "a" and then "b".
            search_start = seg.getEnd()+1;
            dic1_segs.add(seg);
        }

        if(dic1_segs.size() > 0) {
            for(int i=0; i<dic1_segs.size(); ++i) {
                TemplateSegment layer = dic1_segs.get(i);
                if(layer == null) {
                    continue;
                }
                // 添加普通段
                if(layer.getStart() > plain_start) {
                    // Plain segments use an inclusive start and an exclusive end, so the delimiter
                    // at layer.getStart() is not included.
                    String plainText = sensitiveText.substring(plain_start, layer.getStart());
                    TemplateSegment dic2Seg = new TemplateSegment();
                    dic2Seg.setStart(plain_start);
                    dic2Seg.setEnd(layer.getStart());
                    dic2Seg.setText(plainText);
                    dic2Seg.setPlaceholder(false);
                    segments.add(dic2Seg);
                }

                segments.add(layer);
                if(i == dic1_segs.size() - 1) {// 是最后一个标签
                    // For "%A%B" (len 4), the placeholder ends at 2, so 3 < 4 and "B" becomes a
                    // trailing plain segment from 3 to 4.
                    if(layer.getEnd() + 1 < len) {
                        String plainText = sensitiveText.substring(layer.getEnd()+1, len);
                        TemplateSegment dic2Seg = new TemplateSegment();
                        dic2Seg.setStart(layer.getEnd()+1);
                        dic2Seg.setEnd(len);
                        dic2Seg.setText(plainText);
                        dic2Seg.setPlaceholder(false);
                        segments.add(dic2Seg);
                    }
                }else {
                    // The next plain run starts just past this placeholder's closing '%'.
                    plain_start = layer.getEnd()+1;
                }
            }
        }else {
            // With no complete pair, for example "a%b", the whole text becomes a single plain
            // segment.
            TemplateSegment seg = new TemplateSegment();
            seg.setStart(0);
            seg.setEnd(len);
            seg.setText(sensitiveText);
            seg.setPlaceholder(false);
            segments.add(seg);
        }
        return segments;
    }

    // 文本中包含成对（偶数个且不为零）的分隔符时返回 true
    public static boolean hasPairedDelimiters(String text) {
        if (text == null) {
            return false;
        }
        int count = 0;
        int fromIndex = 0;
        while (-1 != (fromIndex = text.indexOf(DELIMITER, fromIndex))) {
            ++count;
            // Stepping one past each match keeps indexOf from finding the same '%' again. "%a%"
            // counts 2 and returns true, while "" and "%" return false.
            ++fromIndex;
        }
        return ((count % 2) == 0) && (count > 0);
    }

    /**
     * 查询第一个断点
     * */
    public static TemplateSegment findPlaceholder(String text, int fromIndex) {
        if (text == null) return null;

        int start = text.indexOf(DELIMITER, fromIndex);
        if (-1 == start) {
            return null;
        }

        // The closing delimiter is searched from start + 1, so "%%" gives an empty text and a lone
        // '%' gives null.
        int end = text.indexOf(DELIMITER, start + 1);
        if (-1 != end && end > start) {
            TemplateSegment seg = new TemplateSegment();
            seg.setStart(start);
            seg.setEnd(end);
            // The stored text excludes both delimiters, while start and end point at the
            // delimiters themselves.
            seg.setText(text.substring(start + 1, end));
            return seg;
        }

        return null;
    }
}
