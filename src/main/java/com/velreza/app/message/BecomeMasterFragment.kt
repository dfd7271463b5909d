/*
 * Form screen for applying to become a master. The view model loads the name and city lists, and
 * two selection dialogs fill the name and city fields. The apply button sends the entered number
 * with both field texts. ApplyResultHandler observes the result.
 */
package com.velreza.app.message

import android.view.LayoutInflater
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.velreza.app.databinding.FragmentBecomeMasterBinding
import com.velreza.app.ext.ViewBindingDelegate
import unnamed.BaseBindingFragment
import unnamed.BecomeMasterViewModel
import unnamed.LifecycleProvider
import unnamed.ToastUtils

class BecomeMasterFragment : BaseBindingFragment<FragmentBecomeMasterBinding>() {

    // The binding's static inflater is looked up by reflection
    private val bindingDelegate = ViewBindingDelegate(
        LifecycleProvider(this), LifecycleProvider(this, 1),
        BindingInflater(FragmentBecomeMasterBinding::class.java.getMethod("inflate", LayoutInflater::class.java))
    )

    private val viewModel by viewModels<BecomeMasterViewModel>()

    /**
     * -1 marks no selection yet; the select actions overwrite these, and the current value is
     * passed to the dialog as its preselected index.
     */
    var nameIndex = -1
    var cityIndex = -1

    override fun initData() {
        viewModel.loadLists()
    }

    override val binding: FragmentBecomeMasterBinding by bindingDelegate

    override fun bindViews() = binding.run {
        ivBack.setOnClickListener { findNavController().navigateUp() }
        tvName.setOnClickListener {
            showSelectDialog("姓名",viewModel.nameList,nameIndex, NameSelectAction(this@BecomeMasterFragment))
        }
        tvCity.setOnClickListener {
            showSelectDialog("城市",viewModel.cityList,cityIndex, CitySelectAction(this@BecomeMasterFragment))
        }
        tvApply.setOnClickListener {
            ratingWorkerNumber.text.toString().let {
                // An empty number stops here with a toast; name and city are not checked, so
                // whatever text those fields hold is sent.
                if (it.isEmpty()) {
                    ToastUtils.show(this@BecomeMasterFragment,"请输入身份证号码")
                    return@setOnClickListener
                }
                viewModel.applyMaster(it,tvName.text,tvCity.text).observe(viewLifecycleOwner, ApplyResultHandler(this@BecomeMasterFragment))
            }
        }
    }
}
