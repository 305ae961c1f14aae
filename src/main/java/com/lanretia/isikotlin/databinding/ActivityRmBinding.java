/*
 * Binds the RM screen layout. Its ConstraintLayout root doubles as the containerRM field and holds
 * a ScrollView found by ID. Both inflate overloads lead to bind, which needs only that one child
 * lookup to succeed before building the binding.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityRmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerRM;

  @NonNull
  public final ScrollView layoutRM;

  private ActivityRmBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerRM, @NonNull ScrollView layoutRM) {
    this.rootView = rootView;
    this.containerRM = containerRM;
    this.layoutRM = layoutRM;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView rather than passed to inflate, so the root itself
    // is returned and bound. A true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_rm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRmBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // containerRM is the root view itself, taken by a cast because the child lookup does not
      // match the root. The cast fails if the layout's top view is not a ConstraintLayout.
      ConstraintLayout containerRM = (ConstraintLayout) rootView;

      id = R.id.layoutRM;
      ScrollView layoutRM = ViewBindings.findChildViewById(rootView, id);
      if (layoutRM == null) {
        break missingId;
      }

      return new ActivityRmBinding((ConstraintLayout) rootView, containerRM, layoutRM);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
