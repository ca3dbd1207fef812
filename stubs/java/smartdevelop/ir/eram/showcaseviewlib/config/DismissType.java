// Stand-in for the showcase GuideView library (not served here): how a guide is dismissed.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum DismissType {
    outside, anywhere, targetView
}
