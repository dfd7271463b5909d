/*
 * Abstract base with no members of its own, implementing Android's Parcelable.
 */
package unnamed;

import android.os.Parcelable;

public abstract class BaseParcelable implements Parcelable {
}
