/*
 * Shows one rewarded video ad while a loading dialog covers the wait, then closes itself once the
 * ad is closed, completed, leaves the app or fails to load. onCreate starts the SDK, registers
 * this activity as the ad's listener, begins the load and saves the show-ad setting as false. The
 * load callback then hides the dialog and shows the ad. The pause, resume and destroy overrides
 * pass each lifecycle step on to the ad instance.
 */
package com.renvenia.vocabularykid.activity

import android.os.Bundle
import android.widget.Toast
import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.utility.SettingManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener

class AdActivity : BaseActivity(), RewardedVideoAdListener {

    override fun onRewardedVideoAdClosed() {
        finish()
    }

    override fun onRewardedVideoAdLeftApplication() {
        finish()
    }

    /**
     * The isLoaded check keeps show() from running on an ad that is not ready; the dialog is only
     * hidden here.
     */
    override fun onRewardedVideoAdLoaded() {
        if (mRewardedVideoAd.isLoaded) {
            loadingDialog.hide()
            mRewardedVideoAd.show()
        }
    }

    override fun onRewardedVideoAdOpened() {

    }

    override fun onRewarded(reward: RewardItem?) {

    }

    override fun onRewardedVideoStarted() {

    }

    override fun onRewardedVideoCompleted() {
        finish()
    }

    /**
     * On failure the error code is shown in a toast and the activity ends without showing any ad.
     */
    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        Toast.makeText(this, "onRewardedVideoAdFailedToLoad $errorCode", Toast.LENGTH_SHORT).show()
        loadingDialog.dismiss()
        finish()
    }

    private lateinit var mRewardedVideoAd: RewardedVideoAd
    private val adID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run first, since the base onCreate creates the loadingDialog used below and in the
        // callbacks.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad)

        // Use an activity context to get the rewarded video instance.
        MobileAds.initialize(this, getString(R.string.ad_app_id))
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        mRewardedVideoAd.rewardedVideoAdListener = this
        mRewardedVideoAd.loadAd(adID, AdRequest.Builder().build())
        // Saved as soon as loading starts, whether or not the ad later loads.
        SettingManager.saveIsShowAd(false, this)
        loadingDialog.show()
    }

    override fun onPause() {
        super.onPause()
        mRewardedVideoAd.pause(this)
    }

    override fun onResume() {
        super.onResume()
        mRewardedVideoAd.resume(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mRewardedVideoAd.destroy(this)
    }
}
