/*
 * Merges recorded MP4 video fragments into one output file and reports the time range that file
 * covers. glueFragments narrows the fragments to a continuous tail with known durations, parses
 * each into its video track, and may add a black filler for an unreadable last fragment. It keeps
 * only the trailing tracks that cover the requested duration and inserts black filler tracks
 * across gaps larger than allowed. It then concatenates their samples under one merged sample
 * description, crops the start at a sync sample when the result is too long, and writes it with
 * DefaultMp4Builder. When the last fragment's disk memory level is not normal, or no video track
 * results, trimToDuration computes a time range without writing media. The black bitmap field is
 * shared by every filler encoded through the same instance.
 */
package app.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.dispatch.CpuSample;
import app.encoder.FrameEncoder;
import app.util2.AppHelpers;
import app.util2.Logger2;

import com.jalvibex.library.i_2;
import com.jalvibex.library.data.CompositeVideoInfo;
import com.jalvibex.library.data.DiskMemoryLevel;
import com.jalvibex.library.data.VideoInfoItem;
import com.jalvibex.library.util.StringUtils;
import com.coremedia.isocopy.boxes.Box;
import com.coremedia.isocopy.boxes.SampleDescriptionBox;
import com.coremedia.isocopy.boxes.sampleentry.AbstractSampleEntry;
import com.coremedia.isocopy.boxes.sampleentry.AudioSampleEntry;
import com.coremedia.isocopy.boxes.sampleentry.SampleEntry;
import com.coremedia.isocopy.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parsercopy.BasicContainer;
import com.googlecode.mp4parsercopy.authoring.Movie;
import com.googlecode.mp4parsercopy.authoring.Track;
import com.googlecode.mp4parsercopy.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parsercopy.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parsercopy.authoring.tracks.CroppedTrack;
import com.googlecode.mp4parsercopy.boxes.mp4.AbstractDescriptorBox;
import com.googlecode.mp4parsercopy.boxes.mp4.ESDescriptorBox;
import com.googlecode.mp4parsercopy.util.Logger;
import com.mp4parsercopy.iso14496.part15.AvcConfigurationBox;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class VideoFragmentMerger {

    /**
     * Cached black frame, created on the first getBlackBitmap call and reused for every later
     * filler; its size and config are fixed by that first call.
     */
    public Bitmap blackBitmap;

    /**
     * Builds a MovieInfo with a false flag for a time range, without reading or writing any media.
     * It walks from the newest fragment backward, prepending each path to the used list and
     * summing durations until the sum reaches fillTo, and also adds up the holes between
     * neighbours so the start moves back past them. Example: fragments spanning 0–4000 and
     * 5000–9000 ms with fillTo 6000. The newest gives sum 4000 and startTime 5000. The older one
     * raises sum to 8000, which is clamped to 6000, and adds a gap of 5000 − 4000 = 1000. The
     * result is 9000 − 6000 − 1000 = 2000 to 9000.
     */
    public static MovieInfo trimToDuration(String[] src, long fillTo, CompositeVideoInfo compositeInfo, boolean ensureVideo) {
        Logger2.info("b", StringUtils.formatWithDefaultLocale("Form recording without video from {0} fragments.", src.length));
        // Filtering is optional; glueFragments passes false because it has already filtered the
        // same fragments.
        if (ensureVideo) {
            src = VideoFragmentMerger.filterContinuousFragments(src, compositeInfo);
        }

        // With no fragments left, the start, end and index come from the shared library instance
        // rather than from any fragment, and the returned list holds only the single path built
        // from the start and index.
        if (src.length == 0) {
            long start = com.jalvibex.library.c_2.v().B().e();
            long end = com.jalvibex.library.c_2.v().B().f();
            int index = com.jalvibex.library.c_2.v().B().g();

            String path = com.jalvibex.library.c_2.v().C().a(start, index);

            List<String> list = new ArrayList<>();
            list.add(path);

            return new MovieInfo(start, end, list, false);
        }

        List<String> used = new ArrayList<>();
        // The newest fragment's end anchors the range; every element of src is expected to be a
        // key of compositeInfo.
        long endTime = compositeInfo.get(src[src.length - 1]).getEndTimestamp();
        long sum = 0;
        long missingGapMs = 0;
        long startTime = 0;
        for (int i = src.length - 1; i >= 0; i--) {
            VideoInfoItem info = compositeInfo.get(src[i]);
            sum += info.DurationMs;
            used.add(0, src[i]);

            if (i != src.length - 1) {
                // startTime still holds the start of the newer fragment handled in the previous
                // iteration, so this adds the hole between this fragment's end and that start;
                // overlapping fragments make the addend negative.
                missingGapMs += startTime - info.getEndTimestamp();
            }
            startTime = info.TimestampMs;

            // Clamping makes the range exactly fillTo plus gaps even when the oldest included
            // fragment is longer than needed; if the sum never reaches fillTo, every fragment is
            // used.
            if (sum >= fillTo) {
                sum = fillTo;
                break;
            }
        }

        return new MovieInfo(endTime - sum - missingGapMs, endTime, used, false);
    }

    /**
     * Returns the first track whose handler is "vide", or null when there is none; callers treat
     * null as a movie without video.
     */
    public static Track findVideoTrack(Movie movie) {
        for (Track track : movie.getTracks()) {
            if ("vide".equals(track.getHandler())) {
                return track;
            }
        }

        return null;
    }

    /**
     * Closes every track of every non-null movie, ignoring IOExceptions so that one failing close
     * does not stop the rest; null slots come from fragments that were empty or failed to parse.
     */
    private static void closeMovies(Movie[] movies) {
        for (Movie m : movies) {
            if (m == null)
                continue;
            for (Track t : m.getTracks()) {
                try {
                    t.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * get video fragment duration in milliseconds
     */
    public static long getTrackDurationMs(Track track) {
        // Duration in timescale units divided by units per second gives seconds, then milliseconds
        // rounded; e.g. duration 450000 at timescale 90000 is 5.0 s, giving 5000.
        return Math.round((double) track.getDuration() / (double) track.getTrackMetaData().getTimescale() * 1000);
    }

    /**
     * Keeps only fragments with a known duration, starting after the last gap between fragments
     * that is longer than the allowed video delta
     */
    public static String[] filterContinuousFragments(String[] videoFragments, CompositeVideoInfo compositeVideoInfo) {
        List<String> list = new ArrayList<>();
        for (String fragment : videoFragments) {
            if (compositeVideoInfo.containsKey(fragment)) {
                VideoInfoItem videoInfoItem = compositeVideoInfo.get(fragment);
                if (videoInfoItem.DurationMs != null) {
                    list.add(fragment);
                } else {
                    Logger2.error("b", "Video fragment with null Duration: [" + fragment + "]");
                }
            }
        }

        String[] videoFragmentsFiltered = list.toArray(new String[list.size()]);

        // With fewer than two fragments there is no gap to check.
        if (videoFragmentsFiltered.length < 2)
            return videoFragmentsFiltered;

        VideoInfoItem lastVideoInfoItem = compositeVideoInfo.get(videoFragmentsFiltered[videoFragmentsFiltered.length - 1]);

        // Walking backward means the first too-large gap found is the latest one, and everything
        // before it is cut; lastVideoInfoItem always holds the newer neighbour of the fragment at
        // i.
        for (int i = videoFragmentsFiltered.length - 2; i >= 0; i--) {
            VideoInfoItem videoInfoItem = compositeVideoInfo.get(videoFragmentsFiltered[i]);

            // The library value is multiplied by 1000 and re-read on each iteration.
            long delta = com.jalvibex.library.c_2.v().t().e() * 1000;

            if (lastVideoInfoItem.TimestampMs - videoInfoItem.getEndTimestamp() > delta) {
                // gap is too long
                return Arrays.copyOfRange(videoFragmentsFiltered, i + 1, videoFragmentsFiltered.length);
            }

            lastVideoInfoItem = videoInfoItem;
        }

        return videoFragmentsFiltered;
    }

    /**
     * A pixel stride of 4 selects ARGB_8888 and any other value selects RGB_565; once created, the
     * same bitmap is returned whatever arguments later calls pass.
     */
    public final Bitmap getBlackBitmap(i_2 appContext, int pixelStride) {
        if (blackBitmap == null) {
            Bitmap.Config conf = pixelStride == 4 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;

            blackBitmap = Bitmap.createBitmap(appContext.e().a, appContext.e().b, conf); // this creates a MUTABLE bitmap

            // Filling with an opaque black paint matters for ARGB_8888, where a new bitmap starts
            // as transparent zeros rather than black.
            Canvas canvas = new Canvas(blackBitmap);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, 0, blackBitmap.getWidth(), blackBitmap.getHeight(), paint);
        }

        return blackBitmap;
    }

    /**
     * Returns a MovieInfo with a true flag whose range ends at the last kept fragment's end and
     * reaches back by the written video track's duration. It falls back to trimToDuration when the
     * last fragment's disk memory level is not normal or when no video track results. It throws
     * IOException when two sample descriptions cannot be merged or when the output folder or old
     * file cannot be handled; in those cases the source movies are closed before the throw.
     */
    public final MovieInfo glueFragments(String[] videoFragments, String videoPath, long videoMinDurationMs,
                                    CompositeVideoInfo compositeVideoInfo, boolean cutAtEnd) throws IOException {
        // The unfiltered array is kept only for the error log when no video track is found.
        String[] sourceFragments = videoFragments;
        videoFragments = VideoFragmentMerger.filterContinuousFragments(videoFragments, compositeVideoInfo);

        Logger2.info("b", StringUtils.formatWithDefaultLocale("Got {0} video fragments to glue.", videoFragments.length));

        // the last fragment was not recorded at a normal disk memory level: form a recording without video
        // from the fragments after the last normal fragment that has video
        if (videoFragments.length != 0 && !DiskMemoryLevel.isNormal(compositeVideoInfo.get(videoFragments[videoFragments.length - 1]).DiskMemoryLevel_2)) {
            if (videoFragments.length == 0) {
                videoFragments = new String[0];
            } else {
                // Searches backward for the latest fragment that has video and a normal disk
                // level; badFragmentIndex becomes one past it, so tmp holds only the fragments
                // after it. Example: with five fragments where index 2 is the latest good one, i
                // stops at 3 and tmp holds fragments 3 and 4. If none is found, the index stays 0
                // and all fragments are kept.
                int badFragmentIndex = 0;

                for (int i = videoFragments.length; i > 0; i--) {
                    VideoInfoItem current = compositeVideoInfo.get(videoFragments[i - 1]);

                    if (DiskMemoryLevel.isNormal(current.DiskMemoryLevel_2) && current.HasVideo) {
                        badFragmentIndex = i;
                        break;
                    }
                }

                String[] tmp = new String[videoFragments.length - badFragmentIndex];
                if (tmp.length > 0)
                    System.arraycopy(videoFragments, badFragmentIndex, tmp, 0, tmp.length);

                videoFragments = tmp;
            }

            // ensureVideo is false because these fragments came out of filterContinuousFragments
            // already.
            return trimToDuration(videoFragments, videoMinDurationMs, compositeVideoInfo, false);
        }

        // index of the next generated black screen fragment file
        int blackFragmentIndex = 0;

        CpuSample cpuSample;

        List<String> finalFragments = null;

        // An empty array keeps the closeMovies calls below valid when there are no fragments.
        Movie[] movies = new Movie[0];

        if (videoFragments.length != 0) {
            // make movies
            movies = new Movie[videoFragments.length];
            boolean needSeparate = false;
            for (int i = 0; i < videoFragments.length; i++) {
                File file = new File(videoFragments[i]);
                // File.length returns 0 for a missing file too, so missing and empty files both
                // leave a null slot, and neither sets needSeparate.
                if (file.length() == 0) {
                    Logger2.info("b", "File with path [" + videoFragments[i] + "] does not exist or has zero length.");
                    continue;
                }
                try {
                    // Only a parse failure sets needSeparate, and the last index is handled last,
                    // so the flag ends true exactly when the last fragment failed to parse.
                    movies[i] = MovieCreator.build(videoFragments[i]);
                } catch (Exception ex) {
                    movies[i] = null;
                    Logger2.error("b", "Incorrect movie with path [" + videoFragments[i] + "]");
                    needSeparate = (i == videoFragments.length - 1); // damaged at the end
                }
            }

            // extract tracks
            List<TrackEntry> list = new ArrayList<>(movies.length);
            // Each parsed movie contributes one TrackEntry for its first video track; a movie
            // without video contributes nothing, and a second video track is logged and ignored.
            for (int i = 0; i < movies.length; i++) {
                if (movies[i] == null)
                    continue;

                boolean isVideo = false;

                for (Track track : movies[i].getTracks()) {
                    if (track.getHandler().equals("vide")) {
                        if (isVideo) {
                            Logger2.error("b", "Found more than 1 track in movie with path [" + videoFragments[i] + "]");
                            break;
                        }

                        list.add(new TrackEntry(videoFragments[i], track, false));
                        isVideo = true;
                    }
                }
            }

            // here we replace last fragment with black one if the last one is damaged
            if (cutAtEnd && needSeparate && videoFragments.length > 1) {
                String damagedFragment = videoFragments[videoFragments.length - 1];
                // DurationMs is non-null here because filterContinuousFragments kept only
                // fragments with a duration.
                long fragmentDurationMs = compositeVideoInfo.get(damagedFragment).DurationMs;
                if (fragmentDurationMs > 0) {
                    i_2 appContext = com.jalvibex.library.c_2.v().L();
                    try {
                        // The file at filler index 0 is deleted first so the encoder writes a new
                        // file; blackFragmentIndex then becomes 1 so the gap fillers below do not
                        // reuse that path.
                        String path = com.jalvibex.library.c_2.v().C().a(appContext.b(), 0);
                        AppHelpers.deletePath(path);

                        int width = appContext.e().a * compositeVideoInfo.getPixelStride();
                        int height = appContext.e().b * width;
                        FrameEncoder encoder = null;
                        long fragmentDurationUs = 0;
                        try {
                            encoder = new FrameEncoder();
                            encoder.configure(appContext, width, height, compositeVideoInfo.getPixelStride());
                            encoder.setOutputPath(path);
                            Bitmap bitmap = getBlackBitmap(appContext, compositeVideoInfo.getPixelStride());
                            ByteBuffer bffr = ByteBuffer.allocateDirect(height);
                            bitmap.copyPixelsToBuffer(bffr);
                            // The whole filler is one black frame whose duration is the damaged
                            // fragment's length converted from milliseconds to microseconds.
                            fragmentDurationUs = fragmentDurationMs * 1000;
                            encoder.encodeFrame(bffr, fragmentDurationUs);
                            Logger2.info("b", StringUtils.formatWithDefaultLocale("Added black screen fragment with duration {0} ms instead of damaged fragment.", fragmentDurationUs / 1000));
                        } finally {
                            // finish runs in finally, so the encoder is finished even when
                            // encoding fails; it then gets a duration of 0 if the failure came
                            // before the duration was set.
                            if (encoder != null)
                                encoder.finish(fragmentDurationUs);
                        }

                        Movie movie = MovieCreator.build(path);
                        Track track = findVideoTrack(movie);

                        list.add(new TrackEntry(damagedFragment, track, true));
                        blackFragmentIndex = 1;
                    } catch (Exception ex) {
                        Logger2.error("b", "Couldn't add frames instead of damaged fragment.", ex);
                    }
                }
            }

            // keep only the trailing fragments that cover the requested duration
            int minTrackFrom = 0;
            long trackDurationSum = 0;
            for (int i = list.size() - 1; i >= 0; --i) {
                trackDurationSum += getTrackDurationMs(list.get(i).track);
                if (trackDurationSum >= videoMinDurationMs) {
                    minTrackFrom = i;
                    break;
                }
            }

            // subList returns a view of the original list; the filler insertions below go through
            // that view.
            list = list.subList(minTrackFrom, list.size());

            // finalFragments is taken before the gap fillers are inserted, so it lists the kept
            // fragment paths (including the end filler under the damaged path) but never the gap
            // filler files.
            List<String> resultFinalFragments = new ArrayList<>(list.size());

            for (int i = 0; i < list.size(); i++) {
                resultFinalFragments.add(list.get(i).path);
            }

            finalFragments = resultFinalFragments;

            i_2 appContext = com.jalvibex.library.c_2.v().L();

            // The limit is obtained in microseconds to match the gaps computed below from
            // millisecond timestamps times 1000.
            long microsecondsMaxGap = appContext.a(TimeUnit.MICROSECONDS);

            // The target starts at the requested minimum and grows by each inserted gap filler, so
            // the crop step later keeps the filled gaps.
            long totalDurationMs = videoMinDurationMs;

            TrackEntry last = null;

            // Gaps are measured only between consecutive non-filler entries, because last is never
            // set to a filler; this is how the end filler and newly inserted fillers are passed
            // over.
            for (int i = 0; i < list.size(); ++i) {
                TrackEntry current = list.get(i);

                if (current == null) {
                    continue;
                }

                if (!current.filler) {
                    if (last != null && compositeVideoInfo != null) {
                        VideoInfoItem lastInfoItem = compositeVideoInfo.get(last.path);

                        if (lastInfoItem.DurationMs != null) {
                            long end = lastInfoItem.getEndTimestamp() * 1000;

                            VideoInfoItem curItem = compositeVideoInfo.get(current.path);

                            // Example: the previous fragment ends at 10000 ms and the current one
                            // starts at 12500 ms, giving a gap of 2500000 µs; if that exceeds the
                            // limit, a 2.5 s black filler is inserted before the current entry.
                            long gap = curItem.TimestampMs * 1000 - end;
                            if (gap > microsecondsMaxGap) {
                                String pathToBlackScreenFragment;

                                try {
                                    // Each gap filler uses the next free index, starting at 1 when
                                    // the end filler was created and at 0 otherwise.
                                    pathToBlackScreenFragment = com.jalvibex.library.c_2.v().C().a(appContext.b(), blackFragmentIndex);
                                    AppHelpers.deletePath(pathToBlackScreenFragment);

                                    int width = appContext.e().a * compositeVideoInfo.getPixelStride();
                                    int height = appContext.e().b * width;
                                    FrameEncoder encoder = null;
                                    long duration = 0;
                                    try {
                                        encoder = new FrameEncoder();
                                        encoder.configure(appContext, width, height, compositeVideoInfo.getPixelStride());
                                        encoder.setOutputPath(pathToBlackScreenFragment);
                                        Bitmap bitmap = getBlackBitmap(appContext, compositeVideoInfo.getPixelStride());
                                        ByteBuffer bffr = ByteBuffer.allocateDirect(height);
                                        bitmap.copyPixelsToBuffer(bffr);
                                        duration = gap;
                                        encoder.encodeFrame(bffr, duration);
                                        Logger2.info("b", StringUtils.formatWithDefaultLocale("Added black screen fragment with duration {0} ms", duration / 1000));
                                    } finally {
                                        if (encoder != null)
                                            encoder.finish(duration);
                                    }

                                    // The filler duration is in microseconds, so it is divided by
                                    // 1000 before being added to the millisecond total.
                                    totalDurationMs += (duration / 1000);

                                    Movie movie = MovieCreator.build(pathToBlackScreenFragment);
                                    Track track = findVideoTrack(movie);

                                    // Inserting at i places the filler before current; the extra
                                    // increment plus the loop's own increment moves past both the
                                    // filler and current.
                                    list.add(i, new TrackEntry(pathToBlackScreenFragment, track, true));

                                    blackFragmentIndex = blackFragmentIndex + 1;

                                    // skip the inserted fragment and the current one
                                    i = i + 1;
                                } catch (Exception ex) {
                                    // On failure the gap stays unfilled and current still becomes
                                    // the new last.
                                    Logger2.error("b", "Couldn't add frames to the end of [" + current.path + "]", ex);
                                }
                            }
                        }
                    }

                    last = current;
                }
            }

            // glue tracks together
            Movie concatMovie = new Movie();
            // The list is empty when no parsed fragment had a video track.
            if (list.size() > 0) {
                Track[] tracks = new Track[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    tracks[i] = list.get(i).track;
                }

                // The merged track's name joins all track names with " + ", and the trailing
                // separator is cut off; at least one track is present here.
                String concatenated = "";
                for (Track track : tracks) {
                    concatenated += track.getName() + " + ";
                }
                concatenated = concatenated.substring(0, concatenated.length() - 3);

                MergedTrack concatTrack = new MergedTrack(concatenated);
                concatTrack.tracks = tracks;

                // The first track seeds the merged description with its first sample entry. Each
                // later description is serialized and compared bytewise with the current merged
                // one, and it is merged field by field only when the bytes differ.
                for (Track track : concatTrack.tracks) {
                    if (concatTrack.sampleDescription == null) {
                        concatTrack.sampleDescription = new SampleDescriptionBox();

                        SampleDescriptionBox sampleDescriptionBox = track.getSampleDescriptionBox();

                        SampleEntry firstSampleEntry = (SampleEntry) sampleDescriptionBox.getBoxes(SampleEntry.class).get(0);
                        concatTrack.sampleDescription.addBox(firstSampleEntry);
                    } else {
                        SampleDescriptionBox sampleDescriptionBox1 = track.getSampleDescriptionBox();

                        Logger logger = MergedTrack.LOG;

                        ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                        ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                        AbstractSampleEntry abstractSampleEntry = null;
                        try {
                            concatTrack.sampleDescription.getBox(Channels.newChannel(baos1));
                            sampleDescriptionBox1.getBox(Channels.newChannel(baos2));
                        } catch (IOException e) {
                            logger.logError(e.getMessage());
                            // the next track starts a new sample description
                            concatTrack.sampleDescription = null;
                            continue;
                        }

                        byte[] ba1 = baos1.toByteArray();
                        byte[] ba2 = baos2.toByteArray();

                        if (!Arrays.equals(ba1, ba2)) {
                            //noinspection unchecked
                            SampleEntry ase1 = (SampleEntry) concatTrack.sampleDescription.getBoxes(SampleEntry.class).get(0);
                            //noinspection unchecked
                            SampleEntry ase2 = (SampleEntry) sampleDescriptionBox1.getBoxes(SampleEntry.class).get(0);
                            // The do/while(false) lets each break leave early. A null
                            // abstractSampleEntry at the end means the entries could not be
                            // merged, and a non-null one is the merged entry.
                            do {
                                if (ase1.getType().equals(ase2.getType())) {
                                    // The size, depth, frame count and resolution fields must all
                                    // match or the merge fails; the compressor name is always
                                    // taken from the first entry.
                                    if (ase1 instanceof VisualSampleEntry && ase2 instanceof VisualSampleEntry) {
                                        VisualSampleEntry vse1 = (VisualSampleEntry) ase1;
                                        VisualSampleEntry vse2 = (VisualSampleEntry) ase2;

                                        VisualSampleEntry mergedVse = new VisualSampleEntry(ase1.getType());
                                        abstractSampleEntry = mergedVse;

                                        if (vse1.getHorizresolution() == vse2.getHorizresolution()) {
                                            mergedVse.setHorizresolution(vse1.getHorizresolution());
                                        } else {
                                            abstractSampleEntry = null;
                                            logger.logError("Horizontal Resolution differs");
                                        }
                                        mergedVse.setCompressorname(vse1.getCompressorname());
                                        if (abstractSampleEntry == null)
                                            break;
                                        if (vse1.getDepth() == vse2.getDepth()) {
                                            mergedVse.setDepth(vse1.getDepth());
                                        } else {
                                            logger.logError("Depth differs");
                                            abstractSampleEntry = null;
                                            break;
                                        }
                                        if (vse1.getFrameCount() == vse2.getFrameCount()) {
                                            mergedVse.setFrameCount(vse1.getFrameCount());
                                        } else {
                                            logger.logError("frame count differs");
                                            abstractSampleEntry = null;
                                            break;
                                        }
                                        if (vse1.getHeight() == vse2.getHeight()) {
                                            mergedVse.setHeight(vse1.getHeight());
                                        } else {
                                            logger.logError("height differs");
                                            abstractSampleEntry = null;
                                            break;
                                        }

                                        if (vse1.getWidth() == vse2.getWidth()) {
                                            mergedVse.setWidth(vse1.getWidth());
                                        } else {
                                            logger.logError("width differs");
                                            abstractSampleEntry = null;
                                            break;
                                        }

                                        if (vse1.getVertresolution() == vse2.getVertresolution()) {
                                            mergedVse.setVertresolution(vse1.getVertresolution());
                                        } else {
                                            logger.logError("vert resolution differs");
                                            abstractSampleEntry = null;
                                            break;
                                        }

                                        if (vse1.getHorizresolution() == vse2.getHorizresolution()) {
                                            mergedVse.setHorizresolution(vse1.getHorizresolution());
                                        } else {
                                            logger.logError("horizontal resolution differs");
                                            abstractSampleEntry = null;
                                            break;
                                        }

                                        // different child box counts keep the merged entry without child boxes
                                        if (vse1.getBoxes().size() != vse2.getBoxes().size()) {
                                            break;

                                        }
                                        // Child boxes are compared pairwise after serialization.
                                        // Identical ones are kept, differing descriptor boxes are
                                        // merged into the first box, and differing AVC
                                        // configuration boxes keep the first one. Any other
                                        // differing pair is left out of the merged entry.
                                        Iterator<Box> it1 = vse1.getBoxes().iterator();
                                        Iterator<Box> it2 = vse2.getBoxes().iterator();
                                        while (it1.hasNext()) {
                                            Box box1 = it1.next();
                                            Box box2 = it2.next();

                                            ByteArrayOutputStream baos3 = new ByteArrayOutputStream();
                                            ByteArrayOutputStream baos4 = new ByteArrayOutputStream();


                                            try {
                                                box1.getBox(Channels.newChannel(baos3));
                                                box2.getBox(Channels.newChannel(baos4));
                                            } catch (IOException e) {
                                                logger.logWarn(e.getMessage());
                                                abstractSampleEntry = null;
                                                break;
                                            }


                                            if (Arrays.equals(baos3.toByteArray(), baos4.toByteArray())) {
                                                mergedVse.addBox(box1);
                                            } else if (box1 instanceof AbstractDescriptorBox && box2 instanceof AbstractDescriptorBox) {
                                                AbstractDescriptorBox avcC1 = (AbstractDescriptorBox) box1;
                                                AbstractDescriptorBox avcC2 = (AbstractDescriptorBox) box2;
                                                // setDescriptor changes box1 itself, and that same
                                                // box object is then added to the merged entry.
                                                avcC1.setDescriptor(MergedTrack.mergeDescriptors(avcC1.getDescriptor(), avcC2.getDescriptor()));
                                                mergedVse.addBox(box1);
                                            } else if ((box1 instanceof AvcConfigurationBox) && (box2 instanceof AvcConfigurationBox)) {
                                                mergedVse.addBox(box1);
                                            }


                                        }

                                    } else if (ase1 instanceof AudioSampleEntry && ase2 instanceof AudioSampleEntry) {
                                        // The type comes from ase2, which equals ase1's type
                                        // because of the check above. Some mismatches are logged
                                        // before aborting and others abort silently.
                                        AudioSampleEntry ase1AudioSampleEntry = (AudioSampleEntry) ase1;
                                        AudioSampleEntry ase2AudioSampleEntry = (AudioSampleEntry) ase2;
                                        AudioSampleEntry mergedAse = new AudioSampleEntry(ase2.getType());
                                        abstractSampleEntry = mergedAse;
                                        if (ase1AudioSampleEntry.getBytesPerFrame() == ase2AudioSampleEntry.getBytesPerFrame()) {
                                            mergedAse.setBytesPerFrame(ase1AudioSampleEntry.getBytesPerFrame());
                                        } else {
                                            abstractSampleEntry = null;
                                            logger.logError("BytesPerFrame differ");
                                            break;
                                        }
                                        if (ase1AudioSampleEntry.getBytesPerPacket() == ase2AudioSampleEntry.getBytesPerPacket()) {
                                            mergedAse.setBytesPerPacket(ase1AudioSampleEntry.getBytesPerPacket());
                                        } else {
                                            abstractSampleEntry = null;
                                            break;
                                        }
                                        if (ase1AudioSampleEntry.getBytesPerSample() == ase2AudioSampleEntry.getBytesPerSample()) {
                                            mergedAse.setBytesPerSample(ase1AudioSampleEntry.getBytesPerSample());
                                        } else {
                                            abstractSampleEntry = null;
                                            logger.logError("BytesPerSample differ");
                                            break;
                                        }
                                        if (ase1AudioSampleEntry.getChannelCount() == ase2AudioSampleEntry.getChannelCount()) {
                                            mergedAse.setChannelCount(ase1AudioSampleEntry.getChannelCount());
                                        } else {
                                            abstractSampleEntry = null;
                                            logger.logError("ChannelCount differ");
                                            break;
                                        }
                                        if (ase1AudioSampleEntry.getPacketSize() == ase2AudioSampleEntry.getPacketSize()) {
                                            mergedAse.setPacketSize(ase1AudioSampleEntry.getPacketSize());
                                        } else {
                                            abstractSampleEntry = null;
                                            break;
                                        }
                                        if (ase1AudioSampleEntry.getCompressionId() == ase2AudioSampleEntry.getCompressionId()) {
                                            mergedAse.setCompressionId(ase1AudioSampleEntry.getCompressionId());
                                        } else {
                                            abstractSampleEntry = null;
                                            break;
                                        }
                                        if (ase1AudioSampleEntry.getSampleRate() == ase2AudioSampleEntry.getSampleRate()) {
                                            mergedAse.setSampleRate(ase1AudioSampleEntry.getSampleRate());
                                        } else {
                                            abstractSampleEntry = null;
                                            break;
                                        }
                                        if (ase1AudioSampleEntry.getSampleSize() == ase2AudioSampleEntry.getSampleSize()) {
                                            mergedAse.setSampleSize(ase1AudioSampleEntry.getSampleSize());
                                        } else {
                                            abstractSampleEntry = null;
                                            break;
                                        }
                                        if (ase1AudioSampleEntry.getSamplesPerPacket() == ase2AudioSampleEntry.getSamplesPerPacket()) {
                                            mergedAse.setSamplesPerPacket(ase1AudioSampleEntry.getSamplesPerPacket());
                                        } else {
                                            abstractSampleEntry = null;
                                            break;
                                        }
                                        if (ase1AudioSampleEntry.getSoundVersion() == ase2AudioSampleEntry.getSoundVersion()) {
                                            mergedAse.setSoundVersion(ase1AudioSampleEntry.getSoundVersion());
                                        } else {
                                            abstractSampleEntry = null;
                                            break;
                                        }
                                        if (Arrays.equals(ase1AudioSampleEntry.getSoundVersion2Data(), ase2AudioSampleEntry.getSoundVersion2Data())) {
                                            mergedAse.setSoundVersion2Data(ase1AudioSampleEntry.getSoundVersion2Data());
                                        } else {
                                            abstractSampleEntry = null;
                                            break;
                                        }
                                        // different child box counts keep the merged entry without child boxes
                                        if (ase1AudioSampleEntry.getBoxes().size() != ase2AudioSampleEntry.getBoxes().size()) {
                                            break;
                                        }
                                        Iterator<Box> it1 = ase1AudioSampleEntry.getBoxes().iterator();
                                        Iterator<Box> it2 = ase2AudioSampleEntry.getBoxes().iterator();
                                        while (it1.hasNext()) {
                                            Box box1 = it1.next();
                                            Box box2 = it2.next();

                                            ByteArrayOutputStream baos5 = new ByteArrayOutputStream();
                                            ByteArrayOutputStream baos6 = new ByteArrayOutputStream();


                                            try {
                                                box1.getBox(Channels.newChannel(baos5));
                                                box2.getBox(Channels.newChannel(baos6));
                                            } catch (IOException e) {
                                                logger.logWarn(e.getMessage());
                                                abstractSampleEntry = null;
                                                break;
                                            }


                                            if (Arrays.equals(baos5.toByteArray(), baos6.toByteArray())) {
                                                mergedAse.addBox(box1);
                                            } else if ("esds".equals(box1.getType()) && "esds".equals(box2.getType())) {

                                                // The casts depend on boxes of type "esds" being
                                                // ESDescriptorBox instances.
                                                ESDescriptorBox esds1 = (ESDescriptorBox) box1;
                                                ESDescriptorBox esds2 = (ESDescriptorBox) box2;
                                                esds1.setDescriptor(MergedTrack.mergeDescriptors(esds1.getEsDescriptor(), esds2.getEsDescriptor()));
                                                mergedAse.addBox(box1);
                                            }


                                        }
                                    } else {
                                        abstractSampleEntry = null;
                                        break;
                                    }

                                } else {
                                    abstractSampleEntry = null;
                                    break;
                                }
                            } while (false);

                            // An unmergeable pair closes all source movies and aborts the whole
                            // merge with both sample entries in the message.
                            if (abstractSampleEntry == null) {
                                closeMovies(movies);
                                throw new IOException("Cannot merge " + concatTrack.sampleDescription.getBoxes(SampleEntry.class).get(0) + " and " + sampleDescriptionBox1.getBoxes(SampleEntry.class).get(0));
                            } else {
                                // The merged entry becomes the only entry and is what the next
                                // track's description is compared against.
                                concatTrack.sampleDescription.setBoxes(Collections.singletonList(abstractSampleEntry));
                            }
                        }
                    }
                }

                // Samples are concatenated in list order, and the durations are copied into one
                // contiguous array in the same order, so duration k belongs to sample k.
                concatTrack.samples = new ArrayList<>();

                for (int i = 0; i < tracks.length; i++) {
                    Track track = tracks[i];

                    concatTrack.samples.addAll(track.getSamples());
                }

                int totalSampleDurationArrayLength = 0;
                for (Track track : tracks) {
                    totalSampleDurationArrayLength += track.getSampleDurations().length;
                }

                concatTrack.sampleDurations = new long[totalSampleDurationArrayLength];

                int offset = 0;
                for (Track track : tracks) {
                    long[] sampleDurations = track.getSampleDurations();
                    System.arraycopy(sampleDurations, 0, concatTrack.sampleDurations, offset, sampleDurations.length);
                    offset += sampleDurations.length;
                }

                concatMovie.addTrack(concatTrack);

                // end of the last fragment
                TrackEntry lastTrackEntry = list.get(list.size() - 1);
                // The end is the last entry's recorded start plus its track's duration; for the
                // end filler, the path is the damaged fragment's, so its start is used.
                long lastTrackTimestampMs = compositeVideoInfo == null ? 0 : compositeVideoInfo.get(lastTrackEntry.path).TimestampMs + getTrackDurationMs(lastTrackEntry.track);

                // Only movie, movieDurationMs, endTimestamp and fragments are read back from the
                // CpuSample below.
                cpuSample = new CpuSample(concatMovie, totalDurationMs, lastTrackTimestampMs, finalFragments);
            } else {
                cpuSample = new CpuSample(concatMovie, totalDurationMs);
            }
        } else {
            // With no fragments, an empty movie leads straight to the no-video fallback below.
            cpuSample = new CpuSample(new Movie(), videoMinDurationMs);
        }

        Track videoTrack = VideoFragmentMerger.findVideoTrack(cpuSample.movie);
        // Without a video track, the source movies are closed and trimToDuration gives the range.
        // The error is logged only when the first fragment is recorded as having video, or when
        // there are no fragments.
        if (videoTrack == null) {
            if (videoTrack == null) {
                boolean hasVideo = true;
                if (videoFragments.length != 0) {
                    hasVideo = compositeVideoInfo.get(videoFragments[0]).HasVideo;
                }

                if (hasVideo) {
                    Logger2.error("b", "No video tracks found in merged movie for paths: " + Arrays.toString(sourceFragments));
                }

                closeMovies(movies);
                return VideoFragmentMerger.trimToDuration(videoFragments, videoMinDurationMs, compositeVideoInfo, false);
            }
        }

        // Here we crop the start of the main video track down to the movie duration
        long videoTrackDurationMs = VideoFragmentMerger.getTrackDurationMs(videoTrack);
        Movie movie;
        // The merged track is cropped only when it is longer than the target; diffMs is the excess
        // to drop from its start.
        if (cpuSample.movieDurationMs < videoTrackDurationMs) {
            long diffMs = videoTrackDurationMs - cpuSample.movieDurationMs;

            // now crop video track
            videoTrack = VideoFragmentMerger.findVideoTrack(cpuSample.movie);

            do {
                if (videoTrack == null) {
                    movie = null;
                    break;
                }

                long[] sampleDurations = videoTrack.getSampleDurations();
                long[] syncSamples = videoTrack.getSyncSamples();

                // zero-based indexes of the sync samples
                Set<Long> streamSamplesToRemove = new HashSet<>();
                // Sync sample numbers in an MP4 are 1-based, so subtracting 1 lines them up with
                // indexes into sampleDurations.
                for (long syncSample : syncSamples) {
                    streamSamplesToRemove.add(syncSample - 1);
                }

                double state = 0;
                long lastToRemove = -1;
                // The loop adds sample durations in milliseconds and stops once the running start
                // time passes diffMs; lastToRemove ends as the latest sync sample starting no
                // later than diffMs. Example: with sync samples at 0, 1000 and 2000 ms and a
                // diffMs of 1500, the loop stops before 2000 and picks the one at 1000, so 500 ms
                // more than the target remain.
                for (long index = 0; index < sampleDurations.length; index++) {
                    if (state > diffMs) {
                        break;
                    }

                    state += (double) sampleDurations[(int) index] / (double) videoTrack.getTrackMetaData().getTimescale() * 1000;

                    if (streamSamplesToRemove.contains(index)) {
                        lastToRemove = index;
                    }
                }

                // With no sync sample found, the track is kept uncropped.
                if (lastToRemove < 0) {
                    movie = new Movie();
                    movie.addTrack(videoTrack);
                    break;
                }

                // The crop range starts at lastToRemove itself, so the output begins on that sync
                // sample and runs to the last sample.
                videoTrack = new CroppedTrack(videoTrack, lastToRemove, videoTrack.getSampleDurations().length);

                movie = new Movie();
                movie.addTrack(videoTrack);
            } while (false);
        } else {
            // When the track is no longer than the target, the merged movie is written as it is.
            movie = cpuSample.movie;
        }

        // ensureParentDirectory must return 1 before writing; any other result closes the sources
        // and throws.
        if (AppHelpers.ensureParentDirectory(new File(videoPath)) != 1) {
            closeMovies(movies);
            throw new IOException("Couldn't create folder for file [" + videoPath + "]");
        }

        // Any existing file at videoPath is removed first, and a failed delete aborts before
        // anything is written.
        if (!AppHelpers.deletePath(videoPath)) {
            closeMovies(movies);
            throw new IOException("Couldn't delete file [" + videoPath + "]");
        }

        // The source movies are closed only after writing, in finally, because the output's
        // samples come from their tracks.
        BasicContainer outMovie = (BasicContainer) new DefaultMp4Builder().build(movie);
        FileChannel fc = null;
        try {
            //noinspection resource
            fc = new RandomAccessFile(videoPath, "rw").getChannel();
            outMovie.writeContainer(fc);
        } finally {
            closeMovies(movies);
            if (fc != null) {
                fc.close();
            }
        }

        // The start is derived from the duration of the video track actually written, so cropping
        // and fillers are included; e.g. an end of 60000 ms with a 12000 ms track gives a start of
        // 48000.
        videoTrack = VideoFragmentMerger.findVideoTrack(movie);
        long trackTimestampMs = (videoTrack == null ? 0 : VideoFragmentMerger.getTrackDurationMs(videoTrack));

        long beginTimestampMs = cpuSample.endTimestamp - trackTimestampMs;

        // clean up resources
        for (Iterator<Track> iter = movie.getTracks().iterator(); iter.hasNext(); ) {
            try {
                iter.next().close();
            } catch (IOException ignored) {
            }
        }

        // The true flag marks a range backed by a written file, unlike the false flag from
        // trimToDuration.
        MovieInfo movieInfo = new MovieInfo(beginTimestampMs, cpuSample.endTimestamp, cpuSample.fragments, true);

        return movieInfo;
    }
}
