/*
 * Shows per-stream video call statistics in a RecyclerView, one row per TsdkCallVideoStreamInfo in
 * the list given to setStreamInfoList. Row 0 is shown as the local sending stream and reads the
 * send-side figures. Every later row reads the receive-side figures and takes its title from the
 * watched member in MeetingMgr whose decode SSRC matches. StreamViewHolder caches the nine text
 * views that each row fills.
 */
package com.ixvovo.confmodule.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ecterminalsdk.base.TsdkCallVideoStreamInfo;
import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.bean.metting.Member;
import com.ixvovo.confmodule.manager.metting.MeetingMgr;

import java.util.ArrayList;
import java.util.List;

public class StreamInfoAdapter extends RecyclerView.Adapter<StreamInfoAdapter.StreamViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before any list is set. setStreamInfoList replaces
     * this reference with the caller's list rather than copying it.
     */
    private List<TsdkCallVideoStreamInfo> streamInfoList = new ArrayList<>();

    public StreamInfoAdapter() {
    }

    /**
     * Calls notifyDataSetChanged after the swap so every visible row is rebound from the new list.
     */
    public void setStreamInfoList(List<TsdkCallVideoStreamInfo> streamInfoList) {
        this.streamInfoList = streamInfoList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StreamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StreamViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_stream_info_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StreamViewHolder holder, int position) {
        TsdkCallVideoStreamInfo streamInfo = streamInfoList.get(position);
        // Fetched from the MeetingMgr singleton on each bind, but only rows after the first use
        // it.
        List<Member> watchMember = MeetingMgr.getInstance().getWatchMember();
        // Position alone decides the row kind, since no field of the item is checked. The caller
        // must therefore place the local sending stream at index 0.
        if (position == 0) {
            holder.stream_info_type_name.setText(holder.itemView.getContext().getString(R.string.cloudLink_localSend));
            // An empty or null encoder size is taken to mean there is no send data, so all eight
            // figures show a dash even if the other fields hold numbers.
            if (TextUtils.isEmpty(streamInfo.getEncoderSize())) {
                holder.text_0_3_2.setText("-");
                holder.text_5_3.setText("-");
                holder.text_6_3.setText("-");
                holder.text_10_3.setText("-");
                holder.text_7_3.setText("-");
                holder.text_8_3.setText("-");
                holder.text_9_3.setText("-");
                holder.text_11_3.setText("-");
            } else {
                holder.text_0_3_2.setText(TextUtils.isEmpty(streamInfo.getEncodeName()) ? "-" : streamInfo.getEncodeName());
                holder.text_5_3.setText(String.valueOf(streamInfo.getSendBitRate()));
                holder.text_6_3.setText(!TextUtils.isEmpty(streamInfo.getEncoderSize()) ? streamInfo.getEncoderSize() : "-");
                holder.text_10_3.setText(String.valueOf(streamInfo.getSendFrameRate()));
                holder.text_7_3.setText(String.valueOf(streamInfo.getSendLossFraction()));
                holder.text_8_3.setText(String.valueOf(streamInfo.getSendDelay()));
                holder.text_9_3.setText(String.valueOf(streamInfo.getSendJitter()));
                // Only an SRTP flag of exactly 1 selects the first label; 0 or any other value
                // selects the second.
                holder.text_11_3.setText((1 == streamInfo.getIsSrtp())
                        ? "加密" : "未加密");
            }


        } else {
            // Rows are named by matching the decode SSRC against watched members. If several
            // match, the last one sets the name; if none match, the name text is left empty.
            holder.stream_info_type_name.setText("");
            for (Member member : watchMember) {
                if (member.getDecodeSsrc() == streamInfo.getDecodeSsrc()) {
                    holder.stream_info_type_name.setText(member.getDisplayName());
                }
            }
            // A missing receive name or size shows as an empty string, unlike the dash used on the
            // sending row.
            holder.text_0_3_2.setText(TextUtils.isEmpty(streamInfo.getDecodeName()) ? "" : streamInfo.getDecodeName());
            holder.text_5_3.setText(String.valueOf(streamInfo.getRecvBitRate()));
            holder.text_6_3.setText(!TextUtils.isEmpty(streamInfo.getDecoderSize()) ? streamInfo.getDecoderSize() : "");
            holder.text_10_3.setText(String.valueOf(streamInfo.getRecvFrameRate()));
            holder.text_7_3.setText(String.valueOf(streamInfo.getRecvLossFraction()));
            holder.text_8_3.setText(String.valueOf(streamInfo.getRecvDelay()));
            holder.text_9_3.setText(String.valueOf(streamInfo.getRecvJitter()));
            holder.text_11_3.setText((1 == streamInfo.getIsSrtp())
                    ? "加密" : "未加密");
        }
    }

    @Override
    public int getItemCount() {
        return streamInfoList.size();
    }

    public static class StreamViewHolder extends RecyclerView.ViewHolder {

        /**
         * The fields are package-private and filled once in the constructor, so onBindViewHolder
         * only sets text and never searches the view tree.
         */
        TextView stream_info_type_name, text_0_3_2, text_5_3, text_6_3, text_10_3, text_7_3, text_8_3, text_9_3, text_11_3;

        public StreamViewHolder(@NonNull View itemView) {
            super(itemView);
            stream_info_type_name = itemView.findViewById(R.id.stream_info_type_name);
            text_0_3_2 = itemView.findViewById(R.id.text_0_3_2);
            text_5_3 = itemView.findViewById(R.id.text_5_3);
            text_6_3 = itemView.findViewById(R.id.text_6_3);
            text_10_3 = itemView.findViewById(R.id.text_10_3);
            text_7_3 = itemView.findViewById(R.id.text_7_3);
            text_8_3 = itemView.findViewById(R.id.text_8_3);
            text_9_3 = itemView.findViewById(R.id.text_9_3);
            text_11_3 = itemView.findViewById(R.id.text_11_3);

        }
    }
}
