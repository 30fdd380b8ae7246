package paykit;

import response.PrePayResponse;

/**
 * Pays a prepaid order on one channel.
 */
public interface PayChannelHandler {

    void pay(PrePayResponse prePayResponse);
}
