/*
 * Binds the four required views of the activity_gallery_video layout, whose root is a
 * LinearLayout, among them an AndroidX Toolbar and a RecyclerView. The inflate overloads build the
 * tree and end in bind. bind looks up each ID in field order and either builds the object with all
 * four references or throws a NullPointerException naming the first ID it could not find.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityGalleryVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backVideoGallery;

  @NonNull
  public final RecyclerView recyclerViewVideos;

  /**
   * Declared as androidx.appcompat.widget.Toolbar, so a framework android.widget.Toolbar under
   * this ID would fail the cast in bind.
   */
  @NonNull
  public final Toolbar toolbarVideoGallery;

  @NonNull
  public final TextView toolbarVideoGalleryTitle;

  private ActivityGalleryVideoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backVideoGallery, @NonNull RecyclerView recyclerViewVideos,
      @NonNull Toolbar toolbarVideoGallery, @NonNull TextView toolbarVideoGalleryTitle) {
    this.rootView = rootView;
    this.backVideoGallery = backVideoGallery;
    this.recyclerViewVideos = recyclerViewVideos;
    this.toolbarVideoGallery = toolbarVideoGallery;
    this.toolbarVideoGalleryTitle = toolbarVideoGalleryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is the LinearLayout root that bind
    // casts. Any attaching to parent happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_gallery_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.backVideoGallery;
      ImageButton backVideoGallery = ViewBindings.findChildViewById(rootView, id);
      if (backVideoGallery == null) {
        break missingId;
      }

      id = R.id.recyclerViewVideos;
      RecyclerView recyclerViewVideos = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewVideos == null) {
        break missingId;
      }

      id = R.id.toolbarVideoGallery;
      Toolbar toolbarVideoGallery = ViewBindings.findChildViewById(rootView, id);
      if (toolbarVideoGallery == null) {
        break missingId;
      }

      id = R.id.toolbarVideoGalleryTitle;
      TextView toolbarVideoGalleryTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarVideoGalleryTitle == null) {
        break missingId;
      }

      // Reached only with all four views found; a root of any class other than LinearLayout throws
      // ClassCastException here.
      return new ActivityGalleryVideoBinding((LinearLayout) rootView, backVideoGallery,
          recyclerViewVideos, toolbarVideoGallery, toolbarVideoGalleryTitle);
    }
    // For example, with backVideoGallery and recyclerViewVideos found but toolbarVideoGallery
    // absent, id is R.id.toolbarVideoGallery and toolbarVideoGalleryTitle is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
