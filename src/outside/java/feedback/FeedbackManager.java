/*
 * Coordinates the feedback conversation by keeping received messages in a FeedbackStore, starting
 * background tasks that load, send and mark messages, and notifying FeedbackListener objects and
 * one OnNewFeedbackListener. Reads and edits of the store's lists here run inside
 * synchronized(store). getMessages, sendMessages and sendInitialMessage first block on
 * initializeTask through awaitInitialization. sync chooses a status from network and send-side
 * checks before it starts a page load. The static helpers take the manager as a parameter to merge
 * server pages, build error results and log failures, and enableEvents and disableEvents start and
 * stop the periodic pollTask.
 */
package feedback;

import android.os.AsyncTask;

import collections.CollectionUtils;
import app.lifecycle.TraceSource;
import app.util2.Logger2;

import com.jalvibex.library.R;
import com.jalvibex.library.feedback.OnNewFeedbackListener;
import com.jalvibex.library.serverapi.JalvibexService;
import com.jalvibex.library.serverapi.data.CreateSessionResponse;
import com.jalvibex.library.serverapi.data.feedback.GetMessagesResponse;
import com.jalvibex.library.serverapi.data.feedback.InitialMessage;
import com.jalvibex.library.serverapi.data.feedback.MessageType;
import com.jalvibex.library.serverapi.data.feedback.ReceivedMessage;
import com.jalvibex.library.serverapi.data.network.NetworkStatus;
import com.jalvibex.library.task.AsyncTaskResult;
import com.jalvibex.library.util.StringUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2copy.Response;

public final class FeedbackManager implements TraceSource {
    // 4 hours
    private final static long POLL_INTERVAL = 14400000L;

    /**
     * Status codes set by sync: 0 when a load starts, 1 when offline and 2 when the b_2 check is
     * true; markLimitReached sets limitReached.
     */
    public final SyncState state = new SyncState();

    public final ArrayList<FeedbackListener> listeners = new ArrayList<>();

    public final FeedbackRefreshRunnable syncTask = new FeedbackRefreshRunnable(this, 0);

    /**
     * The runnable that enableEvents schedules and disableEvents removes.
     */
    public final FeedbackRefreshRunnable pollTask = new FeedbackRefreshRunnable(this, 1);

    public final ServiceSetupTask initializeTask = new ServiceSetupTask(this, 0);

    public final FeedbackStore store = new FeedbackStore();

    public volatile JalvibexService service;

    public volatile OnNewFeedbackListener feedbackListener;

    public volatile boolean scheduled;
    public volatile boolean busy;
    public volatile boolean ready;

    /**
     * Last-resort text for createMessage, used only when the text passed in is null or empty; it
     * is separate from FeedbackStore.greeting.
     */
    public volatile String greeting;
    public volatile Long lastCheckTime;
    /**
     * Epoch milliseconds, read by enableEvents to work out the first poll delay.
     */
    public volatile Long lastFetchTime;

    public LoadNewMessagesTask loadNewMessagesTask;
    public SendMessageTask initialMessageTask;
    public MarkMessageAsReadTask sendMessagesTask;

    @Override
    public HashMap<String, Object> getTraceEvents() {
        return null;
    }

    @Override
    public void enableEvents() {
        this.scheduled = true;

        if (this.feedbackListener != null) {
            final ScheduledThreadPoolExecutor executor = com.jalvibex.library.c_2.v().G();

            executor.remove(pollTask);

            // Waits out what is left of the four-hour interval since the last fetch: a fetch one
            // hour ago gives 14400000 - 3600000 = 10800000 ms, and one more than four hours ago
            // gives 0, so the poll runs at once.
            final long poll = Math.max(0L, POLL_INTERVAL - (System.currentTimeMillis() - this.lastFetchTime.longValue()));
            executor.scheduleWithFixedDelay(pollTask, poll, POLL_INTERVAL, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void disableEvents() {
        this.scheduled = false;

        final ScheduledThreadPoolExecutor executor = com.jalvibex.library.c_2.v().G();

        executor.remove(pollTask);
    }

    public ArrayList<FeedbackListener> getListeners() {
        synchronized (this.listeners) {
            return this.listeners;
        }
    }

    /**
     * Blocks until initialization finishes, then returns the store's own list rather than a copy;
     * normalize may later swap in a new list when it culls.
     */
    public ArrayList<ReceivedMessage> getMessages() {
        this.awaitInitialization();

        synchronized (this.store) {
            return this.store.receivedMessages;
        }
    }

    /**
     * Checks three cases in order: an unreachable network, the b_2 check, then a real load. Only
     * the last case sets fetching and starts LoadPreviousPageTask; the first two report onError to
     * each listener and start nothing.
     */
    public void sync() {
        if (com.jalvibex.library.c_2.v().y() == NetworkStatus.NotReachable) {
            // When offline with nothing stored, a synthetic greeting is stored, normalized and
            // delivered to listeners as a one-item previous page before the error is reported.
            if (this.getMessages().size() == 0) {
                final ReceivedMessage msg;

                synchronized (this.store) {
                    msg = this.createMessage(this.store.greeting);

                    if (CollectionUtils.binarySearch(this.store.receivedMessages, msg) < 0) {
                        this.store.receivedMessages.add(msg);
                    }

                    this.store.normalize();
                }

                final ArrayList<ReceivedMessage> feedback = new ArrayList<>();

                feedback.add(msg);

                for (FeedbackListener var : this.getListeners()) {
                    var.onPreviousMessagesLoaded(feedback);
                }
            }

            // offline
            this.state.status = 1;

            for (FeedbackListener var : this.getListeners()) {
                var.onError();
            }
        } else if (com.jalvibex.library.send.b_2.f().j()) {
            // the send manager is busy
            this.state.status = 2;

            for (FeedbackListener var : this.getListeners()) {
                var.onError();
            }
        } else {
            this.state.status = 0;
            this.state.fetching = true;

            LoadPreviousPageTask task = new LoadPreviousPageTask(this);

            task.execute();
        }
    }

    /**
     * Allows at most one MarkMessageAsReadTask in flight. Returns early when offline, when the b_2
     * check is true, or while the earlier task has not reached FINISHED.
     */
    public void sendMessages() {
        if (com.jalvibex.library.c_2.v().y() == NetworkStatus.NotReachable || com.jalvibex.library.send.b_2.f().j()) {
            return;
        }

        if (this.sendMessagesTask != null && this.sendMessagesTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }

        this.awaitInitialization();

        final ArrayList<String> ids;

        synchronized (this.store) {
            // Takes the store's own unsentIds list, not a copy, so if this same list reaches
            // FeedbackStore.markRead, its identity check clears it whole.
            ids = this.store.unsentIds;
        }

        if (ids.size() != 0) {
            this.sendMessagesTask = new MarkMessageAsReadTask(this, ids);
            this.sendMessagesTask.execute();
        }
    }

    /**
     * Sends only the first queued initial message on each call, with the same offline, b_2 and
     * one-task-in-flight guards as sendMessages; an empty queue starts nothing.
     */
    public void sendInitialMessage() {
        if (com.jalvibex.library.c_2.v().y() == NetworkStatus.NotReachable || com.jalvibex.library.send.b_2.f().j()) {
            return;
        }

        if (this.initialMessageTask != null && this.initialMessageTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }

        this.awaitInitialization();

        final ArrayList<InitialMessage> messages;

        synchronized (this.store) {
            messages = this.store.initialMessages;
        }

        if (messages.size() != 0) {
            this.initialMessageTask = new SendMessageTask(this, messages.get(0));
            this.initialMessageTask.execute();
        }
    }

    /**
     * Blocks until the task from b_2.f().e() finishes, then reads the stored session. Returns null
     * when there is no task, no response, no body, or a body marked invalid; interruption or task
     * failure surfaces as the declared exceptions.
     */
    public static String getAccessToken() throws InterruptedException, ExecutionException {
        final AsyncTask<?, ?, ?> send = com.jalvibex.library.send.b_2.f().e();
        String token = null;

        if (send != null) {
            send.get();

            final CreateSessionResponse created = com.jalvibex.library.c_2.v().B().B();

            if (created != null) {
                final CreateSessionResponse.Data body = created.result;

                if (body != null && !body.isInvalid) {
                    token = body.access_token;
                }
            }
        }

        return token;
    }

    /**
     * Counts synthetic entries as well, unlike FeedbackStore.hasMessages, so a store holding only
     * the greeting gives false here.
     */
    public static boolean hasNoMessages(FeedbackManager fr) {
        synchronized (fr.store) {
            return fr.store.receivedMessages.size() == 0;
        }
    }

    /**
     * Sets limitReached once 500 or more messages are held, the same cap normalize uses; nothing
     * here clears it.
     */
    public static void markLimitReached(FeedbackManager fr) {
        final ArrayList<ReceivedMessage> messages = fr.getMessages();

        if (messages.size() >= 500) {
            fr.state.limitReached = true;
        }
    }

    /**
     * Any failure or interruption is logged and swallowed, so callers go on with whatever the
     * store holds.
     */
    public void awaitInitialization() {
        try {
            this.initializeTask.get();
        } catch (Exception x) {
            Logger2.error("a", "FeedbackManager.InitializeTask failed", x);
        }
    }

    /**
     * Returns 0 when nothing real is stored (an empty list or a single synthetic entry); otherwise
     * returns received_on of the last list element.
     */
    public static long lastReceivedOn(FeedbackManager fr) {
        synchronized (fr.store) {
            final ArrayList<ReceivedMessage> messages = fr.getMessages();

            return messages.size() == 0 || (messages.size() == 1 && messages.get(0).isSynthetic) ?
                    0L :
                    messages.get(messages.size() - 1).received_on;
        }
    }

    /**
     * Returns received_on of the first message after a leading synthetic one, or the current time
     * when there is no such message or when the only message is a real one. For example,
     * [synthetic, A] and [A, B] both give A's time, while [A] and [synthetic] give now.
     */
    public static long lastReceivedOrNow(FeedbackManager fr) {
        synchronized (fr.store) {
            final ArrayList<ReceivedMessage> messages = fr.getMessages();
            final int systemOffset = messages.size() >= 1 && messages.get(0).isSynthetic ? 1 : 0;

            return messages.size() <= systemOffset || (messages.size() == 1 && systemOffset == 0) ?
                    System.currentTimeMillis() :
                    messages.get(systemOffset).received_on;
        }
    }

    /**
     * Merges one server page. The response list is reversed and then sorted in place, items the
     * binary search finds already stored are skipped, and normalize sorts, caps and saves the
     * store. If the store was empty before this page, a synthetic greeting is added and also
     * placed at the front of items, so its Developer text reaches feedbackListener together with
     * the page's texts.
     */
    public static void handleMessages(FeedbackManager fr, GetMessagesResponse.Data data) {
        final ArrayList<ReceivedMessage> items = data.messages;

        Collections.reverse(items);
        Collections.sort(items, FeedbackUtils.messageOrder);

        synchronized (fr.store) {
            final String greeting = data.greeting;

            if (greeting != null) {
                fr.store.greeting = greeting;
                com.jalvibex.library.c_2.v().B().d(fr.store.greeting);
            }

            final boolean isFirstBatch = fr.store.receivedMessages.size() == 0;

            for (ReceivedMessage item : items) {
                if (CollectionUtils.binarySearch(fr.store.receivedMessages, item) >= 0) {
                    continue;
                }

                fr.store.receivedMessages.add(item);
            }

            fr.store.normalize();

            // the first batch gets a synthetic greeting on top
            if (isFirstBatch) {
                final ReceivedMessage synthetic = fr.createMessage(fr.store.greeting);

                if (CollectionUtils.binarySearch(fr.store.receivedMessages, synthetic) < 0) {
                    fr.store.receivedMessages.add(synthetic);
                }

                fr.store.normalize();
                items.add(0, synthetic);
            }
        }

        if (fr.feedbackListener != null) {
            final ArrayList<String> texts = new ArrayList<>(items.size());

            for (ReceivedMessage item : items) {
                if (item.type == MessageType.Developer) {
                    texts.add(item.text);
                }
            }

            if (CollectionUtils.isEmpty(texts) == false) {
                fr.feedbackListener.onNewFeedback(texts);
            }
        }
    }

    /**
     * Only error code 14002 passes a null session response to c_2.v().B().a. The message carries
     * the HTTP code and the error's string form, which reads null when error is null.
     */
    public static AsyncTaskResult<Object> buildErrorResult(Response<?> response, com.jalvibex.library.serverapi.data.Error error) {
        if (error != null) {
            if (error.code == 14002) {
                com.jalvibex.library.c_2.v().B().a((CreateSessionResponse) null);
            }
        }

        return new AsyncTaskResult<>(new com.jalvibex.library.d("Response code: " + response.code() + "; error: " + error));
    }

    /**
     * Logs the failure unless its type is NetworkUnavailable or DeadSystem or the reason is a
     * SocketTimeoutException; those cases are dropped without a log.
     */
    public static void onTaskFailed(FeedbackManager fr, Throwable reason, com.jalvibex.library.d.a_2 type) {
        if (type != com.jalvibex.library.d.a_2.NetworkUnavailable
                && type != com.jalvibex.library.d.a_2.DeadSystem
                && reason instanceof SocketTimeoutException == false) {
            Logger2.error("a", "FeedbackManager's task failed.", reason);
        }
    }

    /**
     * Builds a synthetic Developer message, already marked read, with a fresh random id. Its text
     * falls back in order from the argument to the manager's greeting field to the default
     * greeting resource, and each step is skipped when null or empty.
     */
    public ReceivedMessage createMessage(String text) {
        final ReceivedMessage message = new ReceivedMessage();

        message._id = UUID.randomUUID().toString();
        message.type = MessageType.Developer;
        message.isSynthetic = true;
        message.status = ReceivedMessage.Status.Read;

        if (StringUtils.isNullOrEmpty(text) == false) {
            message.text = text;
        } else if (StringUtils.isNullOrEmpty(this.greeting) == false) {
            message.text = this.greeting;
        } else {
            message.text = com.jalvibex.library.c_2.v().i().getString(R.string.jalvibex_feedback_default_greeting);
        }

        return message;
    }
}
