/*
 * Lets the user bind or edit the bank card that receives withdrawals. The launch intent's action
 * picks the mode. Add fills the owner from the stored profile. Edit pre-fills the card number and
 * owner from extras and resolves the bank name from the first six digits through BankRepository,
 * which initMode loads and onDestroy clears. Saving asks for confirmation, validates the input and
 * posts a bind request; on success a non-cancelable dialog's OK returns the card number and owner
 * name to the caller as RESULT_OK extras.
 */
package com.fentadex.logistics.consignor.usercenter.account.bank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.model.ConsignorProfile;
import com.fentadex.logistics.consignor.model.UserSession;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmInputItemLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.CommonDialog;
import com.lorvonix.lib.util.UiUtils;

import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.Response;

import profile.ProfileManager;

public class AddBankCardActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Intent actions that select the mode in initMode; any action other than ACTION_EDIT is
     * handled as add.
     */
    public static final String ACTION_ADD = "action.add";
    public static final String ACTION_EDIT = "action.edit";
    /**
     * Result extras that the calling activity reads in its onActivityResult.
     */
    public static final String EXTRA_CARD_NUMBER = "data.cardNumber";
    public static final String EXTRA_ACCOUNT_NAME = "data.accountName";

    public static final int REQUEST_CODE_CHOOSE_BANK = 1;
    /**
     * Request extras, set only through createEditIntent.
     */
    private static final String ARGS_CARD_NUMBER = "args.cardNumber";
    private static final String ARGS_ACCOUNT_NAME = "args.accountName";

    private XwTitlebar titlebar;
    private YmmInputItemLayout accountOwnerInput;
    private YmmInputItemLayout cardNumberInput;
    private YmmInputItemLayout bankInput;
    private Button saveButton;

    public static Intent createAddIntent(Context context) {
        Intent intent = new Intent(context, AddBankCardActivity.class);
        intent.setAction(ACTION_ADD);
        return intent;
    }

    public static Intent createEditIntent(Context context, String cardNumber, String accountName) {
        Intent intent = new Intent(context, AddBankCardActivity.class);
        intent.setAction(ACTION_EDIT);
        intent.putExtra(ARGS_ACCOUNT_NAME, accountName);
        intent.putExtra(ARGS_CARD_NUMBER, cardNumber);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_bank_card);

        titlebar = (XwTitlebar) findViewById(R.id.xwtitle);
        titlebar.setTitle("添加银行卡");
        titlebar.setLeftBack(this);

        accountOwnerInput = (YmmInputItemLayout) findViewById(R.id.card_owner);
        // Owner and bank are not typed in: the owner comes from the profile or extras, and the
        // bank comes from prefix lookup or from the chooser opened by tapping the field.
        accountOwnerInput.getEditText().setEnabled(false);
        cardNumberInput = (YmmInputItemLayout) findViewById(R.id.card_number);
        bankInput = (YmmInputItemLayout) findViewById(R.id.card_bank);
        cardNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        bankInput.getEditText().setEnabled(false);
        bankInput.setOnClickListener(this);
        saveButton = (Button) findViewById(R.id.bt_save);
        saveButton.setOnClickListener(this);

        initMode(getIntent());
    }

    /**
     * Takes the user name from the profile stored for the current session user.
     */
    private void loadAccountOwner() {
        ProfileManager store = ProfileManager.getInstance();
        ConsignorProfile consignorProfile = store.getProfile(this, UserSession.getUserId());
        accountOwnerInput.setInputValue(consignorProfile.getUserName());
    }

    private void initMode(@NonNull Intent intent) {
        // Loaded before any findBankName call below; onDestroy clears it again.
        BankRepository.getInstance().load();
        if (ACTION_EDIT.equals(intent.getAction())) {
            // In edit mode the window neither resizes nor pans when the keyboard opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            String cardNumber = intent.getStringExtra(ARGS_CARD_NUMBER);
            String accountName = intent.getStringExtra(ARGS_ACCOUNT_NAME);
            if (!TextUtils.isEmpty(cardNumber)) {
                cardNumberInput.setInputValue(cardNumber);
                // The lookup needs at least six digits; a shorter number or an unknown prefix
                // leaves the bank field empty, so validation will later ask for a bank.
                if (cardNumber.length() >= 6 && BankRepository.getInstance().findBankName(cardNumber.substring(0, 6)) != null) {
                    bankInput.setInputValue(BankRepository.getInstance().findBankName(cardNumber.substring(0, 6)));
                }
            }

            if (!TextUtils.isEmpty(accountName)) {
                accountOwnerInput.setInputValue(accountName);
            } else {
                loadAccountOwner();
            }

            titlebar.setTitle("修改银行卡");
        } else {
            titlebar.setTitle("添加银行卡");
            loadAccountOwner();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_save) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("保存卡号");
            builder.setMessage("你确定保存卡号吗？");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveCard();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else if (v.getId() == R.id.card_bank) {
            String cardNumber = cardNumberInput.getInput();
            if (!TextUtils.isEmpty(cardNumber) && cardNumber.length() >= 6) {
                String bankName = BankRepository.getInstance().findBankName(cardNumber.substring(0, 6));
                if (!TextUtils.isEmpty(bankName)) {
                    if (bankName.equals(bankInput.getInput())) {
                        ChooseBankActivity.start(this, REQUEST_CODE_CHOOSE_BANK);
                    } else {
                        bankInput.setInputValue(bankName);
                    }
                } else {
                    ChooseBankActivity.start(this, REQUEST_CODE_CHOOSE_BANK);
                }
            } else {
                ChooseBankActivity.start(this, REQUEST_CODE_CHOOSE_BANK);
            }
        }
    }

    /**
     * Shows a message dialog for the first rule that fails and returns false. Only a string of
     * exactly 16 or 19 digits, with a bank selected, passes; an 18-digit number fails both
     * patterns.
     */
    private boolean validateCardNumber(String cardNumber) {
        if (TextUtils.isEmpty(cardNumber)) {
            CommonDialog.makeMessage(this, "银行卡号不能为空").show();
        } else if (!cardNumber.matches("[0-9]{16}") && !cardNumber.matches("[0-9]{19}")) {
            CommonDialog.makeMessage(this, "银行卡号只允许是16位或19位的数字").show();
        } else if (TextUtils.isEmpty(bankInput.getInput())) {
            CommonDialog.makeMessage(this, "请选择开户行").show();
        } else {
            return true;
        }
        return false;
    }

    private void saveCard() {
        String cardNumber = cardNumberInput.getInput();
        String bank = bankInput.getInput();
        if (!validateCardNumber(cardNumber)) {
            return;
        }
        // The keyboard is hidden only once validation has passed.
        UiUtils.hideKeyboard(this, cardNumberInput.getEditText());

        showLoading();
        BankApi api = ServiceFactory.create(BankApi.class);
        // The owner name comes from the disabled field as initMode filled it.
        api.bindCard(new BindCardRequest(cardNumber, accountOwnerInput.getInput(), bank)).enqueue(saveCallback);
    }

    private ResponseCallback<BindCardResponse> saveCallback = new ResponseCallback<BindCardResponse>(this) {
        @Override
        public void onResponse(Call<BindCardResponse> call, Response<BindCardResponse> response) {
            // Loading is hidden on every HTTP response before the base callback handles it, and
            // also on transport failure.
            AddBankCardActivity.this.hideLoading();
            super.onResponse(call, response);
        }

        @Override
        protected void onSuccessResponse(BindCardResponse body) {
            handleSaveSuccess(body);
        }

        @Override
        public void onFailure(Call<BindCardResponse> call, Throwable t) {
            AddBankCardActivity.this.hideLoading();
            super.onFailure(call, t);
        }

        protected void handleSaveSuccess(BindCardResponse body) {
            // No dialog is shown once the activity is no longer active.
            if (AddBankCardActivity.this.isActive()) {
                // The server's message takes precedence; the fixed text is used when it is empty
                // or null.
                String message = TextUtils.isEmpty(body.message) ? "保存收款账户信息成功！" : body.message;
                CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(AddBankCardActivity.this.getActivity());
                CommonDialog dialog = dialogBuilder.setMessage(message)
                        .setPositiveButton(AddBankCardActivity.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.putExtra(EXTRA_CARD_NUMBER, cardNumberInput.getInput());
                                intent.putExtra(EXTRA_ACCOUNT_NAME, accountOwnerInput.getInput());
                                AddBankCardActivity.this.getActivity().setResult(Activity.RESULT_OK, intent);
                                AddBankCardActivity.this.getActivity().finish();
                            }
                        })
                        .create();
                // Not cancelable, so OK is the only way out; it sets RESULT_OK with the entered
                // card and owner and finishes.
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE_BANK && resultCode == Activity.RESULT_OK) {
            // The chooser returns a BankModel parcel under data.bank, and its name replaces the
            // bank field.
            BankModel bankModel = data.getParcelableExtra("data.bank");
            bankInput.setInputValue(bankModel.bankName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bank data loaded in initMode.
        BankRepository.getInstance().clear();
    }
}
