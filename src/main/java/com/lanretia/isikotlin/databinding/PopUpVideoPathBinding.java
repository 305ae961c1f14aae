/*
 * Typed view references for the pop_up_video_path layout: a button and a text view under a
 * ConstraintLayout root. inflate builds the layout and hands its root to bind, which resolves both
 * children by id and throws naming the first one absent.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpVideoPathBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonPathVideoGallery;

  @NonNull
  public final TextView pathVideoGallery;

  /**
   * Only bind calls this, after both lookups succeeded, so no field is ever null.
   */
  private PopUpVideoPathBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonPathVideoGallery, @NonNull TextView pathVideoGallery) {
    this.rootView = rootView;
    this.buttonPathVideoGallery = buttonPathVideoGallery;
    this.pathVideoGallery = pathVideoGallery;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpVideoPathBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpVideoPathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets inflate return the new root rather than the parent. The parent only lends
    // layout params, and the addView below needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pop_up_video_path, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpVideoPathBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup. If pathVideoGallery is absent, id still equals
    // R.id.pathVideoGallery at the break and the error names it.
    missingId: {
      id = R.id.buttonPathVideoGallery;
      Button buttonPathVideoGallery = ViewBindings.findChildViewById(rootView, id);
      if (buttonPathVideoGallery == null) {
        break missingId;
      }

      id = R.id.pathVideoGallery;
      TextView pathVideoGallery = ViewBindings.findChildViewById(rootView, id);
      if (pathVideoGallery == null) {
        break missingId;
      }

      // The root is cast unchecked, so a root of another type throws ClassCastException here.
      return new PopUpVideoPathBinding((ConstraintLayout) rootView, buttonPathVideoGallery,
          pathVideoGallery);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
