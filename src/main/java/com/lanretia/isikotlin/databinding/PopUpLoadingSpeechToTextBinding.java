/*
 * Binds the pop_up_loading_speech_to_text layout, exposing seven child views named for scanning
 * and uploading: two LinearLayouts, two TextViews, two ImageViews and a ProgressBar. inflate
 * builds the tree and hands it to bind. bind resolves all seven children by ID in a fixed order
 * and constructs the binding only when every one is found. A failed lookup stops the sequence at
 * once and raises a NullPointerException naming that resource.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpLoadingSpeechToTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names follow the snake_case IDs in camelCase, e.g. R.id.ok_scanning becomes okScanning.
   */
  @NonNull
  public final ImageView okScanning;

  @NonNull
  public final ImageView okUploading;

  @NonNull
  public final LinearLayout scanningLayout;

  @NonNull
  public final TextView scanningText;

  @NonNull
  public final LinearLayout uploadingLayout;

  @NonNull
  public final ProgressBar uploadingProgressBar;

  @NonNull
  public final TextView uploadingText;

  private PopUpLoadingSpeechToTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView okScanning, @NonNull ImageView okUploading,
      @NonNull LinearLayout scanningLayout, @NonNull TextView scanningText,
      @NonNull LinearLayout uploadingLayout, @NonNull ProgressBar uploadingProgressBar,
      @NonNull TextView uploadingText) {
    this.rootView = rootView;
    this.okScanning = okScanning;
    this.okUploading = okUploading;
    this.scanningLayout = scanningLayout;
    this.scanningText = scanningText;
    this.uploadingLayout = uploadingLayout;
    this.uploadingProgressBar = uploadingProgressBar;
    this.uploadingText = uploadingText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpLoadingSpeechToTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpLoadingSpeechToTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params for the root; attaching is left to
    // the explicit addView below, so it happens at most once.
    View root = inflater.inflate(R.layout.pop_up_loading_speech_to_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpLoadingSpeechToTextBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for the error message: if several views are absent, the message reports
    // the first in this sequence, ok_scanning before ok_uploading and so on.
    missingId: {
      id = R.id.ok_scanning;
      ImageView okScanning = ViewBindings.findChildViewById(rootView, id);
      if (okScanning == null) {
        break missingId;
      }

      id = R.id.ok_uploading;
      ImageView okUploading = ViewBindings.findChildViewById(rootView, id);
      if (okUploading == null) {
        break missingId;
      }

      id = R.id.scanning_layout;
      LinearLayout scanningLayout = ViewBindings.findChildViewById(rootView, id);
      if (scanningLayout == null) {
        break missingId;
      }

      id = R.id.scanning_text;
      TextView scanningText = ViewBindings.findChildViewById(rootView, id);
      if (scanningText == null) {
        break missingId;
      }

      id = R.id.uploading_layout;
      LinearLayout uploadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadingLayout == null) {
        break missingId;
      }

      // The video loading binding also looks up this ID, but the search is confined to this root,
      // so each layout gets its own ProgressBar instance.
      id = R.id.uploading_progress_bar;
      ProgressBar uploadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (uploadingProgressBar == null) {
        break missingId;
      }

      id = R.id.uploading_text;
      TextView uploadingText = ViewBindings.findChildViewById(rootView, id);
      if (uploadingText == null) {
        break missingId;
      }

      // This line is reached only after all seven lookups returned non-null, which is what lets
      // the fields carry @NonNull.
      return new PopUpLoadingSpeechToTextBinding((ConstraintLayout) rootView, okScanning,
          okUploading, scanningLayout, scanningText, uploadingLayout, uploadingProgressBar,
          uploadingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
