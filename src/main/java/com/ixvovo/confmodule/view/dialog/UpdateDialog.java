/*
 * Shows a dialog with the version and release notes from a VersionBean.ContentBean, plus a close
 * icon and a confirm button that calls onUpdateListener before dismissing. setHintContent turns
 * the same dialog into a plain notice: it hides the version and update label, shows the hint label
 * and relabels the button.
 */
package com.ixvovo.confmodule.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.baselibrary.net.respone.VersionBean;
import com.hw.baselibrary.widgets.basedialog.BaseDialog;
import com.ixvovo.confmodule.R;

public class UpdateDialog extends BaseDialog {
    private TextView tvVersionName;
    private TextView tvUpdateContent;
    private ImageView ivClose;
    private Button btConfirm;
    private onUpdateListener updateListener;
    private TextView tvUpdateLable, tvHintLable;
    private VersionBean.ContentBean contentBean;
    private Context context;

    /**
     * contentBean is read in initView and setHintContent, so it must not be null.
     */
    public UpdateDialog(Context con, VersionBean.ContentBean contentBean) {
        super(con);
        this.context = con;
        this.contentBean = contentBean;
    }

    @Override
    public int bindLayout() {
        return R.layout.dialog_update;
    }

    @Override
    public void initView(BaseDialog baseDialog, View view) {
        tvVersionName = view.findViewById(R.id.tv_version_name);
        tvUpdateContent = view.findViewById(R.id.tv_update_content);
        tvUpdateLable = view.findViewById(R.id.tv_update_lable);
        tvHintLable = view.findViewById(R.id.tv_hint_lable);
        btConfirm = view.findViewById(R.id.bt_confirm);
        // Unlike the other views, the close icon is looked up through the dialog's own
        // findViewById rather than through the inflated view.
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (updateListener != null) {
                    updateListener.onUpdate();
                }
                // Confirm dismisses even without a listener, so the button always closes the
                // dialog.
                dismiss();
            }
        });

        tvVersionName.setText("V" + contentBean.getAppVersion());
        tvUpdateContent.setText(contentBean.getContext());
    }

    /**
     * Uses the views found in initView, so it must be called after they are bound. It rewrites the
     * content text from the same bean.
     */
    public void setHintContent() {
        btConfirm.setText(context.getString(R.string.confirm));
        tvUpdateContent.setText(contentBean.getContext());
        tvUpdateLable.setVisibility(View.GONE);
        tvVersionName.setVisibility(View.GONE);
        tvHintLable.setVisibility(View.VISIBLE);

    }

    @Override
    public void setWindowStyle(Window window) {
        window.setBackgroundDrawableResource(R.color.translucent);
    }

    public void setUpdateListener(onUpdateListener listener) {
        this.updateListener = listener;
    }

    public interface onUpdateListener {
        void onUpdate();
    }
}
