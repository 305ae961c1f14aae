// Stand-in for showcaseviewlib's DismissType (smartdevelop.ir.eram.showcaseviewlib), which no registry here
// serves; written from the project's tutorial callers, which all use "anywhere".
package smartdevelop.ir.eram.showcaseviewlib.config;

/**
 * The library also defines outside and targetView.
 */
public enum DismissType {
    /** A tap anywhere on the overlay dismisses it. */
    anywhere
}
