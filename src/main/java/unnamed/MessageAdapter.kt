/*
 * Renders a chat conversation in a RecyclerView. Each Message reports its own type, and
 * onCreateViewHolder uses it to choose a row layout. onBindViewHolder then casts the holder's
 * binding to that layout's class and fills it according to the message's concrete subclass. Sent
 * and received variants share one layout and are told apart by showing one side's view group and
 * hiding the other. Click and rating listeners are built on every bind and given a reference to
 * this adapter, whose lazily created context, audio helper and countdown helper are shared by all
 * rows.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnAttach
import androidx.core.view.doOnDetach
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import coil.load
import coil.transform.CircleCropTransformation
import com.google.android.material.imageview.ShapeableImageView
import com.velreza.app.data.model.message.ApplyDelayMessage
import com.velreza.app.data.model.message.CreateOrderMessage
import com.velreza.app.data.model.message.HintMessage
import com.velreza.app.data.model.message.Message
import com.velreza.app.data.model.message.OrderMessage
import com.velreza.app.data.model.message.RatingMessage
import com.velreza.app.data.model.message.ReceiveAudioMessage
import com.velreza.app.data.model.message.ReceiveImageMessage
import com.velreza.app.data.model.message.ReceiveTextMessage
import com.velreza.app.data.model.message.SendAudioMessage
import com.velreza.app.data.model.message.SendImageMessage
import com.velreza.app.data.model.message.SendTextMessage
import com.velreza.app.data.model.message.SystemMessage
import com.xrxxzx.xinranhuishou.R

/**
 * Lists are diffed through MessageDiffCallback, so rows change by submitting new lists rather than
 * by direct notify calls.
 */
class MessageAdapter(private val fragment: Fragment) :
    ListAdapter<Message, RecyclerView.ViewHolder>(MessageDiffCallback) {

    /**
     * Resolved on first use, when the fragment must already be attached, because requireContext
     * throws IllegalStateException otherwise; only the two action-message branches read it, to
     * build their layout managers.
     */
    private val contextLazy = lazy { fragment.requireContext() }

    /**
     * Built on the first call to getAudioPlayerHelper and then reused for every row.
     */
    private val audioPlayerHelperLazy = lazy { AudioPlayerHelper(fragment) }

    /**
     * Lazy so it is built only when the first order row attaches; fragment.viewLifecycleOwner
     * throws if the fragment has no view at that moment. One instance serves every order row.
     */
    val countdownHelperLazy = lazy { CountdownHelper(fragment.viewLifecycleOwner) }

    /**
     * Null by default until the owner assigns it.
     */
    var callback: ActionCallback? = null

    /**
     * The type comes from the message itself, so it must match the message's class: a message
     * whose type picks a layout other than the one its class branch casts to fails with
     * ClassCastException on bind.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).type

    /**
     * Calling this forces creation of the shared audio helper if it does not exist yet.
     */
    fun getAudioPlayerHelper(): AudioPlayerHelper = audioPlayerHelperLazy.value

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Inflating from the parent's context keeps the parent's theme for the row.
        val inflater = LayoutInflater.from(parent.context)

        when (viewType) {
            // Send and receive share one layout; onBindViewHolder decides which side is visible.
            Message.TYPE_SEND_TEXT, Message.TYPE_RECEIVE_TEXT -> {
                return BindingViewHolder(ItemTextMessageBinding.inflate(inflater, parent, false))
            }

            // Both action types share one layout; the bind step toggles the left avatar and
            // configures the nested action list differently for each.
            Message.TYPE_CREATE_ORDER, Message.TYPE_APPLY_DELAY -> {
                return BindingViewHolder(ItemActionMessageBinding.inflate(inflater, parent, false))
            }

            Message.TYPE_SEND_IMAGE, Message.TYPE_RECEIVE_IMAGE -> {
                return BindingViewHolder(ItemImageMessageBinding.inflate(inflater, parent, false))
            }

            Message.TYPE_SEND_AUDIO, Message.TYPE_RECEIVE_AUDIO -> {
                return BindingViewHolder(ItemAudioMessageBinding.inflate(inflater, parent, false))
            }

            // Hint rows build their binding by hand: the lookup fails fast with a
            // NullPointerException naming the resource if tv_message is absent, and the root must
            // be a ConstraintLayout or the cast throws.
            Message.TYPE_HINT -> {
                val view = inflater.inflate(R.layout.item_hint_message, parent, false)
                val id = R.id.tv_message
                val tvMessage = ViewBindings.findChildViewById<TextView>(view, id)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(id)
                    )
                return BindingViewHolder(ItemHintMessageBinding(view as ConstraintLayout, tvMessage))
            }

            // The background image is only checked for presence and is not passed into the
            // binding, yet its absence still aborts creation; the content and title views follow,
            // and the first missing one is reported.
            Message.TYPE_SYSTEM -> {
                val view = inflater.inflate(R.layout.item_system_message, parent, false)
                val id = R.id.iv_message_bg
                if (ViewBindings.findChildViewById<ImageView>(view, id) == null) {
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(id)
                    )
                } else {
                    val contentId = R.id.tv_message_content
                    val tvMessageContent: TextView? = ViewBindings.findChildViewById<TextView>(view, contentId)
                    if (tvMessageContent == null) {
                        throw NullPointerException(
                            "Missing required view with ID: " + view.resources.getResourceName(
                                contentId
                            )
                        )
                    } else {
                        val titleId = R.id.tv_message_title
                        val tvMessageTitle: TextView? =
                            ViewBindings.findChildViewById<TextView>(view, titleId)
                        if (tvMessageTitle == null) {
                            throw NullPointerException(
                                "Missing required view with ID: " + view.resources.getResourceName(
                                    titleId
                                )
                            )
                        } else {
                            return BindingViewHolder(
                                ItemSystemMessageBinding(
                                    view as ConstraintLayout,
                                    tvMessageContent,
                                    tvMessageTitle
                                )
                            )
                        }
                    }
                }
            }

            // Five children are required, checked in order as background, avatar, rating bar,
            // title and bottom view, and the first missing one is reported; the background and
            // bottom view are checked but not kept in the binding.
            Message.TYPE_RATING -> {
                val view = inflater.inflate(R.layout.item_rating_message, parent, false)
                val bgId = R.id.iv_message_bg
                if (ViewBindings.findChildViewById<ImageView>(view, bgId) == null) {
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(bgId)
                    )
                } else {
                    val iconId = R.id.iv_user_icon_left
                    val ivUserIconLeft: ShapeableImageView? =
                        ViewBindings.findChildViewById<ShapeableImageView>(view, iconId)
                    if (ivUserIconLeft == null) {
                        throw NullPointerException(
                            "Missing required view with ID: " + view.resources.getResourceName(iconId)
                        )
                    } else {
                        val ratingBarId = R.id.rating_bar
                        val ratingBar: AppCompatRatingBar? =
                            ViewBindings.findChildViewById<AppCompatRatingBar>(view, ratingBarId)
                        if (ratingBar == null) {
                            throw NullPointerException(
                                "Missing required view with ID: " + view.resources.getResourceName(
                                    ratingBarId
                                )
                            )
                        } else {
                            val titleId = R.id.tv_message_title
                            val tvTitle: TextView? = ViewBindings.findChildViewById<TextView>(view, titleId)
                            if (tvTitle == null) {
                                throw NullPointerException(
                                    "Missing required view with ID: " + view.resources.getResourceName(
                                        titleId
                                    )
                                )
                            } else {
                                val bottomId = R.id.view_bottom
                                val viewBottom: View? = ViewBindings.findChildViewById<View>(view, bottomId)
                                if (viewBottom == null) {
                                    throw NullPointerException(
                                        "Missing required view with ID: " + view.resources.getResourceName(
                                            bottomId
                                        )
                                    )
                                } else {
                                    return BindingViewHolder(
                                        ItemRatingMessageBinding(
                                            view as ConstraintLayout,
                                            ivUserIconLeft,
                                            ratingBar,
                                            tvTitle
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // Order rows need the avatar, both action texts and the title; each lookup throws on
            // the first missing ID before the binding is built.
            Message.TYPE_ORDER -> {
                val view = inflater.inflate(R.layout.item_order_message, parent, false)
                val iconId = R.id.iv_user_icon_left
                val ivUserIconLeft: ShapeableImageView? =
                    ViewBindings.findChildViewById<ShapeableImageView>(view, iconId)
                if (ivUserIconLeft == null) {
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(
                            iconId
                        )
                    )
                } else {
                    val applyDelayId = R.id.tv_apply_delay
                    val tvApplyDelay: TextView? = ViewBindings.findChildViewById<TextView>(view, applyDelayId)
                    if (tvApplyDelay == null) {
                        throw NullPointerException(
                            "Missing required view with ID: " + view.resources.getResourceName(
                                applyDelayId
                            )
                        )
                    } else {
                        val confirmId = R.id.tv_confirm_arrived
                        val tvConfirmArrived: TextView? = ViewBindings.findChildViewById<TextView>(view, confirmId)
                        if (tvConfirmArrived == null) {
                            throw NullPointerException(
                                "Missing required view with ID: " + view.resources.getResourceName(
                                    confirmId
                                )
                            )
                        } else {
                            val titleId = R.id.tv_message_title
                            val tvMessageTitle: TextView? =
                                ViewBindings.findChildViewById<TextView>(view, titleId)
                            if (tvMessageTitle == null) {
                                throw NullPointerException(
                                    "Missing required view with ID: " + view.resources.getResourceName(
                                        titleId
                                    )
                                )
                            } else {
                                return BindingViewHolder(
                                    ItemOrderMessageBinding(
                                        view as ConstraintLayout,
                                        ivUserIconLeft,
                                        tvApplyDelay,
                                        tvConfirmArrived,
                                        tvMessageTitle
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }

        // Any view type not matched above falls back to the text layout.
        return BindingViewHolder(ItemTextMessageBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Every holder created above is a BindingViewHolder, so this cast holds for all of them.
        holder as BindingViewHolder<*>

        val msg = getItem(position)

        val binding = holder.binding

        // Dispatch is on the message's class, not its type, and each branch casts the binding to
        // the layout that its type was inflated with; unlisted classes leave the row as it was.
        when (msg) {

            is HintMessage -> {
                binding as ItemHintMessageBinding
                binding.tvMessage.text = msg.content
            }

            is SendTextMessage -> {

                binding as ItemTextMessageBinding

                // Both groups are set on every bind because a recycled holder of this view type
                // may last have shown a received message.
                binding.groupLeftMessage.visibility = View.GONE

                binding.groupRightMessage.visibility = View.VISIBLE

                binding.tvMessageRight.text = msg.content

                // The avatar is circle-cropped with a crossfade and shows the default head picture
                // until loading finishes.
                binding.ivUserIconRight.load(msg.avatar) {
                    transformations(CircleCropTransformation())
                    crossfade(true)
                    placeholder(R.drawable.headpic)
                }
            }

            is ReceiveTextMessage -> {

                binding as ItemTextMessageBinding

                // Mirror of the sent case: the left group is shown and the right one hidden.
                binding.groupLeftMessage.visibility = View.VISIBLE

                binding.groupRightMessage.visibility = View.GONE

                binding.tvMessageLeft.text = msg.content

                binding.ivUserIconLeft.load(msg.avatar) {
                    transformations(CircleCropTransformation())
                    crossfade(true)
                    placeholder(R.drawable.headpic)
                }
            }

            is SendImageMessage -> {

                binding as ItemImageMessageBinding

                binding.groupLeftMessage.visibility = View.GONE

                binding.groupRightMessage.visibility = View.VISIBLE

                binding.ivUserIconRight.load(msg.avatar) {
                    transformations(CircleCropTransformation())
                    crossfade(true)
                    placeholder(R.drawable.headpic)
                }

                // resolveImageSource returns a pair; its first element is loaded when it is
                // non-null, and otherwise the second is.
                val image = resolveImageSource(msg.originFile, msg.url)

                if (image.first != null) {

                    binding.ivImageRight.load(image.first) {
                        // The request is tied to the lifecycle taken from the image view itself.
                        lifecycle(binding.ivImageRight.lifecycle)
                    }

                } else {

                    binding.ivImageRight.load(image.second) {
                        lifecycle(binding.ivImageRight.lifecycle)
                    }
                }
            }

            is ReceiveImageMessage -> {

                binding as ItemImageMessageBinding

                binding.groupLeftMessage.visibility = View.VISIBLE

                binding.groupRightMessage.visibility = View.GONE

                binding.ivUserIconLeft.load(msg.avatar) {
                    transformations(CircleCropTransformation())
                    crossfade(true)
                    placeholder(R.drawable.headpic)
                }

                // Received images pass null as the first argument, so only the url can supply a
                // source.
                val image = resolveImageSource(null, msg.url)

                if (image.first != null) {

                    binding.ivImageLeft.load(image.first) {
                        lifecycle(binding.ivImageLeft.lifecycle)
                    }

                } else {

                    binding.ivImageLeft.load(image.second) {
                        lifecycle(binding.ivImageLeft.lifecycle)
                    }
                }
            }

            is SendAudioMessage -> {

                binding as ItemAudioMessageBinding

                // This is the default label; it is kept when the recording is under one second and
                // seconds comes out as 0.
                var durationLabel = "1“"

                binding.groupLeftMessage.visibility = View.GONE

                binding.groupRightMessage.visibility = View.VISIBLE

                binding.ivUserIconRight.load(msg.avatar) {
                    transformations(CircleCropTransformation())
                    crossfade(true)
                    placeholder(R.drawable.headpic)
                }

                // Bubble width scales with the recording length (15 s = full width), clamped to 40%..100%
                var widthRatio = (msg.time.toFloat() / 15000)
                // For example, time 3000 gives 0.2, which is raised to 0.4; time 9000 stays at
                // 0.6; time 20000 gives about 1.33, which is cut to 1.
                if (widthRatio < 0.4F) {
                    widthRatio = 0.4F
                }
                if (widthRatio > 1F) {
                    widthRatio = 1F
                }

                val layoutParams = binding.tvMessageRight.layoutParams

                // The ratio scales a 200.dp maximum, and toInt truncates the product to whole
                // pixels.
                layoutParams.width = (200.dp * widthRatio).toInt()

                // Assigning the params back is what makes the new width take effect.
                binding.tvMessageRight.layoutParams = layoutParams

                // Integer division drops the fraction: 2500 gives 2, which is labelled with a
                // closing quote, while 800 gives 0 and keeps the default label.
                val seconds = msg.time / 1000

                if (seconds >= 1) {
                    durationLabel = "$seconds”"
                }

                binding.tvMessageRight.text = durationLabel

                // The listener is set again widthRatio each bind so a recycled row acts widthRatio its current
                // message.
                binding.tvMessageRight.setOnClickListener(DelayOrAudioClickListener(msg, this))
            }

            is ReceiveAudioMessage -> {

                binding as ItemAudioMessageBinding

                var durationLabel = "1“"

                binding.groupLeftMessage.visibility = View.VISIBLE

                binding.groupRightMessage.visibility = View.GONE

                binding.ivUserIconLeft.load(msg.avatar) {
                    transformations(CircleCropTransformation())
                    crossfade(true)
                    placeholder(R.drawable.headpic)
                }

                // The same clamp to 0.4..1 of time over 15000 as in the sent branch, applied to
                // the left bubble.
                var widthRatio = (msg.time.toFloat() / 15000)
                if (widthRatio < 0.4F) {
                    widthRatio = 0.4F
                }
                if (widthRatio > 1F) {
                    widthRatio = 1F
                }

                val layoutParams = binding.tvMessageLeft.layoutParams

                layoutParams.width = (200.dp * widthRatio).toInt()

                binding.tvMessageLeft.layoutParams = layoutParams

                val seconds = msg.time / 1000

                if (seconds >= 1) {
                    durationLabel = "$seconds”"
                }

                binding.tvMessageLeft.text = durationLabel

                // Built with the message first and the adapter second; the order branch below uses
                // a three-argument form of the same class.
                binding.tvMessageLeft.setOnClickListener(ArrivedOrAudioClickListener(msg, this))
            }

            is CreateOrderMessage -> {

                binding as ItemActionMessageBinding

                // The shared action layout may last have been used by an apply-delay row, so the
                // avatar visibility is reset here.
                binding.ivUserIconLeft.visibility = View.GONE

                binding.tvMessageTitle.text = msg.content

                // A new inner adapter is created on every bind, and its listener holds this
                // message, so a recycled row acts on its current actions.
                val adapter = ActionListAdapter()

                adapter.listener = CreateOrderClickListener(msg, this)

                // addDecorationOnce is called on every bind with the same offsets object.
                binding.rvActionList.addDecorationOnce(CreateOrderActionOffsets)

                // Actions are laid out two per row; the context comes from the lazy field, so the
                // fragment must be attached.
                binding.rvActionList.layoutManager = GridLayoutManager(contextLazy.value, 2)

                binding.rvActionList.adapter = adapter

                adapter.submitList(msg.actions)
            }

            is ApplyDelayMessage -> {

                binding as ItemActionMessageBinding

                binding.ivUserIconLeft.visibility = View.VISIBLE

                // An empty avatar string skips the load call entirely.
                if (msg.avatar.isNotEmpty()) {
                    binding.ivUserIconLeft.load(msg.avatar) {
                        transformations(CircleCropTransformation())
                        crossfade(true)
                        placeholder(R.drawable.headpic)
                    }
                }

                binding.tvMessageTitle.text = msg.content

                val adapter = ActionListAdapter()

                adapter.listener = ApplyDelayClickListener(this, msg)

                // Apply-delay rows restyle the content box as a left-side bubble and set its
                // percent-width constraint to 0.613.
                binding.clMessageContent.setBackgroundResource(R.drawable.shape_text_message_bg_left)

                val layoutParams =
                    binding.clMessageContent.layoutParams as ConstraintLayout.LayoutParams

                layoutParams.matchConstraintPercentWidth = 0.613F

                binding.clMessageContent.layoutParams = layoutParams

                binding.rvActionList.addDecorationOnce(DelayActionOffsets)

                // Actions here are stacked in a single vertical column, unlike the two-column grid
                // used for order creation.
                binding.rvActionList.layoutManager = LinearLayoutManager(contextLazy.value)

                binding.rvActionList.adapter = adapter

                adapter.submitList(msg.actions)
            }

            is SystemMessage -> {

                binding as ItemSystemMessageBinding

                // Title and content come straight from the message, with no formatting.
                binding.tvMessageTitle.text = msg.title

                binding.tvMessageContent.text = msg.content
            }

            is RatingMessage -> {

                binding as ItemRatingMessageBinding

                binding.tvMessageTitle.text = msg.content

                binding.ivUserIconLeft.load(msg.avatar) {
                    transformations(CircleCropTransformation())
                    crossfade(true)
                    placeholder(R.drawable.headpic)
                }

                // A positive rating means the message was already rated, so the bar shows that
                // value and is disabled; zero or less resets the bar, enables it and attaches a
                // listener holding this message and binding.
                if (msg.rating > 0F) {
                    binding.ratingBar.isEnabled = false
                    binding.ratingBar.rating = msg.rating
                } else {
                    // The bar is reset to 0 before it is enabled, so a recycled row does not show
                    // a previous message's stars.
                    binding.ratingBar.rating = 0F
                    binding.ratingBar.isEnabled = true
                    binding.ratingBar.onRatingBarChangeListener = RatingChangeListener(
                        this, msg, binding
                    )
                }
            }

            is OrderMessage -> {

                binding as ItemOrderMessageBinding

                // Each action text is shown only when its flag on the message is set; its click
                // listener is attached either way.
                binding.tvApplyDelay.visibility =
                    if (msg.isShowApplyDelay) View.VISIBLE else View.GONE

                binding.tvApplyDelay.setOnClickListener(DelayOrAudioClickListener(this, msg, 0))

                binding.tvConfirmArrived.visibility =
                    if (msg.isShowArrived) View.VISIBLE else View.GONE

                binding.tvConfirmArrived.setOnClickListener(ArrivedOrAudioClickListener(this, msg, 0))

                binding.ivUserIconLeft.load(msg.avatar) {
                    transformations(CircleCropTransformation())
                    crossfade(true)
                    placeholder(R.drawable.headpic)
                }

                // doOnAttach runs the block at once if the root is already attached, and otherwise
                // once at the next attach, so the countdown starts only when the row is in the
                // window.
                binding.root.doOnAttach {

                    // The door time is formatted on each attach and handed to the listener
                    // together with the binding.
                    val time = DateFormats.timeFormat.format(msg.doorTime)

                    // The shared helper is created here on first need, which requires the
                    // fragment's view lifecycle to exist.
                    countdownHelperLazy.value.countdown(
                        msg.doorTime, DoorTimeListener(binding, time)
                    )
                }

                // doOnDetach also runs only once; it cancels whatever handle the shared helper
                // currently holds, passing null as the cause.
                binding.root.doOnDetach {
                    countdownHelperLazy.value.countdownHandle?.cancel(null)
                }
            }

            else -> {}
        }
    }
}
