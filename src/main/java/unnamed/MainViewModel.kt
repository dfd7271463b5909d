/*
 * A view model with no members beyond those inherited from BaseViewModel.
 */
package unnamed

class MainViewModel : BaseViewModel()
