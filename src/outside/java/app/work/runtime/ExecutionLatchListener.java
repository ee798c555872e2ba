/*
 * Completion listener with a one-count latch and a work logger tag set when the class loads.
 */
package app.work.runtime;

import app.media.util.ResultListener;

import java.util.concurrent.CountDownLatch;

import app.work.log.WorkLogger;

public final class ExecutionLatchListener implements ResultListener {
    public final CountDownLatch latch = new CountDownLatch(1);

    static {
        WorkLogger.createTag("WorkSpecExecutionListener");
    }
}
