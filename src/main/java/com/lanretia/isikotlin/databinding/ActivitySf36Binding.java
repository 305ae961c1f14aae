/*
 * Binds the SF36 screen layout: a ConstraintLayout root, also exposed as containerSF36, around a
 * ScrollView looked up by ID. Inflating through either overload ends in bind, which requires just
 * that ScrollView before constructing the binding.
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

public final class ActivitySf36Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerSF36;

  @NonNull
  public final ScrollView layoutSF36;

  private ActivitySf36Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerSF36, @NonNull ScrollView layoutSF36) {
    this.rootView = rootView;
    this.containerSF36 = containerSF36;
    this.layoutSF36 = layoutSF36;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySf36Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySf36Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView instead of inflate keeps the returned view as the root;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_sf36, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySf36Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // containerSF36 is the root itself, obtained by cast since a child lookup would not match
      // the root; this step sets no id and cannot break.
      ConstraintLayout containerSF36 = (ConstraintLayout) rootView;

      id = R.id.layoutSF36;
      ScrollView layoutSF36 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSF36 == null) {
        break missingId;
      }

      return new ActivitySf36Binding((ConstraintLayout) rootView, containerSF36, layoutSF36);
    }
    // Only the ScrollView lookup can fail, so id here is always R.id.layoutSF36.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
