package viva.mid.ve.userdata;

import java.util.Random;

public class RandomUtils {

    /**
     * 生成低到高中某个随机的数
     *
     * @param low
     * @param high
     * @return
     */
    public static int randomInt(int low, int high) {
        // Both ends are inclusive: randomInt(1, 3) yields 1, 2 or 3. Requires high >= low, or
        // nextInt throws IllegalArgumentException.
        Random rand = new Random();
        return rand.nextInt(high - low + 1) + low;
    }
}
