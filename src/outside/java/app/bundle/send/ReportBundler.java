/*
 * Turns one stored report generation into a zip bundle and a create-issue request, and offers two
 * separate static network calls for sending them. buildIssueRequest first merges or trims the
 * recorded video fragments into a movie span. The span's start timestamp and file list then cut
 * every touch, trace, event, log, network and view-tree stream written for the bundle. It writes a
 * JSON manifest naming those streams and packs the manifest, stream files, attachments, video,
 * crash info and screenshot into one zip. It then hashes that zip with MD5 and passes the finished
 * request back with its generation. uploadReportBundle sends a bundle file through AmazonService,
 * and createIssue posts the request with the final bundle size.
 */
package app.bundle.send;

import android.net.TrafficStats;
import android.util.Base64;
import android.util.Log;

import com.jalvibex.library.JalvibexInternal;
import com.jalvibex.library.JalvibexInternalAdapter;
import com.jalvibex.library.JalvibexUnityAdapter;
import com.jalvibex.library.c_2;
import com.jalvibex.library.i_2;
import com.jalvibex.library.attachment.CustomAttachment;
import com.jalvibex.library.attachment.Report;
import com.jalvibex.library.attachment.ReportAttachmentsProvider;
import com.jalvibex.library.attachment.a_2;
import com.jalvibex.library.data.CompositeVideoInfo;
import com.jalvibex.library.data.DiskMemoryLevel;
import com.jalvibex.library.data.GenerationInfo;
import com.jalvibex.library.data.IssueType;
import com.jalvibex.library.data.NoVideoReason;
import com.jalvibex.library.data.SendBundleInfo;
import com.jalvibex.library.data.SkipFrameEvent;
import com.jalvibex.library.data.StorageType;
import com.jalvibex.library.data.VideoInfoItem;
import com.jalvibex.library.lifecycle.LifecycleEventTypes;
import com.jalvibex.library.serverapi.AmazonService;
import com.jalvibex.library.serverapi.JalvibexService;
import com.jalvibex.library.serverapi.data.CreateIssueRequest;
import com.jalvibex.library.serverapi.data.CreateIssueResponse;
import com.jalvibex.library.serverapi.data.LogAttrs;
import com.jalvibex.library.serverapi.data.Manifest;
import com.jalvibex.library.serverapi.data.Stream;
import com.jalvibex.library.serverapi.data.TimeStamps;
import com.jalvibex.library.serverapi.data.event.Event;
import com.jalvibex.library.serverapi.data.event.InternalLogEvent;
import com.jalvibex.library.serverapi.data.event.InternalLogFile;
import com.jalvibex.library.serverapi.data.event.NetworkEvent;
import com.jalvibex.library.util.StringUtils;

import result.BooleanResult;

import events.EventFilter;
import app.events.EventStore;
import app.events.EventType;
import app.events.NetworkEventWriter;
import app.events.SkipFrameEventStore;

import event.pipeline.EventCollector;
import event.pipeline.TouchSkipFilter;

import logging.LogLineFilter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3copy.ConnectionSpec;
import okhttp3copy.OkHttpClient;
import okhttp3copy.Response;

import org.apache.commonscopy.io.FileUtils;
import org.apache.commonscopy.io.FilenameUtils;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.BundleEntry;
import app.util2.Logger2;
import app.util2.TimeFormatter;

import app.video.MovieInfo;
import app.video.VideoFragmentMerger;

import lifecycle.LifecycleNotifier;

import json.JsonUtils;

import collections.CollectionUtils;

// Bundle operation on created report
public abstract class ReportBundler
{
    /**
     * Rethrows any Throwable, checked ones included, without wrapping it: the cast to the type
     * variable T is erased at runtime, so the compiler accepts the throw without a throws clause
     * for the checked type. The RuntimeException return type is never produced; it only lets
     * callers write throw throwInternal(t) so the compiler sees that control ends there.
     */
    private static <T extends Throwable> RuntimeException throwInternal(Throwable throwable) throws T
    {
        throw (T)throwable;
    }

    /**
     * Returns null when the report is dropped for critical disk memory or when neither merging nor
     * trimming yields a MovieInfo; otherwise returns the filled request once the zip has been
     * written. Any exception from the steps below, checked or not, leaves through throwInternal,
     * so callers can receive exceptions other than IOException. Files already written for the
     * generation before a failure are not removed here.
     */
    public static CreateIssueRequest buildIssueRequest(String appToken, GenerationInfo generationInfo, SendBundleInfo sendBundleInfo, VideoFragmentMerger merger, ReportAttachmentsProvider provider) throws IOException {
        StorageType storageType;
        int gen;
        i_2 eventDispatcher;
        com.jalvibex.library.resourcestore.b_2 resourceStore;
        String mergedVideoFileName;
        // Stays null until toCreateIssueRequest runs, so the early return for a missing movie
        // hands back null.
        CreateIssueRequest createIssueRequest = null;

        try
        {
            // Runs before anything reads NoVideoReason, so the encoder-failure check further down
            // sees the refreshed reason.
            sendBundleInfo.updateNoVideoReason();

            eventDispatcher = c_2.v().L();
            // Multiplied by 1000 into the millisecond limit given to both glueFragments and
            // trimToDuration; a value of 60 gives 60000.
            long maxMs = eventDispatcher.f() * 1000L;
            resourceStore = c_2.v().C();
            // The merged video path for this generation; the same q(...) call with gen and
            // storageType later names the video zip entry.
            mergedVideoFileName = resourceStore.q(generationInfo.Generation, generationInfo.StorageType);
            // Fragment names for this generation; a null or empty result skips the disk check
            // below.
            String[] fragments = resourceStore.a(generationInfo.Generation, eventDispatcher.b());
            MovieInfo movieInfo = null;

            // Crash and Error reports skip the disk-memory check, so they are never dropped by it.
            if (sendBundleInfo.Type != IssueType.Crash && sendBundleInfo.Type != IssueType.Error)
            {
                CompositeVideoInfo compositeVideoInfo = sendBundleInfo.VideoInfo;
                if (fragments != null && fragments.length != 0)
                {
                    // Only the filtered fragments count, and the newest is the last element, so
                    // its disk level starts the decision.
                    String[] filteredFragments = VideoFragmentMerger.filterFragments(fragments, compositeVideoInfo);
                    if (filteredFragments.length != 0)
                    {
                        VideoInfoItem videoInfoItem = compositeVideoInfo.get(filteredFragments[filteredFragments.length - 1]);
                        // When the newest fragment is not Critical the report is kept without
                        // looking further back.
                        if (videoInfoItem.DiskMemoryLevel == DiskMemoryLevel.Critical)
                        {
                            boolean check = false;
                            // Walk back over critical fragments; the first other fragment decides whether the report is kept
                            for (int i = filteredFragments.length - 2; i >= 0; i--)
                            {
                                videoInfoItem = compositeVideoInfo.get(filteredFragments[i]);
                                // A fragment enters this branch when isNormal rejects its level or
                                // it has no video. Example, oldest first: [fragment with video
                                // whose level isNormal accepts, critical] reaches the else and
                                // breaks with check false, so the report is dropped; [fragment
                                // without video at a non-critical level, critical] enters here and
                                // sets check true, so it is kept. A run of critical fragments back
                                // to the first one, or a single fragment, also leaves check false.
                                if (!DiskMemoryLevel.isNormal(videoInfoItem.DiskMemoryLevel) || !videoInfoItem.HasVideo)
                                {
                                    if (videoInfoItem.DiskMemoryLevel != DiskMemoryLevel.Critical)
                                    {
                                        check = true;
                                        break;
                                    }
                                }
                                else
                                {
                                    break;
                                }
                            }

                            if (!check)
                            {
                                // Dropping returns null before any file has been written for this
                                // report.
                                Log.w(JalvibexInternal.I, "Drop report because the level of disk memory is critical.");
                                Logger2.warn("b", "Drop report because the level of disk memory is critical.");
                                return null;
                            }
                        }
                    }
                }
            }

            // encoder could not produce video: mark every fragment as having none
            if ((sendBundleInfo.NoVideoReason == NoVideoReason.EncoderFailure || sendBundleInfo.NoVideoReason == NoVideoReason.UnsupportedDevice)
                    && sendBundleInfo.VideoInfo != null)
            {
                CompositeVideoInfo compositeVideoInfo = sendBundleInfo.VideoInfo;
                // Every entry of the video info is marked before trimming, so trimToDuration
                // receives video info with HasVideo false throughout.
                for (Map.Entry<String, VideoInfoItem> entry : compositeVideoInfo.getEntries())
                {
                    entry.getValue().HasVideo = false;
                }

                Logger2.debug("b", "getMovieInfo(): special case when MediaCodec suddenly stopped");
                // Trims the raw fragments to maxMs instead of merging them, with the same final
                // true argument as the fallback below.
                movieInfo = merger.trimToDuration(fragments, maxMs, sendBundleInfo.VideoInfo, true);
            }
            else
            {
                try
                {
                    // The last argument is true only for a crash whose CrashInfo reports an NDK
                    // crash; a null CrashInfo passes false.
                    movieInfo = merger.glueFragments(fragments, mergedVideoFileName, maxMs, sendBundleInfo.VideoInfo, sendBundleInfo.CrashInfo != null && sendBundleInfo.CrashInfo.isNdkCrash);
                }
                catch (Exception e)
                {
                    Logger2.error("b", "Failed to perform VideoEditor.mergeAndTrimFromStart() method", e);
                    // Any exception from merging falls back to trimming, so a merge failure alone
                    // never stops the report.
                    movieInfo = merger.trimToDuration(fragments, maxMs, sendBundleInfo.VideoInfo, true);
                }
            }

            // Neither path produced a span to cut the streams by, so no request is built.
            if (movieInfo == null)
            {
                return createIssueRequest;
            }

            Logger2.debug("e", StringUtils.formatWithDefaultLocale("MovieInfo with start timestamp {0}; end timestamp {1}", movieInfo.startTimestamp, movieInfo.endTimestamp));

            // Built from sendBundleInfo before attachments are read; labels changed by an override
            // attachment reach the request only through the later assignment of labels.
            createIssueRequest = sendBundleInfo.toCreateIssueRequest();
            createIssueRequest.app_token = appToken;
            // Fallback order for created_on: movie end, then crash time for crashes, then the
            // current time. A Crash with a zero movie end and no CrashInfo uses the current time.
            long movieTimestamp = movieInfo.endTimestamp;
            if (movieTimestamp == 0 && sendBundleInfo.Type == IssueType.Crash && sendBundleInfo.CrashInfo != null)
                movieTimestamp = sendBundleInfo.CrashInfo.timestamp;
            if (movieTimestamp == 0)
                movieTimestamp = System.currentTimeMillis();
            createIssueRequest.created_on = TimeFormatter.format(movieTimestamp);
            createIssueRequest.environment = sendBundleInfo.Environment;

            gen = generationInfo.Generation;
            storageType = generationInfo.StorageType;
            // Dispatched only once a movie span exists; AfterReportAssembled follows only after
            // the zip is complete, so a failure in between leaves this event without its matching
            // one.
            LifecycleNotifier.instance.dispatch(LifecycleEventTypes.BeforeReportAssembled);

            resourceStore = c_2.v().C();
            EventFilter eventFilter = c_2.v().r();

            ArrayList<BundleEntry> bundleEntries = new ArrayList<>();

            ArrayList<CustomAttachment> attachments = null;
            ArrayList<a_2.a_3> attachmentEntities = null;

            c_2 instance = c_2.v();
            // The path from g(gen, storageType) goes to whichever attachment source runs and to
            // a_2.a below.
            String attachmentsPath = instance.C().g(gen, storageType);
            // The Report handed to attachment sources carries the type, severity and labels as
            // they stand before any override.
            Report report = new Report(sendBundleInfo.Type, sendBundleInfo.Severity, sendBundleInfo.Labels);

            if (provider != null)
            {
                // With a provider, attachments come through the adapter's future when
                // areAttachmentsAsync() or d(...) with "react" or "cordova" is true, and
                // synchronously from the provider otherwise. Without a provider, only d("unity")
                // being true fetches them, through the Unity adapter.
                if (JalvibexInternalAdapter.areAttachmentsAsync() || instance.d("react") || instance.d("cordova"))
                {
                    Future<ArrayList<CustomAttachment>> attachmentsFuture = JalvibexInternalAdapter.startGetAttachments(report, attachmentsPath, provider);
                    try
                    {
                        if (attachmentsFuture != null)
                            attachments = attachmentsFuture.get(30, TimeUnit.SECONDS);
                    }
                    catch (Exception e)
                    {
                        Logger2.error("d", "attachmentsFuture failed", e);
                    }
                }
                else
                {
                    attachments = provider.getAttachments(report);
                }
            }
            else if (instance.d("unity"))
            {
                Future<ArrayList<CustomAttachment>> attachmentsFuture = JalvibexUnityAdapter.startGetAttachments(report, attachmentsPath);
                try
                {
                    if (attachmentsFuture != null)
                        attachments = attachmentsFuture.get(30, TimeUnit.SECONDS);
                }
                catch (Exception e)
                {
                    Logger2.error("d", "attachmentsFuture failed", e);
                }
            }

            // When both lists exist, the ones from sendBundleInfo are appended to the list
            // returned by the source; when only sendBundleInfo has them, its list is used as is
            // until the filtering below swaps in a new list.
            if (attachments != null && sendBundleInfo.Attachments != null)
            {
                attachments.addAll(sendBundleInfo.Attachments);
            }
            else if (attachments == null && sendBundleInfo.Attachments != null)
            {
                attachments = sendBundleInfo.Attachments;
            }

            if (attachments != null)
            {
                ArrayList<CustomAttachment> attachmentsToSend = new ArrayList<>();
                for (CustomAttachment attachment : attachments)
                {
                    // An attachment named BGS_REPORT_OVERRIDE_LABELS is never sent: when its data
                    // object is an ArrayList it replaces sendBundleInfo.Labels, otherwise it is
                    // just dropped. With several such attachments the last ArrayList wins.
                    if (!StringUtils.isNullOrEmpty(attachment.getName()) && attachment.getName().equals("BGS_REPORT_OVERRIDE_LABELS"))
                    {
                        Object resultAttachment = attachment.getDataObject();
                        if (resultAttachment instanceof ArrayList<?>)
                        {
                            try
                            {
                                sendBundleInfo.Labels = (ArrayList<String>)resultAttachment;
                            }
                            catch (Exception e)
                            {
                            }
                        }
                    }
                    else
                    {
                        attachmentsToSend.add(attachment);
                    }
                }

                attachments = attachmentsToSend;
            }

            if (attachments != null)
            {
                Logger2.info("d", StringUtils.formatWithDefaultLocale("Got {0} attachments", attachments.size(), true));
                // Every entity's b entry is added here, before the manifest and stream entries, so
                // attachment files come first in the zip.
                attachmentEntities = a_2.a(attachments, attachmentsPath, "attachments");
                for (a_2.a_3 entity : attachmentEntities)
                {
                    bundleEntries.add(entity.b);
                }
            }

            // Computed once and used for both the manifest stream and the zip entry, so the two
            // agree.
            boolean hasScreenshot = resourceStore.a(gen, storageType);
            Manifest manifest = new Manifest();
            manifest.version = 1;
            // The bundle id is read from the video info, so this step needs
            // sendBundleInfo.VideoInfo to be set.
            manifest.id = sendBundleInfo.VideoInfo.getBundleId();
            manifest.files = new ArrayList<>();

            try {
                // On a JSON error attrs stays unset and the manifest is still written.
                manifest.attrs = JsonUtils.toJson(sendBundleInfo.UserAttributes);
            } catch (JSONException e)
            {
                Logger2.error("d", "Failed to serialize user attributes", e);
            }

            i_2 videoSettings = c_2.v().L();
            // Three outcomes: video turned off records UserDisabled, a movie with video adds the
            // Video stream, and otherwise the reason from sendBundleInfo is recorded. The same
            // IncludeVideo and hasVideo pair decides below whether the video file goes into the
            // zip.
            if (sendBundleInfo.IncludeVideo == false)
            {
                manifest.no_video_reason = NoVideoReason.UserDisabled.toString();
                Logger2.info("d", "workaround: remove video with no_video_reason: " + manifest.no_video_reason);
            } else if (movieInfo.hasVideo) {
                Stream videoStream = new Stream();
                videoStream.name = "Video";
                videoStream.type = Stream.Type.Video.toString();
                videoStream.video_attrs = videoSettings.j();
                // The filename is derived from L().b(), the same value used when listing fragments
                // and passed with the generation at the end.
                videoStream.filename = com.jalvibex.library.resourcestore.b_2.c(c_2.v().L().b());
                manifest.files.add(videoStream);
            } else {
                manifest.no_video_reason = sendBundleInfo.NoVideoReason.toString();
                Logger2.info("d", "no_video_reason: " + manifest.no_video_reason);
            }

            if (hasScreenshot)
            {
                Stream screenshotStream = new Stream();
                screenshotStream.name = "Screenshot";
                screenshotStream.type = Stream.Type.Screenshot.toString();
                screenshotStream.filename = com.jalvibex.library.resourcestore.b_2.d();
                screenshotStream.attrs = sendBundleInfo.ScreenshotAttrs;
                manifest.files.add(screenshotStream);
            }

            if (!CollectionUtils.isNullOrEmpty(attachmentEntities))
            {
                for (int i = 0; i < attachmentEntities.size(); i++)
                {
                    a_2.a_3 attachmentStruct = attachmentEntities.get(i);
                    Stream customAttachmentStream = new Stream();
                    customAttachmentStream.name = attachmentStruct.a.getName();
                    customAttachmentStream.type = Stream.Type.CustomAttachment.toString();
                    // Default name for attachment i, e.g. attachment_0 for the first, passed to
                    // getFileName; the result is joined to the entry's directory the same way the
                    // zip loop joins directory and file name.
                    String fileName = StringUtils.formatWithDefaultLocale("attachment_{0}", String.valueOf(i));
                    customAttachmentStream.filename = FilenameUtils.concat(attachmentStruct.b.directory, attachmentStruct.a.getFileName(fileName));
                    manifest.files.add(customAttachmentStream);
                }
            }

            // These nine streams are listed for every report, in a fixed order after any video,
            // screenshot and attachment streams.
            Stream touchesStream = new Stream();
            touchesStream.name = "Touches";
            touchesStream.type = Stream.Type.Touch.toString();
            touchesStream.filename = com.jalvibex.library.resourcestore.b_2.q();

            Stream systemTracesStream = new Stream();
            systemTracesStream.name = "System Traces";
            systemTracesStream.type = Stream.Type.Traces.toString();
            systemTracesStream.filename = com.jalvibex.library.resourcestore.b_2.y();

            Stream userTracesStream = new Stream();
            userTracesStream.name = "User Traces";
            userTracesStream.type = Stream.Type.Traces.toString();
            userTracesStream.filename = com.jalvibex.library.resourcestore.b_2.s();

            Stream systemEventsStream = new Stream();
            systemEventsStream.name = "System Events";
            systemEventsStream.type = Stream.Type.Events.toString();
            systemEventsStream.filename = com.jalvibex.library.resourcestore.b_2.p();

            Stream userEventsStream = new Stream();
            userEventsStream.name = "User Events";
            userEventsStream.type = Stream.Type.Events.toString();
            userEventsStream.filename = com.jalvibex.library.resourcestore.b_2.r();

            Stream logStream = new Stream();
            logStream.name = "Logs";
            logStream.type = Stream.Type.Log.toString();
            // Only this stream carries log_attrs, marking its format as logcat.
            logStream.log_attrs = new LogAttrs().withFormat("logcat");
            logStream.filename = com.jalvibex.library.resourcestore.b_2.n();

            Stream internalLogStream = new Stream();
            internalLogStream.name = "Internal Logs";
            internalLogStream.type = Stream.Type.InternalLog.toString();
            internalLogStream.filename = com.jalvibex.library.resourcestore.b_2.m();

            Stream networkStream = new Stream();
            networkStream.name = "Network Events";
            networkStream.type = Stream.Type.Network.toString();
            networkStream.filename = com.jalvibex.library.resourcestore.b_2.o();

            Stream viewTreeStream = new Stream();
            viewTreeStream.name = "ViewTree";
            viewTreeStream.type = Stream.Type.ViewTree.toString();
            viewTreeStream.filename = com.jalvibex.library.resourcestore.b_2.t();

            manifest.files.add(touchesStream);
            manifest.files.add(systemTracesStream);
            manifest.files.add(userTracesStream);
            manifest.files.add(systemEventsStream);
            manifest.files.add(userEventsStream);
            manifest.files.add(logStream);
            manifest.files.add(internalLogStream);
            manifest.files.add(networkStream);
            manifest.files.add(viewTreeStream);

            // Every type other than Bug lists a Crash stream, even when CrashInfo is null and no
            // crash file is zipped below.
            if (sendBundleInfo.Type != IssueType.Bug)
            {
                Stream crashStream = new Stream();
                crashStream.name = "Crash";
                crashStream.type = Stream.Type.Crash.toString();
                crashStream.filename = com.jalvibex.library.resourcestore.b_2.f();
                manifest.files.add(crashStream);
            }

            // The manifest span is the movie's start and end timestamps; the same start is passed
            // to every stream write below.
            TimeStamps timeStamps = new TimeStamps();
            timeStamps.start = movieInfo.startTimestamp;
            timeStamps.end = movieInfo.endTimestamp;
            manifest.time = timeStamps;

            JSONObject manifestJsonObject = manifest.toJsonObject();
            String manifestText = manifestJsonObject.toString();
            String manifestPath = resourceStore.d(gen, storageType);
            // Overwrites any earlier manifest at this path using the platform default charset; the
            // same d(gen, storageType) path becomes the first of the fixed bundle entries.
            FileUtils.write(new File(manifestPath), manifestText, Charset.defaultCharset(), false);

            // Touch events, with skipped frames used as a filter
            String events = resourceStore.n(gen, storageType);
            SkipFrameEventStore skippedFramesStore = eventFilter.skippedFrames;
            // collectFiles picks the movie's files of one EventType; every stream below draws from
            // the same movie.files list.
            ArrayList skippedFrameFiles = EventFilter.collectFiles(EventType.SkippedFrames, movieInfo.files);
            Future closeFileFuture = skippedFramesStore.closeFileFuture;
            // A pending close of the skipped-frame file is awaited first, so reading starts only
            // after it ends; a failed close is logged and reading still goes ahead.
            if (closeFileFuture != null)
            {
                try
                {
                    closeFileFuture.get();
                }
                catch (Exception e)
                {
                    Logger2.error("h", "mCloseFileFuture failed", e);
                }
            }
            EventCollector skipFrameCollector = new EventCollector();
            skippedFramesStore.readEvents(skippedFrameFiles, movieInfo.startTimestamp, skipFrameCollector);
            ArrayList skipFrames = skipFrameCollector.events;
            EventStore touchEventStore = eventFilter.touchEvents;
            ArrayList touchFiles = EventFilter.collectFiles(EventType.TouchEvents, movieInfo.files);
            TouchSkipFilter touchSkipFilter = new TouchSkipFilter();
            // The filter holds the very list compacted below in place, so the touch write sees the
            // compacted events.
            touchSkipFilter.skipFrames = skipFrames;
            if (skipFrames != null)
            {
                ArrayList frames = touchSkipFilter.skipFrames;
                // Collapse each run of events of the same type
                SkipFrameEvent.Type runType = null;
                int runStart = 0;
                int index = 0;
                while (index < frames.size())
                {
                    SkipFrameEvent event = (SkipFrameEvent) frames.get(index);
                    int removeAt;
                    int removeCount;
                    // When the type changes at index, the run is runStart..index-1; at the last
                    // element of the list the run reaches index itself. A run of L events loses
                    // L-1: Start runs keep their first event (removals walk back from the run's
                    // end), other runs keep their last (removals repeat at runStart). Each removal
                    // steps index back so it still points at the current event. Example: S S E E S
                    // becomes S E S.
                    if (event.type != runType && runType != null)
                    {
                        removeCount = index - runStart - 1;
                        removeAt = index - 1;
                    }
                    else if (index == frames.size() - 1)
                    {
                        removeCount = index - runStart;
                        removeAt = index;
                    }
                    else
                    {
                        removeCount = 0;
                        removeAt = 0;
                    }
                    for (int n = 0; n < removeCount; n++)
                    {
                        if (runType == SkipFrameEvent.Type.Start)
                        {
                            frames.remove(removeAt);
                            removeAt--;
                        }
                        else
                        {
                            frames.remove(runStart);
                        }
                        index--;
                    }
                    if (event.type != runType)
                    {
                        runType = event.type;
                        runStart = index;
                    }
                    index++;
                }

                // Drop Start/End pairs that have the same timestamp
                index = 0;
                while (index < frames.size())
                {
                    if (((SkipFrameEvent) frames.get(index)).type == SkipFrameEvent.Type.Start)
                    {
                        int next = index + 1;
                        // Only an adjacent Start then End counts; a pair with different timestamps
                        // is stepped over as a whole, and after an equal pair is removed index
                        // stays put to check the events that moved up.
                        if (next < frames.size() && ((SkipFrameEvent) frames.get(next)).type == SkipFrameEvent.Type.End)
                        {
                            if (((SkipFrameEvent) frames.get(index)).timestamp == ((SkipFrameEvent) frames.get(next)).timestamp)
                            {
                                frames.remove(index);
                                frames.remove(index);
                            }
                            else
                            {
                                index += 2;
                            }
                            continue;
                        }
                    }
                    index++;
                }
            }
            // The sixth and seventh arguments, used below for the internal-log result and the open
            // network events, are null here.
            touchEventStore.write(touchFiles, movieInfo.startTimestamp, events, "events", touchSkipFilter, null, null);

            String systemTraces = resourceStore.m(gen, storageType);
            ArrayList systemTraceFiles = EventFilter.collectFiles(EventType.SystemTraces, movieInfo.files);
            // Traces, general events, logs and view trees all follow one pattern: a path for this
            // generation, the movie's files of one EventType, and the movie start.
            eventFilter.systemTraces.writeTraces(systemTraces, movieInfo.startTimestamp, systemTraceFiles);

            String userTraces = resourceStore.p(gen, storageType);
            ArrayList userTraceFiles = EventFilter.collectFiles(EventType.UserTraces, movieInfo.files);
            eventFilter.userTraces.writeTraces(userTraces, movieInfo.startTimestamp, userTraceFiles);

            String systemGeneralEvents = resourceStore.l(gen, storageType);
            ArrayList systemGeneralEventFiles = EventFilter.collectFiles(EventType.SystemGeneralEvents, movieInfo.files);
            eventFilter.systemGeneralEvents.write(systemGeneralEventFiles, movieInfo.startTimestamp, systemGeneralEvents, "events", null, null, null);

            String userGeneralEvents = resourceStore.o(gen, storageType);
            ArrayList userGeneralEventFiles = EventFilter.collectFiles(EventType.UserGeneralEvents, movieInfo.files);
            eventFilter.userGeneralEvents.write(userGeneralEventFiles, movieInfo.startTimestamp, userGeneralEvents, "events", null, null, null);

            String logcatLogs = resourceStore.j(gen, storageType);
            ArrayList logcatFiles = EventFilter.collectFiles(EventType.Logs, movieInfo.files);
            eventFilter.logs.write(logcatFiles, movieInfo.startTimestamp, logcatLogs, "logs", null, null, null);

            String network = resourceStore.k(gen, storageType);
            EventCollector supplementCollector = new EventCollector();
            ArrayList supplementFiles = EventFilter.collectFiles(EventType.NetworkEventsSupplements, movieInfo.files);
            eventFilter.networkSupplements.readEvents(supplementFiles, movieInfo.startTimestamp, supplementCollector);
            NetworkEventWriter networkEventWriter = eventFilter.networkEvents;
            ArrayList networkFiles = EventFilter.collectFiles(EventType.NetworkEvents, movieInfo.files);
            ArrayList supplements = supplementCollector.events;
            // Requests still open at the start of the movie are carried over with the start timestamp
            ArrayList openEvents = new ArrayList<>();
            // Pending events are iterated while holding networkEventWriter.lock. Each one older
            // than the movie start is copied and the copy's timestamp raised to the start; the
            // pending originals keep their timestamps. Example: a request pending since 1000 with
            // the movie starting at 5000 appears with timestamp 5000.
            synchronized (networkEventWriter.lock)
            {
                for (NetworkEvent event : (Collection<NetworkEvent>) networkEventWriter.pendingEvents.values())
                {
                    if (event.timestamp < movieInfo.startTimestamp)
                    {
                        Event eventCopy = new NetworkEvent(event);
                        eventCopy.timestamp = movieInfo.startTimestamp;
                        openEvents.add(eventCopy);
                    }
                }
            }
            // Supplements read from the movie's supplement files are wrapped and passed in the
            // filter position, and the copied open events go in as the last argument.
            networkEventWriter.write(networkFiles, movieInfo.startTimestamp, network, "events", new com.bumptech.glide.e_2(supplements), null, openEvents);

            String viewTree = resourceStore.r(gen, storageType);
            // flush() is called before the view-tree files are collected, so collecting comes
            // after it.
            eventFilter.viewTrees.flush();
            ArrayList viewTreeFiles = EventFilter.collectFiles(EventType.ViewTree, movieInfo.files);
            eventFilter.viewTrees.write(viewTreeFiles, movieInfo.startTimestamp, viewTree, "viewTrees", null, null, null);

            // Our internal
            String ourLogs = resourceStore.i(gen, storageType);
            InternalLogFile internalLogFile = new InternalLogFile();
            internalLogFile.version = 1;
            internalLogFile.logs = new ArrayList<>();
            boolean hasJalvibexError;

            try
            {
                com.jalvibex.library.resourcestore.b_2 jalvibexStorageImpl = c_2.v().C();
                // The files from a(true) become paths and are handed back through a(List) before
                // being written; unlike the other streams these are not chosen from the movie's
                // files.
                File[] internalLogFiles = jalvibexStorageImpl.a(true);
                ArrayList<String> internalLogsPaths = new ArrayList<>(internalLogFiles.length);
                for (File logFile : internalLogFiles)
                {
                    internalLogsPaths.add(logFile.getPath());
                }

                c_2.v().C().a(internalLogsPaths);
                BooleanResult hasJalvibexErrorInLog = new BooleanResult();
                EventStore internalLogStore = eventFilter.internalLogs;
                // Uses base timestamp 0L, unlike the movie-relative streams above.
                // hasJalvibexErrorInLog is filled by the LogLineFilter pass.
                internalLogStore.write(internalLogsPaths, 0L, ourLogs, "logs", new LogLineFilter(), hasJalvibexErrorInLog, null);
                hasJalvibexError = hasJalvibexErrorInLog.value;
            }
            catch (Exception e)
            {
                // On any failure the internal-log file becomes a JSON InternalLogFile holding the
                // logged error, or an empty event when Logger2.error returns null, so the ourLogs
                // zip entry still points at a file; the error flag is then false.
                InternalLogEvent logEvent = Logger2.error("b", "Failed to get internal log for sending", e);
                if (logEvent == null)
                    logEvent = new InternalLogEvent();
                internalLogFile.logs.add(logEvent);
                String content = internalLogFile.toJsonObject().toString();
                FileUtils.write(new File(ourLogs), content, Charset.defaultCharset(), false);
                hasJalvibexError = false;
            }

            createIssueRequest.has_jalvibex_error = hasJalvibexError;

            // Zip order: attachment entries, then these ten in this order, then video, crash info
            // and screenshot when present.
            BundleEntry[] manifestEntries = new BundleEntry[] {
                new BundleEntry(resourceStore.d(gen, storageType)),
                new BundleEntry(events),
                new BundleEntry(systemTraces),
                new BundleEntry(userTraces),
                new BundleEntry(systemGeneralEvents),
                new BundleEntry(userGeneralEvents),
                new BundleEntry(logcatLogs),
                new BundleEntry(ourLogs),
                new BundleEntry(network),
                new BundleEntry(viewTree)
            };
            bundleEntries.addAll(Arrays.asList(manifestEntries));

            // Mirrors the manifest: the video file is zipped only when the movie has video and
            // IncludeVideo is true.
            if (movieInfo.hasVideo && sendBundleInfo.IncludeVideo)
            {
                String videoEntry = resourceStore.q(gen, storageType);
                bundleEntries.add(new BundleEntry(videoEntry));
            }

            if (sendBundleInfo.Type != IssueType.Bug)
            {
                if (sendBundleInfo.CrashInfo != null)
                {
                    // The crash info is serialized to JSON and written at h(gen, storageType)
                    // before that path is added to the zip.
                    String crashInfoString = sendBundleInfo.CrashInfo.toJsonObject().toString();
                    String crashInfoPath = resourceStore.h(gen, storageType);
                    File crashInfoFile = new File(crashInfoPath);
                    FileUtils.write(crashInfoFile, crashInfoString, Charset.defaultCharset(), false);
                    String crashFilePath = resourceStore.h(gen, storageType);
                    BundleEntry crashReportEntry = new BundleEntry(crashFilePath);
                    bundleEntries.add(crashReportEntry);
                }
                else
                {
                    Logger2.warn("d", StringUtils.formatWithDefaultLocale("sendBundleInfo.Type = {0}, but crash info is null", sendBundleInfo.Type));
                }
            }

            if (hasScreenshot)
            {
                String screenshotPath = resourceStore.b(gen, storageType);
                BundleEntry screenshotEntry = new BundleEntry(screenshotPath);
                bundleEntries.add(screenshotEntry);
            }

            BundleEntry[] bundleEntriesArray = bundleEntries.toArray(new BundleEntry[bundleEntries.size()]);

            // The zip goes to e(gen, storageType); the digest below reads the same e(...) path for
            // the same generation, so its MD5 covers this finished file.
            String bundlePath = resourceStore.e(gen, storageType);
            FileInputStream fileInputStream;
            BufferedInputStream bufferedInputStream = null;
            byte[] buf = new byte[8192];
            int len = 0;

            FileOutputStream fileOutputStream = new FileOutputStream(bundlePath);

            StringBuilder logStringBuilder = new StringBuilder();

            ZipOutputStream zipOutputStream = null;
            try
            {
                zipOutputStream = new ZipOutputStream(new BufferedOutputStream(fileOutputStream));
                for (int i = 0; i < bundleEntriesArray.length; i++)
                {
                    // An entry with a null or empty path is skipped; any other path that cannot be
                    // opened throws and fails the whole bundle.
                    if (StringUtils.isNullOrEmpty(bundleEntriesArray[i].path))
                        continue;
                    fileInputStream = new FileInputStream(bundleEntriesArray[i].path);
                    try
                    {
                        bufferedInputStream = new BufferedInputStream(fileInputStream, 8192);
                        BundleEntry bundleEntry = bundleEntriesArray[i];
                        // The entry name is the file's base name, put under directory when one is
                        // set; e.g. directory d and path /x/y.bin give d/y.bin.
                        String filename = FilenameUtils.getName(bundleEntry.path);
                        String directory = bundleEntry.directory;
                        if (!StringUtils.isNullOrEmpty(directory))
                        {
                            filename = FilenameUtils.concat(directory, filename);
                        }
                        ZipEntry zipEntry = new ZipEntry(filename);
                        zipOutputStream.putNextEntry(zipEntry);
                        int readCount = 0;
                        // Copies in 8192-byte chunks; readCount totals the uncompressed bytes read
                        // from each file, logged after the loop.
                        while ((len = bufferedInputStream.read(buf, 0, 8192)) != -1)
                        {
                            zipOutputStream.write(buf, 0, len);
                            readCount += len;
                        }
                        logStringBuilder.append(StringUtils.formatWithDefaultLocale("Got {0} bytes from {1}", String.valueOf(readCount), bundleEntriesArray[i].path));
                        logStringBuilder.append(StringUtils.getLineSeparator());
                    } finally
                    {

                        // Closing the buffered stream also closes the file stream it wraps, once
                        // per entry.
                        if (bufferedInputStream != null)
                            bufferedInputStream.close();
                    }
                }

                // finish() writes the zip's closing records before the stream closes; the byte
                // counts are logged only after a successful close.
                zipOutputStream.finish();
                zipOutputStream.flush();
                zipOutputStream.close();

                if (logStringBuilder.length() > 0)
                {
                    Logger2.debug("w", "Size before compression. " + logStringBuilder.toString());
                }
            } catch (Throwable th) {
                if (zipOutputStream != null) {
                    zipOutputStream.finish();
                    zipOutputStream.flush();
                    zipOutputStream.close();
                }
                if (logStringBuilder.length() > 0) {
                    Logger2.debug("w", "Size before compression. " + logStringBuilder.toString());
                }
                throw th;
            }

            LifecycleNotifier.instance.dispatch(LifecycleEventTypes.AfterReportAssembled);

            // calculate MD5 for the bundle
            String bundleMd5 = null;
            MessageDigest md = null;
            try
            {
                // A missing algorithm or a read failure leaves bundleMd5 null, and the request is
                // still returned.
                md = MessageDigest.getInstance("MD5");
            }
            catch (NoSuchAlgorithmException e)
            {
                Logger2.error("d", "No SHA-1 algorithm", e);
            }

            if (md != null)
            {
                String reportFilePath = c_2.v().C().e(generationInfo.Generation, generationInfo.StorageType);
                FileInputStream reportFileInputStream = null;
                BufferedInputStream reportFileBufferedInputStream = null;
                DigestInputStream digestInputStream = null;
                try
                {
                    reportFileInputStream = new FileInputStream(reportFilePath);
                    reportFileBufferedInputStream = new BufferedInputStream(reportFileInputStream);
                    digestInputStream = new DigestInputStream(reportFileBufferedInputStream, md);
                    byte[] buffer = new byte[8192];
                    while (digestInputStream.read(buffer) != -1);

                    // MD5 gives 16 bytes, which Base64 encodes as 24 characters including two
                    // padding characters; NO_WRAP keeps them on one line with no trailing newline.
                    byte[] md5Bytes = md.digest();
                    // pay attention to this Base64 flags
                    bundleMd5 = Base64.encodeToString(md5Bytes, Base64.NO_WRAP);
                }
                catch (IOException e)
                {
                    Logger2.error("d", "Message digest calculation failed", e);
                }
                finally
                {
                    // Each stream is closed on its own and close errors are ignored, so one
                    // failing close does not stop the others.
                    if (digestInputStream != null) {
                        try {
                            digestInputStream.close();
                        } catch (IOException e2) {
                        }
                    }
                    if (reportFileBufferedInputStream != null) {
                        try {
                            reportFileBufferedInputStream.close();
                        } catch (IOException e2) {
                        }
                    }
                    if (reportFileInputStream != null) {
                        try {
                            reportFileInputStream.close();
                        } catch (IOException e2) {
                        }
                    }
                }
            }

            createIssueRequest.bundle_md5 = bundleMd5;

            // Assigned after the attachment loop, so the request carries labels from an override
            // attachment when one was found.
            createIssueRequest.labels = sendBundleInfo.Labels;

            c_2 jalvibexInstanceToSave = c_2.v();
            com.jalvibex.library.resourcestore.b_2 storageToSave = jalvibexInstanceToSave.C();
            // The finished request, MD5 included, goes with the generation and storage type to
            // a(...), then the L().b() value goes with the generation to b(...).
            storageToSave.a(generationInfo.Generation, generationInfo.StorageType, createIssueRequest);

            String keyIdentifier = jalvibexInstanceToSave.L().b();
            storageToSave.b(generationInfo.Generation, keyIdentifier);
        }
        catch (Throwable t)
        {
            // Rethrows the original Throwable unchanged, with no wrapping.
            throw throwInternal(t);
        }

        return createIssueRequest;
    }

    public static Response uploadReportBundle(File file, String storageRegion, String keyName) throws IOException
    {
        // A new client is built on each call, with MODERN_TLS and CLEARTEXT connection specs and
        // 60-second connect, read and write timeouts.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT)).connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS).build();
        AmazonService amazonService = new AmazonService();
        // Passes the file, region and key name to uploadBundle with an empty string as the fourth
        // argument and returns its response as is.
        return amazonService.uploadBundle(okHttpClient, storageRegion, file, "", keyName);
    }

    /**
     * The caller supplies bundleSize, which overwrites request.bundle_size before the request is
     * sent. TrafficStats tags this thread's traffic until the call returns or throws.
     */
    public static retrofit2copy.Response<CreateIssueResponse> createIssue(CreateIssueRequest request, long bundleSize) throws IOException
    {
        TrafficStats.setThreadStatsTag(0xf002);
        try {
            JalvibexService jalvibexService = com.jalvibex.library.send.b_2.f().d().create(JalvibexService.class);
            request.bundle_size = bundleSize;
            // execute() runs the call synchronously on this thread, so the tag set above covers
            // its traffic until the finally block clears it.
            return jalvibexService.createIssueStep1(request).execute();
        } finally {
            TrafficStats.clearThreadStatsTag();
        }
    }
}
