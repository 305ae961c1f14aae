/*
 * Binds the pop_up_category layout, holding its LinearLayout and title TextView next to the
 * ConstraintLayout root. A caller calls inflate, or calls bind on a view it already has. bind
 * checks categoryLayout first and categoryTitle second, and reports the first missing one by
 * resource name.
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

public final class PopUpCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout categoryLayout;

  @NonNull
  public final TextView categoryTitle;

  private PopUpCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout categoryLayout, @NonNull TextView categoryTitle) {
    this.rootView = rootView;
    this.categoryLayout = categoryLayout;
    this.categoryTitle = categoryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView gives the same tree as attaching during
    // inflation. The parent is still used for layout parameters.
    View root = inflater.inflate(R.layout.pop_up_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id holds the last ID tried, a break here identifies exactly the lookup that returned
    // null, for example categoryLayout when it is the absent one.
    missingId: {
      id = R.id.categoryLayout;
      LinearLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.categoryTitle;
      TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type makes this cast throw before any
      // binding exists.
      return new PopUpCategoryBinding((ConstraintLayout) rootView, categoryLayout, categoryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
