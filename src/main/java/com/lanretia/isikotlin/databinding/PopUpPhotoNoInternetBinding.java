/*
 * Wraps the pop_up_photo_no_internet layout, which holds a button, a text, a title and a
 * ConstraintLayout root. inflate creates the views and passes the root to bind. bind looks up the
 * button and two text views by id, takes the root as photoNoInternetLayout, and returns them
 * together. Callers give the button a click handler and set the texts through the fields. A
 * missing id ends binding with a NullPointerException naming that id.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpPhotoNoInternetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button photoNoInternetButton;

    /**
     * Holds the root view, so it is the same object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout photoNoInternetLayout;

    @NonNull
    public final TextView photoNoInternetText;

    @NonNull
    public final TextView photoNoInternetTitle;

    private PopUpPhotoNoInternetBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button photoNoInternetButton,
            @NonNull ConstraintLayout photoNoInternetLayout,
            @NonNull TextView photoNoInternetText, @NonNull TextView photoNoInternetTitle) {
        this.rootView = rootView;
        this.photoNoInternetButton = photoNoInternetButton;
        this.photoNoInternetLayout = photoNoInternetLayout;
        this.photoNoInternetText = photoNoInternetText;
        this.photoNoInternetTitle = photoNoInternetTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopUpPhotoNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach. The caller must add getRoot to a container
        // or dialog itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpPhotoNoInternetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only to build layout params. Attaching happens only in the
        // addView below, and that call needs parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.pop_up_photo_no_internet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpPhotoNoInternetBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup so that breaking out of this block tells the code after
        // it which view was missing. Only the first failure in field order is reported.
        missingId: {
            id = R.id.photoNoInternetButton;
            // The generic lookup casts its result to Button on assignment. A view with this id but
            // an incompatible type throws a ClassCastException.
            Button photoNoInternetButton = ViewBindings.findChildViewById(rootView, id);
            if (photoNoInternetButton == null) {
                break missingId;
            }

            // A cast of the root rather than a lookup. If the root is some other ViewGroup, this
            // step throws a ClassCastException after the button was found.
            ConstraintLayout photoNoInternetLayout = (ConstraintLayout) rootView;

            id = R.id.photoNoInternetText;
            TextView photoNoInternetText = ViewBindings.findChildViewById(rootView, id);
            if (photoNoInternetText == null) {
                break missingId;
            }

            id = R.id.photoNoInternetTitle;
            TextView photoNoInternetTitle = ViewBindings.findChildViewById(rootView, id);
            if (photoNoInternetTitle == null) {
                break missingId;
            }

            // Reached only when the button and both text views were found.
            return new PopUpPhotoNoInternetBinding((ConstraintLayout) rootView, photoNoInternetButton, photoNoInternetLayout, photoNoInternetText, photoNoInternetTitle);
        }
        // Resolves the id left by the failing step to its name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
