/*
 * Wraps the pop_up_notification layout, which exposes four text views named text1 to text4 under a
 * ConstraintLayout root. The two inflate overloads create the tree and pass it to bind. bind finds
 * each text view by id in numeric order and packs them into a holder whose fields callers fill
 * with text. A missing id stops binding, and the NullPointerException thrown names the first id
 * that was not found. The root must be a ConstraintLayout or the final cast fails.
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

public final class PopUpNotificationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView text1;

    @NonNull
    public final TextView text2;

    @NonNull
    public final TextView text3;

    @NonNull
    public final TextView text4;

    private PopUpNotificationBinding(@NonNull ConstraintLayout rootView, @NonNull TextView text1,
            @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4) {
        this.rootView = rootView;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopUpNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as calling the three-argument form with a null parent and false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpNotificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here. Attaching is left to the addView below, which
        // needs parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.pop_up_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpNotificationBinding bind(@NonNull View rootView) {
        int id;
        // Checks run text1, text2, text3, text4 in order. If text2 and text4 are both absent, the
        // message names text2, because the first break ends the search.
        missingId: {
            id = R.id.text1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = R.id.text2;
            TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            id = R.id.text3;
            TextView text3 = ViewBindings.findChildViewById(rootView, id);
            if (text3 == null) {
                break missingId;
            }

            id = R.id.text4;
            TextView text4 = ViewBindings.findChildViewById(rootView, id);
            if (text4 == null) {
                break missingId;
            }

            // Reached only when all four lookups succeeded. Every field is therefore non-null,
            // matching the @NonNull annotations.
            return new PopUpNotificationBinding((ConstraintLayout) rootView, text1, text2, text3, text4);
        }
        // Builds the message from the id set just before the failing lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
