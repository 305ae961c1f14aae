/*
 * Binds the pop_up_more_plan layout, whose root is a LinearLayout rather than the ConstraintLayout
 * used by the other pop-up bindings, and exposes three ImageViews. inflate produces the tree and
 * calls bind. bind finds mail_white, pdf_white and printer_white in that order and throws a
 * NullPointerException naming the first one missing.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpMorePlanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mailWhite;

  @NonNull
  public final ImageView pdfWhite;

  @NonNull
  public final ImageView printerWhite;

  private PopUpMorePlanBinding(@NonNull LinearLayout rootView, @NonNull ImageView mailWhite,
      @NonNull ImageView pdfWhite, @NonNull ImageView printerWhite) {
    this.rootView = rootView;
    this.mailWhite = mailWhite;
    this.pdfWhite = pdfWhite;
    this.printerWhite = printerWhite;
  }

  /**
   * The return type is narrowed to LinearLayout, so callers can use layout-specific methods
   * without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpMorePlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpMorePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_up_more_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpMorePlanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // IDs here are snake_case while fields are camelCase, so search the layout for
      // R.id.mail_white, not mailWhite.
      id = R.id.mail_white;
      ImageView mailWhite = ViewBindings.findChildViewById(rootView, id);
      if (mailWhite == null) {
        break missingId;
      }

      id = R.id.pdf_white;
      ImageView pdfWhite = ViewBindings.findChildViewById(rootView, id);
      if (pdfWhite == null) {
        break missingId;
      }

      id = R.id.printer_white;
      ImageView printerWhite = ViewBindings.findChildViewById(rootView, id);
      if (printerWhite == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's root element
      // changes type.
      return new PopUpMorePlanBinding((LinearLayout) rootView, mailWhite, pdfWhite, printerWhite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
