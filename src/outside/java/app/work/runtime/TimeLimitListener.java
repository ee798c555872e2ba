/*
 * Time-limit-exceeded listener that only creates its work logger tag when the class loads.
 */
package app.work.runtime;

import androidx.work.impl.utils.WorkTimer$TimeLimitExceededListener;

import app.work.log.WorkLogger;

public final class TimeLimitListener implements WorkTimer$TimeLimitExceededListener {
    static {
        WorkLogger.createTag("WrkTimeLimitExceededLstnr");
    }
}
