/*
 * Exposes the old-plan record pop-up: its root, the same root again as layoutPlanFisioRecord, a
 * Button and two TextViews. inflate creates the view tree, and bind turns it into this object.
 * bind checks the three children in order and throws, naming the first missing id. The constructor
 * is private, so bind is the only way to obtain an instance.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpFisioRecordOldPlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, taken by a cast rather than an id lookup.
   */
  @NonNull
  public final ConstraintLayout layoutPlanFisioRecord;

  @NonNull
  public final TextView oldPlanFisioRecord;

  @NonNull
  public final Button oldPlanFisioRecordButton;

  @NonNull
  public final TextView oldPlanFisioRecordDescription;

  private PopUpFisioRecordOldPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutPlanFisioRecord, @NonNull TextView oldPlanFisioRecord,
      @NonNull Button oldPlanFisioRecordButton,
      @NonNull TextView oldPlanFisioRecordDescription) {
    this.rootView = rootView;
    this.layoutPlanFisioRecord = layoutPlanFisioRecord;
    this.oldPlanFisioRecord = oldPlanFisioRecord;
    this.oldPlanFisioRecordButton = oldPlanFisioRecordButton;
    this.oldPlanFisioRecordDescription = oldPlanFisioRecordDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpFisioRecordOldPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpFisioRecordOldPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the optional attachment below is the only place the root joins
    // parent.
    View root = inflater.inflate(R.layout.pop_up_fisio_record_old_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpFisioRecordOldPlanBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // A non-ConstraintLayout root throws ClassCastException here, before any id is checked.
      ConstraintLayout layoutPlanFisioRecord = (ConstraintLayout) rootView;

      id = R.id.oldPlanFisioRecord;
      TextView oldPlanFisioRecord = ViewBindings.findChildViewById(rootView, id);
      if (oldPlanFisioRecord == null) {
        break missingId;
      }

      id = R.id.oldPlanFisioRecordButton;
      Button oldPlanFisioRecordButton = ViewBindings.findChildViewById(rootView, id);
      if (oldPlanFisioRecordButton == null) {
        break missingId;
      }

      id = R.id.oldPlanFisioRecordDescription;
      TextView oldPlanFisioRecordDescription = ViewBindings.findChildViewById(rootView, id);
      if (oldPlanFisioRecordDescription == null) {
        break missingId;
      }

      // Reached only when all three lookups returned a view; rootView fills both the root and the
      // layoutPlanFisioRecord parameters.
      return new PopUpFisioRecordOldPlanBinding((ConstraintLayout) rootView, layoutPlanFisioRecord,
          oldPlanFisioRecord, oldPlanFisioRecordButton, oldPlanFisioRecordDescription);
    }
    // The reported name is for whichever of the three ids was assigned last before the break, for
    // example package:id/oldPlanFisioRecordButton when the Button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
