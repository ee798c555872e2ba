/*
 * Adapts one set of captured values to two roles: building track entries for a media group, and
 * finishing a result after an operation completes. The fields are stored as Object and cast
 * differently by each method. An instance therefore works only for the role whose casts match its
 * arguments: create needs a Selector, SelectionParams and an int array, and onComplete a Reporter,
 * a ResultSource and a WorkResult. The flag enables tracks in create and adds a bounded wait in
 * onComplete.
 */
package app.share;

import collect.Builders;
import collect.Checks;
import collect.EmptySeq;
import collect.ImmutableSeq;
import collect.Seq;

import reports.Reporter;

import tracks.SelectionParams;
import tracks.Selector;
import tracks.SelectorCheck;
import tracks.TrackInfo;
import tracks.TrackInfoFactory;

import media.MediaGroup;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import results.ResultSource;

import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType;
import pl.privozo.onetaudio.core.internal.share.ShareData;
import pl.privozo.onetaudio.core.internal.share.ShareManager;

import runners.IndexedRunnable;

import work.WorkResult;
import work.WorkUtils;

import tasks.CompletionListener;

import callbacks.Callback;

public final class ShareTask implements Callback, CompletionListener, TrackInfoFactory {
    private final Object owner;
    private final boolean flag;
    private final Object extra;
    private final Object sharingData;

    public ShareTask(ShareManager owner, ShareData sharingData, EventScreenType extra, boolean flag) {
        this.owner = owner;
        this.sharingData = sharingData;
        this.extra = extra;
        this.flag = flag;
    }

    /**
     * Argument order differs from the other constructor: flag first, then owner, sharingData and
     * extra.
     */
    public ShareTask(boolean flag, Object owner, Object sharingData, Object extra) {
        this.owner = owner;
        this.sharingData = sharingData;
        this.flag = flag;
        this.extra = extra;
    }

    /**
     * Builds one TrackInfo for each position from 0 to menu.size - 1, paired with indices at that
     * position; indices must hold at least menu.size values, and index must fall within the int
     * array in extra.
     */
    @Override
    public Seq create(int index, MediaGroup menu, int[] indices) {
        Selector manager = (Selector) this.owner;
        // One SelectorCheck is shared by every TrackInfo built in this call.
        SelectorCheck builder = new SelectorCheck(manager);
        int type = ((int[]) this.extra)[index];

        EmptySeq empty = ImmutableSeq.EMPTY;
        Checks.checkNonNegative(4, "initialCapacity");
        // Starts at capacity 4 and grows through Builders.expandedCapacity when full; e.g. adding
        // the fifth entry finds length 4 below 5 and copies into a larger array.
        Object[] items = new Object[4];
        int count = 0;
        for (int i2 = 0; i2 < menu.size; i2++) {
            int i3 = indices[i2];
            SelectionParams params = (SelectionParams) this.sharingData;
            boolean enabled = this.flag;
            TrackInfo info = new TrackInfo(index, menu, i2, params, i3, enabled, builder, type);
            int i4 = count + 1;
            if (items.length < i4) {
                items = Arrays.copyOf(items, Builders.expandedCapacity(items.length, i4));
            } else if (0 != 0) {
                items = (Object[]) items.clone();
            }
            count = i4;
            items[count - 1] = info;
        }
        // count tells fromArray how many leading slots are filled; a group of size 0 passes 0.
        return ImmutableSeq.fromArray(count, items);
    }

    /**
     * A non-null exception fails the ResultSource; otherwise it completes with the WorkResult held
     * in extra, first waiting when flag is set.
     */
    @Override
    public void onComplete(Exception exception) {
        Reporter manager = (Reporter) this.owner;
        ResultSource app = (ResultSource) this.sharingData;
        if (exception != null) {
            app.fail(exception);
        } else {
            if (this.flag) {
                // Starts a separate thread holding the latch and waits at most two seconds for it;
                // the await result is ignored, so completion still goes ahead after a timeout.
                CountDownLatch latch = new CountDownLatch(1);
                Thread thread = new Thread(new IndexedRunnable(7, manager, latch));
                thread.start();
                long timeout = 2;
                TimeUnit unit = TimeUnit.SECONDS;
                ExecutorService executor = WorkUtils.EXECUTOR;
                boolean interrupted = false;
                // wait up to the timeout even if interrupted, then restore the interrupt flag
                try {
                    long remainingNanos = unit.toNanos(timeout);
                    long end = System.nanoTime() + remainingNanos;

                    while (true) {
                        try {
                            latch.await(remainingNanos, TimeUnit.NANOSECONDS);
                            break;
                        } catch (InterruptedException ex) {
                            // The deadline stays fixed, so repeated interrupts never extend the
                            // total wait past two seconds; a negative remainder makes await return
                            // at once.
                            remainingNanos = end - System.nanoTime();
                            interrupted = true;
                        }
                    }
                } finally {
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            // Reached on every success path, with or without the wait.
            WorkResult element = (WorkResult) this.extra;
            app.complete(element);
        }

    }
}
