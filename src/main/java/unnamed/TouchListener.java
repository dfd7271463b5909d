/*
 * Routes touches for two kinds of target, chosen by type. With type 0 the target is a
 * TouchController: on action 1 it stops holding, releases and updates, and the event is left
 * unconsumed. Any other type treats the target as an IncludeBottomBar record button. There, action
 * 0 starts recording to a new file, action 1 stops the recorder and reports the file and its
 * length, and every action is consumed.
 */
package unnamed;

import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;

import com.velreza.app.ui.IncludeBottomBar;

import java.io.File;
import java.util.Objects;

public final class TouchListener implements View.OnTouchListener {
    /**
     * 0 selects the TouchController branch and every other value selects the record-button branch;
     * target must match, or the cast fails.
     */
    public final int type;
    public final Object target;

    public TouchListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (type) {
            case 0:
                TouchController controller = (TouchController) target;
                Objects.requireNonNull(controller);
                if (event.getAction() == 1) {
                    if (controller.isHolding()) {
                        controller.holding = false;
                    }
                    controller.release();
                    controller.update();
                }
                // Returning false leaves the event to the view's other handling.
                return false;
            default:
                IncludeBottomBar bar = (IncludeBottomBar) target;
                Intrinsics.h(bar, "this$0");
                int action = event.getAction();
                // Actions other than 0 and 1 change nothing but are still consumed.
                if (action != 0) {
                    if (action == 1) {
                        bar.binding.recordButton.setText("按住 说话");
                        bar.binding.recordButton.getBackground().setLevel(0);
                        AudioRecorderHelper recorder = bar.getRecorder();
                        Objects.requireNonNull(recorder);
                        try {
                            // The recorder is stopped, then released, and the field is cleared so
                            // it is not reused.
                            MediaRecorder mr = recorder.mediaRecorder;
                            if (mr != null) {
                                mr.stop();
                            }
                            MediaRecorder mr2 = recorder.mediaRecorder;
                            if (mr2 != null) {
                                mr2.release();
                            }
                            recorder.mediaRecorder = null;
                            File file = recorder.outputFile;
                            // Stays 0 when there is no output file or the metadata value is
                            // missing.
                            long duration = 0;
                            if (file != null) {
                                ((MediaMetadataRetriever) recorder.metadataRetriever.getValue()).setDataSource(file.getAbsolutePath());
                                String extractMetadata = ((MediaMetadataRetriever) recorder.metadataRetriever.getValue()).extractMetadata(9);
                                if (extractMetadata != null) {
                                    // A value that is not a number throws here and lands in the
                                    // catch below, so onFinished is skipped.
                                    duration = Long.parseLong(extractMetadata);
                                }
                            }
                            TwoArgFunction<File, Long, Unit> twoArgFunction = recorder.onFinished;
                            if (twoArgFunction != null) {
                                // Receives the output file and the length parsed above.
                                twoArgFunction.invoke(recorder.outputFile, duration);
                            }
                        } catch (Throwable th) {
                            // Any failure, including one from stop() or the metadata read, ends
                            // here and onFinished is not called; a recorder still held is released.
                            if (recorder.mediaRecorder != null) {
                                recorder.mediaRecorder.release();
                                recorder.mediaRecorder = null;
                            }
                            DimensUtil.createFailure(th);
                        }
                    }
                } else {
                    bar.binding.recordButton.setText("松开 发送");
                    bar.binding.recordButton.getBackground().setLevel(1);
                    UserSession session = UserSession.INSTANCE;
                    Objects.requireNonNull(session);
                    String userId = (String) UserSession.userIdDelegate.getValue(session, UserSession.properties[0]);
                    File file2 = FragmentKt.voiceDir;
                    if (file2 != null) {
                        // Example: user id u1 at time 5000 gives u1_5000.mp3 inside voiceDir; the
                        // timestamp keeps one user's file names apart.
                        File file3 = new File(file2, userId + "_" + System.currentTimeMillis() + ".mp3");
                        bar.getRecorder().start(file3);
                    } else {
                        Intrinsics.o("voiceDir");
                        throw null;
                    }
                }
                return true;
        }
    }
}
