/*
 * Static helpers that share no state: paging-bundle comparison, byte-range checks, an argument
 * check, multi-paragraph text drawing, a fixed int lookup, and a routine that attaches a
 * diagnostic report to a throwable. Only drawTextWithBrush calls another helper here,
 * drawTextRuns, for the cases where the brush can be used unchanged.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Shader;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ComposeUtils {
    public static final ElementDescriptor[] EMPTY_BUNDLES = new ElementDescriptor[0];

    /**
     * Compares PAGE and PAGE_SIZE, reading a missing key as -1. So a bundle holding only PAGE=0
     * matches one holding PAGE=0 and PAGE_SIZE=-1, a null bundle matches one with neither key set,
     * and two nulls pass the identity check.
     */
    public static boolean isSamePage(Bundle bundle, Bundle bundle2) {
        if (bundle == bundle2) {
            return true;
        }
        if (bundle == null) {
            return bundle2.getInt("android.media.browse.extra.PAGE", -1) == -1 && bundle2.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1;
        }
        if (bundle2 == null) {
            return bundle.getInt("android.media.browse.extra.PAGE", -1) == -1 && bundle.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1;
        }
        return bundle.getInt("android.media.browse.extra.PAGE", -1) == bundle2.getInt("android.media.browse.extra.PAGE", -1) && bundle.getInt("android.media.browse.extra.PAGE_SIZE", -1) == bundle2.getInt("android.media.browse.extra.PAGE_SIZE", -1);
    }

    /**
     * Returns true when byteCount bytes match from each offset. A byteCount of zero or less
     * returns true without reading, and a range past either array's end throws
     * ArrayIndexOutOfBoundsException. Example: {1,2,3} at offset 1 against {2,3} at offset 0 for 2
     * bytes gives true.
     */
    public static final boolean regionMatches(byte[] first, int firstOffset, byte[] second, int secondOffset, int byteCount) {
        // Dereferencing both arrays makes null input throw NullPointerException, even when
        // byteCount is 0.
        first.getClass();
        second.getClass();
        int i = 0;
        while (i < byteCount) {
            int next = i + 1;
            if (first[i + firstOffset] != second[i + secondOffset]) {
                return false;
            }
            i = next;
        }
        return true;
    }

    /**
     * Throws ContentParseException built from message when condition is false. The message is the
     * first parameter, the condition the second.
     */
    public static void checkArgument(String message, boolean condition) throws ContentParseException {
        if (condition) {
            return;
        }
        throw ContentParseException.of(null, message);
    }

    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        // OR-ing offset and byteCount gives a negative value if either one is negative, so one
        // test catches both. The test size - offset < byteCount avoids the overflow that offset +
        // byteCount could hit. Example: size 10, offset 8, byteCount 3 throws, since 2 < 3.
        if (((offset | byteCount) < 0) || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    /**
     * Draws every paragraph from x() top to bottom, between save and restore of the canvas. A
     * single paragraph or a SolidFillBrush goes through drawTextRuns with the brush as given. A
     * ShaderFillBrush gets one shader sized to the whole block. Any other brush type goes to
     * Unreachable.fail().
     */
    public static final void drawTextWithBrush(androidx.compose.ui.text.f multiParagraph, DrawCanvas canvas, FillBrush brush, float f, TextShadow shadow, TextDecorationStyle decoration, DrawStyleSpec drawStyle) {
        canvas.save();
        if (multiParagraph.x().size() <= 1) {
            drawTextRuns(multiParagraph, canvas, brush, f, shadow, decoration, drawStyle);
        } else if (brush instanceof SolidFillBrush) {
            drawTextRuns(multiParagraph, canvas, brush, f, shadow, decoration, drawStyle);
        } else {
            if (!(brush instanceof ShaderFillBrush)) {
                Unreachable.fail();
                return;
            }
            ArrayList paragraphs = multiParagraph.x();
            int size = paragraphs.size();
            // maxWidth becomes the largest B() and totalHeight the sum of h() over all paragraphs.
            float maxWidth = 0.0f;
            float totalHeight = 0.0f;
            for (int i = 0; i < size; i++) {
                androidx.compose.ui.text.h paragraphInfo = (androidx.compose.ui.text.h) paragraphs.get(i);
                totalHeight += ((androidx.compose.ui.text.a) paragraphInfo.e()).h();
                maxWidth = Math.max(maxWidth, ((androidx.compose.ui.text.a) paragraphInfo.e()).B());
            }
            // one shader spans all paragraphs: width in the high 32 bits, height in the low 32 bits
            Shader shader = ((ShaderFillBrush) brush).createShader(((long) Float.floatToRawIntBits(maxWidth) << 32) | (Float.floatToRawIntBits(totalHeight) & 0xffffffffL));
            Matrix matrix = new Matrix();
            // The matrix starts as the shader's current local matrix, but each pass overwrites it
            // with a plain translation.
            shader.getLocalMatrix(matrix);
            ArrayList paragraphs2 = multiParagraph.x();
            int size2 = paragraphs2.size();
            for (int i2 = 0; i2 < size2; i2++) {
                // Every paragraph draws with a brush that wraps the same shader object, so a local
                // matrix set after one paragraph applies to the next.
                androidx.compose.ui.text.h paragraphInfo2 = (androidx.compose.ui.text.h) paragraphs2.get(i2);
                ((androidx.compose.ui.text.a) paragraphInfo2.e()).G(canvas, BrushFactory.fromShader(shader), f, shadow, decoration, drawStyle);
                // After drawing, the canvas moves down by this paragraph's h(), and the shader's
                // local matrix becomes a translation by minus that same h().
                canvas.translate(0.0f, ((androidx.compose.ui.text.a) paragraphInfo2.e()).h());
                matrix.setTranslate(0.0f, -((androidx.compose.ui.text.a) paragraphInfo2.e()).h());
                shader.setLocalMatrix(matrix);
            }
        }
        canvas.restore();
    }

    /**
     * Draws each paragraph from x() with the same brush and moves the canvas down by its h() after
     * each one, so the paragraphs stack. The caller does the save and restore.
     */
    private static final void drawTextRuns(androidx.compose.ui.text.f multiParagraph, DrawCanvas canvas, FillBrush brush, float f, TextShadow shadow, TextDecorationStyle decoration, DrawStyleSpec drawStyle) {
        ArrayList paragraphs = multiParagraph.x();
        int size = paragraphs.size();
        for (int i = 0; i < size; i++) {
            androidx.compose.ui.text.h paragraphInfo = (androidx.compose.ui.text.h) paragraphs.get(i);
            ((androidx.compose.ui.text.a) paragraphInfo.e()).G(canvas, brush, f, shadow, decoration, drawStyle);
            canvas.translate(0.0f, ((androidx.compose.ui.text.a) paragraphInfo.e()).h());
        }
    }

    /**
     * Fixed lookup from one int to another. Code 6 breaks out of the inner switch to 768000, 20
     * gives 63750 and 30 gives 2250000. Codes with no case, such as 13 or 19, give -2147483647.
     */
    public static int getBitrateForChannels(int i) {
        if (i != 20) {
            if (i != 30) {
                switch (i) {
                    case 5:
                        return 80000;
                    case 6:
                        break;
                    case 7:
                        return 192000;
                    case 8:
                        return 2250000;
                    case 9:
                        return 40000;
                    case 10:
                        return 100000;
                    case 11:
                        return 16000;
                    case 12:
                        return 7000;
                    default:
                        switch (i) {
                            case 14:
                                return 3062500;
                            case 15:
                                return 8000;
                            case 16:
                                return 256000;
                            case 17:
                                return 336000;
                            case 18:
                                return 768000;
                            default:
                                return -2147483647;
                        }
                }
                return 768000;
            }
            return 2250000;
        }
        return 63750;
    }

    /**
     * Returns true only when a report from reportSupplier was wrapped in an
     * AttachedReportException and attached to th as suppressed. If th's cause chain already holds
     * such an exception, it returns false without calling the supplier.
     */
    public static final boolean shouldRetryOn(Throwable th, sr3 reportSupplier) {
        List<Throwable> causes = CauseCollector.INSTANCE.collect(th);
        int size = causes.size();
        boolean hasReport = false;
        for (int i = 0; i < size; i++) {
            if (causes.get(i) instanceof AttachedReportException) {
                return false;
            }
        }
        Throwable suppressed;
        // Any throwable raised in this block is attached to th in place of a report.
        try {
            DiagnosticReport report = (DiagnosticReport) reportSupplier.invoke();
            if (report != null) {
                if (report.isDetailed()) {
                    // a detailed report only counts when one of its entries carries a detail
                    List<DiagnosticEntry> entries = report.getEntries();
                    int entryCount = entries.size();
                    for (int i = 0; i < entryCount; i++) {
                        if (entries.get(i).getDetail() != null) {
                            hasReport = true;
                            break;
                        }
                    }
                } else if (!report.getEntries().isEmpty()) {
                    hasReport = true;
                }
            }
            if (hasReport) {
                suppressed = new AttachedReportException(Objects.requireNonNull(report));
            } else {
                suppressed = null;
            }
        } catch (Throwable th2) {
            suppressed = th2;
        }
        if (suppressed != null) {
            SuppressedErrors.attach(th, suppressed);
        }
        return hasReport;
    }
}
