/*
 * Background executor that hands every submitted Runnable to a ThreadPoolExecutor created once in
 * the constructor; being a singleton, it lets all injected users share that one pool. Tasks wait
 * in an unbounded FIFO queue while the core threads are busy.
 */
package pl.lordator.android.lib.toolkit.domain.executor.implicitly;

import app.executor.BackgroundExecutor;

import executors.ThreadNameFactory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 Runs submitted tasks on a thread pool of 3 to 5 worker threads.
 */
@Singleton
public class JobExecutor implements BackgroundExecutor {

  public final ThreadPoolExecutor executor;

  @Inject
  public JobExecutor() {
    int corePoolSize = 3;
    int maxPoolSize = 5;
    int keepAliveTime = 10;
    ThreadNameFactory threadFactory = new ThreadNameFactory();
    threadFactory.threadCount = 0;
    LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    this.executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, JobExecutor.keepAliveUnit,
        workQueue, threadFactory);
  }

  /**
   * Static, so it is initialized when the class loads, before the constructor above reads it.
   */
  public static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

  /**
   @param command the {@link Runnable} to execute on the pool.
   */
  @Override
  public final void execute(Runnable command) {
    // A null command makes ThreadPoolExecutor throw NullPointerException.
    executor.execute(command);
  }
}
