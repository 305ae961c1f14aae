/*
 * Wraps the pop_up_delete_data layout and exposes two AppCompatButtons and a TextView as non-null
 * fields. inflate creates the views and calls bind, which looks up the three ids in order. bind
 * either returns a fully populated binding or throws a NullPointerException naming the first
 * missing id. No field refers to the root itself; callers reach the root only through getRoot.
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

public final class PopUpDeleteDataBinding implements ViewBinding {
    /**
     * The field is declared as AppCompatButton, so the view with this id must be that type or a
     * subclass. A view of another type makes the assignment in bind fail with ClassCastException.
     */
    @NonNull public final AppCompatButton deleteDataSpeech;

    @NonNull public final TextView deleteDataSpeechText;

    @NonNull public final AppCompatButton exitDeleteDataSpeech;

    private PopUpDeleteDataBinding(@NonNull ConstraintLayout rootView,
          @NonNull AppCompatButton deleteDataSpeech, @NonNull TextView deleteDataSpeechText,
          @NonNull AppCompatButton exitDeleteDataSpeech) {
        this.rootView = rootView;
        this.deleteDataSpeech = deleteDataSpeech;
        this.deleteDataSpeechText = deleteDataSpeechText;
        this.exitDeleteDataSpeech = exitDeleteDataSpeech;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public static PopUpDeleteDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpDeleteDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pop_up_delete_data, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpDeleteDataBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup writes id before it tests the result, so after a break id names the view
        // that was not found. For example, it is R.id.exitDeleteDataSpeech when only that button
        // is missing.
        missingId: {
          id = R.id.deleteDataSpeech;
          AppCompatButton deleteDataSpeech = ViewBindings.findChildViewById(rootView, id);
          if (deleteDataSpeech == null) {
            break missingId;
          }

          id = R.id.deleteDataSpeechText;
          TextView deleteDataSpeechText = ViewBindings.findChildViewById(rootView, id);
          if (deleteDataSpeechText == null) {
            break missingId;
          }

          id = R.id.exitDeleteDataSpeech;
          AppCompatButton exitDeleteDataSpeech = ViewBindings.findChildViewById(rootView, id);
          if (exitDeleteDataSpeech == null) {
            break missingId;
          }

          return new PopUpDeleteDataBinding((ConstraintLayout) rootView, deleteDataSpeech,
              deleteDataSpeechText, exitDeleteDataSpeech);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
