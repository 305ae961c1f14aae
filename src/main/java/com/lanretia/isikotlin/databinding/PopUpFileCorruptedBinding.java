/*
 * Wraps the file-corrupted pop-up layout, exposing its root twice (as rootView and
 * backgroundVideoNoUploaded) along with two text views. inflate builds the tree and passes it to
 * bind. bind casts the root and then requires both child ids, throwing with the name of the first
 * one that is missing. Instances are built only in bind.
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

public final class PopUpFileCorruptedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView; it is never looked up by id.
   */
  @NonNull
  public final ConstraintLayout backgroundVideoNoUploaded;

  @NonNull
  public final TextView deleteVideoCorrupted;

  @NonNull
  public final TextView videoCorruptedText;

  private PopUpFileCorruptedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backgroundVideoNoUploaded, @NonNull TextView deleteVideoCorrupted,
      @NonNull TextView videoCorruptedText) {
    this.rootView = rootView;
    this.backgroundVideoNoUploaded = backgroundVideoNoUploaded;
    this.deleteVideoCorrupted = deleteVideoCorrupted;
    this.videoCorruptedText = videoCorruptedText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpFileCorruptedBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent is null and nothing is attached, so the caller places getRoot() wherever the pop-up
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpFileCorruptedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_up_file_corrupted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the freshly inflated root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static PopUpFileCorruptedBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // This runs before any assignment to id but cannot break out; the first break comes after id
      // is set to deleteVideoCorrupted, so id is always assigned when the throw below runs.
      ConstraintLayout backgroundVideoNoUploaded = (ConstraintLayout) rootView;

      id = R.id.deleteVideoCorrupted;
      TextView deleteVideoCorrupted = ViewBindings.findChildViewById(rootView, id);
      if (deleteVideoCorrupted == null) {
        break missingId;
      }

      id = R.id.videoCorruptedText;
      TextView videoCorruptedText = ViewBindings.findChildViewById(rootView, id);
      if (videoCorruptedText == null) {
        break missingId;
      }

      // rootView is passed twice, as the private root and as backgroundVideoNoUploaded.
      return new PopUpFileCorruptedBinding((ConstraintLayout) rootView, backgroundVideoNoUploaded,
          deleteVideoCorrupted, videoCorruptedText);
    }
    // Only two ids can appear here: deleteVideoCorrupted, or videoCorruptedText when the first was
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
