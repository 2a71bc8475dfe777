/*
 * Makes RadioButtons anywhere in its subtree mutually exclusive, even inside nested rows. addView
 * walks each added child and attaches one shared listener to every RadioButton. When a button
 * becomes checked, check() stores its id and walks the whole tree, unchecking every button whose
 * id differs.
 */
package com.gallalia.wsp.shopsn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可以分几行摆放RadioButton的单选组：各行里的RadioButton互斥
 */
public class MyRadioGroupTwo extends LinearLayout {
    /**
     * Holds NO_ID until some button has been checked.
     */
    private int checkedId = View.NO_ID;
    private final CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks are ignored. check() unchecks the other buttons, which fires this listener
            // with false, so the walk does not recurse again.
            if (isChecked) {
                check(buttonView.getId());
            }
        }
    };

    public MyRadioGroupTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Binding happens when the child is added, so buttons already inside a row are found, but
        // buttons added to that row later are not.
        bind(child);
    }

    private void bind(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(listener);
            // A button checked in the layout becomes the selection, and if several are checked the
            // last one bound wins.
            if (((RadioButton) view).isChecked()) {
                check(view.getId());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                bind(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public void check(int id) {
        checkedId = id;
        // The walk reaches buttons at any depth and checks only those whose id equals id.
        setChecked(this, id);
    }

    private void setChecked(View view, int id) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(view.getId() == id);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setChecked(((ViewGroup) view).getChildAt(i), id);
            }
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }
}
