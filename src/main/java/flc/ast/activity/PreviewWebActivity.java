/*
 * Loads the page named by the webUrl extra into a WebView and, when the start view is clicked,
 * prints the rendered page through the system print service.
 */
package flc.ast.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.databinding.WebViewBinding;

import flc.ast.BaseAc;

import shuffle.multile.printer.R;

import stark.common.basic.event.EventStatProxy;

public class PreviewWebActivity extends BaseAc<WebViewBinding> {

    @Override
    public int onCreate() {
        return R.layout.activity_preview_web;
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this,mDataBinding.container);
        mDataBinding.leftIcon.setOnClickListener(v -> finish());
        mDataBinding.rightIcon.setOnClickListener(this);

    }

    @Override
    public void initData() {
        loadUrl();
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivPreviewWebStart) {
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            String jobName = "web";
            // The adapter renders the WebView's current page; null attributes leave the page
            // settings to the system defaults.
            PrintDocumentAdapter adapter = mDataBinding.webView.createPrintDocumentAdapter(jobName);
            printManager.print(jobName, adapter, null);
        }
    }

    private void loadUrl() {
        String webUrl = getIntent().getStringExtra("webUrl");
        // Without the extra, neither the client nor JavaScript is set and nothing is loaded.
        if (TextUtils.isEmpty(webUrl)) {
            return;
        }
        mDataBinding.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links stay in this WebView; other schemes go to whichever app handles them,
                // and a failure such as no matching app is only logged. Returning true tells the
                // WebView that the link is handled here.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

        });
        // JavaScript is enabled before the first load, so the page can run its scripts.
        mDataBinding.webView.getSettings().setJavaScriptEnabled(true);
        mDataBinding.webView.loadUrl(webUrl);
    }

}
