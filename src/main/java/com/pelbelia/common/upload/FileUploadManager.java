/*
 * Supplies an upload strategy that sends files one at a time to the server's upload action, each
 * with its type as a parameter, and stores the returned name on its bean. Each upload starts from
 * the previous one's onFinish, so requests never overlap. The callback fires once, after the last
 * upload.
 */
package com.pelbelia.common.upload;

import android.content.Context;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.interfaces.CommonCallback;

import java.util.List;

public class FileUploadManager {

    private static FileUploadManager sInstance;

    public static FileUploadManager getInstance() {
        if (sInstance == null) {
            sInstance = new FileUploadManager();
        }
        return sInstance;
    }

    public void createUploadImpl(Context context, CommonCallback<UploadStrategy> callback) {
        // The strategy is handed back at once; compress and context are not consulted.
        callback.callback((list, compress, uploadCallback) -> upload(list, 0, true, uploadCallback));
    }

    private void upload(List<UploadBean> list, int index, boolean success, UploadCallback callback) {
        // An empty list finishes immediately with success true.
        if (index == list.size()) {
            callback.onFinish(list, success);
            return;
        }
        UploadBean bean = list.get(index);
        HttpClient.request("upload", bean.getOriginFile(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    bean.setRemoteFileName(info[0]);
                }
            }

            @Override
            public void onFinish() {
                // One failure turns success false, but later beans are still uploaded. For
                // example, three beans with the second failing end in onFinish(list, false) after
                // all three have been sent.
                upload(list, index + 1, success && bean.getRemoteFileName() != null, callback);
            }
        }, "type", String.valueOf(bean.getType()));
    }
}
