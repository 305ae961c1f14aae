/*
 * Wraps the pop_up_previous_plans layout: a cancel button and a LinearLayout container under a
 * ConstraintLayout root. inflate creates the tree and passes it to bind. bind finds both children
 * by id and returns them with the root. Callers handle the cancel button and fill
 * previousPlansLayout with child views. If either id is missing, binding throws a
 * NullPointerException that names it.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpPreviousPlansBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton cancelPreviousPlans;

    /**
     * Found by id rather than taken from the root. It is a separate container inside the root.
     */
    @NonNull
    public final LinearLayout previousPlansLayout;

    private PopUpPreviousPlansBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton cancelPreviousPlans,
            @NonNull LinearLayout previousPlansLayout) {
        this.rootView = rootView;
        this.cancelPreviousPlans = cancelPreviousPlans;
        this.previousPlansLayout = previousPlansLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopUpPreviousPlansBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attach, so the caller must place
        // getRoot itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpPreviousPlansBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater uses parent for layout params only. With attachToParent true, the addView
        // below needs a non-null parent.
        View root = inflater.inflate(R.layout.pop_up_previous_plans, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpPreviousPlansBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id first, so a break sends the missing id to the throw. The
        // cancel button is checked before the container.
        missingId: {
            id = R.id.cancelPreviousPlans;
            AppCompatButton cancelPreviousPlans = ViewBindings.findChildViewById(rootView, id);
            if (cancelPreviousPlans == null) {
                break missingId;
            }

            id = R.id.previousPlansLayout;
            // The generic result is cast to LinearLayout on assignment. Another view type with
            // this id throws a ClassCastException.
            LinearLayout previousPlansLayout = ViewBindings.findChildViewById(rootView, id);
            if (previousPlansLayout == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout here. Any other root type throws a
            // ClassCastException after both lookups succeeded.
            return new PopUpPreviousPlansBinding((ConstraintLayout) rootView, cancelPreviousPlans, previousPlansLayout);
        }
        // Reached only through a break. Converts the stored id into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
