/*
 * Wraps the pop_up_no_brace_name layout so its root ConstraintLayout, two text views and a scroll
 * view can be reached through typed final fields. The inflate overloads inflate that layout and
 * send its root to bind. Bind resolves three children by id in a fixed order and builds the object
 * only when all three are found. Otherwise it throws, naming the first missing id.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpNoBraceNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field and rootView point to the same object.
   */
  @NonNull
  public final ConstraintLayout backgroundBraceName;

  @NonNull
  public final TextView okBraceName;

  /**
   * When bind searches for this scroll view, the text views inside it are only found if the lookup
   * descends into it; the type comes from the declaration here.
   */
  @NonNull
  public final ScrollView scrollSavedMeasures;

  @NonNull
  public final TextView textNoBraceName;

  private PopUpNoBraceNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backgroundBraceName, @NonNull TextView okBraceName,
      @NonNull ScrollView scrollSavedMeasures, @NonNull TextView textNoBraceName) {
    this.rootView = rootView;
    this.backgroundBraceName = backgroundBraceName;
    this.okBraceName = okBraceName;
    this.scrollSavedMeasures = scrollSavedMeasures;
    this.textNoBraceName = textNoBraceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpNoBraceNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpNoBraceNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false means this method, not the inflater, decides whether the
    // view is added to the parent.
    View root = inflater.inflate(R.layout.pop_up_no_brace_name, parent, false);
    if (attachToParent) {
      // When parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpNoBraceNameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before the lookups, so a root of the wrong type throws ClassCastException
      // even if every child exists.
      ConstraintLayout backgroundBraceName = (ConstraintLayout) rootView;

      id = R.id.okBraceName;
      TextView okBraceName = ViewBindings.findChildViewById(rootView, id);
      if (okBraceName == null) {
        break missingId;
      }

      id = R.id.scrollSavedMeasures;
      ScrollView scrollSavedMeasures = ViewBindings.findChildViewById(rootView, id);
      if (scrollSavedMeasures == null) {
        break missingId;
      }

      // This is the last of three lookups; reaching it means okBraceName and scrollSavedMeasures
      // were both found.
      id = R.id.textNoBraceName;
      TextView textNoBraceName = ViewBindings.findChildViewById(rootView, id);
      if (textNoBraceName == null) {
        break missingId;
      }

      return new PopUpNoBraceNameBinding((ConstraintLayout) rootView, backgroundBraceName,
          okBraceName, scrollSavedMeasures, textNoBraceName);
    }
    // The resource name of id, the one whose lookup just failed, is used so that the message shows
    // a name such as one ending in id/textNoBraceName instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
