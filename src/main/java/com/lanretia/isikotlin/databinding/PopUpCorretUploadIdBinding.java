/*
 * Gives typed access to the pop_up_corret_upload_id layout: a button, a text view, and the
 * ConstraintLayout root, which is also exposed as correctUploadIdLayout. inflate builds the tree
 * and passes it to bind. bind looks up the two children and throws on the first one missing.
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

public final class PopUpCorretUploadIdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout correctUploadIdLayout;

  @NonNull
  public final Button correctUploadIdOk;

  @NonNull
  public final TextView correctUploadIdText;

  private PopUpCorretUploadIdBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout correctUploadIdLayout, @NonNull Button correctUploadIdOk,
      @NonNull TextView correctUploadIdText) {
    this.rootView = rootView;
    this.correctUploadIdLayout = correctUploadIdLayout;
    this.correctUploadIdOk = correctUploadIdOk;
    this.correctUploadIdText = correctUploadIdText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpCorretUploadIdBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays unattached and lacks parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpCorretUploadIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the explicit addView; when it is true, parent must be non-null.
    View root = inflater.inflate(R.layout.pop_up_corret_upload_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpCorretUploadIdBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by its ID.
    int id;
    missingId: {
      // The root fills this field before any lookup. No break can happen before id is first
      // assigned, which is what lets the error path read id. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      ConstraintLayout correctUploadIdLayout = (ConstraintLayout) rootView;

      // correctUploadIdOk is checked before correctUploadIdText, so it is the one named when both
      // are absent.
      id = R.id.correctUploadIdOk;
      Button correctUploadIdOk = ViewBindings.findChildViewById(rootView, id);
      if (correctUploadIdOk == null) {
        break missingId;
      }

      id = R.id.correctUploadIdText;
      TextView correctUploadIdText = ViewBindings.findChildViewById(rootView, id);
      if (correctUploadIdText == null) {
        break missingId;
      }

      // The same root object is passed as both rootView and correctUploadIdLayout.
      return new PopUpCorretUploadIdBinding((ConstraintLayout) rootView, correctUploadIdLayout,
          correctUploadIdOk, correctUploadIdText);
    }
    // The message carries the resource name of the failed ID, in the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
