/*
 * Displays a count as text next to a badge image chosen from that count. Each show calls
 * refreshBadge, which writes the number and picks one of seven badge images in steps of 7.
 * CheckListener declares no methods.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;

public class IeltsWordCheckDialog extends Dialog {

    TextView countText;
    ImageView badgeImage;

    int count;

    public CheckListener listener;

    /**
     * The badge changes every 7: a count below 7 gives the first badge and 7 to 13 gives the
     * second. The steps continue up to 35 to 41 for the sixth, and 42 or more gives the seventh. A
     * count of 20 picks the third, and a negative count picks the first.
     */
    private void refreshBadge(){
        countText.setText("" + count);
        if(count < 7){
            badgeImage.setImageResource(R.mipmap.bg_ielts_word_check_1);
        }else{
            if(count < 14){
                badgeImage.setImageResource(R.mipmap.bg_ielts_word_check_2);
            }else{
                if(count < 21){
                    badgeImage.setImageResource(R.mipmap.bg_ielts_word_check_3);
                }else{
                    if(count < 28){
                        badgeImage.setImageResource(R.mipmap.bg_ielts_word_check_4);
                    }else{
                        if(count < 35){
                            badgeImage.setImageResource(R.mipmap.bg_ielts_word_check_5);
                        }else{
                            if(count < 42){
                                badgeImage.setImageResource(R.mipmap.bg_ielts_word_check_6);
                            }else{
                                badgeImage.setImageResource(R.mipmap.bg_ielts_word_check_7);
                            }
                        }
                    }
                }
            }
        }
    }

    public void setListener(CheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        refreshBadge();
    }

    protected IeltsWordCheckDialog(Context context) {
        super(context);
    }

    public interface CheckListener{};
}
