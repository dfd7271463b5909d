/*
 * Shows a full-screen dialog whose root layout holds one box for a caller's custom view, placed
 * and animated according to a gravity setting. show() builds the root view and a DialogBox once,
 * and the DialogBox attaches lifecycle, back-press and a posted enter-animation task to the root.
 * DialogBox.update() reads every setting, and refresh() and restartDialog() re-run it on the main
 * thread. Closing goes through DialogBox.dismiss(), which runs the exit animation and hands the
 * root to BaseDialog.dismiss once the progress reaches 0. createAnimation() may rewrite enterAnim
 * and exitAnim, so the exit direction follows the one chosen on entry.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.DialogXAnimInterface;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.util.ObjectRunnable;
import com.kongzue.dialogx.util.views.DialogXBaseRelativeLayout;
import com.kongzue.dialogx.util.views.MaxRelativeLayout;
import com.xrxxzx.xinranhuishou.R;

public final class CustomDialog extends BaseDialog {

    /**
     * Outer instance, used inside DialogBox and anonymous classes where this would mean the inner
     * object. It goes on the root view's tag and is passed to setParentDialog and bindParent.
     */
    public CustomDialog self = this;
    /**
     * Null until show() builds the view; refresh() and dismissInternal() do nothing while it is
     * null.
     */
    public DialogBox box;
    /**
     * update() attaches its custom view to boxLayout, skipping a null builder or a null view.
     */
    public OnBindView<CustomDialog> contentBuilder;
    public View rootView;

    /**
     * getTransition() builds this lazily. An implementation assigned here before the first
     * animation is used instead of the built-in one.
     */
    public DialogXAnimInterface<CustomDialog> transitionImpl;

    /**
     * While both resources still equal these defaults, createAnimation() replaces them with a
     * directional pair picked from gravity.
     */
    public int enterAnim = R.anim.anim_dialogx_default_enter;
    public int exitAnim = R.anim.anim_dialogx_default_exit;
    // An android.view.Gravity value, mapped to a layout position through GravityAlign.ordinal
    public int gravity = Gravity.CENTER_HORIZONTAL;
    /**
     * When false, update() turns off automatic unsafe-area padding and sets the root's padding to
     * its root padding values.
     */
    public boolean paddingEnabled = true;
    /**
     * Applied to the root both in update() and when the enter animation starts.
     */
    public int backgroundColor = Color.TRANSPARENT;

    /**
     * The back-press handler checks it through isCancelable(), and update() uses it to decide
     * whether outside touches may dismiss.
     */
    public boolean cancelable = true;
    // 0: follow the dialog's own setting, 1: always react to outside touches, other: never
    public int outsideTouchMode;

    public int reservedSize = -1;
    /**
     * -1 leaves the box minimum untouched; a positive value also sets the box's own minimum
     * (setMinWidth/setMinHeight), while 0 only resets the view minimum.
     */
    public int minWidth = -1;
    public int minHeight = -1;

    public CustomDialog() {
        //默认构造方法
    }

    public CustomDialog(OnBindView<CustomDialog> contentBuilder) {
        this.contentBuilder = contentBuilder;
    }

    /**
     * The default pair is replaced by a pair chosen from the gravity's group of four ordinals, and
     * the new values are stored in the fields. A later call therefore no longer sees the defaults
     * and takes the else branch, and doExitAnim plays the matching exit. Example: ordinal 6 sets
     * the bottom enter and exit pair; ordinal 0, or one above 16, keeps the defaults.
     */
    public final Animation createAnimation() {
        Animation animation;
        if (enterAnim == R.anim.anim_dialogx_default_enter && exitAnim == R.anim.anim_dialogx_default_exit) {
            switch (GravityAlign.ordinal(this.gravity)) {
                case 1:
                case 2:
                case 3:
                case 4:
                    enterAnim = R.anim.anim_dialogx_top_enter;
                    exitAnim = R.anim.anim_dialogx_top_exit;
                    break;

                case 5:
                case 6:
                case 7:
                case 8:
                    enterAnim = R.anim.anim_dialogx_bottom_enter;
                    exitAnim = R.anim.anim_dialogx_bottom_exit;
                    break;

                case 9:
                case 10:
                case 11:
                case 12:
                    enterAnim = R.anim.anim_dialogx_left_enter;
                    exitAnim = R.anim.anim_dialogx_left_exit;
                    break;

                case 13:
                case 14:
                case 15:
                case 16:
                    enterAnim = R.anim.anim_dialogx_right_enter;
                    exitAnim = R.anim.anim_dialogx_right_exit;
                    break;

                default:
                    break;
            }

            animation = AnimationUtils.loadAnimation(getOwnActivity(), enterAnim);
            // Only the default path gets this decelerate factor; a caller's own enter resource is
            // loaded without it.
            animation.setInterpolator(new DecelerateInterpolator(2.0f));
        } else {
            int enterAnimRes = enterAnim;
            if (enterAnimRes == 0) enterAnimRes = R.anim.anim_dialogx_default_enter;
            animation = AnimationUtils.loadAnimation(getOwnActivity(), enterAnimRes);
        }
        // Example: a resource lasting 300 ms stays 300 ms when enterAnimDuration is -1, and lasts
        // 500 ms when enterAnimDuration is 500.
        long defaultDuration = animation.getDuration();
        // A non-negative enterAnimDuration overrides the resource's own duration; a negative value
        // keeps it.
        animation.setDuration(enterAnimDuration >= 0 ? enterAnimDuration : defaultDuration);

        return animation;
    }

    public final void refresh() {
        // The box is checked again inside the runnable, because the runnable runs later on the
        // main thread.
        if (box == null) return;
        BaseDialog.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (box != null) {
                    box.update();
                }
            }
        });
    }

    public final CustomDialog show() {
        // The layout is inflated and a DialogBox built only when getDialogView() is null, so repeated
        // show() calls reuse rootView.
        beforeShow();

        if (getDialogView() == null) {
            rootView = createView(R.layout.layout_dialogx_custom);
            box = new DialogBox(rootView);

            // Tags the root with this dialog. The null check covers createView returning null, in
            // which case the DialogBox constructor also returned early.
            if (rootView != null)
                rootView.setTag(self);

        }

        // Runs on every call, whether the view was just built or reused, and returns this for
        // chaining.
        BaseDialog.show(rootView);
        return this;
    }

    public final void dismissInternal() {
        // Posted to the main thread. dismiss(null) has no clicked view to disable and goes through
        // the same dismissAnimFlag guard as a user dismissal.
        BaseDialog.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (box == null) return;
                box.dismiss(null);
            }
        });
    }

    @Override
    public boolean isCancelable() {
        return cancelable;
    }

    @Override
    public void restartDialog() {
        refresh();
    }

    @Override
    protected void shutdown() {
        dismissInternal();
    }

    @Override
    public final String dialogKey() {
        // Example: a hashCode of 255 gives CustomDialog(ff). A negative hashCode gives eight hex
        // digits, because toHexString treats it as unsigned.
        return CustomDialog.class.getSimpleName() + "(" + Integer.toHexString(hashCode()) + ")";
    }

    /**
     * Holds the root and box views of one shown dialog and applies the dialog's settings to them.
     * show() creates it only when no dialog view exists yet.
     */
    public final class DialogBox {
        public MaxRelativeLayout boxLayout;
        public DialogXBaseRelativeLayout rootLayout;
        /**
         * Exit animation length in milliseconds; stays -1 until doExitAnim reads it from the exit
         * resource.
         */
        public long duration = -1;
        /**
         * Gravity applied by the last update(). 0 means none has been applied yet, which lets
         * update() keep the existing layout params.
         */
        public int lastGravity;
        // Set by dismiss() before the exit animation, which reports its progress here.
        public ObjectRunnable<Float> exitProgress;

        public DialogBox(View rootView) {
            // With no root view every layout field stays null, and update() returns at once.
            if (rootView == null) return;

            rootLayout = rootView.findViewById(R.id.box_root);
            boxLayout = rootView.findViewById(R.id.box_custom);
            rootLayout.setParentDialog(self);

            // The callbacks and the posted show task are all registered before update(). The
            // posted task runs later from the root's message queue, so the enter animation starts
            // after this constructor has applied the layout.
            rootLayout.setOnLifecycleCallBack(new DialogBoxStateCallback(this));
            rootLayout.setOnBackPressedListener(new DialogBoxEventCallback(this));
            rootLayout.post(new DialogBoxPostTask(this));

            // Assigns the outer box before show() does, so the field already points here while
            // update() runs.
            box = this;
            update();
        }

        /**
         * Built once and cached in transitionImpl. doExitAnim plays the exit animation and
         * doShowAnim plays the enter animation.
         */
        public final DialogXAnimInterface<CustomDialog> getTransition() {

            if (transitionImpl == null) {
                transitionImpl = new DialogXAnimInterface<CustomDialog>() {
                    @Override
                    public void doExitAnim(CustomDialog dialog, ViewGroup dialogBodyView) {
                        int animResId = exitAnim;
                        if (animResId == 0) {
                            animResId = R.anim.anim_dialogx_default_exit;
                        }
                        if (boxLayout != null) {
                            // Uses the box's own context when getOwnActivity() is null.
                            Animation animation = AnimationUtils.loadAnimation(getOwnActivity() == null ? boxLayout.getContext() : getOwnActivity(), animResId);
                            duration = animation.getDuration();
                            // A non-negative exitAnimDuration overrides the exit duration; a negative
                            // value keeps the resource's duration.
                            duration = exitAnimDuration >= 0 ? exitAnimDuration : duration;
                            animation.setDuration(duration);
                            boxLayout.startAnimation(animation);
                        }
                        // Counts from 1 down to 0 over the same duration, so the progress given to
                        // exitProgress reaches 0 when the exit animation ends.
                        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
                        animator.setDuration(duration);
                        // The listener calls exitProgress, so dismiss() must set it before the
                        // exit starts.
                        animator.addUpdateListener(animation -> exitProgress.run((Float) animation.getAnimatedValue()));
                        animator.start();
                    }

                    @Override
                    public void doShowAnim(CustomDialog dialog, ViewGroup dialogBodyView) {
                        // createAnimation() may also store a direction-specific exit resource that
                        // doExitAnim later plays.
                        Animation enterAnim = createAnimation();
                        if (boxLayout != null) {
                            boxLayout.setVisibility(View.VISIBLE);
                            boxLayout.startAnimation(enterAnim);
                        }
                        rootLayout.setBackgroundColor(backgroundColor);

                        // Counts from 0 up to 1 over the enter animation's duration to fade the
                        // background in.
                        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                        animator.setDuration(enterAnim.getDuration());
                        animator.addUpdateListener(animation -> rootLayout.setBkgAlpha((Float) animation.getAnimatedValue()));
                        animator.start();
                    }
                };
            }
            return transitionImpl;
        }

        public final void dismiss(View v) {
            // Disabling the clicked view blocks repeated taps, and dismissAnimFlag keeps the exit
            // from starting twice.
            if (v != null)
                v.setEnabled(false);
            if (!dismissAnimFlag) {
                dismissAnimFlag = true;
                // Posting to boxLayout runs the exit on the UI thread, after work already queued
                // for that view.
                boxLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // Set before doExitAnim because its progress animator calls this on every
                        // frame; each value also sets the background alpha.
                        exitProgress = new ObjectRunnable<Float>() {
                            @Override
                            public void run(Float aFloat) {
                                if (rootLayout != null)
                                    rootLayout.setBkgAlpha(aFloat);
                                // At 0 the exit is complete: the root is hidden and handed to
                                // BaseDialog.dismiss.
                                if (aFloat == 0) {
                                    if (rootLayout != null)
                                        rootLayout.setVisibility(View.GONE);
                                    BaseDialog.dismiss(rootView);
                                }
                            }
                        };
                        getTransition().doExitAnim(CustomDialog.this, boxLayout);
                    }
                });
            }
        }

        public final void update() {
            // Returns before touching any view when the root is missing or the dialog has no
            // activity.
            if (rootLayout == null || getOwnActivity() == null) return;

            // The four values of screenPaddings are copied and later passed to setPadding in left,
            // top, right, bottom order.
            int[] padding = screenPaddings;
            rootLayout.setRootPadding(padding[0], padding[1], padding[2], padding[3]);

            if (boxLayout != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) boxLayout.getLayoutParams();
                // Fresh params are built when none exist or when gravity changed since the last
                // update, because rules added earlier stay set on old params. Example: moving from
                // ordinal 3 (top-left) to 5 would otherwise keep ALIGN_PARENT_LEFT alongside the
                // bottom rules.
                if (lp == null || (lastGravity != 0 && lastGravity != gravity)) {

                    lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                }
                // Ordinals share placements in pairs, such as 3 and 11 both top-left. 7 and 12 add
                // only bottom alignment, and an ordinal outside 0 to 16 leaves the rules
                // unchanged.
                switch (GravityAlign.ordinal(gravity)) {
                    case 0:
                        lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                        break;
                    case 1:
                    case 2:
                        lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        break;
                    case 3:
                    case 11:
                        lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        break;
                    case 4:
                    case 15:
                        lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        break;
                    case 5:
                    case 6:
                        lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        break;
                    case 7:
                    case 12:
                        lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        break;
                    case 8:
                    case 16:
                        lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        break;
                    case 9:
                    case 10:
                        lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        lp.addRule(RelativeLayout.CENTER_VERTICAL);
                        break;
                    case 13:
                    case 14:
                        lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        lp.addRule(RelativeLayout.CENTER_VERTICAL);
                        break;
                }
                // Recorded so the next update() rebuilds params only when gravity differs.
                lastGravity = gravity;
                boxLayout.setLayoutParams(lp);
            }

            rootLayout.setAutoUnsafePlacePadding(paddingEnabled);
            if (!paddingEnabled) {
                rootLayout.setPadding(rootLayout.getRootPaddingLeft(), rootLayout.getRootPaddingTop(), rootLayout.getRootPaddingRight(), rootLayout.getRootPaddingBottom());
            }

            if (cancelable) {
                boolean canTouch = false;
                // Mode 1 always reacts, mode 0 follows BaseDialog's cancelable, and any other value
                // never dismisses.
                switch (outsideTouchMode) {
                    case 1:
                        canTouch = true;
                        break;
                    case 0:
                        canTouch = CustomDialog.super.cancelable;
                        break;
                }
                if (canTouch) {
                    rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss(v);
                        }
                    });
                } else {
                    rootLayout.setOnClickListener(null);
                }
            } else {
                rootLayout.setClickable(false);
            }

            // Runs on every update; bindParent adds the custom view and calls onBind only while the
            // view is not yet in the box.
            if (contentBuilder != null && contentBuilder.getCustomView() != null && boxLayout != null) {
                contentBuilder.bindParent(boxLayout, self);
            }

            if (boxLayout != null) {
                if (minWidth != -1) {
                    if (minWidth > 0) {
                        boxLayout.setMinWidth(minWidth);
                    }
                    boxLayout.setMinimumWidth(minWidth);
                }
                if (minHeight != -1) {
                    if (minHeight > 0) {
                        boxLayout.setMinHeight(minHeight);
                    }
                    boxLayout.setMinimumHeight(minHeight);
                }
            }

            // Re-applied on each update, so a changed backgroundColor shows after refresh().
            rootLayout.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Keeps isShow in step with the root view being attached to and detached from the window.
     */
    final class DialogBoxStateCallback extends DialogXBaseRelativeLayout.OnLifecycleCallBack {

        DialogBoxStateCallback(DialogBox box) {
            // The state lives on the dialog, so the box itself is not kept.
        }

        @Override
        public void onShow() {
            // preShow is cleared once the root is actually shown.
            isShow = true;
            preShow = false;
        }

        @Override
        public void onDismiss() {
            isShow = false;
        }
    }

    /**
     * Back closes the dialog when it is cancelable; the press is consumed either way.
     */
    final class DialogBoxEventCallback implements DialogXBaseRelativeLayout.PrivateBackPressedListener {
        private final DialogBox box;

        DialogBoxEventCallback(DialogBox box) {
            this.box = box;
        }

        @Override
        public boolean onBackPressed() {
            // isCancelable() returns this dialog's cancelable field.
            if (isCancelable()) box.dismiss(null);
            return true;
        }
    }

    /**
     * Posted on the root once it is built: plays the enter animation.
     */
    final class DialogBoxPostTask implements Runnable {
        private final DialogBox box;

        DialogBoxPostTask(DialogBox box) {
            this.box = box;
        }

        @Override
        public void run() {
            // Runs the enter through getTransition(), so a transitionImpl set by the caller
            // replaces the built-in animation.
            box.getTransition().doShowAnim(CustomDialog.this, box.boxLayout);
        }
    }
}
