// Stand-in for the Tencent interactive whiteboard SDK (TEduBoard, com.tencent.teduboard, not served by any
// registry): keeps the board's settings and callbacks and gives a plain view as the board; draws and syncs
// nothing (the whiteboard is not rebuilt). init reports onTEBInit to the callbacks on the main thread, as the
// SDK does once the board is ready.
package com.tencent.teduboard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TEduBoardController {
    private final Context context;
    private final List<TEduBoardCallback> callbacks = new CopyOnWriteArrayList<>();
    private View renderView;
    private TEduBoardAuthParam authParam;
    private int classId;
    private TEduBoardInitParam initParam;
    private boolean drawEnable = true;
    private boolean syncVideoStatusEnable = true;
    private boolean videoControlShown = true;
    private boolean videoPaused;

    public TEduBoardController(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Nothing is checked or sent: onTEBInit is posted whatever the auth params hold, so a wrong
     * userSig never leads to onTEBError here, as it would with the whiteboard SDK.
     */
    public void init(TEduBoardAuthParam authParam, int classId, TEduBoardInitParam initParam) {
        this.authParam = authParam;
        this.classId = classId;
        this.initParam = initParam;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (TEduBoardCallback callback : callbacks) {
                callback.onTEBInit();
            }
        });
    }

    public void addCallback(TEduBoardCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(TEduBoardCallback callback) {
        callbacks.remove(callback);
    }

    public View getBoardRenderView() {
        if (renderView == null) {
            renderView = new View(context);
        }
        return renderView;
    }

    public void showVideoControl(boolean show) {
        videoControlShown = show;
    }

    public void setDrawEnable(boolean enable) {
        drawEnable = enable;
    }

    public void setSyncVideoStatusEnable(boolean enable) {
        syncVideoStatusEnable = enable;
    }

    public void pauseVideo() {
        videoPaused = true;
    }

    public void refresh() {
        for (TEduBoardCallback callback : callbacks) {
            callback.onTEBRefresh();
        }
    }

    public static class TEduBoardAuthParam {
        public int sdkAppId;
        public String userId;
        public String userSig;

        public TEduBoardAuthParam(int sdkAppId, String userId, String userSig) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
        }
    }

    public static class TEduBoardInitParam {
        public boolean timSync;
    }

    public static class TEduBoardTranscodeFileResult {
        public String title;
        public String resolution;
        public String url;
        public int pages;
    }

    public interface TEduBoardCallback {
        void onTEBAddBoard(List<String> boardIds, String fileId);

        void onTEBAddImageElement(String url);

        void onTEBAddImagesFile(String fileId);

        void onTEBAddTranscodeFile(String fileId);

        void onTEBBackgroundH5StatusChanged(String boardId, String url, int status);

        void onTEBDeleteBoard(List<String> boardIds, String fileId);

        void onTEBDeleteFile(String fileId);

        void onTEBError(int code, String msg);

        void onTEBFileTranscodeProgress(String path, String errorCode, String errorMsg, TEduBoardTranscodeFileResult result);

        void onTEBFileUploadProgress(String path, int currentBytes, int totalBytes, int uploadSpeed, float percent);

        void onTEBFileUploadStatus(String path, int status, int errorCode, String errorMsg);

        void onTEBGotoBoard(String boardId, String fileId);

        void onTEBGotoStep(int currentStep, int totalStep);

        void onTEBH5FileStatusChanged(String fileId, int status);

        void onTEBHistroyDataSyncCompleted();

        void onTEBImageStatusChanged(String boardId, String url, int status);

        void onTEBInit();

        void onTEBRectSelected();

        void onTEBRedoStatusChanged(boolean canRedo);

        void onTEBRefresh();

        void onTEBSetBackgroundImage(String url);

        void onTEBSwitchFile(String fileId);

        void onTEBSyncData(String data);

        void onTEBUndoStatusChanged(boolean canUndo);

        void onTEBVideoStatusChanged(String fileId, int status, float progress, float duration);

        void onTEBWarning(int code, String msg);
    }
}
