/*
 * Binds the item_measure_value layout, a LinearLayout holding two TextViews, measureTextView and
 * valueTextView. It follows the same path as the other bindings: inflate builds the view and calls
 * bind, and bind looks up both children and throws a NullPointerException naming the first one it
 * cannot find.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ItemMeasureValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView measureTextView;

  @NonNull
  public final TextView valueTextView;

  private ItemMeasureValueBinding(@NonNull LinearLayout rootView,
      @NonNull TextView measureTextView, @NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.measureTextView = measureTextView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeasureValueBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates without a parent, so the item root gets no layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeasureValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is never attached by the inflater. When attachToParent is true, the root is added
    // explicitly below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_measure_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeasureValueBinding bind(@NonNull View rootView) {
    int id;
    // measureTextView is checked before valueTextView, so if both are missing, the error names
    // measureTextView.
    missingId: {
      id = R.id.measureTextView;
      TextView measureTextView = ViewBindings.findChildViewById(rootView, id);
      if (measureTextView == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. It is reached only after both text
      // views are found.
      return new ItemMeasureValueBinding((LinearLayout) rootView, measureTextView, valueTextView);
    }
    // This is the failure path: the int id left by the failed lookup is turned into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
