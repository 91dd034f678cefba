/*
 * Shows one flat list of positions built from a my-channels list and several group lists. Position
 * 0 is the my-channels header and positions 1 to size are my channels; each group then adds a
 * header followed by its channels. getItemViewType and locate turn positions back into list
 * indexes, and click handlers re-read the holder's adapter position so they act on the current
 * data. Clicks move channels between my channels and the groups, and a long press starts a drag
 * through the ItemTouchHelper. ItemDragHelperCallback then asks canDrag and onItemMove to reorder.
 * Adding and removing channels calls notifyDataSetChanged, while drag moves use notifyItemMoved.
 */
package com.calbedor.myrb.view.subscribe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.news.Channel;

import java.util.List;

/**
 * 频道订阅编辑:"我的频道"在前,其后是各组可添加的频道。
 * 传入的列表就地修改:添加、删除、拖动排序都直接改动 myChannels 与各组的列表。
 * 视图类型:0 我的频道标题,1 我的频道,2 分组标题,3 分组中的频道
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.Holder> implements ItemDragHelperCallback.OnItemMoveListener {
    /**
     * The two header types share one layout in onCreateViewHolder and differ only in how they are
     * bound.
     */
    static final int TYPE_MY_HEADER = 0;
    static final int TYPE_MY = 1;
    static final int TYPE_OTHER_HEADER = 2;
    static final int TYPE_OTHER = 3;

    private Context mContext;
    private ItemTouchHelper mItemTouchHelper;
    private List<Channel> mMyChannels;
    /**
     * 分组名称,为null时分组标题显示"更多频道"
     */
    private List<String> mGroupNames;
    private List<List<Channel>> mGroups;
    /**
     * 编辑状态:点击"我的频道"中非固定的频道会把它移出
     */
    private boolean mEditMode = false;
    private ChannelItemListener mItemListener;

    public ChannelAdapter(Context context, ItemTouchHelper itemTouchHelper, List<Channel> myChannels,
                          List<String> groupNames, List<List<Channel>> groups) {
        mContext = context;
        mItemTouchHelper = itemTouchHelper;
        mMyChannels = myChannels;
        mGroupNames = groupNames;
        mGroups = groups;
    }

    public void setItemListener(ChannelItemListener itemListener) {
        mItemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        // One header for my channels plus one header per group. For example, 3 of my channels and
        // groups of 2 and 0 give 1+3+(1+2)+(1+0) = 8.
        int count = 1 + mMyChannels.size();
        for (List<Channel> group : mGroups) {
            count += 1 + group.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_MY_HEADER;
        }
        if (position <= mMyChannels.size()) {
            return TYPE_MY;
        }
        // Past my channels, locate's inner index −1 marks a group header.
        return locate(position)[1] < 0 ? TYPE_OTHER_HEADER : TYPE_OTHER;
    }

    /**
     * 分组部分的位置换算为 {分组下标, 组内下标},组内下标为-1表示分组标题
     */
    private int[] locate(int position) {
        // p is the offset inside the group section. With 3 of my channels and groups of 2 and 1,
        // position 7 gives p 3. Group 0 uses a header and 2 items, so p reaches 0 at group 1 and
        // the result is its header, {1, −1}.
        int p = position - 1 - mMyChannels.size();
        for (int g = 0; g < mGroups.size(); g++) {
            if (p == 0) {
                return new int[]{g, -1};
            }
            p--;
            if (p < mGroups.get(g).size()) {
                return new int[]{g, p};
            }
            p -= mGroups.get(g).size();
        }
        // Positions past the last group yield {−1, −1}.
        return new int[]{-1, -1};
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        boolean header = viewType == TYPE_MY_HEADER || viewType == TYPE_OTHER_HEADER;
        View view = LayoutInflater.from(mContext).inflate(header ? R.layout.item_channel_header : R.layout.item_channel, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_MY_HEADER:
                bindMyHeader(holder);
                break;
            case TYPE_MY:
                bindMyChannel(holder, mMyChannels.get(position - 1));
                break;
            case TYPE_OTHER_HEADER:
                int group = locate(position)[0];
                // The group name is looked up by group index. It falls back to the shared
                // more-channels string when there are no names or fewer names than groups.
                String name = mGroupNames != null && group < mGroupNames.size() ? mGroupNames.get(group) : mContext.getString(R.string.channel_more);
                holder.<TextView>get(R.id.tv_channel_header_title).setText(name);
                holder.<TextView>get(R.id.tv_channel_header_tip).setText(R.string.channel_more_tip);
                // Hidden explicitly because a holder with this layout may have been bound as the
                // my-channels header, which shows these controls.
                holder.get(R.id.tv_channel_edit).setVisibility(View.GONE);
                holder.get(R.id.iv_channel_close).setVisibility(View.GONE);
                break;
            default:
                int[] location = locate(position);
                bindOtherChannel(holder, mGroups.get(location[0]).get(location[1]));
                break;
        }
    }

    private void bindMyHeader(Holder holder) {
        holder.<TextView>get(R.id.tv_channel_header_title).setText(R.string.channel_my);
        holder.<TextView>get(R.id.tv_channel_header_tip).setText(mEditMode ? R.string.channel_my_tip_edit : R.string.channel_my_tip);
        TextView edit = holder.get(R.id.tv_channel_edit);
        edit.setVisibility(View.VISIBLE);
        edit.setText(mEditMode ? R.string.channel_edit_done : R.string.channel_edit);
        // Toggling rebinds every row, so the tips, remove marks and edit label all follow the new
        // mode.
        edit.setOnClickListener(v -> {
            mEditMode = !mEditMode;
            notifyDataSetChanged();
        });
        View close = holder.get(R.id.iv_channel_close);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(v -> {
            if (mItemListener != null) {
                mItemListener.onBackClick();
            }
        });
    }

    private void bindMyChannel(Holder holder, Channel channel) {
        boolean fixed = isFixed(channel);
        TextView name = holder.get(R.id.tv_channel_name);
        name.setText(channel.getChannelTitle());
        // Fixed channels use the secondary color and never show the remove mark.
        name.setTextColor(mContext.getResources().getColor(fixed ? R.color.second_title_color : R.color.title_color));
        holder.get(R.id.tv_channel_remove).setVisibility(mEditMode && !fixed ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because moves and removals shift indexes after
            // binding; subtracting 1 skips the header.
            int index = holder.getAdapterPosition() - 1;
            // Rejects a lost position (−1 becomes −2) and positions that have moved into the group
            // section.
            if (index < 0 || index >= mMyChannels.size()) {
                return;
            }
            if (mEditMode) {
                // Fixed channels stay even in edit mode. Outside edit mode, the click is reported
                // with the my-channels index.
                if (!isFixed(mMyChannels.get(index))) {
                    moveToGroup(index);
                }
            } else if (mItemListener != null) {
                mItemListener.onItemClick(v, index);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            // Checked at long-press time, so only a non-fixed channel currently among my channels
            // starts a drag.
            if (canDrag(holder.getAdapterPosition())) {
                mItemTouchHelper.startDrag(holder);
                return true;
            }
            return false;
        });
    }

    private void bindOtherChannel(Holder holder, Channel channel) {
        TextView name = holder.get(R.id.tv_channel_name);
        name.setText(channel.getChannelTitle());
        name.setTextColor(mContext.getResources().getColor(R.color.title_color));
        holder.get(R.id.tv_channel_remove).setVisibility(View.GONE);
        // Cleared because a recycled my-channel holder shares this layout and would otherwise keep
        // its drag listener.
        holder.itemView.setOnLongClickListener(null);
        holder.itemView.setOnClickListener(v -> {
            int[] location = locate(holder.getAdapterPosition());
            // Headers and stale positions fail this check; otherwise one step removes the channel
            // from its group and appends it to my channels.
            if (location[0] >= 0 && location[1] >= 0) {
                // 加到"我的频道"末尾
                mMyChannels.add(mGroups.get(location[0]).remove(location[1]));
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 把"我的频道"中第index个移到它所属分组的开头
     */
    private void moveToGroup(int index) {
        // With no groups there is nowhere to put the channel, so it stays in my channels.
        if (mGroups.isEmpty()) {
            return;
        }
        Channel channel = mMyChannels.remove(index);
        // The target group is the one whose name matches the channel's group name. Unknown names,
        // or no names at all, fall back to group 0.
        int group = mGroupNames == null ? -1 : mGroupNames.indexOf(channel.getGroupName());
        if (group < 0 || group >= mGroups.size()) {
            group = 0;
        }
        // Inserted at the front, so the channel just removed appears first in its group.
        mGroups.get(group).add(0, channel);
        notifyDataSetChanged();
    }

    private static boolean isFixed(Channel channel) {
        return channel.getIsFix() == 1;
    }

    @Override
    public boolean canDrag(int position) {
        // Takes an adapter position, not a list index. Position 0 (the header) and anything past
        // my channels are rejected. ItemDragHelperCallback also uses this as the drop-target rule.
        return position > 0 && position <= mMyChannels.size() && !isFixed(mMyChannels.get(position - 1));
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Both ends must be movable, so a drag over a fixed channel or into the group section does
        // nothing.
        if (!canDrag(fromPosition) || !canDrag(toPosition)) {
            return false;
        }
        // Removing and then inserting shifts the items in between by one. For example, moving
        // position 2 to 4 on [A,B,C,D] gives [A,C,D,B].
        mMyChannels.add(toPosition - 1, mMyChannels.remove(fromPosition - 1));
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }

        <T extends View> T get(int id) {
            // Unchecked generic: the caller's target type decides the cast, as in
            // holder.<TextView>get(id), and the view is looked up again on every call.
            return itemView.findViewById(id);
        }
    }
}
