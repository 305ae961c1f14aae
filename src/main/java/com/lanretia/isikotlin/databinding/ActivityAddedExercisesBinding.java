/*
 * Builds a typed holder for the views of the activity_added_exercises layout, either by inflating
 * that layout or by binding a view tree that is already inflated. Both inflate overloads end in
 * bind, which looks up each required child by id and stops at the first one that is absent, so any
 * instance it returns has every field non-null. Callers keep the instance and reach the layout
 * through getRoot and the public fields.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class ActivityAddedExercisesBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final RecyclerView addedExercisesList;
    public final TextView addedExercisesTitle;
    public final AppCompatButton aggiungiEsercizio;
    public final ImageButton backAddedExercise;
    public final LinearLayout eserciziLayout;

    private ActivityAddedExercisesBinding(
        ConstraintLayout rootView,
        RecyclerView addedExercisesList,
        TextView addedExercisesTitle,
        AppCompatButton aggiungiEsercizio,
        ImageButton backAddedExercise,
        LinearLayout eserciziLayout
    ) {
        this.rootView = rootView;
        this.addedExercisesList = addedExercisesList;
        this.addedExercisesTitle = addedExercisesTitle;
        this.aggiungiEsercizio = aggiungiEsercizio;
        this.backAddedExercise = backAddedExercise;
        this.eserciziLayout = eserciziLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root is neither attached nor given layout params by a container.
     */
    public static ActivityAddedExercisesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAddedExercisesBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        // The inflater always gets false here, and attaching happens in the branch below. When
        // parent is non-null it still supplies the root's layout params. If attachToParent is
        // true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.activity_added_exercises, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAddedExercisesBinding bind(View rootView) {
        // Java keeps labels and variables in separate namespaces, so the label below and this int
        // can share a name. The int holds the id last tried.
        int missingId;

        // Leaves the block with the id of the first view that is not found.
        missingId: {
            missingId = R.id.addedExercisesList;
            RecyclerView addedExercisesList = ViewBindings.findChildViewById(rootView, missingId);
            if (addedExercisesList == null) {
                break missingId;
            }

            missingId = R.id.addedExercisesTitle;
            TextView addedExercisesTitle = ViewBindings.findChildViewById(rootView, missingId);
            if (addedExercisesTitle == null) {
                break missingId;
            }

            missingId = R.id.aggiungiEsercizio;
            AppCompatButton aggiungiEsercizio = ViewBindings.findChildViewById(rootView, missingId);
            if (aggiungiEsercizio == null) {
                break missingId;
            }

            missingId = R.id.backAddedExercise;
            ImageButton backAddedExercise = ViewBindings.findChildViewById(rootView, missingId);
            if (backAddedExercise == null) {
                break missingId;
            }

            missingId = R.id.eserciziLayout;
            LinearLayout eserciziLayout = ViewBindings.findChildViewById(rootView, missingId);
            if (eserciziLayout == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed. The cast throws ClassCastException if
            // the root view is not a ConstraintLayout.
            return new ActivityAddedExercisesBinding(
                (ConstraintLayout) rootView,
                addedExercisesList,
                addedExercisesTitle,
                aggiungiEsercizio,
                backAddedExercise,
                eserciziLayout
            );
        }

        // The order of the checks above decides which id is reported. If both addedExercisesTitle
        // and eserciziLayout are absent, the message names addedExercisesTitle, in the
        // package:type/entry form that getResourceName returns.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
