/*
 * Builds Android bitmaps in a platform ColorSpace derived from a color-space model, keeps the
 * helpers for a chained hash index whose slot array narrows to bytes, shorts or ints by size, and
 * registers class-to-encoder pairs on a Firebase encoder config. createBitmap resolves the color
 * space through a named-space table, then an API 34 helper, then fallbackSpace, before allocating
 * the bitmap. The hash helpers share one layout: allocateTable makes the slot array, readSlot and
 * writeSlot access it whatever its element width, and findIndex walks chains stored in a parallel
 * nextLinks array, using maskBits to relink entries. configure only registers encoders and keeps
 * no state.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.os.Build
import com.google.firebase.encoders.config.Configurator
import com.google.firebase.encoders.config.EncoderConfig

/**
 * Holds no fields: every method works only on its arguments, so calls may come in any order and
 * the object itself can be given to Firebase as the Configurator.
 */
object EncoderConfigurator3 : Configurator {

    /**
     * Returns a wrapped bitmap of width by height pixels whose Bitmap.Config comes from
     * colorFormat and whose color space is resolved from ColorSpaceRegistry; the platform call
     * throws IllegalArgumentException if width or height is not positive.
     */
    fun createBitmap(width: Int, height: Int, colorFormat: Int): BitmapWrapper {
        val space = ColorSpaceRegistry.srgb()

        BitmapConfigs.toConfig(bitmapConfig = colorFormat)
        // config is the platform Bitmap.Config that colorFormat maps to; which colorFormat codes
        // are accepted is decided by BitmapConfigs.
        val config = BitmapConfigs.toConfig(bitmapConfig = colorFormat)

        // Registry entries with a platform named counterpart are matched by equality, in the order
        // listed, and mapped to the platform's instance for that name.
        val colorSpace: ColorSpace = when (space) {
            ColorSpaceRegistry.srgb() -> ColorSpace.get(ColorSpace.Named.SRGB)
            ColorSpaceRegistry.linearSrgb() -> ColorSpace.get(ColorSpace.Named.LINEAR_SRGB)
            ColorSpaceRegistry.extendedSrgb() -> ColorSpace.get(ColorSpace.Named.EXTENDED_SRGB)
            ColorSpaceRegistry.linearExtendedSrgb() -> ColorSpace.get(ColorSpace.Named.LINEAR_EXTENDED_SRGB)
            ColorSpaceRegistry.bt709() -> ColorSpace.get(ColorSpace.Named.BT709)
            ColorSpaceRegistry.bt2020() -> ColorSpace.get(ColorSpace.Named.BT2020)
            ColorSpaceRegistry.dciP3() -> ColorSpace.get(ColorSpace.Named.DCI_P3)
            ColorSpaceRegistry.displayP3() -> ColorSpace.get(ColorSpace.Named.DISPLAY_P3)
            ColorSpaceRegistry.ntsc1953() -> ColorSpace.get(ColorSpace.Named.NTSC_1953)
            ColorSpaceRegistry.smpteC() -> ColorSpace.get(ColorSpace.Named.SMPTE_C)
            ColorSpaceRegistry.adobeRgb() -> ColorSpace.get(ColorSpace.Named.ADOBE_RGB)
            ColorSpaceRegistry.proPhotoRgb() -> ColorSpace.get(ColorSpace.Named.PRO_PHOTO_RGB)
            ColorSpaceRegistry.aces() -> ColorSpace.get(ColorSpace.Named.ACES)
            ColorSpaceRegistry.acescg() -> ColorSpace.get(ColorSpace.Named.ACESCG)
            ColorSpaceRegistry.cieXyz() -> ColorSpace.get(ColorSpace.Named.CIE_XYZ)
            ColorSpaceRegistry.cieLab() -> ColorSpace.get(ColorSpace.Named.CIE_LAB)
            else -> {
                // Any other model is converted by ColorSpaceHelper only on API 34 or newer;
                // because the else body is a braced block, the elvis applies to the whole if, so
                // on older releases or when the helper yields null, fallbackSpace builds the space
                // by hand.
                if (Build.VERSION.SDK_INT >= 34) {
                    ColorSpaceHelper.fromModel(space)
                } else {
                    null
                }
                    ?: fallbackSpace(space)
            }
        }

        // The null DisplayMetrics leaves the bitmap at its default density, and true marks it as
        // having alpha; this overload taking a ColorSpace needs API 26.
        val bitmap = Bitmap.createBitmap(
            null,
            width,
            height,
            config,
            true,
            colorSpace,
        )

        return BitmapWrapper(bitmap)
    }

    /**
     * Builds a ColorSpace.Rgb from the model's own data: a null model gives sRGB, a model with
     * parametric transfer values gives a parametric Rgb, and any other model uses its OETF and
     * EOTF functions with its luminance range.
     */
    private fun fallbackSpace(model: ColorSpaceModel?): ColorSpace {
        if (model == null) return ColorSpace.get(ColorSpace.Named.SRGB)

        // The white point values go straight to the platform constructor, which accepts either the
        // xy or the XYZ form.
        val whitePoint = model.whitePointModel().values()
        // The seven values a to g are copied in order into the platform's parametric transfer
        // curve; a null transferParams selects the function-based construction at the end instead.
        val transferParams = model.transferParams()?.let {
            ColorSpace.Rgb.TransferParameters(
                it.paramA(), it.paramB(), it.paramC(),
                it.paramD(), it.paramE(), it.paramF(), it.paramG(),
            )
        }
        // The model's RGB-to-XYZ matrix; a NaN in its first element is treated as no matrix being
        // supplied.
        val refMatrix = model.transform()

        if (transferParams != null) {
            // Here the platform derives the RGB-to-XYZ matrix from the primaries and white point,
            // and the next check compares that derived matrix with the model's.
            val rgb = ColorSpace.Rgb(
                model.name(), model.primaries(), whitePoint, transferParams,
            )
            // When the model supplies a real matrix that differs from the derived one, the space
            // is rebuilt straight from that matrix so the model's transform is kept exactly;
            // otherwise the primaries-based space is returned unchanged.
            return if (!refMatrix[0].isNaN() && !rgb.transform.contentEquals(refMatrix)) {
                ColorSpace.Rgb(model.name(), refMatrix, transferParams)
            } else {
                rgb
            }
        }

        // Without parametric values, the model's OETF and EOTF are wrapped as the platform's
        // function operators; the platform constructor throws IllegalArgumentException if the
        // minimum luminance is not below the maximum.
        return ColorSpace.Rgb(
            model.name(),
            model.primaries(),
            whitePoint,
            OetfAdapter(model.oetfFunction()),
            EotfAdapter(model.eotfFunction()),
            model.minLuminance(0), model.maxLuminance(0),
        )
    }

    /**
     * Allocates the slot array for the chained hash index, picking the narrowest element type that
     * can hold the slot values: up to 256 slots use a ByteArray, up to 65536 a ShortArray, and
     * larger sizes an IntArray, with readSlot reading bytes and shorts back as unsigned.
     */
    internal fun allocateTable(tableSize: Int): Any? {
        // Rejects any size that is not a power of two in 2..2^30; for example 100 fails because
        // Integer.highestOneBit(100) is 64, and 0, 1 and negative sizes fail the first test.
        if (
            tableSize < 2 ||
            tableSize > (1L shl 30) ||
            Integer.highestOneBit(tableSize) != tableSize
        ) {
            // If ErrorLogger.fail returns, the result is null, so a caller has to handle null
            // before passing the table to readSlot or writeSlot.
            ErrorLogger.fail("must be power of 2 between 2^1 and 2^30: $tableSize")
            return null
        }
        // Example: 256 gives ByteArray(256), 512 gives ShortArray(512) and 131072 gives
        // IntArray(131072).
        return when {
            tableSize <= 256 -> ByteArray(tableSize)
            tableSize <= 65536 -> ShortArray(tableSize)
            else -> IntArray(tableSize)
        }
    }

    // Keeps the bits of value outside the mask and takes the bits of bits inside it.
    internal fun maskBits(value: Int, bits: Int, clearMask: Int): Int {
        // Example: value 0xA3, bits 0x05 and clearMask 0x0F give 0xA0 or 0x05, which is 0xA5;
        // findIndex uses this to replace the link field of a chain entry while keeping the hash
        // bits stored above the mask.
        return (value and clearMask.inv()) or (bits and clearMask)
    }

    // Unlinks the entry matching key (and value, if given) from its hash chain; returns its index or -1.
    internal fun findIndex(
        key: Any?,
        value: Any?,
        tableMask: Int,
        keyValueTable: Any?,
        nextLinks: IntArray,
        keys: Array<Any?>,
        values: Array<Any?>?,
    ): Int {
        // The hash bits inside tableMask choose the slot; the bits above it are what each chain
        // entry stores beside its link, so entries with a different prefix are skipped without
        // calling KeyEquality.
        val hash = StreamUtils.hashOf(key)
        val slot = hash and tableMask
        var current = readSlot(slot, keyValueTable)
        // Slot values and links are 1-based entry indices with 0 meaning empty or end of chain, so
        // a 0 head means no entry hashes to this slot.
        if (current == 0) return -1

        val hashPrefix = hash and tableMask.inv()
        var prev = -1

        // Each nextLinks element packs the entry's hash prefix above tableMask and the 1-based
        // index of the next entry within it. Example: tableMask 7 and hash 0x2B give slot 3 and
        // prefix 0x28; if the slot holds 5, entry 4 is read, and a link of 0x2A means prefix 0x28
        // with next entry 2.
        do {
            // Pre-decrementing turns the 1-based index into the 0-based position used for
            // nextLinks, keys and values.
            val chainEntry = nextLinks[--current]
            if (
                (chainEntry and tableMask.inv()) == hashPrefix &&
                KeyEquality.matches(key, keys[current]) &&
                (values == null || KeyEquality.matches(value, values[current]))
            ) {
                // The matched entry's successor, still 1-based, takes its place; in the worked
                // example a match at the head writes 2 into slot 3.
                val slotNext = chainEntry and tableMask
                if (prev == -1) {
                    writeSlot(slot, slotNext, keyValueTable)
                } else {
                    // For a match further down the chain only the predecessor's link bits change,
                    // and maskBits keeps that entry's own stored hash prefix.
                    nextLinks[prev] = maskBits(nextLinks[prev], slotNext, tableMask)
                }
                // The 0-based index of the unlinked entry is returned; this method leaves that
                // entry's nextLinks, keys and values as they were.
                return current
            }

            val keyedNext = chainEntry and tableMask
            // A 0 link ends the chain without a match.
            if (keyedNext == 0) return -1
            // prev keeps the 0-based index of the entry just inspected, while current holds the
            // next 1-based index until the top of the loop decrements it.
            prev = current
            current = keyedNext
        } while (true)
    }

    /**
     * Reads a slot as an unsigned index, so a stored byte 0xFF reads as 255 rather than -1; a
     * table that is not a ByteArray or ShortArray has to be an IntArray or the cast throws.
     */
    internal fun readSlot(slot: Int, table: Any?): Int = when (table) {
        is ByteArray -> table[slot].toInt() and 0xFF
        is ShortArray -> table[slot].toInt() and 0xFFFF
        else -> (table as IntArray)[slot]
    }

    /**
     * Narrows entryIndex to the table's element width; values up to 255 in a byte table or 65535
     * in a short table read back unchanged through readSlot, and larger ones keep only their low
     * bits.
     */
    internal fun writeSlot(slot: Int, entryIndex: Int, table: Any?) {
        when (table) {
            is ByteArray -> table[slot] = entryIndex.toByte()
            is ShortArray -> table[slot] = entryIndex.toShort()
            else -> (table as IntArray)[slot] = entryIndex
        }
    }

    /**
     * Pairs each model class with its encoder object on the Firebase encoder config; nothing is
     * encoded here, and the config uses these pairs later when objects of the listed classes are
     * encoded.
     */
    override fun configure(encoderConfig: EncoderConfig<*>) {

        // Each call keys an encoder by the Class object given, so a class and its encoder have to
        // change together when either is renamed or replaced.
        encoderConfig.registerEncoder(
            DetectionEvent::class.java, DetectionEventEncoder)

        encoderConfig.registerEncoder(
            InferenceEventWrapper::class.java, InferenceEventWrapperEncoder)

        encoderConfig.registerEncoder(
            ErrorRecord::class.java, ErrorRecordEncoder)

        encoderConfig.registerEncoder(
            UnsupportedKey::class.java, UnsupportedKeyEncoder)

        encoderConfig.registerEncoder(
            KeyedRecord::class.java, KeyedRecordEncoder)

        encoderConfig.registerEncoder(
            NullEqualityBase::class.java, NullEqualityBaseEncoder)

        encoderConfig.registerEncoder(
            TextRecognitionOptions::class.java, TextRecognitionOptionsEncoder)

        encoderConfig.registerEncoder(
            FaceOptions::class.java, FaceOptionsEncoder)

        encoderConfig.registerEncoder(
            SegmentationOptions::class.java, SegmentationOptionsEncoder)

        encoderConfig.registerEncoder(
            BarcodeOptions::class.java, BarcodeOptionsEncoder)

        encoderConfig.registerEncoder(
            PoseOptions::class.java, PoseOptionsEncoder)

        // An encoder need not share its class's name: ObjectOptions is written by
        // ErrorCodeEncoder, so trace a class by its pair here rather than by name.
        encoderConfig.registerEncoder(
            ObjectOptions::class.java, ErrorCodeEncoder)

        encoderConfig.registerEncoder(
            ReleaseEvent::class.java, ReleaseEventEncoder)

        encoderConfig.registerEncoder(
            ModelLoad::class.java, ModelLoadEncoder)

        encoderConfig.registerEncoder(
            CodeScan::class.java, CodeScanEncoder)

        encoderConfig.registerEncoder(
            ImageScan::class.java, ImageScanEncoder)

        encoderConfig.registerEncoder(
            ModelDownload::class.java, ModelDownloadEncoder)

        encoderConfig.registerEncoder(
            TextOptions::class.java, TextOptionsEncoder)

        encoderConfig.registerEncoder(
            FaceDetectorOptions::class.java, FaceDetectorOptionsEncoder)

        encoderConfig.registerEncoder(
            PoseDetectorOptions::class.java, PoseDetectorOptionsEncoder)

        encoderConfig.registerEncoder(
            Product::class.java, ProductEncoder)

        encoderConfig.registerEncoder(
            ImageLabelerEvent::class.java, ImageLabelerEventEncoder)

        encoderConfig.registerEncoder(
            ValueHolder2::class.java, ValueHolder2Encoder)

        encoderConfig.registerEncoder(
            EventRecord::class.java, EventRecordEncoder)

        encoderConfig.registerEncoder(
            ImageLabelerOptions::class.java, ImageLabelerOptionsEncoder)

        encoderConfig.registerEncoder(
            ObjectDetectorOptions::class.java, ObjectDetectorOptionsEncoder)

        encoderConfig.registerEncoder(
            ObjectDetectorEvent::class.java, ObjectDetectorEventEncoder)

        encoderConfig.registerEncoder(
            SegmenterEvent::class.java, SegmenterEventEncoder)

        encoderConfig.registerEncoder(
            SegmenterOptionsBundle::class.java, SegmenterOptionsBundleEncoder)

        encoderConfig.registerEncoder(
            TextRecognizerEvent::class.java, TextRecognizerEventEncoder)

        encoderConfig.registerEncoder(
            FaceDetectionEvent::class.java, FaceDetectionEventEncoder)

        encoderConfig.registerEncoder(
            SystemEvent::class.java, SystemEventEncoder)

        encoderConfig.registerEncoder(
            BarcodeEvent::class.java, BarcodeEventEncoder)

        encoderConfig.registerEncoder(
            ScanStats::class.java, ScanStatsEncoder)

        encoderConfig.registerEncoder(
            ScanResult::class.java, ScanResultEncoder)

        encoderConfig.registerEncoder(
            ScanError::class.java, ScanErrorEncoder)

        encoderConfig.registerEncoder(
            ScanOptions::class.java, ScanOptionsEncoder)

        encoderConfig.registerEncoder(
            ScanSetup::class.java, ScanSetupEncoder)

        encoderConfig.registerEncoder(
            DownloadEvent::class.java, DownloadEventEncoder)

        encoderConfig.registerEncoder(
            LicenseEvent::class.java, LicenseEventEncoder)

        encoderConfig.registerEncoder(
            ConfigEvent::class.java, ConfigEventEncoder)

        encoderConfig.registerEncoder(
            ModelEvent::class.java, ModelEventEncoder)

        encoderConfig.registerEncoder(
            EventKey::class.java, EventKeyEncoder)

        encoderConfig.registerEncoder(
            Pipeline::class.java, PipelineEncoder)

        encoderConfig.registerEncoder(
            LogRecord::class.java, LogRecordEncoder)

        encoderConfig.registerEncoder(
            InferenceCommonLogEvent::class.java, InferenceCommonLogEncoder)

        encoderConfig.registerEncoder(
            InferenceEventSet::class.java, InferenceEventSetEncoder)

        encoderConfig.registerEncoder(
            InferenceStatsSet::class.java, InferenceStatsSetEncoder)

        encoderConfig.registerEncoder(
            InferenceCommonLogRecord::class.java, InferenceCommonLogRecordEncoder)

        encoderConfig.registerEncoder(
            InferenceRecord::class.java, InferenceRecordEncoder)

        // InferenceEvent is written by InferenceCommonLogEncoder2, a separate object from the
        // InferenceCommonLogEncoder paired above with InferenceCommonLogEvent.
        encoderConfig.registerEncoder(
            InferenceEvent::class.java, InferenceCommonLogEncoder2)

        encoderConfig.registerEncoder(
            InferenceResult::class.java, InferenceResultEncoder)

        encoderConfig.registerEncoder(
            InferenceEvent2::class.java, InferenceEvent2Encoder)

        encoderConfig.registerEncoder(
            InferenceEvent3::class.java, InferenceEventEncoder2)

        encoderConfig.registerEncoder(
            InferenceOptions::class.java, InferenceOptionsEncoder)

        encoderConfig.registerEncoder(
            InferenceOptions2::class.java, InferenceOptions2Encoder)

        encoderConfig.registerEncoder(
            SessionEvent::class.java, SessionEventEncoder)

        encoderConfig.registerEncoder(
            SessionInfo::class.java, SessionInfoEncoder)

        encoderConfig.registerEncoder(
            SessionStatus::class.java, SessionStatusEncoder)

        encoderConfig.registerEncoder(
            ModelInfo::class.java, ModelInfoEncoder)

        encoderConfig.registerEncoder(
            SessionLog::class.java, SessionLogEncoder)

        encoderConfig.registerEncoder(
            ImageInfo::class.java, ImageInfoEncoder2)

        encoderConfig.registerEncoder(
            ImageEvent::class.java, ImageEventEncoder)

        encoderConfig.registerEncoder(
            MetricEvent::class.java, MetricEventEncoder)

        encoderConfig.registerEncoder(
            ModelMetrics::class.java, ModelMetricsEncoder)

        encoderConfig.registerEncoder(
            ModelMetricsEvent::class.java, ModelMetricsEventEncoder)

        encoderConfig.registerEncoder(
            InferenceStats::class.java, InferenceStatsEncoder3)

        encoderConfig.registerEncoder(
            InferenceStatsEvent::class.java, InferenceStatsEventEncoder)

        encoderConfig.registerEncoder(
            InferenceStatsSnapshot::class.java, InferenceStatsSnapshotEncoder)

        encoderConfig.registerEncoder(
            InferenceSnapshot::class.java, InferenceSnapshotEncoder)

        encoderConfig.registerEncoder(
            ModelSnapshot::class.java, ModelSnapshotEncoder)

        encoderConfig.registerEncoder(
            ModelEvent2::class.java, ModelEvent2Encoder)

        encoderConfig.registerEncoder(
            ModelLog::class.java, ModelLogEncoder)

        // UnsupportedIdentity is paired with DetectorOptionsEncoder3; the class on the left
        // decides when this encoder is used, whatever the encoder is called.
        encoderConfig.registerEncoder(
            UnsupportedIdentity::class.java, DetectorOptionsEncoder3)

        encoderConfig.registerEncoder(
            CameraEvent::class.java, CameraEventEncoder)

        encoderConfig.registerEncoder(
            CameraLog::class.java, CameraLogEncoder)

        encoderConfig.registerEncoder(
            TaskEvent::class.java, TaskEventEncoder)

        encoderConfig.registerEncoder(
            DetectorOptions::class.java, DetectorOptionsEncoder)

        encoderConfig.registerEncoder(
            TaskLog::class.java, TaskLogEncoder)

        encoderConfig.registerEncoder(
            TaskResult::class.java, TaskResultEncoder)

        encoderConfig.registerEncoder(
            ImageLabel::class.java, ImageLabelEncoder)

        encoderConfig.registerEncoder(
            ModelResult::class.java, ModelResultEncoder)

        encoderConfig.registerEncoder(
            ClassifierEvent::class.java, ClassifierEventEncoder)

        encoderConfig.registerEncoder(
            ClassifierOptions::class.java, ClassifierOptionsEncoder)

        encoderConfig.registerEncoder(
            ClassifierLog::class.java, ClassifierLogEncoder)

        encoderConfig.registerEncoder(
            SegmenterScan::class.java, SegmenterScanEncoder)

        encoderConfig.registerEncoder(
            SegmenterResult::class.java, SegmenterResultEncoder)

        encoderConfig.registerEncoder(
            TrackerEvent::class.java, TrackerEventEncoder)

        encoderConfig.registerEncoder(
            TrackerLog::class.java, TrackerLogEncoder)

        encoderConfig.registerEncoder(
            ClassifierResult::class.java, ClassifierResultEncoder)

        encoderConfig.registerEncoder(
            ClassifierScan::class.java, ClassifierScanEncoder)

        encoderConfig.registerEncoder(
            ClassifierLog2::class.java, ClassifierLog2Encoder)

        encoderConfig.registerEncoder(
            LandmarkEvent::class.java, LandmarkEventEncoder)

        encoderConfig.registerEncoder(
            LandmarkOptions::class.java, LandmarkOptionsEncoder)

        encoderConfig.registerEncoder(
            LandmarkResult::class.java, LandmarkResultEncoder)

        encoderConfig.registerEncoder(
            MediaEvent::class.java, MediaEventEncoder)

        encoderConfig.registerEncoder(
            MediaOptions::class.java, MediaOptionsEncoder)

        encoderConfig.registerEncoder(
            MediaResult::class.java, MediaResultEncoder)

        encoderConfig.registerEncoder(
            MediaLog::class.java, OptionsEventEncoder)

        encoderConfig.registerEncoder(
            ClassifierSetup::class.java, ErrorCodeEncoder2)

        encoderConfig.registerEncoder(
            ClassifierSetup2::class.java, ClassifierSetup2Encoder)

        encoderConfig.registerEncoder(
            LabelerEvent::class.java, LabelerEventEncoder)

        encoderConfig.registerEncoder(
            LabelerOptions::class.java, LabelerOptionsEncoder)

        encoderConfig.registerEncoder(
            UnsupportedEvent::class.java, ErrorEventEncoder)

        encoderConfig.registerEncoder(
            UnsupportedLog::class.java, UnsupportedLogEncoder)

        encoderConfig.registerEncoder(
            DetectorLog::class.java, DetectorLogEncoder)

        encoderConfig.registerEncoder(
            DetectorEvent::class.java, DetectorEventEncoder)

        encoderConfig.registerEncoder(
            DetectorEvent2::class.java, DetectorEvent2Encoder)

        encoderConfig.registerEncoder(
            DetectorEvent3::class.java, DetectorEvent3Encoder)

        encoderConfig.registerEncoder(
            DetectorResult::class.java, DetectorResultEncoder)

        encoderConfig.registerEncoder(
            DetectorConfig::class.java, DetectorConfigEncoder)

        encoderConfig.registerEncoder(
            DetectorConfig2::class.java, DetectorConfig2Encoder)

        encoderConfig.registerEncoder(
            DetectorState::class.java, CallingSourceEncoder)

        encoderConfig.registerEncoder(
            RecognizerEvent::class.java, RecognizerEventEncoder)

        encoderConfig.registerEncoder(
            RecognizerResult::class.java, RecognizerResultEncoder)

        encoderConfig.registerEncoder(
            RecognizerLog::class.java, RecognizerLogEncoder)

        encoderConfig.registerEncoder(
            ModelRecord::class.java, ModelRecordEncoder)

        encoderConfig.registerEncoder(
            UnsupportedEquality::class.java, UnsupportedEqualityEncoder)

        encoderConfig.registerEncoder(
            DetectorError::class.java, DetectorErrorEncoder)

        encoderConfig.registerEncoder(
            ObjectEvent::class.java, ObjectEventEncoder)

        encoderConfig.registerEncoder(
            ObjectLog::class.java, ObjectLogEncoder)

        encoderConfig.registerEncoder(
            ObjectResult::class.java, ObjectResultEncoder)

        encoderConfig.registerEncoder(
            ModelEventKey::class.java, ModelEventKeyEncoder)

        encoderConfig.registerEncoder(
            ModelEventKey2::class.java, ModelEventKey2Encoder)

        encoderConfig.registerEncoder(
            TextEvent::class.java, TextEventEncoder)

        encoderConfig.registerEncoder(
            TextLog::class.java, TextLogEncoder)

        encoderConfig.registerEncoder(
            TextDetectionOptions::class.java, TextDetectionOptionsEncoder)

        encoderConfig.registerEncoder(
            TextDetectionEvent::class.java, TextDetectionEventEncoder)

        encoderConfig.registerEncoder(
            LabelerLog::class.java, LabelerLogEncoder)

        encoderConfig.registerEncoder(
            IdentityKey::class.java, IdentityKeyEncoder)

        encoderConfig.registerEncoder(
            LabelerEvent2::class.java, LabelerEvent2Encoder)

        encoderConfig.registerEncoder(
            LabelerResult::class.java, LabelerResultEncoder)

        encoderConfig.registerEncoder(
            ClassifierOptions2::class.java, ClassifierOptions2Encoder)

        encoderConfig.registerEncoder(
            ImageLabelEvent::class.java, ImageLabelEventEncoder)

        encoderConfig.registerEncoder(
            ImageLabelLog::class.java, ImageLabelLogEncoder)

        encoderConfig.registerEncoder(
            ClassifierEvent2::class.java, ClassifierEvent2Encoder)

        encoderConfig.registerEncoder(
            ClassifierEvent3::class.java, ClassifierEvent3Encoder)

        encoderConfig.registerEncoder(
            ObjectEvent2::class.java, ObjectEvent2Encoder)

        encoderConfig.registerEncoder(
            ObjectLog2::class.java, ObjectLog2Encoder)

        encoderConfig.registerEncoder(
            ObjectResult2::class.java, ObjectResult2Encoder)

        encoderConfig.registerEncoder(
            DetectorResult2::class.java, DetectorResult2Encoder)

        encoderConfig.registerEncoder(
            DetectorResult3::class.java, DetectorResult3Encoder)

        encoderConfig.registerEncoder(
            CameraEvent2::class.java, CameraEvent2Encoder)

        encoderConfig.registerEncoder(
            CameraLog2::class.java, CameraLog2Encoder)

        encoderConfig.registerEncoder(
            CameraResult::class.java, CameraResultEncoder)

        // InferenceEvent4 here, ModelOptions and LabelerOptions2 below are each paired with one of
        // the InferenceStats encoders rather than with an encoder named after themselves.
        encoderConfig.registerEncoder(
            InferenceEvent4::class.java, InferenceStatsEncoder)

        encoderConfig.registerEncoder(
            InferenceEvent5::class.java, InferenceEvent5Encoder)

        encoderConfig.registerEncoder(
            ModelEvent3::class.java, ModelEvent3Encoder)

        encoderConfig.registerEncoder(
            ModelLog3::class.java, ModelLog3Encoder)

        encoderConfig.registerEncoder(
            ModelResult3::class.java, ModelResult3Encoder)

        encoderConfig.registerEncoder(
            SessionEvent2::class.java, SessionEvent2Encoder)

        encoderConfig.registerEncoder(
            SessionLog2::class.java, SessionLog2Encoder)

        encoderConfig.registerEncoder(
            SessionResult::class.java, SessionResultEncoder)

        encoderConfig.registerEncoder(
            DetectorCount::class.java, DetectorCountEncoder)

        encoderConfig.registerEncoder(
            ErrorCount::class.java, ErrorCountEncoder)

        encoderConfig.registerEncoder(
            ErrorEventSet::class.java, ErrorEventSetEncoder)

        encoderConfig.registerEncoder(
            ModelOptions::class.java, InferenceStatsEncoder2)

        encoderConfig.registerEncoder(
            ModelOptions2::class.java, ModelOptions2Encoder)

        encoderConfig.registerEncoder(
            DetectorTask::class.java, DetectorTaskEncoder)

        encoderConfig.registerEncoder(
            DetectorTask2::class.java, DetectorTask2Encoder)

        encoderConfig.registerEncoder(
            EventSetRecord::class.java, EventSetRecordEncoder)

        encoderConfig.registerEncoder(
            EventSetRecord2::class.java, EventSetRecord2Encoder)

        encoderConfig.registerEncoder(
            EventSetRecord3::class.java, EventSetRecord3Encoder)

        encoderConfig.registerEncoder(
            EventSetRecord4::class.java, EventSetRecord4Encoder)

        encoderConfig.registerEncoder(
            ScanEvent::class.java, ScanEventEncoder)

        encoderConfig.registerEncoder(
            ScanLog::class.java, ScanLogEncoder)

        encoderConfig.registerEncoder(
            LabelerOptions2::class.java, InferenceStatsEncoder4)

        encoderConfig.registerEncoder(
            LabelerEvent3::class.java, ImageInfoEncoder)

        encoderConfig.registerEncoder(
            ScanLog2::class.java, ScanLog2Encoder)

        encoderConfig.registerEncoder(
            ScanResult2::class.java, ScanResult2Encoder)

        encoderConfig.registerEncoder(
            ScanResult3::class.java, ScanResult3Encoder)

        encoderConfig.registerEncoder(
            StatsEvent::class.java, StatsEventEncoder)

        encoderConfig.registerEncoder(
            StatsLog::class.java, StatsLogEncoder)

        encoderConfig.registerEncoder(
            StatsResult::class.java, StatsResultEncoder)

        encoderConfig.registerEncoder(
            RecognizeEvent::class.java, RecognizeEventEncoder)

        encoderConfig.registerEncoder(
            RecognitionScheduling::class.java, RecognitionSchedulingEncoder)

        encoderConfig.registerEncoder(
            RecognizeLog::class.java, RecognizeLogEncoder)

        encoderConfig.registerEncoder(
            RecognizeResult::class.java, RecognizeResultEncoder)

        encoderConfig.registerEncoder(
            ScheduleEvent::class.java, ScheduleEventEncoder)

        encoderConfig.registerEncoder(
            ScheduleLog::class.java, ScheduleLogEncoder)

        encoderConfig.registerEncoder(
            ScheduleResult::class.java, ScheduleResultEncoder)

        encoderConfig.registerEncoder(
            OptionsEvent2::class.java, OptionsEvent2Encoder)

        encoderConfig.registerEncoder(
            OptionsLog::class.java, OptionsLogEncoder)

        encoderConfig.registerEncoder(
            OptionsResult::class.java, OptionsResultEncoder)

        encoderConfig.registerEncoder(
            OptionsBundle::class.java, OptionsEncoder)

        encoderConfig.registerEncoder(
            Session2::class.java, Session2Encoder)

        encoderConfig.registerEncoder(
            ErrorReport::class.java, ErrorReportEncoder)

        encoderConfig.registerEncoder(
            Session3::class.java, Session3Encoder)

        encoderConfig.registerEncoder(
            SessionEvent3::class.java, SessionEvent3Encoder)

        encoderConfig.registerEncoder(
            TextOptions2::class.java, TextOptions2Encoder)

        encoderConfig.registerEncoder(
            TextResult::class.java, TextResultEncoder)

        encoderConfig.registerEncoder(
            OpaqueKey::class.java, OpaqueKeyEncoder)

        encoderConfig.registerEncoder(
            TextResult2::class.java, TextResult2Encoder)

        encoderConfig.registerEncoder(
            TextResult3::class.java, TextResult3Encoder)

        encoderConfig.registerEncoder(
            TextError::class.java, TextErrorEncoder)

        encoderConfig.registerEncoder(
            InferenceStatsSet2::class.java, InferenceStatsSet2Encoder)

        encoderConfig.registerEncoder(
            InputBundle::class.java, SegmenterOptionsEncoder)

        encoderConfig.registerEncoder(
            TextEvent2::class.java, TextEvent2Encoder)

        encoderConfig.registerEncoder(
            Session4::class.java, Session4Encoder)

        // A model class gets an encoder from this configurator only through a registerEncoder call
        // in this method.
        encoderConfig.registerEncoder(
            LoggedEvent::class.java, LoggedEventEncoder)
    }
}
