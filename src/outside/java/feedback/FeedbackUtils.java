/*
 * Holds the shared message comparators, with messageOrder used to sort messages in the store and
 * manager, and checks that a message carries a non-empty app version for version-change marking.
 */
package feedback;

import com.jalvibex.library.serverapi.data.feedback.ReceivedMessage;
import com.jalvibex.library.util.StringUtils;

import app.crash.ComparatorByKind;

public abstract class FeedbackUtils {
    public static final ComparatorByKind messageOrder = new ComparatorByKind(10);
    public static final ComparatorByKind reverseMessageOrder = new ComparatorByKind(11);

    public static boolean hasAppVersion(ReceivedMessage msg) {
        return msg.environment != null
                && msg.environment.app != null
                && !StringUtils.isNullOrEmpty(msg.environment.app.version);
    }
}
