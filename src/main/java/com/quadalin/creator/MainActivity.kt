/*
 * Shows the production earnings site in a WebView, keeping links that match FULLSCREEN_URL_PATTERN
 * inside it and handing every other link to whatever app handles ACTION_VIEW. setupUi must run in
 * onCreate first, because it assigns the lateinit views that the back handler and the
 * FSWebViewClient callbacks use.
 */
package com.quadalin.creator

import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity() {

    companion object {
        const val FS_CREATOR_PROD = "https://earnings.media-network.example"
        const val FS_CREATOR_STAGING = "https://staging-earnings.media-network.example"
    }

    val FULLSCREEN_URL_PATTERN = "\\w+:\\/\\/[\\w-]+(\\.media-network\\.example)(\\/.*)?"
    lateinit var progressBar: ProgressBar
    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setupUi()
    }

    // Steps back through the WebView history first, and closes the activity only when there is no
    // earlier page.
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private fun setupUi() {
        // The logo serves as a splash screen until onPageFinished hides it.
        fsLogoImageView.visibility = View.VISIBLE
        progressBar = findViewById(R.id.progress_bar)
        webView = findViewById(R.id.web_view)
        webView.webViewClient = FSWebViewClient()
        webView.settings?.javaScriptEnabled = true
        webView.settings?.loadWithOverviewMode = true
        webView.settings?.useWideViewPort = true
        webView.settings?.setAppCacheEnabled(false)
        // Pages are always fetched from the network, never from the cache.
        webView.settings?.setCacheMode(WebSettings.LOAD_NO_CACHE)
        webView.loadUrl(FS_CREATOR_PROD)
    }

    inner class FSWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            val isOwnSite = checkUrl(url)
            if (isOwnSite) {
                view?.loadUrl(url)
            } else {
                view?.stopLoading()
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                // runCatching swallows the exception thrown when no app can open the URL, so the
                // tap is dropped.
                runCatching { startActivity(intent) }
            }
            // Returning true stops the WebView from following any link itself, so own-site links
            // load only through the loadUrl call above.
            return true
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Routes links the same way as the string overload, using the request's URL.
            val isOwnSite = checkUrl(request?.url.toString())
            if (isOwnSite) {
                view?.loadUrl(request?.url.toString())
            } else {
                view?.stopLoading()
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(request?.url.toString())
                runCatching { startActivity(intent) }
            }
            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            progressBar.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            fsLogoImageView.visibility = View.INVISIBLE
            progressBar.visibility = View.INVISIBLE
        }

        // Own-site URLs stay in the WebView; anything else opens externally
        private fun checkUrl(url: String?): Boolean {
            val pattern = Pattern.compile(FULLSCREEN_URL_PATTERN)
            return pattern.matcher(url).matches()
        }

    }

}
