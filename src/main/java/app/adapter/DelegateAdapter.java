/*
 * Packs many unrelated roles into one class whose single field holds a role-specific object chosen
 * by the constructor. Each instance method casts that field to the type its role needs, so an
 * instance only serves the methods matching what it was built with. The roles are a scheduled
 * executor with shutdown, a one-shot latch released by task outcomes, a stack-based JSON
 * deserializer, trace and profile sampling from options, MediaCodec buffer queuing, cascading-menu
 * hover timing, layout child bounds, event-sink wiring, XML manifest parsing and a one-event
 * subtitle. Two static helpers turn JSON trees into maps and lists and label network transports.
 */
package app.adapter;

import app.dispatch.ConstantValue;
import app.dispatch.EventDispatcher;
import app.dispatch.SamplingDecision;

import codec.BufferEnqueuer;

import android.media.MediaCodec;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import callbacks.DeferredRunnable;

import channel.EventSink;
import channel.StreamHandler;

import com.google.android.gms.internal.measurement.E1_2;

import datasource.DataSourceInputStream;

import decoder.CryptoConfig;
import decoder.CryptoInfo;

import drm.DrmSessionException;

import events.EventSinkHolder;

import io.sentry.EnvelopeSender;
import io.sentry.I0_2;
import io.sentry.IHub;
import io.sentry.ILogger;
import io.sentry.N0_2;
import io.sentry.P_2;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.W1;
import io.sentry.a0_2;
import io.sentry.c0_2;
import io.sentry.d0_2;
import io.sentry.e0_2;
import io.sentry.f0_2;
import io.sentry.g0_2;
import io.sentry.h0_2;
import io.sentry.i0_2;
import io.sentry.transport.n_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import layout.LayoutManager;
import layout.LayoutParams;
import layout.ViewBoundsCallback;

import loader.ApiChannel;

import manifest.StreamingMediaParser;

import media.Constants;
import media.ParserException;

import menu.CascadingMenuInfo;
import menu.CascadingMenuPopup;
import menu.MenuBuilder;
import menu.MenuItemImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import sender.DirectorySender;

import tasks.OnCanceledListener;
import tasks.OnFailureListener;
import tasks.OnSuccessListener;

import text.Subtitle;

import threads.TaskThreadFactory;

import util.Assertions;

import values.DeferredValue;

import widget.MenuItemHoverListener;

public final class DelegateAdapter implements Subtitle, MenuItemHoverListener, N0_2, P_2, StreamHandler, ApiChannel, OnSuccessListener, OnFailureListener, OnCanceledListener, ViewBoundsCallback, BufferEnqueuer {
    /**
     * Its runtime type is fixed by whichever constructor ran; a method called on an instance built
     * for another role fails with ClassCastException, or with NullPointerException after the
     * no-argument constructor.
     */
    public Object delegate;

    /**
     * Any code not listed, including 0, falls to the default empty ArrayList, which serves as the
     * token stack that deserialize, peekToken and popToken work on.
     */
    public DelegateAdapter(int type) {
        switch (type) {
            case 4:
                // Single-thread scheduled executor behind submit, w, h and l.
                this.delegate = Executors.newSingleThreadScheduledExecutor(new TaskThreadFactory(2));
                return;
            case 6:
                Looper mainLooper = Looper.getMainLooper();
                Intrinsics.checkNotNullExpressionValue(mainLooper, "getMainLooper()");
                // Handler on the main looper, so anything posted to it runs on the UI thread.
                this.delegate = new Handler(mainLooper);
                return;
            case 7:
                this.delegate = new n_2();
                return;
            case 15:
                // Insertion-ordered because access order is false; with load factor 1.0 the table,
                // rounded up to 8 slots, only grows after its eighth entry.
                this.delegate = new LinkedHashMap(5, 1.0f, false);
                return;
            case 18:
                // A count of one means the first of onSuccess, onFailure or onCanceled releases
                // any waiter; later countDown calls have no further effect.
                this.delegate = new CountDownLatch(1);
                return;
            case 24:
                try {
                    this.delegate = XmlPullParserFactory.newInstance();
                    return;
                } catch (XmlPullParserException e) {
                    // Wraps the checked exception so the constructor need not declare it.
                    throw new RuntimeException("Couldn't create XmlPullParserFactory instance", e);
                }
            default:
                this.delegate = new ArrayList();
                return;
        }
    }

    /**
     * These options are what sample later reads its rates, samplers and backpressure monitor from.
     */
    public DelegateAdapter(SentryOptions options) {
        E1_2.r(options, "options are required");
        this.delegate = options;
    }

    /**
     * The caller must pass the type the intended methods cast to, such as a MediaCodec,
     * CascadingMenuPopup, LayoutManager, EventSinkHolder, cue List or DrmSessionException.
     */
    public DelegateAdapter(Object delegate) {
        this.delegate = delegate;
    }

    /**
     * Leaves delegate null, so only methods that never dereference it can be used.
     */
    public DelegateAdapter() {}

    // Converts JSON objects to maps and JSON arrays to lists, recursively
    public static Object fromJson(final Object value) throws JSONException {
        if (value instanceof JSONObject) {
            final JSONObject object = (JSONObject) value;
            final Iterator<String> keys = object.keys();
            // A HashMap keeps no key order, so the JSONObject's iteration order is lost.
            final HashMap map = new HashMap<>();
            while (keys.hasNext()) {
                final String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            final JSONArray array = (JSONArray) value;
            final ArrayList list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        // Any other value, JSONObject.NULL included since it is not a JSONObject, is returned
        // unchanged.
        return value;
    }

    /**
     * Never returns an empty list. A null argument or a missing internet capability gives ["none"];
     * otherwise one label per matched transport, in this order, so a list can hold both "wifi" and
     * "vpn".
     */
    public static ArrayList getNetworkTypes(final NetworkCapabilities networkCapabilities) {
        final ArrayList list = new ArrayList();
        if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            // Wi-Fi and Wi-Fi Aware both map to "wifi", which is added at most once.
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                list.add("wifi");
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                list.add("ethernet");
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                list.add("vpn");
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                list.add("mobile");
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                list.add("bluetooth");
            }
            // The internet capability is already known here, so any capability set with none of
            // the five transports above gets "other".
            if (list.isEmpty() && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                list.add("other");
            }
            if (list.isEmpty()) {
                list.add("none");
            }
            return list;
        }
        list.add("none");
        return list;
    }

    /**
     * Task failure, success and cancellation all release the same latch, so a waiter learns that
     * the task ended but not how.
     */
    @Override
    public void onFailure(Exception e) {
        ((CountDownLatch) this.delegate).countDown();
    }

    /**
     * The subtitle has a single event time, 0, which getEventTime asserts and getCues switches on.
     */
    @Override
    public int getEventTimeCount() {
        return 1;
    }

    public CryptoConfig getCryptoConfig() {
        return null;
    }

    /**
     * Reads the top of the token stack without removing it; null on an empty stack is what
     * handlePrimitive uses to spot a top-level value.
     */
    public d0_2 peekToken() {
        final ArrayList tokens = (ArrayList) this.delegate;
        if (tokens.isEmpty()) {
            return null;
        }
        return (d0_2) tokens.get(tokens.size() - 1);
    }

    public DrmSessionException getError() {
        return (DrmSessionException) this.delegate;
    }

    public UUID getSchemeUuid() {
        return Constants.UUID_NIL;
    }

    public int getState() {
        return 1;
    }

    // Closes the current container and attaches its value to the enclosing one; true once the root is complete
    public boolean handleEnd() {
        // A stack of one after a closing token means the root container has just closed and stays
        // as the result. Example for {"a":[1]}: at the array end the stack holds map, name "a",
        // array; the array is popped, then the name, and the list is put under "a"; at the object
        // end the size is 1, so true is returned.
        if (((ArrayList) this.delegate).size() == 1) {
            return true;
        }
        final d0_2 value = peekToken();
        popToken();
        // A name entry under the finished value means it was an object member, so both are popped
        // and the value is put into the map beneath.
        if (peekToken() instanceof g0_2) {
            final g0_2 name = (g0_2) peekToken();
            popToken();
            final f0_2 map = (f0_2) peekToken();
            if (name != null && value != null && map != null) {
                map.a.put(name.a, value.getValue());
            }
        } else if (peekToken() instanceof e0_2) {
            final e0_2 array = (e0_2) peekToken();
            if (value != null && array != null) {
                array.a.add(value.getValue());
            }
        }
        return false;
    }

    public boolean handlePrimitive(final c0_2 nextValue) {
        final Object value = nextValue.c();
        // An empty stack means the whole document is this one value: it is wrapped, pushed as the
        // result and parsing stops. A null value there matches no branch and parsing continues.
        if (peekToken() == null && value != null) {
            final h0_2 primitive = new h0_2(value);
            ((ArrayList) this.delegate).add(primitive);
            return true;
        }
        if (peekToken() instanceof g0_2) {
            final g0_2 name = (g0_2) peekToken();
            // The name is popped so the next member pairs with its own key; array elements need no
            // pop.
            popToken();
            ((f0_2) peekToken()).a.put(name.a, value);
        } else if (peekToken() instanceof e0_2) {
            ((e0_2) peekToken()).a.add(value);
        }
        return false;
    }

    public void deserialize(final i0_2 jsonReader) {
        // Dispatches on the ordinal of the next token in the stream
        final int tokenType = jsonReader.x.A().ordinal();
        final ArrayList tokens = (ArrayList) this.delegate;
        final io.sentry.vendor.gson.stream.a reader = jsonReader.x;
        boolean done;
        // An unknown ordinal reads nothing and just recurses.
        switch (tokenType) {
            case 0:
                reader.a();
                tokens.add(new e0_2());
                done = false;
                break;
            case 1:
                reader.i();
                done = handleEnd();
                break;
            case 2:
                jsonReader.d();
                tokens.add(new f0_2());
                done = false;
                break;
            case 3:
                jsonReader.h();
                done = handleEnd();
                break;
            case 4:
                tokens.add(new g0_2(reader.u()));
                done = false;
                break;
            case 5:
                done = handlePrimitive(new a0_2(jsonReader, 0));
                break;
            case 6:
                done = handlePrimitive(new DeferredValue(3, this, jsonReader));
                break;
            case 7:
                done = handlePrimitive(new a0_2(jsonReader, 1));
                break;
            case 8:
                reader.w();
                done = handlePrimitive(new ConstantValue(29));
                break;
            case 9:
                done = true;
                break;
            default:
                done = false;
                break;
        }
        if (!done) {
            // Recurses once per token until a case reports done, so call depth equals the number
            // of tokens handled.
            deserialize(jsonReader);
        }
    }

    /**
     * Does nothing on an empty stack, so handleEnd can pop without checking first.
     */
    public void popToken() {
        final ArrayList tokens = (ArrayList) this.delegate;
        if (tokens.isEmpty()) {
            return;
        }
        tokens.remove(tokens.size() - 1);
    }

    public void release(EventDispatcher eventDispatcher) {}

    public boolean requiresSecureDecoder(String mimeType) {
        return false;
    }

    public SamplingDecision sample(final I0_2 samplingContext) {
        final W1 transactionContext = samplingContext.w;
        final SamplingDecision decision = transactionContext.z;
        // A decision already set on the transaction context wins before any rate is read.
        if (decision != null) {
            return decision;
        }
        final SentryOptions options = (SentryOptions) this.delegate;
        options.getProfilesSampler();
        final Double profilesSampleRate = options.getProfilesSampleRate();
        // Profiling counts as sampled when a rate is set and is not below the value from
        // g_2.a.get().b(); a null rate gives false.
        final Boolean profilesSampled = profilesSampleRate != null
                && !(profilesSampleRate < io.sentry.util.g_2.a.get().b());
        options.getTracesSampler();
        // A parent decision is returned next, discarding the profile result computed above.
        final SamplingDecision parentDecision = transactionContext.I;
        if (parentDecision != null) {
            return parentDecision;
        }
        Double tracesSampleRate = options.getTracesSampleRate();
        final Boolean enableTracing = options.getEnableTracing();
        // With no traces rate set, enableTracing TRUE stands in for a rate of 1.0; otherwise the
        // rate stays null and the last return gives not sampled.
        final Double defaultRate = Boolean.TRUE.equals(enableTracing) ? Double.valueOf(1.0) : null;
        if (tracesSampleRate == null) {
            tracesSampleRate = defaultRate;
        }
        // The rate is divided by 2^n, n being the downsampling reported by the backpressure monitor
        final double divisor = Math.pow(2.0, options.getBackpressureMonitor().b());
        final Double downsampledRate;
        if (tracesSampleRate == null) {
            downsampledRate = null;
        } else {
            // Example: a rate of 0.5 with backpressure reporting 2 gives a divisor of 4 and a rate
            // of 0.125.
            downsampledRate = tracesSampleRate / divisor;
        }
        if (downsampledRate != null) {
            // Sampled when the reduced rate is not below the value from g_2.a.get().b(); the
            // decision carries that reduced rate and the profile outcome.
            return new SamplingDecision(Boolean.valueOf(!(downsampledRate.doubleValue() < io.sentry.util.g_2.a.get().b())),
                    downsampledRate, profilesSampled, profilesSampleRate);
        }
        // With no usable traces rate, both flags are false and both rates null.
        return new SamplingDecision(Boolean.FALSE, null, Boolean.FALSE, null);
    }

    @Override
    public void start() {}

    @Override
    public void queueSecureInputBuffer(final int index, final CryptoInfo cryptoInfo, final long presentationTimeUs, final int flags) {
        // The data offset is fixed at 0, so encrypted input must start at the beginning of the
        // codec buffer.
        final MediaCodec.CryptoInfo frameworkCryptoInfo = cryptoInfo.frameworkCryptoInfo;
        ((MediaCodec) this.delegate).queueSecureInputBuffer(index, 0, frameworkCryptoInfo, presentationTimeUs, flags);
    }

    @Override
    public void onItemHoverEnter(final MenuBuilder menu, final MenuItemImpl item) {
        final CascadingMenuPopup popup = (CascadingMenuPopup) this.delegate;
        final Handler handler = popup.subMenuHoverHandler;
        // A null token clears every pending hover callback, including those queued for other
        // menus.
        handler.removeCallbacksAndMessages(null);
        final ArrayList showingMenus = popup.showingMenus;
        final int size = showingMenus.size();
        int index = 0;
        // Linear search for the hovered menu among the showing cascade; -1 means it is not showing
        // and nothing is scheduled.
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            }
            if (menu == ((CascadingMenuInfo) showingMenus.get(index)).menu) {
                break;
            }
            index++;
        }
        if (index == -1) {
            return;
        }
        // The entry after the hovered menu is its open submenu level, or null when the hovered
        // menu is the deepest one.
        index++;
        final CascadingMenuInfo nextInfo = index < showingMenus.size() ? (CascadingMenuInfo) showingMenus.get(index) : null;
        final DeferredRunnable runnable = new DeferredRunnable(this, nextInfo, item, menu, 11);
        // The callback runs 200 ms later on the uptime clock and is tagged with the menu as token,
        // so onItemHoverExit can cancel just this menu's callbacks.
        final long uptimeMillis = SystemClock.uptimeMillis() + 200L;
        popup.subMenuHoverHandler.postAtTime(runnable, menu, uptimeMillis);
    }

    @Override
    public void setParameters(final Bundle bundle) {
        ((MediaCodec) this.delegate).setParameters(bundle);
    }

    @Override
    public void queueInputBuffer(final int index, final int size, final long presentationTimeUs, final int flags) {
        ((MediaCodec) this.delegate).queueInputBuffer(index, 0, size, presentationTimeUs, flags);
    }

    @Override
    public void onItemHoverExit(final MenuBuilder menu, final MenuItemImpl item) {
        ((CascadingMenuPopup) this.delegate).subMenuHoverHandler.removeCallbacksAndMessages(menu);
    }

    @Override
    public void flush() {}

    @Override
    public int getNextEventTimeIndex(final long timeUs) {
        // Times before 0 point at the only event, index 0; from 0 on no later event exists, so -1.
        return timeUs < 0L ? 0 : -1;
    }

    @Override
    public boolean h() {
        // Locks the executor so the answer is consistent with a shutdown in progress in l.
        synchronized ((ScheduledExecutorService) this.delegate) {
            return ((ScheduledExecutorService) this.delegate).isShutdown();
        }
    }

    /**
     * Right edge of the usable area, in the same coordinates as getChildEnd.
     */
    @Override
    public int getParentEnd() {
        final LayoutManager layoutManager = (LayoutManager) this.delegate;
        return layoutManager.width - layoutManager.getPaddingRight();
    }

    @Override
    public void onListen(final Object arguments, final EventSink events) {
        final EventSinkHolder holder = (EventSinkHolder) this.delegate;
        holder.sink = events;
        // Installs the new sink, then refreshes so the holder acts on it at once.
        holder.refresh();
    }

    @Override
    public int getChildStart(final View view) {
        final LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        // Subtracting the decoration inset and left margin makes the child's start include both,
        // matching getChildEnd.
        return view.getLeft() - layoutParams.decorInsets.left - layoutParams.leftMargin;
    }

    @Override
    public void l(final long timeoutMillis) {
        // Runs at most once: after shutdown, isShutdown is true and later calls return straight
        // away. Waits up to timeoutMillis for queued tasks, then forces shutdownNow.
        synchronized ((ScheduledExecutorService) this.delegate) {
            if (!((ScheduledExecutorService) this.delegate).isShutdown()) {
                ((ScheduledExecutorService) this.delegate).shutdown();
                try {
                    if (!((ScheduledExecutorService) this.delegate).awaitTermination(timeoutMillis, TimeUnit.MILLISECONDS)) {
                        ((ScheduledExecutorService) this.delegate).shutdownNow();
                    }
                } catch (InterruptedException e) {
                    ((ScheduledExecutorService) this.delegate).shutdownNow();
                    // Restores the interrupt flag cleared by the caught InterruptedException so
                    // callers can still see it.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Override
    public long getEventTime(final int index) {
        Assertions.checkArgument(index == 0);
        return 0L;
    }

    @Override
    public void waitUntilQueueingComplete() {}

    @Override
    public void onCanceled() {
        ((CountDownLatch) this.delegate).countDown();
    }

    @Override
    public void onSuccess(final Object result) {
        ((CountDownLatch) this.delegate).countDown();
    }

    @Override
    public DirectorySender q(final IHub hub, final SentryOptions options) {
        E1_2.r(hub, "Hub is required");
        E1_2.r(options, "SentryOptions is required");
        final String cacheDirPath = ((io.sentry.android.core.l_2) this.delegate).w.getCacheDirPath();
        // A sender is only built when a cache directory path exists and passes the N0_2.y check;
        // otherwise an error is logged and null returned, which callers must handle.
        if (cacheDirPath != null && N0_2.y(cacheDirPath, options.getLogger())) {
            final EnvelopeSender envelopeSender = new EnvelopeSender(hub, options.getSerializer(), options.getLogger(),
                    options.getFlushTimeoutMillis(), options.getMaxQueueSize());
            final ILogger logger = options.getLogger();
            final File file = new File(cacheDirPath);
            return new DirectorySender(logger, cacheDirPath, envelopeSender, file);
        }
        options.getLogger().log(SentryLevel.ERROR, "No cache dir path is defined in options.");
        return null;
    }

    @Override
    public void onCancel(final Object arguments) {
        final EventSinkHolder holder = (EventSinkHolder) this.delegate;
        holder.sink = null;
        holder.refresh();
    }

    @Override
    public Object parse(final Uri uri, final DataSourceInputStream inputStream) throws IOException {
        try {
            final XmlPullParser parser = ((XmlPullParserFactory) this.delegate).newPullParser();
            // A null encoding leaves the parser to work out the document's encoding itself.
            parser.setInput(inputStream, null);
            return new StreamingMediaParser(uri.toString()).parse(parser);
        } catch (XmlPullParserException e) {
            // XML syntax errors become a malformed-manifest ParserException; IOExceptions from the
            // stream pass through as they are.
            throw ParserException.createForMalformedManifest(null, e);
        }
    }

    @Override
    public void shutdown() {}

    @Override
    public Future submit(final Runnable runnable) {
        return ((ScheduledExecutorService) this.delegate).submit(runnable);
    }

    @Override
    public List getCues(final long timeUs) {
        // From time 0 on, every cue in the delegate list is shown; before that, none.
        return timeUs >= 0L ? (List) this.delegate : Collections.emptyList();
    }

    @Override
    public View getChildAt(final int index) {
        return ((LayoutManager) this.delegate).getChildAt(index);
    }

    @Override
    public int getParentStart() {
        return ((LayoutManager) this.delegate).getPaddingLeft();
    }

    @Override
    public Future w(final Runnable runnable, final long delayMillis) {
        return ((ScheduledExecutorService) this.delegate).schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }

    public void acquire(EventDispatcher eventDispatcher) {}

    @Override
    public int getChildEnd(final View view) {
        final LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        // Adds the decoration inset and right margin, mirroring getChildStart.
        return view.getRight() + layoutParams.decorInsets.right + layoutParams.rightMargin;
    }
}
