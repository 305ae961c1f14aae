/*
 * Binds the pop_up_app_version layout: its ConstraintLayout root, exposed as layoutAppVersion, and
 * two TextViews, textAppVersion and updateAppVersion. inflate hands the new root to bind. bind
 * casts the root for the layout field, looks up the two text views in order, and throws a
 * NullPointerException naming the first one that is missing.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpAppVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field holds the same object as rootView and getRoot, because bind assigns it from the
   * root rather than from a child.
   */
  @NonNull
  public final ConstraintLayout layoutAppVersion;

  @NonNull
  public final TextView textAppVersion;

  @NonNull
  public final TextView updateAppVersion;

  private PopUpAppVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutAppVersion, @NonNull TextView textAppVersion,
      @NonNull TextView updateAppVersion) {
    this.rootView = rootView;
    this.layoutAppVersion = layoutAppVersion;
    this.textAppVersion = textAppVersion;
    this.updateAppVersion = updateAppVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpAppVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpAppVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_up_app_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpAppVersionBinding bind(@NonNull View rootView) {
    // The root doubles as layoutAppVersion, so it is cast instead of searched for. A root of
    // another type fails here with ClassCastException before any child lookup.
    ConstraintLayout layoutAppVersion = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.textAppVersion;
      TextView textAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (textAppVersion == null) {
        break missingId;
      }

      id = R.id.updateAppVersion;
      TextView updateAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (updateAppVersion == null) {
        break missingId;
      }

      // Both ConstraintLayout arguments are the same view, one from the cast above and one from
      // this cast, so the constructor stores a single instance twice.
      return new PopUpAppVersionBinding((ConstraintLayout) rootView, layoutAppVersion,
          textAppVersion, updateAppVersion);
    }
    // This path is reached only when textAppVersion or updateAppVersion is absent, and id still
    // holds whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
