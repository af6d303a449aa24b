/*
 * Implements FragmentSelectedContactsBinding for the layout. The constructor maps the inflated
 * tree into an array using the slots in sViewsWithIds, hands the title bar and the list to the
 * base class and keeps the root. invalidateAll sets the dirty flags and executeBindings clears
 * them. No view reads the view model, so a rebind changes nothing on screen.
 */
package com.ixvovo.confmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixvovo.confmodule.BR;
import com.ixvovo.confmodule.R;

/**
 * Binds fragment_selected_contacts. The layout has no expressions: clTitle and rvSelected are found by id, and the fragment
 * drives the list itself; the view model is only stored.
 */
public class FragmentSelectedContactsBindingImpl extends FragmentSelectedContactsBinding {

    /**
     * Null tells mapBindings that the layout has no included layouts to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Each view id maps to its slot in the bindings array; slot 0 is the root, so the title
        // bar takes slot 1 and the list takes slot 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clTitle, 1);
        sViewsWithIds.put(R.id.rvSelected, 2);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;

    public FragmentSelectedContactsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the bindings array: the root plus the two views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentSelectedContactsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields means no observable is watched, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
                , (com.hw.baselibrary.widgets.CommonTitleLayout) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        );
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the root's tag removes the layout tag that mapBindings read; setRootTag then
        // stores this binding on root so that a later bind call finds it.
        this.constraintRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2L is flag 1, which the flag mapping ties to no variable. Any non-zero value keeps
            // hasPendingBindings true until the next executeBindings.
            mDirtyFlags = 0x2L;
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
        // Only BR.addContactsViewModel is accepted; any other id leaves the binding unchanged and
        // returns false, so the caller can tell the variable was not set.
        if (BR.addContactsViewModel == variableId) {
            setAddContactsViewModel((com.ixvovo.confmodule.viewmodel.AddContactsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAddContactsViewModel(@Nullable com.ixvovo.confmodule.viewmodel.AddContactsViewModel AddContactsViewModel) {
        // The setter sets no dirty flag and requests no rebind, so setting the view model changes
        // no view.
        this.mAddContactsViewModel = AddContactsViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is all the work done here; afterwards hasPendingBindings returns
            // false.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): addContactsViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
