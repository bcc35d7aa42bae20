// Stand-in for viewbadger's BadgeView (a text badge for another view): a TextView that
// show() places next to its target view, in the target's parent, and hide() sets GONE.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BadgeView extends TextView {

    private final View target;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setGravity(Gravity.CENTER);
        setPadding(8, 2, 8, 2);
        setVisibility(View.GONE);
    }

    public void show() {
        if (getParent() == null) {
            ViewGroup parent = (ViewGroup) target.getParent();
            // Viewbadger wraps the target in a FrameLayout and overlays the badge on a corner;
            // here the badge only sits after the target.
            parent.addView(this, parent.indexOfChild(target) + 1, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
