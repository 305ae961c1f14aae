/*
 * Wraps the views of R.layout.pop_up_bug_reported in one holder of typed references. inflate
 * builds the tree detached from any parent, adds it to a parent only on request, and then hands
 * the root to bind. bind looks up the button and the title among the root's children and returns a
 * holder with both views and the root. If either view is missing, bind throws
 * NullPointerException, so a caller gets every reference or none.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpBugReportedBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot; bugReportedLayout points at this same object,
     * because the layout is the root itself and not a child.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton bugReportedButton;

    @NonNull
    public final ConstraintLayout bugReportedLayout;

    @NonNull
    public final TextView bugReportedTitle;

    private PopUpBugReportedBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton bugReportedButton,
            @NonNull ConstraintLayout bugReportedLayout, @NonNull TextView bugReportedTitle) {
        this.rootView = rootView;
        this.bugReportedButton = bugReportedButton;
        this.bugReportedLayout = bugReportedLayout;
        this.bugReportedTitle = bugReportedTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopUpBugReportedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpBugReportedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, while the parent still supplies layout
        // params; the view is then added by hand so bind works on the root itself. With
        // attachToParent true, a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.pop_up_bug_reported, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpBugReportedBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the last id looked up, so leaving this block reports the view that is
        // actually missing: a missing title yields a message ending in id/bugReportedTitle.
        missingId: {
            id = R.id.bugReportedButton;
            AppCompatButton bugReportedButton = ViewBindings.findChildViewById(rootView, id);
            if (bugReportedButton == null) {
                break missingId;
            }

            // findChildViewById searches only the root's children, so the root-level layout is
            // taken by a cast instead of a lookup; a root of any other type throws
            // ClassCastException here.
            ConstraintLayout bugReportedLayout = (ConstraintLayout) rootView;

            id = R.id.bugReportedTitle;
            TextView bugReportedTitle = ViewBindings.findChildViewById(rootView, id);
            if (bugReportedTitle == null) {
                break missingId;
            }

            return new PopUpBugReportedBinding((ConstraintLayout) rootView, bugReportedButton,
                    bugReportedLayout, bugReportedTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
