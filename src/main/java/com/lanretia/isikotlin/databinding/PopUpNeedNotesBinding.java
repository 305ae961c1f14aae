/*
 * Wraps the pop_up_need_notes layout so its root ConstraintLayout, a text view and a button are
 * available as typed final fields. Inflating goes through one path: the one-argument inflate calls
 * the three-argument one, which inflates the layout and calls bind. Bind looks up both children by
 * id and throws if either is missing.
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

public final class PopUpNeedNotesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as the root view, because bind takes it by casting the root.
   */
  @NonNull
  public final ConstraintLayout needNotesLayout;

  @NonNull
  public final TextView needNotesText;

  @NonNull
  public final Button okNeedNotes;

  private PopUpNeedNotesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout needNotesLayout, @NonNull TextView needNotesText,
      @NonNull Button okNeedNotes) {
    this.rootView = rootView;
    this.needNotesLayout = needNotesLayout;
    this.needNotesText = needNotesText;
    this.okNeedNotes = okNeedNotes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpNeedNotesBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attachment produce a detached view tree whose root has no parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpNeedNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached here, so the root is always returned unattached, and bind receives
    // it whether or not the caller asked for attachment.
    View root = inflater.inflate(R.layout.pop_up_need_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpNeedNotesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the root is not a ConstraintLayout, ClassCastException is thrown here, before the
      // missing-view check can run.
      ConstraintLayout needNotesLayout = (ConstraintLayout) rootView;

      id = R.id.needNotesText;
      TextView needNotesText = ViewBindings.findChildViewById(rootView, id);
      if (needNotesText == null) {
        break missingId;
      }

      // The lookups run in order: a missing needNotesText is reported even if okNeedNotes is also
      // missing.
      id = R.id.okNeedNotes;
      Button okNeedNotes = ViewBindings.findChildViewById(rootView, id);
      if (okNeedNotes == null) {
        break missingId;
      }

      return new PopUpNeedNotesBinding((ConstraintLayout) rootView, needNotesLayout, needNotesText,
          okNeedNotes);
    }
    // Reached only by a break, and id at that point is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
