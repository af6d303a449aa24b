/*
 * An ImageView that works as an on/off switch: each click flips a private flag, swaps between the
 * on and off track drawables, and then notifies an optional listener. setSwitchOn reuses that
 * click path, so changing the state from code also updates the image and fires the listener, while
 * asking for the current state does nothing. Every constructor runs init, which shows the off
 * image and registers the view as its own click listener.
 */
package com.ixvovo.confmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixvovo.confmodule.R;

public class CustomToggleButton extends ImageView implements View.OnClickListener {

    /**
     * Starts false to match the off drawable that init sets; only onClick changes it.
     */
    private boolean switchOn = false;

    public CustomToggleButton(Context context) {
        super(context);
        init();
    }

    public CustomToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    /***
     * 设置开关状态
     * @param on 打开还是关闭
     */
    public void setSwitchOn(boolean on){
        // onClick always flips the state, so calling it only when the state differs from on lands
        // exactly on on.
        if(switchOn == on){
            return;
        }else{
            this.onClick(this);
        }
    }
    /***
     * 获取开关状态
     * */
    public boolean isSwitchOn(){
        return this.switchOn;
    }
    /*
    *
    * 初始化设置
    */
    private void init() {
        //设置为关
         this.setImageResource(R.drawable.switch_track_off_new);
        //添加监听事件
         this.setOnClickListener(this);
    }

    /***
     * 重载点击事件
     */
    @Override
    public void onClick(View view) {
        //改变开关状态
        switchOn = !switchOn;
        //开
        if (switchOn) {
            //设置开状态的背景
            this.setImageResource(R.drawable.switch_track_on_new);
        } else {
            //设置关状态的背景
            this.setImageResource(R.drawable.switch_track_off_new);
        }
        //回调
        if (onSwitchChangedListener != null) {
            // The listener receives the new state after the image has already been swapped.
            onSwitchChangedListener.onSwitchChange(switchOn);
        }
    }

    //定义开关状态改变监听器
    private OnSwitchChangedListener onSwitchChangedListener;

    /**
     * Holds a single listener, so each call replaces the previous one; passing null stops the
     * callbacks.
     */
    public void setOnSwitchChangedListener(
            OnSwitchChangedListener onSwitchChangedListener) {
        this.onSwitchChangedListener = onSwitchChangedListener;
    }

    /***
     * 开关状态改变监听器接口
     */
    public interface OnSwitchChangedListener {
        void onSwitchChange(boolean switchOn);
    }
}
