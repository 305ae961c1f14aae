/*
 * Inflates or wraps the appointment confirm-and-cancel error pop-up layout and exposes three
 * buttons and a text view as typed, final fields. Either inflate method produces the root and
 * passes it to bind; callers with an inflated view call bind themselves. bind checks each child in
 * a fixed order and throws on the first one absent, so a returned binding always has all four
 * references set.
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

public final class PopUpErrorConfirmCancelAppointmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cancelAppointmentAgain;

  @NonNull
  public final AppCompatButton confirmAppointmentAgain;

  @NonNull
  public final TextView confirmCancelTextAgain;

  @NonNull
  public final AppCompatButton exitConfirmCancelAgain;

  /**
   * The constructor is private so that the non-null guarantee on the four children rests on bind
   * alone.
   */
  private PopUpErrorConfirmCancelAppointmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cancelAppointmentAgain,
      @NonNull AppCompatButton confirmAppointmentAgain, @NonNull TextView confirmCancelTextAgain,
      @NonNull AppCompatButton exitConfirmCancelAgain) {
    this.rootView = rootView;
    this.cancelAppointmentAgain = cancelAppointmentAgain;
    this.confirmAppointmentAgain = confirmAppointmentAgain;
    this.confirmCancelTextAgain = confirmCancelTextAgain;
    this.exitConfirmCancelAgain = exitConfirmCancelAgain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpErrorConfirmCancelAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpErrorConfirmCancelAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against the parent for layout parameters but not attached here. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.pop_up_error_confirm_cancel_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpErrorConfirmCancelAppointmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as cancelAppointmentAgain, confirmAppointmentAgain, confirmCancelTextAgain, then
    // exitConfirmCancelAgain. id records the one in progress, so after a break it names the first
    // missing view.
    missingId: {
      id = R.id.cancelAppointmentAgain;
      // The generic lookup is cast to AppCompatButton on assignment. A view of another type at
      // this id fails with ClassCastException rather than null.
      AppCompatButton cancelAppointmentAgain = ViewBindings.findChildViewById(rootView, id);
      if (cancelAppointmentAgain == null) {
        break missingId;
      }

      id = R.id.confirmAppointmentAgain;
      AppCompatButton confirmAppointmentAgain = ViewBindings.findChildViewById(rootView, id);
      if (confirmAppointmentAgain == null) {
        break missingId;
      }

      id = R.id.confirmCancelTextAgain;
      TextView confirmCancelTextAgain = ViewBindings.findChildViewById(rootView, id);
      if (confirmCancelTextAgain == null) {
        break missingId;
      }

      id = R.id.exitConfirmCancelAgain;
      AppCompatButton exitConfirmCancelAgain = ViewBindings.findChildViewById(rootView, id);
      if (exitConfirmCancelAgain == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new PopUpErrorConfirmCancelAppointmentBinding((ConstraintLayout) rootView,
          cancelAppointmentAgain, confirmAppointmentAgain, confirmCancelTextAgain,
          exitConfirmCancelAgain);
    }
    // Example: with only confirmCancelTextAgain absent, two lookups pass, id stays at
    // R.id.confirmCancelTextAgain, and the message ends with
    // com.lanretia.isikotlin:id/confirmCancelTextAgain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
