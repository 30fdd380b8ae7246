/*
 * Calls the backend's instant-messaging HTTP endpoints and turns fetched chat history into
 * EMMessage objects for the chat SDK. Each public call builds a request object and gets an
 * ImService proxy from ServiceFactory. It then either enqueues the Call with a ResponseCallback
 * or, in fetchChatMessages and downloadFile, runs it on the calling thread. convertToEMMessages
 * walks the ChatMessageDto list of a ChatMessageResult. For image and audio entries it calls
 * downloadFile, which streams the body into the app's external files directory through
 * saveResponseToFile before the message body is built from that local file.
 */
package com.lorvonix.lib.im.api;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.fentadex.commonbusiness.im.ChatMessageDto;
import com.fentadex.commonbusiness.im.IChatInstantMsg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import bean.BaseResult;

import model.BaseModel;

import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.Response;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class ChatApi {

    /**
     * Asynchronous: returns at once, and the callback later receives the ImAccountResult (IM
     * username and password) for the given user id.
     */
    public static void queryByUid(long uid, ResponseCallback<ImAccountResult> callback) {
        ServiceFactory.create(ImService.class).queryByUid(new QueryByUidRequest(uid)).enqueue(callback);
    }

    /**
     * Sends one message through the backend rather than through the chat SDK; the five values go
     * unchanged into a SendMsgRequest body.
     */
    public static void sendMsg(long fromUid, long toUid, String type, String content, String hyperLink,
                               ResponseCallback<SendMsgResult> callback) {
        SendMsgRequest request = new SendMsgRequest(fromUid, toUid, type, content, hyperLink);
        ServiceFactory.create(ImService.class).sendMsg(request).enqueue(callback);
    }

    /**
     * Asynchronous counterpart of fetchChatMessages; the same three strings form the
     * ChatMessageRequest.
     */
    public static void getChatMessages(String from, String to, String timestamp, ResponseCallback<ChatMessageResult> callback) {
        ChatMessageRequest request = new ChatMessageRequest(from, to, timestamp);
        ServiceFactory.create(ChatApi.ImService.class).getChatMessage(request).enqueue(callback);
    }

    /**
     * Fetches the messaging switch for a user; the id is sent in the request as userId.
     */
    public static void getInstantMsg(long fromUid, ResponseCallback<InstantMsgResult> callback) {
        InstantMsgRequest request = new InstantMsgRequest(fromUid);
        ServiceFactory.create(ChatApi.ImService.class).getInstantMsg(request).enqueue(callback);
    }



    /**
     * Blocks the calling thread on execute(), so it must not run on the Android main thread. A
     * non-2xx status and an IOException both give null, so callers cannot tell which failure
     * happened and must null-check before passing the result to convertToEMMessages.
     */
    public static ChatMessageResult fetchChatMessages(String from, String to, String timestamp) {
        ChatMessageRequest request = new ChatMessageRequest(from, to, timestamp);
        Call<ChatMessageResult> resultCall = ServiceFactory.create(ChatApi.ImService.class).getChatMessage(request);
        try {
            Response<ChatMessageResult> resp = resultCall.execute();
            return resp.isSuccessful() ? resp.body() : null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Also blocking. Returns the absolute path of the saved file, or an empty string on a non-2xx
     * status, an IOException or any failure inside saveResponseToFile. Callers detect failure by
     * that empty string, for which new File("").exists() is false.
     */
    public static String downloadFile(Context context, String url, String name) {
        Call<ResponseBody> call = ServiceFactory.create(ChatApi.ImService.class).getFile(url);
        try {
            Response<ResponseBody> resp = call.execute();
            return resp.isSuccessful() ? saveResponseToFile(context, resp.body(), name) : "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Never returns null: an absent DTO list yields an empty list, but chatMessageResult itself
     * must not be null because its getter is called first. Downloads every image and audio entry
     * synchronously, so it blocks. Output keeps the input order, minus skipped entries.
     */
    @NonNull
    public static List<EMMessage> convertToEMMessages(Context context, ChatApi.ChatMessageResult chatMessageResult, String from, String conversationId) {
        List<ChatMessageDto> chatMessageDtoList = chatMessageResult.getChatMessageDtoList();
        List<EMMessage> emMessageList = new ArrayList<>();

        if (chatMessageDtoList != null) {
            for (ChatMessageDto chatMessageDto : chatMessageDtoList) {
                // Each entry is converted inside its own try, so an exception such as a null type
                // or a null goods flag drops only that entry and the loop goes on.
                try {
                    EMMessage emMessage;
                    // "from" is compared with each sender; a match makes the entry outgoing, which
                    // picks the image/audio constructor and the direction set after the branches.
                    boolean isSend = chatMessageDto.getFrom().equals(from);

                    if (chatMessageDto.getType().equals("txt")) {
                        // A text entry flagged "1" is shown with a fixed label instead of its
                        // content, and carries route and goods as message attributes for whatever
                        // renders it.
                        if (chatMessageDto.getIs_goods_message().equals("1")) {
                            String txt = "货源消息";
                            // Text and location messages are created as send messages whoever sent
                            // them; the direction and from/to set after the branches override
                            // that.
                            emMessage = EMMessage.createTxtSendMessage(txt, conversationId);
                            emMessage.setAttribute("is_goods_message", "1");
                            emMessage.setAttribute("route", chatMessageDto.getRoute());
                            emMessage.setAttribute("goods", chatMessageDto.getGoods());
                        } else {
                            String content = chatMessageDto.getMsgContent();
                            emMessage = EMMessage.createTxtSendMessage(content, conversationId);
                        }
                    } else if (chatMessageDto.getType().equals("img")) {
                        if (isSend) {
                            emMessage = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
                        } else {
                            emMessage = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);
                        }
                        // A failed download returns "", so the existence check below skips the
                        // entry rather than adding a media message without a file; e.g. a 404 on
                        // the media URL drops that message from the list.
                        String localPath = downloadFile(context, chatMessageDto.getUrl(), chatMessageDto.getFilename());
                        File file = new File(localPath);
                        if (!file.exists()) {
                            continue;
                        }
                        EMImageMessageBody imageBody = new EMImageMessageBody(file);
                        imageBody.setLocalUrl(file.getAbsolutePath());
                        // An empty thumbnail path means no separate local thumbnail is set for
                        // history images.
                        imageBody.setThumbnailLocalPath("");
                        emMessage.addBody(imageBody);
                    } else if (chatMessageDto.getType().equals("audio")) {
                        if (isSend) {
                            emMessage = EMMessage.createSendMessage(EMMessage.Type.VOICE);
                        } else {
                            emMessage = EMMessage.createReceiveMessage(EMMessage.Type.VOICE);
                        }
                        String localPath = downloadFile(context, chatMessageDto.getUrl(), chatMessageDto.getFilename());
                        File file = new File(localPath);
                        if (!file.exists()) {
                            continue;
                        }
                        // getLength() supplies the voice duration passed to the body.
                        EMVoiceMessageBody voiceMessageBody = new EMVoiceMessageBody(file, chatMessageDto.getLength());
                        emMessage.addBody(voiceMessageBody);
                    } else if (chatMessageDto.getType().equals("loc")) {
                        emMessage = EMMessage.createLocationSendMessage(chatMessageDto.getLat(), chatMessageDto.getLng(),
                                chatMessageDto.getAddr(), conversationId);
                    } else {
                        // Unknown types are dropped, so the returned list may be shorter than the
                        // DTO list.
                        continue;
                    }

                    // Every kept entry gets the server's time, endpoints and id in place of the
                    // SDK-generated ones, so it matches the history record, and SUCCESS marks it
                    // as already delivered rather than pending.
                    emMessage.setMsgTime(chatMessageDto.getTimestamp());
                    emMessage.setFrom(chatMessageDto.getFrom());
                    emMessage.setTo(chatMessageDto.getTo());
                    emMessage.setChatType(EMMessage.ChatType.Chat);
                    emMessage.setMsgId(chatMessageDto.getMsgId());
                    emMessage.setStatus(EMMessage.Status.SUCCESS);
                    // Needed after creation because text and location messages were all built as
                    // send messages.
                    emMessage.setDirection(isSend ? EMMessage.Direct.SEND : EMMessage.Direct.RECEIVE);

                    emMessageList.add(emMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return emMessageList;
    }

    /**
     * Returns the absolute path written, or "" on any IOException; the name is resolved under
     * context.getExternalFilesDir(null).
     */
    private static String saveResponseToFile(Context context, ResponseBody body, String fileName) {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            File baseDir = new File(String.valueOf(context.getExternalFilesDir(null)));
            File file = new File(baseDir + File.separator + fileName);
            // Comparing canonical paths keeps the written file inside baseDir: a name like "../x"
            // canonicalises to baseDir's parent and fails the prefix test, returning "" before
            // anything is written. The trailing separator stops a sibling directory whose name
            // merely starts with baseDir's name from matching.
            if (!file.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
                return "";
            }

            try {
                // Copies in 1 KB chunks until read returns -1 at end of stream; a 2500-byte body
                // takes reads of 1024, 1024 and 452 bytes.
                byte[] buffer = new byte[1024];

                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);

                    fileSizeDownloaded += read;
                }

                // Flushes before the path is returned so all bytes have been handed to the file;
                // closing happens in the finally block.
                outputStream.flush();

                return file.getAbsolutePath();
            } catch (IOException e) {
                return "";
            } finally {
                // Both streams are closed whether the copy succeeded or not; an IOException from
                // close reaches the outer catch and turns the result into "", even after a
                // complete copy.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return "";
        }

    }

    /**
     * Parcelable result of getInstantMsg, also exposed through IChatInstantMsg. The parcel
     * constructor must read fields in exactly the order writeToParcel writes them: two booleans as
     * bytes, then four strings.
     */
    public static class InstantMsgResult extends BaseModel implements IChatInstantMsg, BaseResult {
        public static final Parcelable.Creator<InstantMsgResult> CREATOR = new Parcelable.Creator<InstantMsgResult>() {
            @Override
            public InstantMsgResult createFromParcel(Parcel in) {
                return new InstantMsgResult(in);
            }

            @Override
            public InstantMsgResult[] newArray(int size) {
                return new InstantMsgResult[size];
            }
        };

        public boolean instantMsgFlag;
        public boolean imEnable;
        public String imDisableReason;
        public String imUsername;
        public String userName;
        public String avatar;

        public InstantMsgResult() {
        }

        protected InstantMsgResult(Parcel in) {
            instantMsgFlag = in.readByte() != 0;
            imEnable = in.readByte() != 0;
            imDisableReason = in.readString();
            imUsername = in.readString();
            userName = in.readString();
            avatar = in.readString();
        }

        @Override
        public boolean getImEnable() {
            return imEnable;
        }

        @Override
        public String getImDisableReason() {
            return imDisableReason;
        }

        /**
         * Always null; the password field exists only in ImAccountResult.
         */
        @Override
        public String getImPwd() {
            return null;
        }

        @Override
        public String getImUsername() {
            return imUsername;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Booleans go out as one byte each, 1 or 0, and read back as true for any non-zero
            // byte.
            dest.writeByte(instantMsgFlag ? (byte) 1 : (byte) 0);
            dest.writeByte(imEnable ? (byte) 1 : (byte) 0);
            dest.writeString(imDisableReason);
            dest.writeString(imUsername);
            dest.writeString(userName);
            dest.writeString(avatar);
        }
    }

    /**
     * Body for queryByUid; this and the request classes below hold package-private fields set only
     * through their constructors.
     */
    public static class QueryByUidRequest implements BaseResult {
        long uid;

        public QueryByUidRequest(long uid) {
            this.uid = uid;
        }
    }

    public static class SendMsgRequest implements BaseResult {
        long fromUid;
        long toUid;
        String type;
        String content;
        String hyperLink;

        public SendMsgRequest(long fromUid, long toUid, String type, String content, String hyperLink) {
            this.fromUid = fromUid;
            this.toUid = toUid;
            this.type = type;
            this.content = content;
            this.hyperLink = hyperLink;
        }
    }

    public static class ChatMessageRequest implements BaseResult {

        String from;
        String to;
        String timestamp;

        public ChatMessageRequest(String from, String to, String timestamp) {
            this.from = from;
            this.to = to;
            this.timestamp = timestamp;
        }
    }

    public static class InstantMsgRequest implements BaseResult {
        long userId;

        public InstantMsgRequest(long userId) {
            this.userId = userId;
        }
    }

    /**
     * Response of getChatMessage; the DTO list may be null, which convertToEMMessages treats as
     * empty.
     */
    public static class ChatMessageResult implements BaseResult {
        int result;
        String errorMsg;
        List<ChatMessageDto> chatMessageDtoList;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public List<ChatMessageDto> getChatMessageDtoList() {
            return chatMessageDtoList;
        }

        public void setChatMessageDtoList(List<ChatMessageDto> chatMessageDtoList) {
            this.chatMessageDtoList = chatMessageDtoList;
        }
    }

    /**
     * Response of queryByUid, carrying the IM login name and password alongside the result code.
     */
    public static class ImAccountResult implements BaseResult {
        int result;
        String errorMsg;
        String imUsername;
        String imPwd;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public String getImUsername() {
            return imUsername;
        }

        public void setImUsername(String imUsername) {
            this.imUsername = imUsername;
        }

        public String getImPwd() {
            return imPwd;
        }

        public void setImPwd(String imPwd) {
            this.imPwd = imPwd;
        }
    }

    public static class SendMsgResult implements BaseResult {
        int result;
        String errorMsg;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }

    /**
     * api接口
     */
    public interface ImService {

        /**
         * 通过uid查询IM账号信息(IM用户名和密码)
         * @return 结果
         */
        @POST("/ymm-basicbusiness-app/im/queryByUid")
        Call<ImAccountResult> queryByUid(@Body QueryByUidRequest request);

        /**
         * 发送消息
         * @return 结果
         */
        @POST("/ymm-basicbusiness-app/im/sendMsgCenter")
        Call<SendMsgResult> sendMsg(@Body SendMsgRequest request);

        /**
         * 消息开关
         * @return 结果
         */
        @POST("/ymm-cargoorder-app/instantMsg/getInstantMsg")
        Call<InstantMsgResult> getInstantMsg(@Body InstantMsgRequest request);



        /**
         * 历史聊天记录
         * @return 结果
         */
        @POST("/ymm-basicbusiness-app/im/getChatMessage")
        Call<ChatMessageResult> getChatMessage(@Body ChatMessageRequest request);

        @Streaming
        @GET
        Call<ResponseBody> getFile(@Url String fileUrl);


    }
}
