/*
 * Shows a dialog of stream statistics, using one of two layouts chosen by the audio flag. Values
 * come from a key-to-object map: onCreate binds the views, then initData copies each map entry
 * into the TextView whose id has the same name, and refresh swaps in a new map and aux flag and
 * runs initData again. In the video layout, a list stored under one key feeds a RecyclerView
 * adapter. The aux rows fill one column or the other depending on whether MeetingController
 * reports that this side is sending the aux stream. The close button only forwards the click to a
 * listener set through setNo.
 */
package com.ixvovo.confmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.adapter.StreamInfoAdapter;
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StreamInfoDialog extends Dialog {

    /**
     * Each field is bound in initView to the view id of the same name and filled in initData from
     * the map entry with that key; fields whose id is absent from the chosen layout stay null.
     */
    private TextView text_1_1,text_1_2,text_2_1,text_2_2,text_3_1,text_3_2,text_4_1,text_4_2,text_5_1,text_5_2,
            text_0_1,text_0_2,text_5_1_0,text_5_2_0,text_6_1_0,text_6_2_0,text_7_1_0,text_7_2_0,text_8_1_0,
            text_8_2_0,text_9_1_0,text_9_2_0,text_10_1_0,text_10_2_0,text_0_1_2_0,text_0_2_2_0;
    private ImageView close;

    //k:key v:自定义对象
    private Map<String, Object> textMap = new HashMap<>();
    /**
     * Fixed at construction: it decides both the layout inflated in onCreate and which branch of
     * initData runs.
     */
    private Boolean isAudio;

    public StreamInfoDialog(Context context, Boolean isAudio,boolean isAux) {
        super(context, R.style.CloudDialog);
        this.isAudio = isAudio;
        mIsAux=isAux;
    }

    /**
     * Null until setNo is called; a close click with no listener set does nothing.
     */
    private onNoOnclickListener noOnclickListener;

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public void setNo(onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

    private RecyclerView streamInfoRv;
    private LinearLayout ll_aux_pop;

    /**
     * The order matters: the layout must be set before any view lookup, and initData and initEvent
     * both use views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isAudio){
            setContentView(R.layout.stream_info_isaudio);
        }else {
            setContentView(R.layout.stream_info);
        }
        setCanceledOnTouchOutside(true);
        initView();
        initData();
        initEvent();
    }

    public void initView() {
        close = findViewById(R.id.close);
        text_1_1 = findViewById(R.id.text_1_1);
        text_1_2 = findViewById(R.id.text_1_2);
        text_2_1 = findViewById(R.id.text_2_1);
        text_2_2 = findViewById(R.id.text_2_2);
        text_3_1 = findViewById(R.id.text_3_1);
        text_3_2 = findViewById(R.id.text_3_2);
        text_4_1 = findViewById(R.id.text_4_1);
        text_4_2 = findViewById(R.id.text_4_2);
        text_5_1 = findViewById(R.id.text_5_1);
        text_5_2 = findViewById(R.id.text_5_2);
        //遮盖层区分视频和音频布局界面
        text_0_1 = findViewById(R.id.text_0_1);
        text_0_2 = findViewById(R.id.text_0_2);
        //视频界面
        streamInfoRv=findViewById(R.id.stream_info_rv);

        //音频辅流布局
        text_5_1_0 = findViewById(R.id.text_5_1_0);
        text_5_2_0 = findViewById(R.id.text_5_2_0);
        text_6_1_0 = findViewById(R.id.text_6_1_0);
        text_6_2_0 = findViewById(R.id.text_6_2_0);
        text_7_1_0 = findViewById(R.id.text_7_1_0);
        text_7_2_0 = findViewById(R.id.text_7_2_0);
        text_8_1_0 = findViewById(R.id.text_8_1_0);
        text_8_2_0 = findViewById(R.id.text_8_2_0);
        text_9_1_0 = findViewById(R.id.text_9_1_0);
        text_9_2_0 = findViewById(R.id.text_9_2_0);
        text_10_1_0 = findViewById(R.id.text_10_1_0);
        text_10_2_0 = findViewById(R.id.text_10_2_0);
        text_0_1_2_0 = findViewById(R.id.text_0_1_2_0);
        text_0_2_2_0 = findViewById(R.id.text_0_2_2_0);

        // 辅流弹窗
        ll_aux_pop = findViewById(R.id.ll_aux_pop);

        // Only the video layout is expected to contain the list. When it is absent, the adapter
        // stays null and initData skips the list update.
        if(null!=streamInfoRv){
            streamInfoRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
            streamInfoAdapter = new StreamInfoAdapter();
            streamInfoRv.setAdapter(streamInfoAdapter);
        }

    }
    private StreamInfoAdapter streamInfoAdapter;

    /**
     * Affects only the aux panel's visibility, which is applied in the video branch of initData.
     */
    private boolean mIsAux;

    /**
     * ll_aux_pop is reached only from the video branch, so the audio layout does not need to
     * contain it.
     */
    private void visibilityAux() {
        if (mIsAux){
            ll_aux_pop.setVisibility(View.VISIBLE);
        }else {
            ll_aux_pop.setVisibility(View.GONE);
        }
    }

    /**
     * Missing keys show as empty strings through getShowContent. Both branches fill the same
     * twelve shared fields; only the video branch also updates the list, the aux rows and the aux
     * panel.
     */
    public void initData() {
        //遮盖层布局判断
        if (isAudio){   //音频
            text_0_1.setText(getShowContent("text_0_1"));
            text_0_2.setText(getShowContent("text_0_2"));
            text_1_1.setText(getShowContent("text_1_1"));
            text_1_2.setText(getShowContent("text_1_2"));
            text_2_1.setText(getShowContent("text_2_1"));
            text_2_2.setText(getShowContent("text_2_2"));
            text_3_1.setText(getShowContent("text_3_1"));
            text_3_2.setText(getShowContent("text_3_2"));
            text_4_1.setText(getShowContent("text_4_1"));
            text_4_2.setText(getShowContent("text_4_2"));
            text_5_1.setText(getShowContent("text_5_1"));
            text_5_2.setText(getShowContent("text_5_2"));
        }else {
            text_0_1.setText(getShowContent("text_0_1"));
            text_0_2.setText(getShowContent("text_0_2"));
            text_1_1.setText(getShowContent("text_1_1"));
            text_1_2.setText(getShowContent("text_1_2"));
            text_2_1.setText(getShowContent("text_2_1"));
            text_2_2.setText(getShowContent("text_2_2"));
            text_3_1.setText(getShowContent("text_3_1"));
            text_3_2.setText(getShowContent("text_3_2"));
            text_4_1.setText(getShowContent("text_4_1"));
            text_4_2.setText(getShowContent("text_4_2"));
            text_5_1.setText(getShowContent("text_5_1"));
            text_5_2.setText(getShowContent("text_5_2"));

            // The entry under this key is cast unchecked to a raw List and handed to the adapter;
            // a missing entry leaves the adapter's current list in place.
            List streamInfoList = (List)textMap.get("text_0_1_2");
            if(null!=streamInfoList && null!=streamInfoAdapter){
                streamInfoAdapter.setStreamInfoList(streamInfoList);
            }

            // Exactly one of the two aux columns shows map values and the other shows dashes. When
            // this side sends aux, the _1_0 fields get values; otherwise the _2_0 fields do. For
            // example, a map holding a value for text_5_1_0 while this side is not sending still
            // shows a dash there.
            if (MeetingController.getInstance().isSelfSendAux()){
                text_0_1_2_0.setText(getShowContent("text_0_1_2_0"));
                text_5_1_0.setText(getShowContent("text_5_1_0"));
                text_6_1_0.setText(getShowContent("text_6_1_0"));
                text_7_1_0.setText(getShowContent("text_7_1_0"));
                text_8_1_0.setText(getShowContent("text_8_1_0"));
                text_9_1_0.setText(getShowContent("text_9_1_0"));
                text_10_1_0.setText(getShowContent("text_10_1_0"));
                text_0_2_2_0.setText("-");
                text_5_2_0.setText("-");
                text_6_2_0.setText("-");
                text_7_2_0.setText("-");
                text_8_2_0.setText("-");
                text_9_2_0.setText("-");
                text_10_2_0.setText("-");
            }else {
                text_0_1_2_0.setText("-");
                text_5_1_0.setText("-");
                text_6_1_0.setText("-");
                text_7_1_0.setText("-");
                text_8_1_0.setText("-");
                text_9_1_0.setText("-");
                text_10_1_0.setText("-");
                text_0_2_2_0.setText(getShowContent("text_0_2_2_0"));
                text_5_2_0.setText(getShowContent("text_5_2_0"));
                text_6_2_0.setText(getShowContent("text_6_2_0"));
                text_7_2_0.setText(getShowContent("text_7_2_0"));
                text_8_2_0.setText(getShowContent("text_8_2_0"));
                text_9_2_0.setText(getShowContent("text_9_2_0"));
                text_10_2_0.setText(getShowContent("text_10_2_0"));
            }
            visibilityAux();
        }
    }

    /**
     * Turns a map entry into display text: a null value or absent key becomes an empty string, and
     * anything else becomes its toString, so numbers can be stored directly in the map.
     */
    private String getShowContent(String key){
        Object object = textMap.get(key);
        if (object==null){
            return "";
        }else {
            return object.toString();
        }
    }

    private void initEvent() {
        // The dialog does not dismiss itself here; closing is left to the listener.
        close.setOnClickListener(v -> {
            if (noOnclickListener != null) {
                noOnclickListener.onNoClick();
            }
        });
    }

    /**
     * Needs onCreate to have run, since initData writes to views bound there. The new aux flag
     * takes effect through visibilityAux, and only in the video layout.
     */
    public void refresh(Map<String, Object> map,boolean isAux) {
        textMap = map;
        mIsAux=isAux;
        initData();
    }
}
