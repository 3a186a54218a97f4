/*
 * MultiAdapter implements many unrelated callback interfaces and chooses its behaviour by the
 * single object held in value, tagged with the integer type set by the constructor. Each
 * constructor stores one kind of object, such as a consent-source map, an atomic counter or flag,
 * a header array, converted config data, a content provider client, a content-info builder, a
 * session component or a measurement service. The generic (value, type) constructor supplies every
 * other kind, such as an RtspPeriod, FragmentManager, ClassLoader, StreamGate or TargetTracker.
 * Each method casts value to the kind it needs, so calling a method on an instance built for
 * another kind throws ClassCastException. The session methods share state through the service
 * preferences: checkSessionTimeout and onSessionUpdate set the new-session flag, and startSession
 * clears it.
 */
package app.auth.bridge

import analytics.ConsentSource
import analytics.ConsentType
import analytics.MeasurementService
import analytics.SessionComponent

import activityresult.ActivityResultData
import activityresult.ResultListener
import auth.TotpEnrollmentInfo
import channel.MessageHandler
import channel.StandardCodec
import collection.KeySet
import compat.ContentInfoWrapper
import config.ConfigConverter
import config.ConfigInput
import config.ConfigSnapshot
import config.ConfigSource
import config.SnapshotOptions
import consumers.ValueConsumer
import content.ContentBuilder
import content.ContentHelper
import content.ContentPayload
import extractor.ExtractorInput
import loading.LoadCallback
import loading.LoadErrorAction
import loading.LoadPolicy
import loading.Loadable
import logging.LoggingClient
import logging.LoggingService
import markers.Marker
import messaging.BinaryReply
import metadata.MetadataBundle
import model.KeySets
import predicates.FramePredicate
import provider.QueryWrapper
import rtsp.DataLoadable
import rtsp.LoaderWrapper
import rtsp.PeriodTask
import rtsp.PlaybackError
import rtsp.RtspPeriod
import rtsp.UnsupportedTransportError
import sampling.UpstreamFormatListener
import sync.Resolution
import sync.TargetKey
import sync.TargetTracker
import sync.TargetView
import sync.Toggle
import tags.TagDecoder
import text.EditTextHelper
import util.ByteArrayBuffer
import widget.ChildBoundsCallback
import widget.ChildLayoutManager
import widget.ChildLayoutParams
import widget.HeadersBuilder
import widget.StreamGate
import window.ConsumerHandler
import window.ListenerRegistration

import android.app.Activity
import android.app.ActivityManager
import android.content.ClipData
import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.base.zaa
import com.google.android.gms.internal.base.zac
import com.google.android.gms.internal.firebase_auth_api.zzair
import com.google.android.gms.internal.firebase_auth_api.zzaix
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth

import java.io.EOFException
import java.io.IOException
import java.lang.reflect.Proxy
import java.net.BindException
import java.nio.ByteBuffer
import java.util.EnumMap
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass

class MultiAdapter: LoadCallback, UpstreamFormatListener, ChildBoundsCallback, com.google.android.gms.common.api.internal.RemoteCall, QueryWrapper, ContentBuilder, Continuation<Any?, Any?>, MessageHandler, androidx.lifecycle.Observer<Any?>, ResultListener{

    // Selects which role this instance plays for the held value.
    val type: Int
    /**
     * The one object every method casts to its own expected kind; in this class only the
     * constructors assign it.
     */
    var value:Any? = null

	/**
	 * Derives a default value from the code alone: 18 gets an empty consent map, 16 a counter at
	 * zero, 25 leaves value null, and any other code gets a 10-byte buffer, the header size
	 * readId3Metadata peeks into.
	 */
	constructor(type:Int){
		this.type = type
        when(type){
            18 -> value = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
            16 -> value = AtomicInteger(0)
            25 -> {}
            else -> value = ByteArrayBuffer(10)
        }
	}

    /**
     * The marker is not stored; only the service is kept, under type 20, for isDebugLoggable.
     */
    constructor(service: MeasurementService, marker: Marker){
        this.type = 20
        value = service
    }

    /**
     * requireNonNull makes a null component fail here instead of later inside the session methods.
     */
    constructor(component: SessionComponent){
        this.type = 21
        value = Objects.requireNonNull(component)
    }

	/**
	 * Stores any object under any code; this is the only way to give value the kinds used by the
	 * RTSP, fragment, layout, lock, TOTP and target methods.
	 */
	constructor(value:Any?, type:Int){
		this.type = type
		this.value = value
	}

	/**
	 * Copies the given entries into a fresh EnumMap, so later puts through this instance leave the
	 * caller's map unchanged.
	 */
	constructor(map: EnumMap<ConsentType, ConsentSource>){
		this.type = 18
		this.value = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
		(this.value as EnumMap<ConsentType, ConsentSource>).putAll(map)
	}

	constructor(initial: Boolean){
		this.type = 17
		this.value = AtomicBoolean(initial)
	}

	/**
	 * The array is read by toString under type 9 as alternating name and value slots; the cast
	 * requires the builder's entries to be an ArrayList.
	 */
	constructor(builder: HeadersBuilder){
		this.type = 9
        this.value = (builder.entries as ArrayList<String>).toTypedArray()
	}

	/**
	 * Keeps only the converted result, not the input itself.
	 */
	constructor(input: ConfigInput){
		this.type = 2
		this.value = ConfigConverter.convert(input)
	}

	constructor(text: EditText){
		this.type = 24
        value = EditTextHelper(text)
	}

    /**
     * acquireUnstableContentProviderClient returns null when no provider matches the uri, which is
     * why query tests for null and close uses ?. before releasing.
     */
    constructor(context: Context, uri: Uri){
        this.type = 7
        value = context.contentResolver.acquireUnstableContentProviderClient(uri);
    }

    /**
     * The stored builder is what build, setExtras, setLinkUri and setFlags operate on.
     */
    constructor(data: ClipData, i: Int){
        this.type = 10
        value = ContentHelper.createBuilder(data, i)
    }

    /**
     * Must run on the worker thread. If the session has expired at the current wall-clock time, a
     * new session is flagged. It starts at once only when the process is in the foreground;
     * otherwise the flag stays set, and onSessionUpdate starts the session on its next call.
     */
    fun checkSessionTimeout(){
        (this.value as SessionComponent).let{
            it.checkOnWorkerThread()
            val service = it.service as MeasurementService
            val preferences = service.preferences
            MeasurementService.ensurePreferences(preferences)
            if(preferences.isSessionExpired(System.currentTimeMillis())){
                val currentPreferences = service.preferences
                MeasurementService.ensurePreferences(currentPreferences)
                currentPreferences.startNewSession.set(true)
                // getMyMemoryState fills this fresh object with the current process state,
                // including the importance tested next.
                val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
                ActivityManager.getMyMemoryState(runningAppProcessInfo)
                if(runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                    val logger = service.logger
                    MeasurementService.ensureLogger(logger)
                    logger.debug.log("Detected application was in foreground")
                    this.startSession(System.currentTimeMillis())
                }
            }
        }
    }

    /**
     * True when Android logging is enabled at DEBUG for the logger's tag; requires the type 20
     * constructor.
     */
    fun isDebugLoggable(): Boolean{
        val logger = (this.value as MeasurementService).logger
        MeasurementService.ensureLogger(logger)
        return Log.isLoggable(logger.getTag(), Log.DEBUG)
    }

    /**
     * Records activity at timeMillis. If the session had expired by then, session data is cleared
     * and a new session is flagged. Any pending flag, whether set here or earlier by
     * checkSessionTimeout, then starts a session at timeMillis.
     */
    fun onSessionUpdate(timeMillis: Long, flag: Boolean){
        (this.value as SessionComponent).let{
            it.checkOnWorkerThread()
            it.checkInitialized()
            val service = it.service as MeasurementService
            val preferences = service.preferences
            MeasurementService.ensurePreferences(preferences)
            // The expiry test runs before lastActivityTime is overwritten with timeMillis below.
            val expired = preferences.isSessionExpired(timeMillis)
            val currentPreferences = service.preferences
            if(expired){
                MeasurementService.ensurePreferences(currentPreferences)
                currentPreferences.startNewSession.set(true)
                service.sessionData().clear()
            }
            MeasurementService.ensurePreferences(currentPreferences)
            currentPreferences.lastActivityTime.set(timeMillis)
            if(currentPreferences.startNewSession.get()){
                this.startSession(timeMillis)
            }
        }
    }

    /**
     * Translates the numeric source code: both -20 and 0 give API, and any unlisted code, such as
     * 10, stores UNSET rather than leaving the key absent.
     */
    fun putConsentSource(consentType: ConsentType, sourceCode: Int){
        (this.value as EnumMap<ConsentType, ConsentSource>)[consentType] =
            when(sourceCode){
                -30 -> ConsentSource.TCF
                -20 -> ConsentSource.API
                -10 -> ConsentSource.MANIFEST
                0 -> ConsentSource.API
                30 -> ConsentSource.INITIALIZATION
                else -> ConsentSource.UNSET
            }
    }

    /**
     * Does nothing unless the service is enabled. The session id is timeMillis in whole seconds,
     * so 123456 ms gives id 123. The id is written as a user property, saved in preferences and
     * sent with the start event, and the new-session flag is cleared so onSessionUpdate does not
     * start the session again.
     */
    fun startSession(timeMillis: Long){
        (this.value as SessionComponent).let{
            it.checkOnWorkerThread()
            val service = it.service as MeasurementService
            if(service.isEnabled()){
                val preferences = service.preferences
                MeasurementService.ensurePreferences(preferences)
                preferences.lastActivityTime.set(timeMillis)
                // Only the debug log uses the elapsed-realtime clock; every stored value uses the
                // caller's timeMillis.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val logger = service.logger
                MeasurementService.ensureLogger(logger)
                logger.debug.logValue(elapsedRealtime, "Session started, time")
                val sessionId = timeMillis/1000L
                val eventLogger = service.eventLogger
                MeasurementService.ensureEventLogger(eventLogger)
                eventLogger.setUserProperty(timeMillis, sessionId, "auto", "_sid")
                MeasurementService.ensurePreferences(preferences)
                preferences.sessionId.set(sessionId)
                preferences.startNewSession.set(false)
                val bundle = Bundle()
                bundle.putLong("_sid", sessionId)
                MeasurementService.ensureEventLogger(eventLogger)
                eventLogger.logEvent("auto", "_s", bundle, timeMillis)
                // The second event is logged only when a non-empty referrer was saved;
                // TextUtils.isEmpty treats null as empty.
                val referrer = preferences.firstReferrer.get()
                if(!TextUtils.isEmpty(referrer)){
                    val referrerBundle = Bundle()
                    referrerBundle.putString("_ffr", referrer)
                    MeasurementService.ensureEventLogger(eventLogger)
                    eventLogger.logEvent("auto", "_ssr", referrerBundle, timeMillis)
                }
            }
        }
    }

    /**
     * Unlike putConsentSource, this stores the source as given, with no code translation.
     */
    fun setConsentSource(consentType: ConsentType, source: ConsentSource){
        (this.value as EnumMap<ConsentType, ConsentSource>)[consentType] = source
    }

    /**
     * Gets the service from the client and an object from that service, applies the held telemetry
     * data to it, and sends it with code 1. The task is completed with a null result only after
     * the send returns.
     */
    override fun accept(client: Any?, completion: Any?) {
        (client as LoggingClient)
        (completion as TaskCompletionSource<Void>)
        val service: zaa = client.getService() as LoggingService
        val obtain = service.zaa()
        zac.zac(obtain, this.value as com.google.android.gms.common.internal.TelemetryData)
        service.zad(1, obtain)
        completion.setResult(null as Void?)
    }

    /**
     * Builds the ContentInfo from the held builder and wraps it twice, so callers receive a
     * ContentPayload.
     */
    override fun build(): ContentPayload{
        return ContentPayload(ContentInfoWrapper((this.value as ContentInfo.Builder).build()))
    }

    override fun setExtras(extras: Bundle?) {
        ContentHelper.applyExtras(this.value as ContentInfo.Builder, extras)
    }

    /**
     * Runs the query with the fixed selection "query = ?" and no sort order or cancellation
     * signal. A missing client returns null, and so does a RemoteException, which is also logged
     * as a warning.
     */
    override fun query(uri: Uri?, projection: Array<out String>?, selectionArgs: Array<out String>?): Cursor? {
        return try{
            if(this.value == null){
                null
            }else{
                (this.value as ContentProviderClient).query(uri, projection, "query = ?", selectionArgs, null, null)
            }
        }catch(e: RemoteException){
            Log.w("FontsProvider", "Unable to query the content provider", e)
            null
        }
    }

    /**
     * The ?. call skips release when no client was acquired.
     */
    override fun close(){
        (this.value as ContentProviderClient?)?.release()
    }

    /**
     * Right edge of the usable area: layout width minus right padding, e.g. 400 - 16 = 384.
     */
    override fun getParentEnd(): Int {
        val layoutManager = this.value as ChildLayoutManager
        return layoutManager.width - layoutManager.getPaddingRight()
    }

    override fun setLinkUri(linkUri: Uri?) {
        ContentHelper.applyLinkUri(this.value as ContentInfo.Builder, linkUri)
    }

    /**
     * Matches the result to the oldest pending launch, taken with pollFirst. If nothing is
     * pending, or no fragment is found for that launch's who value, the result is logged and
     * dropped.
     */
    override fun onResult(result: Any?) {
        result as ActivityResultData
        val fragmentManager = this.value as FragmentManager
        val launchInfo = fragmentManager.launchedFragments.pollFirst() ?: run {
            Log.w("FragmentManager", "No IntentSenders were started for $this")
            return
        }
        val who = launchInfo.who
        val fragment = fragmentManager.fragmentStore.findByWho(who)
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment $who")
            return
        }
        fragment.onActivityResult(launchInfo.requestCode, result.resultCode, result.data)
    }

    /**
     * Only a non-null owner triggers the check; a null value returns without looking at the
     * fragment.
     */
    override fun onChanged(result: Any?) {
        if ((result as androidx.lifecycle.LifecycleOwner?) != null) {
            (this.value as Fragment).run {
                if (noView) {
                    throw (IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView()."))
                }
            }
        }
    }

    /**
     * Outer start edge of the child: its left minus the decoration inset and the left margin, e.g.
     * 50 - 4 - 8 = 38.
     */
    override fun getChildStart(item: View): Int {
        return item.left - (item.layoutParams as ChildLayoutParams).decorInsets.left - (item.layoutParams as ChildLayoutParams).leftMargin
    }

    override fun onMessage(
        byteBuffer: ByteBuffer?,
        reply: BinaryReply?
    ) {
        StandardCodec.decode(byteBuffer)
    }

    override fun setFlags(state: Int) {
        ContentHelper.applyFlags(this.value as ContentInfo.Builder, state)
    }

    /**
     * When some data is already buffered, the method cancels only the first loader wrapper whose
     * task holds this loadable, sets the client state to 1 and returns. When nothing is buffered,
     * it restarts with TCP unless TCP is already in use.
     */
    override fun onLoadCompleted(
        loadable: Loadable?,
        elapsedMs: Long,
        durationMs: Long
    ) {
        loadable as DataLoadable
        (this.value as RtspPeriod).let {
            if (it.getBufferedPosition() != 0L) {
                for (i in it.loaderWrappers.indices) {
                    val wrapper = it.loaderWrappers[i] as LoaderWrapper
                    if (wrapper.task.loadable === loadable) {
                        wrapper.cancel()
                        break
                    }
                }
                it.client.state = 1
                return
            }
            if (!it.usingTcp) {
                RtspPeriod.restartWithTcp(it)
            }
        }
    }

    /**
     * Snapshot of the source's entries, with a new default options object attached before it is
     * returned.
     */
    fun buildMapHolder(): ConfigSnapshot {
        return ConfigSnapshot((this.value as ConfigSource).entries()).let { it.options = SnapshotOptions(); it };
    }

    /**
     * Posts the work to the period's handler, so it runs on that handler's thread rather than the
     * caller's.
     */
    override fun onUpstreamFormatChanged() {
        (this.value as RtspPeriod).let { period ->
            period.handler.post(PeriodTask(period, 1))
        }
    }

    /**
     * Creates a dynamic proxy implementing Consumer, loaded through the held ClassLoader, and
     * registers it through the component's addWindowLayoutInfoListener(Activity, Consumer) by
     * reflection. The returned registration keeps the matching remove method, the component and
     * that same proxy. A null component throws NullPointerException, and a missing method throws
     * NoSuchMethodException.
     */
    fun registerLayoutListener(component: Any?, layoutClass: KClass<*>?, activity: Activity?, consumer: ValueConsumer?): ListenerRegistration {
        val handler = ConsumerHandler(layoutClass, consumer)
        val proxy = Proxy.newProxyInstance(
            this.value as ClassLoader,
            arrayOf(loadConsumerClass()),
            handler
        )
        component!!
            .javaClass
            .getMethod(
            "addWindowLayoutInfoListener",
            Activity::class.java,
            loadConsumerClass()
        )
            .invoke(
                component,
                activity,
                proxy
            )
        return ListenerRegistration(
            component
                .javaClass
                .getMethod("removeWindowLayoutInfoListener", loadConsumerClass()),
            component,
            proxy
        )
    }

    /**
     * Loads the class through the held ClassLoader on every call; the proxy interface and both
     * reflected method lookups all use it.
     */
    @Throws(ClassNotFoundException::class)
    fun loadConsumerClass(): Class<*> {
        return (this.value as ClassLoader).loadClass("java.util.function.Consumer")
    }

    override fun getChildAt(index: Int): View? {
        return (this.value as ChildLayoutManager).getChildAt(index)
    }

    /**
     * Under the gate's monitor, checks that the gate is still open and then disables its toggle.
     * The check and the change cannot interleave with other code synchronized on the same gate.
     */
    fun releaseLock(){
        (this.value as StreamGate).let {
            synchronized(it) {
                it.checkOpen()
                (it.delegate as Toggle).setEnabled(false)
            }
        }
    }

    /**
     * The start edge is the left padding, the counterpart of getParentEnd.
     */
    override fun getParentStart(): Int {
        return (this.value as ChildLayoutManager).getPaddingLeft()
    }

    /**
     * Same sequence as releaseLock, but enables the toggle.
     */
    fun acquireLock(){
        (this.value as StreamGate).let { it ->
            synchronized(it) {
                it.checkOpen()
                (it.delegate as Toggle).setEnabled(true)
            }
        }
    }

    /**
     * Mirrors getChildStart on the right: right plus the decoration inset and the right margin,
     * e.g. 200 + 4 + 8 = 212.
     */
    override fun getChildEnd(item: View): Int {
        return item.right + (item.layoutParams as ChildLayoutParams).decorInsets.right + (item.layoutParams as ChildLayoutParams).rightMargin
    }

    /**
     * A failed task is passed on as a failed task carrying the same exception. A successful result
     * must be a zzaix, otherwise IllegalArgumentException is thrown. Three of its values must be
     * non-empty before they go into TotpEnrollmentInfo together with the held FirebaseAuth.
     */
    override fun then(result: Task<Any?>): Any? {
        if(!result.isSuccessful){
            val exception = result.exception
            Preconditions.checkNotNull(exception)
            return Tasks.forException<Any?>(exception!!)
        }
        val res = result.result as zzair
        if(res !is zzaix){
            throw (IllegalArgumentException(
                "Response should be an instance of StartTotpMfaEnrollmentResponse but was " + res.javaClass.name + "."
            ))
        }else{
            return Tasks.forResult(
                TotpEnrollmentInfo(
                    res.zzf().apply { Preconditions.checkNotEmpty(this) },
                    res.zze().apply { Preconditions.checkNotEmpty(this) },
                    res.zzc(),
                    res.zzb(),
                    res.zzd(),
                    res.zza().apply { Preconditions.checkNotEmpty(this) },
                    (this.value as FirebaseAuth)
                )
            )
        }
    }

    /**
     * If the id has a resolved resolution, the result is a set holding only its key. Otherwise it
     * is the union of the key sets of all views found for the id's target keys, or empty when
     * there are none.
     */
    fun resolveRangeForId(id: Int): KeySet{
        val state = (this.value as TargetTracker).getState()
        val resolution = state.resolutions.get(id) as Resolution?
        var keys: KeySet
        if(resolution != null && resolution.resolved){
            keys = KeySets.EMPTY.insert(resolution.key)
        }else{
            keys = KeySets.EMPTY
            val keysByTarget = state.keysByTarget
            if(keysByTarget.containsKey(id)){
                for(targetKey in keysByTarget.get(id) as List<TargetKey>){
                    val viewsByKey = state.viewsByKey
                    if(viewsByKey.containsKey(targetKey)){
                        var other: KeySet = (viewsByKey.get(targetKey) as TargetView).view.keys
                        // Insert the smaller set into the larger one.
                        if(keys.entries.size() >= other.entries.size()){
                            // After the swap, keys holds the smaller set, so the loop inserts
                            // fewer items; sets of sizes 2 and 5 cost 2 inserts, not 5.
                            val swap = other
                            other = keys
                            keys = swap
                        }
                        for(key in keys){
                            other = other.insert(key)
                        }
                        keys = other
                    }
                }
            }
        }
        return keys
    }

    /**
     * Type 18 gives a leading '1' followed by each consent type's source code in enum order, with
     * UNSET standing in for absent entries. Type 3 returns the held string. Type 9 prints one
     * "name: value" line per pair; size / 2 rounds down, so 5 slots give 2 lines and the last slot
     * is dropped.
     */
    override fun toString(): String {
        return when(this.type){
            18 -> "1${ConsentType.values().joinToString(""){ "${((this.value as EnumMap<ConsentType, ConsentSource>)[it] ?: ConsentSource.UNSET).code}"}}"
            3 -> this.value as String
            9 -> StringBuilder().apply { (this@MultiAdapter.value as Array<String?>).run { for(i in 0 until (size / 2)){ append(getOrNull(i * 2)).append(": ").append(getOrNull(i * 2 + 1)).append("\n") } } }.toString()
            else -> super.toString()
        }
    }

    override fun onLoadCanceled(loadable: Loadable?, elapsedMs: Long, durationMs: Long, released: Boolean) {}

    /**
     * Before preparation, any error is stored as the preparation error and not retried. After
     * preparation, an IOException caused by BindException is retried while the post-incremented
     * count was below 3, so counts 0, 1 and 2 retry and the fourth bind failure stops. Any other
     * error becomes the playback error, tagged with the loadable's uri.
     */
    override fun onLoadError(loadable: Loadable?, elapsedMs: Long, durationMs: Long, exception: IOException?, errorCount: Int): LoadErrorAction{
        (loadable as DataLoadable)
        (this.value as RtspPeriod).let { period ->
            if (!period.prepared) {
                period.preparationError = exception
                return LoadPolicy.DONT_RETRY
            }

            if (exception!!.cause is BindException) {
                if (period.bindRetryCount++ < 3) {
                    return LoadPolicy.RETRY
                }
                return LoadPolicy.DONT_RETRY
            }

            period.playbackError = PlaybackError(loadable.loadInfo.uri.toString(), exception)
            return LoadPolicy.DONT_RETRY
        }
    }

    /**
     * An unsupported-transport error triggers a TCP restart instead of being stored, but only when
     * TCP is not already in use; every other case stores the error as the playback error.
     */
    fun setPendingError(e: PlaybackError){
        val unsupportedTransport = e is UnsupportedTransportError
        (this.value as RtspPeriod).let { period ->
            if (unsupportedTransport && !period.usingTcp) {
                RtspPeriod.restartWithTcp(period)
            } else {
                period.playbackError = e
            }
        }
    }

    /**
     * With an exception, it becomes the cause of a new IOException carrying the message; without
     * one, the new IOException has only the message.
     */
    fun setLoadError(message: String?, exception: IOException?){
        (this.value as RtspPeriod).preparationError = exception?.let{IOException(message, it)} ?: IOException(message)
    }

    /**
     * Peeks through consecutive ID3 tags from the current peek position, decoding only the first
     * and skipping the rest. Afterwards the peek position sits just past all the tags found.
     * Returns null when the input does not begin with a tag.
     */
    fun readId3Metadata(input: ExtractorInput, framePredicate: FramePredicate?): MetadataBundle?{
        val buffer = (this.value as ByteArrayBuffer)
        var metadata: MetadataBundle? = null
        var peekedBytes = 0
        while(true){
            try{
                // Running out of input before a full 10-byte header ends the scan instead of
                // failing.
                input.peekFully(buffer.data, 0, 10, false)
            }catch(e: EOFException){
                break
            }
            buffer.setPosition(0)
            // Header starts with the "ID3" tag.
            if(buffer.readUnsignedInt24() != 0x494433){
                break
            }
            // Skips the three bytes between the tag id and the size field.
            buffer.skipBytes(3)
            // The size is read sync-safe and excludes the 10-byte header, so a size of 1000 means
            // a 1010-byte tag.
            val tagSize = buffer.readSyncSafeInt()
            val length = tagSize + 10
            if(metadata == null) {
                val bytes = ByteArray(length)
                // Copies the header already in the buffer first, so the decoder receives the whole
                // tag, then peeks the body in after it.
                System.arraycopy(buffer.data, 0, bytes, 0, 10)
                input.peekFully(bytes, 10, tagSize, false)
                metadata = TagDecoder(framePredicate).decode(bytes, length)
            }else{
                input.advancePeekPosition(tagSize, false)
            }
            peekedBytes += length
        }
        // Rewinds the peek and advances by the total; tags of 1010 and 50 bytes leave the peek
        // position at 1060.
        input.peekPosition = 0
        input.advancePeekPosition(peekedBytes, false)
        return metadata
    }


}
