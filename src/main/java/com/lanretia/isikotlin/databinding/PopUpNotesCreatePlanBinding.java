/*
 * Wraps the pop_up_notes_create_plan layout, which holds a cancel image, a notes text field, a
 * title and a save button. inflate creates the views and forwards the root to bind. bind resolves
 * each child by id and builds an immutable holder that callers use to read the entered text and
 * wire up the two controls. If any of the four ids is absent, no binding is returned. A
 * NullPointerException naming that id is thrown instead. The root itself must be a
 * ConstraintLayout.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpNotesCreatePlanBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView cancelNotes;

    /**
     * Callers read the typed notes from this field; the binding keeps no copy of the text.
     */
    @NonNull
    public final EditText notesEditText;

    @NonNull
    public final TextView notesTitle;

    @NonNull
    public final AppCompatButton saveNotesButton;

    private PopUpNotesCreatePlanBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView cancelNotes, @NonNull EditText notesEditText,
            @NonNull TextView notesTitle, @NonNull AppCompatButton saveNotesButton) {
        this.rootView = rootView;
        this.cancelNotes = cancelNotes;
        this.notesEditText = notesEditText;
        this.notesTitle = notesTitle;
        this.saveNotesButton = saveNotesButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopUpNotesCreatePlanBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so the result is a detached tree sized
        // without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpNotesCreatePlanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The last argument is always false, so attaching happens only through the explicit
        // addView. That call requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.pop_up_notes_create_plan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpNotesCreatePlanBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block acts as a single failure exit. Every lookup records its id first, so a
        // break carries the exact id that could not be found to the throw below.
        missingId: {
            id = R.id.cancelNotes;
            ImageView cancelNotes = ViewBindings.findChildViewById(rootView, id);
            if (cancelNotes == null) {
                break missingId;
            }

            id = R.id.notesEditText;
            // findChildViewById is generic, so the result is cast to EditText on assignment. A
            // view with this id but a different type throws a ClassCastException here, not a
            // NullPointerException.
            EditText notesEditText = ViewBindings.findChildViewById(rootView, id);
            if (notesEditText == null) {
                break missingId;
            }

            id = R.id.notesTitle;
            TextView notesTitle = ViewBindings.findChildViewById(rootView, id);
            if (notesTitle == null) {
                break missingId;
            }

            id = R.id.saveNotesButton;
            AppCompatButton saveNotesButton = ViewBindings.findChildViewById(rootView, id);
            if (saveNotesButton == null) {
                break missingId;
            }

            // The root is cast, not looked up. A layout whose top element is not a
            // ConstraintLayout fails here after all four children were found.
            return new PopUpNotesCreatePlanBinding((ConstraintLayout) rootView, cancelNotes, notesEditText, notesTitle, saveNotesButton);
        }
        // Resolves the numeric id to its resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
