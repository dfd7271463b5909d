/*
 * An open view model built from an Application, extending BaseViewModel.
 */
package unnamed

import android.app.Application

open class AppViewModel(application: Application) : BaseViewModel()
