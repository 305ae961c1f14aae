/*
 * Wraps the pop_up_notes_appointment_client layout so callers get its views as typed fields.
 * inflate builds the view tree and passes the root to bind. bind looks up the close, description
 * and title text views by id and returns one object that holds them along with the root. Callers
 * set text or click handlers through the public fields, and show getRoot in a dialog or parent. A
 * layout edit that removes or renames one of these ids makes bind throw a NullPointerException
 * that names the first missing id, so the mismatch shows up at binding time.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpNotesAppointmentClientBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView closeNotesAppointment;

    @NonNull
    public final TextView descriptionNotes;

    /**
     * Holds the same object as rootView, because bind takes it from the root itself rather than
     * looking it up among the children.
     */
    @NonNull
    public final ConstraintLayout layoutNotesAppointment;

    @NonNull
    public final TextView notesTitle;

    private PopUpNotesAppointmentClientBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView closeNotesAppointment, @NonNull TextView descriptionNotes,
            @NonNull ConstraintLayout layoutNotesAppointment, @NonNull TextView notesTitle) {
        this.rootView = rootView;
        this.closeNotesAppointment = closeNotesAppointment;
        this.descriptionNotes = descriptionNotes;
        this.layoutNotesAppointment = layoutNotesAppointment;
        this.notesTitle = notesTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopUpNotesAppointmentClientBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is returned
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpNotesAppointmentClientBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params that suit that container, while
        // false keeps it from attaching; the addView below is the only attach path. With
        // attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.pop_up_notes_appointment_client, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpNotesAppointmentClientBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup. When a lookup returns null and breaks out of the
        // labeled block, id still names the view that failed. Views are checked in field order,
        // and only the first missing one is reported.
        missingId: {
            id = R.id.closeNotesAppointment;
            TextView closeNotesAppointment = ViewBindings.findChildViewById(rootView, id);
            if (closeNotesAppointment == null) {
                break missingId;
            }

            id = R.id.descriptionNotes;
            TextView descriptionNotes = ViewBindings.findChildViewById(rootView, id);
            if (descriptionNotes == null) {
                break missingId;
            }

            // Needs no lookup or null check, and leaves id unchanged. If the root is not a
            // ConstraintLayout, this throws a ClassCastException.
            ConstraintLayout layoutNotesAppointment = (ConstraintLayout) rootView;

            id = R.id.notesTitle;
            TextView notesTitle = ViewBindings.findChildViewById(rootView, id);
            if (notesTitle == null) {
                break missingId;
            }

            return new PopUpNotesAppointmentClientBinding((ConstraintLayout) rootView, closeNotesAppointment, descriptionNotes, layoutNotesAppointment, notesTitle);
        }
        // Reached only through a break. Turns the id left by the failing step into its resource
        // name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
