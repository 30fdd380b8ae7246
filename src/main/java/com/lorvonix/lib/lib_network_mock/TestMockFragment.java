/*
 * Builds the network-failure mock screen: it fills the panel with named exceptions, five of which
 * carry an HTTP status code, and adds a save action to the title bar. Saving closes the activity
 * with RESULT_OK only when the panel accepts the input; otherwise the screen stays open and shows
 * the panel's error toast.
 */
package com.lorvonix.lib.lib_network_mock;

import com.fentadex.logistics.consignor.R;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.logistics.common.uis.widgets.XwTitlebar;

import java.net.SocketTimeoutException;
import java.util.LinkedHashMap;
import java.util.Map;

public class TestMockFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_test_mock, container, false);

        final MockExceptionPanel panel = (MockExceptionPanel) view.findViewById(R.id.mock_panel);
        // The panel lists entries in this insertion order, since it iterates the map it is given.
        Map<String, Throwable> exceptions = new LinkedHashMap<>();
        exceptions.put("Session认证失败", new StatusCodeException("Session认证失败", 401));
        exceptions.put("Basic认证失败", new StatusCodeException("Basic认证失败", 402));
        exceptions.put("404 Page Not Found", new StatusCodeException("404 Page Not Found", 404));
        exceptions.put("400 Bad Request", new StatusCodeException("400 Bad Request", 400));
        exceptions.put("500 Bad Gate Way", new StatusCodeException("500 Bad Gate Way", 500));
        exceptions.put("空指针", new NullPointerException("Mock NPE"));
        exceptions.put("超时", new SocketTimeoutException("Timeout"));
        exceptions.put("内部服务器错误", new RuntimeException("Mock 内部服务器错误"));
        exceptions.put("未知异常", new RuntimeException("Mock 未知异常"));
        panel.setExceptionMap(exceptions);

        XwTitlebar titlebar = (XwTitlebar) view.findViewById(R.id.xwtitle);
        titlebar.setTitle("网络错误模拟");
        titlebar.setLeftVisibility(View.VISIBLE);
        titlebar.setLeftBack(getActivity());
        // Unlike the panel's own save button, which only saves, this action also finishes the
        // activity when saving succeeds.
        titlebar.setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(panel.saveConfig()) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });
        return view;
    }
}
