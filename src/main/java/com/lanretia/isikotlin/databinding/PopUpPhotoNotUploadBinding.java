/*
 * Wraps the pop_up_photo_not_upload layout: an error text view and an OK button on a
 * ConstraintLayout root. inflate creates the tree and passes it to bind. bind finds the two
 * children by id, reuses the root as layoutPhotoNotUpload, and returns the holder. Callers set the
 * error text and give the button a handler. If either id is missing, the result is a
 * NullPointerException naming the id instead of a binding.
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

public final class PopUpPhotoNotUploadBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView errorPhoto;

    @NonNull
    public final Button errorPhotoOk;

    /**
     * The root itself under another name; bind assigns the same object here and to rootView.
     */
    @NonNull
    public final ConstraintLayout layoutPhotoNotUpload;

    private PopUpPhotoNotUploadBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView errorPhoto, @NonNull Button errorPhotoOk,
            @NonNull ConstraintLayout layoutPhotoNotUpload) {
        this.rootView = rootView;
        this.errorPhoto = errorPhoto;
        this.errorPhotoOk = errorPhotoOk;
        this.layoutPhotoNotUpload = layoutPhotoNotUpload;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopUpPhotoNotUploadBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root has no container layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpPhotoNotUploadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done only by the addView below, never by the inflater. attachToParent true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.pop_up_photo_not_upload, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpPhotoNotUploadBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run errorPhoto, then errorPhotoOk, and each records its id first. A null result
        // breaks out and leaves that id for the message.
        missingId: {
            id = R.id.errorPhoto;
            TextView errorPhoto = ViewBindings.findChildViewById(rootView, id);
            if (errorPhoto == null) {
                break missingId;
            }

            id = R.id.errorPhotoOk;
            Button errorPhotoOk = ViewBindings.findChildViewById(rootView, id);
            if (errorPhotoOk == null) {
                break missingId;
            }

            // Cast last, after both lookups. A root that is not a ConstraintLayout therefore fails
            // only once both children exist, and it fails with a ClassCastException.
            ConstraintLayout layoutPhotoNotUpload = (ConstraintLayout) rootView;

            return new PopUpPhotoNotUploadBinding((ConstraintLayout) rootView, errorPhoto, errorPhotoOk, layoutPhotoNotUpload);
        }
        // Reached only through a break. Resolves the stored id to its name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
