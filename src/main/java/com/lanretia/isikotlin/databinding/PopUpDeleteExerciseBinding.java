/*
 * Wraps the pop_up_delete_exercise layout and exposes a LinearLayout body, an AppCompatButton and
 * two TextViews as non-null fields. inflate builds the view tree and passes it to bind, which
 * finds the four children by id in declaration order. A missing child stops bind at once with a
 * NullPointerException carrying the resource name. A root that is not a ConstraintLayout fails at
 * the final cast instead.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpDeleteExerciseBinding implements ViewBinding {
    /**
     * The field is typed as LinearLayout, so the view with this id must be one; otherwise bind
     * fails with ClassCastException.
     */
    @NonNull public final LinearLayout deleteExerciseBody;

    @NonNull public final AppCompatButton deleteExerciseButton;

    @NonNull public final TextView deleteExerciseCancel;

    @NonNull public final TextView deleteExerciseTitle;

    private PopUpDeleteExerciseBinding(@NonNull ConstraintLayout rootView,
          @NonNull LinearLayout deleteExerciseBody,
          @NonNull AppCompatButton deleteExerciseButton,
          @NonNull TextView deleteExerciseCancel, @NonNull TextView deleteExerciseTitle) {
        this.rootView = rootView;
        this.deleteExerciseBody = deleteExerciseBody;
        this.deleteExerciseButton = deleteExerciseButton;
        this.deleteExerciseCancel = deleteExerciseCancel;
        this.deleteExerciseTitle = deleteExerciseTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public static PopUpDeleteExerciseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpDeleteExerciseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // This argument stays false so the inflater returns the inflated layout root instead of
        // parent; attaching is done separately by addView.
        View root = inflater.inflate(R.layout.pop_up_delete_exercise, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpDeleteExerciseBinding bind(@NonNull View rootView) {
        int id;
        // Lookups stop at the first null, so if both deleteExerciseBody and deleteExerciseTitle
        // are missing, the exception names only deleteExerciseBody.
        missingId: {
          id = R.id.deleteExerciseBody;
          LinearLayout deleteExerciseBody = ViewBindings.findChildViewById(rootView, id);
          if (deleteExerciseBody == null) {
            break missingId;
          }

          id = R.id.deleteExerciseButton;
          AppCompatButton deleteExerciseButton = ViewBindings.findChildViewById(rootView, id);
          if (deleteExerciseButton == null) {
            break missingId;
          }

          id = R.id.deleteExerciseCancel;
          TextView deleteExerciseCancel = ViewBindings.findChildViewById(rootView, id);
          if (deleteExerciseCancel == null) {
            break missingId;
          }

          id = R.id.deleteExerciseTitle;
          TextView deleteExerciseTitle = ViewBindings.findChildViewById(rootView, id);
          if (deleteExerciseTitle == null) {
            break missingId;
          }

          // The root cast happens last here, after all four lookups have passed.
          return new PopUpDeleteExerciseBinding((ConstraintLayout) rootView, deleteExerciseBody,
              deleteExerciseButton, deleteExerciseCancel, deleteExerciseTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
