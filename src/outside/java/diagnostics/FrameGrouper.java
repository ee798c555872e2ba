/*
 * Compresses a stack trace into FrameInfo entries in result, recording repeats as counts instead
 * of new entries. A run of frames that exactly repeats the run just before it is folded onto the
 * earlier entries, whose counts rise and which share a group id. lastIndexes maps each trace
 * string to the indexes where it appeared. matchIndexes, offset and lastPerfectIndex track a
 * tentative repeat whose frames are held back from result until it completes, fails or reaches the
 * last frame.
 */
package diagnostics;

import com.jalvibex.library.data.CrashInfo;
import com.jalvibex.library.util.ObjectUtils;

import collections.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class FrameGrouper {

    public static void groupFrames(StackTraceElement[] frames, ArrayList<CrashInfo.FrameInfo> result) {
        HashMap lastIndexes = new HashMap();
        ArrayList matchIndexes = new ArrayList();
        // offset counts the frames of the tentative repeat matched so far; lastPerfectIndex is the
        // frame just before the repeat began, where the copied block must end.
        int offset = 0;
        int lastPerfectIndex = 0;
        int currentGroupId = 1;

        for(int i = 0; i < frames.length; ++i) {
            StackTraceElement currentElement = frames[i];
            String currentTrace = currentElement == null ? null : currentElement.toString();
            boolean foundPerfectMatch = false;
            // Each candidate is an earlier start index; a candidate survives only if the frame
            // offset places after it equals the current one.
            if(!matchIndexes.isEmpty()) {
                int singleCandidate = -1;

                for(int perfectMatchIndex = 0; perfectMatchIndex < matchIndexes.size(); ++perfectMatchIndex) {
                    StackTraceElement matchElement = frames[(Integer)matchIndexes.get(perfectMatchIndex) + offset];
                    String matchTrace = matchElement.toString();
                    if(!ObjectUtils.equals(currentTrace, matchTrace)) {
                        // Keeps the last surviving start so its matched frames can still be
                        // emitted once it fails too.
                        if(matchIndexes.size() == 1) {
                            singleCandidate = ((Integer)matchIndexes.get(0)).intValue();
                        }

                        matchIndexes.remove(perfectMatchIndex);
                        // The next candidate moved into this slot
                        --perfectMatchIndex;
                    }
                }

                if(matchIndexes.size() == 0) {
                    // Those frames equal the held-back ones, so they become plain entries, and the
                    // current frame then takes the normal path below.
                    for(int candidateIndex = singleCandidate; candidateIndex < singleCandidate + offset; ++candidateIndex) {
                        addFrame(frames[candidateIndex].toString(), result);
                    }
                } else {
                    for(int candidateSlot = 0; candidateSlot < matchIndexes.size(); ++candidateSlot) {
                        // Example: frames A B A B reach i=3 with matchIndexes [0], offset 1 and
                        // lastPerfectIndex 1; B equals frames[1] and 0+1 == 1, so the last two
                        // entries, A and B, each get count 2 and group 1, and no entry is added.
                        if(((Integer)matchIndexes.get(candidateSlot)).intValue() + offset == lastPerfectIndex) {
                            foundPerfectMatch = true;
                            int firstIndex = result.size() - (offset + 1);
                            int lastIndex = result.size() - 1;
                            boolean isValid = true;

                            while(true) {
                                if(lastIndex < 0 || lastIndex < firstIndex) {
                                    if(isValid) {
                                        ++currentGroupId;
                                    }

                                    matchIndexes.clear();
                                    break;
                                }

                                CrashInfo.FrameInfo frameInfo = result.get(lastIndex);
                                // Occurrence lists of the folded frames are emptied, except that
                                // the block's first frame keeps one index, so later frames cannot
                                // start a match inside the folded copy.
                                if(lastIndex == firstIndex) {
                                    ArrayList lastAll = (ArrayList)lastIndexes.get(frameInfo.trace);
                                    if(!CollectionUtils.isEmpty(lastAll)) {
                                        Integer lastOccurrence = (Integer) android.support.v4.media.c_2.e(1, lastAll);
                                        lastAll.clear();
                                        lastAll.add(lastOccurrence);
                                    }
                                } else {
                                    ArrayList occurrencesToClear = (ArrayList)lastIndexes.get(frameInfo.trace);
                                    if(occurrencesToClear != null) {
                                        occurrencesToClear.clear();
                                    }
                                }

                                ++frameInfo.count;

                                // Max frame count
                                if(frameInfo.count > 2) {
                                    // Such an entry keeps its old group, and the group id is not
                                    // advanced after this fold.
                                    isValid = false;
                                } else {
                                    frameInfo.group = currentGroupId;
                                }

                                --lastIndex;
                            }
                        }
                    }

                    // If we reach last element and it was not found - then add frame normally
                    if(!foundPerfectMatch && i == frames.length - 1) {
                        // The tentative repeat is still open at the last frame, so its held-back
                        // frames and the current one are emitted as plain entries.
                        for(int frameIndex = ((Integer)matchIndexes.get(0)).intValue(); frameIndex < ((Integer)matchIndexes.get(0)).intValue() + offset; ++frameIndex) {
                            addFrame(frames[frameIndex].toString(), result);
                        }

                        addFrame(currentTrace, result);
                        return;
                    }
                    // After a fold matchIndexes is empty, so this offset goes unused until a new
                    // match resets it to 1.
                    ++offset;
                }
            }

            ArrayList occurrences = (ArrayList)lastIndexes.get(currentTrace);
            if(occurrences == null) {
                occurrences = new ArrayList();
                lastIndexes.put(currentTrace, occurrences);
            }

            if(!foundPerfectMatch && matchIndexes.isEmpty()) {
                if(occurrences.isEmpty()) {
                    addFrame(currentTrace, result);
                } else {
                    int previousIndex = i - 1;
                    int lastOccurrenceIndex = (Integer) android.support.v4.media.c_2.e(1, occurrences);
                    if(lastOccurrenceIndex == previousIndex) {
                        ((CrashInfo.FrameInfo) android.support.v4.media.c_2.e(1, result)).count++;
                    } else {
                        // The frame recurs but not at i - 1, so every earlier index becomes a
                        // candidate start and the frame is held back.
                        matchIndexes.addAll(occurrences);
                        offset = 1;
                        lastPerfectIndex = previousIndex;
                    }
                }
            }

            if(foundPerfectMatch) {
                continue;
            }

            occurrences.add(Integer.valueOf(i));
        }

    }

    /**
     * New entries start with count 1, and no group is assigned here.
     */
    public static void addFrame(String currentTrace, ArrayList<CrashInfo.FrameInfo> result) {
        CrashInfo.FrameInfo info = new CrashInfo.FrameInfo();
        info.trace = currentTrace;
        info.count = 1;

        result.add(info);
    }
}
