/*
 * Checks the roles of TaskHolder, each picked by a constructor overload or a leading kind number,
 * against Robolectric's Android, log, looper and package manager. JUnit builds a fresh instance
 * for each test, so context, looper and registrar are new every time, but FeatureFlags values are
 * static and are cleared after each test. Tests that schedule work read the main looper's next
 * task time and advance it by hand, so retries only run when the test lets them.
 */
package app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.bridge.EventLog;
import app.bridge.FeatureFlags;
import app.bridge.MeasurementHost;
import app.bridge.PersistedConfig;
import app.bridge.TaskHolder;
import app.bridge.TriggerRegistrar;
import app.bridge.TriggerUri;

import adservices.TriggerService;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.ImageView;

import appcompat.TintData;


import emsg.EventEntry;

import engine.ByteReply;
import engine.EngineExecutor;


import functions.Transformer;


import io.sentry.android.core.Q_2;
import io.sentry.i1_2;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

import mapping.ValueMapper;

import mediautil.ByteParser;

import messaging.JsonCallCodec;
import messaging.MethodCall;
import messaging.StandardCallCodec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import pmt.PmtSectionReader;

import results.ResultSink;

import solver.Variable;

import support.BasicChannel;

import ts.SectionReader;
import ts.TsParser;

import upload.UploadError;

@RunWith(RobolectricTestRunner.class)
public class TaskHolderTest {
    Context context = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the main looper, where the registrar's retries are posted and where nextDelay
     * looks.
     */
    ShadowLooper looper = shadowOf(getMainLooper());
    TriggerRegistrar registrar = new TriggerRegistrar(new MeasurementHost("a", new EventLog(),
            new PersistedConfig(context.getSharedPreferences("m", 0))), new Handler(getMainLooper()), new TriggerService());

    @After
    public void reset() {
        // These flags are static, so a value left set would carry into the next test.
        FeatureFlags.CLASSIFY_TRIGGER_ERRORS.value = FeatureFlags.MAX_TRIGGER_RETRY_DELAY.value = null;
    }

    boolean logged(String s) {
        return ShadowLog.getLogs().stream().anyMatch(i -> i.msg.contains(s));
    }

    @Test
    public void crossProcessLockHeldThenReleased() {
        var h = TaskHolder.openCrossProcessLock(context);
        var f = (FileLock) h.second;
        // While the first lock is held, a second open in the same process gives null instead of a
        // holder.
        assertNull(TaskHolder.openCrossProcessLock(context));
        h.releaseLock();
        // Release must both free the lock and close its channel; either one left open fails this
        // check.
        assertFalse(f.isValid() || f.channel().isOpen());
        TaskHolder.openCrossProcessLock(context).releaseLock();
    }

    @Test
    public void flowCollectMapsAndTransforms() {
        var got = new ArrayList<>();
        FlowCollector down = (v, k) -> got.add(v);
        var m = new TaskHolder(13, (ValueMapper) v -> (int) v * 10, new i1_2(1, 2));
        assertSame(Unit.INSTANCE, m.collect(down, null));
        // t collects from m, so each value passes the mapper and then the transformer: 1 becomes
        // 10, then "10!".
        var t = new TaskHolder(0, (Transformer) v -> v + "!", m);
        t.collect(down, null);
        assertEquals(List.of(10, 20, "10!", "20!"), got);
        var s = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A downstream returning COROUTINE_SUSPENDED makes collect return that marker instead of
        // Unit.
        assertSame(s, t.collect((v, k) -> s, null));
    }

    TsParser pat(int mode, byte[] s) {
        var p = new TsParser();
        p.mode = mode;
        // The reader at pid 0 lets the consumer add PMT readers into this same map, so its size
        // counts them.
        p.payloadReaders.put(0, new SectionReader(null));
        new TaskHolder(p).consume(new ByteParser(s));
        return p;
    }

    @Test
    public void patRegistersPmtReadersOncePerPid() {
        // program:pid 0:16, 1:256, 2:257, 3:256
        byte[] section = {0, -128, 0, 0, 0, 0, 0, 0, 0, 0, -32, 16, 0, 1, -31, 0, 0, 2, -31, 1, 0, 3, -31, 0};
        var p = pat(0, section);
        // Of four entries, program 0 gives no PMT and pid 256 repeats, leaving 256 and 257: two
        // pending PMTs.
        assertEquals(2, p.remainingPmts);
        // Two readers, for 256 and 257, show the pid-0 reader was dropped after the table in mode
        // 0.
        assertEquals(2, p.payloadReaders.size());
        assertEquals(257, ((PmtSectionReader) p.payloadReaders.get(257).consumer).pid);
        // Mode 2 ends with one reader more for the same section.
        assertEquals(3, pat(2, section).payloadReaders.size());
        section[0] = 2;
        // With another first byte nothing is registered and the pid-0 reader stays alone.
        assertEquals(1, pat(0, section).payloadReaders.size());
    }

    @Test
    public void debugMetaLoadedOrNullWithLog() throws Exception {
        var f = File.createTempFile("meta", ".zip");
        f.deleteOnExit();
        var z = new ZipOutputStream(new FileOutputStream(f));
        z.putNextEntry(new ZipEntry("assets/sentry-debug-meta.properties"));
        z.write("a=1".getBytes());
        z.close();
        var assets = new AssetManager();
        assets.addAssetPath(f.getPath());
        // getApplicationContext returns the wrapper itself, so a lookup through the application
        // context still reaches these assets.
        var wrapper = new ContextWrapper(context) {
            public AssetManager getAssets() {
                return assets;
            }

            public Context getApplicationContext() {
                return this;
            }
        };
        var g = new Q_2();
        // One properties file holding a=1 gives a list of one Properties.
        assertEquals("[{a=1}]", new TaskHolder(wrapper, g).loadDebugMeta().toString());
        assertNull(new TaskHolder(context, g).loadDebugMeta());
        assertTrue(logged("not found"));
    }

    @Test
    public void imageKeepsDrawableAndTakesTint() {
        var drawable = new ColorDrawable(Color.RED);
        var v = new ImageView(context);
        v.setImageDrawable(drawable);
        var h = new TaskHolder(v);
        h.loadFromAttributes(0);
        assertTrue(v.getDrawable() == drawable && v.getImageTintList() == null);
        var t = new TintData();
        t.tintList = ColorStateList.valueOf(Color.BLUE);
        h.second = t;
        h.applyImageTint();
        // No tint mode was set, and the stub tint manager falls back to SRC_IN.
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN), drawable.getColorFilter());
    }

    Map up(String url, UploadError e) {
        Object[] o = {null};
        new TaskHolder(0, (ResultSink) x -> o[0] = x, new HashMap<>()).onUploadResult(url, e);
        return (Map) o[0];
    }

    @Test
    public void uploadResultReportsUrlOrError() {
        var ok = Map.of("success", true, "url", "u");
        assertEquals(ok, up("u", null));
        // A URL wins over an error: the error is ignored when both are given.
        assertEquals(ok, up("u", new UploadError(1, "x")));
        // Without a URL the error code comes out as the string "4".
        assertEquals(Map.of("success", false, "errorCode", "4", "errorMessage", "m"), up(null, new UploadError(4, "m")));
    }

    @Test
    public void encodeWritesOnlyTheLatestEntry() {
        var h = new TaskHolder(14);
        h.encode(new EventEntry("s", "v", 1, 2, new byte[1]));
        // Expected bytes: "ab", two zero bytes with the value null, longs 3 and 4, then payload 7:
        // 2 + 2 + 8 + 8 + 1 = 21.
        var b = ByteBuffer.allocate(21).put("ab".getBytes()).put(new byte[2]).putLong(3).putLong(4).put((byte) 7);
        assertArrayEquals(b.array(), h.encode(new EventEntry("ab", null, 3, 4, new byte[] {7})));
    }

    @Test
    public void groupPropertyAccumulates() {
        var o = new JSONObject();
        new TaskHolder(0, "a", "g").update(o);
        assertSame(o, new TaskHolder(0, "b", "g").update(o));
        // A null key adds nothing, so "c" is absent below.
        new TaskHolder(0, "c", null).update(o);
        assertEquals("{\"g\":[\"a\",\"b\"]}", o.toString());
        assertTrue(logged("add groups"));
    }

    @Test
    public void lazyBytesComputedOnce() throws Exception {
        int[] calls = {0};
        var h = new TaskHolder(0, (Callable<byte[]>) () -> new byte[++calls[0]], null);
        assertSame(h.getBytes(), h.getBytes());
        var z = new TaskHolder(0, (Callable<byte[]>) () -> {
            calls[0]++;
            return null;
        }, null);
        assertEquals(0, z.getBytes().length + z.getBytes().length + new TaskHolder(0, null, null).getBytes().length);
        // h's callable ran once because its array was cached; z's null result is not cached, so it
        // ran twice; the null callable counts none: 3.
        assertEquals(3, calls[0]);
    }

    @Test
    public void readOnlyMapIsSnapshot() {
        var h = new TaskHolder(17);
        var s = (Map) h.first;
        s.put("a", 1);
        var m = h.asReadOnlyMap();
        s.put("b", 2);
        // The snapshot is taken at the first call and reused, so "b" added later is not in it.
        assertSame(m, h.asReadOnlyMap());
        assertEquals(Map.of("a", 1), m);
        assertThrows(UnsupportedOperationException.class, m::clear);
    }

    long nextDelay() {
        // Milliseconds until the next main-looper task, with a time already reached counted as 0.
        return Math.max(0, looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
    }

    @Test
    public void triggerFailureBacksOffDoublingUpToCap() {
        FeatureFlags.MAX_TRIGGER_RETRY_DELAY.value = 4;
        var trigger = new TriggerUri("http://x", 3, 100);
        new TaskHolder(9, registrar, trigger).onTriggerFailure(new RuntimeException());
        for (int s = 1; s < 8; s *= 2) {
            // Delays go 1, 2, 4 seconds: each failed retry doubles the next wait.
            assertEquals(s * 1000, nextDelay());
            // the retry fails again: the service refuses http
            looper.idleFor(s, TimeUnit.SECONDS);
            assertEquals(List.of(trigger), List.copyOf(registrar.pendingTriggers()));
        }
        // Doubling 4 would pass the cap, and the test takes a sum of 1 as retries stopped, with
        // the delay back at 1 and no wait pending.
        assertEquals(1, registrar.retryDelaySeconds + nextDelay());
        assertTrue(logged("May try later"));
    }

    @Test
    public void classifiedTriggerFailureRetriesSoonOrDrops() {
        FeatureFlags.CLASSIFY_TRIGGER_ERRORS.value = true;
        registrar.retryDelaySeconds = 8;
        var holder = new TaskHolder(9, registrar, new TriggerUri("http://x", 3, 100));
        holder.onTriggerFailure(new IllegalStateException("Background"));
        // A background error marks the registrar blocked, resets the delay from 8 to 1 and leaves
        // no wait.
        assertTrue(registrar.backgroundBlocked && logged("Will try later") && registrar.retryDelaySeconds == 1
                && nextDelay() == 0);
        holder.onTriggerFailure(new SecurityException("READ_DEVICE_CONFIG"));
        assertEquals(1000, nextDelay());
        // No retry has run because the looper was not advanced, so both failures' entries are
        // still queued.
        assertEquals(2, registrar.pendingTriggers().size());
        registrar.pendingTriggers().clear();
        registrar.pendingTriggers().add(new TriggerUri("https://x", 5, 200));
        holder.onTriggerFailure(new SecurityException("denied"));
        looper.idle();
        // The plain security error leaves nothing pending once the looper runs, logs "Dropping
        // URI" and the delay is 1 again.
        assertTrue(registrar.pendingTriggers().isEmpty() && logged("Dropping URI") && registrar.retryDelaySeconds == 1);
        // Storage ends with both triggers' ids and timestamps: 3=100 from the holder's trigger and
        // 5=200 from the https one.
        assertEquals("{3=100, 5=200}", ((MeasurementHost) registrar.host).storage.uriTimestamps().toString());
    }

    @Test
    public void replyEncodesWithChannelCodec() {
        var ch = new i1_2();
        var j = JsonCallCodec.INSTANCE;
        // The channel's codec decides the reply's encoding, so decoding with the same JSON codec
        // must round-trip the map.
        ch.y = new BasicChannel(null, "c", j, null);
        Object[] got = {null};
        new TaskHolder(0, ch, (ByteReply) b -> got[0] = j.decode(b)).reply(Map.of("k", 1));
        assertEquals(Map.of("k", 1), got[0]);
    }

    @Test
    public void toStringPairAndStrengths() {
        assertEquals("a, b", new TaskHolder(26, "b", "a").toString());
        var v = new Variable("x");
        v.strengths[8] = 2;
        // Kind 28 prints the variable's strengths as floats in brackets, then its name.
        assertEquals("[ 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 2.0 ] x", new TaskHolder(28, null, v).toString());
    }

    @Test
    public void engineChannelsAnswerCalls() throws Exception {
        var engine = new EngineExecutor();
        // Constructing the holder registers the localization channel on the engine; the object
        // itself is not kept.
        new TaskHolder(engine);
        Object[] got = {null};
        var j = JsonCallCodec.INSTANCE;
        var a = Map.of("key", "cancel", "locale", "fr");
        engine.send("flutter/localization", j.encodeCall(new MethodCall("Localization.getStringResource", a)),
                b -> got[0] = j.decode(b));
        assertEquals(List.of("Annuler"), got[0]);
        var cn = new ComponentName(context, "app.Tr");
        var s = shadowOf(context.getPackageManager());
        s.addActivityIfNotPresent(cn).nonLocalizedLabel = "Tr";
        s.addIntentFilterForActivity(cn, new IntentFilter(Intent.ACTION_PROCESS_TEXT, "text/plain"));
        new TaskHolder(engine, context.getPackageManager());
        var k = StandardCallCodec.INSTANCE;
        // This channel uses the standard codec, not JSON; each reply must be decoded with its own
        // channel's codec.
        engine.send("flutter/processtext", k.encodeCall(new MethodCall("ProcessText.queryTextActions", null)),
                b -> got[0] = k.decode(b));
        assertEquals(List.of(Map.of("app.Tr", "Tr")), got[0]);
    }

    @Test
    public void serverUrlMalformedRejected() {
        assertThrows(IllegalArgumentException.class, () -> new TaskHolder("foo://h", new HashMap()));
    }
}
