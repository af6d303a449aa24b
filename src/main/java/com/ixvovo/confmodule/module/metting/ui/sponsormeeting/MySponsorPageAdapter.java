/*
 * A view pager adapter for the meeting screen: an optional auxiliary-stream page first, then one
 * RemoteFragment page, then mPages SvcVideoFragment pages built from the shared member list and
 * their page index. getItem creates page fragments and caches them in mFragments, which is indexed
 * by pager position minus one when the auxiliary page exists; the auxiliary fragment is kept in
 * its own field. refreshMemberListAndPage stores new members and settings, records whether the
 * member count rose, fell or stayed the same, rebuilds the cache and calls notifyDataSetChanged.
 * getItemPosition then uses that recorded change to decide which live pages to keep and which to
 * rebuild. instantiateItem pushes the current settings and members into every page the base class
 * hands back, whether it is new or reused.
 */
package com.ixvovo.confmodule.module.metting.ui.sponsormeeting;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.hw.baselibrary.utils.LogUtil;
import com.ixtanex.cloundlink.module.meeting.ui.sponsormeeting.SvcVideoFragment;
import com.ixvovo.confmodule.bean.metting.Member;
import com.ixvovo.confmodule.bean.metting.MyTsdkCallInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：当数据是SVC的时候，使用FragmentStatePagerAdapter
 */
public class MySponsorPageAdapter extends FragmentStatePagerAdapter {
    public static final String TAG = "MySponsorPageAdapter";
    private int mPages;
    private Fragment auxFragments;
    private Fragment[] mFragments;
    List<Member> memberList;
    // Whether to support SVC display
    private Boolean isSVC;
    private boolean isAuxData;
    private MyTsdkCallInfo myTsdkCallInfo;
    private Member watchMember;
    /**
     * memberStatus holds one of these three values, set by each refresh and read by
     * getItemPosition.
     */
    private final int MEMBER_ADD = 1;
    private final int MEMBER_REDUCE = -1;
    private final int MEMBER_NO_CHANGE = 0;
    private boolean fromAux = false;
    private int memberStatus = MEMBER_NO_CHANGE;

    public MySponsorPageAdapter(FragmentManager fm, boolean isAuxData, List<Member> members, int pages, boolean isSVC, MyTsdkCallInfo myTsdkCallInfo, Member watchMember) {
        super(fm);
        //判断是否有辅流
        if (isAuxData) {
            // The array is sized from the page count plus the remote page, with one more slot when
            // there is an auxiliary page.
            this.mFragments = new Fragment[pages + 2];
        } else {
            this.mFragments = new Fragment[pages + 1];
        }
        // The list is kept by reference, not copied; refreshMemberListAndPage later clears and
        // refills this same object.
        this.memberList = members;
        this.mPages = pages;
        this.isSVC = isSVC;
        this.isAuxData = isAuxData;
        this.myTsdkCallInfo = myTsdkCallInfo;
        this.watchMember = watchMember;
    }

    /**
     * 用于更新界面
     *
     * @param hasAuxData
     * @param members
     * @param pages
     * @param isSVC
     * @param myTsdkCallInfo
     * @param watchMember
     */
    public void refreshMemberListAndPage(boolean hasAuxData, List<Member> members, int pages, boolean isSVC, MyTsdkCallInfo myTsdkCallInfo, Member watchMember) {
        Fragment[] fragments;

        LogUtil.zzz("SVC Adapter", "refreshMemberListAndPage members.size == " + members.size() + "  memberList.size == " + memberList.size());
        // The old and new sizes are compared before the list is replaced; for example, going from
        // 5 members to 3 records MEMBER_REDUCE.
        if (members.size() > memberList.size()) {
            memberStatus = MEMBER_ADD;
        } else if (members.size() < memberList.size()) {
            memberStatus = MEMBER_REDUCE;
        } else {
            memberStatus = MEMBER_NO_CHANGE;
        }
        memberList.clear();
        memberList.addAll(members);
        this.mPages = pages;
        this.isSVC = isSVC;
        this.myTsdkCallInfo = myTsdkCallInfo;
        this.watchMember = watchMember;
        // The new mPages is used here, but isAuxData is still the old flag, because it changes
        // only in the else branch.
        int fragSize = getCount();

        fragments = new Fragment[fragSize];
        if (this.isAuxData == hasAuxData) {
            fromAux = false;
            // With the auxiliary page unchanged, cached pages are kept for slots that still exist.
            // Slots beyond the new count are dropped, and new slots start as null.
            for (int i = 0; i < fragSize; i++) {
                if (mFragments.length > i) {
                    fragments[i] = mFragments[i];
                }
            }
        } else {
            // When the auxiliary page appears or disappears, indexes shift, so the cache is left
            // all null and fromAux makes getItemPosition return POSITION_NONE for every page until
            // a refresh in which the auxiliary state stays the same.
            fromAux = true;
            this.isAuxData = hasAuxData;
        }
        mFragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The base class returns the fragment it already holds for this position, or calls
        // getItem, so refreshing here covers both new and reused pages.
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof RemoteFragment) {
            LogUtil.zzz(TAG, "refreshParams-->113");
            // The RemoteFragment gets a copy of the list, while the SvcVideoFragment below is
            // given the shared list itself.
            List<Member> list = new ArrayList<>();
            if (memberList != null) {
                list.addAll(memberList);
            }
            ((RemoteFragment) fragment).refreshParams(isSVC, myTsdkCallInfo, watchMember, list);
        }

        if (fragment instanceof SvcVideoFragment) {
            SvcVideoFragment instance;
            instance = ((SvcVideoFragment) fragment);
            instance.setMembers(memberList);
        }
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Auxiliary stream is displayed on the first page
        if (isAuxData && position == 0) {
            // Created once and then reused for the life of the adapter.
            if (auxFragments == null) {
                auxFragments = new AuxMeetingFragment();
            }
            return auxFragments;
        } else if ((isAuxData && position == 1) || (!isAuxData && position == 0)) {
            // The page after the auxiliary stream (or the first page) is the RemoteFragment
            if (isAuxData) {
                // Shifts past the auxiliary page, so the remote page always sits in slot 0.
                position--;
            }
            // The instanceof test also catches an empty slot, since null is never an instance.
            if (!(mFragments[position] instanceof RemoteFragment)) {
                mFragments[position] = new RemoteFragment(isSVC, myTsdkCallInfo, watchMember, memberList);
            }
            return mFragments[position];
        } else if ((isAuxData && position > 1) || (!isAuxData && position > 0)) {
            // The remaining pages show the participants in SVC video pages
            if (isAuxData) {
                // With an auxiliary page, pager position 2 becomes slot 1, and that shifted value
                // is also the index given to the video page.
                position--;
            }
            if (!(mFragments[position] instanceof SvcVideoFragment)) {
                mFragments[position] = SvcVideoFragment.Companion.getInstance(memberList, position, myTsdkCallInfo);
            }
            return mFragments[position];
        }
        return mFragments[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // Set when the auxiliary page was added or removed, which forces every page to be rebuilt.
        if (fromAux) {
            return POSITION_NONE;
        }
        // Pages that are not visible keep their position; a RemoteFragment gets the new parameters
        if (object instanceof LazyloadFragment && !((LazyloadFragment) object).getUserVisibleHint()) {
            if (object instanceof RemoteFragment) {
                LogUtil.zzz(TAG, "refreshParams-->164");
                ((RemoteFragment) object).refreshParams(isSVC, myTsdkCallInfo, watchMember, new ArrayList<>(memberList));
            }
            return POSITION_UNCHANGED;
        }
        // Auxiliary stream page
        if (object instanceof AuxMeetingFragment) {
            return POSITION_UNCHANGED;
        }

        if (object instanceof RemoteFragment) {
            //判断是否有变化
            RemoteFragment fragment = (RemoteFragment) object;
            List<Member> list = fragment.getMemberList();
            // A remote page with no members is rebuilt instead of refreshed.
            if (list == null || list.isEmpty()) {
                return POSITION_NONE;
            }
            // A remote page is refreshed in place when only its member count differs, and kept
            // either way.
            if (list.size() != memberList.size()) {
                LogUtil.zzz(TAG, "refreshParams-->174");
                fragment.refreshParams(isSVC, myTsdkCallInfo, watchMember, new ArrayList<>(memberList));
            }
            return POSITION_UNCHANGED;
        }
        if (object instanceof SvcVideoFragment) {
            // SVC video pages only depend on how the number of participants changed
            SvcVideoFragment instance = ((SvcVideoFragment) object);
            List<Member> svcMembers = instance.getWatchMembers();

            switch (memberStatus) {
                case MEMBER_REDUCE:
                    // Collects the distinct numbers the page shows, then counts how many members
                    // in the new list carry one of them; if the page shows A, B and C and D
                    // leaves, the count is 3 and the page is kept, but if B leaves, the count is 2
                    // and the page is rebuilt.
                    HashMap<String, Member> svcHashMap = new HashMap<>();
                    for (Member member : svcMembers) {
                        if (!svcHashMap.containsKey(member.getNumber())) {
                            svcHashMap.put(member.getNumber(), member);
                        }
                    }
                    int willSize = 0;

                    for (Member member : memberList) {
                        if (svcHashMap.containsKey(member.getNumber())) {
                            willSize++;
                        }
                    }
                    if (willSize == svcHashMap.size()) {
                        return POSITION_UNCHANGED;
                    }
                    break;
                case MEMBER_ADD:
                    // When members were added, a page already showing at least 3 members is kept;
                    // one showing fewer is rebuilt so it can take the new ones.
                    if (svcMembers.size() >= 3) {
                        return POSITION_UNCHANGED;
                    }
                    break;
                case MEMBER_NO_CHANGE:
                default:
                    break;
            }
        }
        // Otherwise the page is recreated
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // For example, 2 video pages give 3 pages, or 4 with the auxiliary page first.
        if (isAuxData) {
            return mPages + 2;
        }
        return mPages + 1;
    }

    /**
     * Only the field changes; pages get the new value the next time instantiateItem, getItem or
     * getItemPosition passes it on.
     */
    public void setWatchMember(Member watchMember) {
        this.watchMember = watchMember;
    }

    /**
     * This only adds logging; the base class still saves the page's state and removes its
     * fragment.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        LogUtil.zzz(TAG, "destroyItem", position);
        super.destroyItem(container, position, object);
    }
}
