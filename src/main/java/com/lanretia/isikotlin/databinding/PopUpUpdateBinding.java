/*
 * Gives typed access to the pop_up_update layout: its root under a second name and three
 * TextViews. Inflation always goes through bind, which checks that each child exists before
 * building the object. The result keeps final references only, so a caller reads the same view
 * instances for as long as it holds the binding.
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

public final class PopUpUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutAppVersion;

  @NonNull
  public final TextView remindMeLater;

  @NonNull
  public final TextView textUpdateApp;

  @NonNull
  public final TextView updateApp;

  private PopUpUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutAppVersion, @NonNull TextView remindMeLater,
      @NonNull TextView textUpdateApp, @NonNull TextView updateApp) {
    this.rootView = rootView;
    this.layoutAppVersion = layoutAppVersion;
    this.remindMeLater = remindMeLater;
    this.textUpdateApp = textUpdateApp;
    this.updateApp = updateApp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no container: the root is inflated without parent layout params and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by hand rather than by the inflater, so the inflater returns the
    // root of this layout for bind. Asking to attach with a null parent fails at addView.
    View root = inflater.inflate(R.layout.pop_up_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpUpdateBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      // layoutAppVersion is not searched for. It is the root itself, cast, so layoutAppVersion and
      // getRoot() return the same object, and a root that is not a ConstraintLayout fails here
      // before any child lookup runs.
      ConstraintLayout layoutAppVersion = (ConstraintLayout) rootView;

      // Children are checked in the order remindMeLater, textUpdateApp, updateApp. If, for
      // example, textUpdateApp is absent, id still holds its ID at the break, and updateApp is
      // never looked up.
      id = R.id.remindMeLater;
      TextView remindMeLater = ViewBindings.findChildViewById(rootView, id);
      if (remindMeLater == null) {
        break missingId;
      }

      id = R.id.textUpdateApp;
      TextView textUpdateApp = ViewBindings.findChildViewById(rootView, id);
      if (textUpdateApp == null) {
        break missingId;
      }

      id = R.id.updateApp;
      TextView updateApp = ViewBindings.findChildViewById(rootView, id);
      if (updateApp == null) {
        break missingId;
      }

      return new PopUpUpdateBinding((ConstraintLayout) rootView, layoutAppVersion, remindMeLater,
          textUpdateApp, updateApp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
