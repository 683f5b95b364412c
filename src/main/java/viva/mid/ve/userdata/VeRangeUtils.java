/*
 * Static helpers for time ranges: point lookups, neighbor search, gap finding, overlap testing and
 * merging. getFreeGap combines indexContaining, findPrevEndBefore and findNextStartAfter, and
 * computeGapExcluding feeds it a clip list with one entry removed. mergeOverlapping builds on
 * overlaps and mergeRanges. mergeRanges changes its first argument, so mergeOverlapping copies its
 * input first.
 */
package viva.mid.ve.userdata;

import com.dordeno.jallarix.sdk.model.VeRange;

import app.clip.model2.MaterialClip;
import app.clip.effects.ClipListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用于判断VeRange之间的关系，是否相邻、是否相交，并进行合并、查找间隙等
 */

public class VeRangeUtils {

    /**
     * 遍历列表，返回包含指定时间点的区间索引；没有时返回起点不大于该点的最近区间索引
     *
     * @param allRanges 所有的区间
     * @param pos       传入的点
     * @return 区间索引, 列表为空时为-1
     */
    public static int findIndexAt(ArrayList<VeRange> allRanges, int pos) {
        if (allRanges != null && allRanges.size() > 0) {
            // The first range in list order that contains pos wins, even if a later one also
            // contains it.
            for (int i = 0; i < allRanges.size(); i++) {
                VeRange clipPos = allRanges.get(i);
                if (clipPos != null && clipPos.contains(pos)) {
                    return i;
                }
            }

            // When no range contains pos, a sorted copy picks the last range starting at or before
            // pos, or the earliest range when all start after pos. For example, starts 300, 0, 100
            // with pos 250 sort to 0, 100, 300; the loop stops at 300, picks 100 and returns its
            // original index 2.
            ArrayList<VeRange> allPos = new ArrayList<VeRange>(allRanges);
            Collections.sort(allPos);
            int index = 0;
            for (int i = 0; i < allPos.size(); i++) {
                VeRange clipPos = allPos.get(i);
                if (clipPos != null && clipPos.getmPosition() > pos) {
                    index = (i > 0) ? (i - 1) : i;
                    break;
                } else {
                    index = i;
                }
            }
            // indexOf maps back by equality, so among equal ranges the first match in the original
            // list is returned.
            return allRanges.indexOf(allPos.get(index));
        }
        return -1;
    }

    /**
     * 在区间列表中按照指定的index找到相邻的区间
     *
     * @param allRanges 区间列表
     * @param index     要操作的Clip的index
     * @param isNextClip true为查找起点不晚于该Clip的前一个区间, false为查找终点不早于该Clip的后一个区间
     * @return 找到的区间
     */
    public static VeRange findNeighbor(ArrayList<VeRange> allRanges, int index, boolean isNextClip) {
        VeRange neighbor = null;
        if (allRanges != null && allRanges.size() > 0
                && index >= 0 && index < allRanges.size()) {
            VeRange current = allRanges.get(index);
            // Among the candidates, true keeps the one with the largest limit value and false the
            // one with the smallest start. Ties keep the earlier entry, and only the very same
            // object as current is skipped, so an equal copy can be returned.
            if(isNextClip) {
                if(current != null) {
                    for(VeRange pos: allRanges) {
                        if(pos != null && pos != current
                                && pos.getmPosition() <= current.getmPosition()
                                && (neighbor == null || pos.getLimitValue() > neighbor.getLimitValue())){
                            neighbor = pos;
                        }
                    }
                }
            } else {
                if(current != null) {
                    for(VeRange pos: allRanges) {
                        if(pos != null && pos != current
                                && pos.getLimitValue() >= current.getLimitValue()
                                && (neighbor == null || pos.getmPosition() < neighbor.getmPosition())){
                            neighbor = pos;
                        }
                    }
                }
            }
        }
        return neighbor;
    }

    /**
     * 计算间隙区间，排除指定索引的片段；以该片段起点后一位作为查找点，找不到该片段时使用defaultPos
     */
    public static VeRange computeGapExcluding(List<MaterialClip> allRanges, int excludeIndex, int defaultPos) {
        VeRange currentRange = null;
        ArrayList<MaterialClip> otherRanges = null;
        if (allRanges != null) {
            otherRanges = new ArrayList<>();
            for (int i = 0; i < allRanges.size(); i++) {
                if (i != excludeIndex) {
                    otherRanges.add(allRanges.get(i));
                } else {
                    currentRange = allRanges.get(i).getRange();
                }
            }
        }
        // The query point is the excluded clip's start plus one. An excludeIndex outside the list
        // leaves currentRange null, keeps every clip and uses defaultPos.
        return getFreeGap(ClipListUtils.toRangeList(otherRanges), currentRange != null ? currentRange.getmPosition() + 1 : defaultPos);
    }

    /**
     * 合并两个区间, 结果写入range1
     *
     * @param range1 区间1
     * @param range2 区间2
     * @return 合并后的range1, 参数为null或长度不大于0时为null
     */
    public static VeRange mergeRanges(VeRange range1, VeRange range2) {
        if (range1 == null || range2 == null || range1.getmTimeLength() <= 0
                || range2.getmTimeLength() <= 0) {
            return null;
        }
        // The result spans from the smaller start to the larger limit value even when the ranges
        // are apart. For example, position 0 limit 10 and position 20 limit 30 give position 0,
        // length 30; mergeOverlapping only calls this on overlapping ranges.
        int startPos = (range1.getmPosition() <= range2.getmPosition()) ? range1
                .getmPosition() : range2.getmPosition();
        int endPos = (range1.getLimitValue() <= range2.getLimitValue()) ? range2
                .getLimitValue() : range1.getLimitValue();
        range1.setmPosition(startPos);
        range1.setmTimeLength(endPos - startPos);
        return range1;
    }

    /**
     * 查找不包含pos、起点大于pos且离pos最近的区间
     *
     * @param pos 传入的点
     * @param allRanges 所有的区间
     * @return 下一个区间, 没有时为null
     */
    public static VeRange findNextStartAfter(int pos, List<VeRange> allRanges) {
        if (allRanges == null) {
            return null;
        }

        VeRange next = null;
        VeRange temp;
        // Only starts strictly greater than pos count; the smallest wins and ties keep the earlier
        // entry. For example, starts 50, 300, 200 with pos 100 give 200.
        for (int i = 0; i < allRanges.size(); i++) {
            temp = allRanges.get(i);
            if (!temp.contains(pos)) {
                if (temp.getmPosition() > pos) {
                    if (next == null || next.getmPosition() > temp.getmPosition()) {
                        next = temp;
                    }
                }
            }
        }
        return next;
    }

    /**
     * Same search as findNextStartAfter but returns the list index, or -1 for a null or empty list
     * or when no range qualifies.
     */
    public static int findNextStartIndex(int pos, ArrayList<VeRange> allRanges) {
        VeRange next = null;
        VeRange temp;
        int nextInt = -1;
        if (allRanges == null || allRanges.size() <= 0) {
            return nextInt;
        }

        for (int i = 0; i < allRanges.size(); i++) {
            temp = allRanges.get(i);
            if (!temp.contains(pos)) {
                if (temp.getmPosition() > pos) {
                    if (next == null
                            || (next != null && next.getmPosition() > temp.getmPosition())) {
                        next = temp;
                        nextInt = i;
                    }
                }
            }
        }
        return nextInt;
    }

    /**
     * Plain sum of lengths, so time shared by overlapping ranges is counted twice; a null list
     * gives 0.
     */
    public static int totalLength(ArrayList<VeRange> allRange) {
        int totalLength = 0;
        if (allRange != null) {
            for (VeRange range : allRange) {
                totalLength += range.getmTimeLength();
            }
        }
        return totalLength;
    }

    /**
     * 查找不包含pos、终点不大于pos且离pos最近的区间
     *
     * @param pos       传入的点
     * @param allRanges 所有的区间
     * @return 找到的range, 没有时为null
     */
    public static VeRange findPrevEndBefore(int pos, List<VeRange> allRanges) {
        VeRange prev = null;
        VeRange temp;
        // Candidates end at or before pos and the largest limit value wins, with ties keeping the
        // earlier entry. For example, limits 50, 90, 120 with pos 100 give the range ending at 90.
        for (int i = 0; i < allRanges.size(); i++) {
            temp = allRanges.get(i);
            if (!temp.contains(pos)) {
                if (temp.getLimitValue() <= pos) {
                    if (prev == null
                            || (prev != null && prev.getLimitValue() < temp
                            .getLimitValue())) {
                        prev = temp;
                    }
                }
            }
        }
        return prev;
    }

    /**
     * 获取离指定Pos最近的Gap
     *
     * @param allRanges 所有的区间
     * @param pos       传入的点
     * @return 最近的一个Gap, pos处于某个区间内时为null
     */
    public static VeRange getFreeGap(List<VeRange> allRanges, int pos) {
        // Starts as position 0 with length -1 and is returned like that for a null list. It keeps
        // length -1 when no range starts after pos, and position 0 when none ends before it.
        VeRange range = new VeRange(0, -1);
        if (allRanges == null) {
            return range;
        }
        if (indexContaining(pos, allRanges) >= 0) {
            return null;
        }
        VeRange prev = findPrevEndBefore(pos, allRanges);
        if (prev != null) {
            range.setmPosition(prev.getLimitValue());
        }
        // Length is measured from the gap start: a previous range ending at 100 and a next one
        // starting at 250 give position 100, length 150.
        VeRange next = findNextStartAfter(pos, allRanges);
        if (next != null) {
            range.setmTimeLength(next.getmPosition() - range.getmPosition());
        }
        return range;
    }

    /**
     * 查找时间点处于哪一个区间
     *
     * @param pos       传入的点
     * @param allRanges 所有的区间
     * @return 区间索引, 没有时为-1
     */
    public static int indexContaining(int pos, List<VeRange> allRanges) {
        if (allRanges == null) {
            return -1;
        }
        final int size = allRanges.size();
        for (int i = 0; i < size; i++) {
            final VeRange range = allRanges.get(i);
            if (range != null && range.contains(pos)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 合并区间列表中所有相交的区间
     *
     * @param allRanges 所有的区间
     * @return 合并后的所有区间
     */
    public static ArrayList<VeRange> mergeOverlapping(
            ArrayList<VeRange> allRanges) {
        // A null or empty list gives null rather than an empty list.
        if (allRanges == null || allRanges.size() <= 0) {
            return null;
        }

        ArrayList<VeRange> results = new ArrayList<VeRange>();
        ArrayList<VeRange> deletedPos = new ArrayList<VeRange>();

        for (VeRange range : allRanges) {
            // Each input is copied first, so the caller's ranges are never changed even though
            // merges modify entries of results.
            VeRange newRange = new VeRange(range);
            VeRange clip = null;
            for (VeRange result : results) {
                if (!overlaps(result, newRange)) {
                    continue;
                }
                // The first result that overlaps the incoming range absorbs it in place; a
                // zero-length range overlaps nothing and is kept as its own entry.
                clip = mergeRanges(result, newRange);
                if (clip != null) {
                    break;
                }
            }

            if (clip != null) {
                // Other results that also overlap the incoming range are folded into the grown one
                // and removed. For example, results 0-10 and 20-30 plus incoming 5-25 become a
                // single 0-30.
                deletedPos.clear();
                for (VeRange result : results) {
                    if (result != clip && overlaps(result, newRange)
                            && mergeRanges(clip, result) != null) {
                        deletedPos.add(result);
                    }
                }
                results.removeAll(deletedPos);
            } else {
                results.add(newRange);
            }
        }
        return results;
    }

    /**
     * 判断两个区间相交
     *
     * @param range1 区间1
     * @param range2 区间2
     * @return true为相交, false不相交
     */
    public static boolean overlaps(VeRange range1, VeRange range2) {
        if (range1 == null || range2 == null || range1.getmTimeLength() <= 0
                || range2.getmTimeLength() <= 0) {
            return false;
        }
        int startPos = range1.getmPosition();
        int endPos = range1.getLimitValue();
        int start2Pos = range2.getmPosition();
        int end2Pos = range2.getLimitValue();
        // The test is inclusive, so ranges that only touch count: limit 10 and start 10 overlap,
        // while start 11 does not. Non-positive lengths never overlap.
        boolean startIsOutside = (startPos > end2Pos);
        boolean endIsOutside = (endPos < start2Pos);
        return (!startIsOutside) && (!endIsOutside);
    }
}
