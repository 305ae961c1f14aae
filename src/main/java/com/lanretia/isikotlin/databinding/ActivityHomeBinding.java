/*
 * Inflates the activity_home layout and collects its root LinearLayout and seven child views into
 * one object of final, non-null fields. Both inflate overloads end in bind, which resolves each
 * child by id in a fixed order and either builds the object or throws, naming the first id it
 * could not find. Because the constructor is private, bind is the only way to get an instance, so
 * no field is ever stored unchecked.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanretia.isikotlin.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bottomClientTollBar;

  /**
   * This field is not found by id: bind stores the root itself here, so this field and getRoot()
   * give the same LinearLayout.
   */
  @NonNull
  public final LinearLayout layoutClient;

  @NonNull
  public final AppCompatButton leftButton;

  @NonNull
  public final AppCompatButton rightButton;

  @NonNull
  public final Toolbar toolbarClient;

  @NonNull
  public final TextView toolbarClientTitle;

  @NonNull
  public final View upperToolBarViewClient;

  @NonNull
  public final ViewPager2 viewPagerClient;

  private ActivityHomeBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomClientTollBar, @NonNull LinearLayout layoutClient,
      @NonNull AppCompatButton leftButton, @NonNull AppCompatButton rightButton,
      @NonNull Toolbar toolbarClient, @NonNull TextView toolbarClientTitle,
      @NonNull View upperToolBarViewClient, @NonNull ViewPager2 viewPagerClient) {
    this.rootView = rootView;
    this.bottomClientTollBar = bottomClientTollBar;
    this.layoutClient = layoutClient;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.toolbarClient = toolbarClient;
    this.toolbarClientTitle = toolbarClientTitle;
    this.upperToolBarViewClient = upperToolBarViewClient;
    this.viewPagerClient = viewPagerClient;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the new root rather than the parent.
    // The parent, if any, only supplies layout params, and attaching is done by hand below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to the error below with its id.
    int id;
    // id is reassigned before each lookup, so after a break it holds the one that failed. If both
    // leftButton and rightButton are absent, the search stops at leftButton and the message names
    // it.
    missingId: {
      id = R.id.bottomClientTollBar;
      BottomNavigationView bottomClientTollBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomClientTollBar == null) {
        break missingId;
      }

      // This is a cast rather than a lookup, so id is unchanged here. A root that is not a
      // LinearLayout throws ClassCastException instead of the missing-view error.
      LinearLayout layoutClient = (LinearLayout) rootView;

      id = R.id.leftButton;
      AppCompatButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.rightButton;
      AppCompatButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.toolbarClient;
      Toolbar toolbarClient = ViewBindings.findChildViewById(rootView, id);
      if (toolbarClient == null) {
        break missingId;
      }

      id = R.id.toolbarClientTitle;
      TextView toolbarClientTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarClientTitle == null) {
        break missingId;
      }

      id = R.id.upperToolBarViewClient;
      View upperToolBarViewClient = ViewBindings.findChildViewById(rootView, id);
      if (upperToolBarViewClient == null) {
        break missingId;
      }

      id = R.id.viewPagerClient;
      ViewPager2 viewPagerClient = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerClient == null) {
        break missingId;
      }

      return new ActivityHomeBinding((LinearLayout) rootView, bottomClientTollBar, layoutClient,
          leftButton, rightButton, toolbarClient, toolbarClientTitle, upperToolBarViewClient,
          viewPagerClient);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the exception
    // text shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
