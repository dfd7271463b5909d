/*
 * Acts as a builder lambda for navigation options. It walks the sequence generate builds from
 * destination with ParentDestinationSelector. If that sequence lacks the current destination's
 * parent, it walks from the graph's start node with StartDestinationSelector and takes the last
 * element.
 */
package unnamed

import java.util.NoSuchElementException

/**
 * Resets the animations of the given [NavigationOptionsBuilder] and, when the destination is a
 * [NavigationGraph] outside the hierarchy of the current destination's parent, pops up to the
 * start destination of the controller's graph, inclusive.
 */
class NavigationOptionsInitializer (
    val destination: NavigationDestination,
    val navController: NavigationController
) : (NavigationOptionsBuilder) -> Unit {

    override fun invoke(options: NavigationOptionsBuilder) {
        // defaults
        val builder = options.optionsBuilder
        // Enter and exit animations are set to 0 while both pop animations get -1, so the two
        // pairs are reset to different values.
        builder.enterAnim = 0
        builder.exitAnim = 0
        builder.popEnterAnim = -1
        builder.popExitAnim = -1

        var i = false
        if (destination is NavigationGraph) {
            val hierarchy = ServiceLoaderUtils.generate(destination, ParentDestinationSelector.INSTANCE).iterator()
            var isInHierarchy = false
            while (hierarchy.hasNext()) {
                val node = hierarchy.next() as NavigationDestination
                // Without a current destination the right side is null, which no non-null node
                // equals, so the graph is treated as outside the hierarchy.
                if (node == navController.currentDestination?.parent) {
                    isInHierarchy = true
                    break
                }
            }
            if (!isInHierarchy) {
                i = true
            }
        }
        if (i) {
            val graph = navController.graph
            val iterator = ServiceLoaderUtils.generate(
                graph.findNode(graph.startDestinationId, true),
                StartDestinationSelector.INSTANCE
            ).iterator()
            // An empty sequence throws NoSuchElementException. Otherwise the loop keeps only the
            // final element: for nodes A, B, C the options pop up to C's id, inclusive.
            if (!iterator.hasNext()) throw NoSuchElementException("Sequence is empty.")

            var last = iterator.next()
            while (iterator.hasNext())
                last = iterator.next()

            options.popUpToId = (last as NavigationDestination).id
            options.inclusive = true
        }
    }
}
