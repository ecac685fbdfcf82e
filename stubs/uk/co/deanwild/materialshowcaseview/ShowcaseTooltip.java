// Stand-in for the uk.co.deanwild MaterialShowcaseView library, which no registry here serves:
// the tooltip box a MaterialShowcaseView shows next to its target.
package uk.co.deanwild.materialshowcaseview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A rounded box holding the caller's own view.
 */
public class ShowcaseTooltip {

    final FrameLayout view;
    private final GradientDrawable background = new GradientDrawable();

    private ShowcaseTooltip(Context context) {
        view = new FrameLayout(context);
        background.setColor(Color.WHITE);
        view.setBackground(background);
        view.setClipToOutline(true);
    }

    public static ShowcaseTooltip build(Context context) {
        return new ShowcaseTooltip(context);
    }

    /** Corner radius of the box, in pixels. */
    public ShowcaseTooltip corner(int radius) {
        background.setCornerRadius(radius);
        return this;
    }

    /** The view shown inside the box. */
    public ShowcaseTooltip customView(View customView) {
        view.removeAllViews();
        view.addView(customView);
        return this;
    }
}
