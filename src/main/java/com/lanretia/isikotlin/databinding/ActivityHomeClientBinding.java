/*
 * Inflates the activity_home_client layout and binds its root LinearLayout, a BottomNavigationView
 * and a FrameLayout into final non-null fields. Both inflate overloads lead to bind, which looks
 * up the two children by id and throws with the resource name of the first one missing. The root
 * is stored a second time as layoutOperator.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanretia.isikotlin.R;

public final class ActivityHomeClientBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bottomOperatorClientTollBar;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final LinearLayout layoutOperator;

  private ActivityHomeClientBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomOperatorClientTollBar, @NonNull FrameLayout fragment,
      @NonNull LinearLayout layoutOperator) {
    this.rootView = rootView;
    this.bottomOperatorClientTollBar = bottomOperatorClientTollBar;
    this.fragment = fragment;
    this.layoutOperator = layoutOperator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeClientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflated root is returned, and parent only lends layout params.
    // Passing attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_home_client, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeClientBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to the error below with its id.
    int id;
    // The navigation bar is checked before the FrameLayout, so if both are absent the error names
    // bottomOperatorClientTollBar.
    missingId: {
      id = R.id.bottomOperatorClientTollBar;
      BottomNavigationView bottomOperatorClientTollBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomOperatorClientTollBar == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      // There is no lookup and no change to id here. A root that is not a LinearLayout fails this
      // cast with ClassCastException.
      LinearLayout layoutOperator = (LinearLayout) rootView;

      return new ActivityHomeClientBinding((LinearLayout) rootView,
          bottomOperatorClientTollBar, fragment, layoutOperator);
    }
    // A missing fragment view, for example, gives a message ending in the full resource name of
    // R.id.fragment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
