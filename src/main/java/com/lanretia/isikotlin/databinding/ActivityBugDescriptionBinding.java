/*
 * Wraps the activity_bug_description layout in an object whose public fields give typed access to
 * its eight required child views, among them two EditText inputs, two CardView containers and the
 * sendBug button. The inflate overloads create the view tree and hand it to bind. bind checks each
 * id in declaration order and either returns a fully populated instance or throws an exception
 * naming the first view that is absent.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityBugDescriptionBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot. It is never null for an instance built by bind.
     */
    private final ConstraintLayout rootView;

    public final ImageButton backBugDescription;
    public final CardView bugDescriptionCard;
    public final EditText bugDescriptionText;
    public final TextView bugDescriptionTitle;
    public final CardView bugEmail;
    public final EditText bugInsertEmail;
    public final TextView controlYourEmail;
    public final AppCompatButton sendBug;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null.
     */
    private ActivityBugDescriptionBinding(
        ConstraintLayout rootView,
        ImageButton backBugDescription,
        CardView bugDescriptionCard,
        EditText bugDescriptionText,
        TextView bugDescriptionTitle,
        CardView bugEmail,
        EditText bugInsertEmail,
        TextView controlYourEmail,
        AppCompatButton sendBug
    ) {
        this.rootView = rootView;
        this.backBugDescription = backBugDescription;
        this.bugDescriptionCard = bugDescriptionCard;
        this.bugDescriptionText = bugDescriptionText;
        this.bugDescriptionTitle = bugDescriptionTitle;
        this.bugEmail = bugEmail;
        this.bugInsertEmail = bugInsertEmail;
        this.controlYourEmail = controlYourEmail;
        this.sendBug = sendBug;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityBugDescriptionBinding inflate(LayoutInflater inflater) {
        // Shortcut with no parent container and no attaching.
        return inflate(inflater, null, false);
    }

    public static ActivityBugDescriptionBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        // When parent is non-null it supplies the root's layout params. Passing false keeps the
        // inflater from attaching, so attachment happens only through the branch below.
        View root = inflater.inflate(R.layout.activity_bug_description, parent, false);
        // Requires a non-null parent. inflate(inflater) never reaches this branch because it
        // passes false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityBugDescriptionBinding bind(View rootView) {
        // Holds the id currently being looked up, so after a break it names the missing view.
        int missingId;

        // Leaves the block with the id of the first view that is not found.
        missingId: {
            missingId = R.id.backBugDescription;
            ImageButton backBugDescription = ViewBindings.findChildViewById(rootView, missingId);
            if (backBugDescription == null) {
                break missingId;
            }

            missingId = R.id.bugDescriptionCard;
            CardView bugDescriptionCard = ViewBindings.findChildViewById(rootView, missingId);
            if (bugDescriptionCard == null) {
                break missingId;
            }

            missingId = R.id.bugDescriptionText;
            // The assignment to EditText relies on the generic return type. A view with this id
            // that is not an EditText throws ClassCastException here instead of breaking out of
            // the block.
            EditText bugDescriptionText = ViewBindings.findChildViewById(rootView, missingId);
            if (bugDescriptionText == null) {
                break missingId;
            }

            missingId = R.id.bugDescriptionTitle;
            TextView bugDescriptionTitle = ViewBindings.findChildViewById(rootView, missingId);
            if (bugDescriptionTitle == null) {
                break missingId;
            }

            missingId = R.id.bugEmail;
            CardView bugEmail = ViewBindings.findChildViewById(rootView, missingId);
            if (bugEmail == null) {
                break missingId;
            }

            missingId = R.id.bugInsertEmail;
            EditText bugInsertEmail = ViewBindings.findChildViewById(rootView, missingId);
            if (bugInsertEmail == null) {
                break missingId;
            }

            missingId = R.id.controlYourEmail;
            TextView controlYourEmail = ViewBindings.findChildViewById(rootView, missingId);
            if (controlYourEmail == null) {
                break missingId;
            }

            missingId = R.id.sendBug;
            AppCompatButton sendBug = ViewBindings.findChildViewById(rootView, missingId);
            if (sendBug == null) {
                break missingId;
            }

            // Runs only when every lookup above returned non-null. rootView must itself be a
            // ConstraintLayout or the cast fails.
            return new ActivityBugDescriptionBinding(
                (ConstraintLayout) rootView,
                backBugDescription,
                bugDescriptionCard,
                bugDescriptionText,
                bugDescriptionTitle,
                bugEmail,
                bugInsertEmail,
                controlYourEmail,
                sendBug
            );
        }

        // Example: if bugInsertEmail is absent, the first five checks pass and missingId holds
        // R.id.bugInsertEmail at the break. The exception text then ends with that id's full
        // resource name, and controlYourEmail and sendBug are never looked up.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
