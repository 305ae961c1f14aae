/*
 * Binds the item_video layout, a FrameLayout with a single ImageView child named videoPreview.
 * inflate hands the new root to bind, which either returns the binding or throws a
 * NullPointerException when videoPreview is missing.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ItemVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView videoPreview;

  private ItemVideoBinding(@NonNull FrameLayout rootView, @NonNull ImageView videoPreview) {
    this.rootView = rootView;
    this.videoPreview = videoPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, the labeled block can exit only with id equal to R.id.videoPreview.
      id = R.id.videoPreview;
      ImageView videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }

      // The FrameLayout cast runs after the lookup succeeds, so a wrongly typed root surfaces as
      // ClassCastException, not as a missing-view error.
      return new ItemVideoBinding((FrameLayout) rootView, videoPreview);
    }
    // Reached only when videoPreview was not found. The message carries the resource name of that
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
