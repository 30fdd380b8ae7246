package com.lorvonix.lib.inbox;

import java.util.List;

import message.MessageInfo;
import model.BaseResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 消息中心的接口：消息分组，以及一个分组里的消息。
 */
interface InboxService {

    @POST("/ymm-basicbusiness-app/inbox/getGroups")
    Call<GroupListResponse> getGroups(@Body GroupListRequest request);

    @POST("/ymm-basicbusiness-app/inbox/getMessages")
    Call<MessageListResponse> getMessages(@Body MessageListRequest request);

    class GroupListRequest {
    }

    class GroupListResponse extends BaseResponse {
        List<GroupInfo> list;
    }

    class MessageListRequest {
        int group;

        MessageListRequest(int group) {
            this.group = group;
        }
    }

    class MessageListResponse extends BaseResponse {
        List<MessageInfo> list;
    }

    /**
     * 一个消息分组：名称、未读数和最近一条消息。
     */
    class GroupInfo {
        int group;
        String name;
        int unreadCount;
        String lastMessage;
    }
}
