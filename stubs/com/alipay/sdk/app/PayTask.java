// Stand-in for the Alipay (支付宝) payment SDK, which no registry serves: the billing stand-in.
// pay() shows no cashier and always answers "not paid" (resultStatus 6001). Only test code (in
// this package under src/test) may set `answer` to a paid result.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    static String answer = "resultStatus={6001};memo={支付未完成};result={}";

    public PayTask(Activity activity) {
    }

    /** 调用方须在子线程调用 */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return answer;
    }
}
