package com.ralmero.yr.activity;

import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.yr.R;
import com.ralmero.yr.fragment.ShopFg;

/**
 * 商城: hosts the product list (ShopFg), which the female "me" grid opens.
 */
public class ShopAct extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_shop;
    }

    @Override
    public void initView() {
        ShopFg shopFg = ShopFg.newInstance();
        // Shown at once, outside a pager: its lazy load runs when its view is made.
        shopFg.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.fraCotent, shopFg).commit();
    }
}
