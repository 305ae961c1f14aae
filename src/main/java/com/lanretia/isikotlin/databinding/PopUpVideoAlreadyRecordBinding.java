/*
 * Gives typed access to the three TextViews of the pop_up_video_already_record layout. Either
 * inflate overload creates the tree and passes it to bind; bind can also wrap a tree already
 * inflated. Child IDs use snake_case, while the fields holding them use camelCase, so lookups go
 * by R.id names that differ from the field names.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpVideoAlreadyRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView videoAlreadyRecordExit;

  @NonNull
  public final TextView videoAlreadyRecordText;

  @NonNull
  public final TextView videoAlreadyRecordTitle;

  private PopUpVideoAlreadyRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView videoAlreadyRecordExit, @NonNull TextView videoAlreadyRecordText,
      @NonNull TextView videoAlreadyRecordTitle) {
    this.rootView = rootView;
    this.videoAlreadyRecordExit = videoAlreadyRecordExit;
    this.videoAlreadyRecordText = videoAlreadyRecordText;
    this.videoAlreadyRecordTitle = videoAlreadyRecordTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpVideoAlreadyRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-container form: the root is inflated without parent layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpVideoAlreadyRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns this layout's own root. Any attaching is done by
    // hand afterwards, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pop_up_video_already_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpVideoAlreadyRecordBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // The order of checks is exit, text, title, using the IDs video_already_record_exit,
    // video_already_record_text and video_already_record_title. If text is absent, id equals
    // video_already_record_text at the break, and the message names that resource rather than the
    // camelCase field.
    missingId: {
      id = R.id.video_already_record_exit;
      TextView videoAlreadyRecordExit = ViewBindings.findChildViewById(rootView, id);
      if (videoAlreadyRecordExit == null) {
        break missingId;
      }

      id = R.id.video_already_record_text;
      TextView videoAlreadyRecordText = ViewBindings.findChildViewById(rootView, id);
      if (videoAlreadyRecordText == null) {
        break missingId;
      }

      id = R.id.video_already_record_title;
      TextView videoAlreadyRecordTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoAlreadyRecordTitle == null) {
        break missingId;
      }

      // A top element that is not a ConstraintLayout fails this cast with ClassCastException once
      // all three children are found.
      return new PopUpVideoAlreadyRecordBinding((ConstraintLayout) rootView,
          videoAlreadyRecordExit, videoAlreadyRecordText, videoAlreadyRecordTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
