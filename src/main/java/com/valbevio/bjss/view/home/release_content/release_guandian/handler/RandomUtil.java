/*
 * Returns a random int from minInt inclusive to maxInt exclusive, or -1 when the Random is null or
 * the range is empty.
 */
package com.valbevio.bjss.view.home.release_content.release_guandian.handler;

import java.util.Random;

public class RandomUtil {

    public static int nextInt(Random random, int minInt, int maxInt) {
        if (null == random)
            return -1;

        if (maxInt <= minInt)
            return -1;

        return minInt + random.nextInt(maxInt - minInt);
    }
}
