/*
 * Wraps a ResolvableMediaSource and replaces each timeline it reports with one whose window starts
 * at the progress the resolver returned. The timeline arrives only after the child is prepared,
 * and the child sets positionInMs in prepareSource before that, so the value is ready by then.
 */
package com.evrolio.audioplayer.internal.data

import androidx.annotation.OptIn
import androidx.media3.common.Timeline
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.source.ForwardingTimeline
import androidx.media3.exoplayer.source.WrappingMediaSource

@OptIn(UnstableApi::class)
internal class ResolvableWrappedMediaSource(private val resolvableMediaSource: ResolvableMediaSource) :
    WrappingMediaSource(resolvableMediaSource) {

    @OptIn(UnstableApi::class)
    class ResolvableTimeline(timeline: Timeline, private val startPositionMs: Long) : ForwardingTimeline(timeline) {
        override fun getWindow(windowIndex: Int, window: Timeline.Window, defaultPositionProjectionUs: Long): Timeline.Window {
            return super.getWindow(windowIndex, window, defaultPositionProjectionUs).apply {
                // Every window gets the same default position, overriding the child's value. For
                // example, 90000 ms becomes 90000000 µs.
                defaultPositionUs = Util.msToUs(startPositionMs)
            }
        }
    }

    public override fun onChildSourceInfoRefreshed(newTimeline: Timeline) {
        refreshSourceInfo(ResolvableTimeline(newTimeline, resolvableMediaSource.positionInMs))
    }
}
