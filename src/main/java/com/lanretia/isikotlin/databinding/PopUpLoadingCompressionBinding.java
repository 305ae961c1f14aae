/*
 * Binds the pop_up_loading_compression layout to a root ConstraintLayout, a TextView and a
 * LinearLayout. inflate creates the tree and calls bind. bind looks up the two children by ID and
 * builds the object only when both exist; otherwise it throws a NullPointerException with the
 * missing resource name.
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

public final class PopUpLoadingCompressionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView compressionText;

  /**
   * Uses the same R.id.layoutLoading constant as the calendar pop-up. IDs are app-wide, but each
   * bind searches only under its own root, so the two layouts do not interfere.
   */
  @NonNull
  public final LinearLayout layoutLoading;

  private PopUpLoadingCompressionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView compressionText, @NonNull LinearLayout layoutLoading) {
    this.rootView = rootView;
    this.compressionText = compressionText;
    this.layoutLoading = layoutLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpLoadingCompressionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpLoadingCompressionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null or addView throws. With false, the
    // returned root stays detached and the caller decides where to place it.
    View root = inflater.inflate(R.layout.pop_up_loading_compression, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpLoadingCompressionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.compressionText;
      TextView compressionText = ViewBindings.findChildViewById(rootView, id);
      if (compressionText == null) {
        break missingId;
      }

      id = R.id.layoutLoading;
      LinearLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      return new PopUpLoadingCompressionBinding((ConstraintLayout) rootView, compressionText,
          layoutLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
