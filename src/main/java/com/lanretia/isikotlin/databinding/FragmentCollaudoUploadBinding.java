/*
 * Binds the fragment_collaudo_upload layout, rooted in a FrameLayout, to typed non-null fields.
 * Besides the root, it holds four ConstraintLayout, four CardView, four ProgressBar and four
 * TextView references. Both inflate overloads hand the freshly inflated tree to bind, which looks
 * up every child by id in field-name order. bind then builds the instance through the private
 * constructor, or throws with the name of the first id it could not find. The class keeps only
 * view references and adds no behaviour to them.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class FragmentCollaudoUploadBinding implements ViewBinding {
    /**
     * Root of the inflated tree; it is private, so it is reachable only through getRoot.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * The 1 to 4 suffixes and the first to fourth card names are only field names. This class
     * treats each of the sixteen as a separate required view and links none of them to another.
     */
    @NonNull
    public final ConstraintLayout backgroundPhotoButton1;

    @NonNull
    public final ConstraintLayout backgroundPhotoButton2;

    @NonNull
    public final ConstraintLayout backgroundPhotoButton3;

    @NonNull
    public final ConstraintLayout backgroundPhotoButton4;

    @NonNull
    public final CardView firstButtonPhoto;

    @NonNull
    public final CardView fourthButtonPhoto;

    @NonNull
    public final ProgressBar progressPhoto1;

    @NonNull
    public final ProgressBar progressPhoto2;

    @NonNull
    public final ProgressBar progressPhoto3;

    @NonNull
    public final ProgressBar progressPhoto4;

    @NonNull
    public final CardView secondButtonPhoto;

    @NonNull
    public final TextView textPhotoButton1;

    @NonNull
    public final TextView textPhotoButton2;

    @NonNull
    public final TextView textPhotoButton3;

    @NonNull
    public final TextView textPhotoButton4;

    @NonNull
    public final CardView thirdButtonPhoto;

    /**
     * Private and called only from bind once all sixteen looked-up views are non-null, which backs
     * the NonNull annotations on the public fields.
     */
    private FragmentCollaudoUploadBinding(@NonNull FrameLayout rootView,
                                          @NonNull ConstraintLayout backgroundPhotoButton1,
                                          @NonNull ConstraintLayout backgroundPhotoButton2,
                                          @NonNull ConstraintLayout backgroundPhotoButton3,
                                          @NonNull ConstraintLayout backgroundPhotoButton4,
                                          @NonNull CardView firstButtonPhoto,
                                          @NonNull CardView fourthButtonPhoto,
                                          @NonNull ProgressBar progressPhoto1,
                                          @NonNull ProgressBar progressPhoto2,
                                          @NonNull ProgressBar progressPhoto3,
                                          @NonNull ProgressBar progressPhoto4,
                                          @NonNull CardView secondButtonPhoto,
                                          @NonNull TextView textPhotoButton1,
                                          @NonNull TextView textPhotoButton2,
                                          @NonNull TextView textPhotoButton3,
                                          @NonNull TextView textPhotoButton4,
                                          @NonNull CardView thirdButtonPhoto) {
        this.rootView = rootView;
        this.backgroundPhotoButton1 = backgroundPhotoButton1;
        this.backgroundPhotoButton2 = backgroundPhotoButton2;
        this.backgroundPhotoButton3 = backgroundPhotoButton3;
        this.backgroundPhotoButton4 = backgroundPhotoButton4;
        this.firstButtonPhoto = firstButtonPhoto;
        this.fourthButtonPhoto = fourthButtonPhoto;
        this.progressPhoto1 = progressPhoto1;
        this.progressPhoto2 = progressPhoto2;
        this.progressPhoto3 = progressPhoto3;
        this.progressPhoto4 = progressPhoto4;
        this.secondButtonPhoto = secondButtonPhoto;
        this.textPhotoButton1 = textPhotoButton1;
        this.textPhotoButton2 = textPhotoButton2;
        this.textPhotoButton3 = textPhotoButton3;
        this.textPhotoButton4 = textPhotoButton4;
        this.thirdButtonPhoto = thirdButtonPhoto;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCollaudoUploadBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no container layout params and is attached
        // nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCollaudoUploadBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // False keeps the inflater from attaching, so it returns the layout's own root rather than
        // parent, which is the view bind must receive. Parent is still passed so the root's layout
        // params are built for it.
        View root = inflater.inflate(R.layout.fragment_collaudo_upload, parent, false);
        // With attachToParent true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCollaudoUploadBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // Labeled block: a null lookup breaks out to the throw below with id on the failing id;
        // reaching the return means all sixteen views were found.
        missingId: {
            id = R.id.backgroundPhotoButton1;
            // Searches the views below rootView, not the root itself, and returns null when no
            // descendant has this id.
            ConstraintLayout backgroundPhotoButton1 = ViewBindings.findChildViewById(rootView, id);
            if (backgroundPhotoButton1 == null) {
                break missingId;
            }

            id = R.id.backgroundPhotoButton2;
            ConstraintLayout backgroundPhotoButton2 = ViewBindings.findChildViewById(rootView, id);
            if (backgroundPhotoButton2 == null) {
                break missingId;
            }

            id = R.id.backgroundPhotoButton3;
            ConstraintLayout backgroundPhotoButton3 = ViewBindings.findChildViewById(rootView, id);
            if (backgroundPhotoButton3 == null) {
                break missingId;
            }

            id = R.id.backgroundPhotoButton4;
            ConstraintLayout backgroundPhotoButton4 = ViewBindings.findChildViewById(rootView, id);
            if (backgroundPhotoButton4 == null) {
                break missingId;
            }

            id = R.id.firstButtonPhoto;
            CardView firstButtonPhoto = ViewBindings.findChildViewById(rootView, id);
            if (firstButtonPhoto == null) {
                break missingId;
            }

            // Lookups follow field-name order, not the numbered groups, so fourthButtonPhoto is
            // checked before progressPhoto1. If both were absent, the error would name
            // fourthButtonPhoto and no later lookup would run.
            id = R.id.fourthButtonPhoto;
            CardView fourthButtonPhoto = ViewBindings.findChildViewById(rootView, id);
            if (fourthButtonPhoto == null) {
                break missingId;
            }

            id = R.id.progressPhoto1;
            ProgressBar progressPhoto1 = ViewBindings.findChildViewById(rootView, id);
            if (progressPhoto1 == null) {
                break missingId;
            }

            id = R.id.progressPhoto2;
            ProgressBar progressPhoto2 = ViewBindings.findChildViewById(rootView, id);
            if (progressPhoto2 == null) {
                break missingId;
            }

            id = R.id.progressPhoto3;
            ProgressBar progressPhoto3 = ViewBindings.findChildViewById(rootView, id);
            if (progressPhoto3 == null) {
                break missingId;
            }

            id = R.id.progressPhoto4;
            ProgressBar progressPhoto4 = ViewBindings.findChildViewById(rootView, id);
            if (progressPhoto4 == null) {
                break missingId;
            }

            id = R.id.secondButtonPhoto;
            CardView secondButtonPhoto = ViewBindings.findChildViewById(rootView, id);
            if (secondButtonPhoto == null) {
                break missingId;
            }

            id = R.id.textPhotoButton1;
            TextView textPhotoButton1 = ViewBindings.findChildViewById(rootView, id);
            if (textPhotoButton1 == null) {
                break missingId;
            }

            id = R.id.textPhotoButton2;
            TextView textPhotoButton2 = ViewBindings.findChildViewById(rootView, id);
            if (textPhotoButton2 == null) {
                break missingId;
            }

            id = R.id.textPhotoButton3;
            TextView textPhotoButton3 = ViewBindings.findChildViewById(rootView, id);
            if (textPhotoButton3 == null) {
                break missingId;
            }

            id = R.id.textPhotoButton4;
            TextView textPhotoButton4 = ViewBindings.findChildViewById(rootView, id);
            if (textPhotoButton4 == null) {
                break missingId;
            }

            id = R.id.thirdButtonPhoto;
            CardView thirdButtonPhoto = ViewBindings.findChildViewById(rootView, id);
            if (thirdButtonPhoto == null) {
                break missingId;
            }

            // The FrameLayout cast comes only after every lookup has succeeded; a root of another
            // type throws ClassCastException here instead of the missing-view error.
            return new FragmentCollaudoUploadBinding((FrameLayout) rootView, backgroundPhotoButton1,
                    backgroundPhotoButton2, backgroundPhotoButton3, backgroundPhotoButton4,
                    firstButtonPhoto, fourthButtonPhoto, progressPhoto1, progressPhoto2,
                    progressPhoto3, progressPhoto4, secondButtonPhoto, textPhotoButton1,
                    textPhotoButton2, textPhotoButton3, textPhotoButton4, thirdButtonPhoto);
        }
        // getResourceName yields the full package:type/entry name of the failing id, for example
        // one ending in id/textPhotoButton3, which becomes part of the NullPointerException
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
