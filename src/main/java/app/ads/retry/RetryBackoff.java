/*
 * Counts retry attempts and turns the count into a Fibonacci delay in seconds, allowing six
 * attempts.
 */
package app.ads.retry;

public class RetryBackoff {

    private static final int MAX_RETRIES = 6;

    private int retryCount;


    private int fibonacci(int count) {
        if (count == 0)
            return 0;
        else if (count == 1)
            return 1;
        else
            return fibonacci(count - 1) + fibonacci(count - 2);
    }


    /**
     * 获取重试延时时间
     */
    public long getRetryDelayMillis() {
        // Counts 0 to 5 give 0, 1000, 1000, 2000, 3000 and 5000 ms, and canRetry turns false from
        // count 6.
        return (fibonacci(retryCount)) * 1000;
    }

    /**
     * 重置
     */
    public void reset() {
        retryCount = 0;
    }

    /**
     * 累计
     */
    public void increment() {
        retryCount++;
    }

    /**
     * 是否重试
     */
    public boolean canRetry() {
        return retryCount < MAX_RETRIES;
    }
}
