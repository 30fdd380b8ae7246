/*
 * Runs a three-step verification wizard (identity, company info, company license) over one shared
 * VerifyBean that each step fragment fills. The next button asks the current fragment to fill and
 * validate the bean. Step 1 then needs a server ID-card check before advancing, step 2 advances
 * locally, and step 3 commits everything. When started as already committed, the activity loads
 * the bean from the server. Otherwise it restores a draft from an internal file and, in onDestroy,
 * writes incomplete input back unless a commit succeeded.
 */
package com.fentadex.logistics.consignor.verify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.model.UserSession;
import com.fentadex.logistics.consignor.network.LoadableCallback;
import com.fentadex.logistics.consignor.service.log.LogHelper;
import com.fentadex.logistics.consignor.usercenter.UpdateProfileService;
import com.fentadex.logistics.consignor.verify.data.IdCardCheckResult;
import com.fentadex.logistics.consignor.verify.data.VerifyBean;
import com.fentadex.logistics.consignor.verify.data.VerifyStep;
import com.fentadex.logistics.verify.data.PictureItem;
import com.lorvonix.lib.app.framework.BaseFragment;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DebugUtil;
import com.lorvonix.lib.storage.file.FileStorage;

import helper.ClickGuard;
import helper.FragmentHolder;
import retrofit2.Call;
import presenter.VerifyPresenter;
import task.TaskHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

import java.util.List;

import model.BaseResponse;

/**
 * 实名认证类
 */
public class VerifyActivity extends CommonActivity implements View.OnClickListener, VerifyView {

    /**
     * 步骤
     */
    private static final String STEP_EXTRA = "step";

    /**
     * 是否提交过了
     */
    private static final String HAS_COMMIT_EXTRA = "has_commit";

    /**
     * 临时保存
     */
    private static final String FILE_TEMP_VERIFY_INFO_KEY = "file_temp_verify_info";

    /**
     * 下一步按钮
     */
    private Button nextButton;

    /**
     * 当前步骤
     */
    private int currentStep = 1;

    /**
     * 是否提交过
     */
    private boolean hasCommitted = false;

    /**
     * 认证的数据
     */
    private VerifyBean verifyBean;

    /**
     * 业务层
     */
    private VerifyPresenter presenter;

    /**
     * 临时存储工具
     */
    private FileStorage fileStorage;

    /**
     * 点击拦截工具
     */
    private ClickGuard clickGuard;

    /**
     * 记录当前Fragment的容器
     */
    private FragmentHolder stepHolder;

    /**
     * 供启动的入口
     *
     * @param context   上下文
     * @param fromStep  步骤值（分别从第1、2或3步开始）
     * @return 启动intent
     */
    public static Intent createIntent(Context context, int fromStep) {
        // This overload marks hasCommit true, so the activity loads the submitted info from the
        // server instead of a local draft.
        Intent intent = new Intent(context, VerifyActivity.class);
        intent.putExtra(STEP_EXTRA, fromStep);
        intent.putExtra(HAS_COMMIT_EXTRA, true);
        return intent;
    }

    public static Intent createIntent(Context context, int fromStep, boolean hasCommit) {
        Intent intent = new Intent(context, VerifyActivity.class);
        intent.putExtra(STEP_EXTRA, fromStep);
        intent.putExtra(HAS_COMMIT_EXTRA, hasCommit);
        return intent;
    }

    public static void startForResult(Activity from, int requestCode, int fromStep, boolean hasCommit) {
        Intent intent = new Intent(from, VerifyActivity.class);
        intent.putExtra(STEP_EXTRA, fromStep);
        intent.putExtra(HAS_COMMIT_EXTRA, hasCommit);
        from.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context, int fromStep, boolean hasCommit) {
        Intent intent = new Intent(context, VerifyActivity.class);
        intent.putExtra(STEP_EXTRA, fromStep);
        intent.putExtra(HAS_COMMIT_EXTRA, hasCommit);
        context.startActivity(intent);
    }

    public static void startForResult(Fragment from, int requestCode, int fromStep, boolean hasCommit) {
        Intent intent = new Intent(from.getContext(), VerifyActivity.class);
        intent.putExtra(STEP_EXTRA, fromStep);
        intent.putExtra(HAS_COMMIT_EXTRA, hasCommit);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Deletes any saved draft first, so the new run starts empty at step 1 as not yet committed.
     */
    public static void restart(Context context) {
        new FileStorage(context).deleteFile("INTERNAL_FILE", FILE_TEMP_VERIFY_INFO_KEY);
        VerifyActivity.start(context, 1, false);
    }

    @Override
    public void enableNext() {
        // The only place in this activity that disables the button is loadVerifyInfo; the
        // callbacks below call this once a load or check finishes.
        nextButton.setEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify);

        initViews();

        loadState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the step number is put in the bundle. loadState prefers it over the intent value,
        // and the bean itself is not saved here.
        outState.putInt(STEP_EXTRA, currentStep);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        XwTitlebar titlebar = findViewById(R.id.xwtitle);
        titlebar.setTitle("货主身份认证");

        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
    }

    /**
     * 展示当前步骤
     */
    private void showCurrentStep() {
        if (isValidStep()) {
            // If the holder yields no FragmentManager, the step is silently not shown.
            FragmentManager fm = stepHolder.getFragmentManager();
            if (fm != null) {
                FragmentTransaction ft = fm.beginTransaction();
                // The slide animation applies only to steps 2 and 3, so step 1 appears without a
                // transition.
                if (hasPreviousStep()) {
                    ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
                }

                // The label is never switched back, because currentStep only ever increases in
                // this class.
                if (isLastStep()) {
                    nextButton.setText("申请认证");
                }

                // The tag, for example "verify_step_2", is how onClick, onBackPressed and
                // saveTempInfo find the live step fragment.
                ft.replace(R.id.fragment_container, createStepFragment(currentStep), getFragmentTag(currentStep)).commit();

            }
        }
    }

    private String getFragmentTag(int step) {
        return "verify_step_" + step;

    }

    /**
     * Each fragment is built from the current verifyBean. A step outside 1..3 yields null, so
     * callers check isValidStep first.
     */
    private Fragment createStepFragment(@IntRange(from = 1, to = 3) int step) {
        BaseFragment fragment = null;
        switch (step) {
            case 1:
                fragment = IdentityStepFragment.newInstance(verifyBean);
                break;
            case 2:
                fragment = CompanyInfoStepFragment.newInstance(verifyBean);
                break;
            case 3:
                fragment = CompanyLicenseStepFragment.newInstance(verifyBean);
                break;
        }
        return fragment;
    }

    private boolean isLastStep() {
        return currentStep == 3;
    }

    private boolean hasPreviousStep() {
        return currentStep > 1;
    }

    /**
     * 是否是正确的步骤值（1-3）
     */
    private boolean isValidStep() {
        return currentStep >= 1 && currentStep <= 3;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 退出时要提示，有未完成的信息，是否要退出。
     */
    @Override
    public void onBackPressed() {

        FragmentManager fm = getSupportFragmentManager();

        if (isValidStep()) {

            // Fragments placed in the container must implement VerifyStep for this cast.
            VerifyStep fragment = (VerifyStep) fm.findFragmentByTag(getFragmentTag(currentStep));

            if (fragment != null) {
                // Copies the fragment's input into the bean with false here, whereas onClick
                // passes true and uses the result. A bean that is not all valid then shows the
                // confirm dialog instead of leaving.
                fragment.fillBean(verifyBean, false);
                if (verifyBean == null || verifyBean.isAllValid()) {
                    // 是空的或者合法
                } else {
                    showLeaveDialog();
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    private void showLeaveDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setConfirmText("离开");
        dialog.setCancelText("取消");
        dialog.setTitleText("提示");
        dialog.setMessageText("你有未提交的信息，是否离开？");
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                // Calls the superclass back handling directly, so the check in onBackPressed does
                // not run again and the dialog does not reappear.
                VerifyActivity.super.onBackPressed();
            }
        });
        dialog.show();
    }

    private String getTempStorageKey() {
        return FILE_TEMP_VERIFY_INFO_KEY;
    }

    /**
     * 读取状态并展示
     */
    private void loadState(Bundle savedInstanceState) {
        // The helpers are created before the step is read, because loadVerifyInfo and
        // showCurrentStep below use them.
        verifyBean = new VerifyBean();
        presenter = new VerifyPresenter(this);
        fileStorage = new FileStorage(this);
        clickGuard = new ClickGuard();
        stepHolder = new FragmentHolder(this);

        // A saved step overrides the intent step. For example, an intent step of 2 and a saved
        // step of 3 resume at 3.
        currentStep = getIntent().getIntExtra(STEP_EXTRA, 1);
        if (savedInstanceState != null) {
            currentStep = savedInstanceState.getInt(STEP_EXTRA, currentStep);
        }
        hasCommitted = getIntent().getBooleanExtra(HAS_COMMIT_EXTRA, false);

        if (isValidStep()) {
            if (hasCommitted) {
                // No fragment is shown yet; verifyBeanCallback replaces the bean with the server
                // data and then shows the step.
                loadVerifyInfo();
            } else {
                // A stored draft replaces the fresh empty bean; when none exists, the empty bean
                // stays.
                VerifyBean tempVerifyBean = fileStorage.loadFromInternalFile(getTempStorageKey(), VerifyBean.class);
                if (tempVerifyBean != null) {
                    verifyBean = tempVerifyBean;
                }

                // A fresh start commits the step fragment here. On recreation, the support
                // FragmentManager restores the fragment that was already added.
                if (savedInstanceState == null) {
                    showCurrentStep();
                }
            }
        } else {
            // Any step outside 1..3 is reported and the activity closes.
            ToastUtil.showToast(this, "不支持步骤[" + currentStep + "]");
            finish();
        }

    }

    /**
     * 下一步
     *
     * @param v 按钮View
     */
    @Override
    public void onClick(View v) {
        // isFastClick drops rapid repeated taps, so one press cannot trigger the step action
        // twice.
        if (!clickGuard.isFastClick() && isValidStep()) {
            FragmentManager fm = stepHolder.getFragmentManager();
            if (fm != null) {
                VerifyStep fragment = (VerifyStep) fm.findFragmentByTag(getFragmentTag(currentStep));
                // Nothing happens unless fillBean with true reports success for the current step.
                if (fragment != null && fragment.fillBean(verifyBean, true)) {
                    if (currentStep == 1) {

                        LogHelper.commonLog()
                                .page("authenticate")
                                .elementId("submitIdentity")
                                .tap().enqueue();

                        // Step 1 does not advance here; verifyCallback moves on only after the
                        // server accepts the ID card.
                        submit();
                    } else if (currentStep == 2) {

                        // Incrementing before showCurrentStep makes step 3 appear with the slide
                        // animation and the final button label.
                        currentStep++;

                        LogHelper.commonLog()
                                .page("authenticate")
                                .elementId("submitCompanyInfo")
                                .tap().enqueue();

                        showCurrentStep();
                    } else {
                        LogHelper.commonLog()
                                .page("authenticate")
                                .elementId("submitCompanyLisence")
                                .tap().enqueue();

                        // The outcome is handled in commitCallback, which closes the activity on
                        // success.
                        commit();
                    }
                }
            }
        }


    }

    private void submit() {
        verifyCallback.showDialog();
        presenter.checkIdCard(verifyBean.idCard, verifyCallback);
    }

    /**
     * 提交认证信息
     */
    private void commit() {
        showLoading(false);
        // hideLoading is called in both commitCallback paths, on success and on error.
        presenter.commit(verifyBean, commitCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each callback is switched on here and off in onPause, tying result handling to the
        // resumed state.
        verifyCallback.activate();
        verifyBeanCallback.activate();
        picturesCallback.activate();
        commitCallback.activate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        verifyCallback.inactivate();
        verifyBeanCallback.inactivate();
        picturesCallback.inactivate();
        commitCallback.inactivate();
    }

    /**
     * 读取已提交的信息
     */
    private void loadVerifyInfo() {
        // Next stays disabled until verifyBeanCallback re-enables it, so the user cannot submit
        // before the stored info arrives.
        nextButton.setEnabled(false);
        verifyBeanCallback.showDialog();
        presenter.loadVerifyInfo(verifyBeanCallback);
    }

    private LoadableCallback verifyCallback = new LoadableCallback(this) {
        @SuppressWarnings("unchecked")
        @Override
        public void onPostData(Object data) {
            // Unchecked cast: the ID-card check result is expected to be an IdCardCheckResult.
            handleData((IdCardCheckResult) data);
        }

        public void handleData(IdCardCheckResult data) {
            super.onPostData(data);
            if (isContextAvailable()) {
                // 合法
                if (data.getStatus() == IdCardCheckResult.Status.LEGAL) {
                    // On a legal ID card, photo syncing starts and picturesCallback later swaps in
                    // the returned list; the wizard moves to step 2 and shows it.
                    presenter.syncPictures(verifyBean.getIdentityPersonalPhotos(), picturesCallback);
                    ++currentStep;
                    showCurrentStep();
                } else if (data.getStatus() == IdCardCheckResult.Status.AGE_NOT_SATISFIED) {
                    ToastUtil.showToast(VerifyActivity.this, getString(R.string.id_card_age_below_eighteen));
                } else {
                    // The server message is preferred; an empty message falls back to the generic
                    // invalid-ID string.
                    ToastUtil.showToast(VerifyActivity.this, TextUtils.isEmpty(data.getErrorMsg()) ? getString(R.string.id_card_not_right) : data.getErrorMsg());
                }

                // Next is re-enabled for every outcome, so the user can retry after a rejection.
                enableNext();
            }
        }

        @Override
        public void onPostError(Call call, Throwable t) {
            super.onPostError(call, t);
            if (isContextAvailable()) {
                enableNext();
            }
        }
    };
    private LoadableCallback<VerifyBean> verifyBeanCallback = new LoadableCallback<VerifyBean>(this) {
        @Override
        public void onPostData(VerifyBean data) {
            handleData(data);
        }

        public void handleData(VerifyBean data) {
            super.onPostData(data);
            // The bean is replaced even when the context is no longer available; only the UI
            // update waits for it.
            verifyBean = data;
            if (isContextAvailable()) {
                enableNext();
                showCurrentStep();
            }
        }
    };

    private TaskHelper.LifecycleCallback<List<PictureItem>> picturesCallback = new TaskHelper.LifecycleCallback<List<PictureItem>>(this) {

        @Override
        public void onSuccess(List<PictureItem> data) {
            super.onSuccess(data);
            // clear plus addAll keeps the same list object inside the bean while replacing its
            // contents.
            verifyBean.getIdentityPersonalPhotos().clear();
            verifyBean.getIdentityPersonalPhotos().addAll(data);
        }

    };

    private TaskHelper.LifecycleCallback<BaseResponse> commitCallback = new TaskHelper.LifecycleCallback<BaseResponse>(this) {

        @Override
        public void onSuccess(BaseResponse data) {
            hideLoading();
            if (data.isSuccess()) {
                // 已提交：不再保存草稿，等待审核
                hasCommitted = true;
                // Removing the draft means the next uncommitted launch starts from an empty bean.
                fileStorage.deleteFile(FileStorage.StorageDirectory.INTERNAL_FILE, getTempStorageKey());
                ToastUtil.showToast(VerifyActivity.this, getString(R.string.verify_committed));
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                ToastUtil.showToast(VerifyActivity.this, data.getErrorMsg());
            }
        }

        @Override
        public void onError(Exception e) {
            hideLoading();
            ToastUtil.showToast(VerifyActivity.this, getString(R.string.verify_commit_failed));
        }
    };

    @Override
    protected void onDestroy() {
        // saveTempInfo uses getSupportFragmentManager rather than stepHolder, so it can still find
        // the step fragment after this release.
        stepHolder.release();
        if (!hasCommitted) {
            saveTempInfo();
        }
        // The profile refresh runs on every exit of a logged-in user, whatever the verification
        // outcome.
        if (UserSession.isLoggedIn()) {
            UpdateProfileService.startUpdate();
        }
        super.onDestroy();
    }

    /**
     * 保存信息
     */
    private void saveTempInfo() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            if (isValidStep()) {
                VerifyStep fragment = (VerifyStep) fm.findFragmentByTag(getFragmentTag(currentStep));
                if (fragment != null) {
                    fragment.fillBean(verifyBean, false);
                }
                // Only a bean that is not all valid is written as a draft.
                if (verifyBean != null && !verifyBean.isAllValid()) {
                    // Before saving, delPicIds is emptied and picParams is rebuilt from the
                    // certificate personal photos followed by the license photos.
                    verifyBean.delPicIds = "";
                    verifyBean.picParams.clear();
                    verifyBean.picParams.addAll(verifyBean.getCertificatePersonalPhotos());
                    verifyBean.picParams.addAll(verifyBean.getCertificateLicensePhotos());
                    fileStorage.saveToInternalFile(getTempStorageKey(), verifyBean, VerifyBean.class);
                }
            }
        } catch (Exception e) {
            // Any exception only produces a debug log naming the step, so onDestroy continues.
            DebugUtil.d("Verify", "Save Step:" + currentStep + " Info Failed.");
        }
    }

}
