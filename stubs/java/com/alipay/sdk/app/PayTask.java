// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), not served by any registry: a billing
// stand-in that takes no payment and answers unpaid, resultStatus "6001" (user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** "6001" (cancelled): no payment is taken here. Only a test may set it to "9000" (paid), by reflection. */
    private static volatile String sResultStatus = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** 在工作线程调用；返回 resultStatus / result / memo */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = sResultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        if ("9000".equals(status)) {
            result.put("result", paidResult(orderInfo));
            result.put("memo", "");
        } else {
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }

    /** 支付成功时的同步返回：带上订单串里的 out_trade_no */
    private static String paidResult(String orderInfo) {
        String outTradeNo = "";
        if (orderInfo != null) {
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && "biz_content".equals(pair.substring(0, eq))) {
                    try {
                        String bizContent = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                        outTradeNo = new JSONObject(bizContent).optString("out_trade_no");
                    } catch (UnsupportedEncodingException | JSONException | IllegalArgumentException e) {
                        outTradeNo = "";
                    }
                }
            }
        }
        try {
            JSONObject response = new JSONObject();
            response.put("code", "10000");
            response.put("msg", "Success");
            response.put("out_trade_no", outTradeNo);
            return new JSONObject().put("alipay_trade_app_pay_response", response).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
