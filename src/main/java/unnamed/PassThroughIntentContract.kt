/*
 * An activity result contract that launches the caller's Intent unchanged and returns the raw
 * result code and data Intent as an ActivityResult.
 */
package unnamed

import androidx.activity.result.ActivityResult
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class PassThroughIntentContract : ActivityResultContract<Intent, ActivityResult>() {
    override fun createIntent(context: Context, input: Intent): Intent = input
    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult = ActivityResult(resultCode, intent)
}
