/*
 * Gives typed access to the two views of the pop_up_category_area layout, so callers don't need
 * findViewById. Both inflate methods end in bind, and bind can also take a root that is already
 * inflated. bind looks up each child by ID and, on the first one it cannot find, throws a
 * NullPointerException that names that ID.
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

public final class PopUpCategoryAreaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout areaLayout;

  @NonNull
  public final TextView areaTitle;

  private PopUpCategoryAreaBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout areaLayout, @NonNull TextView areaTitle) {
    this.rootView = rootView;
    this.areaLayout = areaLayout;
    this.areaTitle = areaTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpCategoryAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpCategoryAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout parameters, since attachToRoot is false
    // here. Attaching happens below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.pop_up_category_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpCategoryAreaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it holding the ID that failed. If areaLayout
    // exists but areaTitle does not, the exception names areaTitle.
    missingId: {
      id = R.id.areaLayout;
      LinearLayout areaLayout = ViewBindings.findChildViewById(rootView, id);
      if (areaLayout == null) {
        break missingId;
      }

      id = R.id.areaTitle;
      TextView areaTitle = ViewBindings.findChildViewById(rootView, id);
      if (areaTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the view is not a ConstraintLayout.
      return new PopUpCategoryAreaBinding((ConstraintLayout) rootView, areaLayout, areaTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
