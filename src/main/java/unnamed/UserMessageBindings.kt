/*
 * View bindings for the user message screen, its chat rows and its dialogs. Each binding keeps the
 * root view and exposes typed child views. Most find these with requireViewById, which throws at
 * construction if an id is missing; others take views already found through their constructor.
 * Bindings with an inflate companion inflate their layout and wrap the result.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.imageview.ShapeableImageView
import com.xrxxzx.xinranhuishou.R

/** fragment_user：顶栏、消息列表与底栏。 */
class FragmentUserBinding(
    private val rootView: LinearLayout,
    val includeTop: TopBarBinding,
    val rvList: RecyclerView,
    val includeBottom: IncludeBottomBarBinding
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentUserBinding {
            // A null parent with attach false means the root's layout params from the XML are not
            // applied here, and the caller must add the view; the cast requires fragment_user's
            // root to be a LinearLayout.
            val root = inflater.inflate(R.layout.fragment_user, null, false) as LinearLayout
            // include_top and include_bottom are the ids of the include tags, which replace the
            // ids of the included roots, so the nested bindings search inside them.
            return FragmentUserBinding(
                root,
                TopBarBinding(root.requireViewById(R.id.include_top)),
                root.requireViewById(R.id.rv_list),
                IncludeBottomBarBinding(root.requireViewById(R.id.include_bottom))
            )
        }
    }
}

/** include_top_bar：左边选地址，中间标题，右边打开抽屉。 */
class TopBarBinding(private val rootView: View) : ViewBinding {
    /**
     * All three views are found in the constructor, so the included layout must contain every one
     * of these ids.
     */
    val btnLocation: ImageView = rootView.requireViewById(R.id.btn_location)
    val tvTitle: TextView = rootView.requireViewById(R.id.tv_title)
    val btnBack: ImageView = rootView.requireViewById(R.id.btn_back)
    override fun getRoot() = rootView
}

/** include_bottom_bar：功能区、服务状态、文字输入与按住说话四组。 */
class IncludeBottomBarBinding(private val rootView: View) : ViewBinding {
    /**
     * The fields follow the four groups in order: action buttons, service status, text input and
     * hold to talk.
     */
    val groupAction: View = rootView.requireViewById(R.id.group_action)
    val ivTakePicture: ImageView = rootView.requireViewById(R.id.iv_take_picture)
    val tvTakePicture: TextView = rootView.requireViewById(R.id.tv_take_picture)
    val ivTakeVoice: ImageView = rootView.requireViewById(R.id.iv_take_voice)
    val tvTakeVoice: TextView = rootView.requireViewById(R.id.tv_take_voice)
    val ivInputText: ImageView = rootView.requireViewById(R.id.iv_input_text)
    val tvInputText: TextView = rootView.requireViewById(R.id.tv_input_text)
    val tvServiceStatus: TextView = rootView.requireViewById(R.id.tv_service_status)
    val groupInputText: View = rootView.requireViewById(R.id.group_input_text)
    val ivSwitchVoice: ImageView = rootView.requireViewById(R.id.iv_switch_voice)
    val etInput: EditText = rootView.requireViewById(R.id.et_input)
    val tvSend: TextView = rootView.requireViewById(R.id.tv_send)
    val groupTakeVoice: View = rootView.requireViewById(R.id.group_take_voice)
    val tvHoldToTalk: TextView = rootView.requireViewById(R.id.tv_hold_to_talk)
    override fun getRoot() = rootView
}

/** 文字、图片、语音消息的行：左边一组是收到的，右边一组是发出的。 */
open class ChatRowBinding(private val rootView: View) : ViewBinding {
    /**
     * open so the row bindings below inherit these four views; every row layout must contain all
     * four ids as well as its own.
     */
    val groupLeftMessage: View = rootView.requireViewById(R.id.group_left_message)
    val groupRightMessage: View = rootView.requireViewById(R.id.group_right_message)
    val ivUserIconLeft: ImageView = rootView.requireViewById(R.id.iv_user_icon_left)
    val ivUserIconRight: ImageView = rootView.requireViewById(R.id.iv_user_icon_right)
    override fun getRoot() = rootView
}

/**
 * Text row: one message TextView per side, from item_text_message.
 */
class ItemTextMessageBinding(rootView: View) : ChatRowBinding(rootView) {
    val tvMessageLeft: TextView = rootView.requireViewById(R.id.tv_message_left)
    val tvMessageRight: TextView = rootView.requireViewById(R.id.tv_message_right)

    companion object {
        // attach is passed straight to inflate; a RecyclerView adapter passes false because the
        // RecyclerView adds the row itself.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean) =
            ItemTextMessageBinding(inflater.inflate(R.layout.item_text_message, parent, attach))
    }
}

/**
 * Image row: one ImageView per side, from item_image_message.
 */
class ItemImageMessageBinding(rootView: View) : ChatRowBinding(rootView) {
    val ivImageLeft: ImageView = rootView.requireViewById(R.id.iv_image_left)
    val ivImageRight: ImageView = rootView.requireViewById(R.id.iv_image_right)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean) =
            ItemImageMessageBinding(inflater.inflate(R.layout.item_image_message, parent, attach))
    }
}

/**
 * Audio row: same view ids as the text row, but inflated from item_audio_message.
 */
class ItemAudioMessageBinding(rootView: View) : ChatRowBinding(rootView) {
    val tvMessageLeft: TextView = rootView.requireViewById(R.id.tv_message_left)
    val tvMessageRight: TextView = rootView.requireViewById(R.id.tv_message_right)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean) =
            ItemAudioMessageBinding(inflater.inflate(R.layout.item_audio_message, parent, attach))
    }
}

/** item_action_message：标题与一组选项（下单时间、延时的答复）。 */
class ItemActionMessageBinding(private val rootView: View) : ViewBinding {
    /**
     * Only a left avatar is looked up, since this class does not extend ChatRowBinding.
     */
    val ivUserIconLeft: ImageView = rootView.requireViewById(R.id.iv_user_icon_left)
    val clMessageContent: ConstraintLayout = rootView.requireViewById(R.id.cl_message_content)
    val tvMessageTitle: TextView = rootView.requireViewById(R.id.tv_message_title)
    /**
     * Holds the options, one ItemActionBinding row each.
     */
    val rvActionList: RecyclerView = rootView.requireViewById(R.id.rv_action_list)
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean) =
            ItemActionMessageBinding(inflater.inflate(R.layout.item_action_message, parent, attach))
    }
}

/**
 * This binding and the others that take views in their constructor find nothing themselves;
 * whoever creates them supplies the matching children.
 */
class ItemHintMessageBinding(private val rootView: ConstraintLayout, val tvMessage: TextView) : ViewBinding {
    override fun getRoot() = rootView
}

class ItemSystemMessageBinding(
    private val rootView: ConstraintLayout,
    val tvMessageContent: TextView,
    val tvMessageTitle: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}

class ItemRatingMessageBinding(
    private val rootView: ConstraintLayout,
    val ivUserIconLeft: ShapeableImageView,
    val ratingBar: AppCompatRatingBar,
    val tvMessageTitle: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}

/**
 * tvMessageTitle is the view DoorTimeListener rewrites on every countdown tick.
 */
class ItemOrderMessageBinding(
    private val rootView: ConstraintLayout,
    val ivUserIconLeft: ShapeableImageView,
    val tvApplyDelay: TextView,
    val tvConfirmArrived: TextView,
    val tvMessageTitle: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}

/** item_action：一个选项。 */
class ItemActionBinding(private val rootView: TextView) : ViewBinding {
    /**
     * The layout's root is the TextView itself, so tvAction and getRoot return the same view.
     */
    val tvAction = rootView
    override fun getRoot() = rootView

    companion object {
        /**
         * The cast requires item_action's root to be a TextView.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean) =
            ItemActionBinding(inflater.inflate(R.layout.item_action, parent, attach) as TextView)
    }
}

class DialogMessageBinding(
    private val rootView: ConstraintLayout,
    val tvDialogCancel: TextView,
    val tvDialogContent: TextView,
    val tvDialogDone: TextView,
    val tvDialogTitle: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}

/**
 * tvChooseAddress is an EditText despite its prefix, so the address is typed in; the village and
 * building fields are TextViews set from choices.
 */
class ChooseAddressBinding(
    private val rootView: ConstraintLayout,
    val btnOk: Button,
    val tvChooseAddress: EditText,
    val tvChooseLh: TextView,
    val tvChooseXq: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}

class PopChooseXqViewBinding(private val rootView: ConstraintLayout, val recycler: RecyclerView) : ViewBinding {
    override fun getRoot() = rootView
}

/** item_village：小区或楼号的名称。 */
class VillageItemBinding(private val rootView: TextView) : ViewBinding {
    /**
     * As with ItemActionBinding, the name view is the root itself; the inflate cast requires
     * item_village's root to be a TextView.
     */
    val tvName = rootView
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean) =
            VillageItemBinding(inflater.inflate(R.layout.item_village, parent, attach) as TextView)
    }
}
