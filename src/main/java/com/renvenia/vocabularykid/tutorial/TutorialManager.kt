/*
 * Provides Activity extensions that place a GuideView showcase overlay over a target view, with
 * either text or an image. An overlay is shown only when isShouldShow is true, which by default is
 * the stored tutorial flag from isStartTutorial. The skip button clears that flag through
 * setStartTutorial, so later calls that rely on the default show nothing. Each overlay's
 * GuideListener runs the caller's callback when the guide reports dismissal.
 */
package com.renvenia.vocabularykid.tutorial

import android.app.Activity
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.renvenia.vocabularykid.utility.isStartTutorial
import com.renvenia.vocabularykid.utility.setStartTutorial
import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener

/**
 * The default for isShouldShow is read when the function is called, so passing the value
 * explicitly overrides the stored flag.
 */
fun Activity.showTutorialWithRectangle(
    target: View, @StringRes description: Int,
    dismissType: DismissType? = DismissType.targetView, delayTimeMs: Long  = 200L,
    isBringTarget: Boolean = false, isShowSkipBtn: Boolean = true,
    isShouldShow: Boolean = isStartTutorial(target.context),
    dismissOnTouch: Boolean = true, isLast: Boolean = false, dispatchTouchOutside: Boolean = false,
    onUserClicked: () -> Unit){

    if (isShouldShow) {

        val builder = GuideView.Builder(this)

        // Building and showing happen delayTimeMs later on the target view's queue. The show
        // decision was already made, so a skip pressed during the delay does not stop this
        // overlay.
        target.postDelayed({

            // The step marked isLast gets no skip button even when isShowSkipBtn is true.
            if (isShowSkipBtn && !isLast) {
                builder.setIsShowSkipBtn(View.OnClickListener { setStartTutorial(target.context, false) })
            }

            // The dismiss type is chosen in order. With dismissOnTouch false it is targetView. If
            // dispatchTouchOutside is also true it is outside. Otherwise it is the given
            // dismissType, or anywhere when that is null.
            builder.setContentText(getString(description))
                .setGravity(Gravity.center)
                .setDismissType(if (!dismissOnTouch) DismissType.targetView
                    else if (dispatchTouchOutside) DismissType.outside else dismissType ?: DismissType.anywhere)
                .setTargetView(target)
                .setContentTextSize(16)
                .setIsBringTargetToFront(isBringTarget)
                .setGuideListener(GuideListener { view -> onUserClicked() })
                .build().show()
        }, delayTimeMs)

    }
}

/**
 * Unlike the text variant, this one shows at once with no delay and always dismisses on a touch
 * anywhere. It offers a skip button whenever isShowSkipBtn is true.
 */
fun Activity.showTutorialImageWithRectangle(target: View, @DrawableRes resId: Int,
                                            isShowSkipBtn: Boolean = true,
                                            isShouldShow: Boolean = isStartTutorial(target.context),
                                            handleClick: () -> Unit){
    if (isShouldShow) {

        val builder = GuideView.Builder(this)

        if (isShowSkipBtn) {
            builder.setIsShowSkipBtn(View.OnClickListener { setStartTutorial(target.context, false) })
        }

        builder.setImageRes(resId)
            .setGravity(Gravity.center)
            .setDismissType(DismissType.anywhere)
            .setTargetView(target)
            .setContentTextSize(16)
            .setGuideListener(GuideListener { view -> handleClick() })
            .build().show()

    }
}
