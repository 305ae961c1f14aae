/*
 * Holds typed references for the save-video screen: a VideoView, a Toolbar inside a LinearLayout,
 * and two plain spacer Views, under a ConstraintLayout root. Either inflate overload builds the
 * view tree and passes it to bind. bind fetches the five children by ID in a fixed order, so the
 * binding exists only when all are present; otherwise a NullPointerException names the first
 * missing ID.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivitySaveVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VideoView saveVideo;

  @NonNull
  public final Toolbar toolbarSaveVideo;

  @NonNull
  public final LinearLayout toolbarSaveVideoLayout;

  /**
   * Typed only as View, so any widget class with this ID satisfies the lookup.
   */
  @NonNull
  public final View viewSpace0;

  @NonNull
  public final View viewSpace1;

  private ActivitySaveVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull VideoView saveVideo, @NonNull Toolbar toolbarSaveVideo,
      @NonNull LinearLayout toolbarSaveVideoLayout, @NonNull View viewSpace0,
      @NonNull View viewSpace1) {
    this.rootView = rootView;
    this.saveVideo = saveVideo;
    this.toolbarSaveVideo = toolbarSaveVideo;
    this.toolbarSaveVideoLayout = toolbarSaveVideoLayout;
    this.viewSpace0 = viewSpace0;
    this.viewSpace1 = viewSpace1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySaveVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // No-parent shorthand; the root is neither sized for nor added to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySaveVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself, and addView attaches it
    // afterwards only when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_save_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySaveVideoBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out with id still set to that view's ID, skipping the
    // remaining lookups and the constructor.
    missingId: {
      id = R.id.saveVideo;
      VideoView saveVideo = ViewBindings.findChildViewById(rootView, id);
      if (saveVideo == null) {
        break missingId;
      }

      id = R.id.toolbarSaveVideo;
      Toolbar toolbarSaveVideo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSaveVideo == null) {
        break missingId;
      }

      id = R.id.toolbarSaveVideoLayout;
      LinearLayout toolbarSaveVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSaveVideoLayout == null) {
        break missingId;
      }

      id = R.id.viewSpace0;
      View viewSpace0 = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace0 == null) {
        break missingId;
      }

      id = R.id.viewSpace1;
      View viewSpace1 = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace1 == null) {
        break missingId;
      }

      return new ActivitySaveVideoBinding((ConstraintLayout) rootView, saveVideo, toolbarSaveVideo,
          toolbarSaveVideoLayout, viewSpace0, viewSpace1);
    }
    // getResourceName turns the ID left over from the failed step into its package:type/name form
    // for the message. It throws Resources.NotFoundException if the ID is unknown to the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
