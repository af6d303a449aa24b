/*
 * Runs the dial pad shown during a call. Keys append characters to the inherited input field, and
 * the key tagged 11 sends the typed string to CallMgr for the call passed at construction, one
 * code per character. It then sends code 11, clears the field and broadcasts that the keyboard
 * dialog should close. The image view next to the field deletes the last character.
 */
package com.ixvovo.confmodule.view.dialplatecontrol;

import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;

import com.hw.baselibrary.utils.LogUtil;
import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.manager.metting.CallMgr;
import com.ixvovo.confmodule.receiver.LocalBroadcast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * function:呼出拨号盘控制类
 */
public class SecondDialPlateControl extends BaseDialPlateControl {

    protected ImageView iv_pwd;
    private boolean isDisplayPasswordFlag = false;//是否显示密码
    private List<String> pwdList = new ArrayList<>();
    /**
     * Call every reDial code is sent to.
     */
    private int callID;

    public SecondDialPlateControl(View rootView, int callId) {
        super(rootView);
        this.callID = callId;
        // TYPE_NULL stops the soft keyboard from editing the field, so text only arrives through
        // the pad keys.
        mNumInputEt.setInputType(InputType.TYPE_NULL);
        mNumInputEt.setSelectAllOnFocus(false);
        mNumInputEt.setSelected(false);
        iv_pwd = (ImageView) rootView.findViewById(R.id.iv_user_expand);
        // The click deletes the last character; it does not toggle the password display.
        iv_pwd.setOnClickListener(view -> deleteLastChar());
    }


    /**
     * 删除上一个字符
     */
    private void deleteLastChar() {
        // The text is trimmed first, so trailing spaces are dropped along with the last character;
        // an empty field is left unchanged.
        String numDate = mNumInputEt.getText().toString().trim();
        if (numDate.length() > 1) {
            mNumInputEt.setText(numDate.substring(0, numDate.length() - 1));
            mNumInputEt.setSelection(mNumInputEt.getText().length());//设置光标位置为字符串尾部
        } else if (numDate.length() == 1) {
            mNumInputEt.setText("");
        }

    }

    /**
     * 切换密码的显示与隐藏
     */
    private void switchPwdShow() {
        // The negated flag is applied before the flag flips, so the icon and masking match the new
        // state.
        setIsDisplayPasswordImageView(!isDisplayPasswordFlag);
        isDisplayPasswordFlag = !isDisplayPasswordFlag;
    }


    @Override
    protected void handleOnClick(View view) {
        int index = (int) view.getTag();
        // Tag -1 is excluded from appending, and tag 11 sends instead.
        if (index != -1 && index != 11) {//排除特殊按钮点击显示
            mNumInputEt.append(CODE_ARRAY[index]);
            mNumInputEt.setSelection(mNumInputEt.length());  //设置光标位置为字符串尾部
        }
        if (index == 11) {
            //发送保留
            String dest = mNumInputEt.getText().toString().trim();
            // Splitting on "" yields one entry per character, so "12" gives "1" and "2": two
            // reDial calls if both are in CODE_ARRAY, then code 11, three in all.
            List<String> list = new ArrayList<String>(Arrays.asList(dest.split("")));

            LogUtil.i("reDial:" + dest + ",pwdList:" + list.toString());

            int pwdListSize = list.size();
            for (int i1 = 0; i1 < pwdListSize; i1++) {
                String pwd = list.get(i1);
                // Every typed key is sent as its CODE_ARRAY index ("*" is 10), in typed order.
                int code = Arrays.asList(CODE_ARRAY).indexOf(pwd);
                if (!TextUtils.isEmpty(pwd) && code >= 0) {
                    CallMgr.getInstance().reDial(callID, code);
                }
            }

            // Sent after the digits, even when none were typed.
            CallMgr.getInstance().reDial(callID, 11);
            mNumInputEt.setText("");
            LocalBroadcast.getInstance().sendBroadcast("DISMISS_KEYBORD_DIALOG", "");

        }
    }

    /**
     * Long presses do nothing on this pad.
     */
    @Override
    protected void handleOnLongClick(View view) {
    }


    private void setIsDisplayPasswordImageView(boolean isDisplay) {
        if (isDisplay) {
            iv_pwd.setImageResource(R.drawable.ic_eye);
            mNumInputEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            iv_pwd.setImageResource(R.drawable.ic_password_not_view);
            mNumInputEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
