/*
 * Wraps the pop_up_offline_mode layout: a close text view, a title and a body text inside a
 * ConstraintLayout root. inflate produces the tree and hands it to bind. bind resolves the three
 * text views by id and reuses the root as the layoutNotesAppointment field. Callers set the
 * message text and a close handler through these fields. If a required id is absent, binding
 * throws a NullPointerException with the resource name of the first id not found.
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

public final class PopUpOfflineModeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView closeOfflineMode;

    /**
     * Refers to the root itself, so it is the same object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout layoutNotesAppointment;

    @NonNull
    public final TextView offlineText;

    @NonNull
    public final TextView offlineTitle;

    private PopUpOfflineModeBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView closeOfflineMode, @NonNull ConstraintLayout layoutNotesAppointment,
            @NonNull TextView offlineText, @NonNull TextView offlineTitle) {
        this.rootView = rootView;
        this.closeOfflineMode = closeOfflineMode;
        this.layoutNotesAppointment = layoutNotesAppointment;
        this.offlineText = offlineText;
        this.offlineTitle = offlineTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopUpOfflineModeBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent, so no container layout params are applied and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpOfflineModeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching; the addView below does that instead. Calling
        // with attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.pop_up_offline_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpOfflineModeBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup first stores its id, so a break leaves the failing id for the throw.
        // Lookups run close, then title text, then body text in the order written.
        missingId: {
            id = R.id.closeOfflineMode;
            TextView closeOfflineMode = ViewBindings.findChildViewById(rootView, id);
            if (closeOfflineMode == null) {
                break missingId;
            }

            // Taken straight from the root, so it has no id step and no null check. A root that is
            // not a ConstraintLayout throws a ClassCastException here, before the remaining
            // lookups run.
            ConstraintLayout layoutNotesAppointment = (ConstraintLayout) rootView;

            id = R.id.offlineText;
            TextView offlineText = ViewBindings.findChildViewById(rootView, id);
            if (offlineText == null) {
                break missingId;
            }

            id = R.id.offlineTitle;
            TextView offlineTitle = ViewBindings.findChildViewById(rootView, id);
            if (offlineTitle == null) {
                break missingId;
            }

            // All lookups found their views, so every field handed to the constructor is non-null.
            return new PopUpOfflineModeBinding((ConstraintLayout) rootView, closeOfflineMode, layoutNotesAppointment, offlineText, offlineTitle);
        }
        // Only reached through a break. Converts the stored id into a resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
