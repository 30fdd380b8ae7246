/*
 * Builds Friend objects for FriendRepository's truck searches, stamping each with the current user
 * id as owner. JSONException still propagates, while any other failure while building a Friend is
 * printed and turns that item into null.
 */
package app.consignor.api;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.AppPrefs;
import app.model.Friend;
import app.util4.JsonListParser;

class FriendRecordParser extends JsonListParser {
    final FriendRepository outer;

    FriendRecordParser(FriendRepository outer) {
        this.outer = outer;
    }

    @Override
    protected Object parseItem(JSONObject json) throws JSONException {
        return parseFriend(json);
    }

    protected Friend parseFriend(JSONObject json) throws JSONException {
        Friend friend = null;
        try {
            friend = new Friend(json);
            friend.setOwnerId(AppPrefs.getUserId());
        } catch (JSONException ex) {
            throw ex;
        } catch (Exception ex) {
            ex.printStackTrace();
            friend = null;
        }
        return friend;
    }
}
