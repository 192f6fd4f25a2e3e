/*
 * Three-argument callback whose type picks one of two behaviours. Type 0 forwards the two stored
 * no-argument functions and all three arguments to the forgot-PIN dialog content. Any other type
 * resolves a typeface from a span style and applies it to a range of a Spannable. The constructor
 * takes function before target, and each branch casts these two fields to different types, so a
 * mismatched type fails with ClassCastException.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.Spannable;

import androidx.compose.ui.text.p;

import com.prilavel.gui.pincode.view.dialog.ForgotPiincodeDialogKt;

public final class PinDialogLambda implements ThreeArgFunction {
    public final int type;
    public final Object target;
    public final FunctionBase function;

    public PinDialogLambda(int type, FunctionBase function, Object target) {
        this.type = type;
        this.target = target;
        this.function = function;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        int type = this.type;
        FunctionBase function = this.function;
        Object target = this.target;
        switch (type) {
            case 0:
                return ForgotPiincodeDialogKt.forgotPinCodeDialogContent((NoArgFunction) target, (NoArgFunction) function, (ContentScope) first, (ComposerApi) second, (Integer) third);
            default:
                Spannable spannable = (Spannable) target;
                FontResolverHolder resolverHolder = (FontResolverHolder) function;
                p spanStyle = (p) first;
                int start = (Integer) second;
                int end = (Integer) third;
                FontFamilyValue fontFamily = spanStyle.h();
                FontWeightValue fontWeight = spanStyle.m();
                // A missing weight falls back to normal.
                if (fontWeight == null) {
                    fontWeight = FontWeightValue.normal();
                }
                FontStyleValue styleValue = spanStyle.k();
                // A missing style or synthesis is replaced with a fixed default value before
                // resolving.
                FontStyleValue fontStyle = FontStyleValue.of(styleValue != null ? styleValue.value() : 0);
                FontSynthesisValue synthesisValue = spanStyle.l();
                FontSynthesisValue fontSynthesis = FontSynthesisValue.of(synthesisValue != null ? synthesisValue.value() : 65535);
                Typeface typeface = TypefaceResolution.resolve(resolverHolder.resolver, fontFamily, fontWeight, fontStyle, fontSynthesis);
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of
                // start..end is not covered by the span.
                spannable.setSpan(new CustomTypefaceSpan(typeface), start, end, 33);
                return UnitValue.INSTANCE;
        }
    }
}
