// Stand-in for the showcase GuideView library (not served here): where the message sits.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum Gravity {
    auto, center
}
