/*
 * Binds the charts screen layout to a typed object whose only required child is a LinearLayout
 * container. inflate builds the tree from R.layout.activity_charts and passes it to bind, which
 * finds that container and wraps it with the root.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityChartsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout pieChartContainer;

  private ActivityChartsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout pieChartContainer) {
    this.rootView = rootView;
    this.pieChartContainer = pieChartContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChartsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChartsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params, and attachment happens separately
    // afterwards. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_charts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChartsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.pie_chart_container;
      LinearLayout pieChartContainer = ViewBindings.findChildViewById(rootView, id);
      if (pieChartContainer == null) {
        break missingId;
      }

      // Casting the root assumes that the layout's top element is a ConstraintLayout; any other
      // root type throws ClassCastException here.
      return new ActivityChartsBinding((ConstraintLayout) rootView, pieChartContainer);
    }
    // Reached only after a break, so id holds the one id whose lookup returned null.
    // getResourceName turns that int into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
