/*
 * Gives typed access to the two TextViews of the pop_up_survey_closed layout. Callers either
 * inflate the layout through an inflate overload, which passes the new root on to bind, or call
 * bind on a view tree they already hold. bind resolves both children once, and the object
 * afterwards only hands back those references, so no further lookups happen.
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

public final class PopUpSurveyClosedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView okSurveyClosed;

  @NonNull
  public final TextView surveyClosed;

  private PopUpSurveyClosedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView okSurveyClosed, @NonNull TextView surveyClosed) {
    this.rootView = rootView;
    this.okSurveyClosed = okSurveyClosed;
    this.surveyClosed = surveyClosed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpSurveyClosedBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root takes no layout params from any container, and nothing
    // gets attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpSurveyClosedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent, and that root is what bind needs. Attaching is then done by hand, which requires
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.pop_up_survey_closed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpSurveyClosedBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // id always holds the ID of the lookup in progress, so a break leaves it on the missing view.
    // For example, if okSurveyClosed is found but surveyClosed is not, the exception names
    // surveyClosed.
    missingId: {
      id = R.id.okSurveyClosed;
      TextView okSurveyClosed = ViewBindings.findChildViewById(rootView, id);
      if (okSurveyClosed == null) {
        break missingId;
      }

      id = R.id.surveyClosed;
      TextView surveyClosed = ViewBindings.findChildViewById(rootView, id);
      if (surveyClosed == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout; any other root type fails here with
      // ClassCastException.
      return new PopUpSurveyClosedBinding((ConstraintLayout) rootView, okSurveyClosed,
          surveyClosed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
