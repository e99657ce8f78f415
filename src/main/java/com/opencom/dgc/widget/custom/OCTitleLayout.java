/*
 * Builds the title bar only when initViews is called; until then the getters return null and
 * setTitleText or setDoubleClickListener would throw. Callers add their own controls to the
 * right-hand area and attach their own click handler to the back label.
 */
package com.opencom.dgc.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The title bar: a back button, the title and a right-hand area for extra controls. A double tap
 * on the title scrolls a list to the top.
 */
public class OCTitleLayout extends LinearLayout {
    TextView leftBtn = null;
    TextView titleText = null;
    LinearLayout rightExpandLL = null;

    public OCTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initViews() {
        setGravity(Gravity.CENTER_VERTICAL);
        // The background comes from the oc_theme_color resource, not from SkinUtils.
        setBackgroundColor(getResources().getColor(selnotia.dimension.R.color.oc_theme_color));
        leftBtn = text("返回");
        addView(leftBtn);
        titleText = text("");
        titleText.setTextSize(18);
        // Width 0 with weight 1 makes the title fill the space between the back label and the
        // right-hand area.
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightExpandLL = new LinearLayout(getContext());
        addView(rightExpandLL);
    }

    TextView text(String label) {
        TextView view = new TextView(getContext());
        view.setTextColor(0xFFFFFFFF);
        view.setPadding(24, 24, 24, 24);
        view.setText(label);
        return view;
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public TextView getLeftBtn() {
        return leftBtn;
    }

    public LinearLayout getRightExpandLL() {
        return rightExpandLL;
    }

    public void setDoubleClickListener(ListView listView) {
        // This replaces any click listener already on the title, so one list at a time can be
        // attached; TitleDoubleTapListener decides what counts as a double tap.
        titleText.setOnClickListener(new TitleDoubleTapListener(listView));
    }
}
