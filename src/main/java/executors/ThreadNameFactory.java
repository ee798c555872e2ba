/*
 * Names threads android_0, android_1 and so on. The method is synchronized so concurrent calls get
 * distinct numbers.
 */
package executors;

import java.util.concurrent.ThreadFactory;

public final class ThreadNameFactory implements ThreadFactory {

    public int threadCount;

    @Override
    public synchronized Thread newThread(Runnable r) {
        Thread result = new Thread(r, "android_" + threadCount++);
        return result;
    }
}
