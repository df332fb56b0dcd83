/*
 * Runs one of twenty-nine deferred jobs on whatever thread executes this Runnable, with the job
 * picked by the integer type and its two inputs carried as untyped target and payload objects.
 * Each branch casts those objects to the types it expects, so a task built with the wrong pair
 * fails with ClassCastException only when run. The jobs cover media playback state updates, camera
 * and plugin replies to Flutter, provider wiring, image compression, thread setup before running a
 * nested job, and Sentry integration startup, replay drawing and envelope upload. The branches
 * share no state, and the only ordering lives inside each one.
 */
package app.dispatch

import analytics.EventAction
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.hardware.camera2.CameraCharacteristics
import android.os.Process
import android.os.StrictMode
import android.view.Choreographer
import apps.AppInstance
import camera.CameraHandler
import camera.ChannelReply
import camera.EventCodec
import camera.InitializedEvent
import camera.StringReply
import camera.ValueReply
import checks.Checks
import com.google.android.gms.internal.measurement.k0_2
import com.google.android.gms.internal.measurement.o0_2
import common.FrameSize
import common.TrackFormat
import compress.CompressHandler
import drawing.NodeVisitor
import events.DataCollectionEvent
import executors.PriorityConfig
import executors.TaskFuture
import exif.ExifReader
import exposure.ExposureLockSetting
import extractor.SeekIndex
import extractor.UnseekableIndex
import focus.AutoFocusSetting
import formats.FormatRegistry
import handlers.FormatHandler
import holders.FutureHolder
import inject.DeferredProvider
import inject.LazySet
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry
import io.sentry.K1_2
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.SpotlightIntegration
import io.sentry.android.core.AnrIntegration
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.SystemEventsBreadcrumbsIntegration
import io.sentry.internal.debugmeta.c_2
import listeners.IntConsumer
import logging.LogConfig
import measurement.ConnectorKey
import measurement.MeasurementConnector
import messaging.MethodResult
import pigeon.ReplyCallback
import player.ComponentListener
import player.DecoderStats
import player.ReuseEvaluation
import player.VideoSizeEvent
import plugintasks.PluginTask
import provider.ValueProvider
import recording.CaptureTask
import replies.ReplySink
import resolution.ResolutionSetting
import settings.DoubleSetting
import support.BasicChannel
import tasks.TaskSource
import util.IntSource
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Serializable
import java.util.Collections
import java.util.concurrent.Callable
import java.util.zip.GZIPOutputStream

/**
 * Runnable that performs one of several deferred actions, selected by [type].
 */
class DispatchTask(val type: Int, val target: Any?, val payload: Any?) : Runnable {

    /**
     * Builds a type 2 task, the branch that stores the given format as the player's video format.
     */
    constructor(owner: c_2?, format: TrackFormat?, evaluation: ReuseEvaluation?) : this(2, owner, format)

    /**
     * Calls a with the options only while the boolean x is false, and tests it while holding the
     * object in y, so two runs for the same integration cannot both pass the check at once.
     */
    private fun startAnrIntegration() {
        val x = target as AnrIntegration
        val y = payload as SentryAndroidOptions
        synchronized(x.y) {
            if (!x.x) {
                x.a(y)
            }
        }
    }

    /**
     * Same guarded start as above for the breadcrumbs integration, keyed on A and locked on B; the
     * options are cast to SentryAndroidOptions, so plain SentryOptions fail here with
     * ClassCastException.
     */
    private fun startSystemEventsIntegration() {
        val x = target as SystemEventsBreadcrumbsIntegration
        val y = payload as SentryOptions
        synchronized(x.B) {
            if (!x.A) {
                x.a(y as SentryAndroidOptions)
            }
        }
    }

    override fun run() {
        // Data type stored for a live source; a source that is not live gets 1.
        val liveType = 7
        when (type) {
            0 -> {
                val x = target as ProgressivePeriod
                val headers = x.headers
                val y = payload as SeekIndex
                // When the period already has headers, the given index is replaced by an
                // unseekable index built from the same constant that marks an unknown duration.
                x.seekIndex = if (headers == null) y else UnseekableIndex(-9223372036854775807L)
                x.durationUs = y.durationUs()
                // Live only when the length is not known and the index reports that constant as
                // its duration, e.g. unknown length plus that duration gives isLive true and
                // dataType 7.
                val live = !x.lengthKnown && y.durationUs() == -9223372036854775807L
                x.isLive = live
                x.dataType = if (!live) 1 else liveType
                // A prepared period only reports the refreshed duration, seekability and live
                // flag, while an unprepared one finishes preparing instead.
                if (x.prepared) {
                    x.listener.onSourceInfoRefreshed(x.durationUs, y.isSeekable(), x.isLive)
                } else {
                    x.finishPrepare()
                }
            }
            1 -> {
                val x = target as c_2
                val player = (x.x as ComponentListener).player
                val size = payload as FrameSize
                player.videoSize = size
                // The new size is stored before listeners are told, so a listener that reads
                // videoSize sees the same value as the event.
                player.listeners.sendEvent(25, VideoSizeEvent(size))
            }
            2 -> {
                val x = target as c_2
                val x1 = x.x as ComponentListener
                val y = payload as TrackFormat?
                val player = x1.player
                player.videoFormat = y
                val collector = player.analytics
                collector.sendEvent(collector.currentEventTime(), 1017, EventAction(9))
            }
            // The owner's x field must hold a ComponentListener, as in types 1 and 2.
            3 -> {
                val x = target as c_2
                val stats = payload as DecoderStats
                // The empty block takes and releases the stats monitor, so this thread waits for
                // any holder of that lock before the stats are read.
                synchronized(stats) {}
                val x1 = x.x as ComponentListener
                val player = x1.player
                val collector = player.analytics
                // The event time comes from the reading period of the analytics queue, and the
                // video format is cleared only after the event is sent.
                val eventTime = collector.eventTimeFor(collector.periodQueue.readingPeriod as PeriodId)
                collector.sendEvent(eventTime, 1020, io.sentry.util.i_2(eventTime, stats, 8))
                player.videoFormat = null
            }
            4 -> {
                val value = (payload as DoubleSetting).value
                (target as ValueReply).send(value)
            }
            // Reads the current exposure lock mode, focus mode and resolution and posts an
            // initialized event with them to the messenger's handler.
            5 -> {
                val camera = (target as CameraHandler).camera
                val messenger = camera.messenger
                val y = payload as ResolutionSetting
                val width = y.size.width
                val height = y.size.height
                val exposureMode = (camera.cameraFeatures.features.get("EXPOSURE_LOCK") as ExposureLockSetting).mode
                val focusMode = (camera.cameraFeatures.features.get("AUTO_FOCUS") as AutoFocusSetting).mode
                val aeRegions = (camera.cameraFeatures.exposurePoint().cameraProperties.characteristics as CameraCharacteristics)
                    .get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE)
                // A missing or zero max region count counts as unsupported; for example,
                // CONTROL_MAX_REGIONS_AE of 1 makes exposure points supported.
                val exposurePointSupported = aeRegions != null && aeRegions > 0
                val afRegions = (camera.cameraFeatures.focusPoint().cameraProperties.characteristics as CameraCharacteristics)
                    .get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF)
                val focusPointSupported = afRegions != null && afRegions > 0
                val event = InitializedEvent(
                    messenger, width, height, exposurePointSupported, focusPointSupported, exposureMode, focusMode
                )
                // Posting hands delivery of the event to the handler's thread instead of running
                // it here.
                messenger.handler.post(event)
            }
            6 -> {
                (target as StringReply).send(payload as String?)
            }
            7 -> {
                val reply = ReplyCallback(22)
                val api = (target as CameraMessenger).eventApi
                // The channel name is the base error channel plus the API suffix, so each API
                // instance sends on its own channel.
                val channelName = "dev.flutter.pigeon.camera_android.CameraEventApi.error" + api.suffix
                val codec = EventCodec.INSTANCE
                val messenger = api.messenger
                val channel = BasicChannel(messenger, channelName, codec, null)
                val list = Collections.singletonList(payload as String?)
                // The error string goes out as a one-element list, which may hold null, and the
                // reply is routed through ChannelReply with the same channel name.
                channel.send(ArrayList(list), ChannelReply(reply, channelName, 0))
            }
            8 -> {
                (target as MethodResult).success(payload as HashMap<*, *>?)
            }
            // The Flutter error result has code "IllegalStateException", the caught message in the
            // text and no details.
            9 -> {
                val s = "Caught IllegalStateException: " + (payload as IllegalStateException).message
                (target as MethodResult).error("IllegalStateException", s, null)
            }
            10 -> {
                // The check that follows allows only one call per provider, so a second call
                // throws once the delegate is no longer EMPTY.
                val x = target as DeferredProvider
                val y = payload as ValueProvider?
                if (x.delegate !== DeferredProvider.EMPTY) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending handler is taken and cleared and the delegate set under the
                // provider's lock, but the handler runs after the lock is released.
                val handler = synchronized(x) {
                    val current = x.handler
                    x.handler = null
                    x.delegate = y
                    current
                }
                // The pending handler gets the provider. It throws NullPointerException if none
                // was registered.
                handler!!.handle(y)
            }
            // Until actualSet exists, providers are queued in pending; afterwards each is resolved
            // at once and its value added to the set.
            11 -> {
                val x = target as LazySet
                val y = payload as ValueProvider?
                synchronized(x) {
                    if (x.actualSet == null) {
                        x.pending.add(y)
                    } else {
                        // A null provider at this point throws NullPointerException from the
                        // non-null assertion.
                        x.actualSet.add(y!!.get())
                    }
                }
            }
            12 -> {
                val x = target as Map.Entry<*, *>
                val y = payload as DataCollectionEvent
                // The cast only checks the key's type, and the value read is the enabled flag from
                // the event payload.
                x.key as ConnectorKey
                val enabled = y.payload.enabled
                // The connector singleton is read and used under the MeasurementConnector class
                // lock, after a non-null check.
                synchronized(MeasurementConnector::class.java) {
                    val connector = MeasurementConnector.instance
                    Checks.notNull(connector)
                    val client = connector.sdk.client as o0_2
                    client.b(k0_2(client, enabled))
                }
            }
            13 -> {
                val x = target as String?
                val y = payload as TaskSource
                try {
                    val app = AppInstance.byName(x)
                    try {
                        // An IllegalStateException from delete is swallowed, so the task still
                        // completes with a null result.
                        app.delete()
                    } catch (e1: IllegalStateException) {
                        // ignored
                    }
                    y.setResult(null)
                } catch (e1: Exception) {
                    // Failures from byName, or anything else delete throws, fail the task instead.
                    y.setException(e1)
                }
            }
            14 -> {
                val y = payload as TaskSource?
                FlutterFirebasePluginRegistry.b(target as AppInstance?, y)
            }
            // Pulls one int from the source and passes it straight to the consumer.
            15 -> {
                val value = (target as IntSource).value()
                (payload as IntConsumer).accept(value)
            }
            16 -> {
                val compressHandler = target as CompressHandler
                val context = payload as Context
                val list = compressHandler.call.arguments as List<*>
                val bytes = list[0] as ByteArray
                // Arguments are positional: bytes, width, height, quality, rotation, exif flag,
                // format, keep-exif flag and sample size.
                var targetWidth = list[1] as Int
                val height = list[2] as Int
                val quality = list[3] as Int
                val rotate = list[4] as Int
                val useExif = list[5] as Boolean
                val format = list[6] as Int
                val keepExif = list[7] as Boolean
                val inSampleSize = list[8] as Int
                // An EXIF read that throws is treated as no rotation, and EXIF is not read at all
                // when the flag is false.
                val exifRotation: Int = if (useExif) {
                    try {
                        ExifReader(ByteArrayInputStream(bytes)).rotationDegrees()
                    } catch (e1: Exception) {
                        0
                    }
                } else {
                    0
                }
                val targetHeight: Int
                // For 90 or 270 degrees, width and height swap, e.g. width 1080 and height 1920
                // with EXIF 90 become a 1920 by 1080 target.
                if (exifRotation != 90 && exifRotation != 270) {
                    targetHeight = height
                } else {
                    targetHeight = targetWidth
                    targetWidth = height
                }
                // An unknown format code logs a message and replies null without compressing.
                val formatHandler = FormatRegistry.handlers.get(format) as FormatHandler?
                if (formatHandler == null) {
                    io.sentry.config.a.p("No support format.")
                    compressHandler.reply(null)
                } else {
                    // Requested and EXIF rotation add up, e.g. 90 plus 90 gives 180 passed to the
                    // handler.
                    val totalRotation = rotate + exifRotation
                    val stream = ByteArrayOutputStream()
                    try {
                        formatHandler.compress(
                            context, bytes, stream, targetWidth, targetHeight, quality, totalRotation, keepExif, inSampleSize
                        )
                        compressHandler.reply(stream.toByteArray())
                    } catch (e1: Exception) {
                        if (LogConfig.showLog) {
                            e1.printStackTrace()
                        }
                        compressHandler.reply(null)
                    } finally {
                        // The stream is closed after both the success and the error reply.
                        stream.close()
                    }
                }
            }
            17 -> {
                // A null sink means the value is dropped without a reply.
                val x = target as ReplySink?
                if (x != null) {
                    x.success(payload as Serializable?)
                }
            }
            18 -> {
                val x = target as PriorityConfig
                // Priority and thread policy are set on the executing thread and are not restored
                // after the nested job, so they stay for later work on that thread.
                Process.setThreadPriority(x.priority)
                val policy = x.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                (payload as Runnable).run()
            }
            // Runs the callable here and completes the holder's future with its value, or with any
            // Exception it throws.
            19 -> {
                val x = target as Callable<*>
                val future = (payload as FutureHolder).future as TaskFuture
                try {
                    future.set(x.call())
                } catch (e1: Exception) {
                    future.setException(e1)
                }
            }
            // Completes the task source with null after the plugin task runs, or with the
            // Exception it threw.
            20 -> {
                val y = payload as TaskSource
                val x = target as PluginTask
                try {
                    x.execute()
                    y.setResult(null)
                } catch (e1: Exception) {
                    y.setException(e1)
                }
            }
            21 -> {
                (target as MethodResult).success(payload as ArrayList<*>?)
            }
            22 -> {
                val y = payload as K1_2?
                (target as io.sentry.k_2).i(y)
            }
            // Passes the shutdown timeout from a_2 on the target to l on the payload.
            23 -> {
                val shutdownTimeoutMillis = (target as io.sentry.B_2).a_2.shutdownTimeoutMillis
                (payload as io.sentry.P_2).l(shutdownTimeoutMillis)
            }
            24 -> {
                val y = payload as c_2?
                val x = target as SpotlightIntegration
                try {
                    // Missing options throw IllegalArgumentException, which the outer catch logs
                    // as a connection error.
                    val options = x.w ?: throw IllegalArgumentException("SentryOptions are required to send envelopes.")
                    // A configured URL wins, and otherwise one of two fixed local endpoints is
                    // chosen by the e_2.a flag.
                    val connection = SpotlightIntegration.d(
                        if (options.spotlightConnectionUrl != null) options.spotlightConnectionUrl
                        else if (io.sentry.util.e_2.a) "http://10.0.2.2:8969/stream"
                        else "http://localhost:8969/stream"
                    )
                    // The envelope is serialized through GZIP into the connection's output stream,
                    // with both streams closed by use even on failure.
                    try {
                        connection.outputStream.use { outputStream ->
                            GZIPOutputStream(outputStream).use { stream ->
                                options.serializer.e(y, stream)
                            }
                        }
                    } catch (e2: Throwable) {
                        x.x.log(
                            SentryLevel.ERROR,
                            "An exception occurred while submitting the envelope to the Sentry server.",
                            e2
                        )
                    } finally {
                        // The response code is read in finally even after a failed write, and an
                        // exception from that read reaches the outer catch and is logged as a
                        // connection error.
                        val responseCode = connection.responseCode
                        x.x.log(SentryLevel.DEBUG, "Envelope sent to spotlight: %d", responseCode)
                        SpotlightIntegration.a(connection)
                    }
                } catch (e1: Exception) {
                    x.x.log(SentryLevel.ERROR, "An exception occurred while creating the connection to spotlight.", e1)
                }
            }
            // Both start branches delegate to the locked helpers above.
            25 -> {
                startAnrIntegration()
            }
            26 -> {
                startSystemEventsIntegration()
            }
            27 -> {
                val x = target as io.sentry.android.core.internal.util.l_2
                try {
                    // Choreographer.getInstance throws when the current thread has no Looper, and
                    // that failure is logged with F left unchanged.
                    x.F = Choreographer.getInstance()
                } catch (e1: Throwable) {
                    (payload as io.sentry.android.core.Q_2).log(
                        SentryLevel.ERROR,
                        "Error retrieving Choreographer instance. Slow and frozen frames will not be reported.",
                        e1
                    )
                }
            }
            // Draws the view hierarchy onto the bitmap in i through a canvas using the matrix from
            // the lazy k, hands the bitmap to e.n and then sets n to true and l to false.
            28 -> {
                val x = target as io.sentry.android.replay.x_2
                val y = payload as io.sentry.android.replay.viewhierarchy.e_2
                val bitmap = x.i
                val canvas = Canvas(bitmap)
                canvas.setMatrix((x.k as Lazy<*>).value as Matrix)
                y.c(NodeVisitor(1, x, canvas))
                // The flags change only after the bitmap has been handed on, so any code that
                // checks them sees the finished drawing.
                x.e.n(bitmap)
                x.n.set(true)
                x.l.set(false)
            }
            else -> {
                // Every type not listed above, including values past 28, lands here.
                val x = target as CaptureTask
                val y = payload as SentryOptions
                try {
                    // Any Throwable from the capture is logged at error level through the options'
                    // logger and not rethrown.
                    x.run()
                } catch (e1: Throwable) {
                    y.logger.log(SentryLevel.ERROR, "Failed to execute task WindowRecorder.capture", e1)
                }
            }
        }
    }
}
