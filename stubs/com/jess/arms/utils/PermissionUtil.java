// Stand-in for MVPArms (me.jessyan:arms, not served by the registry): asks for the permissions not yet
// granted and reports success, a refusal, or a refusal with "never ask again".
package com.jess.arms.utils;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public final class PermissionUtil {
    private PermissionUtil() {
    }

    public interface RequestPermission {
        void onRequestPermissionSuccess();

        void onRequestPermissionFailure(List<String> permissions);

        void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions);
    }

    public static void requestPermission(final RequestPermission requestPermission, RxPermissions rxPermissions,
                                         RxErrorHandler errorHandler, String... permissions) {
        if (permissions == null || permissions.length == 0) return;
        List<String> needRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (!rxPermissions.isGranted(permission)) needRequest.add(permission);
        }
        if (needRequest.isEmpty()) {
            requestPermission.onRequestPermissionSuccess();
            return;
        }
        rxPermissions.requestEach(needRequest.toArray(new String[0]))
                .buffer(needRequest.size())
                .subscribe(new ErrorHandleSubscriber<List<Permission>>(errorHandler) {
                    @Override
                    public void onNext(List<Permission> answers) {
                        List<String> failure = new ArrayList<>();
                        List<String> askNeverAgain = new ArrayList<>();
                        for (Permission p : answers) {
                            if (p.granted) continue;
                            if (p.shouldShowRequestPermissionRationale) failure.add(p.name);
                            else askNeverAgain.add(p.name);
                        }
                        if (!failure.isEmpty()) requestPermission.onRequestPermissionFailure(failure);
                        if (!askNeverAgain.isEmpty()) requestPermission.onRequestPermissionFailureWithAskNeverAgain(askNeverAgain);
                        if (failure.isEmpty() && askNeverAgain.isEmpty()) requestPermission.onRequestPermissionSuccess();
                    }
                });
    }
}
