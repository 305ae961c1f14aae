/*
 * Wraps the pop_up_no_permission layout, giving typed final fields for its two AppCompatButtons
 * and a text view, with the root kept private. Callers either inflate the layout through the
 * inflate overloads or bind an existing root. Bind resolves the three children in a fixed order
 * and throws with the missing view's resource name if any is absent.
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

public final class PopUpNoPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton acceptPermissions;

  @NonNull
  public final AppCompatButton backToExercisePlan;

  @NonNull
  public final TextView noPermissionText;

  /**
   * This is private, so only bind creates instances, and it does so only after all three lookups
   * return non-null.
   */
  private PopUpNoPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton acceptPermissions, @NonNull AppCompatButton backToExercisePlan,
      @NonNull TextView noPermissionText) {
    this.rootView = rootView;
    this.acceptPermissions = acceptPermissions;
    this.backToExercisePlan = backToExercisePlan;
    this.noPermissionText = noPermissionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpNoPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpNoPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached means the parent only supplies layout parameters, and attaching is left
    // to the explicit addView below.
    View root = inflater.inflate(R.layout.pop_up_no_permission, parent, false);
    if (attachToParent) {
      // If parent is null here, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpNoPermissionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.acceptPermissions;
      // Because findChildViewById is generic, a view with this id that is not an AppCompatButton
      // throws ClassCastException at this assignment.
      AppCompatButton acceptPermissions = ViewBindings.findChildViewById(rootView, id);
      if (acceptPermissions == null) {
        break missingId;
      }

      id = R.id.backToExercisePlan;
      AppCompatButton backToExercisePlan = ViewBindings.findChildViewById(rootView, id);
      if (backToExercisePlan == null) {
        break missingId;
      }

      // This runs only after both buttons were found; a missing text view is therefore reported
      // only when the buttons exist.
      id = R.id.noPermissionText;
      TextView noPermissionText = ViewBindings.findChildViewById(rootView, id);
      if (noPermissionText == null) {
        break missingId;
      }

      // The root is cast after every lookup, so a missing child is reported before a root of the
      // wrong type.
      return new PopUpNoPermissionBinding((ConstraintLayout) rootView, acceptPermissions,
          backToExercisePlan, noPermissionText);
    }
    // Example: if backToExercisePlan is absent, id is R.id.backToExercisePlan and the message ends
    // in id/backToExercisePlan.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
