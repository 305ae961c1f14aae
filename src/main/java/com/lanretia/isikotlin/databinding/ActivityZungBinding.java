/*
 * Wraps the activity_zung layout. It exposes the ConstraintLayout root both as rootView and as
 * containerZung, plus the ScrollView layoutZung inside it. inflate creates the tree, and bind
 * checks for the scroll view before building the object.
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

public final class ActivityZungBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerZung;

  @NonNull
  public final ScrollView layoutZung;

  /**
   * When built through bind, rootView and containerZung refer to the same view.
   */
  private ActivityZungBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerZung, @NonNull ScrollView layoutZung) {
    this.rootView = rootView;
    this.containerZung = containerZung;
    this.layoutZung = layoutZung;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZungBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZungBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the result as the layout root, which bind casts. Attachment is done
    // separately with addView.
    View root = inflater.inflate(R.layout.activity_zung, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZungBinding bind(@NonNull View rootView) {
    // The root view itself is the Zung container.
    ConstraintLayout containerZung = (ConstraintLayout) rootView;
    // A single lookup follows, so any failure reports layoutZung.
    int id;
    missingId: {
      id = R.id.layoutZung;
      ScrollView layoutZung = ViewBindings.findChildViewById(rootView, id);
      if (layoutZung == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at the earlier
      // containerZung cast, before the lookup runs.
      return new ActivityZungBinding((ConstraintLayout) rootView, containerZung, layoutZung);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
