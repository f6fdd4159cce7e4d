/*
 * Wires a clone-size tool panel to a single BaseViewListener, which does all the work. Clicks on
 * close, use, last, next and refresh are forwarded to it, and so is every change of the size seek
 * bar. init runs from the constructor after the base class has looked up the shared buttons, so
 * those fields are already set when listeners attach.
 */
package com.ralbenex.photoretouch.progress.image.controller.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.listener.BaseViewListener;

public class CloneSizeViewController extends BaseViewController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public ImageView btnLayoutClose;
    public SeekBar sbSize;
    public View btnUse;
    private BaseViewListener listener;

    public CloneSizeViewController(View view, BaseViewListener listener) {
        super(view);
        this.listener = listener;
        init();
    }

    public void init() {
        if (toolLayout != null) {
            btnLayoutClose = toolLayout.findViewById(R.id.layout_close);
            sbSize = toolLayout.findViewById(R.id.sbSize);
            btnUse = toolLayout.findViewById(R.id.btn_use);
            btnLayoutClose.setOnClickListener(this);
            btnUse.setOnClickListener(this);
            sbSize.setOnSeekBarChangeListener(this);
            // The fab and btnGo fields from the base class get no listener in this panel, so only
            // these five clicks ever reach onClick.
            btnLast.setOnClickListener(this);
            btnNext.setOnClickListener(this);
            btnRefresh.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {

        if (listener != null) {
            switch (v.getId()) {
                case R.id.layout_close:
                    listener.onCloseLayout();
                    break;
                case R.id.btn_use:
                    // The use button triggers the same go action that the contact and whitening
                    // panels bind to their fab and go button.
                    listener.go(v);
                    break;
                case R.id.btn_last:
                    // The step buttons pass this controller along with the clicked view; the close
                    // and use actions pass no controller.
                    listener.onLast(this,v);
                    break;
                case R.id.btn_next:
                    listener.onNext(this,v);
                    break;
                case R.id.btn_refresh:
                    listener.onRefresh(this,v);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
            // Every progress change is forwarded, whether it comes from a drag or is set in code;
            // EffectViewController, by contrast, drops changes not made by the user.
            listener.onSeekBarChange(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
