/*
 * Builds barcode-detection log events and passes them to an event sink. The constructor records
 * the app's package and version name and starts background tasks that fetch the model version and
 * a token. detectImage allows at most one input-image event per 30 seconds, fills event metadata
 * from the image, and runs logEvent on a shared executor. logEvent completes the event with a
 * static list of system language tags shared by all instances, the token and the module version,
 * then emits it. Pending results that are not ready yet are replaced by direct calls.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;

import com.google.android.gms.dynamite.DynamiteModule;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Callable;

public final class BarcodeDetectorClient {
    /**
     * Built lazily on the first logEvent call under the class lock and never refreshed, so locale
     * changes after that are not seen.
     */
    private static FrozenList localeList;
    /**
     * The only key is "optional-module-barcode"; any other module name gives a module version of
     * -1.
     */
    private static final FrozenMap optionalModulePackages = FrozenMaps.fromPairs(new Object[]{"optional-module-barcode", "com.google.android.gms.vision.barcode"});

    // Time of the last logged event per feature, used to throttle logging
    private final HashMap lastLoggedTimes = new HashMap<>();

    private final String packageName;

    private final String appVersion;

    private final TokenProvider tokenProvider;

    private final EventSink eventSink;

    private final String moduleName;

    private final PendingValue versionResult;

    private final PendingValue tokenResult;

    private final int moduleVersion;

    public BarcodeDetectorClient(Context context, TokenProvider tokenProvider, EventSink eventSink, String str) {
        new HashMap<>();
        this.packageName = context.getPackageName();
        this.appVersion = PackageUtils.getVersionName(context);
        this.tokenProvider = tokenProvider;
        this.eventSink = eventSink;
        ClientSetup.ensureReady();
        this.moduleName = str;
        TaskRunner taskRunner = TaskRunner.getInstance();
        // Both lookups start here so later logging can read finished results instead of waiting;
        // readers check isReady and otherwise call the source directly.
        Callable versionCallable = () -> ModelManager.getInstance().getVersion(this.moduleName);
        this.versionResult = TaskRunner.submit(versionCallable);
        TaskRunner taskRunner2 = TaskRunner.getInstance();
        Callable tokenCallable = tokenProvider::getToken;
        this.tokenResult = TaskRunner.submit(tokenCallable);
        FrozenMap modules = optionalModulePackages;
        // For a name without an entry in optionalModulePackages, no lookup is made and -1 is
        // stored.
        this.moduleVersion = modules.containsKey(str) ? DynamiteModule.e(context, (String) modules.get(str), false) : -1;
    }

    /**
     * Runs on the executor thread from detectImage, so the direct token and version fallbacks
     * block that thread rather than the caller.
     */
    final void logEvent(BarcodeLogEvent barcodeLogEvent, String str) {
        barcodeLogEvent.prepare();
        String eventName = barcodeLogEvent.getEventName();
        BarcodeLogBuilder barcodeLogBuilder = new BarcodeLogBuilder();
        barcodeLogBuilder.setPackageName(this.packageName);
        barcodeLogBuilder.setAppVersion(this.appVersion);
        FrozenList languages;
        // The class lock guards the static cache, because instances share it and several executor
        // threads may reach this point at once.
        synchronized (BarcodeDetectorClient.class) {
            languages = localeList;
            if (languages == null) {
                LocaleListWrapper locales = LocaleListWrapper.wrap(Resources.getSystem().getConfiguration().getLocales());
                Object[] tags = new Object[4];
                int index = 0;
                int count = 0;
                // Collect the language tags, growing the array as needed
                while (index < locales.size()) {
                    Locale locale = locales.get(index);
                    int flag = PackageUtils.INIT_FLAG;
                    String languageTag = locale.toLanguageTag();
                    languageTag.getClass();
                    int newCount = count + 1;
                    int length = tags.length;
                    if (length < newCount) {
                        // Grows by about half plus one: a full array of 4 becomes 7 when the fifth
                        // tag arrives.
                        int newLength = length + (length >> 1) + 1;
                        if (newLength < newCount) {
                            int highestOneBit = Integer.highestOneBit(count);
                            newLength = highestOneBit + highestOneBit;
                        }
                        // An int overflow in the growth step makes newLength negative, so it is
                        // clamped to Integer.MAX_VALUE.
                        if (newLength < 0) {
                            newLength = Integer.MAX_VALUE;
                        }
                        tags = Arrays.copyOf(tags, newLength);
                    }
                    tags[count] = languageTag;
                    index++;
                    count = newCount;
                }
                int marker = FrozenList.SENTINEL;
                // With no locales, the shared empty list is used instead of wrapping an empty
                // array.
                if (count == 0) {
                    languages = ArrayFrozenList.EMPTY;
                } else {
                    languages = new ArrayFrozenList(count, tags);
                }
                localeList = languages;
            }
        }
        barcodeLogBuilder.setLanguages(languages);
        barcodeLogBuilder.setStandardMode();
        barcodeLogBuilder.setEventName(eventName);
        barcodeLogBuilder.setLibraryVersion(str);
        // A token that is not ready is fetched synchronously from the provider on this thread.
        barcodeLogBuilder.setToken(this.tokenResult.isReady() ? (String) this.tokenResult.getResult() : this.tokenProvider.getToken());
        barcodeLogBuilder.setStandardOptions();
        barcodeLogBuilder.setModuleVersion(this.moduleVersion);
        barcodeLogEvent.setLogBuilder(barcodeLogBuilder);
        this.eventSink.emit(barcodeLogEvent);
    }

    public final void detectImage(ImageInput imageInput) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        HashMap times = this.lastLoggedTimes;
        ModelFeature feature = ModelFeature.INPUT_IMAGE_CONSTRUCTION;
        // Log at most once every 30 seconds
        if (times.get(feature) == null || elapsedRealtime - (Long) times.get(feature) > 30000L) {
            // The time is stored as soon as the check passes, so calls within the next 30 seconds
            // are skipped even before the event is sent.
            times.put(feature, elapsedRealtime);
            int i = imageInput.width;
            int i2 = imageInput.height;
            int i3 = imageInput.rotation;
            long j = imageInput.timestamp;
            EventMetadataBuilder eventMetadataBuilder = new EventMetadataBuilder();
            // Width, height and rotation go into the level, offset and limit fields in that order;
            // capacity is fixed at 0.
            eventMetadataBuilder.setSource(SourceType.BITMAP);
            eventMetadataBuilder.setPayload(PayloadType.FILEPATH);
            eventMetadataBuilder.setLevel(i);
            eventMetadataBuilder.setOffset(i2);
            eventMetadataBuilder.setLimit(i3);
            eventMetadataBuilder.setTimestamp(j);
            eventMetadataBuilder.setCapacity(0);
            LogEvent logEvent = new LogEvent(eventMetadataBuilder);
            EventPayloadBuilder payloadBuilder = new EventPayloadBuilder();
            payloadBuilder.setLogEvent(logEvent);
            BarcodeLogEvent e = BarcodeLogEvent.create(payloadBuilder);
            // The version is resolved on the calling thread before dispatch, so the logging task
            // receives a fixed string.
            String b = this.versionResult.isReady() ? (String) this.versionResult.getResult() : ModelManager.getInstance().getVersion(this.moduleName);
            TaskRunner.executor().execute(() -> logEvent(e, b));
        }
    }
}
