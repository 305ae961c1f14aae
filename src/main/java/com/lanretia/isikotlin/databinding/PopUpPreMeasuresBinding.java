/*
 * Wraps the pop_up_pre_measures layout, the largest here, with ten views on a ConstraintLayout
 * root: five text views, four plain views and the root reused as layoutPreMeasure. inflate builds
 * the tree and passes it to bind. bind checks each child id in field order and returns a holder
 * only when all are present. Callers set the description and attach click handlers to the cancel
 * and the three option text views through the fields. The four preMeasureView fields are typed as
 * plain View, so any widget with those ids satisfies the lookup. A missing id throws a
 * NullPointerException that names it.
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

public final class PopUpPreMeasuresBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView cancelPreMeasure;

    @NonNull
    public final TextView classicScoliometer;

    @NonNull
    public final TextView classicTorsiometer;

    @NonNull
    public final TextView descriptionPreMeasure;

    /**
     * Same object as rootView; bind takes it from the root rather than from a lookup.
     */
    @NonNull
    public final ConstraintLayout layoutPreMeasure;

    @NonNull
    public final TextView preContinuousMeasure;

    /**
     * Declared as View, so the lookup accepts any widget class with this id. Only a missing id
     * fails. The same holds for the other three preMeasureView fields.
     */
    @NonNull
    public final View preMeasureView1;

    @NonNull
    public final View preMeasureView2;

    @NonNull
    public final View preMeasureView3;

    @NonNull
    public final View preMeasureView4;

    private PopUpPreMeasuresBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView cancelPreMeasure, @NonNull TextView classicScoliometer,
            @NonNull TextView classicTorsiometer, @NonNull TextView descriptionPreMeasure,
            @NonNull ConstraintLayout layoutPreMeasure, @NonNull TextView preContinuousMeasure,
            @NonNull View preMeasureView1, @NonNull View preMeasureView2,
            @NonNull View preMeasureView3, @NonNull View preMeasureView4) {
        this.rootView = rootView;
        this.cancelPreMeasure = cancelPreMeasure;
        this.classicScoliometer = classicScoliometer;
        this.classicTorsiometer = classicTorsiometer;
        this.descriptionPreMeasure = descriptionPreMeasure;
        this.layoutPreMeasure = layoutPreMeasure;
        this.preContinuousMeasure = preContinuousMeasure;
        this.preMeasureView1 = preMeasureView1;
        this.preMeasureView2 = preMeasureView2;
        this.preMeasureView3 = preMeasureView3;
        this.preMeasureView4 = preMeasureView4;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopUpPreMeasuresBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, so the result is detached and has no container
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpPreMeasuresBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes the layout params. The addView below is the only attach path, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.pop_up_pre_measures, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpPreMeasuresBinding bind(@NonNull View rootView) {
        int id;
        // With nine lookups, the id set before each one is what lets the single throw below name
        // the right view. If, for example, both classicTorsiometer and preMeasureView3 are absent,
        // classicTorsiometer is reported because its check runs first and the break skips the
        // rest.
        missingId: {
            id = R.id.cancelPreMeasure;
            // Assigning to TextView casts the generic result. A non-TextView carrying this id
            // throws a ClassCastException, not the missing-id exception.
            TextView cancelPreMeasure = ViewBindings.findChildViewById(rootView, id);
            if (cancelPreMeasure == null) {
                break missingId;
            }

            id = R.id.classicScoliometer;
            TextView classicScoliometer = ViewBindings.findChildViewById(rootView, id);
            if (classicScoliometer == null) {
                break missingId;
            }

            id = R.id.classicTorsiometer;
            TextView classicTorsiometer = ViewBindings.findChildViewById(rootView, id);
            if (classicTorsiometer == null) {
                break missingId;
            }

            id = R.id.descriptionPreMeasure;
            TextView descriptionPreMeasure = ViewBindings.findChildViewById(rootView, id);
            if (descriptionPreMeasure == null) {
                break missingId;
            }

            // Cast in the middle of the sequence. A root that is not a ConstraintLayout throws a
            // ClassCastException here, after the first four lookups and before
            // preContinuousMeasure is checked.
            ConstraintLayout layoutPreMeasure = (ConstraintLayout) rootView;

            id = R.id.preContinuousMeasure;
            TextView preContinuousMeasure = ViewBindings.findChildViewById(rootView, id);
            if (preContinuousMeasure == null) {
                break missingId;
            }

            id = R.id.preMeasureView1;
            // Unlike the text views, no type mismatch can occur here; null is the only failure.
            View preMeasureView1 = ViewBindings.findChildViewById(rootView, id);
            if (preMeasureView1 == null) {
                break missingId;
            }

            id = R.id.preMeasureView2;
            View preMeasureView2 = ViewBindings.findChildViewById(rootView, id);
            if (preMeasureView2 == null) {
                break missingId;
            }

            id = R.id.preMeasureView3;
            View preMeasureView3 = ViewBindings.findChildViewById(rootView, id);
            if (preMeasureView3 == null) {
                break missingId;
            }

            id = R.id.preMeasureView4;
            View preMeasureView4 = ViewBindings.findChildViewById(rootView, id);
            if (preMeasureView4 == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned views. Argument order must match the
            // constructor parameters, since several share the TextView or View type and a swap
            // would still compile.
            return new PopUpPreMeasuresBinding((ConstraintLayout) rootView, cancelPreMeasure, classicScoliometer, classicTorsiometer, descriptionPreMeasure, layoutPreMeasure, preContinuousMeasure, preMeasureView1, preMeasureView2, preMeasureView3, preMeasureView4);
        }
        // Reached only through a break. Uses the id from the failing step.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
