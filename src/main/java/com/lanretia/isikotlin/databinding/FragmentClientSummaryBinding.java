/*
 * Binds the fragment_client_summary layout, whose root is a LinearLayout, to typed non-null
 * fields. Both inflate overloads hand the new tree to bind, which finds each required child by id
 * in field-name order. It then either builds the instance through the private constructor or
 * throws, naming the first id it could not find. One field, parentLinearLayoutSummary, is not
 * looked up but taken from the root itself, so it and getRoot refer to the same view.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class FragmentClientSummaryBinding implements ViewBinding {
    /**
     * Root of the inflated tree; it is private, so callers reach it through getRoot or through
     * parentLinearLayoutSummary, which bind sets to the same object.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView exitClient;

    @NonNull
    public final LinearLayout internetNotFound;

    @NonNull
    public final AppCompatButton offlineMode;

    /**
     * Holds rootView again. bind fills it by casting the root rather than by an id lookup, so a
     * missing-view error can never name it.
     */
    @NonNull
    public final LinearLayout parentLinearLayoutSummary;

    @NonNull
    public final LinearLayout patientTools;

    @NonNull
    public final ImageButton photoButton;

    @NonNull
    public final AppCompatButton photoId;

    @NonNull
    public final LinearLayout photoLayout;

    @NonNull
    public final AppCompatButton planListButton;

    @NonNull
    public final LinearLayout planListLayout;

    @NonNull
    public final AppCompatButton summaryContinuous;

    @NonNull
    public final LinearLayout summaryLayout;

    @NonNull
    public final LinearLayout summaryMeasuresLayout;

    @NonNull
    public final AppCompatButton summaryScoliometer;

    @NonNull
    public final AppCompatButton summarySpeech;

    @NonNull
    public final AppCompatButton summaryTorsiometer;

    @NonNull
    public final TextView titleNameClient;

    @NonNull
    public final Toolbar toolbarOperatorClient;

    /**
     * Private and called only from bind once every looked-up view is non-null; rootView and
     * parentLinearLayoutSummary arrive as the same object.
     */
    private FragmentClientSummaryBinding(@NonNull LinearLayout rootView, @NonNull TextView exitClient,
                                         @NonNull LinearLayout internetNotFound, @NonNull AppCompatButton offlineMode,
                                         @NonNull LinearLayout parentLinearLayoutSummary,
                                         @NonNull LinearLayout patientTools, @NonNull ImageButton photoButton,
                                         @NonNull AppCompatButton photoId, @NonNull LinearLayout photoLayout,
                                         @NonNull AppCompatButton planListButton,
                                         @NonNull LinearLayout planListLayout,
                                         @NonNull AppCompatButton summaryContinuous,
                                         @NonNull LinearLayout summaryLayout,
                                         @NonNull LinearLayout summaryMeasuresLayout,
                                         @NonNull AppCompatButton summaryScoliometer,
                                         @NonNull AppCompatButton summarySpeech,
                                         @NonNull AppCompatButton summaryTorsiometer,
                                         @NonNull TextView titleNameClient,
                                         @NonNull Toolbar toolbarOperatorClient) {
        this.rootView = rootView;
        this.exitClient = exitClient;
        this.internetNotFound = internetNotFound;
        this.offlineMode = offlineMode;
        this.parentLinearLayoutSummary = parentLinearLayoutSummary;
        this.patientTools = patientTools;
        this.photoButton = photoButton;
        this.photoId = photoId;
        this.photoLayout = photoLayout;
        this.planListButton = planListButton;
        this.planListLayout = planListLayout;
        this.summaryContinuous = summaryContinuous;
        this.summaryLayout = summaryLayout;
        this.summaryMeasuresLayout = summaryMeasuresLayout;
        this.summaryScoliometer = summaryScoliometer;
        this.summarySpeech = summarySpeech;
        this.summaryTorsiometer = summaryTorsiometer;
        this.titleNameClient = titleNameClient;
        this.toolbarOperatorClient = toolbarOperatorClient;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same LinearLayout that parentLinearLayoutSummary holds.
        return rootView;
    }

    @NonNull
    public static FragmentClientSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root has no container layout params
        // until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentClientSummaryBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed even when attachToParent is true, so the inflater returns the layout's
        // own root rather than parent. Parent is still used to build the root's layout params, and
        // the add below does the attaching.
        View root = inflater.inflate(R.layout.fragment_client_summary, parent, false);
        // Parent must be non-null whenever attachToParent is true, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentClientSummaryBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // Labeled block: each null lookup breaks to the throw after it with id left on the failing
        // id; falling through to the return means all were found.
        missingId: {
            id = R.id.exitClient;
            // Searches the views below rootView, not rootView itself, and gives null when no
            // descendant has this id.
            TextView exitClient = ViewBindings.findChildViewById(rootView, id);
            if (exitClient == null) {
                break missingId;
            }

            id = R.id.internetNotFound;
            LinearLayout internetNotFound = ViewBindings.findChildViewById(rootView, id);
            if (internetNotFound == null) {
                break missingId;
            }

            id = R.id.offlineMode;
            AppCompatButton offlineMode = ViewBindings.findChildViewById(rootView, id);
            if (offlineMode == null) {
                break missingId;
            }

            // No id and no null check here. This cast runs mid-sequence, so a missing exitClient,
            // internetNotFound or offlineMode is still reported first. After those three, a root
            // that is not a LinearLayout throws ClassCastException before the remaining lookups
            // run.
            LinearLayout parentLinearLayoutSummary = (LinearLayout) rootView;

            id = R.id.patientTools;
            LinearLayout patientTools = ViewBindings.findChildViewById(rootView, id);
            if (patientTools == null) {
                break missingId;
            }

            id = R.id.photoButton;
            ImageButton photoButton = ViewBindings.findChildViewById(rootView, id);
            if (photoButton == null) {
                break missingId;
            }

            id = R.id.photoId;
            AppCompatButton photoId = ViewBindings.findChildViewById(rootView, id);
            if (photoId == null) {
                break missingId;
            }

            id = R.id.photoLayout;
            LinearLayout photoLayout = ViewBindings.findChildViewById(rootView, id);
            if (photoLayout == null) {
                break missingId;
            }

            // Field-name order decides which missing view is reported: if planListButton and
            // summarySpeech were both absent, the message names planListButton and summarySpeech
            // is never looked up.
            id = R.id.planListButton;
            AppCompatButton planListButton = ViewBindings.findChildViewById(rootView, id);
            if (planListButton == null) {
                break missingId;
            }

            id = R.id.planListLayout;
            LinearLayout planListLayout = ViewBindings.findChildViewById(rootView, id);
            if (planListLayout == null) {
                break missingId;
            }

            id = R.id.summaryContinuous;
            AppCompatButton summaryContinuous = ViewBindings.findChildViewById(rootView, id);
            if (summaryContinuous == null) {
                break missingId;
            }

            id = R.id.summaryLayout;
            LinearLayout summaryLayout = ViewBindings.findChildViewById(rootView, id);
            if (summaryLayout == null) {
                break missingId;
            }

            id = R.id.summaryMeasuresLayout;
            LinearLayout summaryMeasuresLayout = ViewBindings.findChildViewById(rootView, id);
            if (summaryMeasuresLayout == null) {
                break missingId;
            }

            id = R.id.summaryScoliometer;
            AppCompatButton summaryScoliometer = ViewBindings.findChildViewById(rootView, id);
            if (summaryScoliometer == null) {
                break missingId;
            }

            id = R.id.summarySpeech;
            AppCompatButton summarySpeech = ViewBindings.findChildViewById(rootView, id);
            if (summarySpeech == null) {
                break missingId;
            }

            id = R.id.summaryTorsiometer;
            AppCompatButton summaryTorsiometer = ViewBindings.findChildViewById(rootView, id);
            if (summaryTorsiometer == null) {
                break missingId;
            }

            id = R.id.titleNameClient;
            TextView titleNameClient = ViewBindings.findChildViewById(rootView, id);
            if (titleNameClient == null) {
                break missingId;
            }

            id = R.id.toolbarOperatorClient;
            Toolbar toolbarOperatorClient = ViewBindings.findChildViewById(rootView, id);
            if (toolbarOperatorClient == null) {
                break missingId;
            }

            // This second cast of rootView repeats the earlier one on the same object, so it
            // cannot fail once execution reaches here.
            return new FragmentClientSummaryBinding((LinearLayout) rootView, exitClient,
                    internetNotFound, offlineMode, parentLinearLayoutSummary, patientTools,
                    photoButton, photoId, photoLayout, planListButton, planListLayout,
                    summaryContinuous, summaryLayout, summaryMeasuresLayout, summaryScoliometer,
                    summarySpeech, summaryTorsiometer, titleNameClient, toolbarOperatorClient);
        }
        // getResourceName gives the id's full package:type/entry name, for example one ending in
        // id/photoId when that lookup failed, and the NullPointerException message carries it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
