/*
 * Binds the activity_natural_history_image layout: an ImageButton backNaturalHistoryImage and a
 * WebView naturalHistoryImage under a ConstraintLayout root. Either inflate overload inflates
 * unattached, attaches by hand if asked, then calls bind. bind requires both children, checked in
 * that order, and throws naming the first one missing.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

/**
 * View binding for the activity_natural_history_image layout.
 */
@SuppressWarnings("unused")
public final class ActivityNaturalHistoryImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backNaturalHistoryImage;

  /**
   * Typed as WebView; a view of any other class under this id makes bind throw ClassCastException
   * at the lookup.
   */
  @NonNull
  public final WebView naturalHistoryImage;

  /**
   * Private: only bind constructs instances, and it does so only after both lookups returned
   * non-null views.
   */
  private ActivityNaturalHistoryImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backNaturalHistoryImage, @NonNull WebView naturalHistoryImage) {
    this.rootView = rootView;
    this.backNaturalHistoryImage = backNaturalHistoryImage;
    this.naturalHistoryImage = naturalHistoryImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNaturalHistoryImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNaturalHistoryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the later addView is the only attach. Passing
    // attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.activity_natural_history_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNaturalHistoryImageBinding bind(@NonNull View rootView) {
    // Records the id being looked up, so the error after the labelled block names the missing
    // view.
    int id;
    missingId: {
      id = R.id.backNaturalHistoryImage;
      ImageButton backNaturalHistoryImage = ViewBindings.findChildViewById(rootView, id);
      if (backNaturalHistoryImage == null) {
        break missingId;
      }

      id = R.id.naturalHistoryImage;
      WebView naturalHistoryImage = ViewBindings.findChildViewById(rootView, id);
      if (naturalHistoryImage == null) {
        break missingId;
      }

      // Both children exist; the root itself is cast only now, so a root that is not a
      // ConstraintLayout fails here.
      return new ActivityNaturalHistoryImageBinding((ConstraintLayout) rootView,
          backNaturalHistoryImage, naturalHistoryImage);
    }
    // For example, if backNaturalHistoryImage is absent the loop breaks at once, and
    // naturalHistoryImage is never looked up or reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
