/*
 * Shows a full-width popup holding one list, villages in MODE_VILLAGE and buildings otherwise;
 * picking a row dismisses the popup and hands the row's id and name to onSelected. The view
 * binding and both adapters are lazy, and the constructor touches only the adapter matching the
 * mode, so the other one is never built. Tapping the root view or outside the popup also dismisses
 * it.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.xrxxzx.xinranhuishou.R

/** 选择小区弹框 */
class ChooseXqPopup : PopupWindow {

    val context: Context
    val onSelected: (id: Int, name: String) -> Unit

    /**
     * MODE_VILLAGE shows villages and any other value shows buildings; both dismiss the popup
     * before reporting the pick.
     */
    constructor(context: Context, mode: Int, onSelected: (id: Int, name: String) -> Unit) {
        // context has to be set before contentView is assigned below, because reading binding runs
        // its lazy initializer, which inflates the layout with this context.
        this.context = context
        this.onSelected = onSelected
        contentView = binding.root
        isOutsideTouchable = true
        isFocusable = true
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.recycler.layoutManager = LinearLayoutManager(context)
        binding.root.setOnClickListener {
            dismiss()
        }

        if (mode == MODE_VILLAGE) {
            binding.recycler.adapter = villageAdapter
            villageAdapter.listener = {
                dismiss()
                onSelected(it.id, it.name)
            }
        } else {
            binding.recycler.adapter = buildingAdapter
            buildingAdapter.listener = {
                dismiss()
                onSelected(it.id, it.name)
            }
        }
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
    }

    /**
     * Inflates pop_choose_xq_view and checks that both recycler and tv_choose_xq_text exist,
     * keeping only the recycler; if either is missing it throws NullPointerException naming the
     * first missing ID.
     */
    val binding: PopChooseXqViewBinding by lazy {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_choose_xq_view, null, false)
        // 记录缺失控件的 id，用于报错
        var missingId = R.id.recycler
        val recycler = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler)
        if (recycler != null) {
            missingId = R.id.tv_choose_xq_text
            if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_choose_xq_text) != null) {
                return@lazy PopChooseXqViewBinding(view as ConstraintLayout, recycler)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    val villageAdapter: VillageListAdapter by lazy { VillageListAdapter() }
    val buildingAdapter: BuildingListAdapter by lazy { BuildingListAdapter() }


    companion object {
        const val MODE_VILLAGE = 0
    }

}
