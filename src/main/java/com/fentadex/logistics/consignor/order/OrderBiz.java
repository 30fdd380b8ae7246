/*
 * Support code for the consignor's order page. checkProtocol gathers the order, profile and city
 * names into a JSON object and appends it, percent-encoded, as a "data" query parameter to the
 * transport-rule page URL. It then opens that URL in a web page, with a loading indicator shown
 * until the URL is ready. The report methods send page-view and tap logs, all under one page name,
 * and getHttpService hands out the OrderService from ServiceFactory.
 */
package com.fentadex.logistics.consignor.order;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.citychooser.CityManager;
import com.fentadex.logisitcs.lib.websdk.WebLauncher;
import com.fentadex.logistics.consignor.model.UserSession;
import com.fentadex.logistics.consignor.model.ConsignorProfile;
import com.fentadex.logistics.consignor.service.log.LogHelper;
import com.fentadex.logistics.util.UrlHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DateUtil;
import com.lorvonix.lib.util.BackgroundTask;

import profile.ProfileManager;

import app.util4.AppDirs;

import truck.TruckTypes;

import network.ServiceFactory;

import org.json.JSONObject;

public class OrderBiz {
    /**
     * Page name shared by all three report methods.
     */
    public static final String ORDER_PAGE_NAME = "order_info";

    /**
     * 带上所有数据去运输协议查看
     */
    public static void checkProtocol(final CommonActivity activity, final OrderDetailModel model) {
        // hideLoading runs only in the then action, after prepare has returned the URL.
        activity.showLoading();
        BackgroundTask.execute(new BackgroundTask.Worker<String>() {
            @Override
            public String prepare() {
                ConsignorProfile profile = ProfileManager.getInstance().getProfile(
                        activity.getApplicationContext(), UserSession.current());
                String startCity = CityManager.getInstance(activity).getCityName(model.start);
                String endCity = CityManager.getInstance(activity).getCityName(model.end);
                // Starts as a bare "?data=", so if building the JSON throws, the exception is
                // printed and the page still opens with an empty data parameter.
                String data = "?data=";
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Zero insurance shows "未购买". Both money fields are divided by 100 before the
                    // 元 suffix, so they are read as hundredths.
                    jsonObject.put("insurance", model.orderCompenMoney == 0 ?
                            "未购买" : model.orderCompenMoney / 100 + "元");
                    jsonObject.put("deposit", model.orderCargoFee / 100 + "元");
                    jsonObject.put("orderId", String.valueOf(model.orderId));
                    jsonObject.put("startPlace", startCity);
                    jsonObject.put("endPlace", endCity);
                    // A comma list of lengths becomes a slash list, so "9.6,13" shows as
                    // "9.6/13米". An empty set shows "车长不限".
                    jsonObject.put("truckLength",
                            TextUtils.isEmpty(model.truckLengthSet) ? "车长不限" :
                                    model.truckLengthSet.replace(",", "/") + "米");
                    // Zero or negative types show "车型不限". Zero weight or volume below shows "暂无".
                    jsonObject.put("truckType",
                            model.truckType <= 0 ? "车型不限" : TruckTypes.getName(model.truckType));
                    jsonObject.put("cargoWeight",
                            model.weight == 0 ? "暂无" : model.weight + "吨");
                    jsonObject.put("cargoVolume",
                            model.capacity == 0 ? "暂无" : model.capacity + "方");
                    jsonObject.put("consignor", profile.getUserName());
                    jsonObject.put("address",
                            TextUtils.isEmpty(model.companyAddress) ? "暂无" : model.companyAddress);
                    jsonObject.put("driverName", model.driverName);
                    jsonObject.put("driverAvatar", AppDirs.joinPath(model.driverPicture));
                    jsonObject.put("telephone", model.driverTelephone);
                    jsonObject.put("carNumber", model.driverTrucknumber);
                    jsonObject.put("startTime", DateUtil.formatDate(model.orderCreateTime));
                    data = data + Uri.encode(jsonObject.toString(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String ruleUrl = UrlHelper.buildUrl(
                        "/ymm-common/common/electron-transportation-rule/index.html");
                // The JSON parameter is appended to the rule page URL from UrlHelper.buildUrl.
                ruleUrl = ruleUrl.concat(data);
                return ruleUrl;
            }

        }).then(new BackgroundTask.ResultAction<String>() {
            @Override
            public void action(String url) {
                activity.hideLoading();
                activity.startActivity(WebLauncher.buildIntent(new WebLauncher.LaunchBuilder(activity).title("运输协议").url(url)));
            }
        });
    }


    //-------------------------页面统计日志---------------------

    public static void reportViewOrder(Context context, long orderId) {
        // Each report sends the order id as "order_id". The context argument is not used.
        LogHelper.commonLog().page(ORDER_PAGE_NAME).view().elementId("pageview")
                .param("order_id", orderId).enqueue();
    }

    public static void reportClickComplain(Context context, long orderId) {
        // Tap on the complaint element.
        LogHelper.commonLog().page(ORDER_PAGE_NAME).elementId("complain").tap()
                .param("order_id", orderId)
                .enqueue();
    }

    public static void reportClickProtocol(Context context, long orderId) {
        // Tap on the electronic-contract element.
        LogHelper.commonLog().page(ORDER_PAGE_NAME).elementId("e-contract").tap()
                .param("order_id", orderId)
                .enqueue();
    }

    /**
     * Returns the OrderService from ServiceFactory.
     */
    public static OrderService getHttpService() {
        return ServiceFactory.create(OrderService.class);
    }


}
