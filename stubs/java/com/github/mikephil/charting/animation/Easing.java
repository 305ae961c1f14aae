// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves; written from
// the project's callers (client/corset/ThermoBracePage.kt, free/Survey.kt, ActivityThermoBraceBinding).
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public final class Easing {
    private Easing() {
    }

    /** An easing curve: maps elapsed fraction 0..1 to progress 0..1. */
    public interface EasingFunction extends TimeInterpolator {
    }

    /** Speeds up over the first half and slows down over the second (quadratic). */
    public static final EasingFunction EaseInOutQuad = t -> t < 0.5f ? 2f * t * t : 1f - 2f * (1f - t) * (1f - t);
}
