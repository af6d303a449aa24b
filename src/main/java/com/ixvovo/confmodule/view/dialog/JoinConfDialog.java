/*
 * Shows a join-meeting dialog where the user chooses whether the microphone and camera start on
 * and, optionally, types a meeting password. The constructor flags decide which rows initView
 * shows, and show() resets the toggles on every display. The confirm button reads the toggles and
 * the password and passes them to the listener through one of its two overloads, chosen by
 * showInputPwd.
 */
package com.ixvovo.confmodule.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hw.baselibrary.utils.KeyboardUtils;
import com.hw.baselibrary.widgets.basedialog.BaseDialog;
import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.view.CustomToggleButton;

// 加入会议dialog
public class JoinConfDialog extends BaseDialog {
    private joinConfClickListener joinConfClickListener;
    private CustomToggleButton toggleMic, toggleCamera;
    private TextView btnCancle, btnSure;
    private LinearLayout ll_camera;
    private EditText etPwd;
    private boolean isVideo = false;
    private boolean showInputPwd = false;

    /**
     * Without flags the dialog is a video join: the camera row is shown and the password field
     * stays hidden because showInputPwd keeps its false default.
     */
    public JoinConfDialog(Context con) {
        super(con);
        this.isVideo = true;
    }

    public JoinConfDialog(Context con, boolean isVideo, boolean showInputPwd) {
        super(con);
        this.isVideo = isVideo;
        this.showInputPwd = showInputPwd;
    }

    @Override
    public int bindLayout() {
        return R.layout.dialog_join_conf;
    }

    @Override
    public void initView(BaseDialog baseDialog, View view) {
        toggleMic = (CustomToggleButton) view.findViewById(R.id.toggle_mic);
        toggleCamera = (CustomToggleButton) view.findViewById(R.id.toggle_camera);
        btnCancle = (TextView) view.findViewById(R.id.btn_cancle);
        btnSure = (TextView) view.findViewById(R.id.btn_sure);
        ll_camera = (LinearLayout) view.findViewById(R.id.ll_camera);
        etPwd = (EditText) view.findViewById(R.id.etConfPwd);
        // The camera row follows isVideo only here; nothing updates isVideo later, so its
        // visibility is fixed once the view is bound.
        etPwd.setVisibility(showInputPwd ? View.VISIBLE : View.GONE);
        ll_camera.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        //当前为关闭状态，需要打开
        toggleCamera.setSwitchOn(isVideo);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(etPwd);
                dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isMicOpen = toggleMic.isSwitchOn();
                boolean cameraOpen = toggleCamera.isSwitchOn();
                // Trimming turns a field of only spaces into an empty string. The field is cleared
                // before the listener runs, so the next show starts empty.
                String confPwd = etPwd.getText().toString().trim();
                etPwd.setText("");
                KeyboardUtils.hideSoftInput(etPwd);
                // With no listener set, confirm leaves the dialog open even though the password
                // field has already been cleared.
                if (joinConfClickListener != null) {
                    // A password is passed only when the field was shown; otherwise the
                    // two-argument call is made and any typed text is dropped.
                    if (showInputPwd) {
                        joinConfClickListener.onConfirmClick(isMicOpen, cameraOpen, confPwd);
                    } else {
                        joinConfClickListener.onConfirmClick(isMicOpen, cameraOpen);
                    }
                    dismiss();
                }
            }
        });
    }

    /**
     * Touches etPwd directly, so it must run after initView has found the views; before that etPwd
     * is null and this throws a NullPointerException.
     */
    public void setShowInputPwd(boolean show) {
        this.showInputPwd = show;
        etPwd.setVisibility(showInputPwd ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setWindowStyle(Window window) {
        window.setBackgroundDrawableResource(R.color.translucent);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void show() {
        super.show();
        // Each show resets the toggles to camera on (video only) and mic off, whatever was chosen last time.
        toggleCamera.setSwitchOn(isVideo);
        toggleMic.setSwitchOn(false);
    }

    public void setJoinConfClickListener(joinConfClickListener listener) {
        this.joinConfClickListener = listener;
    }

    /**
     * Each confirm with a listener set makes exactly one of these calls, depending on whether the
     * dialog showed the password field.
     */
    public interface joinConfClickListener {
        void onConfirmClick(boolean mic, boolean video);

        void onConfirmClick(boolean mic, boolean video, String pwd);
    }
}
