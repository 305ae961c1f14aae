/*
 * Wraps the views of R.layout.pop_up_call_error: the root ConstraintLayout, an image, a
 * LinearLayout and three text views. inflate builds the tree without attaching it, adds it to a
 * parent only when attachToParent is true, and always finishes through bind. bind checks each
 * child id in order and throws NullPointerException with the resource name of the first one it
 * cannot find. Otherwise it returns an immutable holder whose public fields point straight into
 * the tree.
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

public final class PopUpCallErrorBinding implements ViewBinding {
    /**
     * Root of the tree; callMeErrorPopUp holds the same object, so both fields always refer to one
     * view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout callMeErrorPopUp;

    @NonNull
    public final TextView callNotBooked;

    @NonNull
    public final ImageView imagePopUp;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final TextView noThanks;

    @NonNull
    public final TextView tryAgain;

    private PopUpCallErrorBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout callMeErrorPopUp, @NonNull TextView callNotBooked,
            @NonNull ImageView imagePopUp, @NonNull LinearLayout linearLayout,
            @NonNull TextView noThanks, @NonNull TextView tryAgain) {
        this.rootView = rootView;
        this.callMeErrorPopUp = callMeErrorPopUp;
        this.callNotBooked = callNotBooked;
        this.imagePopUp = imagePopUp;
        this.linearLayout = linearLayout;
        this.noThanks = noThanks;
        this.tryAgain = tryAgain;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopUpCallErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpCallErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; attaching by hand afterwards keeps bind working on the
        // layout root. attachToParent true with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.pop_up_call_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpCallErrorBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root cast runs before any lookup, so a root that is not a ConstraintLayout fails
            // with ClassCastException before a missing child can be reported. It is a cast and not
            // a lookup because findChildViewById skips the root.
            ConstraintLayout callMeErrorPopUp = (ConstraintLayout) rootView;

            // From here on, id holds the view being looked up, so every break below reports the
            // right name.
            id = R.id.callNotBooked;
            TextView callNotBooked = ViewBindings.findChildViewById(rootView, id);
            if (callNotBooked == null) {
                break missingId;
            }

            id = R.id.imagePopUp;
            ImageView imagePopUp = ViewBindings.findChildViewById(rootView, id);
            if (imagePopUp == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            // The generic result is cast to LinearLayout; another view class at this id throws
            // ClassCastException.
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.noThanks;
            TextView noThanks = ViewBindings.findChildViewById(rootView, id);
            if (noThanks == null) {
                break missingId;
            }

            id = R.id.tryAgain;
            TextView tryAgain = ViewBindings.findChildViewById(rootView, id);
            if (tryAgain == null) {
                break missingId;
            }

            return new PopUpCallErrorBinding((ConstraintLayout) rootView, callMeErrorPopUp,
                    callNotBooked, imagePopUp, linearLayout, noThanks, tryAgain);
        }
        // Reached only by a break; e.g. a missing tryAgain gives a message ending in id/tryAgain.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
