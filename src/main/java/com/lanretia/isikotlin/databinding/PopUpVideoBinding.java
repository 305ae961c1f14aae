/*
 * Holds typed references to the views of the pop_up_video layout. Either inflate overload builds
 * the layout and hands its root to bind. bind looks up each required child by id and returns an
 * immutable binding, or fails with the id of the first absent child. The root ConstraintLayout
 * itself doubles as layoutLoadVideo.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cancelRecord;

  @NonNull
  public final TextView chooseVideo;

  @NonNull
  public final AppCompatButton fromGalleryButton;

  @NonNull
  public final ImageView imagePopUpRecorder;

  /**
   * Same object as rootView: bind fills it from the root itself, not from a child lookup.
   */
  @NonNull
  public final ConstraintLayout layoutLoadVideo;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final AppCompatButton recordVideoButton;

  private PopUpVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cancelRecord, @NonNull TextView chooseVideo,
      @NonNull AppCompatButton fromGalleryButton, @NonNull ImageView imagePopUpRecorder,
      @NonNull ConstraintLayout layoutLoadVideo, @NonNull LinearLayout linearLayout,
      @NonNull AppCompatButton recordVideoButton) {
    this.rootView = rootView;
    this.cancelRecord = cancelRecord;
    this.chooseVideo = chooseVideo;
    this.fromGalleryButton = fromGalleryButton;
    this.imagePopUpRecorder = imagePopUpRecorder;
    this.layoutLoadVideo = layoutLoadVideo;
    this.linearLayout = linearLayout;
    this.recordVideoButton = recordVideoButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent to supply layout params, attributes such as layout_width on the root are
    // dropped until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root rather than the parent, which is what bind
    // needs. The parent still supplies layout params, and attaching is done by hand below, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pop_up_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so after a break the code below this block reports the
    // first view that is missing. For example, if cancelRecord is absent, the error names
    // cancelRecord even when later views are missing too.
    missingId: {
      id = R.id.cancelRecord;
      AppCompatButton cancelRecord = ViewBindings.findChildViewById(rootView, id);
      if (cancelRecord == null) {
        break missingId;
      }

      id = R.id.chooseVideo;
      TextView chooseVideo = ViewBindings.findChildViewById(rootView, id);
      if (chooseVideo == null) {
        break missingId;
      }

      id = R.id.fromGalleryButton;
      AppCompatButton fromGalleryButton = ViewBindings.findChildViewById(rootView, id);
      if (fromGalleryButton == null) {
        break missingId;
      }

      id = R.id.imagePopUpRecorder;
      ImageView imagePopUpRecorder = ViewBindings.findChildViewById(rootView, id);
      if (imagePopUpRecorder == null) {
        break missingId;
      }

      // This is a cast, not a lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException here instead of the missing-view error.
      ConstraintLayout layoutLoadVideo = (ConstraintLayout) rootView;

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.recordVideoButton;
      AppCompatButton recordVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (recordVideoButton == null) {
        break missingId;
      }

      return new PopUpVideoBinding((ConstraintLayout) rootView, cancelRecord, chooseVideo,
          fromGalleryButton, imagePopUpRecorder, layoutLoadVideo, linearLayout, recordVideoButton);
    }
    // getResourceName turns the numeric id into its full name in package:id/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
