/*
 * Switches tabs in one container, where the Nth clickable view selects the Nth fragment class.
 * Each switch runs one transaction that shows or creates the chosen fragment and hides every other
 * existing one. It then marks the Nth registered selected-view group as selected.
 * setClickableViews and setFragments must both be called, in matching order, before any click,
 * because changeTag reads both.
 */
package com.gallalia.wsp.shopsn.utils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 底部标签切换：第N个可点击控件对应第N个Fragment，Fragment在第一次选中时创建，之后用hide/show切换
 */
public class FragmentSwitchTool implements View.OnClickListener {
    private final FragmentManager fragmentManager;
    private final int containerId;
    private final Context context;
    /**
     * setClickableViews replaces this list wholesale, and its order defines the index that
     * changeTag matches against.
     */
    private List<View> clickableViews = new ArrayList<>();
    private final List<View[]> selectedViews = new ArrayList<>();
    private Class<? extends Fragment>[] fragmentClasses;
    /**
     * Parallel to fragmentClasses, and each slot stays null until that fragment is found by tag or
     * created.
     */
    private Fragment[] fragments;
    private Fragment currentFragment;

    public FragmentSwitchTool(FragmentManager fragmentManager, int containerId, Context context) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.context = context;
    }

    public void setClickableViews(View... views) {
        clickableViews = Arrays.asList(views);
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * 每次调用登记一个标签被选中时setSelected(true)的控件
     */
    public FragmentSwitchTool addSelectedViews(View... views) {
        selectedViews.add(views);
        return this;
    }

    @SafeVarargs
    public final void setFragments(Class<? extends Fragment>... classes) {
        fragmentClasses = classes;
        fragments = new Fragment[classes.length];
    }

    @Override
    public void onClick(View v) {
        changeTag(v);
    }

    public void changeTag(View clickableView) {
        // indexOf gives -1 for an unregistered view, and then no fragment matches. Every existing
        // fragment is hidden and no selected-view group is marked.
        int index = clickableViews.indexOf(clickableView);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragmentClasses.length; i++) {
            // The class name doubles as the fragment tag, which lets findFragmentByTag recover
            // fragments the manager re-created after the activity was rebuilt.
            String tag = fragmentClasses[i].getName();
            if (fragments[i] == null) {
                fragments[i] = fragmentManager.findFragmentByTag(tag);
            }
            if (i == index) {
                if (fragments[i] == null) {
                    // Fragment.instantiate needs a public no-argument constructor on the class.
                    fragments[i] = Fragment.instantiate(context, tag);
                    transaction.add(containerId, fragments[i], tag);
                } else {
                    transaction.show(fragments[i]);
                }
                currentFragment = fragments[i];
            } else if (fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state, at the cost of that transaction not being part of the saved state.
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < selectedViews.size(); i++) {
            for (View view : selectedViews.get(i)) {
                // Group i is selected only when i equals the clicked index. For example, clicking
                // the second view selects group 1 and deselects all the others.
                view.setSelected(i == index);
            }
        }
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
