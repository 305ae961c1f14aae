/*
 * Wraps the content_questionnaire_done layout, which has no child views to bind, so only its
 * ConstraintLayout root is kept. inflate creates the view, and bind null-checks and casts it.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanretia.isikotlin.R;

public final class ContentQuestionnaireDoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ContentQuestionnaireDoneBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentQuestionnaireDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. The inflater itself never attaches,
   * because false is passed.
   */
  @NonNull
  public static ContentQuestionnaireDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_questionnaire_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentQuestionnaireDoneBinding bind(@NonNull View rootView) {
    // Checks at runtime because @NonNull is not enforced; a null argument fails with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type makes this cast throw ClassCastException.
    return new ContentQuestionnaireDoneBinding((ConstraintLayout) rootView);
  }
}
