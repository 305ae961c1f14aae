/*
 * Wraps the pop_up_no_result layout, exposing two text views, a LinearLayout and the root
 * ConstraintLayout as typed final fields. The inflate overloads inflate the layout and pass it to
 * bind. Bind looks up three children by id in order, stops at the first one that is missing and
 * throws with its resource name; if all are present, it builds the binding.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpNoResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView noInternetText;

  @NonNull
  public final LinearLayout noResultsLayout;

  @NonNull
  public final TextView okNoResult;

  /**
   * This is the same object as rootView, because bind fills it by casting the root.
   */
  @NonNull
  public final ConstraintLayout popUpNoResults;

  private PopUpNoResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView noInternetText, @NonNull LinearLayout noResultsLayout,
      @NonNull TextView okNoResult, @NonNull ConstraintLayout popUpNoResults) {
    this.rootView = rootView;
    this.noInternetText = noInternetText;
    this.noResultsLayout = noResultsLayout;
    this.okNoResult = okNoResult;
    this.popUpNoResults = popUpNoResults;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpNoResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpNoResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view, so the parent only affects layout
    // parameters.
    View root = inflater.inflate(R.layout.pop_up_no_result, parent, false);
    if (attachToParent) {
      // This throws NullPointerException when attachToParent is true but no parent was passed.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpNoResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.noInternetText;
      TextView noInternetText = ViewBindings.findChildViewById(rootView, id);
      if (noInternetText == null) {
        break missingId;
      }

      id = R.id.noResultsLayout;
      // Because of the generic lookup, a view with this id that is not a LinearLayout throws
      // ClassCastException at this assignment.
      LinearLayout noResultsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noResultsLayout == null) {
        break missingId;
      }

      id = R.id.okNoResult;
      TextView okNoResult = ViewBindings.findChildViewById(rootView, id);
      if (okNoResult == null) {
        break missingId;
      }

      // The root is cast only after all three children were found, so a missing child is reported
      // before a root of the wrong type.
      ConstraintLayout popUpNoResults = (ConstraintLayout) rootView;

      // The root appears both as rootView and as popUpNoResults, so getRoot and that field return
      // the same view.
      return new PopUpNoResultBinding((ConstraintLayout) rootView, noInternetText, noResultsLayout,
          okNoResult, popUpNoResults);
    }
    // The failing id is turned into its resource name, such as one ending in id/okNoResult, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
