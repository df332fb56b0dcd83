/*
 * Robolectric tests for DelegateAdapter. It is built in turn from an int code, a holder, options,
 * a codec, a popup, a layout manager, a cue list or an exception, and each test checks the methods
 * that match how it was built. Three helpers shorten the checks: nc builds NetworkCapabilities, f
 * turns a SamplingDecision into a comparable list, and s runs sample on a fresh I0_2 carrying a
 * given transaction.
 */
package app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import app.adapter.DelegateAdapter;
import app.dispatch.SamplingDecision;

import datasource.DataSourceInputStream;

import decoder.CryptoInfo;

import drm.DrmSessionException;

import events.EventSinkHolder;

import io.sentry.I0_2;
import io.sentry.IHub;
import io.sentry.SentryOptions;
import io.sentry.W1;
import io.sentry.android.core.l_2;
import io.sentry.i0_2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import layout.LayoutManager;
import layout.LayoutParams;

import manifest.StreamingManifest;

import media.ParserException;

import menu.CascadingMenuInfo;
import menu.CascadingMenuPopup;
import menu.MenuBuilder;
import menu.MenuItemImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class DelegateAdapterTest {
    /**
     * Capability 12 is always added first, then each transport code; a test removes 12 itself when
     * it needs it absent.
     */
    static NetworkCapabilities nc(int... t) {
        var n = ShadowNetworkCapabilities.newInstance();
        shadowOf(n).addCapability(12);
        for (int x : t) {
            shadowOf(n).addTransportType(x);
        }
        return n;
    }

    /**
     * Uses asList rather than List.of because any of the four fields may be null, and List.of
     * rejects nulls.
     */
    static Object f(SamplingDecision d) {
        return asList(d.sampled, d.sampleRate, d.profileSampled, d.profileSampleRate);
    }

    /**
     * A new I0_2 is made on each call, so only the options and the transaction vary between calls.
     */
    static SamplingDecision s(SentryOptions o, W1 w) {
        var c = new I0_2();
        c.w = w;
        return new DelegateAdapter(o).sample(c);
    }

    @Test
    public void fromJsonMapsAndLists() throws Exception {
        // JSON null comes back as JSONObject.NULL rather than Java null, which Map.of could not
        // hold. Nested arrays and objects become Lists and Maps, and duplicates in an array are
        // kept.
        assertEquals(Map.of("a", List.of(1, 1, Map.of("b", "c"), List.of(2)), "d", JSONObject.NULL),
                DelegateAdapter.fromJson(new JSONObject("{'a':[1,1,{'b':'c'},[2]],'d':null}")));
    }

    @Test
    public void networkTypeLabels() {
        var w = nc(1);
        // Without capability 12 even a wifi transport gives [none], the same result as a null
        // argument.
        shadowOf(w).removeCapability(12);
        // Three transport codes, 4, 5 and 1, give two labels, and 6 alone gives other.
        assertEquals("[[none], [none], [wifi, vpn], [ethernet, mobile, bluetooth], [other]]",
                List.of(DelegateAdapter.getNetworkTypes(null), DelegateAdapter.getNetworkTypes(w),
                        DelegateAdapter.getNetworkTypes(nc(4, 5, 1)), DelegateAdapter.getNetworkTypes(nc(2, 0, 3)),
                        DelegateAdapter.getNetworkTypes(nc(6))).toString());
    }

    @Test
    public void eventStreamStopsOnCancel() {
        var cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The active network has only transport 1, so the one event from onListen is the list
        // [wifi].
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc(1));
        var h = new EventSinkHolder();
        h.manager = cm;
        var a = new DelegateAdapter(h);
        var got = new ArrayList<>();
        a.onListen(null, got::add);
        a.onCancel(null);
        // Exactly one event: onListen delivered one and onCancel none.
        assertEquals(List.of(List.of("wifi")), got);
    }

    @Test
    public void executorDelaysAndShutsDown() throws Exception {
        var executor = new DelegateAdapter(4);
        executor.submit(() -> {}).get();
        long t = System.nanoTime();
        executor.w(() -> {}, 100).get();
        // 100 ms is 100_000_000 ns; only a lower bound is checked.
        assertTrue(System.nanoTime() - t >= 100_000_000);
        executor.submit(() -> {
            try {
                Thread.sleep(9000);
            } catch (InterruptedException ignored) {
            }
        });
        // The nine-second sleeper is still running, so h() must be false here.
        assertFalse(executor.h());
        executor.l(50);
        // ends only if l interrupts the sleeper
        assertTrue(executor.h() && ((ExecutorService) executor.delegate).awaitTermination(5, TimeUnit.SECONDS));
    }

    @Test
    public void latchFirstOutcomeReleases() {
        // Code 18 yields a CountDownLatch of count 1; one outcome of any kind, even a null
        // failure, brings it to 0.
        var a = new DelegateAdapter(18);
        var b = new DelegateAdapter(18);
        var c = new DelegateAdapter(18);
        assertEquals(1, ((CountDownLatch) a.delegate).getCount());
        a.onSuccess(1);
        b.onFailure(null);
        c.onCanceled();
        for (var x : List.of(a, b, c)) {
            assertEquals(0, ((CountDownLatch) x.delegate).getCount());
        }
    }

    @Test
    public void deserializeNested() {
        var a = new DelegateAdapter(0);
        var b = new DelegateAdapter(0);
        a.deserialize(new i0_2(new StringReader("{'a':[1,'x',true,null,3000000000,{'b':2.5}],'c':{},'d':false}")));
        b.deserialize(new i0_2(new StringReader("42")));
        // 3000000000 is above Integer.MAX_VALUE (2147483647), so it must come back as a Long,
        // while 1 and 42 stay Integer and 2.5 stays a Double. JSON null becomes null inside the
        // list, and an empty object becomes an empty map.
        assertEquals(List.of(Map.of("a", asList(1, "x", true, null, 3000000000L, Map.of("b", 2.5)), "c", Map.of(), "d", false), 42),
                List.of(a.peekToken().getValue(), b.peekToken().getValue()));
    }

    @Test
    public void sampleDecisionsAndRates() {
        var options = new SentryOptions();
        var transaction = new W1();
        // With default options and tracing off: not sampled, no trace rate and no profile.
        assertEquals(asList(false, null, false, null), f(s(options, transaction)));
        options.setEnableTracing(true);
        // Turning tracing on alone samples the trace at rate 1.0, with no profile rate.
        assertEquals(asList(true, 1.0, false, null), f(s(options, transaction)));
        options.setTracesSampleRate(0.0);
        options.setProfilesSampleRate(1.0);
        // A traces rate of 0.0 rejects the trace while the profile is still sampled at 1.0.
        assertEquals(asList(false, 0.0, true, 1.0), f(s(options, transaction)));
        options.setTracesSampleRate(1.0);
        options.getBackpressureMonitor().downsampleCount = 2;
        // With downsampleCount 2, the rate 1.0 must become exactly 0.25, as the zero delta
        // demands.
        assertEquals(0.25, s(options, transaction).sampleRate, 0);
        transaction.I = s(options, transaction);
        assertSame(transaction.I, s(options, transaction));
        transaction.z = s(options, new W1());
        assertSame(transaction.z, s(options, transaction));
    }

    @Test
    public void subtitleOneCue() {
        var cues = List.of("c");
        var a = new DelegateAdapter(cues);
        // One cue at time 0: time 9 still returns it and -1 returns nothing. There is one event
        // time, 0, and the next index after -1 is 0, while after 0 it is -1 because no later event
        // exists.
        assertEquals(List.of(cues, List.of(), 1, 0L, 0, -1),
                List.of(a.getCues(9), a.getCues(-1), a.getEventTimeCount(), a.getEventTime(0),
                        a.getNextEventTimeIndex(-1), a.getNextEventTimeIndex(0)));
        // Index 1 is past the only event.
        assertThrows(IllegalArgumentException.class, () -> a.getEventTime(1));
    }

    @Test
    public void enqueuerReachesCodec() throws Exception {
        // The fake decoder copies each input buffer to output, so the output info mirrors what was
        // queued.
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(9, 9, (i, o) -> o.put(i)));
        var codec = MediaCodec.createDecoderByType("audio/raw");
        codec.configure(new MediaFormat(), null, null, 0);
        codec.start();
        var adapter = new DelegateAdapter(codec);
        // Index 0 below relies on this first dequeue returning buffer 0.
        codec.getInputBuffer(codec.dequeueInputBuffer(0)).put(new byte[3]);
        adapter.queueInputBuffer(0, 3, 77, 0);
        var info = new MediaCodec.BufferInfo();
        codec.dequeueOutputBuffer(info, 0); // format change
        codec.dequeueOutputBuffer(info, 0);
        // Offset 0, size 3 and time 77 pass through the adapter unchanged.
        assertEquals(List.of(0, 3, 77L), List.of(info.offset, info.size, info.presentationTimeUs));
        // 36 = END_OF_STREAM | DECODE_ONLY: MediaCodec refuses it
        assertThrows(MediaCodec.InvalidBufferFlagsException.class,
                () -> adapter.queueSecureInputBuffer(1, new CryptoInfo(), 5, 36));
        var p = new Bundle();
        p.putString("audio-session-id", "x");
        // A string value for audio-session-id is expected to be rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> adapter.setParameters(p));
    }

    @Test
    public void hoverOpensShownMenuExitCancels() {
        var popup = new CascadingMenuPopup();
        var menu = new MenuBuilder();
        var item = new MenuItemImpl();
        item.subMenu = new MenuBuilder();
        var menus = popup.showingMenus;
        menus.add(new CascadingMenuInfo(menu));
        var adapter = new DelegateAdapter(popup);
        var looper = shadowOf(Looper.getMainLooper());
        adapter.onItemHoverEnter(menu, item);
        // Hovering an item of a showing menu opens its submenu only after 200 ms, so at 199 ms
        // there is still one menu.
        looper.idleFor(199, TimeUnit.MILLISECONDS);
        assertEquals(1, menus.size());
        looper.idleFor(1, TimeUnit.MILLISECONDS);
        // After 1 ms more, the submenu is the second showing menu.
        assertSame(item.subMenu, menus.get(1).menu);
        item.subMenu = null;
        adapter.onItemHoverEnter(menu, item);
        adapter.onItemHoverExit(menu, item);
        adapter.onItemHoverEnter(menu, item);
        adapter.onItemHoverEnter(new MenuBuilder(), item);
        // With no submenu, nothing opens even after 300 ms: not for enter, exit, a second enter,
        // or an enter on a menu that is not showing.
        looper.idleFor(300, TimeUnit.MILLISECONDS);
        assertEquals(2, menus.size());
    }

    @Test
    public void childBoundsInsetsMargins() {
        var lm = new LayoutManager();
        lm.width = 500;
        lm.paddingLeft = 10;
        lm.paddingRight = 20;
        var view = new View(RuntimeEnvironment.getApplication());
        var p = new LayoutParams(0, 0);
        p.decorInsets.set(8, 0, 4, 0);
        p.setMargins(16, 0, 32, 0);
        view.setLayoutParams(p);
        view.layout(100, 0, 300, 50);
        var a = new DelegateAdapter(lm);
        // Parent start is paddingLeft 10, and parent end is 500 - 20 = 480. Child start is 100 - 8
        // inset - 16 margin = 76, and child end is 300 + 4 inset + 32 margin = 336.
        assertEquals(List.of(10, 480, 76, 336),
                List.of(a.getParentStart(), a.getParentEnd(), a.getChildStart(view), a.getChildEnd(view)));
    }

    @Test
    public void cacheSenderOrNullLog() {
        var options = new SentryOptions();
        var holder = new l_2();
        holder.w = options;
        var dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "c");
        options.setCacheDirPath(dir.getPath());
        // With a cache path set, the object q returns has that directory.
        assertEquals(dir, new DelegateAdapter(holder).q(new IHub() {}, options).directory);
        options.setCacheDirPath(null);
        assertNull(new DelegateAdapter(holder).q(new IHub() {}, options));
        // get(0) relies on the No cache line being the first Sentry-tagged log in this test.
        assertTrue(ShadowLog.getLogsForTag("Sentry").get(0).msg.contains("No cache"));
    }

    @Test
    public void manifestParseBadXml() throws Exception {
        var a = new DelegateAdapter(24);
        var u = Uri.parse("h");
        var m = (StreamingManifest) a.parse(u,
                new DataSourceInputStream(new ByteArrayInputStream("<M V='2'><StreamIndex T='v'/><X/></M>".getBytes())));
        // Root attributes land in attributes and each StreamIndex's attributes in streams. The
        // unknown X element adds nothing, and baseUri is the Uri's string h.
        assertEquals(List.of("h", Map.of("V", "2"), List.of(Map.of("T", "v"))), List.of(m.baseUri, m.attributes, m.streams));
        // <S> is never closed, so the XML is malformed and surfaces as ParserException.
        assertThrows(ParserException.class,
                () -> a.parse(u, new DataSourceInputStream(new ByteArrayInputStream("<M><S></M>".getBytes()))));
    }

    @Test
    public void drmErrorSession() {
        var e = new DrmSessionException(null);
        var a = new DelegateAdapter(e);
        // Built from an exception, the adapter reports that exception as its error, state 1 and no
        // crypto config.
        assertEquals(asList(e, 1, new UUID(0, 0), null),
                asList(a.getError(), a.getState(), a.getSchemeUuid(), a.getCryptoConfig()));
    }
}
