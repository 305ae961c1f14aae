/*
 * Inflates the activity_home_page layout and binds its root LinearLayout, a BottomNavigationView
 * and a ViewPager2 into final non-null fields. Both inflate overloads end in bind, which finds the
 * two children by id and throws a NullPointerException naming the first missing one. The root is
 * also kept as layoutOperator.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanretia.isikotlin.R;

public final class ActivityHomePageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bottomOperatorTollBar;

  /**
   * The same object as the root, filled by a cast in bind rather than a lookup.
   */
  @NonNull
  public final LinearLayout layoutOperator;

  @NonNull
  public final ViewPager2 viewPagerHomePage;

  private ActivityHomePageBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomOperatorTollBar, @NonNull LinearLayout layoutOperator,
      @NonNull ViewPager2 viewPagerHomePage) {
    this.rootView = rootView;
    this.bottomOperatorTollBar = bottomOperatorTollBar;
    this.layoutOperator = layoutOperator;
    this.viewPagerHomePage = viewPagerHomePage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the new root because attachToRoot is false. The parent only supplies layout
    // params, and attaching it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_home_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomePageBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to the error below with its id.
    int id;
    // The navigation bar is looked up first, so if both children are absent the message names
    // bottomOperatorTollBar, not viewPagerHomePage.
    missingId: {
      id = R.id.bottomOperatorTollBar;
      BottomNavigationView bottomOperatorTollBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomOperatorTollBar == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, before viewPagerHomePage
      // is searched for.
      LinearLayout layoutOperator = (LinearLayout) rootView;

      id = R.id.viewPagerHomePage;
      ViewPager2 viewPagerHomePage = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerHomePage == null) {
        break missingId;
      }

      return new ActivityHomePageBinding((LinearLayout) rootView, bottomOperatorTollBar,
          layoutOperator, viewPagerHomePage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
