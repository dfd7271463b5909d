/*
 * Upload completion callback that tells onResult whether the upload succeeded. It passes the
 * uploaded file and, on success, an address built from the returned key, or else the error text.
 */
package unnamed;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class UploadCompletionHandler implements UpCompletionHandler {
    public final Function3<? super Boolean, ? super File, ? super String, Unit> onResult;
    public final File file;

    public UploadCompletionHandler(Function3<? super Boolean, ? super File, ? super String, Unit> onResult, File file) {
        this.onResult = onResult;
        this.file = file;
    }

    @Override
    public final void complete(String key, ResponseInfo info, JSONObject response) {
        Function3<? super Boolean, ? super File, ? super String, Unit> onResult = this.onResult;
        File file = this.file;
        Intrinsics.checkNotNullParameter(onResult, "$onResult");
        Intrinsics.checkNotNullParameter(file, "$file");
        // Success needs a non-null info whose isOK() is true. The key is appended to a fixed base
        // address, so key a.jpg ends the result with a.jpg.
        if (info != null && info.isOK()) {
            onResult.invoke(Boolean.TRUE, file, "http://img.example/" + key);
        } else {
            String error = info != null ? info.error : null;
            // Missing info or a null error gives an empty string.
            onResult.invoke(Boolean.FALSE, file, error == null ? "" : error);
        }
    }
}
