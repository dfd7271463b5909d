/*
 * Navigates to a chosen entry's destination, passing along the args, the entry and the entries
 * between the cursor and it.
 */
package unnamed

import android.os.Bundle
import kotlin.jvm.internal.Lambda

class SubListNavigator(
    val navigationState: NavigationState,
    val entries: List<NavEntry>,
    val cursor: Cursor,
    val navigator: EntryNavigator,
    val args: Bundle?
) : Lambda<Unit>(1),
    Function1<NavEntry, Unit> {

    override fun invoke(entry: NavEntry) {
        navigationState.navigated = true

        // Pass along the entries from the last position up to and including this one
        val index = entries.indexOf(entry)
        val extras = if (index != -1) {
            val oldEntry = entries.subList(cursor.position, index + 1)
            // Moving the cursor past this entry means the next call passes only the entries that
            // come after it.
            cursor.position = index + 1
            oldEntry
        } else {
            emptyList()
        }

        navigator.navigate(entry.destination, args, entry, extras)
    }
}
