/*
 * Builds the full address of each server endpoint the api classes call by joining a root from
 * AppDirs with a fixed path on every call. Most methods append to AppDirs.getBasePath();
 * getMemberDescUrl uses getSecondaryPath, and the two sms JSON methods go through
 * AppDirs.joinPath. getRootUrl returns AppDirs.getLogPath() unchanged. Nothing is cached, so a
 * root that AppDirs changes at run time shows up in the next URL built.
 */
package api;

import app.util4.AppDirs;

/**
 * Holds no state; each method is static and returns a new string, so callers fetch the URL at the
 * moment they send, for example postJson(UrlPaths.newCargoUrl(), json, true) in CargoApi.
 */
public class UrlPaths {
    /**
     * Joins the root and path by plain concatenation with no separator check, so a base path
     * ending in "/" would give "//logistics/..." here and in every similar method.
     */
    public static String loginVerifySplitUrl() {
        return AppDirs.getBasePath() + "/logistics/user/loginverifysplit";
    }

    public static String logoutUrl() {
        return AppDirs.getBasePath() + "/logistics/user/logout";
    }

    public static String registerVerifyUrl() {
        return AppDirs.getBasePath() + "/logistics/user/registerverify";
    }

    public static String verifyUrl() {
        return AppDirs.getBasePath() + "/logistics/user/verify";
    }

    public static String getLoginVerifyCodeUrl() {
        return AppDirs.getBasePath() + "/logistics/user/getloginverifycode";
    }

    public static String changeForgetPwUrl() {
        return AppDirs.getBasePath() + "/logistics/user/changeforgetpw";
    }

    public static String updateCargoProfileUrl() {
        return AppDirs.getBasePath() + "/logistics/authenticate/updatecargoprofile";
    }

    public static String updateDriverProfileUrl() {
        return AppDirs.getBasePath() + "/logistics/authenticate/updatedriverprofile";
    }

    public static String changePasswordUrl() {
        return AppDirs.getBasePath() + "/logistics/user/changepassword";
    }

    public static String getProfileUrl() {
        return AppDirs.getBasePath() + "/logistics/user/getprofile";
    }

    /**
     * Target of CargoApi.newCargo, which posts the cargo fields together with the "list" of draft
     * city codes.
     */
    public static String newCargoUrl() {
        return AppDirs.getBasePath() + "/logistics/cargo/newcargo";
    }

    /**
     * Target of CargoApi.newAssignCargo, which sends the same cargo fields plus driverTelephone
     * instead of a city list.
     */
    public static String newAssignCargoUrl() {
        return AppDirs.getBasePath() + "/logistics/cargo/newasigncargo";
    }

    public static String modifyCargoUrl() {
        return AppDirs.getBasePath() + "/logistics/cargo/modify";
    }

    /**
     * The only endpoint here rooted at AppDirs.getSecondaryPath() rather than getBasePath(), so it
     * follows whatever that root is set to, not the base path.
     */
    public static String getMemberDescUrl() {
        return AppDirs.getSecondaryPath() + "/logistics/user/memberdesc";
    }

    public static String newTruckUrl() {
        return AppDirs.getBasePath() + "/logistics/truck/newtruck";
    }

    /**
     * searchTruckV2Url and searchTruckV3Url are separate fixed paths, and neither is derived from
     * the other, so callers choose the version by which method they call.
     */
    public static String searchTruckV2Url() {
        return AppDirs.getBasePath() + "/logistics/truck/searchv2";
    }

    public static String searchTruckV3Url() {
        return AppDirs.getBasePath() + "/logistics/truck/searchv3";
    }

    /**
     * Used by CargoApi.getCargoMessages; this path sits under /user/, not /cargo/.
     */
    public static String getCargoMessagesUrl() {
        return AppDirs.getBasePath() + "/logistics/user/getcargomessages";
    }

    public static String getFixedMessagesUrl() {
        return AppDirs.getBasePath() + "/logistics/user/getfixedmessages";
    }

    /**
     * Used by CargoApi.searchCargo. searchNearbyCargoUrl below receives an identical request body
     * from CargoApi.searchNearbyCargo and differs only in its path.
     */
    public static String searchCargoUrl() {
        return AppDirs.getBasePath() + "/logistics/cargo/search";
    }

    public static String searchNearbyCargoUrl() {
        return AppDirs.getBasePath() + "/logistics/cargo/searchnearby";
    }

    public static String postPosUrl() {
        return AppDirs.getBasePath() + "/logistics/pos/postpos";
    }

    public static String searchPosUrl() {
        return AppDirs.getBasePath() + "/logistics/pos/search";
    }

    public static String focusListUnregisterUrl() {
        return AppDirs.getBasePath() + "/logistics/pos/focuslist4unregister";
    }

    public static String askPosUrl() {
        return AppDirs.getBasePath() + "/logistics/pos/ask";
    }

    public static String askUnregisterUserUrl() {
        return AppDirs.getBasePath() + "/logistics/pos/askunregisteruser";
    }

    /**
     * avatarAuthUrl and memberAvatarAuthUrl further down are different paths under /authenticate/.
     */
    public static String avatarAuthUrl() {
        return AppDirs.getBasePath() + "/logistics/authenticate/avatarauth";
    }

    public static String drivingLicenseUrl() {
        return AppDirs.getBasePath() + "/logistics/authenticate/drivinglicense";
    }

    public static String suggestUrl() {
        return AppDirs.getBasePath() + "/logistics/user/suggest";
    }

    public static String deleteFocusUrl() {
        return AppDirs.getBasePath() + "/logistics/pos/deletefocus";
    }

    /**
     * Used by AnnounceApi.deleteAnnounce, which sends the announce id and its updateTime.
     */
    public static String deleteAnnounceUrl() {
        return AppDirs.getBasePath() + "/logistics/cargo/deleteannounce";
    }

    /**
     * Used by CargoApi.getMessageInfo. deleteMessageUrl below receives the same id, updateTime and
     * type 2 keys from CargoApi.deleteMessage.
     */
    public static String messageInfoUrl() {
        return AppDirs.getBasePath() + "/logistics/user/messageinfo";
    }

    /**
     * Used by CargoApi.markPushRead, whose body carries id and updateTime but no type key.
     */
    public static String readPushUrl() {
        return AppDirs.getBasePath() + "/logistics/cargo/readpush";
    }

    public static String deleteMessageUrl() {
        return AppDirs.getBasePath() + "/logistics/user/deletemessage";
    }

    public static String forgetPwUrl() {
        return AppDirs.getBasePath() + "/logistics/user/forgetpw";
    }

    public static String addSubscribeUrl() {
        return AppDirs.getBasePath() + "/logistics/subscribe/add";
    }

    public static String cancelSubscribeUrl() {
        return AppDirs.getBasePath() + "/logistics/subscribe/cancel";
    }

    public static String getSubscribeCargoUrl() {
        return AppDirs.getBasePath() + "/logistics/subscribe/getcargo";
    }

    public static String versionSplitUrl() {
        return AppDirs.getBasePath() + "/logistics/user/versionsplit";
    }

    public static String checkCv2Url() {
        return AppDirs.getBasePath() + "/logistics/user/checkcv2";
    }

    public static String upCv2Url() {
        return AppDirs.getBasePath() + "/logistics/user/upcv2";
    }

    public static String getAdsUrl() {
        return AppDirs.getBasePath() + "/logistics/user/getads";
    }

    /**
     * Unlike the base-path methods, this method and smsTruckJsonUrl pass their path to
     * AppDirs.joinPath, so how the root and path are joined is decided there. They are the only
     * two that do this.
     */
    public static String smsCargoJsonUrl() {
        return AppDirs.joinPath("/logistics/sms_cargo.json");
    }

    public static String smsTruckJsonUrl() {
        return AppDirs.joinPath("/logistics/sms_truck.json");
    }

    /**
     * Used by AnnounceApi.getAnnounces, which sends only a count.
     */
    public static String getAnnouncesUrl() {
        return AppDirs.getBasePath() + "/logistics/cargo/getannounces";
    }

    /**
     * Shared by AnnounceApi.announceDrivers and CargoApi.announceDrivers. Only the CargoApi
     * overload adds an unregisterList, so this endpoint receives bodies both with and without that
     * key.
     */
    public static String announceDriversUrl() {
        return AppDirs.getBasePath() + "/logistics/cargo/announcedrivers";
    }

    public static String nicknameUrl() {
        return AppDirs.getBasePath() + "/logistics/pos/nickname";
    }

    public static String getTracksUrl() {
        return AppDirs.getBasePath() + "/logistics/pos/gettracks";
    }

    public static String inviteFriendsUrl() {
        return AppDirs.getBasePath() + "/logistics/user/invitefriends";
    }

    public static String getSupportCitiesUrl() {
        return AppDirs.getBasePath() + "/logistics/user/getsupportcities";
    }

    public static String setSubPushConfigUrl() {
        return AppDirs.getBasePath() + "/logistics/user/setsubpushconfig";
    }

    public static String pushTriggerUrl() {
        return AppDirs.getBasePath() + "/logistics/subscribe/pushtrigger";
    }

    /**
     * Used by AuthCheckApi.checkAuthByTelephone.
     */
    public static String checkAuthUrl() {
        return AppDirs.getBasePath() + "/logistics/user/checkauth";
    }

    public static String checkViolationUrl() {
        return AppDirs.getBasePath() + "/logistics/user/checkviolation";
    }

    public static String violationResultUrl() {
        return AppDirs.getBasePath() + "/logistics/user/violationresult";
    }

    public static String truckInfoUrl() {
        return AppDirs.getBasePath() + "/logistics/truck/truckinfo";
    }

    public static String getAuthenticateUrl() {
        return AppDirs.getBasePath() + "/logistics/authenticate/getauthenticate";
    }

    public static String getAuthenticateByTelUrl() {
        return AppDirs.getBasePath() + "/logistics/authenticate/getauthenticatebytel";
    }

    public static String verifyDriverUrl() {
        return AppDirs.getBasePath() + "/logistics/authenticate/verifydriver";
    }

    public static String getMemberLimitUrl() {
        return AppDirs.getBasePath() + "/logistics/user/getmemberlimit";
    }

    /**
     * The only path under /logistics/sandbox/.
     */
    public static String sandboxTimeoutUrl() {
        return AppDirs.getBasePath() + "/logistics/sandbox/timeout";
    }

    public static String getBalanceUrl() {
        return AppDirs.getBasePath() + "/logistics/pai/getbalance";
    }

    public static String shipperInstallUrl() {
        return AppDirs.getBasePath() + "/logistics/cargo/shipperinstall";
    }

    public static String getCargoInstallUrl() {
        return AppDirs.getBasePath() + "/logistics/cargo/getcargoinstall";
    }

    /**
     * paiUrl, paiOrderUrl and orderUrl are three distinct /pai/ paths with close names, so pick by
     * the exact endpoint.
     */
    public static String paiUrl() {
        return AppDirs.getBasePath() + "/logistics/pai/pai";
    }

    public static String paiOrderUrl() {
        return AppDirs.getBasePath() + "/logistics/pai/paiorder";
    }

    public static String orderCargoUrl() {
        return AppDirs.getBasePath() + "/logistics/pai/ordercargo";
    }

    public static String orderQuoteUrl() {
        return AppDirs.getBasePath() + "/logistics/pai/orderquote";
    }

    public static String orderAssignUrl() {
        return AppDirs.getBasePath() + "/logistics/pai/orderasign";
    }

    public static String getServiceFeeUrl() {
        return AppDirs.getBasePath() + "/logistics/pai/getservicefee";
    }

    public static String paiLogUrl() {
        return AppDirs.getBasePath() + "/logistics/pai/log";
    }

    public static String getOrderInfoUrl() {
        return AppDirs.getBasePath() + "/logistics/pai/getorderinfo";
    }

    public static String refundUrl() {
        return AppDirs.getBasePath() + "/logistics/pai/refund";
    }

    public static String withdrawUrl() {
        return AppDirs.getBasePath() + "/logistics/pai/withdraw";
    }

    /**
     * PaymentApi.createPaiOrder posts its type and value here, to /pai/order, not to paiOrderUrl
     * above.
     */
    public static String orderUrl() {
        return AppDirs.getBasePath() + "/logistics/pai/order";
    }

    public static String getUserOrderLogUrl() {
        return AppDirs.getBasePath() + "/logistics/pai/getuserorderlog";
    }

    public static String getPosUrl() {
        return AppDirs.getBasePath() + "/logistics/user/getpos";
    }

    public static String getSmsPosByOrderIdUrl() {
        return AppDirs.getBasePath() + "/logistics/pos/getsmsposbyorderid";
    }

    /**
     * Used by PaymentApi.updateAccount with the cardNumber, accountName and alipayAccount keys.
     */
    public static String updateAccountUrl() {
        return AppDirs.getBasePath() + "/logistics/pai/updateaccount";
    }

    public static String resultUrl() {
        return AppDirs.getBasePath() + "/logistics/pai/result";
    }

    /**
     * searchSubscribeUrl and searchNearbySubscribeUrl sit under /cargo/, while the add, cancel and
     * getcargo subscribe paths sit under /subscribe/.
     */
    public static String searchSubscribeUrl() {
        return AppDirs.getBasePath() + "/logistics/cargo/searchsubscribe";
    }

    public static String searchNearbySubscribeUrl() {
        return AppDirs.getBasePath() + "/logistics/cargo/searchnearbysubscribe";
    }

    public static String deliveredUrl() {
        return AppDirs.getBasePath() + "/logistics/pai/delivered";
    }

    public static String errorLogUrl() {
        return AppDirs.getBasePath() + "/logistics/user/errorlog";
    }

    public static String commentUrl() {
        return AppDirs.getBasePath() + "/logistics/pai/comment";
    }

    public static String commentCargoUrl() {
        return AppDirs.getBasePath() + "/logistics/pai/commentcargo";
    }

    public static String askSingleUnregisterUserUrl() {
        return AppDirs.getBasePath() + "/logistics/pos/asksingleunregisteruser";
    }

    /**
     * Used by PaymentApi.assignDriverPay, which names the driver by userId.
     * assignUnregisterDriverUrl below is used by PaymentApi.assignUnregisterDriver, which names
     * the driver by telephone instead.
     */
    public static String assignDriverPayUrl() {
        return AppDirs.getBasePath() + "/logistics/pai/asigndriverpay";
    }

    public static String assignUnregisterDriverUrl() {
        return AppDirs.getBasePath() + "/logistics/pai/asignunregisterdriver";
    }

    public static String smsReplyUrl() {
        return AppDirs.getBasePath() + "/logistics/user/smsreply";
    }

    /**
     * Used by CargoApi.getUserInfo, which sends an id and the caller's timestamp as updateTime.
     */
    public static String getUserInfoUrl() {
        return AppDirs.getBasePath() + "/logistics/user/getuserinfo";
    }

    public static String loginUrl() {
        return AppDirs.getBasePath() + "/logistics/user/login";
    }

    public static String getSmsPosUrl() {
        return AppDirs.getBasePath() + "/logistics/pos/getsmspos";
    }

    public static String sendPosSmsUrl() {
        return AppDirs.getBasePath() + "/logistics/pos/sendpossms";
    }

    /**
     * Used by ProductApi.getProducts. The three URLs after it serve ProductApi.getPointsHistory,
     * getExchangeHistory and exchangeProduct, all of which are sent through sendRequest rather
     * than postJson.
     */
    public static String getProductsUrl() {
        return AppDirs.getBasePath() + "/logistics/product/getproducts";
    }

    public static String getPointsHistoryUrl() {
        return AppDirs.getBasePath() + "/logistics/product/getpointshistory";
    }

    public static String getExchangeHistoryUrl() {
        return AppDirs.getBasePath() + "/logistics/product/getexchangehistory";
    }

    public static String exchangeUrl() {
        return AppDirs.getBasePath() + "/logistics/product/exchange";
    }

    public static String delayOrderUrl() {
        return AppDirs.getBasePath() + "/logistics/pai/delayorder";
    }

    /**
     * The only path under /logistics/enterprise/.
     */
    public static String getCompanyCargoCountUrl() {
        return AppDirs.getBasePath() + "/logistics/enterprise/getcompanycargocount";
    }

    public static String voiceVerifyUrl() {
        return AppDirs.getBasePath() + "/logistics/user/voiceverify";
    }

    public static String getTelsByMessageIdUrl() {
        return AppDirs.getBasePath() + "/logistics/cargo/gettelsbymessageid";
    }

    public static String voipUrl() {
        return AppDirs.getBasePath() + "/logistics/user/voip";
    }

    public static String getUpdateCityUrl() {
        return AppDirs.getBasePath() + "/logistics/user/getupdatecity";
    }

    public static String getPolicyUrl() {
        return AppDirs.getBasePath() + "/logistics/policy/getpolicyurl";
    }

    /**
     * Used by PolicyApi.getPolicyTypes; historyPolicyUrl and policyDetailUrl below serve
     * PolicyApi.getHistoryPolicy and getPolicyDetail.
     */
    public static String getPolicyTypeListUrl() {
        return AppDirs.getBasePath() + "/logistics/policy/getpolicytypelist";
    }

    public static String historyPolicyUrl() {
        return AppDirs.getBasePath() + "/logistics/policy/historypolicy";
    }

    public static String policyDetailUrl() {
        return AppDirs.getBasePath() + "/logistics/policy/policydetail";
    }

    public static String paiQuoteUrl() {
        return AppDirs.getBasePath() + "/logistics/pai/paiquote";
    }

    /**
     * Policy submission is sent by PaymentApi.submitPolicy, not by PolicyApi, even though its path
     * is under /policy/.
     */
    public static String submitPolicyUrl() {
        return AppDirs.getBasePath() + "/logistics/policy/submitpolicy";
    }

    public static String getActivityListUrl() {
        return AppDirs.getBasePath() + "/logistics/user/getactivitylist";
    }

    public static String memberAvatarAuthUrl() {
        return AppDirs.getBasePath() + "/logistics/authenticate/memberavatarauth";
    }

    public static String getAuthenticateStatusUrl() {
        return AppDirs.getBasePath() + "/logistics/authenticate/getauthenticatestatus";
    }

    /**
     * The only path under /logistics/statistics/.
     */
    public static String statisticsUrl() {
        return AppDirs.getBasePath() + "/logistics/statistics/report";
    }

    /**
     * Returns AppDirs.getLogPath() with nothing appended, so unlike every other method here, the
     * value carries no /logistics path of its own.
     */
    public static String getRootUrl() {
        return AppDirs.getLogPath();
    }

    /**
     * Used by CargoApi.getCalledDrivers, which sends the goods id as cargoMessageId.
     */
    public static String callDriverUrl() {
        return AppDirs.getBasePath() + "/logistics/cargo/calleddriver";
    }

    /**
     * Used by CargoApi.addCarAndPrice; this path sits under /pos/, while the cargo paths near it
     * sit under /cargo/.
     */
    public static String addCarAndPriceUrl() {
        return AppDirs.getBasePath() + "/logistics/pos/addcarandprice";
    }

    public static String loadCarsUrl() {
        return AppDirs.getBasePath() + "/logistics/pos/loadcars";
    }

    public static String favouriteDriverUrl() {
        return AppDirs.getBasePath() + "/logistics/user/favouritedriver";
    }

    /**
     * Used by PriceListApi.getPriceList, which passes driverUserId, before, after and count
     * unchanged.
     */
    public static String getPriceListUrl() {
        return AppDirs.getBasePath() + "/logistics/pos/getpricelist";
    }

    public static String getInsuranceAppsUrl() {
        return AppDirs.getBasePath() + "/logistics/user/getinsuranceapps";
    }

    public static String getDeclarationAppsUrl() {
        return AppDirs.getBasePath() + "/logistics/user/getdeclarationapps";
    }

    public static String imageVerifyUrl() {
        return AppDirs.getBasePath() + "/logistics/user/imageverify";
    }
}
