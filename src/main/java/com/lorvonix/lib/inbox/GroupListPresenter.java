package com.lorvonix.lib.inbox;

import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;

import network.ServiceFactory;

/**
 * 加载消息分组，交给 {@link GroupListFragment} 显示。
 */
public class GroupListPresenter {

    private final GroupListFragment view;

    public GroupListPresenter(GroupListFragment view) {
        this.view = view;
    }

    public void loadGroups() {
        ServiceFactory.create(InboxService.class).getGroups(new InboxService.GroupListRequest())
                .enqueue(new ResponseCallback<InboxService.GroupListResponse>(view.getActivity()) {
                    @Override
                    protected void onSuccessResponse(InboxService.GroupListResponse response) {
                        if (view.isAdded()) {
                            view.showGroups(response.list);
                        }
                    }
                });
    }
}
