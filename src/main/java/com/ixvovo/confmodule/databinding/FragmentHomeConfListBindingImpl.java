/*
 * Connects fragment_home_conf_list to its binding fields. The constructor maps the root
 * LinearLayout and the titleBar, refreshLayout and rvList views into slots by id, then hands the
 * three views to the parent constructor. The two variables are kept only so their getters return
 * them. Setting them marks nothing dirty and schedules no rebind. The only dirty state is the
 * full-refresh bit, which executeBindings clears without touching any view.
 */
package com.ixvovo.confmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixvovo.confmodule.BR;
import com.ixvovo.confmodule.R;

/**
 * Binds fragment_home_conf_list. The layout has no expressions: the three views are found by id
 * and the two variables are only stored.
 */
public class FragmentHomeConfListBindingImpl extends FragmentHomeConfListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot numbers for views found only by id. Slot 0 is the root, so mapBindings needs 4
        // entries to reach the highest slot, 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.refreshLayout, 2);
        sViewsWithIds.put(R.id.rvList, 3);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentHomeConfListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentHomeConfListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable is registered, which is why onFieldChange can
        // simply return false. The arguments follow the parent constructor's order (refreshLayout,
        // rvList, titleBar), not slot order.
        super(bindingComponent, root, 0
                , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (android.widget.TextView) bindings[1]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Slot 0 is the root LinearLayout. Its tag is cleared, and setRootTag then stores this
        // binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x4 is the only bit any method here sets, and
            // executeBindings resets it to 0.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // An unknown id returns false, so a caller passing another layout's variable learns it was
        // not taken.
        if (BR.confListViewModel == variableId) {
            setConfListViewModel((com.ixvovo.confmodule.viewmodel.ConfListViewModel) variable);
        } else if (BR.confListAdapter == variableId) {
            setConfListAdapter((com.ixvovo.confmodule.adapter.ConfListAdapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setConfListViewModel(@Nullable com.ixvovo.confmodule.viewmodel.ConfListViewModel ConfListViewModel) {
        // Only stores the value: no dirty bit and no rebind, since no view in the layout reads it.
        this.mConfListViewModel = ConfListViewModel;
    }

    @Override
    public void setConfListAdapter(@Nullable com.ixvovo.confmodule.adapter.ConfListAdapter ConfListAdapter) {
        this.mConfListAdapter = ConfListAdapter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to apply. Zeroing the flags is what makes hasPendingBindings return
            // false after a pass.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): confListViewModel
        flag 1 (0x2L): confListAdapter
        flag 2 (0x4L): null
    flag mapping end*/
}
