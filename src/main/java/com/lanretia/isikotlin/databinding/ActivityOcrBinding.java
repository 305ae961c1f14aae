/*
 * Gives typed access to the OCR screen's views: a LinearLayout root holding an ImageButton, a
 * Button and a TextView. inflate creates the tree from activity_ocr and delegates to bind, and
 * bind can also be used on a tree the caller already holds. An instance is built only when all
 * three children are found, so no public field is null.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityOcrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backOCR;

  @NonNull
  public final Button takeOCR;

  @NonNull
  public final TextView textViewOCR;

  /**
   * Only bind calls this, and only after backOCR, takeOCR and textViewOCR have all been found.
   */
  private ActivityOcrBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backOCR,
      @NonNull Button takeOCR, @NonNull TextView textViewOCR) {
    this.rootView = rootView;
    this.backOCR = backOCR;
    this.takeOCR = takeOCR;
    this.textViewOCR = textViewOCR;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOcrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOcrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, because with attaching it would return the
    // parent and not the layout root that bind expects; the parent is used here only for layout
    // params.
    View root = inflater.inflate(R.layout.activity_ocr, parent, false);
    // A true value needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOcrBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // On a failed lookup control jumps past the return with id still set; for example, a layout
    // without textViewOCR leaves id equal to R.id.textViewOCR for the message below.
    missingId: {
      id = R.id.backOCR;
      ImageButton backOCR = ViewBindings.findChildViewById(rootView, id);
      if (backOCR == null) {
        break missingId;
      }

      id = R.id.takeOCR;
      Button takeOCR = ViewBindings.findChildViewById(rootView, id);
      if (takeOCR == null) {
        break missingId;
      }

      id = R.id.textViewOCR;
      TextView textViewOCR = ViewBindings.findChildViewById(rootView, id);
      if (textViewOCR == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityOcrBinding((LinearLayout) rootView, backOCR, takeOCR, textViewOCR);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
