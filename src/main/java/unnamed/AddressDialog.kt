/*
 * Bottom-aligned dialog where the user picks a community, then a building, then types a detail
 * address, and confirms all three together. onCreateView checks that every required view exists,
 * builds the binding and sets up the window. onViewCreated wires the clicks and the view-model
 * observers: the community list fills the community popup, the building list goes to
 * BuildingListConsumer, and every buildingId change asks the view model for that building's info.
 * Confirming checks the three fields in order, stores the detail text in UserSession, calls the
 * callback and dismisses.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.xrxxzx.xinranhuishou.R

/**
 * This is a bottom-aligned dialog. The callback gets the community, building and detail text
 * joined with nothing between them; a dialog that the system restores has none.
 */
class AddressDialog(private val onAddressConfirmed: (String) -> Unit = {}) : DialogFragment(),
    View.OnClickListener {
    // Assigned only in onCreateView, so reading it before that throws
    // UninitializedPropertyAccessException.
    lateinit var binding: ChooseAddressBinding
    // Scoped to this fragment, so it lives as long as the dialog fragment does and not its view.
    val viewModel: BuildingViewModel by viewModels()
    // Guards the building popup: while this is empty, tapping the building field only shows a
    // toast.
    var selectedCommunity: String = ""
    // Lazy because requireContext() fails until the fragment is attached; the first access is in
    // onViewCreated.
    val buildingPopup: ChooseXqPopup by lazy {
        ChooseXqPopup(requireContext(), 1, SelectNameHandler(this))
    }
    private val communityPopup: ChooseXqPopup by lazy {
        ChooseXqPopup(requireContext(), ChooseXqPopup.MODE_VILLAGE, SelectCommunityHandler(this))
    }

    // Loaded through resources.getDrawable, which uses the context theme on newer API levels.
    @SuppressLint("UseCompatLoadingForDrawables")
    fun applyEndDrawable(drawableRes: Int, tv: TextView) {
        val icon: Drawable = requireContext().resources.getDrawable(
            drawableRes
        )
        // setCompoundDrawables draws with the drawable's current bounds, so without this the icon
        // would have zero size.
        icon.setBounds(
            0,
            0,
            icon.getIntrinsicWidth(),
            icon.getIntrinsicHeight()
        )
        tv.setCompoundDrawables(null, null, icon, null)
    }

    // Dispatches by comparing the clicked view with the binding's views.
    override fun onClick(v: View?) {
        if (v == binding.tvChooseXq) {
            applyEndDrawable(R.drawable.icon_blue_up,binding.tvChooseXq)
            communityPopup.run {
                if (!isShowing) {
                    showAsDropDown(v)
                }
            }

        } else if (v == binding.tvChooseLh) {
            // Buildings are only offered once a community has been chosen.
            if (TextUtils.isEmpty(selectedCommunity)) {
                toast("请先选择小区！")
                return
            }
            applyEndDrawable(R.drawable.icon_blue_up,binding.tvChooseLh)

            buildingPopup.run {
                // Skips re-showing a popup that is already open, which would otherwise anchor it
                // again.
                if (!isShowing) {
                    showAsDropDown(v)
                }
            }
        } else if (v == binding.btnOk) {
            // Fields are checked in display order and only the first empty one is reported; e.g.
            // community "A", building "3" and detail "101" pass all checks and the callback gets
            // "A3101".
            val chooseXqStr = binding.tvChooseXq.text.toString().trim()
            val chooseLhStr = binding.tvChooseLh.text.toString().trim()
            val address = binding.tvChooseAddress.text.toString().trim()
            when {
                TextUtils.isEmpty(chooseXqStr) -> {
                    toast("请选择小区！")
                }

                TextUtils.isEmpty(chooseLhStr) -> {
                    toast("请选择楼号！")
                }

                TextUtils.isEmpty(address) -> {
                    toast("请输入详细地址！")
                }

                else -> {
                    // Only the detail part is saved here, not the joined string.
                    UserSession.address = address
                    onAddressConfirmed("$chooseXqStr$chooseLhStr$address")
                    dismiss()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is created, which happens after onCreate.
        setStyle(STYLE_NORMAL, R.style.Theme_CustomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_choose_address, container, false)
        // id of the first required child that turns out to be missing
        var missingId = R.id.btn_ok
        // Each lookup updates missingId first, so the exception names the first absent view; the
        // two label views are checked but not kept in the binding.
        val btnOk = view.findViewById<Button>(R.id.btn_ok)
        if (btnOk != null) {
            missingId = R.id.tv_choose_address
            val tvChooseAddress = view.findViewById<EditText>(R.id.tv_choose_address)
            if (tvChooseAddress != null) {
                missingId = R.id.tv_choose_address_text
                val tvChooseAddressText = view.findViewById<TextView>(R.id.tv_choose_address_text)
                if (tvChooseAddressText != null) {
                    missingId = R.id.tv_choose_lh
                    val tvChooseLh = view.findViewById<TextView>(R.id.tv_choose_lh)
                    if (tvChooseLh != null) {
                        missingId = R.id.tv_choose_lh_text
                        val tvChooseLhText = view.findViewById<TextView>(R.id.tv_choose_lh_text)
                        if (tvChooseLhText != null) {
                            missingId = R.id.tv_choose_xq
                            val tvChooseXq = view.findViewById<TextView>(R.id.tv_choose_xq)
                            if (tvChooseXq != null) {
                                missingId = R.id.tv_choose_xq_text
                                val tvChooseXqText = view.findViewById<TextView>(R.id.tv_choose_xq_text)
                                if (tvChooseXqText != null) {
                                    binding = ChooseAddressBinding(
                                        view as ConstraintLayout,
                                        btnOk,
                                        tvChooseAddress,
                                        tvChooseLh,
                                        tvChooseXq
                                    )
                                    // The dialog already exists here because DialogFragment
                                    // creates it before inflating the view.
                                    val window = dialog?.window
                                    dialog?.setCancelable(true)
                                    dialog?.setCanceledOnTouchOutside(true)
                                    val layoutParams = window?.attributes
                                    //设置背景色的透明度
                                    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                    // Pins the window to the bottom and applies the slide
                                    // animation; without a window there is nothing to set.
                                    if (layoutParams != null) {
                                        layoutParams.gravity = Gravity.BOTTOM
                                        layoutParams.windowAnimations = R.style.dialog_animtion_style
                                    }
                                    window?.attributes = layoutParams
                                    return binding.getRoot()
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume so the window spans the full width, with a height that fits the
        // content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvChooseXq.setOnClickListener(this)
        binding.tvChooseLh.setOnClickListener(this)
        binding.btnOk.setOnClickListener(this)
        buildingPopup.setOnDismissListener {
            //关闭楼号pop
        }
        communityPopup.setOnDismissListener {
            //关闭小区pop
        }
        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.getCommunityInfo().observe(viewLifecycleOwner) { communityPopup.villageAdapter.setItems(it) }
        viewModel.buildings.observe(viewLifecycleOwner, Observer(BuildingListConsumer(this)))

        // Each new building id triggers a fetch whose result arrives through viewModel.buildings.
        viewModel.buildingId.observe(viewLifecycleOwner){
            viewModel.getBuildingInfo(it)
        }
    }
}
