/*
 * Wraps R.layout.pop_up_cancel_questionnaire: four text views inside a ConstraintLayout root that
 * is also exposed as layoutCancelQuestionnaire. inflate builds the tree detached, adds it to a
 * parent only when attachToParent is true, and always ends in bind. bind looks up the four text
 * views in the order No, Text, Title, Yes and throws NullPointerException naming the first one it
 * cannot find. On success it returns an immutable holder with direct references into the tree.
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

public final class PopUpCancelQuestionnaireBinding implements ViewBinding {
    /**
     * Root of the tree; layoutCancelQuestionnaire holds the same instance.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView cancelQuestionnaireNo;

    @NonNull
    public final TextView cancelQuestionnaireText;

    @NonNull
    public final TextView cancelQuestionnaireTitle;

    @NonNull
    public final TextView cancelQuestionnaireYes;

    @NonNull
    public final ConstraintLayout layoutCancelQuestionnaire;

    private PopUpCancelQuestionnaireBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView cancelQuestionnaireNo, @NonNull TextView cancelQuestionnaireText,
            @NonNull TextView cancelQuestionnaireTitle, @NonNull TextView cancelQuestionnaireYes,
            @NonNull ConstraintLayout layoutCancelQuestionnaire) {
        this.rootView = rootView;
        this.cancelQuestionnaireNo = cancelQuestionnaireNo;
        this.cancelQuestionnaireText = cancelQuestionnaireText;
        this.cancelQuestionnaireTitle = cancelQuestionnaireTitle;
        this.cancelQuestionnaireYes = cancelQuestionnaireYes;
        this.layoutCancelQuestionnaire = layoutCancelQuestionnaire;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopUpCancelQuestionnaireBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the root's layout_ attributes get no LayoutParams until the
        // caller places the view in a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpCancelQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching through addView instead of the inflater keeps the returned view the layout
        // root. A null parent with attachToParent true throws NullPointerException.
        View root = inflater.inflate(R.layout.pop_up_cancel_questionnaire, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpCancelQuestionnaireBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id being looked up, so a break reports the right view; with No
        // present and Text missing, the message ends in id/cancelQuestionnaireText.
        missingId: {
            id = R.id.cancelQuestionnaireNo;
            TextView cancelQuestionnaireNo = ViewBindings.findChildViewById(rootView, id);
            if (cancelQuestionnaireNo == null) {
                break missingId;
            }

            id = R.id.cancelQuestionnaireText;
            TextView cancelQuestionnaireText = ViewBindings.findChildViewById(rootView, id);
            if (cancelQuestionnaireText == null) {
                break missingId;
            }

            id = R.id.cancelQuestionnaireTitle;
            // The generic result is cast to TextView on assignment; a view of an unrelated class
            // under this id throws ClassCastException.
            TextView cancelQuestionnaireTitle = ViewBindings.findChildViewById(rootView, id);
            if (cancelQuestionnaireTitle == null) {
                break missingId;
            }

            id = R.id.cancelQuestionnaireYes;
            TextView cancelQuestionnaireYes = ViewBindings.findChildViewById(rootView, id);
            if (cancelQuestionnaireYes == null) {
                break missingId;
            }

            // The root is taken by cast, after all four lookups, because findChildViewById
            // searches only the root's children; a root of another type throws ClassCastException
            // here, after every child was found.
            ConstraintLayout layoutCancelQuestionnaire = (ConstraintLayout) rootView;

            return new PopUpCancelQuestionnaireBinding((ConstraintLayout) rootView,
                    cancelQuestionnaireNo, cancelQuestionnaireText, cancelQuestionnaireTitle,
                    cancelQuestionnaireYes, layoutCancelQuestionnaire);
        }
        // Reached only through a break, with id set to the failed lookup; getResourceName turns it
        // into a readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
