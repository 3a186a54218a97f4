/*
 * Robolectric tests, one per job. Each test builds its inputs from this program's classes, drives
 * a MultiAdapter created through the matching constructor, and checks the collaborators' state
 * afterwards. Calls that need a worker thread go through onWorker, and the main looper is idled
 * where posted work must run. The last test checks that ResultCallback wraps a received value into
 * a one-element list.
 */
package app.auth.bridge

import activityresult.ActivityResultData
import analytics.*
import android.app.Activity
import android.content.*
import android.net.Uri
import android.os.*
import android.util.Log
import android.view.*
import androidx.fragment.app.*
import androidx.window.extensions.layout.WindowLayoutComponent
import auth.TotpEnrollmentInfo
import channel.StandardCodec
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.internal.firebase_auth_api.*
import com.google.android.gms.tasks.*
import com.google.firebase.auth.FirebaseAuth
import config.ConfigInput
import extractor.ExtractorInput
import loading.LoadPolicy
import logging.*
import markers.Marker
import model.KeySets
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import rtsp.*
import services.*
import sync.*
import widget.*
import java.io.*
import java.net.BindException
import java.nio.*
import java.util.EnumMap
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class BridgeJobsTest{
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun consentStringHasOneCodePerType(){
        val adapter = MultiAdapter(18)
        adapter.setConsentSource(ConsentType.AD_PERSONALIZATION, ConsentSource.MANIFEST)
        adapter.setConsentSource(ConsentType.AD_STORAGE, ConsentSource.API)
        adapter.putConsentSource(ConsentType.AD_STORAGE, 7)
        // The expected strings put '1' first, then one ConsentSource code per ConsentType in
        // declaration order. AD_PERSONALIZATION set to MANIFEST shows as the final '1'.
        // putConsentSource(AD_STORAGE, 7) is expected to leave AD_STORAGE at '0', even though API
        // was set before it.
        assertEquals("10001", adapter.toString())
        // Each int passed for ANALYTICS_STORAGE is expected to appear as the character at index 2:
        // -30 gives '4', -20 gives '2', -10 gives '1', 0 gives '2' and 30 gives '3'.
        assertEquals("42123".toList(), listOf(-30, -20, -10, 0, 30).map{ MultiAdapter(18).apply{ putConsentSource(ConsentType.ANALYTICS_STORAGE, it) }.toString()[2] })
        // The EnumMap constructor takes sources directly: AD_STORAGE set to API yields '2' at
        // index 1, and every unset type yields '0'.
        assertEquals("12000", MultiAdapter(EnumMap(mapOf(ConsentType.AD_STORAGE to ConsentSource.API))).toString())
    }

    /**
     * Runs the block on a fresh single-thread executor and waits for it, so the main-looper check
     * passes. get rethrows any failure wrapped in ExecutionException.
     */
    private fun onWorker(block: () -> Unit) = Executors.newSingleThreadExecutor().submit(block).get()

    @Test
    fun expiredSessionStartsANewOne(){
        val preferences = MeasurementService.Preferences().apply{ firstReferrer.set("ref") }
        val events = MeasurementService.EventLogger()
        val service = MeasurementService(preferences, MeasurementService.Logger("tag"), events)
        service.sessionData()["x"] = 1
        val adapter = MultiAdapter(SessionComponent(service).apply{ initialized = true })
        // 9,000,000 ms is far past the thirty-minute timeout measured from lastActivityTime 0, so
        // a new session is expected, with id 9,000, the time in seconds.
        onWorker{ adapter.onSessionUpdate(9_000_000L, false) }
        assertEquals(listOf(9_000L, 9_000L), listOf(events.userProperties["_sid"], preferences.sessionId.get()))
        // Two events are expected: _s, then _ssr carrying the first referrer under _ffr. The
        // session map is also expected to be cleared.
        assertEquals(listOf("_s", "_ssr"), events.events.map{ it.name })
        assertEquals("ref", events.events[1].params.getString("_ffr"))
        assertTrue(service.sessionData().isEmpty())
        // One second later the session is still live, so only lastActivityTime moves and no event
        // is added.
        onWorker{ adapter.onSessionUpdate(9_001_000L, false) }
        assertEquals(9_001_000L to 2, preferences.lastActivityTime.get() to events.events.size)
        // checkSessionTimeout is expected to log two more events, bringing the count to 4.
        onWorker{ adapter.checkSessionTimeout() }
        assertEquals(4, events.events.size)
        // Run on the test's own thread, which is the main looper thread, the worker-thread check
        // throws.
        assertThrows(IllegalStateException::class.java){ adapter.onSessionUpdate(0, false) }
    }

    @Test
    fun debugLoggableFollowsTheLoggerTag(){
        // Only the tag "on" is made loggable at DEBUG, so the expected results follow whether the
        // Logger's tag is loggable.
        ShadowLog.setLoggable("on", Log.DEBUG)
        assertEquals(listOf(true, false), listOf("on", "off").map{ MultiAdapter(MeasurementService(null, MeasurementService.Logger(it), null), Marker()).isDebugLoggable() })
    }

    @Test
    fun telemetryRecordReachesTheRemoteService(){
        val remote = RemoteLoggingService(LoggingService.DESCRIPTOR)
        val completion = TaskCompletionSource<Void>()
        // The remote service is expected to record one call, with first value 1 and the
        // TelemetryData's method list. The completion source is expected to succeed.
        MultiAdapter(TelemetryData(2, listOf("call")), 0).accept(LoggingClient(remote), completion)
        assertEquals(1 to listOf("call"), remote.calls[0].let{ it.first to it.second!!.calls })
        assertTrue(completion.task.isSuccessful)
    }

    @Test
    fun contentInfoIsBuilt(){
        val clip = ClipData.newPlainText("label", "text")
        // The setters run in the order flags, link URI, extras; each value is expected unchanged
        // on the built ContentInfo.
        val info = MultiAdapter(clip, ContentInfo.SOURCE_APP).apply{ setFlags(1); setLinkUri(Uri.parse("a:b")); setExtras(Bundle().apply{ putString("k", "v") }) }.build().wrapper.info
        assertEquals(listOf(clip, ContentInfo.SOURCE_APP, 1, "a:b", "v"), listOf(info.clip, info.source, info.flags, info.linkUri.toString(), info.extras!!.getString("k")))
    }

    @Test
    fun fontQueryReturnsTheMatchingRows(){
        val provider = Robolectric.setupContentProvider(FontProvider::class.java, "fonts")
        val uri = Uri.parse("content://fonts/font")
        // Two rows are inserted, and the selection argument "Mono" is expected to match exactly
        // one of them.
        for(name in listOf("Serif", "Mono")) provider.insert(uri, ContentValues().apply{ put("name", name) })
        val adapter = MultiAdapter(context, uri)
        val cursor = adapter.query(uri, arrayOf("name"), arrayOf("Mono"))!!
        assertTrue(cursor.count == 1 && cursor.moveToFirst() && cursor.getString(0) == "Mono")
        adapter.close()
        // An authority with no registered provider is expected to make query return null instead
        // of throwing.
        assertNull(MultiAdapter(context, Uri.parse("content://none/font")).query(uri, null, arrayOf("Mono")))
    }

    @Test
    fun childBoundsIncludeMarginsAndInsets(){
        val manager = ChildLayoutManager(context)
        manager.setPadding(5, 0, 7, 0)
        val child = View(context)
        manager.addView(child, ChildLayoutParams(20, 10).apply{ leftMargin = 3; rightMargin = 4; decorInsets.set(1, 0, 2, 0) })
        manager.measure(View.MeasureSpec.EXACTLY or 100, View.MeasureSpec.EXACTLY or 50)
        manager.layout(0, 0, 100, 50)
        val adapter = MultiAdapter(manager, 0)
        // The parent's edges are 5 and 100 - 7 = 93. The child is laid out at left 5 + 3 = 8 and
        // right 28. Its start is therefore 8 - 3 - 1 = 4 and its end 28 + 4 + 2 = 34, counting
        // margins and decoration insets.
        assertEquals(listOf(5, 93, 4, 34), listOf(adapter.getParentStart(), adapter.getParentEnd(), adapter.getChildStart(child), adapter.getChildEnd(child)))
        assertSame(child, adapter.getChildAt(0))
    }

    @Test
    fun intentSenderResultReachesTheOldestLaunch(){
        val manager = FragmentManager()
        val results = ArrayList<Int>()
        manager.fragmentStore.fragments["f1"] = object: Fragment("f1", false){
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
                results += listOf(requestCode, resultCode)
            }
        }
        val adapter = MultiAdapter(manager, 0)
        // With no launches recorded, this result is expected to reach no fragment.
        adapter.onResult(ActivityResultData(1, null))
        // The launches are queued oldest first, and the first one names a fragment that is not in
        // the store.
        manager.launchedFragments.addAll(listOf(LaunchedFragmentInfo("gone", 5), LaunchedFragmentInfo("f1", 7)))
        // Result 2 is expected to be used up by the "gone" launch. Result 3 then reaches f1 with
        // request code 7, giving [7, 3].
        adapter.onResult(ActivityResultData(2, null))
        adapter.onResult(ActivityResultData(3, null))
        assertEquals(listOf(7, 3), results)
    }

    @Test
    fun viewOwnerForAFragmentWithoutViewThrows(){
        val owner = androidx.lifecycle.LifecycleOwner{ throw UnsupportedOperationException() }
        // The owner's getLifecycle throws UnsupportedOperationException, so each call must decide
        // without reading it. Only a fragment with noView true and a non-null owner is expected to
        // throw IllegalStateException.
        assertThrows(IllegalStateException::class.java){ MultiAdapter(Fragment("f", true), 0).onChanged(owner) }
        MultiAdapter(Fragment("f", true), 0).onChanged(null)
        MultiAdapter(Fragment("f", false), 0).onChanged(owner)
    }

    @Test
    fun layoutReachesTheConsumerUntilUnregistered(){
        val component = WindowLayoutComponent()
        val activity = Activity()
        val received = ArrayList<Any?>()
        // received::add serves as the consumer, and String::class is the type the reported values
        // are expected to have.
        val registration = MultiAdapter(javaClass.classLoader, 0).registerLayoutListener(component, String::class, activity, received::add)
        component.report(activity, "fold")
        registration.unregister()
        component.report(activity, "after")
        assertEquals(listOf("fold"), received)
    }

    @Test
    fun channelMessagesAreDecoded(){
        val message = ByteBuffer.allocate(24).order(ByteOrder.nativeOrder())
        // The bytes are a list of 3 (12, 3), a string of 2 (7, 2, "hi"), int 5 (3 and four bytes)
        // and type 6 at index 11. The double sits at 16 because the decoder skips from 12 to the
        // next multiple of 8.
        message.put(byteArrayOf(12, 3, 7, 2)).put("hi".toByteArray()).put(3).putInt(5).put(6).position(16)
        message.putDouble(1.5).flip()
        // duplicate gives onMessage its own position, so message is still unread for the direct
        // decode below.
        MultiAdapter(null, 0).onMessage(message.duplicate(), null)
        assertEquals(listOf("hi", 5, 1.5), StandardCodec.decode(message))
        // Type byte 99 matches no branch, so decoding is expected to fail with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java){ MultiAdapter(null, 0).onMessage(ByteBuffer.wrap(byteArrayOf(99)), null) }
    }

    /**
     * One stream is shared by the RTSP tests; its URI is expected as the playback error message.
     */
    private val stream = DataLoadable(Uri.parse("rtsp://host/a"))

    /**
     * Each period's handler posts to the main looper, which the load-error test idles explicitly.
     */
    private fun period() = RtspPeriod(Handler(Looper.getMainLooper()))

    @Test
    fun completedLoadCancelsItsLoaderOrRestartsOverTcp(){
        val period = period()
        val wrapper = LoaderWrapper(stream).apply{ bufferedPosition = 500 }
        period.loaderWrappers.add(wrapper)
        val adapter = MultiAdapter(period, 0)
        // The first completion is expected to cancel the wrapper and set the client state to 1.
        adapter.onLoadCompleted(stream, 0, 0)
        assertTrue(wrapper.canceled && period.client.state == 1)
        // With a playback error set, completion is instead expected to restart over TCP, clearing
        // the error and reviving the wrapper as restartWithTcp does.
        period.playbackError = PlaybackError("old", null)
        adapter.onLoadCompleted(stream, 0, 0)
        assertTrue(period.usingTcp && !wrapper.canceled && period.playbackError == null)
    }

    @Test
    fun loadErrorsFollowThePeriodState(){
        val period = period()
        val adapter = MultiAdapter(period, 0)
        val early = IOException("early")
        // Before preparation, an error is expected not to be retried and to be stored as the
        // preparation error.
        assertSame(LoadPolicy.DONT_RETRY, adapter.onLoadError(stream, 0, 0, early, 1))
        assertSame(early, period.preparationError)
        adapter.onUpstreamFormatChanged()
        // Idling runs what onUpstreamFormatChanged posted to the handler, after which the period
        // is expected to be prepared.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(period.prepared)
        val bind = IOException(BindException())
        // An IOException caused by BindException is expected to be retried three times and then
        // given up on the fourth.
        assertEquals(listOf(true, true, true, false), List(4){ adapter.onLoadError(stream, 0, 0, bind, 1).retry })
        adapter.onLoadError(stream, 0, 0, IOException("late"), 1)
        // A later error of another kind becomes a playback error whose message is the stream's
        // URI.
        assertEquals("rtsp://host/a", period.playbackError!!.message)
        val pending = PlaybackError("pending", null)
        adapter.setPendingError(pending)
        assertSame(pending, period.playbackError)
        // An UnsupportedTransportError is expected to switch the period to TCP.
        adapter.setPendingError(UnsupportedTransportError("udp"))
        assertTrue(period.usingTcp)
        // setLoadError is expected to store a new preparation error that carries the given message
        // and cause.
        adapter.setLoadError("load", early)
        assertEquals("load" to early, period.preparationError!!.let{ it.message to it.cause })
    }

    @Test
    fun streamGateTogglesUntilClosed(){
        val states = ArrayList<Boolean>()
        val gate = StreamGate(object: Toggle{ override fun setEnabled(enabled: Boolean){ states.add(enabled) } })
        // acquireLock and releaseLock are expected to enable and then disable the delegate.
        val adapter = MultiAdapter(gate, 0).apply{ acquireLock(); releaseLock() }
        assertEquals(listOf(true, false), states)
        gate.close()
        // After close, acquireLock is expected to fail the same way checkOpen does.
        assertThrows(IllegalStateException::class.java){ adapter.acquireLock() }
    }

    /**
     * Serves peeks from a fixed array; reading past the end throws EOFException whatever
     * allowEndOfInput says.
     */
    private class BytesInput(val bytes: ByteArray): ExtractorInput{
        override var peekPosition = 0L

        override fun peekFully(target: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean{
            if(peekPosition + length > bytes.size) throw EOFException()
            bytes.copyInto(target, offset, peekPosition.toInt(), peekPosition.toInt() + length)
            return advancePeekPosition(length, allowEndOfInput)
        }

        override fun advancePeekPosition(length: Int, allowEndOfInput: Boolean) = true.also{ peekPosition += length }
    }

    /**
     * Builds a version 4 frame: the id, size bytes 0, 0, 0 and text length + 1, two flag bytes,
     * encoding byte 3 for UTF-8, then the text. For example, "Song" gives size 5 and 15 bytes in
     * all. The size stays sync-safe only below 128.
     */
    private fun frame(id: String, text: String) = id.toByteArray() + byteArrayOf(0, 0, 0, (text.length + 1).toByte(), 0, 0, 3) + text.toByteArray()

    @Test
    fun id3TagIsPeeked(){
        val frames = frame("TIT2", "Song") + frame("TPE1", "Band") + ByteArray(4)
        // The header is "ID3", major version 4, two zero bytes, then a size whose last byte is
        // frames.size, here 15 + 15 + 4 = 34. The four zero bytes after the frames are padding
        // that stops the walk.
        val tag = "ID3".toByteArray() + byteArrayOf(4, 0, 0, 0, 0, 0, frames.size.toByte()) + frames
        val input = BytesInput(tag + ByteArray(12))
        assertEquals(mapOf("TIT2" to "Song", "TPE1" to "Band"), MultiAdapter(10).readId3Metadata(input, null)!!.frames)
        // Peeking is expected to cover the 44-byte tag (10 header bytes plus 34) and not the 12
        // trailing bytes.
        assertEquals(tag.size.toLong(), input.peekPosition)
        // The predicate keeps only TPE1, so TIT2 is dropped even though it comes first.
        assertEquals(mapOf("TPE1" to "Band"), MultiAdapter(10).readId3Metadata(BytesInput(tag)){ _, id -> id == "TPE1" }!!.frames)
        val none = BytesInput(ByteArray(12))
        // Twelve zero bytes carry no ID3 header, so null is expected and the peek position is
        // expected back at 0.
        assertTrue(MultiAdapter(10).readId3Metadata(none, null) == null && none.peekPosition == 0L)
    }

    @Test
    fun configSnapshotHoldsTrimmedEntries(){
        // "noise" has no '=', so it is dropped, and "b = two" is trimmed on both sides; options
        // are expected to be set.
        val snapshot = MultiAdapter(ConfigInput("a=1\nb = two\nnoise")).buildMapHolder()
        assertEquals(mapOf("a" to "1", "b" to "two"), snapshot.entries)
        assertNotNull(snapshot.options)
    }

    @Test
    fun totpStartResponseBecomesEnrollmentInfo(){
        val auth = FirebaseAuth()
        val adapter = MultiAdapter(auth, 0)
        // A successful task holding zzaix is expected to carry its six values, in order, into
        // TotpEnrollmentInfo along with the FirebaseAuth.
        val info = (adapter.then(Tasks.forResult<Any?>(zzaix("secret", "SHA1", 6, 30, 99L, "session"))) as Task<*>).result as TotpEnrollmentInfo
        assertEquals(listOf("secret", "SHA1", 6, 30, 99L, "session", auth), listOf(info.sharedSecretKey, info.hashingAlgorithm, info.codeLength, info.codeIntervalSeconds, info.enrollmentCompletionDeadline, info.sessionInfo, info.auth))
        val error = Exception("failed")
        // A failed task is expected to pass its exception through unchanged.
        assertSame(error, (adapter.then(Tasks.forException(error)) as Task<*>).exception)
        // A result of any other type, here zzair, is expected to be rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java){ adapter.then(Tasks.forResult<Any?>(zzair())) }
    }

    @Test
    fun remoteKeysAreTheUnionOfTheTargetViews(){
        val tracker = TargetTracker()
        val state = tracker.getState()
        val other = KeySets.EMPTY.insert("c").insert("a").insert("b")
        state.keysByTarget[1] = listOf(TargetKey("q1"), TargetKey("q2"), TargetKey("none"))
        state.viewsByKey[TargetKey("q1")] = TargetView(KeySets.EMPTY.insert("d").insert("b"))
        state.viewsByKey[TargetKey("q2")] = TargetView(other)
        state.resolutions[2] = Resolution("z", true)
        val adapter = MultiAdapter(tracker, 0)
        // Target 1 lists q1, q2 and a key with no view. The union of {b, d} and {a, b, c} is
        // expected sorted as a, b, c, d, and the viewless key adds nothing.
        assertEquals(listOf("a", "b", "c", "d"), adapter.resolveRangeForId(1).toList())
        // other still holds its three keys, so building the union did not change a view's own set.
        assertEquals(listOf("a", "b", "c"), other.toList())
        // Target 2 has no key list but does have a resolution, whose key z alone is expected.
        assertEquals(listOf("z"), adapter.resolveRangeForId(2).toList())
        // An id with neither keys nor a resolution is expected to give an empty set.
        assertEquals(0, adapter.resolveRangeForId(3).entries.size())
    }

    @Test
    fun headersAndTextAreWritten(){
        val builder = HeadersBuilder().apply{ entries.addAll(listOf("Host", "a", "Accept", "b")) }
        // Entries alternate name and value, and each pair is expected to render as "name: value"
        // followed by a newline.
        assertEquals("Host: a\nAccept: b\n", MultiAdapter(builder).toString())
        // A string given with 3 is expected to render as the string itself.
        assertEquals("text", MultiAdapter("text", 3).toString())
    }

    @Test
    fun webViewResultIsSentAsAList(){
        val sent = ArrayList<Any?>()
        val reply = PendingReply(sent::add)
        // Both callbacks are expected to send their value wrapped in a one-element list through
        // the reply, for first argument 0 and for 1 alike.
        ResultCallback(0, reply).onReceiveValue(true)
        ResultCallback(1, reply).onReceiveValue("text")
        assertEquals(listOf(listOf(true), listOf("text")), sent)
    }
}
