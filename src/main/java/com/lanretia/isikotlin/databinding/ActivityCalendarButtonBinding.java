/*
 * Binds the activity_calendar_button layout: a Toolbar and a title TextView, back and refresh
 * image buttons, a CalendarView, an availability TextView and a LinearLayout named
 * commitmentLayoutTree. inflate builds the view tree and passes it to bind. bind resolves the
 * seven ids in field order and returns an instance only when all of them exist, otherwise it
 * throws naming the first one missing.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityCalendarButtonBinding implements ViewBinding {
    /**
     * Root view returned by getRoot. It is the same object bind received, cast to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final TextView availability;
    public final ImageButton calendarBackButton;
    public final ImageButton calendarRefreshButton;
    public final CalendarView calendarView;
    public final LinearLayout commitmentLayoutTree;
    /**
     * Typed as the androidx appcompat Toolbar, so the layout must use that class for this id. A
     * platform android.widget.Toolbar would fail the assignment in bind.
     */
    public final Toolbar toolbarOperatorClient;
    public final TextView toolbarTitleOperator;

    private ActivityCalendarButtonBinding(
        ConstraintLayout rootView,
        TextView availability,
        ImageButton calendarBackButton,
        ImageButton calendarRefreshButton,
        CalendarView calendarView,
        LinearLayout commitmentLayoutTree,
        Toolbar toolbarOperatorClient,
        TextView toolbarTitleOperator
    ) {
        this.rootView = rootView;
        this.availability = availability;
        this.calendarBackButton = calendarBackButton;
        this.calendarRefreshButton = calendarRefreshButton;
        this.calendarView = calendarView;
        this.commitmentLayoutTree = commitmentLayoutTree;
        this.toolbarOperatorClient = toolbarOperatorClient;
        this.toolbarTitleOperator = toolbarTitleOperator;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityCalendarButtonBinding inflate(LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    public static ActivityCalendarButtonBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent is passed for layout params only. false means the inflater never attaches,
        // leaving that to the check below.
        View root = inflater.inflate(R.layout.activity_calendar_button, parent, false);
        // addView runs only when requested and needs a non-null parent. bind then runs on the same
        // root either way.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityCalendarButtonBinding bind(View rootView) {
        // Assigned before each lookup, so when a break leaves the block it holds the id whose view
        // was not found.
        int missingId;

        // Leaves the block with the id of the first view that is not found.
        missingId: {
            missingId = R.id.availability;
            TextView availability = ViewBindings.findChildViewById(rootView, missingId);
            if (availability == null) {
                break missingId;
            }

            missingId = R.id.calendarBackButton;
            ImageButton calendarBackButton = ViewBindings.findChildViewById(rootView, missingId);
            if (calendarBackButton == null) {
                break missingId;
            }

            missingId = R.id.calendarRefreshButton;
            ImageButton calendarRefreshButton = ViewBindings.findChildViewById(rootView, missingId);
            if (calendarRefreshButton == null) {
                break missingId;
            }

            missingId = R.id.calendarView;
            CalendarView calendarView = ViewBindings.findChildViewById(rootView, missingId);
            if (calendarView == null) {
                break missingId;
            }

            missingId = R.id.commitmentLayoutTree;
            LinearLayout commitmentLayoutTree = ViewBindings.findChildViewById(rootView, missingId);
            if (commitmentLayoutTree == null) {
                break missingId;
            }

            missingId = R.id.toolbarOperatorClient;
            // A view with id toolbarOperatorClient that is not an androidx Toolbar throws
            // ClassCastException at this assignment instead of being reported as missing.
            Toolbar toolbarOperatorClient = ViewBindings.findChildViewById(rootView, missingId);
            if (toolbarOperatorClient == null) {
                break missingId;
            }

            missingId = R.id.toolbarTitleOperator;
            TextView toolbarTitleOperator = ViewBindings.findChildViewById(rootView, missingId);
            if (toolbarTitleOperator == null) {
                break missingId;
            }

            // Reached only when all seven views were found. The cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new ActivityCalendarButtonBinding(
                (ConstraintLayout) rootView,
                availability,
                calendarBackButton,
                calendarRefreshButton,
                calendarView,
                commitmentLayoutTree,
                toolbarOperatorClient,
                toolbarTitleOperator
            );
        }

        // Example: if calendarView is absent, availability and both image buttons pass, and the
        // fourth check breaks with missingId equal to R.id.calendarView. The message then ends
        // with that id's resource name, and the remaining views are never looked up.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
