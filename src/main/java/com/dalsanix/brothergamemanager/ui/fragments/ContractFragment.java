/*
 * Shows a web page in a WebView below a title view that has a click listener. The page URL is
 * loaded once the activity is created, after onCreateView has found the WebView. Page start and
 * end go to the analytics agent on resume and pause.
 */
package com.dalsanix.brothergamemanager.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalsanix.brotherhousekeep.R;
import com.umeng.analytics.MobclickAgent;

public class ContractFragment extends Fragment {

    private WebView mWebView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.contract_fragment, container, false);

        View title = root.findViewById(android.support.design.R.id.title);

        title.setOnClickListener(new ContractBackClickListener(this));

        mWebView = (WebView) root.findViewById(R.id.webview);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mWebView is set in onCreateView, which runs before this callback.
        mWebView.loadUrl("https://app.gamehub.example/SA.html");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
