/*
 * Binds the pop_up_activty_not_available layout, whose ConstraintLayout root also serves as the
 * activityNotAvailableBackground field, alongside a button and a text view. inflate creates the
 * tree and calls bind. bind takes the background from the root by cast and finds the other two
 * views by id, throwing a NullPointerException for the first missing one.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpActivtyNotAvailableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field and rootView are the same object, assigned from one view in bind, so changing the
   * background's properties changes the root.
   */
  @NonNull
  public final ConstraintLayout activityNotAvailableBackground;

  @NonNull
  public final AppCompatButton activityNotAvailableButton;

  @NonNull
  public final TextView activityNotAvailableText;

  private PopUpActivtyNotAvailableBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityNotAvailableBackground,
      @NonNull AppCompatButton activityNotAvailableButton,
      @NonNull TextView activityNotAvailableText) {
    this.rootView = rootView;
    this.activityNotAvailableBackground = activityNotAvailableBackground;
    this.activityNotAvailableButton = activityNotAvailableButton;
    this.activityNotAvailableText = activityNotAvailableText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpActivtyNotAvailableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpActivtyNotAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_up_activty_not_available, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpActivtyNotAvailableBinding bind(@NonNull View rootView) {
    // The root is cast directly instead of being looked up, because this view is the root itself
    // and not a child. The cast throws ClassCastException before any lookup if the root is not a
    // ConstraintLayout.
    ConstraintLayout activityNotAvailableBackground = (ConstraintLayout) rootView;

    int id;
    // The button is looked up before the text. If neither exists, the exception names
    // activityNotAvailableButton.
    missingId: {
      id = R.id.activityNotAvailableButton;
      AppCompatButton activityNotAvailableButton = ViewBindings.findChildViewById(rootView, id);
      if (activityNotAvailableButton == null) {
        break missingId;
      }

      id = R.id.activityNotAvailableText;
      TextView activityNotAvailableText = ViewBindings.findChildViewById(rootView, id);
      if (activityNotAvailableText == null) {
        break missingId;
      }

      // rootView is cast a second time here and passed together with
      // activityNotAvailableBackground, so both fields receive the identical root instance.
      return new PopUpActivtyNotAvailableBinding((ConstraintLayout) rootView,
          activityNotAvailableBackground, activityNotAvailableButton, activityNotAvailableText);
    }
    // Only a failed child lookup leads here. The background cannot fail this way, since it comes
    // from the cast above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
