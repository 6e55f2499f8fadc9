package com.ralnebex.student.fragments;

import android.os.Bundle;

/**
 * 机构订单: the orders booked with the company itself (isonline 0), listed like all orders.
 */
public class ComOrdersFragment extends AllOrdersFragment {

    public ComOrdersFragment() {
        isonline = 0;
    }

    public static ComOrdersFragment newInstance(String param1, String param2) {
        ComOrdersFragment fragment = new ComOrdersFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }
}
