/*
 * Wraps the pop_up_confirm_appointment layout, giving direct access to its message text view and
 * its exit button. inflate creates the tree from the layout and calls bind. bind finds both
 * children by ID, requires a ConstraintLayout root and builds the holder through the private
 * constructor.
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

public final class PopUpConfirmAppointmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView confirmAppointmentSuccess;

  @NonNull
  public final AppCompatButton exitConfirmSuccess;

  /**
   * Reachable only through bind, which has already checked both children.
   */
  private PopUpConfirmAppointmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView confirmAppointmentSuccess, @NonNull AppCompatButton exitConfirmSuccess) {
    this.rootView = rootView;
    this.confirmAppointmentSuccess = confirmAppointmentSuccess;
    this.exitConfirmSuccess = exitConfirmSuccess;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpConfirmAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpConfirmAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params are taken from parent while attach stays off; the explicit addView below then
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.pop_up_confirm_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpConfirmAppointmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by its ID.
    int id;
    // confirmAppointmentSuccess is checked before exitConfirmSuccess, so when both are absent the
    // message names confirmAppointmentSuccess.
    missingId: {
      id = R.id.confirmAppointmentSuccess;
      TextView confirmAppointmentSuccess = ViewBindings.findChildViewById(rootView, id);
      if (confirmAppointmentSuccess == null) {
        break missingId;
      }

      id = R.id.exitConfirmSuccess;
      AppCompatButton exitConfirmSuccess = ViewBindings.findChildViewById(rootView, id);
      if (exitConfirmSuccess == null) {
        break missingId;
      }

      // Throws ClassCastException instead of the missing-view error if the root is not a
      // ConstraintLayout.
      return new PopUpConfirmAppointmentBinding((ConstraintLayout) rootView,
          confirmAppointmentSuccess, exitConfirmSuccess);
    }
    // Converts the numeric ID into a readable name of the form package:id/entry for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
