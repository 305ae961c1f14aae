/*
 * Wraps the pop_up_date_rx layout and exposes its root container, two TextViews and an EditText as
 * non-null fields. inflate creates the tree and delegates to bind, which finds the three child ids
 * in order and stops with a NullPointerException naming the first one that is absent. The root
 * also serves as datePickerRxLayout, so getRoot and that field return the same view.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpDateRxBinding implements ViewBinding {
    /**
     * bind does not look this up by id; it assigns the cast root view here.
     */
    @NonNull public final ConstraintLayout datePickerRxLayout;

    @NonNull public final TextView okDateRx;

    @NonNull public final TextView putRxDate;

    @NonNull public final EditText rxDateEditText;

    private PopUpDateRxBinding(@NonNull ConstraintLayout rootView,
          @NonNull ConstraintLayout datePickerRxLayout, @NonNull TextView okDateRx,
          @NonNull TextView putRxDate, @NonNull EditText rxDateEditText) {
        this.rootView = rootView;
        this.datePickerRxLayout = datePickerRxLayout;
        this.okDateRx = okDateRx;
        this.putRxDate = putRxDate;
        this.rxDateEditText = rxDateEditText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public static PopUpDateRxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpDateRxBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the root pick up layout params suited to
        // that container, and attaching is left to the explicit addView below.
        View root = inflater.inflate(R.layout.pop_up_date_rx, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpDateRxBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
          // The cast comes before any lookup, so a root that is not a ConstraintLayout fails here
          // with ClassCastException before any id is checked. id is still unassigned at this
          // point, which is legal because no break occurs before the first id assignment.
          ConstraintLayout datePickerRxLayout = (ConstraintLayout) rootView;

          id = R.id.okDateRx;
          TextView okDateRx = ViewBindings.findChildViewById(rootView, id);
          if (okDateRx == null) {
            break missingId;
          }

          id = R.id.putRxDate;
          TextView putRxDate = ViewBindings.findChildViewById(rootView, id);
          if (putRxDate == null) {
            break missingId;
          }

          id = R.id.rxDateEditText;
          EditText rxDateEditText = ViewBindings.findChildViewById(rootView, id);
          if (rxDateEditText == null) {
            break missingId;
          }

          return new PopUpDateRxBinding((ConstraintLayout) rootView, datePickerRxLayout, okDateRx,
              putRxDate, rxDateEditText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
