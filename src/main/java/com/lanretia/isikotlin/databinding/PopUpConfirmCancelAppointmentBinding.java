/*
 * Holds the views of the pop_up_confirm_cancel_appointment layout: three buttons and one text view
 * under a ConstraintLayout root. Either inflate overload builds the tree and passes it to bind.
 * bind can also take a root inflated elsewhere. bind checks the four children in a fixed order;
 * the first absent one ends the lookups with a NullPointerException naming its resource.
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

public final class PopUpConfirmCancelAppointmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cancelAppointment;

  @NonNull
  public final AppCompatButton confirmAppointment;

  @NonNull
  public final TextView confirmCancelText;

  @NonNull
  public final AppCompatButton exitConfirmCancel;

  /**
   * Only bind constructs this, after confirming each of the four views exists, so the public
   * fields are never null.
   */
  private PopUpConfirmCancelAppointmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cancelAppointment, @NonNull AppCompatButton confirmAppointment,
      @NonNull TextView confirmCancelText, @NonNull AppCompatButton exitConfirmCancel) {
    this.rootView = rootView;
    this.cancelAppointment = cancelAppointment;
    this.confirmAppointment = confirmAppointment;
    this.confirmCancelText = confirmCancelText;
    this.exitConfirmCancel = exitConfirmCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpConfirmCancelAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpConfirmCancelAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach off gives the root parent-specific layout params;
    // addView then attaches it only if asked, and a null parent at that point throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.pop_up_confirm_cancel_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpConfirmCancelAppointmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by its ID.
    int id;
    // Order matters for the error message: with cancelAppointment present but both
    // confirmAppointment and exitConfirmCancel absent, the break happens at confirmAppointment and
    // that is the name reported.
    missingId: {
      id = R.id.cancelAppointment;
      // Searches the descendants of rootView and returns null, not an exception, when the ID is
      // absent.
      AppCompatButton cancelAppointment = ViewBindings.findChildViewById(rootView, id);
      if (cancelAppointment == null) {
        break missingId;
      }

      id = R.id.confirmAppointment;
      AppCompatButton confirmAppointment = ViewBindings.findChildViewById(rootView, id);
      if (confirmAppointment == null) {
        break missingId;
      }

      id = R.id.confirmCancelText;
      TextView confirmCancelText = ViewBindings.findChildViewById(rootView, id);
      if (confirmCancelText == null) {
        break missingId;
      }

      id = R.id.exitConfirmCancel;
      AppCompatButton exitConfirmCancel = ViewBindings.findChildViewById(rootView, id);
      if (exitConfirmCancel == null) {
        break missingId;
      }

      // The cast of the root throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new PopUpConfirmCancelAppointmentBinding((ConstraintLayout) rootView, cancelAppointment,
          confirmAppointment, confirmCancelText, exitConfirmCancel);
    }
    // The reported name is the one held in id, which is always the ID of the lookup that just
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
