package lannobex.lannobex.Utils.Pay;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回结果的解析。结果 Map 的键为 resultStatus、result、memo；
 * 缺少的键读出为 null。resultStatus 为 "9000" 表示支付成功，"8000" 表示结果确认中，
 * "6001" 表示用户取消。
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    /**
     * 返回码，例如 "9000"。
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * 同步返回的结果，是一段 JSON 文本（alipay_trade_app_pay_response 等）。
     */
    public String getResult() {
        return result;
    }
}
