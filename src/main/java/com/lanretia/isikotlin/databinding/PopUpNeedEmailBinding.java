/*
 * Wraps the pop_up_need_email layout, whose ConstraintLayout root holds a button and a text view,
 * in an object with typed final fields so callers can use those views without looking them up.
 * Either inflate overload inflates the layout and passes its root to bind. Bind finds each
 * required child by id and builds the instance, or throws if any child is absent.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpNeedEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button needEmailButton;

  /**
   * This is the same object as the root view, because bind casts the root itself instead of
   * searching for a child.
   */
  @NonNull
  public final ConstraintLayout needEmailLayout;

  @NonNull
  public final TextView needEmailText;

  private PopUpNeedEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button needEmailButton, @NonNull ConstraintLayout needEmailLayout,
      @NonNull TextView needEmailText) {
    this.rootView = rootView;
    this.needEmailButton = needEmailButton;
    this.needEmailLayout = needEmailLayout;
    this.needEmailText = needEmailText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpNeedEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpNeedEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, so the parent only supplies layout
    // parameters; attaching is done below.
    View root = inflater.inflate(R.layout.pop_up_need_email, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpNeedEmailBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id searched, so a break out of this block reports the view that was
    // not found.
    missingId: {
      id = R.id.needEmailButton;
      Button needEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (needEmailButton == null) {
        break missingId;
      }

      ConstraintLayout needEmailLayout = (ConstraintLayout) rootView;

      id = R.id.needEmailText;
      TextView needEmailText = ViewBindings.findChildViewById(rootView, id);
      if (needEmailText == null) {
        break missingId;
      }

      return new PopUpNeedEmailBinding((ConstraintLayout) rootView, needEmailButton, needEmailLayout,
          needEmailText);
    }
    // For example, if the button is found but the text is not, id is still R.id.needEmailText and
    // the message ends in id/needEmailText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
