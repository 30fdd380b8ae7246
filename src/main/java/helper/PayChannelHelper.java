package helper;

import android.content.Context;

import com.fentadex.logistics.consignor.R;

import java.util.ArrayList;
import java.util.List;

import response.PayChannelResponse;

/**
 * The channels the cash desk offers when the server's list can't be had: Alipay and WeChat.
 */
public class PayChannelHelper {

    private static PayChannelResponse.ChannelList localChannels;

    public static void init(Context context) {
        if (localChannels == null) {
            List<PayChannelResponse.Channel> channels = new ArrayList<>();
            channels.add(new PayChannelResponse.Channel("2", context.getString(R.string.pay_channel_alipay)));
            channels.add(new PayChannelResponse.Channel("5", context.getString(R.string.pay_channel_wechat)));
            localChannels = new PayChannelResponse.ChannelList(channels, null);
        }
    }

    public static PayChannelResponse.ChannelList getLocalChannels(Context context) {
        init(context);
        return localChannels;
    }
}
