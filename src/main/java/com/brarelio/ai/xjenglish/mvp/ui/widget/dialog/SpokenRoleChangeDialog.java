/*
 * Offers a change of spoken-practice role through three role buttons and a close icon. setRoleType
 * records the current role, and each show relabels the first two buttons from it once the window
 * is up. The role buttons only notify the listener, while the close icon cancels the dialog.
 * Neither the back key nor an outside touch closes it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brarelio.ai.xjenglish.R;

/**
 * 口语体角色更换弹窗
 */
public class SpokenRoleChangeDialog extends Dialog {

    ImageView closeIcon;
    Button roleOneButton;
    Button roleTwoButton;
    Button roleThreeButton;

    private RoleChangeListener listener;

    /**
     * Current role, read only when the labels are refreshed; 2 is the default.
     */
    private int roleType = 2;

    public SpokenRoleChangeDialog(@NonNull Context context) {
        super(context, R.style.Dialog_CloseFragment);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_spoken_role_change);
        getWindow().setBackgroundDrawableResource(R.color.transparent40);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        closeIcon = (ImageView) findViewById(R.id.dialog_spoken_role_change_close);
        roleOneButton = (Button) findViewById(R.id.dialog_spoken_role_change_one);
        roleTwoButton = (Button) findViewById(R.id.dialog_spoken_role_change_two);
        roleThreeButton = (Button) findViewById(R.id.dialog_spoken_role_change_three);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        roleOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFirstRoleClick();
                }
            }
        });

        roleTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSecondRoleClick();
                }
            }
        });

        roleThreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onThirdRoleClick();
                }
            }
        });
    }

    /**
     * Button one offers the formal style unless roleType is 1, when it offers the general style;
     * button two offers the informal style unless roleType is 3, when it offers the general style.
     * For example, roleType 2 gives formal and informal, and roleType 3 gives formal and general.
     * The third button keeps its layout text.
     */
    private void updateButtonTexts() {
        if (roleType != 1) {
            roleOneButton.setText("切换正式体继续学习");
        } else {
            roleOneButton.setText("切换通用体继续学习");
        }
        if (roleType != 3) {
            roleTwoButton.setText("切换非正式体继续学习");
        } else {
            roleTwoButton.setText("切换通用体继续学习");
        }
    }

    public void setRoleType(int type) {
        this.roleType = type;
    }

    public void setRoleChangeListener(RoleChangeListener listener) {
        this.listener = listener;
    }

    public interface RoleChangeListener {
        void onFirstRoleClick();
        void onSecondRoleClick();
        void onThirdRoleClick();
    }

    @Override
    public void show() {
        // Labels are refreshed after super.show on every show, so a setRoleType call takes effect
        // at the next show.
        super.show();
        updateButtonTexts();
    }
}
