/*
 * Binds the pop_up_change_patient layout, whose root ConstraintLayout is also exposed as
 * changePatient, along with three TextViews. The inflate methods build the tree and hand it to
 * bind. bind looks up change, changePatientName and still in that order, takes changePatient
 * directly from the root, and throws a NullPointerException naming the first ID not found.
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

public final class PopUpChangePatientBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView change;

  /**
   * This refers to the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout changePatient;

  @NonNull
  public final TextView changePatientName;

  @NonNull
  public final TextView still;

  private PopUpChangePatientBinding(@NonNull ConstraintLayout rootView, @NonNull TextView change,
      @NonNull ConstraintLayout changePatient, @NonNull TextView changePatientName,
      @NonNull TextView still) {
    this.rootView = rootView;
    this.change = change;
    this.changePatient = changePatient;
    this.changePatientName = changePatientName;
    this.still = still;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpChangePatientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpChangePatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is a separate step, so parent
    // must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.pop_up_change_patient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpChangePatientBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.change;
      TextView change = ViewBindings.findChildViewById(rootView, id);
      if (change == null) {
        break missingId;
      }

      // No lookup happens here, because the root itself carries this ID. This step can never set
      // id or reach the missing-ID error.
      ConstraintLayout changePatient = (ConstraintLayout) rootView;

      id = R.id.changePatientName;
      TextView changePatientName = ViewBindings.findChildViewById(rootView, id);
      if (changePatientName == null) {
        break missingId;
      }

      id = R.id.still;
      TextView still = ViewBindings.findChildViewById(rootView, id);
      if (still == null) {
        break missingId;
      }

      return new PopUpChangePatientBinding((ConstraintLayout) rootView, change, changePatient,
          changePatientName, still);
    }
    // When a lookup fails, id holds that lookup's ID. If change and changePatientName exist but
    // still does not, the message ends with the resource name of still.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
