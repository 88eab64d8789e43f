package com.velmeria.amj.ui.activity.vip;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.master.caricature.R;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.stub.billing.BillingStandIn;

/**
 * VIP recharge: the plans, and a pay button that asks the payment service for the chosen plan.
 * {@code source} names the entry that opened the page. Start {@link VipRechargeActivity_}.
 */
public class VipRechargeActivity extends BaseActivity {

    public String source;

    public RadioGroup rg_vip_plans;

    public void init() {
        tv_pager_title.setText(R.string.vip_title);
    }

    public void tv_vip_pay() {
        // With no plan checked the id is -1, no view is found and pay gets null.
        RadioButton plan = findViewById(rg_vip_plans.getCheckedRadioButtonId());
        // Whatever pay returns is shown as a warning toast.
        toastWarning(BillingStandIn.pay(plan != null ? plan.getText().toString() : null));
    }
}
