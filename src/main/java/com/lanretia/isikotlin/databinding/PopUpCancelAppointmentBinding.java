/*
 * Wraps R.layout.pop_up_cancel_appointment, a ConstraintLayout root holding one text view and one
 * AppCompatButton. inflate builds the tree detached, adds it to a parent only on request, and
 * passes it to bind. bind finds both children by id and throws NullPointerException naming
 * whichever is missing first.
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

public final class PopUpCancelAppointmentBinding implements ViewBinding {
    /**
     * Root of the tree, returned by getRoot; no other field refers to it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView cancelAppointmentSuccess;

    @NonNull
    public final AppCompatButton exitCancelSuccess;

    private PopUpCancelAppointmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView cancelAppointmentSuccess,
            @NonNull AppCompatButton exitCancelSuccess) {
        this.rootView = rootView;
        this.cancelAppointmentSuccess = cancelAppointmentSuccess;
        this.exitCancelSuccess = exitCancelSuccess;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopUpCancelAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root without container LayoutParams until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpCancelAppointmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; addView does so afterwards when asked, so bind always gets
        // the layout root. attachToParent true with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.pop_up_cancel_appointment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpCancelAppointmentBinding bind(@NonNull View rootView) {
        int id;
        // The text view is checked before the button, so if both are missing, the error names
        // cancelAppointmentSuccess.
        missingId: {
            id = R.id.cancelAppointmentSuccess;
            TextView cancelAppointmentSuccess = ViewBindings.findChildViewById(rootView, id);
            if (cancelAppointmentSuccess == null) {
                break missingId;
            }

            id = R.id.exitCancelSuccess;
            // The generic result is cast to AppCompatButton; another view class under this id
            // throws ClassCastException.
            AppCompatButton exitCancelSuccess = ViewBindings.findChildViewById(rootView, id);
            if (exitCancelSuccess == null) {
                break missingId;
            }

            // The root is cast only after both lookups succeed, so missing children are reported
            // before a wrong root type.
            return new PopUpCancelAppointmentBinding((ConstraintLayout) rootView,
                    cancelAppointmentSuccess, exitCancelSuccess);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
