package com.sytatec.costorecetas

import android.content.Intent
import android.os.CountDownTimer
import android.util.Log
import android.widget.TextView

/**
 * Counts down in 1-second ticks, keeping activity.remainingSeconds and the label in step.
 */
class SplashTimer(private val activity: SplashActivity, private val label: TextView,
                  millisInFuture: Long) : CountDownTimer(millisInFuture,1000) {

     override fun onTick(MilisegundosRestantes:Long){
         // Rounds the remaining time up to whole seconds: 4300 ms gives 4300 / 1000 = 4, plus 1 =
         // 5.
         activity.remainingSeconds=MilisegundosRestantes/1000+1
         label.text="La aplicación se cargara en: ${activity.remainingSeconds}"
     }


    override fun onFinish() {
        activity.remainingSeconds = 0
        label.text = "Carga completa."

        // Only purchaseStatus exactly "No" leads to the app-open ad; any other value goes straight
        // to MainActivity.
        if (activity.purchaseStatus == "No") {
            // Cast the application to MyApplication
            val application = activity.application as? MyApplication

            if (application != null) {
                // Create the callback
                val adCallback = SplashAdCallback(activity)

                // Call showAdIfAvailable with the callback
                application.appOpenAdManager.showAdIfAvailable(activity, adCallback)
            } else {
                // Log error and proceed without the ad
                Log.e("SplashActivity", "Failed to cast application to MyApplication.")
                // finish() only schedules the close, so MainActivity still starts and the splash
                // screen is not left on the back stack.
                activity.finish()
                val intent = Intent(activity, MainActivity::class.java)
                activity.startActivity(intent)
            }
        } else {
            // Proceed without the ad
            activity.finish()
            val intent = Intent(activity, MainActivity::class.java)
            activity.startActivity(intent)
        }
    }

    // Callback run once the app-open ad is done
    private class SplashAdCallback(
        private val activity: SplashActivity
    ) : MyApplication.AdCloseListener {
        /**
         * MainActivity starts here only after the ad reports it closed, so navigation waits for
         * this callback.
         */
        override fun onAdClosed() {
            // Proceed to the main activity
            activity.finish()
            val intent = Intent(activity, MainActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
