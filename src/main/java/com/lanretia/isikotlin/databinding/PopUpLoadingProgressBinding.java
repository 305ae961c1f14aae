/*
 * Binds the pop_up_loading_progress layout, giving direct access to its root ConstraintLayout, a
 * LinearLayout container and a TextView. bind is the single place that resolves views: it finds
 * layoutLoadingProgress, then loadingProgressText, and constructs the binding only when both are
 * present. Otherwise it throws a NullPointerException naming the first missing ID. inflate just
 * produces the tree and forwards it to bind.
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

public final class PopUpLoadingProgressBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the ConstraintLayout type rather than
   * a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutLoadingProgress;

  @NonNull
  public final TextView loadingProgressText;

  private PopUpLoadingProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutLoadingProgress, @NonNull TextView loadingProgressText) {
    this.rootView = rootView;
    this.layoutLoadingProgress = layoutLoadingProgress;
    this.loadingProgressText = loadingProgressText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpLoadingProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpLoadingProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_up_loading_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpLoadingProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches beneath rootView, not rootView itself, so these IDs must belong
      // to descendants of the inflated root.
      id = R.id.layoutLoadingProgress;
      LinearLayout layoutLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadingProgress == null) {
        break missingId;
      }

      id = R.id.loadingProgressText;
      TextView loadingProgressText = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressText == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is a different view type.
      return new PopUpLoadingProgressBinding((ConstraintLayout) rootView, layoutLoadingProgress,
          loadingProgressText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
