/*
 * Binds the pop_up_correct_upload_measures layout: two buttons, an image view, a text view, and
 * the ConstraintLayout root, which is also exposed as correctUploadLayout. The inflate overloads
 * build the tree and call bind. bind checks the four children in a fixed order and builds the
 * holder only if all are present. A missing child ends binding with a NullPointerException naming
 * it.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpCorrectUploadMeasuresBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cancelContinuousMeasure;

  @NonNull
  public final ImageView correctUploadImage;

  /**
   * Same object as rootView; bind takes it from the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout correctUploadLayout;

  @NonNull
  public final TextView correctUploadText;

  @NonNull
  public final AppCompatButton seeChartContinuousMeasure;

  /**
   * Only bind calls this, so every argument has already been found and checked.
   */
  private PopUpCorrectUploadMeasuresBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cancelContinuousMeasure, @NonNull ImageView correctUploadImage,
      @NonNull ConstraintLayout correctUploadLayout, @NonNull TextView correctUploadText,
      @NonNull AppCompatButton seeChartContinuousMeasure) {
    this.rootView = rootView;
    this.cancelContinuousMeasure = cancelContinuousMeasure;
    this.correctUploadImage = correctUploadImage;
    this.correctUploadLayout = correctUploadLayout;
    this.correctUploadText = correctUploadText;
    this.seeChartContinuousMeasure = seeChartContinuousMeasure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpCorrectUploadMeasuresBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: no parent, no parent layout params, no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpCorrectUploadMeasuresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach off yields suitable layout params without adding the
    // view; the later addView call fails with NullPointerException if attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.pop_up_correct_upload_measures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpCorrectUploadMeasuresBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by its ID.
    int id;
    // Lookups run cancelContinuousMeasure, correctUploadImage, correctUploadText,
    // seeChartContinuousMeasure; if correctUploadImage and seeChartContinuousMeasure are both
    // absent, only correctUploadImage is reported.
    missingId: {
      id = R.id.cancelContinuousMeasure;
      AppCompatButton cancelContinuousMeasure = ViewBindings.findChildViewById(rootView, id);
      if (cancelContinuousMeasure == null) {
        break missingId;
      }

      id = R.id.correctUploadImage;
      ImageView correctUploadImage = ViewBindings.findChildViewById(rootView, id);
      if (correctUploadImage == null) {
        break missingId;
      }

      // No lookup and no failure path for this field, since the root fills it. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout correctUploadLayout = (ConstraintLayout) rootView;

      id = R.id.correctUploadText;
      TextView correctUploadText = ViewBindings.findChildViewById(rootView, id);
      if (correctUploadText == null) {
        break missingId;
      }

      id = R.id.seeChartContinuousMeasure;
      AppCompatButton seeChartContinuousMeasure = ViewBindings.findChildViewById(rootView, id);
      if (seeChartContinuousMeasure == null) {
        break missingId;
      }

      // The root is passed twice: as rootView and as correctUploadLayout.
      return new PopUpCorrectUploadMeasuresBinding((ConstraintLayout) rootView,
          cancelContinuousMeasure, correctUploadImage, correctUploadLayout, correctUploadText,
          seeChartContinuousMeasure);
    }
    // id still holds the ID of the lookup that returned null, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
