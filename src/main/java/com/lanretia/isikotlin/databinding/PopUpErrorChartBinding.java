/*
 * Inflates or wraps the chart error pop-up layout and exposes its two buttons and its message text
 * as typed fields, with the ConstraintLayout root available through getRoot. The inflate methods
 * inflate the layout and pass the root to bind. bind finds cancelErrorChart, openMail and
 * textErrorChart in that order and throws a NullPointerException naming the first one it cannot
 * find.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpErrorChartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cancelErrorChart;

  @NonNull
  public final AppCompatButton openMail;

  @NonNull
  public final TextView textErrorChart;

  private PopUpErrorChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cancelErrorChart, @NonNull AppCompatButton openMail,
      @NonNull TextView textErrorChart) {
    this.rootView = rootView;
    this.cancelErrorChart = cancelErrorChart;
    this.openMail = openMail;
    this.textErrorChart = textErrorChart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpErrorChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpErrorChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false keeps the parent's layout parameters.
    // The separate addView call means a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_up_error_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpErrorChartBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block skips construction and falls through to the throw, with id
    // still holding the id that failed.
    missingId: {
      id = R.id.cancelErrorChart;
      AppCompatButton cancelErrorChart = ViewBindings.findChildViewById(rootView, id);
      if (cancelErrorChart == null) {
        break missingId;
      }

      id = R.id.openMail;
      AppCompatButton openMail = ViewBindings.findChildViewById(rootView, id);
      if (openMail == null) {
        break missingId;
      }

      id = R.id.textErrorChart;
      TextView textErrorChart = ViewBindings.findChildViewById(rootView, id);
      if (textErrorChart == null) {
        break missingId;
      }

      // All three children were found; the cast throws ClassCastException if the layout root is
      // not a ConstraintLayout.
      return new PopUpErrorChartBinding((ConstraintLayout) rootView, cancelErrorChart, openMail,
          textErrorChart);
    }
    // getResourceName converts the stored id into a name such as
    // com.lanretia.isikotlin:id/openMail, so the message identifies the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
