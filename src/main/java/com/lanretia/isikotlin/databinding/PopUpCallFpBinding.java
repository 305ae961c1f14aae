/*
 * Wraps the three text views of R.layout.pop_up_call_fp together with their ConstraintLayout root.
 * inflate builds the tree detached, optionally adds it to a parent, and passes the root to bind.
 * bind looks up callFP, deniedCallFP and numCUP in that order and throws NullPointerException
 * naming the first one that is absent.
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

public final class PopUpCallFpBinding implements ViewBinding {
    /**
     * Root of the tree, returned by getRoot; unlike some sibling layouts, no separate field refers
     * to it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView callFP;

    @NonNull
    public final TextView deniedCallFP;

    @NonNull
    public final TextView numCUP;

    private PopUpCallFpBinding(@NonNull ConstraintLayout rootView, @NonNull TextView callFP,
            @NonNull TextView deniedCallFP, @NonNull TextView numCUP) {
        this.rootView = rootView;
        this.callFP = callFP;
        this.deniedCallFP = deniedCallFP;
        this.numCUP = numCUP;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopUpCallFpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpCallFpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is done by addView rather than by the inflater, so the returned view is
        // always the layout root; a null parent with attachToParent true throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.pop_up_call_fp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpCallFpBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup updates id before it runs, so a break reports exactly the missing view; with
        // callFP present and deniedCallFP missing, the message ends in id/deniedCallFP.
        missingId: {
            id = R.id.callFP;
            TextView callFP = ViewBindings.findChildViewById(rootView, id);
            if (callFP == null) {
                break missingId;
            }

            id = R.id.deniedCallFP;
            TextView deniedCallFP = ViewBindings.findChildViewById(rootView, id);
            if (deniedCallFP == null) {
                break missingId;
            }

            id = R.id.numCUP;
            TextView numCUP = ViewBindings.findChildViewById(rootView, id);
            if (numCUP == null) {
                break missingId;
            }

            // The root cast happens only after all three lookups succeed, so a missing child is
            // reported before a wrong root type, which throws ClassCastException here.
            return new PopUpCallFpBinding((ConstraintLayout) rootView, callFP, deniedCallFP, numCUP);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
