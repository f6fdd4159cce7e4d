/*
 * Wires a whitening tool panel to one BaseViewListener. The fab and go button trigger go, last,
 * next and refresh go to the step handlers, and every change of the strength bar is forwarded. The
 * go button starts hidden, and each click plays a small scale animation first.
 */
package com.ralbenex.photoretouch.progress.image.controller.view;

import android.view.View;
import android.widget.SeekBar;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.listener.BaseViewListener;
import com.ralbenex.photoretouch.utils.AnimUtils;

public class WhiteningViewController extends BaseViewController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public SeekBar sbStrength;
    BaseViewListener listener;

    public WhiteningViewController(View view, BaseViewListener listener) {
        super(view);
        this.listener = listener;
        sbStrength = view.findViewById(R.id.sbStrength);
        fab.setOnClickListener(this);
        btnGo.setOnClickListener(this);
        btnLast.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
        sbStrength.setOnSeekBarChangeListener(this);
        // Hidden from the start; the fab shares its go branch and still gets clicks.
        btnGo.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // This panel looks up no close button, so no click here reaches onCloseLayout.
        AnimUtils.setClickSmallScaleAnim(v);
        if (listener != null){
            switch (v.getId()){
                case R.id.fab:
                case R.id.btnGo:
                    listener.go(v);
                    break;
                case R.id.btn_last:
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
        // Forwards progress set in code as well as progress from drags.
        if (listener != null){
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
