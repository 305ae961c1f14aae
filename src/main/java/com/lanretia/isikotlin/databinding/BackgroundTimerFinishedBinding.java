/*
 * Wraps the background_timer_finished layout, which needs no child views, so the binding holds
 * only its LinearLayout root. bind checks for null and casts; inflate passes it a freshly inflated
 * root.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanretia.isikotlin.R;

public final class BackgroundTimerFinishedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private BackgroundTimerFinishedBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackgroundTimerFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackgroundTimerFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.background_timer_finished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackgroundTimerFinishedBinding bind(@NonNull View rootView) {
    // The explicit check is needed because @NonNull is not enforced at runtime. A null argument
    // fails here with the message rootView rather than later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookups are made; the cast throws ClassCastException if the root is not a LinearLayout.
    return new BackgroundTimerFinishedBinding((LinearLayout) rootView);
  }
}
