package com.alipay.sdk.app;

/** Test switch for the billing stand-in: paid(true) makes PayTask answer paid, paid(false) unpaid again. */
public class PaidPayTask {
    private static final String UNPAID = PayTask.answer;

    public static void paid(boolean paid) {
        PayTask.answer = paid ? "resultStatus={9000};memo={};result={}" : UNPAID;
    }
}
