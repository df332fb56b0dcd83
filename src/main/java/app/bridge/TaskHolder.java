/*
 * Holds two untyped slots, first and second, plus a kind tag, and serves many unrelated jobs. Each
 * constructor fills the slots for one job, and each method casts them to the types that job needs,
 * so a method called on a holder built for another job fails with ClassCastException. Some methods
 * need a set order of calls: releaseLock undoes openCrossProcessLock, and consume reads PAT
 * entries through the four-byte BitParser made by the TsParser constructor. Only collect and
 * toString switch on kind; every other method assumes its own slot layout.
 */
package app.bridge;

import analytics.PropertyUpdate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.widget.ImageView;

import appcompat.DrawableUtil;
import appcompat.TintData;
import appcompat.TintManager;

import appres.ResourceLoader;

import attrs.Styleables;

import emsg.EventEntry;

import engine.ByteReply;
import engine.EngineExecutor;

import extract.BitParser;
import extract.OutputSink;

import flow.MappingCollector;

import functions.Transformer;

import handlers.ChannelCallHandler;

import imagecompat.ImageTint;

import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.internal.debugmeta.IDebugMetaLoader;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import mapping.ValueMapper;

import mediautil.ByteParser;
import mediautil.TimeAdjuster;

import messaging.CallChannel;
import messaging.JsonCallCodec;
import messaging.Messenger;
import messaging.ReplySink;
import messaging.StandardCallCodec;

import operators.TransformingCollector;

import org.json.JSONException;
import org.json.JSONObject;

import pmt.PmtSectionReader;

import records.RecordSource;

import results.ResultSink;

import solver.Variable;

import support.BasicChannel;
import support.StyledAttributes;

import ts.SectionConsumer;
import ts.SectionReader;
import ts.TrackIdSource;
import ts.TsParser;

import upload.UploadCallback;
import upload.UploadError;

import viewcompat.ViewCompatHelper;

public final class TaskHolder implements PropertyUpdate, ReplySink, UploadCallback, Flow, IDebugMetaLoader, SectionConsumer {
    public static TaskHolder instance;
    /**
     * Set by the constructors; collect and toString pick their behavior from it.
     */
    public final int kind;
    public Object first;
    public Object second;

    /**
     * Note the argument order: second comes before first here, unlike the four-argument
     * constructor.
     */
    public TaskHolder(int kind, Object secondValue, Object firstValue) {
        this.kind = kind;
        first = firstValue;
        second = secondValue;
    }

    /**
     * Opens generatefid.lock in the app files directory and takes an exclusive lock on it,
     * blocking until no other process holds it. On success it returns a kind 25 holder with the
     * channel in first and the lock in second, and releaseLock must later be called on it. On any
     * failure it logs, undoes whatever was acquired, and returns null, so callers must handle
     * null.
     */
    public static TaskHolder openCrossProcessLock(Context context) {
        FileChannel channel = null;
        FileLock lock = null;
        try {
            File file = new File(context.getFilesDir(), "generatefid.lock");
            channel = new RandomAccessFile(file, "rw").getChannel();
            lock = channel.lock();
            return new TaskHolder(channel, lock, 25, false);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            // The lock is released before its channel is closed; either step may be skipped when
            // the failure happened before it was acquired.
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException ignored) {
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        switch (kind) {
            case 13: {
                Ref.ObjectRef holder = new Ref.ObjectRef();
                MappingCollector mappingCollector = new MappingCollector(holder, collector, (ValueMapper) second);
                Object result = ((io.sentry.i1_2) first).A(mappingCollector, continuation);
                // The suspension marker is passed back unchanged so the coroutine machinery
                // resumes later; any other completion value is reduced to Unit.
                return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
            }
            default: {
                TransformingCollector transformingCollector = new TransformingCollector(collector, (Transformer) second, 1);
                Object result = ((Flow) first).collect(transformingCollector, continuation);
                return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
            }
        }
    }

    @Override
    public void consume(ByteParser data) {
        if (data.readUnsignedByte() != 0) {
            return;
        }
        if ((data.readUnsignedByte() & 0x80) == 0) {
            return;
        }
        data.skipBytes(6);
        // each program entry takes 4 bytes
        int programCount = data.bytesLeft() / 4;
        TsParser parser = (TsParser) second;
        for (int i = 0; i < programCount; i++) {
            // Each entry is copied into the BitParser's four-byte buffer and read again from bit
            // 0, as 16 bits of program number, 3 reserved bits and 13 bits of PID.
            BitParser bits = (BitParser) first;
            data.readBytes(bits.data, 0, 4);
            bits.setPosition(0);
            int programNumber = bits.readBits(16);
            bits.skipBits(3);
            // Program number 0 carries the network PID, so its 13 bits are skipped and no reader
            // is registered for it.
            if (programNumber == 0) {
                bits.skipBits(13);
            } else {
                int pid = bits.readBits(13);
                // A new PMT reader is added only for a PID that has none yet, so a repeated PID
                // does not raise remainingPmts a second time.
                if (parser.payloadReaders.get(pid) == null) {
                    parser.payloadReaders.put(pid, new SectionReader(new PmtSectionReader(parser, pid)));
                    parser.remainingPmts++;
                }
            }
        }
        // Outside mode 2 the PID 0 reader is removed after the first table, so later association
        // sections are not parsed; in mode 2 it stays registered.
        if (parser.mode != 2) {
            parser.payloadReaders.remove(0);
        }
    }

    @Override
    public void init(TimeAdjuster timeAdjuster, OutputSink output, TrackIdSource trackIds) {}

    @Override
    public List loadDebugMeta() {
        ILogger logger = (ILogger) second;
        AssetManager assets = ((Context) first).getAssets();
        try (InputStream stream = new BufferedInputStream(assets.open("sentry-debug-meta.properties"))) {
            Properties properties = new Properties();
            properties.load(stream);
            return Collections.singletonList(properties);
        } catch (FileNotFoundException e) {
            logger.log(SentryLevel.INFO, e, "%s file was not found.", "sentry-debug-meta.properties");
        } catch (IOException e) {
            logger.log(SentryLevel.ERROR, "Error getting Proguard UUIDs.", e);
        } catch (RuntimeException e) {
            logger.log(SentryLevel.ERROR, e, "%s file is malformed.", "sentry-debug-meta.properties");
        }
        return null;
    }

    /**
     * Reapplies the TintData in second to the view's current drawable using the view's current
     * drawable state. It does nothing when either the drawable or the tint is missing.
     */
    public void applyImageTint() {
        ImageView view = (ImageView) first;
        Drawable drawable = view.getDrawable();
        if (drawable != null) {
            TintData tint = (TintData) second;
            if (tint != null) {
                TintManager.tintDrawable(drawable, tint, view.getDrawableState());
            }
        }
    }

    public void clear() {
        first = null;
        second = null;
    }

    @Override
    public void onUploadResult(String url, UploadError error) {
        HashMap result = (HashMap) first;
        if (url != null) {
            result.put("success", Boolean.TRUE);
            result.put("url", url);
        } else {
            result.put("success", Boolean.FALSE);
            result.put("errorCode", String.valueOf(error.code));
            result.put("errorMessage", error.message);
        }
        ((ResultSink) second).success(result);
    }

    /**
     * Writes the scheme, a zero byte, the value (or nothing when null), a zero byte, then duration
     * and id as 8-byte big-endian longs, then the raw data. For example, scheme "ab", a null value
     * and 3 data bytes give 2+1+0+1+8+8+3 = 23 bytes. The shared buffer is reset first so each
     * call returns only the current entry.
     */
    public byte[] encode(EventEntry entry) {
        ByteArrayOutputStream buffer = (ByteArrayOutputStream) first;
        buffer.reset();
        DataOutputStream output = (DataOutputStream) second;
        try {
            // writeBytes keeps only the low byte of each char.
            output.writeBytes(entry.scheme);
            output.writeByte(0);
            String value = entry.value;
            output.writeBytes(value == null ? "" : value);
            output.writeByte(0);
            output.writeLong(entry.duration);
            output.writeLong(entry.id);
            output.write(entry.data);
            output.flush();
            return buffer.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public JSONObject update(JSONObject object) {
        try {
            object.accumulate((String) first, second);
        } catch (JSONException e) {
            com.google.android.gms.internal.measurement.y1_2.g("MixpanelAPI.API", "Failed to add groups superProperty",
                    e);
        }
        return object;
    }

    /**
     * Lazily computes the bytes with the Callable in second and caches a non-null result in first.
     * A supplier that returns null is called again on the next call. Exceptions from the supplier
     * propagate, and an empty array is returned when there is no value.
     */
    public byte[] getBytes() throws Exception {
        if (first == null) {
            Callable supplier = (Callable) second;
            if (supplier != null) {
                first = (byte[]) supplier.call();
            }
        }
        byte[] bytes = (byte[]) first;
        return bytes == null ? new byte[0] : bytes;
    }

    /**
     * On the first call it snapshots the HashMap in first into an unmodifiable copy cached in
     * second. Later changes to first are not reflected, and synchronization keeps concurrent first
     * calls from building two copies.
     */
    public synchronized Map asReadOnlyMap() {
        if (second == null) {
            second = Collections.unmodifiableMap(new HashMap<>((HashMap) first));
        }
        return (Map) second;
    }

    /**
     * Applies the ImageView styleable attributes to the view in first. Index 1 is loaded as a
     * drawable resource only if the view has no drawable yet, index 2 becomes the tint list and
     * index 3 becomes the tint mode. The styled attributes are always recycled in the finally
     * block.
     */
    public void loadFromAttributes(int defStyleAttr) {
        ImageView view = (ImageView) first;
        Context context = view.getContext();
        int[] attrs = Styleables.IMAGE_VIEW;
        StyledAttributes styled = StyledAttributes.obtain(context, null, attrs, defStyleAttr);
        ViewCompatHelper.saveAttributeData(view, view.getContext(), attrs, null, styled.array, defStyleAttr);
        try {
            Drawable drawable = view.getDrawable();
            TypedArray array = styled.array;
            if (drawable == null) {
                // -1 marks an absent resource id, in which case no drawable is loaded.
                int resourceId = array.getResourceId(1, -1);
                if (resourceId != -1) {
                    drawable = ResourceLoader.getDrawable(view.getContext(), resourceId);
                    if (drawable != null) {
                        view.setImageDrawable(drawable);
                    }
                }
            }
            if (array.hasValue(2)) {
                ImageTint.setTintList(view, styled.getColorStateList(2));
            }
            if (array.hasValue(3)) {
                ImageTint.setTintMode(view, DrawableUtil.parseTintMode(array.getInt(3, -1), null));
            }
        } finally {
            styled.recycle();
        }
    }

    /**
     * Handles a failed trigger registration for the TriggerRegistrar in second. The failure is
     * sorted into three outcomes only when the classification flag is on; otherwise it always
     * takes backoff outcome 2. IllegalStateException, a "garbage collected" message or
     * ServiceUnavailableException gives retry outcome 1. A SecurityException whose message does
     * not end with READ_DEVICE_CONFIG gives drop outcome 3. A null message also stays at 2.
     */
    public void onTriggerFailure(Throwable error) {
        TriggerRegistrar registrar = (TriggerRegistrar) second;
        registrar.checkThread();
        registrar.registrationPending = false;
        MeasurementHost host = (MeasurementHost) registrar.host;
        boolean classify = host.config.isEnabled(null, FeatureFlags.CLASSIFY_TRIGGER_ERRORS);
        // 1: retry soon, 2: retry with growing delay, 3: drop the URI
        int outcome = 2;
        if (classify) {
            String message = error.getMessage();
            // The background-blocked flag is reset on each classified failure and set only for a
            // retriable error whose message contains "Background".
            registrar.backgroundBlocked = false;
            if (message != null) {
                if (!(error instanceof IllegalStateException) && !message.contains("garbage collected")
                        && !error.getClass().getSimpleName().equals("ServiceUnavailableException")) {
                    if (error instanceof SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                        outcome = 3;
                    }
                } else {
                    if (message.contains("Background")) {
                        registrar.backgroundBlocked = true;
                    }
                    outcome = 1;
                }
            }
        }
        TriggerUri trigger = (TriggerUri) first;
        EventLog log = host.logger;
        if (outcome == 1) {
            MeasurementHost.ensureReady(log);
            LoggedValue appId = EventLog.wrap(host.appInfo().appId());
            LoggedValue cause = EventLog.wrap(error.toString());
            log.warning.logPair(appId, cause, "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable");
            // A retriable error resets the delay to 1 and requeues the trigger without scheduling
            // a retry here.
            registrar.retryDelaySeconds = 1;
            registrar.pendingTriggers().add(trigger);
        } else if (outcome == 2) {
            registrar.pendingTriggers().add(trigger);
            // The trigger is queued before this check, so it stays queued even when the delay is
            // reset. With a maximum of 8, the scheduled delays run 1, 2, 4 and 8 seconds; the next
            // failure sees 16 > 8, resets the delay to 1, and returns without scheduling.
            if (registrar.retryDelaySeconds > ((Integer) FeatureFlags.MAX_TRIGGER_RETRY_DELAY.get(null)).intValue()) {
                registrar.retryDelaySeconds = 1;
                MeasurementHost.ensureReady(log);
                LoggedValue appId = EventLog.wrap(host.appInfo().appId());
                LoggedValue cause = EventLog.wrap(error.toString());
                log.warning.logPair(appId, cause, "registerTriggerAsync failed. May try later. App ID, throwable");
                return;
            }
            MeasurementHost.ensureReady(log);
            LoggedValue appId = EventLog.wrap(host.appInfo().appId());
            LoggedValue delay = EventLog.wrap(String.valueOf(registrar.retryDelaySeconds));
            LoggedValue cause = EventLog.wrap(error.toString());
            log.warning.logTriple("registerTriggerAsync failed. App ID, delay in seconds, throwable", appId, delay, cause);
            // A single RetryTask is created lazily and reused for every later schedule.
            if (registrar.retryTask == null) {
                registrar.retryTask = new RetryTask(registrar, host, 1);
            }
            registrar.retryTask.schedule(registrar.retryDelaySeconds * 1000L);
            registrar.retryDelaySeconds *= 2;
        } else {
            // When a URI is dropped, its timestamp is recorded, the delay is reset, and
            // registration moves on to the next trigger.
            MeasurementHost.ensureReady(log);
            LoggedValue appId = EventLog.wrap(host.appInfo().appId());
            log.error.logPair(appId, error, "registerTriggerAsync failed. Dropping URI. App ID, Throwable");
            recordTriggerUri();
            registrar.retryDelaySeconds = 1;
            registrar.registerNextTrigger();
        }
    }

    /**
     * Used only on a holder from openCrossProcessLock. It releases the lock before closing its
     * channel, and any IOException is logged and ignored.
     */
    public void releaseLock() {
        try {
            ((FileLock) second).release();
            ((FileChannel) first).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    /**
     * Stores the TriggerUri timestamp under its source, so a repeated source overwrites the older
     * entry. The whole sparse array is then flattened into parallel key and value arrays, in
     * SparseArray's ascending key order, and persisted as a Bundle.
     */
    public void recordTriggerUri() {
        MeasurementHost host = (MeasurementHost) ((TriggerRegistrar) second).host;
        PersistedConfig storage = host.storage;
        MeasurementHost.ensureActive(storage);
        SparseArray timestamps = storage.uriTimestamps();
        TriggerUri trigger = (TriggerUri) first;
        timestamps.put(trigger.source, trigger.timestamp);
        PersistedConfig target = host.storage;
        MeasurementHost.ensureActive(target);
        int[] sources = new int[timestamps.size()];
        long[] times = new long[timestamps.size()];
        for (int i = 0; i < timestamps.size(); i++) {
            sources[i] = timestamps.keyAt(i);
            times[i] = (Long) timestamps.valueAt(i);
        }
        Bundle bundle = new Bundle();
        bundle.putIntArray("uriSources", sources);
        bundle.putLongArray("uriTimestamps", times);
        target.triggerSources.set(bundle);
    }

    @Override
    public void reply(Object message) {
        ByteBuffer buffer = ((BasicChannel) ((io.sentry.i1_2) second).y).codec.encode(message);
        ((ByteReply) first).send(buffer);
    }

    @Override
    public String toString() {
        switch (kind) {
            case 26:
                return (String) first + ", " + (String) second;
            case 28: {
                Variable variable = (Variable) first;
                String s = "[ ";
                if (variable != null) {
                    for (int i = 0; i < 9; i++) {
                        s = new StringBuilder(s).append(variable.strengths[i]).append(" ").toString();
                    }
                }
                return s + "] " + variable;
            }
            default:
                return super.toString();
        }
    }

    /**
     * The marker is ignored, and both slots stay null.
     */
    public TaskHolder(int kind, boolean marker) {
        this.kind = kind;
    }

    /**
     * Only second is set here; first stays null.
     */
    public TaskHolder(Object object, int kind) {
        this.kind = kind;
        second = object;
    }

    public TaskHolder(Object firstValue, Object secondValue, int kind, boolean marker) {
        this.kind = kind;
        first = firstValue;
        second = secondValue;
    }

    /**
     * Copies the two values of the RecordSource into the slots under kind 15.
     */
    public TaskHolder(RecordSource source) {
        kind = 15;
        first = source.primaryValue;
        second = source.secondaryValue;
    }

    /**
     * Stores the parsed URL in first and the headers in second. A MalformedURLException, for
     * example from an unknown scheme, is rethrown as IllegalArgumentException.
     */
    public TaskHolder(String url, HashMap headers) {
        kind = 18;
        com.google.android.gms.internal.measurement.E1_2.r(url, "url is required");
        try {
            first = URI.create(url).toURL();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Failed to compose the Sentry's server URL.", e);
        }
        second = headers;
    }

    public TaskHolder(Context context, ILogger logger) {
        kind = 20;
        Context applicationContext = context.getApplicationContext();
        // Prefers the application context so the holder does not keep a shorter-lived context, and
        // falls back to the given one when it is null.
        first = applicationContext != null ? applicationContext : context;
        second = logger;
    }

    /**
     * Fetches the camera characteristics eagerly, so an inaccessible camera fails in the
     * constructor with CameraAccessException.
     */
    public TaskHolder(String cameraId, CameraManager manager) throws CameraAccessException {
        kind = 11;
        second = cameraId;
        first = manager.getCameraCharacteristics(cameraId);
    }

    /**
     * second holds no tint yet, so applyImageTint does nothing until a tint is stored.
     */
    public TaskHolder(ImageView view) {
        kind = 21;
        first = view;
    }

    /**
     * Kind 3 gets a lock and an insertion-ordered map; kind 14 gets the stream pair that encode
     * expects; kind 17 gets the map that onUploadResult fills; any other kind gets a
     * LongSparseArray and a PriorityQueue.
     */
    public TaskHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3:
                first = new ReentrantLock();
                second = new LinkedHashMap<>();
                return;
            case 14: {
                // 512 is only the initial capacity; the stream grows as needed.
                ByteArrayOutputStream stream = new ByteArrayOutputStream(512);
                first = stream;
                second = new DataOutputStream(stream);
                return;
            }
            case 17:
                first = new HashMap<>();
                return;
            default:
                first = new LongSparseArray<>();
                second = new PriorityQueue<>();
                return;
        }
    }

    /**
     * Registers this holder's call handler on the flutter/localization channel with the JSON
     * codec, and keeps the channel in first.
     */
    public TaskHolder(EngineExecutor executor) {
        kind = 5;
        ChannelCallHandler handler = new ChannelCallHandler(this, 10);
        CallChannel channel = new CallChannel(executor, "flutter/localization", JsonCallCodec.INSTANCE, null);
        first = channel;
        channel.setCallHandler(handler);
    }

    /**
     * Registers a handler on the flutter/processtext channel with the standard codec. The channel
     * itself is not stored; first holds the PackageManager instead.
     */
    public TaskHolder(EngineExecutor executor, PackageManager packageManager) {
        kind = 6;
        ChannelCallHandler handler = new ChannelCallHandler(this, 12);
        first = packageManager;
        new CallChannel(executor, "flutter/processtext", StandardCallCodec.INSTANCE, null).setCallHandler(handler);
    }

    public TaskHolder(TsParser parser) {
        kind = 27;
        second = parser;
        // The four-byte buffer matches the size of one program entry read in consume.
        first = new BitParser(4, new byte[4]);
    }

    public TaskHolder(Messenger messenger, String suffix) {
        kind = 12;
        first = messenger;
        // A non-empty suffix gets a leading dot, so "x" becomes ".x", while an empty suffix stays
        // empty.
        second = suffix.isEmpty() ? "" : ".".concat(suffix);
    }
}
