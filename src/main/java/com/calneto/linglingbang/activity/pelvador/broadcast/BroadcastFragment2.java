/*
 * Camera broadcast screen acting as the view half of BroadcastContract2. Button clicks and seek
 * bar moves go to the presenter, and the presenter calls back the setters here to swap button
 * icons, hide the camera or flash buttons and show speed text or toasts. The presenter must be set
 * through setPresenter before initViews runs, because initViews, onClick, onPause and onDestroy
 * all call it. Lifecycle events drive the camera: onResume resumes cameraview and records whether
 * it is usable, onPause pauses it and stops the broadcast, and onDestroy destroys the broadcast.
 * The filter popup and both filter objects are built lazily on first use and then reused.
 */
package com.calneto.linglingbang.activity.pelvador.broadcast;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseFragment;
import com.calneto.linglingbang.app.util.MessageToast;
import com.pelvador.gpuimage.a_2.a_3;
import com.pelvador.gpuimage.b.b_2;
import com.pelvador.gpuimage.b.f;
import com.pelvador.vhalllive.common.Constants;
import com.pelvador.vhalllive.pushlive.CameraFilterView;

public class BroadcastFragment2 extends BaseFragment implements View.OnClickListener,
        BroadcastContract2.View {
    @InjectView(R.id.cameraview)
    CameraFilterView cameraview;
    @InjectView(R.id.tv_upload_speed)
    TextView mSpeed;
    @InjectView(R.id.btn_publish)
    Button mPublish;
    @InjectView(R.id.btn_changeCamera)
    Button mChangeCamera;
    @InjectView(R.id.btn_changeFlash)
    Button mChangeFlash;
    @InjectView(R.id.btn_changeAudio)
    Button mChangeAudio;
    @InjectView(R.id.btn_changeFilter)
    Button mChangeFilter;
    @InjectView(R.id.btn_back)
    Button mBackBtn;
    @InjectView(R.id.seekbar)
    SeekBar seekBar;
    /**
     * Built on the first filter click and reused for every later click.
     */
    private PopupWindow mPopupWindow;
    private BroadcastContract2.Presenter mPresenter;
    /**
     * Mirrors the last setStartBtnImage call: true means the publish button shows the pause icon
     * and a click ends the live instead of starting it.
     */
    private boolean isStart = false;
    /**
     * Activity saved in onAttach; used to initialise the camera and to inflate the popup layout.
     */
    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    public static BroadcastFragment2 newInstance() {
        return new BroadcastFragment2();
    }

    @Override
    public void setPresenter(BroadcastContract2.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Overwritten by each onResume with the result of cameraview.resume(); while false, a publish
     * click only shows the permission message.
     */
    boolean cameraAvailable = true;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_broadcast;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mPublish.setOnClickListener(this);
        mChangeCamera.setOnClickListener(this);
        mChangeFlash.setOnClickListener(this);
        mChangeAudio.setOnClickListener(this);
        mChangeFilter.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);

        // When cameraview fires this callback, the switch back to nonfilter is posted to the UI
        // thread so setFilter runs there whatever thread the callback arrives on.
        cameraview.setAutoCloseFilterCallback(new a_3() {
            @Override
            public void onAutoCloseFilter() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (nonfilter == null) {
                            nonfilter = new b_2();
                        }
                        cameraview.setFilter(nonfilter);
                    }
                });
            }
        });
        // Called after the click and filter listeners are attached, so the presenter can start
        // driving the view straight away.
        mPresenter.start();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps the seek bar position to a factor by dividing by 100, e.g. progress 50
                // gives 0.5f and progress 150 would give 1.5f.
                mPresenter.setVolumeAmplificateSize(progress / 100.f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_publish) {
            if (cameraAvailable) {
                // The publish button toggles: while live it asks the host activity to end the
                // live, otherwise it asks the presenter to start broadcasting.
                if (isStart) {
                    ((BroadcastActivity2) getActivity()).preFinishLive();
                } else {
                    mPresenter.onstartBtnClick();
                }
            } else {
                MessageToast.showMessage(getActivity(), getString(R.string.live_permission_refuse));
            }
        } else if (id == R.id.btn_changeAudio) {
            mPresenter.changeAudio();

        } else if (id == R.id.btn_changeCamera) {
            mPresenter.changeCamera();

        } else if (id == R.id.btn_changeFlash) {
            mPresenter.changeFlash();
        } else if (id == R.id.btn_changeFilter) {
            showPopupWindow();
        } else if (id == R.id.btn_back) {
            ((BroadcastActivity2) getActivity()).preFinishLive();
        }
    }

    @Override
    public CameraFilterView getCameraView() {
        return cameraview;
    }

    @Override
    public void initCamera(int cameraIndex) {
        cameraview.init(cameraIndex, mActivity);
        cameraview.setDrawMode(Constants.DrawMode.kPelvaDorDrawModeAspectFill.getValue());

        // With only one camera, e.g. a count of 1, the switch-camera button is hidden.
        int count = CameraFilterView.getNumberOfCameras();
        if (count > 1) {
            setCameraBtnEnable(true);
        } else {
            setCameraBtnEnable(false);
        }
    }

    @Override
    public void setStartBtnImage(boolean isStop) {
        if (isStop) {
            isStart = false;
            mPublish.setBackgroundResource(R.drawable.icon_start_bro);
        } else {
            isStart = true;
            mPublish.setBackgroundResource(R.drawable.icon_pause_bro);
        }
    }

    @Override
    public void setFlashBtnImage(boolean isOpen) {
        if (isOpen) {
            mChangeFlash.setBackgroundResource(R.drawable.img_round_flash_open);
        } else {
            mChangeFlash.setBackgroundResource(R.drawable.img_round_flash_close);
        }
    }

    @Override
    public void setAudioBtnImage(boolean isOpen) {
        if (isOpen) {
            mChangeAudio.setBackgroundResource(R.drawable.img_round_audio_open);
        } else {
            mChangeAudio.setBackgroundResource(R.drawable.img_round_audio_close);
        }
    }

    @Override
    public void setFlashBtnEnable(boolean enabled) {
        // Hides the button with GONE rather than disabling it, so it also takes no space in the
        // layout.
        if (enabled) {
            mChangeFlash.setVisibility(View.VISIBLE);
        } else {
            mChangeFlash.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCameraBtnEnable(boolean enabled) {
        if (enabled) {
            mChangeCamera.setVisibility(View.VISIBLE);
        } else {
            mChangeCamera.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMsg(String msg) {
        // Skips the toast once the fragment is detached, when getActivity() would have no activity
        // to show it in.
        if (isAdded())
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setSpeedText(String msg) {
        mSpeed.setText(msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause stops the broadcast; onResume only resumes the camera, so the user has to
        // start publishing again.
        cameraview.pause();
        mPresenter.stopBroadcast();

    }

    /**
     * Entry point for the host activity to end the broadcast through the presenter.
     */
    public void finishLive() {
        mPresenter.finishBroadcast();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraAvailable = cameraview.resume();
        Log.e("broadcast", "cameraAvai:" + cameraAvailable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.destoryBroadcast();
    }

    /**
     * Both filters are created on first use and shared by the popup and the auto-close callback,
     * so each choice reuses the same instance.
     */
    f beautyFilter = null;
    b_2 nonfilter = null;

    private void showPopupWindow() {
        if (mPopupWindow == null) {
            View contentView = LayoutInflater.from(mActivity).inflate(R.layout.popupwindow_layout, null);
            RadioGroup group = (RadioGroup) contentView.findViewById(R.id.rg_filter);
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Defaults to level 1, which stays in force if a checked id other than radio_0
                    // to radio_5 ever reaches the beauty branch.
                    int progress = 1;
                    if (i == R.id.radio_0) {
                        if (nonfilter == null) {
                            nonfilter = new b_2();
                        }
                        cameraview.setFilter(nonfilter);
                    } else {
                        if (beautyFilter == null) {
                            beautyFilter = new f();
                        }
                        cameraview.setFilter(beautyFilter);

                        // radio_1 .. radio_5 select beauty level 1 .. 5
                        switch (i) {
                            case R.id.radio_1:
                                progress = 1;
                                break;
                            case R.id.radio_2:
                                progress = 2;
                                break;
                            case R.id.radio_3:
                                progress = 3;
                                break;
                            case R.id.radio_4:
                                progress = 4;
                                break;
                            case R.id.radio_5:
                                progress = 5;
                                break;
                        }
                        // Applied after setFilter, so the chosen level goes to the beautyFilter
                        // instance that is now on the camera view.
                        beautyFilter.a(progress);
                    }

                }
            });
            // The final true makes the popup focusable, so it takes input while shown.
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        // Drops the popup below the filter button, shifted 18 pixels to the left.
        mPopupWindow.showAsDropDown(mChangeFilter, -18, 0);
    }

}
