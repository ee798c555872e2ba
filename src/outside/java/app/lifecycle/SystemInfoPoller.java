/*
 * Gathers device and process metrics on a single-thread scheduled executor and reports them as
 * keyed TraceEvents. enableEvents schedules a repeating DispatchRunnable at a fixed rate, and
 * disableEvents cancels it. Non-forced runs of pollSystemInfo2 pass each reading straight on
 * through emit. Forced runs buffer them in pendingEvents, which getTraceEvents copies, clears and
 * tops up with a fresh orientation. lastOrientation is shared between updateOrientation and
 * getTraceEvents, and once a native crash is detected every later poll returns at once.
 */
package app.lifecycle;

import android.app.Application;
import android.util.DisplayMetrics;

import com.jalvibex.library.JalvibexInternalAdapter;
import com.jalvibex.library.c_2;
import com.jalvibex.library.data.DisplayOrientation;
import com.jalvibex.library.serverapi.data.event.GeneralEvent;
import com.jalvibex.library.serverapi.data.event.TraceEvent;
import com.jalvibex.library.serverapi.data.network.CellularNetworkInfo;
import com.jalvibex.library.serverapi.data.network.GeneralNetworkInfo;
import com.jalvibex.library.serverapi.data.network.NetworkStatus;
import com.jalvibex.library.util.DeviceInfoProvider;
import com.jalvibex.library.util.StringUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import collect.CollectionUtils;
import app.util.CommonUtils;
import app.crash.NativeCrashHandler;
import app.work.runtime.DispatchRunnable;
import app.dispatch.CpuSample;
import material.shape.ShapeWrapper;
import types.ConstraintTypes;
import app.util2.AppExecutor;
import app.util2.AppHelpers;
import app.util2.Logger2;
import app.util2.ProcessStatsReader;

public final class SystemInfoPoller implements TraceSource {

    /**
     * Last orientation code reported. The value 0 means none has been reported yet, so the next
     * report sends no change event. It is volatile so that writes made on the executor thread are
     * visible to other threads.
     */
    public volatile int lastOrientation;
    /**
     * Status seen on the previous poll. A difference from the current status triggers an off-cycle
     * network report.
     */
    public NetworkStatus lastNetworkStatus;
    /**
     * Handle of the repeating poll. It is null while polling is off, and enableEvents and
     * disableEvents use that as their guard.
     */
    public ScheduledFuture pollTask;
    /**
     * Core pool of one thread, so scheduled polls and orientation tasks run one at a time.
     */
    public final ScheduledThreadPoolExecutor executor;
    /**
     * Buffer filled by emit in forced mode. A later reading under the same key replaces an earlier
     * one, and getTraceEvents drains it.
     */
    public final HashMap pendingEvents;
    public final CpuSample cpuSample;
    public final ProcessStatsReader processStats;
    public final int pid;
    /**
     * Counters that wrap to 0 at Integer.MAX_VALUE, so the modulo checks never see a negative
     * value.
     */
    public int fastTicks, slowTicks;
    /**
     * Latched to true once a native crash signal is seen, and never reset.
     */
    public boolean crashDetected;
    public final Application application;

    /**
     * Guards the rotation of the two CPU snapshots held in cpuSample.
     */
    public final Object lock = new Object();


    /**
     * A forced poll runs first so pendingEvents holds fresh readings. The buffer is then copied
     * and cleared, so the returned map is unaffected by later polls. Resetting lastOrientation to
     * 0 makes the next updateOrientation report orientation again as a first report, with no
     * change event, unless it computes 0.
     */
    @Override

    public final HashMap getTraceEvents() {
        pollSystemInfo2(true);

        HashMap events = new HashMap<>(pendingEvents);
        pendingEvents.clear();
        int rotation = c_2.v().o().y(c_2.v().i());
        DeviceInfoProvider.f_2 size = c_2.v().o().x(c_2.v().i());
        int orientation = CommonUtils.computeOrientation(size.a, size.b,rotation);
        TraceEvent orientationEvent = new TraceEvent().withValue(ConstraintTypes.toOrientation(orientation));
        events.put("orientation", orientationEvent);
        lastOrientation = 0;
        return events;
    }

    /**
     * With force false, the method counts fastTicks and updates orientation on every call, and
     * does the remaining work only on some calls. With force true, it skips those steps, buffers
     * every reading, polls the network in full and adds battery.
     */
    public final void pollSystemInfo2(boolean force) {

        try {
            // The crash check comes first, so nothing is collected once a native crash has been
            // found.
            if (checkNdkCrash()) {
                return;
            }
            long timestamp = System.currentTimeMillis();
            DisplayMetrics metrics = application.getResources().getDisplayMetrics();
            DeviceInfoProvider deviceInfoProvider = c_2.v().o();
            Application app = c_2.v().i();

            if (!force) {
                fastTicks = (fastTicks == Integer.MAX_VALUE) ? 0 : fastTicks + 1;

                int rotation = deviceInfoProvider.y(app);
                updateOrientation(metrics.widthPixels, metrics.heightPixels, rotation);

                // With the 100 ms interval used when d0() is false, the heavier work runs on every
                // 10th tick, about once a second. When d0() is true, the interval is 1000 ms and
                // every tick continues.
                if (fastTicks % 10 != 0 &&
                        !c_2.v().d0()) {
                    return;
                }
            }

            slowTicks = (slowTicks == Integer.MAX_VALUE) ? 0 : slowTicks + 1;

            // provider.u() runs on every 60th slow tick when d0() is true and on every 20th
            // otherwise. Example: slowTicks 60 satisfies both branches.
            if ((c_2.v().d0() && slowTicks % 60 == 0)
                    || (!c_2.v().d0() && slowTicks % 20 == 0)) {
                deviceInfoProvider.u();
            }

            // Network is queried only occasionally. So, whenever network status changes, the network event should be sent.
            NetworkStatus currentNetworkStatus = deviceInfoProvider.t(application);

            // Example: slowTicks 30 or 60 also polls carriers. slowTicks 31 with an unchanged
            // status sends no network event at all.
            if (slowTicks % 30 == 0 || force) {
                pollNetwork(deviceInfoProvider, force, true);
            } else if (currentNetworkStatus != lastNetworkStatus) {
                pollNetwork(deviceInfoProvider, force, false);
            }

            // Stored after the comparison, so the next poll compares against this one.
            lastNetworkStatus = currentNetworkStatus;

            boolean restricted = AppExecutor.isRestricted(app);

            // When the app is restricted, storage, charging and bluetooth readings are skipped.
            // Disk, RAM, density, CPU and window-mode readings are still sent.
            if (!restricted) {
                TraceEvent sdCardFreeEvent = new TraceEvent(timestamp);
                sdCardFreeEvent.value = deviceInfoProvider.h();
                emit("sd_card_free",sdCardFreeEvent,force);

                TraceEvent sdCardTotalEvent = new TraceEvent(timestamp);
                sdCardTotalEvent.value = deviceInfoProvider.i();
                emit("sd_card_total",sdCardTotalEvent,force);

                DeviceInfoProvider.d chargingInfo = deviceInfoProvider.g(application);
                TraceEvent chargingEvent = new TraceEvent(timestamp);
                chargingEvent.value = chargingInfo.a();
                emit("charging",chargingEvent,force);

                DeviceInfoProvider.e_2 bluetoothInfo = deviceInfoProvider.i(application);
                if (bluetoothInfo != null) {
                    TraceEvent bluetoothEvent = new TraceEvent(timestamp);
                    bluetoothEvent.value = bluetoothInfo.toString();
                    emit("bluetooth",bluetoothEvent,force);
                }
            }

            TraceEvent diskFreeEvent = new TraceEvent(timestamp);
            diskFreeEvent.value = deviceInfoProvider.k();
            emit("disk_mem_free",diskFreeEvent,force);

            if (deviceInfoProvider.F(application) != 0) {
                TraceEvent ramFreeEvent = new TraceEvent(timestamp);
                ramFreeEvent.value = deviceInfoProvider.p(application);
                emit("ram_mem_system_free",ramFreeEvent,force);
            }

            TraceEvent scaledDensityEvent = new TraceEvent(timestamp);
            scaledDensityEvent.value = metrics.scaledDensity;
            emit("scaled_density",scaledDensityEvent, force);

            ShapeWrapper cpuData = null;

            // The current snapshot and time move into the previous slots before the new ones are
            // stored. Usage is computed only when both snapshots are non-empty, so the first poll
            // after start emits no CPU events.
            synchronized (lock) {
                String stat = ProcessStatsReader.readStat(pid);
                cpuSample.previousStat = (String) cpuSample.currentStat;
                cpuSample.currentStat = stat;
                cpuSample.previousTime = cpuSample.currentTime;
                cpuSample.currentTime = System.currentTimeMillis();

                if (!StringUtils.isNullOrEmpty((String) cpuSample.previousStat) && !StringUtils.isNullOrEmpty((String) cpuSample.currentStat)) {
                    cpuData = new ShapeWrapper();
                    processStats.computeUsage(cpuSample, cpuData);
                }
            }

            if (cpuData != null) {
                if (0.f >= 0) {
                    TraceEvent appCpuEvent = new TraceEvent(timestamp);
                    appCpuEvent.value = 0.f;
                    emit("cpu",appCpuEvent, force);
                }
                // Reads the value that computeUsage wrote into cpuData. Negative values are not
                // reported.
                if (cpuData.cornerSize >= 0) {
                    TraceEvent appCpuEvent = new TraceEvent(timestamp);
                    appCpuEvent.value = cpuData.cornerSize;
                    emit("app_cpu",appCpuEvent, force);
                }
            }

            TraceEvent multiWindowModeEvent = new TraceEvent(timestamp);
            multiWindowModeEvent.value = c_2.v().f().i().toString();
            emit("multi_window_mode", multiWindowModeEvent, force);

            // Battery is reported only in forced polls.
            if (force) {
                TraceEvent batteryEvent = new TraceEvent(timestamp);
                batteryEvent.value = deviceInfoProvider.f(app);
                emit("battery",batteryEvent, force);
            }

        } catch (Exception | OutOfMemoryError e) {
            // Any Exception or OutOfMemoryError ends this poll with a log entry. Readings already
            // emitted stay emitted.
            Logger2.logException("h","pollSystemInfo() failed", e);
        }
    }

    /**
     * The executor is created here but runs nothing until enableEvents or submitOrientation gives
     * it work.
     */
    public SystemInfoPoller(Application application) {
        pendingEvents = new HashMap<>();
        executor = new ScheduledThreadPoolExecutor(1);
        processStats = new ProcessStatsReader();
        cpuSample = new CpuSample();
        pid = android.os.Process.myPid();
        this.application = application;
    }

    /**
     * Rotation is read on the calling thread, and the update itself runs on the executor so it is
     * serialised with polls.
     */
    public final void submitOrientation(int width, int height) {
        int rotation = c_2.v().o().y(c_2.v().i());

        executor.execute(new OrientationTask(this, width, height, rotation));
    }

    /**
     * A reading is accepted only when the reported and measured orientations agree at rotation 0
     * or 180, or disagree at rotation 90 or 270. Example: both agree with rotation 90, so 90 % 180
     * is not 0 and the reading is skipped. An accepted orientation is reported only when it
     * differs from lastOrientation.
     */
    public final void updateOrientation(int width, int height, int rotation) {
        c_2 jalvibex = c_2.v();

        DisplayOrientation propertyOrientation = DisplayOrientation.get(jalvibex.o().o(jalvibex.i()));

        DisplayOrientation displayOrientation = DisplayOrientation.get(width, height);

        // Skip when the measured orientation does not agree with the reported one and the rotation
        if (propertyOrientation != displayOrientation && rotation % 180 == 0
                || propertyOrientation == displayOrientation && rotation % 180 != 0) {
            return;
        }

        int orientation = CommonUtils.computeOrientation(width, height, rotation);

        if (lastOrientation != orientation) {
            TraceEvent orientationEvent = new TraceEvent().withValue(ConstraintTypes.toOrientation(orientation));

            jalvibex.r().j("orientation", orientationEvent);

            // A change event carrying prev and current is sent only when an earlier orientation
            // was known.
            if (lastOrientation != 0) {
                GeneralEvent orientationChangeEvent = new GeneralEvent(orientationEvent.timestamp).withName("UIApplicationStatusBarOrientationUserInfoKey");

                orientationChangeEvent.params = new HashMap<>(2);
                orientationChangeEvent.params.put("prev", ConstraintTypes.toOrientation(lastOrientation));
                orientationChangeEvent.params.put("current", ConstraintTypes.toOrientation(orientation));

                jalvibex.r().d(orientationChangeEvent, false);
            }

            // Stored after sending, so the change event's prev holds the old value.
            lastOrientation = orientation;
        }
    }

    /**
     * The network event is always sent, and the carrier event only when pollAll is true. Both
     * share one timestamp.
     */
    public final void pollNetwork(DeviceInfoProvider deviceInfoProvider, boolean force, boolean pollAll) {
        long timestamp = System.currentTimeMillis();
        TraceEvent networkEvent = new TraceEvent(timestamp);
        boolean allowPii = c_2.v().t().j();

        GeneralNetworkInfo networkInfo = deviceInfoProvider.s(application);
        // When allowPii is false, network and cellular info are anonymised before they are
        // emitted.
        if (!allowPii) {
            AppHelpers.anonymizeNetworkInfo(networkInfo);
        }
        networkEvent.value = networkInfo;
        networkEvent.valueForListener = networkInfo.Type.toString();
        emit("network",networkEvent,force);

        if (pollAll) {
            TraceEvent carrierEvent = new TraceEvent(timestamp);
            List<CellularNetworkInfo> cellularNetworks = deviceInfoProvider.j(application);
            // An empty list is turned into null so that the single placeholder below applies.
            if (CollectionUtils.isEmpty(cellularNetworks)) {
                cellularNetworks = null;
            }
            if (!allowPii && cellularNetworks != null) {
                for (CellularNetworkInfo info: cellularNetworks) {
                    AppHelpers.anonymizeCellularInfo(info);
                }
            }
            // Exactly one network is sent as the element itself, several as the whole list.
            carrierEvent.value = (cellularNetworks != null && cellularNetworks.size() == 1) ? cellularNetworks.get(0) : cellularNetworks;

            if (carrierEvent.value == null) {
                carrierEvent.value = new CellularNetworkInfo(NetworkStatus.Mobile, "no_sim");
            }
            emit("carrier", carrierEvent,force);
        }
    }

    @Override
    public final void enableEvents() {
        // Calling this again while a task exists does nothing. The first run starts at once with
        // delay 0, then repeats every 1000 ms when d0() is true, otherwise every 100 ms.
        if (pollTask != null) {
            return;
        }

        long uiPollInterval = c_2.v().d0() ? 1000L : 100L;

        pollTask = executor.scheduleAtFixedRate(new DispatchRunnable(this, 15), 0, uiPollInterval, TimeUnit.MILLISECONDS);
    }

    @Override
    public final void disableEvents() {
        if (pollTask == null) {
            return;
        }

        // cancel(false) lets a run in progress finish. Nulling the handle allows a later
        // enableEvents to reschedule.
        pollTask.cancel(false);
        pollTask = null;
    }

    /**
     * Forced readings go into pendingEvents for getTraceEvents. Others are handed straight to
     * c_2.v().r().j.
     */
    public final void emit(String key, TraceEvent value, boolean force) {
        if (force) {
            pendingEvents.put(key, value);
        } else {
            c_2.v().r().j(key, value);
        }
    }

    /**
     * The native handler is queried only while no crash is latched and both t().o() and a0() hold.
     * If gotSignal throws, gotSignalFailed is set so later polls skip the call. On a signal, the
     * thread runs at its group's maximum priority while the adapter's stop(true) and
     * finishRecording run, then the old priority is restored and crashDetected is latched. After
     * that, every call returns true without querying.
     */
    public final boolean checkNdkCrash() {
        c_2 jalvibex = c_2.v();
        if (!crashDetected && jalvibex.t().o() && jalvibex.a0()) {
            boolean gotSignal;
            synchronized (NativeCrashHandler.lock) {
                Object handler = NativeCrashHandler.instance;
                gotSignal = false;
                if (handler != null) {
                    Method gotSignalMethod = NativeCrashHandler.gotSignalMethod;
                    if (gotSignalMethod != null && !NativeCrashHandler.gotSignalFailed) {
                        try {
                            gotSignal = (Boolean) gotSignalMethod.invoke(handler, (Object[]) null);
                        } catch (Exception | UnsatisfiedLinkError e) {
                            Logger2.logException("b", "Failed to call gotSignal() method", e);
                            NativeCrashHandler.gotSignalFailed = true;
                        }
                    }
                }
            }
            if (gotSignal) {
                Logger2.logMessage("h", "Ndk crash detected");

                int currentPriority = Thread.currentThread().getPriority();
                Thread.currentThread().setPriority(Thread.currentThread().getThreadGroup().getMaxPriority());

                JalvibexInternalAdapter.stop(true);

                synchronized (NativeCrashHandler.lock) {
                    Object handler = NativeCrashHandler.instance;
                    if (handler != null) {
                        Method finishRecordingMethod = NativeCrashHandler.finishRecordingMethod;
                        if (finishRecordingMethod != null) {
                            try {
                                finishRecordingMethod.invoke(handler, (Object[]) null);
                            } catch (Exception | UnsatisfiedLinkError e) {
                                Logger2.logException("b", "Failed to call setJavaCodeFinishedRecording() method", e);
                            }
                        }
                    }
                }
                Thread.currentThread().setPriority(currentPriority);

                crashDetected = true;
            }
        }

        return this.crashDetected;
    }
}
