/*
 * Activity result contract for requesting one runtime permission and reporting whether it was
 * granted. createIntent puts the single permission in a one-element array under the androidx
 * request-permissions action. getSynchronousResult can answer without launching. parseResult reads
 * the grant results returned by that request.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult
import androidx.core.content.ContextCompat

class RequestPermission : ActivityResultContract<String, Boolean>() {
    override fun createIntent(context: Context, input: String): Intent {
        return Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra(
            "androidx.activity.result.contract.extra.PERMISSIONS",
            arrayOf(input)
        )
    }

    /**
     * Returning null makes the launcher start the intent, while an already-granted permission
     * yields true at once.
     */
    override fun getSynchronousResult(context: Context, input: String): SynchronousResult<Boolean>? =
        if (ContextCompat.checkSelfPermission(context, input) == PackageManager.PERMISSION_GRANTED) {
            SynchronousResult(true)
        } else null

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // A cancelled result or one without data counts as denied.
        if (intent == null || resultCode != Activity.RESULT_OK) return false
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        // With one permission requested, any() is true only when that entry is PERMISSION_GRANTED;
        // a missing array gives false.
        return grantResults?.any { it == PackageManager.PERMISSION_GRANTED } ?: false
    }
}
