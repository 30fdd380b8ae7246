package com.lorvonix.lib.inbox;

import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;

import network.ServiceFactory;

/**
 * 加载一个分组里的消息，交给 {@link GroupDetailFragment} 显示。
 */
public class GroupDetailPresenter {

    private final GroupDetailFragment view;
    private final int group;
    private final String groupName;

    public GroupDetailPresenter(GroupDetailFragment view, int group, String groupName) {
        this.view = view;
        this.group = group;
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void loadMessages() {
        ServiceFactory.create(InboxService.class).getMessages(new InboxService.MessageListRequest(group))
                .enqueue(new ResponseCallback<InboxService.MessageListResponse>(view.getActivity()) {
                    @Override
                    protected void onSuccessResponse(InboxService.MessageListResponse response) {
                        if (view.isAdded()) {
                            view.showMessages(response.list);
                        }
                    }
                });
    }
}
