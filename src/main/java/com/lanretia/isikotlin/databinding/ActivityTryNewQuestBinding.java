/*
 * Wraps the activity_try_new_quest layout, whose ConstraintLayout root must contain a LinearLayout
 * with id myLayout. inflate creates the view tree and hands it to bind, which checks for that
 * child before building the object.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityTryNewQuestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout myLayout;

  /**
   * Only bind calls this, after confirming that myLayout exists.
   */
  private ActivityTryNewQuestBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout myLayout) {
    this.rootView = rootView;
    this.myLayout = myLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTryNewQuestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTryNewQuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching happens through addView,
    // so bind always receives the inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_try_new_quest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTryNewQuestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.myLayout;
      LinearLayout myLayout = ViewBindings.findChildViewById(rootView, id);
      if (myLayout == null) {
        break missingId;
      }

      return new ActivityTryNewQuestBinding((ConstraintLayout) rootView, myLayout);
    }
    // id can only hold R.id.myLayout, the single lookup, so the message always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
