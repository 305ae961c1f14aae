/*
 * Provides typed access to the pop_up_review_braces layout: a header TextView, a LinearLayout list
 * container, a cancel TextView, a divider View and the root ConstraintLayout. bind reuses the root
 * as backgroundSelectBraces, then finds the four children by ID in a fixed order. It either
 * constructs the binding or throws with the first missing ID. Both inflate overloads end in bind.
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

public final class PopUpReviewBracesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root itself, so it is the same object that getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout backgroundSelectBraces;

  @NonNull
  public final TextView braceSelection;

  @NonNull
  public final LinearLayout bracesList;

  @NonNull
  public final TextView cancelReview;

  /**
   * Typed as plain View, so a view of any class under the lineSpace ID satisfies the lookup.
   */
  @NonNull
  public final View lineSpace;

  private PopUpReviewBracesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backgroundSelectBraces, @NonNull TextView braceSelection,
      @NonNull LinearLayout bracesList, @NonNull TextView cancelReview, @NonNull View lineSpace) {
    this.rootView = rootView;
    this.backgroundSelectBraces = backgroundSelectBraces;
    this.braceSelection = braceSelection;
    this.bracesList = bracesList;
    this.cancelReview = cancelReview;
    this.lineSpace = lineSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpReviewBracesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpReviewBracesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching applies the parent's layout params, and the
    // addView below does the attaching only on request.
    View root = inflater.inflate(R.layout.pop_up_review_braces, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpReviewBracesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any id is assigned, so a root that is not a ConstraintLayout fails here with
      // ClassCastException, before the missing-ID path can run.
      ConstraintLayout backgroundSelectBraces = (ConstraintLayout) rootView;

      id = R.id.braceSelection;
      TextView braceSelection = ViewBindings.findChildViewById(rootView, id);
      if (braceSelection == null) {
        break missingId;
      }

      id = R.id.bracesList;
      LinearLayout bracesList = ViewBindings.findChildViewById(rootView, id);
      if (bracesList == null) {
        break missingId;
      }

      id = R.id.cancelReview;
      TextView cancelReview = ViewBindings.findChildViewById(rootView, id);
      if (cancelReview == null) {
        break missingId;
      }

      id = R.id.lineSpace;
      View lineSpace = ViewBindings.findChildViewById(rootView, id);
      if (lineSpace == null) {
        break missingId;
      }

      return new PopUpReviewBracesBinding((ConstraintLayout) rootView, backgroundSelectBraces,
          braceSelection, bracesList, cancelReview, lineSpace);
    }
    // id holds whichever of braceSelection, bracesList, cancelReview or lineSpace was checked
    // last, because every break directly follows its own assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
