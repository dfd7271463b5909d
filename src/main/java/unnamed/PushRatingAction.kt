/*
 * A no-argument action that, when invoked, passes the stored rating push message to the
 * RatingMessageCenter singleton.
 */
package unnamed

import android.content.Context
import com.velreza.app.data.model.push.PushRatingMessage

class PushRatingAction(val context: Context, val message: PushRatingMessage) : () -> Unit {

    override fun invoke() {
        RatingMessageCenter.getInstance().handleRatingMessage(message)
    }
}
