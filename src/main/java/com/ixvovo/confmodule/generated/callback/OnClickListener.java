/*
 * Adapts Android's View.OnClickListener to one callback that also receives a fixed source id, so a
 * single Listener can serve many views and tell them apart.
 */
package com.ixvovo.confmodule.generated.callback;

// Listener class containing the callback
public final class OnClickListener implements android.view.View.OnClickListener{
    final Listener mListener;
    final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }
    public interface Listener {
        public void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0);
    }
}
