/*
 * Wraps the views of R.layout.pop_up_call_me: three text views, an image, a LinearLayout and the
 * ConstraintLayout root. inflate builds the tree without attaching it, adds it to a parent only on
 * request, and then calls bind. bind resolves each child in a fixed order, takes the root itself
 * as callMePopUp, and returns an immutable holder. If a child id is absent, bind throws
 * NullPointerException naming it, so callers never receive null fields.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpCallMeBinding implements ViewBinding {
    /**
     * Root of the tree; callMePopUp holds the same instance.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView callBooked;

    @NonNull
    public final ConstraintLayout callMePopUp;

    @NonNull
    public final ImageView imagePopUp;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final TextView saveNumber;

    @NonNull
    public final TextView weCallYou;

    private PopUpCallMeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView callBooked,
            @NonNull ConstraintLayout callMePopUp, @NonNull ImageView imagePopUp,
            @NonNull LinearLayout linearLayout, @NonNull TextView saveNumber,
            @NonNull TextView weCallYou) {
        this.rootView = rootView;
        this.callBooked = callBooked;
        this.callMePopUp = callMePopUp;
        this.imagePopUp = imagePopUp;
        this.linearLayout = linearLayout;
        this.saveNumber = saveNumber;
        this.weCallYou = weCallYou;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopUpCallMeBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes are not turned into LayoutParams until
        // the caller places the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpCallMeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always called with attach false, and addView follows when requested, so
        // the object passed to bind is the layout root and not the parent. A null parent with
        // attachToParent true throws NullPointerException.
        View root = inflater.inflate(R.layout.pop_up_call_me, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpCallMeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The order of lookups decides which name is reported when several views are missing:
            // callBooked is checked first, then imagePopUp, linearLayout, saveNumber and
            // weCallYou.
            id = R.id.callBooked;
            TextView callBooked = ViewBindings.findChildViewById(rootView, id);
            if (callBooked == null) {
                break missingId;
            }

            // findChildViewById looks only below the root, so the root-level layout is cast rather
            // than searched; a root of another type throws ClassCastException after callBooked is
            // already found.
            ConstraintLayout callMePopUp = (ConstraintLayout) rootView;

            id = R.id.imagePopUp;
            // The generic result is cast to ImageView on assignment; a different view class under
            // this id throws ClassCastException.
            ImageView imagePopUp = ViewBindings.findChildViewById(rootView, id);
            if (imagePopUp == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.saveNumber;
            TextView saveNumber = ViewBindings.findChildViewById(rootView, id);
            if (saveNumber == null) {
                break missingId;
            }

            id = R.id.weCallYou;
            TextView weCallYou = ViewBindings.findChildViewById(rootView, id);
            if (weCallYou == null) {
                break missingId;
            }

            return new PopUpCallMeBinding((ConstraintLayout) rootView, callBooked, callMePopUp,
                    imagePopUp, linearLayout, saveNumber, weCallYou);
        }
        // id is the lookup that failed; e.g. a missing saveNumber yields a message ending in
        // id/saveNumber.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
