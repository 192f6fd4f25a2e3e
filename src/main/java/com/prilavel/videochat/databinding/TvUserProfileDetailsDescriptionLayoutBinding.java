/*
 * Holds the twelve text views of the profile details panel, mostly declared as a field followed by
 * a matching description. They cover company, home, mobile and working numbers, an id field and a
 * tariff plan. The panel can be inflated on its own, or TvUserProfileBinding can pass its
 * tv_profile_details subtree straight to bind. bind resolves all twelve ids in declaration order
 * and creates the object only if every one is found. Otherwise it reports the first missing id and
 * returns null.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvUserProfileDetailsDescriptionLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView companyField;

    public final TextView companyFieldDescription;

    public final TextView homeNumberField;

    public final TextView homeNumberFieldDescription;

    public final TextView idField;

    public final TextView mobileNumberField;

    public final TextView mobileNumberFieldDescription;

    /**
     * The field is named tarifPlanDescription and looked up by R.id.tarif_plan_description, while
     * its neighbour tariffPlan uses R.id.tariff_plan, so the two ids are spelled differently.
     */
    public final TextView tarifPlanDescription;

    public final TextView tariffPlan;

    /**
     * Looked up by R.id.prilavelIdFieldDescription, after the two tariff ids and before the
     * working-number ids, matching this declaration order.
     */
    public final TextView prilavelIdFieldDescription;

    public final TextView workingNumberField;

    public final TextView workingNumberFieldDescription;

    private TvUserProfileDetailsDescriptionLayoutBinding(LinearLayout rootView,
            TextView companyField, TextView companyFieldDescription,
            TextView homeNumberField, TextView homeNumberFieldDescription,
            TextView idField, TextView mobileNumberField,
            TextView mobileNumberFieldDescription, TextView tarifPlanDescription,
            TextView tariffPlan, TextView prilavelIdFieldDescription,
            TextView workingNumberField,
            TextView workingNumberFieldDescription) {
        this.rootView = rootView;
        this.companyField = companyField;
        this.companyFieldDescription = companyFieldDescription;
        this.homeNumberField = homeNumberField;
        this.homeNumberFieldDescription = homeNumberFieldDescription;
        this.idField = idField;
        this.mobileNumberField = mobileNumberField;
        this.mobileNumberFieldDescription = mobileNumberFieldDescription;
        this.tarifPlanDescription = tarifPlanDescription;
        this.tariffPlan = tariffPlan;
        this.prilavelIdFieldDescription = prilavelIdFieldDescription;
        this.workingNumberField = workingNumberField;
        this.workingNumberFieldDescription = workingNumberFieldDescription;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static TvUserProfileDetailsDescriptionLayoutBinding inflate(
            LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only shapes the layout params of the inflated root; attaching is done manually.
     * attachToParent true therefore requires a non-null parent, or addView throws
     * NullPointerException.
     */
    public static TvUserProfileDetailsDescriptionLayoutBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tv_user_profile_details_description_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Receives either a root inflated above or a subtree taken from an enclosing layout such as
     * the profile screen. In both cases the root must be a LinearLayout for the final cast to
     * succeed.
     */
    public static TvUserProfileDetailsDescriptionLayoutBinding bind(View rootView) {
        int id;
        // id is reassigned before each search, so after a break it names the view that was not
        // found. For example, if homeNumberField is absent, companyField and
        // companyFieldDescription are found, id becomes R.id.homeNumberField, and that is the only
        // name reported. The remaining nine ids are skipped.
        missingId: {
            id = R.id.companyField;
            TextView companyField = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (companyField == null) {
                break missingId;
            }

            id = R.id.companyFieldDescription;
            TextView companyFieldDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (companyFieldDescription == null) {
                break missingId;
            }

            id = R.id.homeNumberField;
            TextView homeNumberField = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (homeNumberField == null) {
                break missingId;
            }

            id = R.id.homeNumberFieldDescription;
            TextView homeNumberFieldDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (homeNumberFieldDescription == null) {
                break missingId;
            }

            id = R.id.idField;
            TextView idField = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (idField == null) {
                break missingId;
            }

            id = R.id.mobileNumberField;
            TextView mobileNumberField = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (mobileNumberField == null) {
                break missingId;
            }

            id = R.id.mobileNumberFieldDescription;
            TextView mobileNumberFieldDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (mobileNumberFieldDescription == null) {
                break missingId;
            }

            id = R.id.tarif_plan_description;
            TextView tarifPlanDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tarifPlanDescription == null) {
                break missingId;
            }

            id = R.id.tariff_plan;
            TextView tariffPlan = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tariffPlan == null) {
                break missingId;
            }

            id = R.id.prilavelIdFieldDescription;
            TextView prilavelIdFieldDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (prilavelIdFieldDescription == null) {
                break missingId;
            }

            id = R.id.workingNumberField;
            TextView workingNumberField = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (workingNumberField == null) {
                break missingId;
            }

            id = R.id.workingNumberFieldDescription;
            TextView workingNumberFieldDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (workingNumberFieldDescription == null) {
                break missingId;
            }

            // The root is cast only here, after all twelve lookups, so a missing child is reported
            // before a root of the wrong type could throw ClassCastException.
            return new TvUserProfileDetailsDescriptionLayoutBinding((LinearLayout) rootView, companyField, companyFieldDescription, homeNumberField, homeNumberFieldDescription, idField, mobileNumberField, mobileNumberFieldDescription, tarifPlanDescription, tariffPlan, prilavelIdFieldDescription, workingNumberField, workingNumberFieldDescription);
        }
        // getResourceName converts the id left by the failed lookup into its package:type/entry
        // name. The local missingId is separate from the block label of the same name.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.reportMissingView("Missing required view with ID: " + missingId);
        return null;
    }
}
