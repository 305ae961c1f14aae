// Stand-in for showcaseviewlib's GuideListener (smartdevelop.ir.eram.showcaseviewlib), which no registry
// here serves; written from the project's tutorial callers (Kotlin lambdas).
package smartdevelop.ir.eram.showcaseviewlib.listener;

import android.view.View;

public interface GuideListener {
    /** The guide was dismissed; view is the target it pointed at (may be null). */
    void onDismiss(View view);
}
