// Stands in for the payment service, which cannot be reached here: every payment it is asked for
// answers unpaid. It has no way to answer paid.
package com.velmeria.stub.billing;

import android.text.TextUtils;

public final class BillingStandIn {

    private BillingStandIn() {
    }

    /**
     * Asks to pay for the named plan; returns the answer for the user: no plan chosen, or the plan
     * left unpaid.
     */
    public static String pay(String planName) {
        if (TextUtils.isEmpty(planName)) {
            return "请先选择会员套餐";
        }
        return "「" + planName + "」未支付：支付服务暂不可用";
    }
}
