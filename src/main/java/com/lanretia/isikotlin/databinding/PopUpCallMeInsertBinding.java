/*
 * Wraps the views of R.layout.pop_up_call_me_insert: two editable fields, three text views, an
 * image, a LinearLayout and the ConstraintLayout root. inflate builds the tree detached, adds it
 * to a parent only when attachToParent is true, and always returns through bind. bind resolves
 * seven child ids in a fixed order and also takes the root as callMeInsertPopUp. It throws
 * NullPointerException with the name of the first missing id, so a holder exists only when every
 * view was found. The public final fields give direct access to the live views, including the two
 * EditText inputs the caller reads from.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpCallMeInsertBinding implements ViewBinding {
    /**
     * Root of the tree, returned by getRoot; callMeInsertPopUp refers to the same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView callMe2;

    @NonNull
    public final ConstraintLayout callMeInsertPopUp;

    /**
     * Editable field, so callers can both read its text and set it through this reference.
     */
    @NonNull
    public final EditText callNotes;

    @NonNull
    public final TextView callSecretary;

    /**
     * Second editable field; like callNotes, it is bound as EditText, so the layout must declare
     * an EditText or a subclass at this id.
     */
    @NonNull
    public final EditText contactNumber;

    @NonNull
    public final TextView deniedButton;

    @NonNull
    public final ImageView imagePopUpSecretary;

    @NonNull
    public final LinearLayout linearLayout;

    private PopUpCallMeInsertBinding(@NonNull ConstraintLayout rootView, @NonNull TextView callMe2,
            @NonNull ConstraintLayout callMeInsertPopUp, @NonNull EditText callNotes,
            @NonNull TextView callSecretary, @NonNull EditText contactNumber,
            @NonNull TextView deniedButton, @NonNull ImageView imagePopUpSecretary,
            @NonNull LinearLayout linearLayout) {
        this.rootView = rootView;
        this.callMe2 = callMe2;
        this.callMeInsertPopUp = callMeInsertPopUp;
        this.callNotes = callNotes;
        this.callSecretary = callSecretary;
        this.contactNumber = contactNumber;
        this.deniedButton = deniedButton;
        this.imagePopUpSecretary = imagePopUpSecretary;
        this.linearLayout = linearLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopUpCallMeInsertBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root gets no LayoutParams from a container until the caller adds
        // it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpCallMeInsertBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach false plus a manual addView keeps bind working on the layout root; attachToParent
        // true with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.pop_up_call_me_insert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpCallMeInsertBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break names the view that was not found; if callNotes
        // and contactNumber are both absent, callNotes is reported, since it is checked first.
        missingId: {
            id = R.id.callMe2;
            TextView callMe2 = ViewBindings.findChildViewById(rootView, id);
            if (callMe2 == null) {
                break missingId;
            }

            // The root cast comes after callMe2 is found; findChildViewById never returns the
            // root, so a cast is used, and a root of another type throws ClassCastException.
            ConstraintLayout callMeInsertPopUp = (ConstraintLayout) rootView;

            id = R.id.callNotes;
            // The generic result is cast to EditText; a plain TextView under this id would throw
            // ClassCastException rather than break out.
            EditText callNotes = ViewBindings.findChildViewById(rootView, id);
            if (callNotes == null) {
                break missingId;
            }

            id = R.id.callSecretary;
            TextView callSecretary = ViewBindings.findChildViewById(rootView, id);
            if (callSecretary == null) {
                break missingId;
            }

            id = R.id.contactNumber;
            EditText contactNumber = ViewBindings.findChildViewById(rootView, id);
            if (contactNumber == null) {
                break missingId;
            }

            id = R.id.deniedButton;
            TextView deniedButton = ViewBindings.findChildViewById(rootView, id);
            if (deniedButton == null) {
                break missingId;
            }

            id = R.id.imagePopUpSecretary;
            ImageView imagePopUpSecretary = ViewBindings.findChildViewById(rootView, id);
            if (imagePopUpSecretary == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            return new PopUpCallMeInsertBinding((ConstraintLayout) rootView, callMe2,
                    callMeInsertPopUp, callNotes, callSecretary, contactNumber, deniedButton,
                    imagePopUpSecretary, linearLayout);
        }
        // Reached only through a break; getResourceName gives the readable name, e.g. one ending
        // in id/linearLayout when the last lookup fails.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
