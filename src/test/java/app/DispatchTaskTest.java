/*
 * Robolectric tests for DispatchTask, which is built from a type code, a target and a payload and
 * run directly on the test thread through the helper r. The test class is itself a MethodResult
 * and a ProgressivePeriod.Listener, so replies land in result and listener calls are appended to
 * got. The instance initializer also hooks two camera event channels on api, decoding each message
 * into got, so camera tests can check what was sent. Since got is shared by these sources, each
 * test asserts the whole list it produced.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Size;

import app.adapter.DelegateAdapter;
import app.dispatch.CameraMessenger;
import app.dispatch.DispatchTask;
import app.dispatch.PeriodId;
import app.dispatch.ProgressivePeriod;

import apps.AppInstance;

import camera.Camera;
import camera.CameraFeatures;
import camera.CameraHandler;
import camera.StringReply;
import camera.ValueReply;

import com.google.android.gms.internal.measurement.o0_2;
import com.sun.net.httpserver.HttpServer;

import common.FrameSize;
import common.TrackFormat;

import compress.CompressHandler;

import engine.EngineExecutor;

import events.DataCollectionEvent;

import executors.PriorityConfig;

import exposure.ExposureLockSetting;

import extractor.UnseekableIndex;

import focus.AutoFocusSetting;

import holders.FutureHolder;

import inject.DeferredProvider;
import inject.LazySet;

import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import io.sentry.B_2;
import io.sentry.K1_2;
import io.sentry.SentryOptions;
import io.sentry.SpotlightIntegration;
import io.sentry.android.core.AnrIntegration;
import io.sentry.android.core.Q_2;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.SystemEventsBreadcrumbsIntegration;
import io.sentry.android.core.internal.util.l_2;
import io.sentry.android.replay.viewhierarchy.e_2;
import io.sentry.android.replay.x_2;
import io.sentry.internal.debugmeta.c_2;
import io.sentry.k_2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

import kotlin.LazyKt;

import listeners.IntConsumer;

import measurement.ConnectorKey;
import measurement.MeasurementConnector;

import messaging.MethodCall;
import messaging.MethodResult;
import messaging.StandardCallCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;

import pigeon.EventApi;

import player.ComponentListener;
import player.DecoderStats;
import player.Player;
import player.ReuseEvaluation;
import player.VideoSizeEvent;

import plugintasks.PluginTask;

import provider.ValueProvider;

import recording.CaptureTask;

import replies.ReplySink;

import resolution.ResolutionSetting;

import settings.DoubleSetting;

import tasks.TaskSource;

import util.IntSource;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest implements MethodResult, ProgressivePeriod.Listener {
    /**
     * Holds the last reply, either the success value or code:message for an error; each reply
     * overwrites it.
     */
    Object result;
    List<Object> got = new ArrayList<>();
    EventApi api = new EventApi(new EngineExecutor(), "_s");

    {
        // Each handler decodes the message with StandardCallCodec and stores it; the names end in
        // _s, the suffix given to EventApi.
        for (var name : List.of("initialized_s", "error_s")) {
            api.messenger.setMessageHandler("dev.flutter.pigeon.camera_android.CameraEventApi." + name,
                    (message, reply) -> got.add(StandardCallCodec.INSTANCE.decode(message)));
        }
    }

    /**
     * run is called directly, so effects are visible right after the call unless the task posts
     * work elsewhere.
     */
    static void r(int type, Object target, Object payload) {
        new DispatchTask(type, target, payload).run();
    }

    public void success(Object value) {
        result = value;
    }

    /**
     * details are dropped; only code and message are kept.
     */
    public void error(String code, String message, Object details) {
        result = code + ":" + message;
    }

    public void notImplemented() {}

    public void onPrepared(ProgressivePeriod period) {
        got.add("p");
    }

    /**
     * For example, 500, false, true is recorded as 500 falsetrue: the two flags are joined with no
     * separator.
     */
    public void onSourceInfoRefreshed(long durationUs, boolean seekable, boolean live) {
        got.add(durationUs + " " + seekable + live);
    }

    @Test
    public void periodSeekIndexPreparesThenRefreshes() {
        var period = new ProgressivePeriod(this);
        var index = new UnseekableIndex(Long.MIN_VALUE + 1); // C.TIME_UNSET
        period.lengthKnown = true;
        // Type 0 with known length installs the given index and sets dataType 1.
        r(0, period, index);
        assertTrue(period.seekIndex == index && period.dataType == 1);
        period.lengthKnown = false;
        period.headers = 1;
        // With unknown length and headers set, the period swaps in another index, marks itself
        // live and sets dataType 7.
        r(0, period, index);
        assertTrue(period.seekIndex != index && period.isLive && period.dataType == 7);
        // onPrepared ran once, on the first run. The second run reported the index's duration as
        // not seekable and live, without preparing again.
        assertEquals(List.of("p", index.durationUs() + " falsetrue"), got);
    }

    @Test
    public void videoEventsReachPlayerAndAnalytics() {
        var player = new Player();
        var owner = new c_2();
        var events = new ArrayList<>();
        owner.x = new ComponentListener(player);
        player.analytics.periodQueue.readingPeriod = new PeriodId();
        // Player listeners log the second argument and the frame width; analytics log the second
        // argument and the current video mime type.
        player.listeners.add((t, f, e) -> events.add(f + " " + ((VideoSizeEvent) e).size.width));
        player.analytics.add((t, f, e) -> events.add(f + player.videoFormat.mimeType));
        // Type 1 with a 4x3 frame reaches player listeners as event 25 with width 4, and the
        // three-argument task then gives analytics 1017v.
        r(1, owner, new FrameSize(4, 3));
        new DispatchTask(owner, new TrackFormat("v"), new ReuseEvaluation()).run();
        r(3, owner, new DecoderStats());
        // The stats task clears videoFormat only after analytics ran, since 1020v still read the
        // mime type v; the height stays 3.
        assertTrue(player.videoSize.height == 3 && player.videoFormat == null);
        assertEquals(List.of("25 4", "1017v", "1020v"), events);
    }

    @Test
    public void cameraRepliesSendDoubleAndString() {
        // Type 4 replies with the setting's double, and type 6 with the string itself.
        r(4, new ValueReply(this), new DoubleSetting(2.5));
        assertEquals(2.5, result);
        r(6, new StringReply(this), "s");
        assertEquals("s", result);
    }

    @Test
    public void cameraInitEventTellsPointSupport() {
        var characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1);
        // One exposure region and no focus region make the event report exposure points as
        // supported and focus points as not, giving the true, false in the expected list.
        shadowOf(characteristics).set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 0);
        var exposureLock = new ExposureLockSetting();
        var autoFocus = new AutoFocusSetting();
        var point = new CameraFeatures.Point();
        var resolution = new ResolutionSetting();
        exposureLock.mode = "auto";
        autoFocus.mode = "locked";
        point.cameraProperties.characteristics = characteristics;
        resolution.size = new Size(640, 480);
        var handler = new CameraHandler();
        var camera = handler.camera = new Camera();
        camera.cameraFeatures = new CameraFeatures();
        camera.messenger = new CameraMessenger(api, new Handler(Looper.getMainLooper()));
        camera.cameraFeatures.features.putAll(Map.of("EXPOSURE_LOCK", exposureLock, "AUTO_FOCUS", autoFocus,
                "EXPOSURE_POINT", point, "FOCUS_POINT", point));
        r(5, handler, resolution);
        // Idling the main looper runs anything the messenger posted to its handler before the list
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(List.of(640, 480, true, false, "auto", "locked")), got);
    }

    @Test
    public void cameraErrorGoesOverErrorChannel() {
        // With a null handler, the message still arrives without any looper idling.
        r(7, new CameraMessenger(api, null), "boom");
        assertEquals(List.of(List.of("boom")), got);
    }

    @Test
    public void methodResultsSucceedOrReportIllegalState() {
        var map = new HashMap<>();
        var list = new ArrayList<>();
        // Types 8 and 21 reply with the payload itself.
        r(8, this, map);
        assertSame(map, result);
        r(21, this, list);
        assertSame(list, result);
        r(9, this, new IllegalStateException("x"));
        // An IllegalStateException becomes an error whose code is the simple class name and whose
        // message is Caught IllegalStateException: followed by the original x.
        assertEquals("IllegalStateException:Caught IllegalStateException: x", result);
    }

    @Test
    public void providerSetOnceLazySetQueuesOrAdds() {
        var deferred = new DeferredProvider();
        var lazySet = new LazySet();
        ValueProvider provider = () -> "v";
        var handed = new ArrayList<>();
        deferred.handler = handed::add;
        // Type 10 installs the provider, hands it once to the waiting handler and clears the
        // handler.
        r(10, deferred, provider);
        assertTrue(deferred.delegate == provider && deferred.handler == null);
        assertEquals(List.of(provider), handed);
        // A second set on the same DeferredProvider throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> r(10, deferred, provider));
        r(11, lazySet, provider);
        // While actualSet is null the provider waits in pending; once actualSet exists, type 11
        // adds the provider's value v to it instead.
        assertEquals(Set.of(provider), lazySet.pending);
        lazySet.actualSet = new HashSet<>();
        r(11, lazySet, provider);
        assertEquals(Set.of("v"), lazySet.actualSet);
    }

    @Test
    public void dataCollectionFlagReachesClient() {
        var client = new o0_2();
        MeasurementConnector.instance = new MeasurementConnector(client);
        // The false reaches the client through the static MeasurementConnector.instance set above,
        // which stays set after this test.
        r(12, Map.entry(new ConnectorKey(), 0), new DataCollectionEvent(false));
        assertEquals(false, client.dataCollectionEnabled);
    }

    @Test
    public void appDeleteAndPluginRegistryCompleteTasks() {
        var app = AppInstance.create("dt");
        var deleted = new TaskSource();
        var deletedAgain = new TaskSource();
        var unknown = new TaskSource();
        r(13, "dt", deleted);
        r(13, "dt", deletedAgain);
        r(13, "none", unknown);
        // Deleting the same app twice still completes normally; an unknown name completes
        // exceptionally.
        assertTrue(app.deleted && deletedAgain.isDone() && !deletedAgain.isCompletedExceptionally()
                && unknown.isCompletedExceptionally());
        FlutterFirebasePluginRegistry.plugins.put("p", a -> a);
        var registry = new TaskSource();
        r(14, app, registry);
        // Removed right after the run, so the static registry goes back to how it was for later
        // tests.
        FlutterFirebasePluginRegistry.plugins.remove("p");
        // The registry task completes with the plugin's key mapped to the app.
        assertEquals(Map.of("p", app), registry.join());
    }

    @Test
    public void smallTasksHandOnValuesAndOutcomes() {
        var values = new ArrayList<>();
        var future = new FutureHolder();
        var failedFuture = new FutureHolder();
        var task = new TaskSource();
        var failedTask = new TaskSource();
        r(15, (IntSource) () -> 7, (IntConsumer) values::add);
        r(17, (ReplySink) values::add, "s");
        // A null target is tolerated: t is dropped and nothing is thrown.
        r(17, null, "t");
        // Type 18 gives the running thread priority 10 before the runnable reads it back.
        r(18, new PriorityConfig(10, null), (Runnable) () -> values.add(Process.getThreadPriority(Process.myTid())));
        // Type 19 completes the holder's future with the callable's value, or completes it
        // exceptionally if the callable throws. Type 20 does the same for a plugin task, with null
        // as its value.
        r(19, (Callable<?>) () -> "c", future);
        r(19, (Callable<?>) () -> {
            throw new Exception();
        }, failedFuture);
        r(20, (PluginTask) () -> {}, task);
        r(20, (PluginTask) () -> {
            throw new Exception();
        }, failedTask);
        values.add(future.future.join());
        values.add(task.join());
        // Order matches the calls: 7, s and 10, then the joined c and null.
        assertEquals(Arrays.asList(7, "s", 10, "c", null), values);
        assertTrue(failedFuture.future.isCompletedExceptionally() && failedTask.isCompletedExceptionally());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void compressTurnsByExifAndRejectsUnknownFormat() throws Exception {
        var file = File.createTempFile("img", ".jpg");
        // A real 200x100 JPEG on disk, encoded in native graphics mode, so ExifInterface has a
        // file to tag.
        try (var out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        var exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6"); // rotate 90
        exif.saveAttributes();
        // min 50x20 swapped to 20x50: scale .5, not .25
        var args = new ArrayList<>(List.of(Files.readAllBytes(file.toPath()), 50, 20, 90, 0, true, 0, false, 1));
        var handler = new CompressHandler(new MethodCall("c", args), this);
        r(16, handler, RuntimeEnvironment.getApplication());
        var bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream((byte[]) result));
        // Scale 0.5 turns 200x100 into 100x50, and the quarter turn gives 50x100.
        assertTrue(bitmap.getWidth() == 50 && bitmap.getHeight() == 100);
        // With 2 at index 6 in place of 0, the call replies success with null.
        args.set(6, 2);
        r(16, handler, RuntimeEnvironment.getApplication());
        assertNull(result);
    }

    @Test
    public void hubValueSetAndExecutorShutDownWithTimeout() {
        var hub = new k_2();
        var value = new K1_2();
        // Type 22 stores the value on the hub.
        r(22, hub, value);
        assertSame(value, hub.value);
        // Each pass runs a 500 ms task. With 50 ms the task is not done when type 23 returns, and
        // with 5000 ms it is, so done equals timeout > 500.
        for (long timeout : new long[] {50, 5000}) {
            var executor = new DelegateAdapter(4);
            var done = new boolean[1];
            executor.submit(() -> {
                try {
                    Thread.sleep(500);
                    done[0] = true;
                } catch (InterruptedException ignored) {
                }
            });
            var options = new B_2();
            options.a_2 = new SentryOptions();
            options.a_2.setShutdownTimeoutMillis(timeout);
            r(23, options, executor);
            // Either way, h() must be true once type 23 returns.
            assertTrue(executor.h() && done[0] == timeout > 500);
        }
    }

    @Test
    public void spotlightGetsGzipEnvelopeErrorsLogged() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back below for the URL.
        var server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body arrives gzip-compressed, and decompressing must give back env.
            got.add(new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes()));
            // Length -1 sends the response with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        var integration = new SpotlightIntegration();
        var envelope = new c_2();
        integration.x = new Q_2();
        integration.w = new SentryOptions();
        envelope.x = "env";
        integration.w.setSpotlightConnectionUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/stream");
        r(24, integration, envelope);
        server.stop(0);
        r(24, integration, envelope); // port now closed
        // Only the first send reached the server; the second failed and was logged rather than
        // thrown.
        assertEquals(List.of("env"), got);
        assertTrue(ShadowLog.getLogsForTag("Sentry").toString().contains("connection to spotlight"));
    }

    @Test
    public void integrationsStartOnceAndNotWhenClosed() {
        var options = new SentryAndroidOptions();
        var anr = new AnrIntegration();
        var systemEvents = new SystemEventsBreadcrumbsIntegration();
        r(25, anr, options);
        r(26, systemEvents, options);
        // Once x and A are true, a second run starts neither integration, so each started count
        // stays 1.
        anr.x = systemEvents.A = true;
        r(25, anr, options);
        r(26, systemEvents, options);
        assertTrue(anr.started == 1 && systemEvents.started == 1);
    }

    @Test
    public void choreographerSetFrameHandedOnCaptureErrorLogged() {
        var frameMetrics = new l_2();
        // Type 27 leaves F non-null.
        r(27, frameMetrics, new Q_2());
        assertNotNull(frameMetrics.F);
        var replay = new x_2();
        replay.i = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        replay.k = LazyKt.lazy(Matrix::new);
        replay.l.set(true);
        r(28, replay, new e_2(new Rect(0, 0, 2, 2), Color.RED));
        // The run takes l from true to false, sets n and hands bitmap i on as e.last.
        assertTrue(replay.e.last == replay.i && replay.n.get() && !replay.l.get());
        // Type 99 with a throwing CaptureTask logs Failed to execute task under Sentry instead of
        // throwing; get(0) assumes it is the first such log.
        r(99, (CaptureTask) () -> {
            throw new IllegalStateException();
        }, new SentryOptions());
        assertTrue(ShadowLog.getLogsForTag("Sentry").get(0).msg.startsWith("Failed to execute task"));
    }
}
