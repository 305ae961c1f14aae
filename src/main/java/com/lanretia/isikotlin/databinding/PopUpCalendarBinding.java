/*
 * Wraps the views of R.layout.pop_up_calendar: a CalendarView, two text views and the root
 * ConstraintLayout. inflate builds the tree detached, attaches it to a parent only on request, and
 * passes it to bind. bind looks up each child by id in a fixed order and returns an immutable
 * holder. It throws NullPointerException naming the first required view it cannot find, so no
 * partly filled holder is ever built.
 */
package com.lanretia.isikotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretia.isikotlin.R;

public final class PopUpCalendarBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot; popUpCalendarLayout refers to the same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CalendarView popUpCalendar;

    @NonNull
    public final TextView popUpCalendarCancel;

    @NonNull
    public final ConstraintLayout popUpCalendarLayout;

    @NonNull
    public final TextView popUpCalendarOk;

    private PopUpCalendarBinding(@NonNull ConstraintLayout rootView,
            @NonNull CalendarView popUpCalendar, @NonNull TextView popUpCalendarCancel,
            @NonNull ConstraintLayout popUpCalendarLayout, @NonNull TextView popUpCalendarOk) {
        this.rootView = rootView;
        this.popUpCalendar = popUpCalendar;
        this.popUpCalendarCancel = popUpCalendarCancel;
        this.popUpCalendarLayout = popUpCalendarLayout;
        this.popUpCalendarOk = popUpCalendarOk;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopUpCalendarBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes get no LayoutParams until the caller
        // adds the returned root to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpCalendarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and calling addView afterwards lets bind receive the layout
        // root rather than the parent; attachToParent true with a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.pop_up_calendar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpCalendarBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run calendar, cancel, ok, so if several views are missing, the error names the
        // first in that order, e.g. both Cancel and Ok absent reports popUpCalendarCancel.
        missingId: {
            id = R.id.popUpCalendar;
            // The result is cast to the declared type; a view of another class at this id throws
            // ClassCastException instead of returning null.
            CalendarView popUpCalendar = ViewBindings.findChildViewById(rootView, id);
            if (popUpCalendar == null) {
                break missingId;
            }

            id = R.id.popUpCalendarCancel;
            TextView popUpCalendarCancel = ViewBindings.findChildViewById(rootView, id);
            if (popUpCalendarCancel == null) {
                break missingId;
            }

            // The layout is the root, which findChildViewById does not search, so it is cast
            // directly.
            ConstraintLayout popUpCalendarLayout = (ConstraintLayout) rootView;

            id = R.id.popUpCalendarOk;
            TextView popUpCalendarOk = ViewBindings.findChildViewById(rootView, id);
            if (popUpCalendarOk == null) {
                break missingId;
            }

            return new PopUpCalendarBinding((ConstraintLayout) rootView, popUpCalendar,
                    popUpCalendarCancel, popUpCalendarLayout, popUpCalendarOk);
        }
        // id still holds the failed lookup, and getResourceName turns it into a readable name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
