/*
 * Binds the fragment_corset layout, rooted in a FrameLayout, to typed non-null fields. Both
 * inflate overloads route the new tree into bind, which looks up each required child by id in
 * field-name order. It either builds the instance through the private constructor or throws,
 * naming the first missing id. corsetFragment is taken from the root itself by a cast, so it and
 * getRoot return the same view.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class FragmentCorsetBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout chronometerCorsetLayout;

    /**
     * Same object as rootView. bind fills it by casting the root, with no id lookup, so a
     * missing-view error never names it.
     */
    @NonNull
    public final FrameLayout corsetFragment;

    @NonNull
    public final TextView freeTimeCorset;

    @NonNull
    public final AppCompatButton insertByHandCorset;

    @NonNull
    public final LinearLayout pieCorsetLayout;

    @NonNull
    public final TextView sevenDaysCorset;

    @NonNull
    public final AppCompatButton storicCorset;

    @NonNull
    public final AppCompatButton takeOffPutCorset;

    @NonNull
    public final AppCompatButton thermoBrace;

    /**
     * Private and called only from bind, with rootView and corsetFragment passed as the same
     * FrameLayout.
     */
    private FragmentCorsetBinding(@NonNull FrameLayout rootView,
                                  @NonNull LinearLayout chronometerCorsetLayout,
                                  @NonNull FrameLayout corsetFragment,
                                  @NonNull TextView freeTimeCorset,
                                  @NonNull AppCompatButton insertByHandCorset,
                                  @NonNull LinearLayout pieCorsetLayout,
                                  @NonNull TextView sevenDaysCorset, @NonNull AppCompatButton storicCorset,
                                  @NonNull AppCompatButton takeOffPutCorset,
                                  @NonNull AppCompatButton thermoBrace) {
        this.rootView = rootView;
        this.chronometerCorsetLayout = chronometerCorsetLayout;
        this.corsetFragment = corsetFragment;
        this.freeTimeCorset = freeTimeCorset;
        this.insertByHandCorset = insertByHandCorset;
        this.pieCorsetLayout = pieCorsetLayout;
        this.sevenDaysCorset = sevenDaysCorset;
        this.storicCorset = storicCorset;
        this.takeOffPutCorset = takeOffPutCorset;
        this.thermoBrace = thermoBrace;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCorsetBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root has no container layout params and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCorsetBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed even when attaching, so the inflater returns the layout's root rather
        // than parent. Parent still shapes the layout params, and the add below does the
        // attaching.
        View root = inflater.inflate(R.layout.fragment_corset, parent, false);
        // Parent must be non-null whenever attachToParent is true, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCorsetBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // Labeled block: a null lookup breaks to the throw below with id on the failing id;
        // reaching the return means every view was found.
        missingId: {
            id = R.id.chronometerCorsetLayout;
            LinearLayout chronometerCorsetLayout = ViewBindings.findChildViewById(rootView, id);
            if (chronometerCorsetLayout == null) {
                break missingId;
            }

            // This cast sits between lookups. A missing chronometerCorsetLayout is still reported
            // first, but once it is found, a root that is not a FrameLayout throws
            // ClassCastException before freeTimeCorset and the rest are checked.
            FrameLayout corsetFragment = (FrameLayout) rootView;

            id = R.id.freeTimeCorset;
            TextView freeTimeCorset = ViewBindings.findChildViewById(rootView, id);
            if (freeTimeCorset == null) {
                break missingId;
            }

            id = R.id.insertByHandCorset;
            AppCompatButton insertByHandCorset = ViewBindings.findChildViewById(rootView, id);
            if (insertByHandCorset == null) {
                break missingId;
            }

            id = R.id.pieCorsetLayout;
            LinearLayout pieCorsetLayout = ViewBindings.findChildViewById(rootView, id);
            if (pieCorsetLayout == null) {
                break missingId;
            }

            id = R.id.sevenDaysCorset;
            TextView sevenDaysCorset = ViewBindings.findChildViewById(rootView, id);
            if (sevenDaysCorset == null) {
                break missingId;
            }

            id = R.id.storicCorset;
            AppCompatButton storicCorset = ViewBindings.findChildViewById(rootView, id);
            if (storicCorset == null) {
                break missingId;
            }

            id = R.id.takeOffPutCorset;
            AppCompatButton takeOffPutCorset = ViewBindings.findChildViewById(rootView, id);
            if (takeOffPutCorset == null) {
                break missingId;
            }

            id = R.id.thermoBrace;
            AppCompatButton thermoBrace = ViewBindings.findChildViewById(rootView, id);
            if (thermoBrace == null) {
                break missingId;
            }

            // Repeats the earlier cast on the same object, so it cannot fail here.
            return new FragmentCorsetBinding((FrameLayout) rootView, chronometerCorsetLayout,
                    corsetFragment, freeTimeCorset, insertByHandCorset, pieCorsetLayout,
                    sevenDaysCorset, storicCorset, takeOffPutCorset, thermoBrace);
        }
        // getResourceName gives the failing id's package:type/entry name, for example one ending
        // in id/thermoBrace, for the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
