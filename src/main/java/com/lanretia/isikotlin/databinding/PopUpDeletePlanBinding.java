/*
 * Wraps the pop_up_delete_plan layout and exposes three TextViews and an ImageView as non-null
 * fields. The inflate overloads build the view hierarchy and delegate to bind, which is also the
 * entry point for an existing view. bind checks noDeletePlan, textDeletePlan, trashPlan and
 * yesDeletePlan in that order. It builds the binding only when all four exist; otherwise it throws
 * a NullPointerException with the resource name of the first missing id.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpDeletePlanBinding implements ViewBinding {
    @NonNull public final TextView noDeletePlan;

    @NonNull public final TextView textDeletePlan;

    /**
     * The view with this id must be an ImageView or a subclass, or the assignment in bind throws
     * ClassCastException.
     */
    @NonNull public final ImageView trashPlan;

    @NonNull public final TextView yesDeletePlan;

    private PopUpDeletePlanBinding(@NonNull ConstraintLayout rootView,
          @NonNull TextView noDeletePlan, @NonNull TextView textDeletePlan,
          @NonNull ImageView trashPlan, @NonNull TextView yesDeletePlan) {
        this.rootView = rootView;
        this.noDeletePlan = noDeletePlan;
        this.textDeletePlan = textDeletePlan;
        this.trashPlan = trashPlan;
        this.yesDeletePlan = yesDeletePlan;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public static PopUpDeletePlanBinding inflate(@NonNull LayoutInflater inflater) {
        // This passes a null parent and no attachment, which leaves the caller to add getRoot() to
        // a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpDeletePlanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pop_up_delete_plan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpDeletePlanBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup so the exception below reports exactly the view that
        // failed. For example, it names trashPlan when the layout lacks that image.
        missingId: {
          id = R.id.noDeletePlan;
          TextView noDeletePlan = ViewBindings.findChildViewById(rootView, id);
          if (noDeletePlan == null) {
            break missingId;
          }

          id = R.id.textDeletePlan;
          TextView textDeletePlan = ViewBindings.findChildViewById(rootView, id);
          if (textDeletePlan == null) {
            break missingId;
          }

          id = R.id.trashPlan;
          ImageView trashPlan = ViewBindings.findChildViewById(rootView, id);
          if (trashPlan == null) {
            break missingId;
          }

          id = R.id.yesDeletePlan;
          TextView yesDeletePlan = ViewBindings.findChildViewById(rootView, id);
          if (yesDeletePlan == null) {
            break missingId;
          }

          return new PopUpDeletePlanBinding((ConstraintLayout) rootView, noDeletePlan, textDeletePlan,
              trashPlan, yesDeletePlan);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
