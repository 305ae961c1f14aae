/*
 * Binds the continuous chart screen, an ImageButton and a WebView inside a ConstraintLayout root,
 * to a typed object. inflate builds R.layout.activity_continuous_chart and hands the root to bind.
 * bind looks up both children in a fixed order before calling the private constructor.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityContinuousChartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backContinuousChart;

  @NonNull
  public final WebView continuousChart;

  private ActivityContinuousChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backContinuousChart, @NonNull WebView continuousChart) {
    this.rootView = rootView;
    this.backContinuousChart = backContinuousChart;
    this.continuousChart = continuousChart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContinuousChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is neither attached nor given parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContinuousChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_continuous_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContinuousChartBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      // The back button is checked first, so if both views are missing the error names
      // backContinuousChart, not continuousChart.
      id = R.id.backContinuousChart;
      ImageButton backContinuousChart = ViewBindings.findChildViewById(rootView, id);
      if (backContinuousChart == null) {
        break missingId;
      }

      id = R.id.continuousChart;
      WebView continuousChart = ViewBindings.findChildViewById(rootView, id);
      if (continuousChart == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded, so every value passed to the constructor is
      // non-null.
      return new ActivityContinuousChartBinding((ConstraintLayout) rootView, backContinuousChart,
          continuousChart);
    }
    // id keeps its value from the failed step, and getResourceName turns that int into the
    // readable resource name used in the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
